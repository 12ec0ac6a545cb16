/*
 * Picks a concrete AdLoader from an ad source and a position's ad type, or returns null when no
 * mapping applies. Only one source type is recognised. Within it, each integer ad type selects one
 * loader class, and every loader is built from the same six arguments. Callers must handle a null
 * result.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;

public class AdLoaderFactory {

    public static AdLoader create(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdEventListener listener, AdContainer container, String sessionId) {
        // A null source becomes "" and a null position becomes -1, so either one falls through to
        // the null return instead of throwing.
        String sourceType = adSource!= null ? adSource.getSourceType() : "";
        int adType = positionConfigItem!= null ? positionConfigItem.getAdType() : -1;

        // Any source type other than the decrypted identifier returns null, whatever the ad type.
        if (sourceType.equals(StringDecryptor.decrypt(""))) {
            // Ad types 2 through 14 each have a case; values outside that range, such as 1 or the
            // -1 default, reach default and return null.
            switch (adType) {
                case 2:
                    return new BaiduSplashAd(context, adSource, positionConfigItem, listener, container, sessionId);
                case 8:
                    return new BaiduFeedAd(context, adSource, positionConfigItem, listener, container, sessionId);
                case 12:
                    return new FeedAdLoader(context, adSource, positionConfigItem, listener, container, sessionId);
                case 14:
                    return new BaiduFullScreenAdLoader(context, adSource, positionConfigItem, listener, container, sessionId);
                case 6:
                    return new BaiduRewardVideoAdapter(context, adSource, positionConfigItem, listener, container, sessionId);
                case 11:
                    return new RewardVideoAdLoader(context, adSource, positionConfigItem, listener, container, sessionId);
                case 10:
                    return new BaiduInterstitialAd(context, adSource, positionConfigItem, listener, container, sessionId);
                case 9:
                    return new BaiduExpressAd(context, adSource, positionConfigItem, listener, container, sessionId);
                case 3:
                    return new BaiduFeedAdViewLoader(context, adSource, positionConfigItem, listener, container, sessionId);
                case 5:
                    return new BaiduVideoFeedAdLoader(context, adSource, positionConfigItem, listener, container, sessionId);
                case 4:
                    return new BaiduFeedAdLoader(context, adSource, positionConfigItem, listener, container, sessionId);
                case 7:
                    return new LegacyAdLoader(context, adSource, positionConfigItem, listener, container, sessionId);
                case 13:
                    return new UnifiedAdLoader(context, adSource, positionConfigItem, listener, container, sessionId);
                default:
                    break;
            }
        }
        // Reached for unknown source types and unmapped ad types alike, so a null result does not
        // tell which of the two caused it.
        return null;
    }
}
