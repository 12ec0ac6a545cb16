/*
 * Adapts Kuaishou full-screen video ads as the reward video source. loadAdAsync defers
 * loadFullScreenAd until the inherited runIfSdkReady allows it. On load, the first ad is kept in
 * fullScreenVideoAd, its ECPM becomes the bid price, and onAdLoaded fires. showAd then attaches an
 * interaction listener that forwards playback events and starts playback, while getAdInfo reads an
 * SDK-internal field from the same stored ad by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsRewardVideoAdapter extends KsBiddingAdLoader {

    /**
     * Null until a successful load. getAdInfo uses it without a null check, so it needs a loaded
     * ad.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public KsRewardVideoAdapter(Context ctx,
                                AdSource source,
                                PositionConfigBean.PositionConfigItem posItem,
                                com.telmeno.core.adcore.core.AdEventListener listener,
                                com.telmeno.core.adcore.core.AdContainer container,
                                String adct) {
        super(ctx, source, posItem, listener, container, adct);
    }

    private void loadFullScreenAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            // Unlike the empty-list branch's message, this one carries the SDK code and message
            // into onError, after notifyFailed.
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("") + msg);
                KsRewardVideoAdapter.this.notifyFailed();
                KsRewardVideoAdapter.this.onError(code + StringDecryptor.decrypt("") + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                LogUtils.loge(logTag, StringDecryptor.decrypt(""));
                // A null list, an empty list or a null first element all count as failure; only
                // the first ad is ever used.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    fullScreenVideoAd = adList.get(0);
                    // The SDK value is divided by 100, so 1500 becomes 15.0. Zero or negative
                    // values leave any previously set ECPM unchanged.
                    if (fullScreenVideoAd.getECPM() > 0) {
                        setEcpm(fullScreenVideoAd.getECPM() / 100.0);
                    }
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    KsRewardVideoAdapter.this.notifyFailed();
                    KsRewardVideoAdapter.this.onError(StringDecryptor.decrypt(""));
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList) {

            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        // Does nothing, and fires no callback, when there is no ad, isAdEnable reports it
        // unusable, or there is no activity.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                    if (listener != null) {
                        listener.onRewardFinish();
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    LogUtils.logi(logTag, StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("") + extra);

                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                    if (listener != null) {
                        listener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                    if (listener != null) {
                        listener.onAdShowed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                    if (listener != null) {
                        listener.onSkippedVideo();
                    }
                }
            });
            // Playback is requested in portrait, since landscape is turned off.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            // 0: sound mode not set, 1: muted
            if (soundMode != 0) {
                // Any nonzero value other than 1 enables sound. For example, 2 gives true, 1 gives
                // muted, and 0 skips this line so the SDK default applies.
                config.setVideoSoundEnable(soundMode != 1);
            }
            fullScreenVideoAd.showFullScreenVideoAd(activity, config);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        Class cls = fullScreenVideoAd.getClass();
        Field f = cls.getDeclaredField(StringDecryptor.decrypt(""));
        f.setAccessible(true);
        return (AdInfo) f.get(fullScreenVideoAd);
    }

    @Override
    protected void loadAdAsync() {
        runIfSdkReady(() -> loadFullScreenAd());
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
