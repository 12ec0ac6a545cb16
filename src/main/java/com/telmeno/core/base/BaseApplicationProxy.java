/*
 * Forwards to ContextProvider.getContext, so it returns null until ContextProvider.init has run.
 */
package com.telmeno.core.base;

import android.content.Context;

import com.telmeno.core.adcore.core.ContextProvider;

/**
 * The application the SDK runs in, as the app hands it to ContextProvider.
 */
public class BaseApplicationProxy {

    public static Context getContext() {
        return ContextProvider.getContext();
    }
}
