/*
 * Chooses an ad loader for one ad position from the source's type and the position config's ad
 * type. A null source counts as an empty type and a null config as ad type -1, so neither throws.
 * Only one decrypted source type paired with ad type 1 yields a NativeAdLoader.
 */
package com.telmeno.core;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;

import unnamed.AdSource;
import unnamed.StringDecryptor;

public class AdLoaderFactory {
    
    public static AdLoader createLoader(
            Context context,
            AdSource source,
            PositionConfigBean.PositionConfigItem posConfigItem,
            AdEventListener adEventListener,
            AdContainer adContainer,
            String traceId) {
        
        String sourceType = source != null ? source.getSourceType() : "";
        int adType = posConfigItem != null ? posConfigItem.getAdType() : -1;
        
        if (sourceType.equals(StringDecryptor.decrypt("")) && adType == 1) {
            return new NativeAdLoader(context, source, posConfigItem,
                    adEventListener, adContainer, traceId);
        }
        
        // Every other pairing returns null, for example ad type 4 with any source, so callers must
        // handle a missing loader.
        return null;
    }
}
