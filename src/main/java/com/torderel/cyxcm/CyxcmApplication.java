/*
 * Application entry that hands the SDK its Application, its Config and the app's version name as
 * the process starts, before any activity is created.
 */
package com.torderel.cyxcm;

import android.app.Application;

import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.utils.device.AppUtils;
import com.torderel.cyxcm.gnclwa0.Afuvka0Activity;

public class CyxcmApplication extends Application {

    @Override
    public void onCreate() {
        // super.onCreate runs first, then init, so ContextProvider's getters are filled before the
        // first activity starts.
        super.onCreate();
        // the launcher is both the main and the target activity; the app names no channel of its own
        ContextProvider.init(this, new ContextProvider.Config(Afuvka0Activity.class, Afuvka0Activity.class, null),
                AppUtils.getAppVersionName(this, getPackageName()));
    }
}
