package com.telmeno.core;

import unnamed.StringDecryptor;

public interface StatsReporter {
   String TAG = StringDecryptor.decrypt("");

   void reportEvent(String key, String value, String tag);

   void reportDetail(String key, String value, String loadKey, int displayFlag, String extraInfo);

   int resolveDisplayState(String key, String value, String loadKey, boolean declareNativeStats, boolean displayCache);
}
