/*
 * Static holder filled by init with the application, its Config and its version name; every getter
 * returns null before init. init also sets up the image loader with the app. Config records the
 * main and target activity classes and a channel name. getConfig and getChannelConfig return the
 * same object.
 */
package com.telmeno.core.adcore.core;

import android.app.Application;
import android.content.Context;

import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;

/**
 * The SDK's context and settings, handed in by the app at its start.
 */
public class ContextProvider {

    private static Application application;
    private static Config config;
    private static String versionName;
    private static String prdid;

    public static void init(Application app, Config settings, String appVersionName) {
        application = app;
        config = settings;
        versionName = appVersionName;
        ImageOptionUtils.initImageLoaderConfig(app);
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Returns the Application itself, not a separate context.
     */
    public static Context getContext() {
        return application;
    }

    public static Config getConfig() {
        return config;
    }

    /**
     * Same object as getConfig; there is no separate channel config.
     */
    public static Config getChannelConfig() {
        return config;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setPrdid(String id) {
        prdid = id;
    }

    public static class Config {
        private final Class<?> mainActivityClass;
        private final Class<?> targetActivityClass;
        private final String channelName;

        public Config(Class<?> mainActivityClass, Class<?> targetActivityClass, String channelName) {
            this.mainActivityClass = mainActivityClass;
            this.targetActivityClass = targetActivityClass;
            this.channelName = channelName;
        }

        public Class<?> getMainActivityClass() {
            return mainActivityClass;
        }

        public Class<?> getTargetActivityClass() {
            return targetActivityClass;
        }

        public String getChannelName() {
            return channelName;
        }
    }
}
