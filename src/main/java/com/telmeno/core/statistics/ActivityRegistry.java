/*
 * Plain holder with a public, assignable static instance and a public HashSet of names with no
 * locking.
 */
package com.telmeno.core.statistics;

import java.util.HashSet;
import java.util.Set;

/**
 * The names of the activities whose show StatisticsManager has recorded.
 */
public class ActivityRegistry {
    public static ActivityRegistry instance;
    public final Set<String> activityNames = new HashSet<>();
}
