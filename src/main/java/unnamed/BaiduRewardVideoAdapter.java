/*
 * Adapts a Baidu reward video ad to the shared ad loader contract. loadAd creates the SDK ad
 * object with a listener that turns each SDK callback into the matching AdEventListener call.
 * showAd plays the stored ad, and onBiddingFail reports a lost auction back to the SDK. The
 * rewardVideoAd field is the state these methods share: it is set only in loadAd, so showAd and
 * the bidding reports depend on a prior load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

/**
 * 百度
 *
 */
public class BaiduRewardVideoAdapter extends EcpmAwareAdLoader {

    /**
     * Null until loadAd runs; each loadAd call replaces it with a fresh SDK ad object.
     */
    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoAdapter(Context ctx, AdSource source, PositionConfigBean.PositionConfigItem posItem, com.telmeno.core.adcore.core.AdEventListener listener, com.telmeno.core.adcore.core.AdContainer container, String adct) {
        super(ctx, source, posItem, listener, container, adct);
    }

    /**
     * Another loader won the auction, so the SDK is told the price from getEcpmFlag. Nothing is
     * reported if no ad was ever created.
     */
    @Override
    protected void onBiddingFail(AdLoader winnerAdapter) {
        super.onBiddingFail(winnerAdapter);
        if (rewardVideoAd != null) {
            String auctionPrice = getEcpmFlag();
            LogUtils.logd(logTag, StringDecryptor.decrypt("") + getAdConfig().getSourceType() + StringDecryptor.decrypt("") + codeId + StringDecryptor.decrypt("") + auctionPrice);
            rewardVideoAd.biddingFail(auctionPrice);
        }
    }

    /**
     * Dereferences rewardVideoAd without a null check, so calling this before loadAd throws
     * NullPointerException.
     */
    @Override
    protected void showAd(Activity activity) {
        rewardVideoAd.show();
    }

    @Override
    protected void loadAd() {
        RewardVideoAd.RewardVideoAdListener rewardVideoAdListener = new RewardVideoAd.RewardVideoAdListener(){

            // Treated as the real load success. In bidding mode the price is stored before
            // onAdLoaded fires, so anything reacting to the load already sees the ECPM.
            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (isBidding()) {
                    // The SDK gives the ECPM level as a string; the inherited parseEcpm turns it
                    // into the number used for bidding.
                    double ecpm = parseEcpm(rewardVideoAd.getECPMLevel());
                    setEcpm(ecpm);
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, StringDecryptor.decrypt(""));
                onError(StringDecryptor.decrypt(""));
                notifyFailed();
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onAdShowed();
                }
                if (rewardVideoAd != null) {
                    LogUtils.logd(logTag, StringDecryptor.decrypt("") + getAdConfig().getSourceType() + StringDecryptor.decrypt("") + codeId
                            + StringDecryptor.decrypt("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());

                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                LogUtils.logi(logTag, StringDecryptor.decrypt("") + rewardVerify);
                if (listener != null && rewardVerify) {
                    LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                    listener.onStimulateSuccess();
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + reason);
                onError(reason);
                notifyFailed();
            }

            @Override
            public void onAdClose(float playScale) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onRewardFinish();
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }
        };

        // All options are set on the new object before load() starts the request.
        rewardVideoAd = new RewardVideoAd(context, this.codeId, rewardVideoAdListener, false);
        rewardVideoAd.setDownloadAppConfirmPolicy(RewardVideoAd.DOWNLOAD_APP_CONFIRM_NEVER);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(getExtraInfo());
        rewardVideoAd.load();
    }

    @Override
    protected boolean isVideoAd() {
        return true;
    }
}
