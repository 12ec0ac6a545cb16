/*
 * Immutable pair of entrance and source strings, set in the constructor and read through getters;
 * either may be null.
 */
package com.telmeno.core.base.common.ad;

/**
 * Where an ad is reached from: the activity's entrance and its source.
 */
public class SceneAdPath {
    private String activityEntrance;
    private String activitySource;

    public SceneAdPath(String activityEntrance, String activitySource) {
        this.activityEntrance = activityEntrance;
        this.activitySource = activitySource;
    }

    public String getActivityEntrance() {
        return activityEntrance;
    }

    public String getActivitySource() {
        return activitySource;
    }
}
