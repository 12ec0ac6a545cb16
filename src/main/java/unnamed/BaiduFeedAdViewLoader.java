/*
 * Loads a Baidu feed ad through BaiduNativeManager, keeps the first NativeResponse and wraps it in
 * a BaiduFeedAdView for display. In bidding mode the response's ECPM level becomes this loader's
 * eCPM after the load, and it is reported to Baidu as a win when the ad shows. When another loader
 * wins, an eCPM flag is reported as a loss instead. Every kind of load failure is recorded and
 * then onLoadFailed is called; video download events are only logged.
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

import adapter.baidu.feed.nativead.render.view.BaiduFeedAdView;

public class BaiduFeedAdViewLoader extends EcpmAwareAdLoader {

    /**
     * Built once in the constructor with positionId, so every loadAd call reuses the same manager.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * The response from the latest successful load; while it is null, both bidding reports are
     * skipped.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAdViewLoader(Context context, AdSource sourceBean, PositionConfigBean.PositionConfigItem positionConfigItem, AdEventListener listener, AdContainer container, String waterfallItemId) {
        super(context, sourceBean, positionConfigItem, listener, container, waterfallItemId);
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void onBiddingLost(AdLoader winner) {
        super.onBiddingLost(winner);
        // Only a loaded response can be told it lost; before any load only the parent's handling
        // runs.
        if (nativeResponse != null) {
            String adm = getEcpmFlag() ;
            LogUtils.logd(logTag, StringDecryptor.decrypt("") + getAdSource().getSourceType() + StringDecryptor.decrypt("")+ positionId + StringDecryptor.decrypt("")+adm);
            // The loss is reported with the value of getEcpmFlag.
            nativeResponse.biddingFail(adm);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // With no ad view loaded, no listener is attached, but afterShowAd still runs.
        if (nativeAd != null) {
            // Wraps adListener so that the show event also reports a bidding win to Baidu.
            nativeAd.setAdListener(new AdListenerAdapter(adListener, null) {

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // The win is reported only in bidding mode and only once a response exists,
                    // using the same ECPM level that set the eCPM at load.
                    if (isBidding()) {
                        if (BaiduFeedAdViewLoader.this.nativeResponse != null) {
                            LogUtils.logd(logTag, StringDecryptor.decrypt("") + getAdSource().getSourceType() + StringDecryptor.decrypt("") + positionId + StringDecryptor.decrypt("")+ nativeResponse.getECPMLevel());
                            nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                        }
                    }
                }
            });
        }
        afterShowAd();
    }

    @Override
    protected void loadAd() {
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // The request carries no custom parameters; it comes straight from a default builder.
        RequestParameters requestParameters = builder.build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                // A null or empty list counts as a failure: it is recorded, then onLoadFailed is
                // called, the same path as onNativeFail and onNoAd.
                if (list == null || list.size() == 0) {
                    recordLoadFailure(StringDecryptor.decrypt(""));
                    onLoadFailed();
                } else {
                    // Only the first response is used; any others in the list are dropped.
                    nativeResponse = list.get(0);
                    if (isBidding()) {
                        // The eCPM is set before onAdLoaded fires, so a listener that reads it
                        // sees the bid price; outside bidding, setEcpm is not called.
                        double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                        setEcpm(ecpm);
                    }
                    // The view is built before onAdLoaded fires, so the ad is ready to show when
                    // listeners hear of the load.
                    nativeAd = new BaiduFeedAdView(eventListener, nativeResponse,adListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNativeFail(int code, String message) {
                // The failure message joins the code and Baidu's message; onNoAd builds its
                // message the same way.
                String msg = code + StringDecryptor.decrypt("") + message;
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + msg);
                recordLoadFailure(msg);
                onLoadFailed();
            }

            @Override
            public void onNoAd(int code, String message) {
                String msg = code + StringDecryptor.decrypt("") + message;
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + msg);
                recordLoadFailure(msg);
                onLoadFailed();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, StringDecryptor.decrypt(""));
            }

            // Closing the landing page needs no action here.
            @Override
            public void onLpClosed() {
            }
        });
    }
}
