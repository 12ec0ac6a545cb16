/*
 * Each source answers asynchronously through PriceCallback.onPrice with a string: preload takes no
 * loader, queryPrice is asked about a given one.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;

/**
 * A handler that the program loading ads asks, in order of priority, for a price or a count.
 */
public interface CounterSource {
    int getPriority();

    void preload(PriceCallback callback);

    void queryPrice(AdLoader loader, PriceCallback callback);

    interface PriceCallback {
        void onPrice(String price);
    }
}
