/*
 * Loads one native feed ad through the Baidu SDK and wraps it in a view so it can take part in
 * bidding. loadAd asks the native manager for feed ads and keeps the first response. In bidding
 * mode it parses that response's eCPM level and applies it before building the view and telling
 * the listener the ad has loaded. The kept response is used later to report a lost bid in
 * reportBiddingFail, or a won bid when the ad is shown through the listener wrapper in showAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

import ad.sdk.render.feed.baidu.view.BaiduFeedAdView;

public class BaiduFeedAd extends EcpmAwareAdLoader {
    /**
     * This is built from the placementId field the superclass constructor sets, so it has to come
     * after the super call; each loader then loads from that single placement.
     */
    private final BaiduNativeManager baiduManager;
    /**
     * This stays null until onNativeLoad receives a non-empty list, and both bidding reports check
     * it, so neither one reaches the SDK before a successful load.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdEventListener adListener, AdContainer container, String placementId) {
        super(context, adSource, positionConfigItem, adListener, container, placementId);
        baiduManager = new BaiduNativeManager(context, this.placementId);
    }

    @Override
    protected void reportBiddingFail(AdLoader winner) {
        // The inherited loss handling runs first; the SDK is then told the bid was lost, with the
        // value from getEcpmFlag passed as the winning price.
        super.reportBiddingFail(winner);
        if (nativeResponse != null) {
            String winnerEcpm = getEcpmFlag();
            LogUtils.logd(logTag, StringDecryptor.decrypt("") + getPositionConfig().getSourceType() + StringDecryptor.decrypt("") + placementId + StringDecryptor.decrypt("") +  winnerEcpm);
            nativeResponse.biddingFail(winnerEcpm);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        if (ad != null) {
            // The listener is wrapped so that, on top of the normal show callback, a bidding win
            // is reported at the response's own eCPM level when the ad appears; it is attached
            // before doShowAd, so it is in place for that callback.
            ad.setAdListener(new AdListenerAdapter(listener, null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBidding() && nativeResponse != null) {
                        LogUtils.logd(logTag, StringDecryptor.decrypt("") + getPositionConfig().getSourceType() + StringDecryptor.decrypt("") + placementId + StringDecryptor.decrypt("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        doShowAd(activity);
    }

    @Override
    protected void loadAd() {
        // The request is built from a default builder with no options set.
        final RequestParameters requestParameters = new RequestParameters.Builder().build();

        baiduManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> resourceList) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                // A null or empty list counts as a failure: the listener is notified and loading
                // is finished without creating a view.
                if (resourceList == null || resourceList.size() == 0) {
                    notifyFailure(StringDecryptor.decrypt(""));
                    finishLoading();
                } else {
                    // Only the first response is kept; any others in the list are ignored.
                    nativeResponse = resourceList.get(0);
                    // The SDK's level string is parsed and applied only while bidding, and this
                    // happens before onAdLoaded fires, so listeners see the price.
                    if (isBidding()) {
                        double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                        applyEcpm(ecpm);
                    }
                    // The view takes the same listener, and onAdLoaded is raised only if that
                    // listener is non-null.
                    ad = new BaiduFeedAdView(container, nativeResponse, listener);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNativeFail(int errorCode, String errorMsg) {
                // Both error callbacks join the code and the message into one string, log it,
                // notify the failure and finish loading in the same way.
                String message = errorCode + StringDecryptor.decrypt("") + errorMsg;
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + message);
                notifyFailure(message);
                finishLoading();
            }

            @Override
            public void onNoAd(int errorCode, String errorMsg) {
                String message = errorCode + StringDecryptor.decrypt("") + errorMsg;
                LogUtils.loge(logTag, StringDecryptor.decrypt("")+message);
                notifyFailure(message);
                finishLoading();
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Video download results are only logged and do not change the load state.
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, StringDecryptor.decrypt(""));
            }

        });
    }
}
