package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.base.services.base.IModuleService;

public interface IModuleSceneAdService extends IModuleService {
    Application getApplication();
}
