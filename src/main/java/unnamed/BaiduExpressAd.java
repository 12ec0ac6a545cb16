/*
 * Loads one express feed ad for a placement and shows it in the caller's container. loadAd sends a
 * default request through the native manager. From the loaded responses it keeps the first one in
 * expressResponse, reports its ECPM when bidding, attaches interaction callbacks and starts
 * rendering. eventListener.onAdLoaded fires only once rendering succeeds. After that, showAd binds
 * the activity and adds the ad view to the container. The same stored response is used to report a
 * bidding loss from notifyLoadFail and a bidding win when the ad is exposed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ScreenUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

/**
 * 百度Express信息流广告实现
 */
public class BaiduExpressAd extends EcpmAwareAdLoader {
    /**
     * Built once per loader for this.placementId, which the superclass constructor has already
     * set, and reused by every loadAd call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Stays null until onNativeLoad gets a non-empty list. showAd and notifyLoadFail both check it
     * for null before use.
     */
    private ExpressResponse expressResponse;
    public BaiduExpressAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem currentConfig, AdEventListener eventListener, AdContainer container, String placementId) {
        super(context, adSource, currentConfig, eventListener, container, placementId);
        nativeManager = new BaiduNativeManager(context, this.placementId);
    }

    @Override
    protected void notifyLoadFail(AdLoader adLoader) {
        // The base failure handling always runs first. The bidding-loss report below is sent only
        // when a response was actually received, because there is nothing to report against
        // otherwise.
        super.notifyLoadFail(adLoader);
        if(expressResponse != null) {
            String ecpm = getEcpmFlag();
            LogUtils.logd(logTag, StringDecryptor.decrypt("") + getAdSource().getSourceType() + StringDecryptor.decrypt("") + placementId + StringDecryptor.decrypt("") + ecpm);
            // Reports the value from getEcpmFlag as the losing bid on the loaded response.
            expressResponse.biddingFail(ecpm);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // Fails with code -100 when nothing is loaded yet or the SDK says the loaded ad is no
        // longer available, for example when show is called before load completes.
        if(expressResponse == null || !expressResponse.isAdAvailable()){
            notifyShowFailed(-100, StringDecryptor.decrypt(""));
        }else{
            View adview = expressResponse.getExpressAdView();
            if(adContainer.getContainerView()!= null && adview != null) {
                ViewGroup.LayoutParams layoutParams ;
                // A response with style type 41 is given three quarters of the screen width; on a
                // 1080 px wide screen that is 1080 * 3 / 4 = 810 px. Every other style fills the
                // container width, and both cases wrap their height.
                if (expressResponse.getStyleType() == 41) {
                    layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Binds the activity before the view is attached, so the ad's interactions are
                // tied to the activity passed to showAd.
                expressResponse.bindInteractionActivity(activity);
                adContainer.getContainerView().addView(adview, layoutParams);
            }else{
                // Either the container has no view or the response has no express view; both cases
                // report the same -100 failure.
                notifyShowFailed(-100,StringDecryptor.decrypt(""));
            }
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAd() {
        // Uses default request parameters with no extra options.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener(
        ) {

            @Override
            public void onNoAd(int code, String message) {
                String msg = code + StringDecryptor.decrypt("") + message;
                LogUtils.loge(logTag,StringDecryptor.decrypt("")+msg);
                // The failure reason is stored before notifyLoadFailed, so handlers that run
                // during the notification can read it.
                setFailReason(msg);
                notifyLoadFailed();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag,StringDecryptor.decrypt(""));
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag,StringDecryptor.decrypt(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            }

            @Override
            public void onNativeFail(int code, String message) {
                String msg = code + StringDecryptor.decrypt("") + message;
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + msg);
                setFailReason(msg);
                notifyLoadFailed();
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));

                // 如果 有多个 ExpressResponse 广告，我们取第一个来展示
                if (list == null || list.size() == 0) {
                    setFailReason(StringDecryptor.decrypt(""));
                    notifyLoadFailed();
                    return;
                }
                // Only the first response is kept; any others in the list are ignored.
                expressResponse = list.get(0);
                if(isBidding()){
                    // In bidding mode, the response's ECPM level is parsed and reported before
                    // rendering starts, so the price is known even if rendering later fails.
                    double ecpm = parseEcpm(expressResponse.getECPMLevel());
                    reportEcpm(ecpm);
                }
                expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdUnionClick() {
                        LogUtils.loge(logTag, StringDecryptor.decrypt(""));
                    }

                    @Override
                    public void onAdClick() {
                        LogUtils.loge(logTag, StringDecryptor.decrypt(""));
                        if(eventListener != null) eventListener.onAdClicked();
                    }

                    @Override
                    public void onAdExposed() {
                        LogUtils.loge(logTag, StringDecryptor.decrypt(""));
                        if(eventListener != null) eventListener.onAdShowed();
                        // Exposure doubles as a bidding win: the response's own ECPM level is sent
                        // back as the winning price.
                        if(expressResponse != null) {
                            LogUtils.logd(logTag, StringDecryptor.decrypt("") + getAdSource().getSourceType() + StringDecryptor.decrypt("") + placementId + StringDecryptor.decrypt("") + expressResponse.getECPMLevel());
                            expressResponse.biddingSuccess(expressResponse.getECPMLevel());
                        }
                    }

                    @Override
                    public void onAdRenderFail(View adView, String msg, int errCode) {
                        String errorMsg = errCode +StringDecryptor.decrypt("")+ msg;
                        LogUtils.loge(logTag, StringDecryptor.decrypt("") + errorMsg);
                        // A render failure is reported as a load failure, because a response
                        // counts as loaded only after it renders.
                        setFailReason(errorMsg);
                        notifyLoadFailed();
                    }

                    @Override
                    public void onAdRenderSuccess(View adView, float viewWidth, float viewHeight) {
                        LogUtils.loge(logTag, StringDecryptor.decrypt("") + viewWidth + StringDecryptor.decrypt("") + viewHeight);
                        // This is the only place onAdLoaded fires, so a response that never
                        // finishes rendering is never reported as loaded.
                        if(eventListener != null) eventListener.onAdLoaded();
                    }
                });
                expressResponse.render(); // 调用render方法后，会回调上述的渲染成功或失败
            }
        });

    }
}
