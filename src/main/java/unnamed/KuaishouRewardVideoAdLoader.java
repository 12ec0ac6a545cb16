/*
 * Loads and shows a rewarded video ad through the KsAdSDK load manager, and passes its lifecycle
 * callbacks on to the shared AdEventListener. startLoad goes through runIfSdkReady and then
 * requests ads. The first non-null result is kept in rewardVideoAd and reported with onAdLoaded,
 * while errors or empty results call notifyLoadFailed and setLoadError. showAd needs a prior
 * successful load: it installs an interaction listener that maps play, click, skip, reward and
 * dismiss events onto listener calls, then starts portrait playback. getAdInfo reads a private
 * field of the same loaded ad by reflection, so it also depends on that load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.core.ExtendedAdEventListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.core.bean.ExtraRewardInfo;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KuaishouRewardVideoAdLoader extends KsBiddingAdLoader {

    /**
     * Holds the ad from the last successful load and stays null until then; showAd and getAdInfo
     * both read it.
     */
    private KsRewardVideoAd rewardVideoAd;

    public KuaishouRewardVideoAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem config, AdEventListener adEventListener, AdContainer adContainer, String adPosId) {
        super(context, adSource, config, adEventListener, adContainer, adPosId);
    }

    @Override
    public boolean isAvailable() {
        // Returns true unconditionally; whether an ad is actually loaded and enabled is checked
        // only in showAd.
        return true;
    }

    private void loadRewardVideoAd() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        loadManager.loadRewardVideoAd(buildSceneBuilder().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("") + msg);
                // A load error both notifies failure and stores an error text that joins the SDK
                // code and message.
                notifyLoadFailed();
                setLoadError(code + StringDecryptor.decrypt("") + msg);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                LogUtils.loge(logTag, StringDecryptor.decrypt(""));
                // A null list, an empty list and a null first element are all treated as a load
                // failure; only the first ad is kept and any others are ignored.
                if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
                    notifyLoadFailed();
                    setLoadError(StringDecryptor.decrypt(""));
                    return;
                }
                rewardVideoAd = adList.get(0);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList) {

            }
        });
    }

    /**
     * Uses the ErrorInfo callback when the listener is an ExtendedAdEventListener and the
     * parameterless onAdShowFailed otherwise; with a null listener the failure is dropped.
     */
    protected void reportShowFailed(int code, String msg) {
        if (listener != null) {
            if (listener instanceof ExtendedAdEventListener) {
                ((ExtendedAdEventListener) listener).onAdShowFailed(new ErrorInfo(code, msg));
            } else {
                listener.onAdShowFailed();
            }
        }
    }

    @Override
    protected void showAd(Activity contextActivity) {
        // Returns without reporting anything when no ad is loaded, the ad is no longer enabled, or
        // no activity is given.
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable() || contextActivity == null) {
            return;
        }
        // The interaction listener is attached before showRewardVideoAd is called, so the playback
        // events of this show are routed to listener.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            }

            @Override
            public void onAdClicked() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onExtraRewardVerify(@KsExtraRewardType int rewardType) {
                LogUtils.logi(logTag, StringDecryptor.decrypt("") + rewardType);
                // Only reward type 1 is forwarded, and only to an ExtendedAdEventListener; any
                // other type is logged as a warning, and plain listeners never see extra rewards.
                if (rewardType == 1) {
                    if(listener != null && (listener instanceof ExtendedAdEventListener)){
                        ((ExtendedAdEventListener) listener).onAdExtraReward(new ExtraRewardInfo());
                    }
                } else {
                    LogUtils.logw(logTag, StringDecryptor.decrypt("") + rewardType + StringDecryptor.decrypt(""));
                }
            }

            @Override
            public void onPageDismiss() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));

                if (listener != null) {
                    // On dismissal, listeners always receive onRewardFinish before onAdClosed.
                    listener.onRewardFinish();
                    listener.onAdClosed();
                }

            }

            @Override
            public void onRewardVerify() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onStimulateSuccess();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                LogUtils.logi(logTag, StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("") + extra);
                // A playback error is recorded and also reported as a show failure, with code
                // passed through and extra folded into the message text.
                recordPlayError(code + StringDecryptor.decrypt("") + extra);
                reportShowFailed(code, StringDecryptor.decrypt("") + extra);
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    // onAdShowed fires when video playback starts, not when the ad page opens.
                    listener.onAdShowed();
                }
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }
        });

        KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
        builder.showLandscape(false);
        KsVideoPlayConfig videoPlayConfig = builder.build();
        // A soundMode of 0 leaves the SDK default untouched, 1 turns sound off, and any other
        // nonzero value turns it on; for example, soundMode 2 gives setVideoSoundEnable(true).
        if(soundMode != 0) {
            videoPlayConfig.setVideoSoundEnable(soundMode != 1);
        }
        rewardVideoAd.showRewardVideoAd(contextActivity, videoPlayConfig);
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // Reads a private field of the loaded ad and casts it to AdInfo; with no loaded ad or no
        // such field this throws, and the Throwable goes to the caller.
        Field field = rewardVideoAd.getClass().getDeclaredField(StringDecryptor.decrypt(""));
        field.setAccessible(true);
        return (AdInfo) field.get(rewardVideoAd);
    }

    @Override
    protected void startLoad() {
        // Passes loadRewardVideoAd to runIfSdkReady instead of calling it directly.
        runIfSdkReady(this::loadRewardVideoAd);
    }

    @Override
    protected boolean supportsBidding() {
        return true;
    }
}
