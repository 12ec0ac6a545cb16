/*
 * Loads and shows a Kuaishou full-screen video ad. loadKsAd defers loadFullScreenAd through
 * runIfSdkReady. The first non-null ad is kept and onAdLoaded fires, while empty results or errors
 * call loadNext and record a failure message. doShow binds an interaction listener that forwards
 * click, start, end, skip and dismiss events to adListener, then plays the ad in portrait.
 * getSdkAdInfo reads the SDK's ad info through reflection on the loaded ad object.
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
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KuaishouFullScreenAdLoader extends KsBiddingAdLoader {

    /**
     * Null until a load succeeds. doShow checks for that, but getSdkAdInfo does not.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public KuaishouFullScreenAdLoader(Context context,
                                      AdSource configItem,
                                      PositionConfigBean.PositionConfigItem positionConfigItem,
                                      AdEventListener requestListener,
                                      AdContainer adContainer,
                                      String positionId) {
        super(context,configItem,positionConfigItem, requestListener,adContainer, positionId);
    }

    private void loadFullScreenAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(createSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(logTag,StringDecryptor.decrypt(""));
                // A null first entry counts as a failure even when later entries exist.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    loadNext();
                    setLoadFailMessage(StringDecryptor.decrypt(""));
                } else {
                    fullScreenVideoAd = list.get(0);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag,StringDecryptor.decrypt("")+code+ StringDecryptor.decrypt("")+msg);
                loadNext();
                setLoadFailMessage(code+ StringDecryptor.decrypt("")+msg);
            }
        });
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        // Returns without any callback when no ad loaded, the ad is no longer enabled, or activity
        // is null.
        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable() || activity == null) {
            return;
        }
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false)        //视频是否展示为横版
                .build();

        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(logTag,StringDecryptor.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                // Every dismissal reports onRewardFinish and then onAdClosed, so a skipped ad is
                // still reported as finished on close.
                LogUtils.logi(logTag,StringDecryptor.decrypt(""));
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // Playback errors are only logged; adListener is not told.
                LogUtils.logi(logTag,StringDecryptor.decrypt("")+ code +StringDecryptor.decrypt("")+extra);
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logi(logTag,StringDecryptor.decrypt(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logi(logTag,StringDecryptor.decrypt(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.logi(logTag,StringDecryptor.decrypt(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        });
        fullScreenVideoAd.showFullScreenVideoAd(activity, videoPlayConfig);
    }

    @Override
    protected void loadKsAd() {
        // Passed as a method reference so that runIfSdkReady can run the load later.
        runIfSdkReady(this::loadFullScreenAd);
    }

    @Override
    protected Object getSdkAdInfo() throws Throwable {
        // Reads a field named by a decrypted string, opens it with setAccessible and casts the
        // value to AdInfo. It throws if no ad has loaded or the field is absent.
        Class cls = fullScreenVideoAd.getClass();
        Field f = cls.getDeclaredField(StringDecryptor.decrypt(""));
        f.setAccessible(true);
        return (AdInfo) f.get(fullScreenVideoAd);
    }

    @Override
    protected boolean isVideoAd() {
        // Tells the base class that this loader serves video ads.
        return true;
    }

}
