/*
 * Creates a spinner dialog in the SDK's dialog style; the caller shows and dismisses it.
 */
package com.obraren.sceneadsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.obraren.sceneadsdk.R;

public class DialogUtils {

    /**
     * 进度条 dialog：一个转圈的进度条，不可取消
     */
    public static Dialog createProcessDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.SceneSdkCustomDialog);
        dialog.setContentView(new ProgressBar(activity));
        // Not cancelable, so back cannot close it; only the caller's dismiss does.
        dialog.setCancelable(false);
        return dialog;
    }
}
