/*
 * Loads and shows rewarded video ads through the ad SDK and turns its callbacks into inherited
 * AdEventListener events. loadAd builds a fresh ad object with a listener, configures it and
 * starts loading. The ad counts as loaded only once its video has downloaded; that is when eCPM is
 * stored during bidding and onAdLoaded is sent. Errors from loading or downloading end in
 * onLoadFailed then finishLoad. Bidding results go back to the SDK as a win on show and as a loss
 * through notifyBiddingLost.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

public class RewardVideoAdLoader extends EcpmAwareAdLoader {

    /**
     * Replaced by each loadAd call, and null before the first one, which notifyBiddingLost checks
     * for.
     */
    private RewardVideoAd rewardVideoAd;

    public RewardVideoAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                               AdEventListener listener, AdContainer adContainer, String moduleName) {
        super(context, adSource, positionConfigItem, listener, adContainer, moduleName);
    }

    @Override
    protected void notifyBiddingLost(AdLoader winnerAd) {
        super.notifyBiddingLost(winnerAd);
        if (rewardVideoAd != null) {
            String flag = getEcpmFlag();
            rewardVideoAd.biddingFail(flag);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // Expects loadAd to have run so the ad object exists.
        rewardVideoAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadAd() {
        // Each adListener call below is null-guarded, since the listener may be absent.
        rewardVideoAd = new RewardVideoAd(context, this.codeId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void playCompletion() {
                LogUtils.logi(tag, StringDecryptor.decrypt( ""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(tag, StringDecryptor.decrypt( ""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(tag, StringDecryptor.decrypt( ""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // Reports a win at the ad's own eCPM level each time it shows.
                if (rewardVideoAd != null) {
                    LogUtils.logd(tag, StringDecryptor.decrypt( "") + getAdSource().getSourceType() + StringDecryptor.decrypt( "") + codeId + StringDecryptor.decrypt( "") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.loge(tag, StringDecryptor.decrypt( "") + reason);
                onLoadFailed(reason);
                finishLoad();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(tag, StringDecryptor.decrypt( ""));
                // eCPM is updated before onAdLoaded so listeners read the new value; outside
                // bidding the stored eCPM is left untouched.
                if (isBidding()) {
                    double ecpm = parseEcpm(rewardVideoAd.getECPMLevel());
                    updateEcpm(ecpm);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(tag, StringDecryptor.decrypt( ""));
                onLoadFailed(StringDecryptor.decrypt( ""));
                finishLoad();
            }

            @Override
            public void onAdLoaded() {
                // SDK load completion is only logged; readiness is signalled from
                // onVideoDownloadSuccess instead.
                LogUtils.logi(tag, StringDecryptor.decrypt( ""));
            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtils.logi(tag, StringDecryptor.decrypt( ""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                LogUtils.logi(tag, StringDecryptor.decrypt( ""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
            }
        }, false);
        // Set after construction and before load so they apply to this request: never ask to
        // confirm app downloads, and pass the inherited user ID and extra info.
        rewardVideoAd.setDownloadAppConfirmPolicy(RewardVideoAd.DOWNLOAD_APP_CONFIRM_NEVER);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(getExtraInfo());
        rewardVideoAd.load();
    }
}
