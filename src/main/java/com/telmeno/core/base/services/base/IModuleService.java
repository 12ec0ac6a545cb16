/*
 * Base of all module services: each is initialized with the Application.
 */
package com.telmeno.core.base.services.base;

import android.app.Application;

public interface IModuleService {
    void init(Application application);
}
