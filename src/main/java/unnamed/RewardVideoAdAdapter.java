/*
 * Adapts a reward-video ad SDK to the shared loader base class. loadAd requests an ad for the slot
 * from createAdSlot; on success it stores the ad, builds an interaction listener and reports
 * onAdLoaded to eventListener. showAd only plays once a load has succeeded, and it reattaches the
 * stored listener before playing on the given activity. Playback callbacks go to eventListener and
 * mark or clear the showing state in AdPlayStateController, keyed by the container id.
 * getBidRequestToken and getMediaExtraInfo supply bidding data from the same slot type and the
 * loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.telmeno.core.adcore.ad.controller.AdPlayStateController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.core.ErrorReportingAdEventListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class RewardVideoAdAdapter extends BaseCsjAdLoader {
    /**
     * Set only in onRewardVideoAdLoad and null until then, so showAd does nothing before a load
     * and getMediaExtraInfo throws a NullPointerException.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Built together with rewardVideoAd on load and kept so showAd can attach it again before each
     * show.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;

    public RewardVideoAdAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdEventListener listener, AdContainer adContainer, String sourceID) {
        super(context, adSource, positionConfigItem, listener, adContainer, sourceID);
    }

    @Override
    protected String getBidRequestToken() {
        // The token is asked for with a freshly built slot tagged as reward video, so it matches
        // the kind of ad loadAd requests.
        return TTAdSdk.getAdManager().getBiddingToken(
                createAdSlot(), true, AdSlot.TYPE_REWARD_VIDEO);
    }

    @Override
    protected void showAd(Activity activity) {
        // With no loaded ad or no activity this returns without reporting any failure.
        if (rewardVideoAd != null && activity != null) {
            rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    protected void loadAd() {
        // A new native loader is created on each call, so each loadAd makes its own request.
        TTAdNative rewardVideoAdNative = createAdNative();
        rewardVideoAdNative.loadRewardVideoAd(createAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, RewardVideoAdAdapter.this.toString() + StringDecryptor.decrypt("") + slotId + StringDecryptor.decrypt("") +
                        sourceId + StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("") + msg);
                // The loading flag is cleared before the failure is passed on, and the failure
                // text joins the code and the message.
                clearLoading();
                notifyLoadFailed(code + StringDecryptor.decrypt("") + msg);
            }

            // The cache callbacks are ignored here and at the other overload; readiness is
            // reported from onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                LogUtils.logi(logTag, RewardVideoAdAdapter.this.toString() + StringDecryptor.decrypt("") + slotId + StringDecryptor.decrypt("") +
                        sourceId);
                // The ad is stored first because the steps below and later showAd read this field.
                rewardVideoAd = ad;
                applyTrackingIds(rewardVideoAd.getMediaExtraInfo());
                rewardVideoAd.setDownloadListener(new DownloadListenerAdapter(RewardVideoAdAdapter.this));
                rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, StringDecryptor.decrypt("") + slotId + StringDecryptor.decrypt("") + sourceId);
                        if (eventListener != null) {
                            eventListener.onAdShowed();
                        }

                        // Marks this container as showing, using an empty id when there is no
                        // container.
                        AdPlayStateController.getInstance(context).markShowing(adContainer != null ? adContainer.getId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                        if (eventListener != null) {
                            eventListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag, RewardVideoAdAdapter.this.toString() + StringDecryptor.decrypt(""));
                        if (eventListener != null) {
                            // onRewardFinish is sent on every close before onAdClosed, whether or
                            // not a reward was verified.
                            eventListener.onRewardFinish();
                            eventListener.onAdClosed();
                        }
                        // The showing state is cleared both here and in onVideoComplete, so a
                        // fully watched ad clears it twice.
                        AdPlayStateController.getInstance(context).clearShowing();
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, RewardVideoAdAdapter.this.toString() + StringDecryptor.decrypt(""));
                        if (eventListener != null) {
                            eventListener.onVideoFinish();
                        }
                        AdPlayStateController.getInstance(context).clearShowing();
                    }


                    @Override
                    public void onVideoError() {
                        LogUtils.logi(logTag, RewardVideoAdAdapter.this.toString() + StringDecryptor.decrypt("") + slotId + StringDecryptor.decrypt("") + sourceId);
                        // Clears the showing state, then reports a play error and a show failure
                        // with code -500.
                        AdPlayStateController.getInstance(context).clearShowing();
                        notifyPlayError(StringDecryptor.decrypt(""));
                        notifyShowFailed(-500, StringDecryptor.decrypt(""));
                    }

                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                        if (eventListener != null) {
                            // Only a verified reward triggers onStimulateSuccess; the amount, name
                            // and error fields are not used.
                            if (rewardVerify) {
                                eventListener.onStimulateSuccess();
                            }
                        }
                    }


                    // Left empty, so reward success reaches listeners only through onRewardVerify.
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        if (eventListener != null) {
                            eventListener.onSkippedVideo();
                        }
                    }
                };

                // The listener is attached at load time too, so callbacks work even before showAd
                // attaches it again.
                rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
                if (eventListener != null) {
                    // Sent last, once both the ad and its listener are in place.
                    eventListener.onAdLoaded();
                }
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }
    @Override
    protected boolean isRewardVideo() {
        return true;
    }


    /**
     * Listeners that are an ErrorReportingAdEventListener get the code and message in an
     * ErrorInfo; other listeners get the plain callback, and a null listener gets nothing.
     */
    private void notifyShowFailed(int code, String msg) {
        if (eventListener != null) {
            if (eventListener instanceof ErrorReportingAdEventListener) {
                ((ErrorReportingAdEventListener) eventListener).onAdShowFailed(new ErrorInfo(code, msg));
            } else {
                eventListener.onAdShowFailed();
            }
        }
    }

    // Reflectively reads the extra info JSON from an inner object of the loaded ad
    @Override
    protected JSONObject getMediaExtraInfo() throws Throwable {
        // getDeclaredField searches only the ad's runtime class, not its superclasses, so the
        // field must be declared there.
        Field bids = rewardVideoAd.getClass().getDeclaredField(StringDecryptor.decrypt(""));
        bids.setAccessible(true);
        Object bidsList = bids.get(rewardVideoAd);
        // A declared no-argument method is looked up on the field's value and its result is cast
        // to JSONObject; a missing field or method, a null value or a failed cast throws to the
        // caller.
        Method getMedia = bidsList.getClass().getDeclaredMethod(StringDecryptor.decrypt(""));
        return (JSONObject) getMedia.invoke(bidsList);
    }
}
