/*
 * Device facts: the Android ID from secure settings, which can be null, and the number of
 * processors available to the VM.
 */
package com.telmeno.core.base.utils.device;

import android.content.Context;
import android.provider.Settings;

public class Machine {

    public static String getDeviceAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
