/*
 * Module service that opens a general dialog by id, with where it came from and its ad path, or
 * opens the withdraw activity.
 */
package com.telmeno.core.base.services;

import android.content.Context;

import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.base.services.base.IModuleService;

public interface ISupportService extends IModuleService {
    void LaunchGeneralDialog(Context context, int dialogId, String from, SceneAdPath path);
    void launchWithdrawActivity(Context context);
}
