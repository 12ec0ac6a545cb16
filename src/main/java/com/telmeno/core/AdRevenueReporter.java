/*
 * Load listener that, for loaders of ad type 4 or 6, hands the loader's eCPM to the shared
 * AdEcpmTracker and returns the value it produces through the callback as text. Null loaders and
 * other ad types get no callback at all.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

import java.math.BigDecimal;

import unnamed.StringDecryptor;

public class AdRevenueReporter implements AdLoadListener {
    private static final String TAG = StringDecryptor.decrypt("");

    @Override
    public int getPriority() {
        // Priority value reported to whatever collects AdLoadListener instances; LoadCountReporter
        // returns 5.
        return 7;
    }

    @Override
    public void onPrepare(AdLoadCallback callback) {
    }

    @Override
    public void onLoaded(AdLoader loader, AdLoadCallback callback) {
        if (loader == null) {
            return;
        }
        int adType = loader.getAdType();
        if (adType != 4 && adType != 6) {
            return;
        }

        AdEcpmTracker tracker = AdEcpmTracker.getInstance();
        tracker.dispatchEcpm(loader.getEcpm(),
                result -> reportRevenue(loader, callback, result)
        );
    }

    /**
     * Runs as the dispatchEcpm callback: it logs the ad name and the result, then sends the
     * result's toString text, so a BigDecimal of 1.50 reaches the callback as "1.50".
     */
    private static void reportRevenue(AdLoader loader, AdLoadCallback callback, BigDecimal result) {
        String channelAdName = loader.getChannelAdName();
        LogUtils.logd(TAG, StringDecryptor.decrypt("") + channelAdName);
        LogUtils.logd(TAG, StringDecryptor.decrypt("") + result.toString());

        callback.onResult(result.toString());
    }
}
