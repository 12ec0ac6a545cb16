/*
 * Empty class with no fields or methods.
 */
package com.telmeno.core.adcore.core;

public class SdkConfig {
}
