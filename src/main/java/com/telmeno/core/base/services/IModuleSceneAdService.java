/*
 * Module service giving the host Application, an Android-id switch, event tracking, the
 * hasCsjUroiSdkInit flag and an SDK version code.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.base.services.base.IModuleService;

import org.json.JSONObject;

public interface IModuleSceneAdService extends IModuleService {
    Application getApplication();
    boolean isDisableAndroidId();
    void trackEvent(String eventName, JSONObject params);
    boolean hasCsjUroiSdkInit();
    int getSDKVersionCode();
}
