/*
 * Module service reporting the city and, per context, the counts of ad shows and ad clicks.
 */
package com.telmeno.core.base.services;

import android.content.Context;

import com.telmeno.core.base.services.base.IModuleService;

public interface ISdkConfigService extends IModuleService {
    String getCity();
    int getAdShowTimes(Context context);
    int getAdClickTimes(Context context);
}
