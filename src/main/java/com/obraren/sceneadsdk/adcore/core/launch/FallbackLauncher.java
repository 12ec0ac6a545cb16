/*
 * Opens a launch string with an ACTION_VIEW intent when it parses as a hierarchical URI with a
 * scheme, and drops it otherwise.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telmeno.core.base.utils.log.LogUtils;

/**
 * What LaunchUtils does with a launch string that no launch implementation took: a plain link (scheme://...)
 * is opened by whatever app handles it.
 */
public class FallbackLauncher {

    public static void fallback(Context context, String schame) {
        Uri uri = TextUtils.isEmpty(schame) ? null : Uri.parse(schame);
        if (context == null || uri == null || !uri.isHierarchical() || TextUtils.isEmpty(uri.getScheme())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-Activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.loge(null, e);
        }
    }
}
