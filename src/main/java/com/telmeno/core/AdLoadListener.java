/*
 * Each hook answers asynchronously by calling AdLoadCallback.onResult with a string; onLoaded also
 * receives the loader that finished.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;

/**
 * A handler that the program loading ads calls, in order of priority, before and after each load.
 */
public interface AdLoadListener {
    int getPriority();

    void onPrepare(AdLoadCallback callback);

    void onLoaded(AdLoader loader, AdLoadCallback callback);

    interface AdLoadCallback {
        void onResult(String result);
    }
}
