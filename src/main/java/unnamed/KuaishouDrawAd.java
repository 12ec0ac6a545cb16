/*
 * Loads one draw-style video ad through the ad SDK's load manager and, once it is loaded, adds its
 * view to the ad container on demand. loadAd hands loading to the inherited runIfSdkReady. The
 * load callback keeps the first ad, builds an interaction listener that forwards shows and clicks
 * to the shared event listener, and reports success or failure. showAd and getAdInfo both read the
 * stored drawAd, so both depend on a completed load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KuaishouDrawAd extends KsBiddingAdLoader {

    private KsDrawAd drawAd;
    private KsDrawAd.AdInteractionListener drawInteractionListener;

    public KuaishouDrawAd(Context ctx, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, AdEventListener adListener, AdContainer adContainer,  String scenePosId) {
        super(ctx, adSource, configItem, adListener, adContainer, scenePosId);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    private void loadDrawAd() {
        KsAdSDK.getLoadManager().loadDrawAd(
                buildSceneBuilder().build(),

                new KsLoadManager.DrawAdListener() {
                    @Override
                    public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
                        LogUtils.loge(tag, StringDecryptor.decrypt(""));
                        // A null or empty list, or a null first entry, counts as a failure; the
                        // loading state is reset before the failure is reported.
                        if(adList == null || adList.size() <=0 || adList.get(0) == null) {
                            resetLoading();
                            notifyLoadFailed(StringDecryptor.decrypt(""));
                            return;
                        }

                        // Only the first ad is kept, and any further ads in the list are dropped.
                        drawAd = adList.get(0);
                        // Shows and clicks reach the shared listener, while the video playback
                        // callbacks are only logged.
                        drawInteractionListener = new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                LogUtils.logi(tag,StringDecryptor.decrypt(""));
                                if(adListener!=null){
                                    adListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                LogUtils.logi(tag,StringDecryptor.decrypt(""));
                                if(adListener!=null){
                                    adListener.onAdShowed();
                                }
                            }

                            @Override
                            public void onVideoPlayStart() {
                                LogUtils.logi(tag,StringDecryptor.decrypt(""));
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                LogUtils.logi(tag,StringDecryptor.decrypt(""));
                            }

                            @Override
                            public void onVideoPlayError() {
                                LogUtils.logi(tag,StringDecryptor.decrypt(""));
                            }

                            @Override
                            public void onVideoPlayPause() {
                                LogUtils.logi(tag,StringDecryptor.decrypt(""));
                            }

                            @Override
                            public void onVideoPlayResume() {
                                LogUtils.logi(tag,StringDecryptor.decrypt(""));
                            }
                        };
                        drawAd.setAdInteractionListener(drawInteractionListener);
                        if(adListener!=null){
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The failure message joins the SDK's error code and message around a
                        // separator.
                        LogUtils.loge(tag,StringDecryptor.decrypt("")+code+StringDecryptor.decrypt("")+msg);
                        resetLoading();
                        notifyLoadFailed(code + StringDecryptor.decrypt("") + msg);
                    }
                });
    }

    @Override
    protected  void showAd(Activity activity) {
        // The view is added only while it has no parent, because an Android ViewGroup rejects a
        // child that already belongs to another parent; this also keeps repeated calls from adding
        // it twice.
        if(drawAd != null && activity !=null && drawAd.getDrawView(activity).getParent() == null ) {
            if(adContainer!=null && adContainer.getAdContainerView()!=null){
                // Reattaches the listener built at load time before the view goes on screen.
                drawAd.setAdInteractionListener(drawInteractionListener);
                View drawView = drawAd.getDrawView(activity);
                adContainer.getAdContainerView().addView(drawView);
            }
        }
    }

    @Override
    protected Object getAdInfo() throws Throwable{
        // Reads a private field of the SDK ad object by reflection, expects an AdTemplate, and
        // returns its first ad-info entry, or null when that list is empty. A missing field or an
        // unloaded drawAd surfaces as a thrown exception.
        Field dp = drawAd.getClass().getDeclaredField(StringDecryptor.decrypt(""));
        dp.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) dp.get(drawAd);
        if(adTemplate!=null&&adTemplate.adInfoList.size()>0){
            return adTemplate.adInfoList.get(0);
        }
        return null;
    }

    @Override
    protected void loadAd(){
        runIfSdkReady(this::loadDrawAd);
    }
}
