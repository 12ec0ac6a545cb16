/*
 * Loads and shows a full-screen video ad through the ad SDK for one slot. loadAd builds an AdSlot
 * from the code id, a 500×500 dp express size, vertical orientation, deep-link support and the bid
 * adm when present, then requests the ad. On success it stores the ad, applies tracking ids, and
 * builds an interaction listener that forwards show, click, skip, complete and close to adListener
 * and PlayRecordController; onAdLoaded is called after that. showAd plays only once that callback
 * has stored the ad, and getBidRequestToken builds its slot with the same builder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telmeno.core.adcore.ad.controller.PlayRecordController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class FullScreenVideoAdapter extends BaseCsjAdLoader{

    /**
     * Null until onFullScreenVideoAdLoad stores an ad, so showAd does nothing before a load
     * succeeds.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Created at load time and attached again in showAd, so the same callbacks are in place for
     * each show.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionItem, AdEventListener adListener, AdContainer adContainer, String slot) {
        super(context, adSource, positionItem, adListener, adContainer, slot);
    }

    @Override
    protected String getBidRequestToken() {
        AdSlot adSlot = buildAdSlot();
        // The slot comes from buildAdSlot, so it already carries withBid when bidAdm is set.
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, AdSlot.TYPE_FULL_SCREEN_VIDEO);

    }

    @Override
    protected void showAd(Activity activity) {
        if(fullScreenVideoAd != null && activity != null) {
            // A fresh download listener and the stored interaction listener are attached just
            // before showing.
            fullScreenVideoAd.setDownloadListener(new DownloadListenerAdapter(this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    private AdSlot buildAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500.0F, 500.0F)//期望模板渲染的view大小,单位dp
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);
        // With bidAdm null or empty the slot asks by code id alone; otherwise it carries the bid
        // payload.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        // The builder goes through configureSlot before build, so its settings apply to both loads
        // and token requests.
        configureSlot(builder);
        return builder.build();
    }

    @Override
    protected JSONObject getExtraInfo() throws Throwable{
        // 通过反射读取 SDK 内部对象的附加信息
        Field innerField = fullScreenVideoAd.getClass().getDeclaredField(StringDecryptor.decrypt(""));
        // getDeclaredField can return a private field, and get would throw IllegalAccessException
        // without this.
        innerField.setAccessible(true);
        Object innerAd = innerField.get(fullScreenVideoAd);
        Class cls = innerAd.getClass();
        // getDeclaredMethod finds only methods declared on the runtime class itself, not inherited
        // ones; it is invoked with no arguments.
        Method method = cls.getDeclaredMethod(StringDecryptor.decrypt(""));
        return  (JSONObject)method.invoke(innerAd);

    }

    @Override
    protected void loadAd() {
        AdSlot adSlot = buildAdSlot();
        TTAdNative adNativeLoader = createAdNative();
        adNativeLoader.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            /**
             * 当广告填充请求失败时回调
             *
             * @param code    错误码
             * @param message 错误信息
             */
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(logTag,toString() + StringDecryptor.decrypt("") + slotName + StringDecryptor.decrypt("")
                        + codeId + StringDecryptor.decrypt("")
                        + code + StringDecryptor.decrypt("") + message);
                // The load is marked finished before failure listeners are told.
                markLoadFinished();
                notifyLoadFailed(code + StringDecryptor.decrypt("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(logTag,
                        toString() + StringDecryptor.decrypt("")  + slotName
                        + StringDecryptor.decrypt("") +codeId);
                // Stored first, so the tracking ids and listeners below and a later showAd all use
                // this ad.
                fullScreenVideoAd = ad;
                applyTrackingIds(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new DownloadListenerAdapter(FullScreenVideoAdapter.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                        if(adListener != null) {
                            // A close reports reward finish and then closed, whether or not
                            // onVideoComplete ran.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, StringDecryptor.decrypt("")
                                + slotName +StringDecryptor.decrypt("")
                                +codeId);
                        if(adListener != null) {
                            adListener.onAdShowed();
                        }
                        // The container's tag is passed, or an empty string when there is no
                        // container.
                        PlayRecordController.getInstance(positionItem).recordShow(adContainer != null ? adContainer.getAdTag() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                        if(adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                        if(adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                        if(adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // Completion is recorded only here, not on skip.
                        PlayRecordController.getInstance(positionItem).recordComplete();
                    }
                };
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if(adListener != null) {
                    // Called last, so a show triggered from this callback finds the ad and
                    // listeners already set.
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // The cache callbacks only log and change no state.
                LogUtils.logi(logTag, toString() + StringDecryptor.decrypt(""));

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    @Override
    protected boolean isCacheable() {
        return true;
    }
}
