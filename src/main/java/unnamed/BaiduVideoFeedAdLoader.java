/*
 * Loads one video feed ad through the native manager, sized to the app screen width at a 16:9
 * ratio. It wraps the first returned response as the loader's native ad and signals success or
 * failure through the inherited listener and error helpers. When bidding, the response's eCPM
 * level is parsed into the loader's eCPM value. A later loss then reports bidding failure on that
 * same response, while showing the ad reports bidding success at the moment it is displayed. The
 * response field is shared between the load callback and the bidding and show paths, so neither of
 * those reports anything until loadAd has delivered a response.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ScreenUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;
import ads.source.baidu.feed.nativead.wrapper.NativeAdWrapper;

import java.util.List;

public class BaiduVideoFeedAdLoader extends EcpmAwareAdLoader {

    /**
     * Set in onNativeLoad to the first response and null until then, which makes the bidding-loss
     * and show-time reports do nothing.
     */
    private NativeResponse nativeResponse;

    private final BaiduNativeManager nativeManager;

    public BaiduVideoFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem config, AdEventListener adEventListener, AdContainer adContainer, String adPosId) {
        super(context, adSource, config, adEventListener, adContainer, adPosId);

        // placeId is a superclass field, so it has to be filled in by the super constructor before
        // this manager is created.
        nativeManager = new BaiduNativeManager(context, placeId, true);
    }

    @Override
    protected boolean supportsBidding() {
        return true;
    }

    @Override
    protected void onBiddingLost(AdLoader winLoader) {
        super.onBiddingLost(winLoader);
        // With no loaded response there is nothing to report the loss against.
        if (nativeResponse != null) {
            String ecpmStr = getEcpmFlag();
            LogUtils.logd(logTag, StringDecryptor.decrypt("") + getSourceConfig().getSourceType() + StringDecryptor.decrypt("") + placeId + StringDecryptor.decrypt("") + ecpmStr);
            // The loss is reported with the flag from getEcpmFlag, the same value just logged.
            nativeResponse.biddingFail(ecpmStr);
        }
    }

    @Override
    protected void showAd(Activity contextActivity) {
        // Showing needs both a container and its ad data; without them the call is turned into a
        // load failure instead.
        if (container != null && container.getAdData() != null) {
            if (nativeAd != null) {
                // The adapter forwards events to the loader's listener; this override adds the
                // bidding-success report at the point the ad is actually shown, using the
                // response's own eCPM level.
                nativeAd.setAdListener(new AdListenerAdapter(this.listener, null) {
                    @Override
                    public void onAdShowed() {
                        super.onAdShowed();
                        if(isBidding() && nativeResponse != null) {
                            LogUtils.logd(logTag, StringDecryptor.decrypt("") + getSourceConfig().getSourceType() + StringDecryptor.decrypt("") + placeId + StringDecryptor.decrypt("") + nativeResponse.getECPMLevel());
                            nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                        }
                    }
                });
            }
            // performShow still runs when nativeAd is null, as long as the container has ad data.
            this.performShow();
            return;
        }
        LogUtils.loge(logTag, StringDecryptor.decrypt(""));
        setLoadError(StringDecryptor.decrypt(""));
        notifyLoadFailed();
    }

    @Override
    protected void loadAd() {

        int width = ScreenUtils.getAppScreenWidth();
        // Height keeps a 16:9 ratio, truncated to an int: a width of 1080 gives 1080 / 1.7777778 =
        // 607.5, so 607.
        int height = (int) (width / 1.7777778F);
        RequestParameters requestParameters = new RequestParameters.Builder().setWidth(width).setHeight(height).build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            }

            @Override
            public void onNativeFail(int code, String message) {
                String msg = code + StringDecryptor.decrypt("") + message;
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + msg);
                setLoadError(msg);
                notifyLoadFailed();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                // A null or empty list counts as a load failure, the same as an error callback.
                if (nativeResponses == null || nativeResponses.size() == 0) {
                    setLoadError(StringDecryptor.decrypt(""));
                    notifyLoadFailed();
                    return;
                }
                // Only the first response is used; any further ones are ignored.
                nativeResponse = nativeResponses.get(0);
                if (isBidding()) {
                    // The eCPM value is only parsed and stored when this loader takes part in
                    // bidding.
                    double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                    setEcpmValue(ecpm);
                }
                // The wrapper is created before onAdLoaded fires, so showAd always finds nativeAd
                // set after a successful load.
                BaiduVideoFeedAdLoader.this.nativeAd = new NativeAdWrapper(context, nativeResponse, listener);
                ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int code, String message) {
                // A no-ad result is handled exactly like onNativeFail: code and message joined,
                // logged and reported as the load error.
                String msg = code + StringDecryptor.decrypt("") + message;
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + msg);
                setLoadError(msg);
                notifyLoadFailed();
            }

            @Override
            public void onVideoDownloadFailed() {
                // Video download outcomes are only logged; they never change the load state.
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            }
        });
    }

}
