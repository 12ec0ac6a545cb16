/*
 * Price source that answers only for loaders of ad type 5, passing the loader's eCPM to
 * AdEcpmTracker and forwarding the resulting BigDecimal as a string to the PriceCallback. Null
 * loaders and other ad types get no callback at all.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

import java.math.BigDecimal;

import unnamed.StringDecryptor;

public class PriceQueryHandler implements CounterSource {
    private static final String TAG = StringDecryptor.decrypt("");
    @Override
    public void preload(PriceCallback callback) {
    }

    @Override
    public void queryPrice(AdLoader adLoader, PriceCallback priceCallback){
        if (adLoader == null){
            return;
        }
        if (adLoader.getAdType() == 5){
            String uniqueId = adLoader.getUniqueId();
            // The unique id is read before dispatch so the log in deliverPrice names the loader
            // the price was asked for.
            AdEcpmTracker.getInstance().dispatchEcpm(adLoader.getEcpm(),ecpmPrice -> deliverPrice(uniqueId, priceCallback, ecpmPrice));
        }
    }

    private static void deliverPrice(String uniqueId, PriceCallback priceCallback, BigDecimal ecpmPrice) {
        LogUtils.logd(TAG, StringDecryptor.decrypt("") + uniqueId);
        LogUtils.logd(TAG, StringDecryptor.decrypt("") + ecpmPrice.toString());
        // The price is sent in BigDecimal.toString form, which can use exponent notation for some
        // values.
        priceCallback.onPrice(ecpmPrice.toString());
    }

    @Override
    public int getPriority() {
        return 6;
    }
}
