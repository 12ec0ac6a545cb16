/*
 * Declares the ad statistics contract: plain event reports, detailed reports carrying a display
 * flag and extra info, and resolving an integer display state.
 */
package com.telmeno.core;

import unnamed.StringDecryptor;

public interface StatsReporter {
   String TAG = StringDecryptor.decrypt("");

   void reportEvent(String adType, String instanceId, String eventType);

   void reportDetail(String adType, String instanceId, String eventType, int displayFlag, String extraInfo);

   int resolveDisplayState(String adType, String instanceId, String eventType, boolean declareNativeStats, boolean displayCache);
}
