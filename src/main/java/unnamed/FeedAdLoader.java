/*
 * Loads feed-style native ads through the ad SDK's native manager and plugs them into the loader
 * lifecycle inherited from EcpmAwareAdLoader. loadAd requests ads, keeps the first response,
 * records its eCPM when bidding, wraps it in a video or material wrapper and signals loaded.
 * Failures and empty results go to onLoadFailed and then finishLoad. showAd routes show events
 * through an adapter that reports a bidding win, while notifyBiddingLost reports a loss with the
 * inherited eCPM flag; both reports need nativeResponse, which is set only after a non-empty load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import ads.sdk.adapter.baidu.feed.wrapper.NativeAdMaterialWrapper;
import ads.sdk.adapter.baidu.feed.wrapper.NativeAdWrapper;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

public class FeedAdLoader extends EcpmAwareAdLoader {

    private BaiduNativeManager nativeManager;
    /**
     * First ad of the last non-empty load result; it stays null until then, which makes both
     * bidding reports do nothing.
     */
    private NativeResponse nativeResponse;

    public FeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                        AdEventListener listener, AdContainer adContainer, String moduleName) {
        super(context, adSource, positionConfigItem, listener, adContainer, moduleName);
        // Created once per loader from the inherited code ID, so each loadAd call reuses the same
        // manager.
        nativeManager = new BaiduNativeManager(context, codeId);
    }

    @Override
    protected void notifyBiddingLost(AdLoader winnerAd) {
        // The parent's loss handling runs first; the SDK loss report is then sent only if a
        // response was actually loaded.
        super.notifyBiddingLost(winnerAd);
        if (nativeResponse != null) {
            String flag = getEcpmFlag();
            LogUtils.logd(tag, StringDecryptor.decrypt( "") + getAdSource().getSourceType() + StringDecryptor.decrypt( "") + codeId + StringDecryptor.decrypt( "") + flag);
            nativeResponse.biddingFail(flag);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        if (nativeAd != null) {
            // Replaces the wrapper's listener with an adapter around adListener so show events
            // still reach it, plus a win report. This happens before renderAd so the first show
            // already goes through the adapter.
            nativeAd.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // The win price reported is the response's own eCPM level, and only while
                    // bidding.
                    if (isBidding() && nativeResponse != null) {
                        LogUtils.logd(tag, StringDecryptor.decrypt( "") + getAdSource().getSourceType() + StringDecryptor.decrypt( "") + codeId + StringDecryptor.decrypt( "") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        adMode = 2;
        renderAd();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAd() {
        // Default request parameters, with nothing set on the builder.
        RequestParameters requestParameters = new RequestParameters.Builder().build();

        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(tag, StringDecryptor.decrypt( ""));
                // A null or empty list is treated like a load error, so the caller gets
                // onLoadFailed followed by finishLoad.
                if (list == null || list.size() == 0) {
                    String message = StringDecryptor.decrypt( "");
                    onLoadFailed(message);
                    finishLoad();
                    return;
                }

                // Only the first response is used; any further entries are dropped.
                nativeResponse = list.get(0);
                if (isBidding()) {
                    // eCPM is parsed from the SDK's level string and stored before onAdLoaded
                    // fires, so listeners see the updated value.
                    double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                    updateEcpm(ecpm);
                }

                // style 37 gets the video wrapper and its material preloaded
                if (nativeResponse.getStyleType() == 37) {
                    LogUtils.logi(tag, StringDecryptor.decrypt( ""));
                    nativeAd = new NativeAdWrapper(context, nativeResponse, adListener);
                    // Style 37 responses are cast to XAdNativeResponse to start the video material
                    // preload right after load.
                    XAdNativeResponse xResponse = (XAdNativeResponse) nativeResponse;
                    xResponse.preloadVideoMaterial();
                } else {
                    LogUtils.logi(tag, StringDecryptor.decrypt( ""));
                    nativeAd = new NativeAdMaterialWrapper(nativeResponse, adListener);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(tag, StringDecryptor.decrypt( ""));
            }

            @Override
            public void onNativeFail(int errCode, String message) {
                // Error code and message are joined into one string, which is the only failure
                // detail passed on to onLoadFailed.
                message = errCode + StringDecryptor.decrypt( "") + message;
                LogUtils.loge(tag, StringDecryptor.decrypt( "") + message);
                onLoadFailed(message);
                finishLoad();
            }

            @Override
            public void onNoAd(int errCode, String message) {
                // No-fill is reported exactly like a load error.
                message = errCode + StringDecryptor.decrypt( "") + message;
                LogUtils.loge(tag, StringDecryptor.decrypt( "") + message);
                onLoadFailed(message);
                finishLoad();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Video download results are only logged; loaded status was already signalled in
                // onNativeLoad.
                LogUtils.logi(tag, StringDecryptor.decrypt( ""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(tag, StringDecryptor.decrypt( ""));
            }
        });
    }
}
