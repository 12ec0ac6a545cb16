/*
 * Loads and shows a rewarded video from the ad SDK within the shared loader flow. loadAd builds
 * the SDK object with a listener and starts loading. The first onADLoad reports the price, sets
 * loaded and loadSuccess, and tells adEventListener. showAd plays the video at most once per
 * instance, guarded by showRequested and the SDK's hasShown. Load and playback failures both
 * arrive in onError, so the loaded flag decides which kind each error is.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import org.json.JSONObject;

public class GdtRewardVideoAd extends BaseGdtAdLoader {

    /**
     * 广点通激励视频广告
     */
    private RewardVideoAD rewardVideoAd;

    /**
     * Set by the first onADLoad and never reset; it turns later onADLoad calls into no-ops and
     * sends onError down the playback-failure path.
     */
    private boolean loaded = false;

    /**
     * 调用过Show
     */
    private boolean showRequested = false;

    public GdtRewardVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem,
            AdEventListener listener, AdContainer container, String adId) {
        super(context, adSource, configItem, listener, container, adId);
    }

    @Override
    protected void reportBiddingResult() {
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(winPrice);
        }
    }

    @Override
    protected void showAd(final Activity activity) {
        // A second showAd on the same instance only logs, even if the first showAD call never
        // started playback.
        if (showRequested) {
            LogUtils.logw(null, StringDecryptor.decrypt(""));
            return;
        }
        if (rewardVideoAd != null) {
            // hasShown covers a video the SDK has already played. showRequested is set only when
            // showAD is actually called, and showAd before loadAd does nothing.
            if (!rewardVideoAd.hasShown()) {
                showRequested = true;
                rewardVideoAd.showAD();
            } else {
                LogUtils.logw(null, StringDecryptor.decrypt(""));
            }
        }
    }

    @Override
    protected void loadAd() {
        final RewardVideoADListener adListener = new RewardVideoADListener() {

            @Override
            public void onADClick() {
                LogUtils.logd(logTag, StringDecryptor.decrypt(""));
                if (adEventListener != null) {
                    adEventListener.onAdClicked();
                }
            }

            @Override
            public void onADClose() {
                // Every close sends the reward-finish event before the close event, whether or not
                // onReward fired.
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + StringDecryptor.decrypt(""));
                if (adEventListener != null) {
                    adEventListener.onRewardFinish();
                    adEventListener.onAdClosed();

                }
            }

            @Override
            public void onADExpose() {
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + StringDecryptor.decrypt("") + adName
                        + StringDecryptor.decrypt("") + positionId);
            }

            @Override
            public void onADLoad() {
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + StringDecryptor.decrypt("") + adName
                        + StringDecryptor.decrypt("") + positionId);
                // 只处理第一次加载回调
                if (loaded) {
                    return;
                }
                loaded = true;

                // rewardVideoAd was assigned before loadAD was called, so it is set when this
                // callback runs.
                reportPrice(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());

                loadSuccess = true;

                if (adEventListener != null) {
                    adEventListener.onAdLoaded();
                }
            }

            @Override
            public void onADShow() {
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + StringDecryptor.decrypt("") + adName
                        + StringDecryptor.decrypt("") + positionId);
                if (adEventListener != null) {
                    adEventListener.onAdShowed();
                }
            }

            @Override
            public void onError(AdError error) {
                int errorCode = 500;
                String errorMsg = "";
                if (error != null) {
                    errorCode = error.getErrorCode();
                    errorMsg = error.getErrorMsg();
                }
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + StringDecryptor.decrypt("") + adName
                        + StringDecryptor.decrypt("") + positionId + StringDecryptor.decrypt("")
                        + ((error != null) ? error.getErrorMsg() : ""));

                // A null error is only logged and reported nowhere. With an error, loaded decides:
                // after a load it counts as a playback failure, before a load as a load failure.
                if (error != null) {
                    if (loaded) {
                        recordShowError(error.getErrorCode() + StringDecryptor.decrypt("") + error.getErrorMsg());
                        // 播放失败
                        notifyShowFailed(errorCode, errorMsg);
                    } else {
                        // The load-failure path runs in the same order as the native template ad:
                        // tracking request, then error record, then notifyLoadFailed.
                        sendTrackingRequest("", 0, 3);
                        recordLoadError(error.getErrorCode() + StringDecryptor.decrypt("") + error.getErrorMsg());  // 加载失败
                        notifyLoadFailed();
                    }
                }
            }

            @Override
            public void onReward(Map<String, Object> info) {
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + StringDecryptor.decrypt(""));
                // Reads one entry of the reward map only for logging; info must not be null, and
                // onStimulateSuccess fires whatever that entry holds.
                Object value = info.get(StringDecryptor.decrypt(""));
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + value);
                if (adEventListener != null) {
                    adEventListener.onStimulateSuccess();
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + StringDecryptor.decrypt(""));
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + StringDecryptor.decrypt(""));
                if (adEventListener != null) {
                    // 播放结束
                    adEventListener.onVideoFinish();
                }
            }
        };

        // The SDK object is built with the application context and adToken; onADLoad later reads
        // the price from this instance.
        rewardVideoAd = createRewardVideoAd(application, positionId, adListener, adToken);
        rewardVideoAd.loadAD();
    }


    /**
     * 通过反射逐层取出广告的原始 JSON 数据
     */
    @Override
    protected JSONObject extractRawJson() throws Throwable {
        Object ad;
        // Starts two superclass levels above the runtime class, where the first field is declared,
        // then follows three more fields; a missing field or a null link throws to the caller.
        ad = ReflectUtils.getFieldValue(rewardVideoAd, rewardVideoAd.getClass().getSuperclass().getSuperclass(),
                StringDecryptor.decrypt(""));
        ad = ReflectUtils.getFieldValue(ad, ad.getClass(), StringDecryptor.decrypt(""));
        ad = ReflectUtils.getFieldValue(ad, ad.getClass().getSuperclass(), StringDecryptor.decrypt(""));
        ad = ReflectUtils.getFieldValue(ad, ad.getClass().getSuperclass(), StringDecryptor.decrypt(""));
        return (JSONObject) ad;
    }

    @Override
    public boolean isVideoAd() {
        return true;
    }

    @Override
    public boolean isBiddingSupported() {
        return true;
    }

    @Override
    protected boolean isSkippable() {
        return true;
    }

    @Override
    protected void reportBiddingEvent(String res, int eCPM) {
        // As with the win report, a loss is dropped when no SDK object exists yet.
        if (rewardVideoAd != null) {
            LogUtils.logd(logTag, StringDecryptor.decrypt("") + getAdSource().getSourceType() + StringDecryptor.decrypt("")
                    + positionId + StringDecryptor.decrypt("") + res + StringDecryptor.decrypt("") + eCPM);
            rewardVideoAd.sendLossNotification(eCPM, 1, res);
        }
    }
}
