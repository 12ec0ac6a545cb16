package com.bytedance.applog;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the AppLog analytics SDK's event call, which is proprietary and absent: it writes each event to the
 * Android log instead of sending it, and knows no host app id, as no AppLog instance runs here.
 */
public class a_2 {

    public static void i(String event, JSONObject params) {
        Log.i("AppLog", event + " " + params);
    }

    public static String a() {
        return null;
    }
}
