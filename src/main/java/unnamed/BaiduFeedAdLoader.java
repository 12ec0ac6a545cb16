/*
 * Loads a Baidu feed ad, wraps it for display and reports bidding results back to the SDK. doLoad
 * asks BaiduNativeManager for feed ads sized to the container. handleNativeResponse keeps the
 * first response, records its price when bidding, picks a wrapper by style type and then signals
 * onAdLoaded. doShow attaches a listener that reports a bidding win when the ad is shown, and
 * onBiddingLost reports a loss using the flag from getEcpmFlag. An empty result, a failure or a
 * no-ad callback records a message and moves on through loadNext.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;
import ads.sources.baidu.nativead.feed.wrapper.NativeAdMaterialWrapper;
import ads.sources.baidu.nativead.feed.wrapper.NativeAdWrapper;

import java.util.List;

public class BaiduFeedAdLoader extends EcpmAwareAdLoader {

    /**
     * Created once in the constructor with placementId and reused for every load.
     */
    private BaiduNativeManager nativeManager;
    /**
     * Set only by handleNativeResponse, and null until a load returns an ad. The win and loss
     * reports are skipped while it is null.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAdLoader(Context context,
                             AdSource configItem,
                             PositionConfigBean.PositionConfigItem positionConfigItem,
                             AdEventListener requestListener,
                             AdContainer adContainer,
                             String positionId) {
        super(context, configItem,positionConfigItem, requestListener,adContainer, positionId);
        // placementId is read from the superclass, so the super constructor must have set it
        // before this line.
        nativeManager = new BaiduNativeManager(context, placementId);
    }

    @Override
    protected void onBiddingLost(AdLoader other) {
        super.onBiddingLost(other);
        // A loss is reported only if an ad was received. The flag reflects how the price parsed
        // earlier; for example, an empty ECPM level yields the empty-price flag.
        if (nativeResponse != null) {
            final String ecpmFlag = getEcpmFlag();
            LogUtils.logd(logTag,
                    StringDecryptor.decrypt("") + getSource().getSourceType() + StringDecryptor.decrypt("") + placementId + StringDecryptor.decrypt("") + ecpmFlag);
            nativeResponse.biddingFail(ecpmFlag);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // If no ad loaded, nativeAdData is null and no listener is attached, but showNativeAd
        // below still runs.
        if (nativeAdData != null) {
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // Only bidding loaders report a win. It is sent when the ad is shown, and the
                    // response's own ECPM level is passed as the winning price.
                    if (isBidding() && nativeResponse != null) {
                        LogUtils.logd(logTag,
                                StringDecryptor.decrypt("")+getSource().getSourceType() +StringDecryptor.decrypt("")+ placementId+StringDecryptor.decrypt("")+nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }

            });
        }
        showNativeAd();

    }

    @Override
    protected void doLoad() {
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // The width stays 0 when there is no container or the container has not been laid out yet;
        // the builder then gets no width at all.
        int adContainerWidth = 0;
        ViewGroup container;
        if (adContainer != null && (container = adContainer.getContainerView()) != null) {
            adContainerWidth = container.getWidth();
        }

        if (adContainerWidth > 0) {
            builder.setWidth(adContainerWidth);
        }

        nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() { @Override public void onNativeLoad(List<NativeResponse> list) {
            LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            // A null or empty list counts as a failure. Otherwise only the first response is used
            // and any others are ignored.
            if (list == null || list.size() == 0) {
                setLoadFailMessage(StringDecryptor.decrypt(""));
                loadNext();
                return;
            }
            handleNativeResponse(list.get(0));
        }
            @Override
            public void onNativeFail(int code, String message) {
                // The failure message joins the numeric SDK code and the SDK message with a
                // decrypted separator. onNoAd builds its message the same way.
                String msg = code+StringDecryptor.decrypt("")+message;
                LogUtils.loge(logTag, StringDecryptor.decrypt("")+msg);
                setLoadFailMessage(msg );
                loadNext();
            }
            @Override
            public void onNoAd(int code, String message) {
                String msg = code+StringDecryptor.decrypt("")+message;
                LogUtils.loge(logTag, StringDecryptor.decrypt("")+msg);
                setLoadFailMessage(msg );
                loadNext();
            }
            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            }

        });
    }

    private void handleNativeResponse(NativeResponse response) {
        nativeResponse = response;
        if (isBidding()) {
            // parseEcpm divides the level by 100, so "350" becomes 3.5. An empty level gives -1
            // and an unparsable one gives -2.
            double price = parseEcpm(nativeResponse.getECPMLevel());
            setBiddingEcpm(price);
        }
        // Style 37 uses NativeAdWrapper and casts the response to XAdNativeResponse for video
        // preloading. Every other style uses NativeAdMaterialWrapper.
        if (response.getStyleType() == 37) {
            LogUtils.logi(logTag,StringDecryptor.decrypt(""));
            nativeAdData = new NativeAdWrapper(context, response, adListener);
            ((XAdNativeResponse) response).preloadVideoMaterial(); //视频需要预缓存
        } else {
            LogUtils.logi(logTag,StringDecryptor.decrypt(""));
            nativeAdData = new NativeAdMaterialWrapper(response, adListener);
        }
        // onAdLoaded fires only after nativeAdData is assigned, so a listener that shows the ad
        // right away finds the wrapper in place.
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
