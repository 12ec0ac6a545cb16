/*
 * Static device helpers: two native methods, b and c, and isSpecificModel, which compares
 * Build.MODEL exactly and case-sensitively with one fixed string from StringDecryptor.decrypt.
 */
package com.telmeno.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import unnamed.StringDecryptor;

public class DeviceCheck {

    private static final String TAG_A = StringDecryptor.decrypt("");
    private static final String TAG_B = StringDecryptor.decrypt("");

    @SuppressLint("NewApi")
    public native static boolean b(Context cxt);

    public native static void c(Context cxt);

    public static boolean isSpecificModel() {
        String sysVersionModel = Build.MODEL;
        return StringDecryptor.decrypt("").equals(sysVersionModel);
    }
}
