/*
 * Loads and shows a full-screen video ad through the ad SDK, with bidding support. loadAd builds
 * an ad slot. The load callback stores the ad, applies tracking IDs from its media extras, and
 * creates an interaction listener that forwards show, click, close, completion and skip events to
 * the shared event listener and to AdController reports. showAd reattaches the download and
 * interaction listeners before displaying, and it does nothing until a load has succeeded.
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
import com.telmeno.core.adcore.ad.controller.AdController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class PangleFullScreenAd extends BaseCsjAdLoader{
    private TTFullScreenVideoAd fullScreenVideoAd;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public PangleFullScreenAd(Context ctx, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, AdEventListener adListener, AdContainer adContainer,  String scenePosId) {
        super(ctx, adSource, configItem, adListener, adContainer, scenePosId);
    }

    /**
     * Each call builds a fresh slot: vertical, deep-link enabled, with a 500 by 500 accepted
     * express size. It attaches bidAdm through withBid only when bidAdm is non-empty.
     * configureSlot receives the builder last and can change these settings.
     */
    private AdSlot buildAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500.0F, 500.0F)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        configureSlot(builder);
        return builder.build();
    }

    @Override
    protected boolean supportsBidding() {
        return true;
    }

    @Override
    protected String getBidRequestToken() {
        // The token is requested for a freshly built slot of the full-screen video type.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, AdSlot.TYPE_FULL_SCREEN_VIDEO);
    }

    @Override
    protected void showAd(Activity activity) {
        // Listeners are set again right before showing, so the ones created at load time are
        // active during display; a null ad or activity makes the call a no-op.
        if (fullScreenVideoAd != null && activity != null) {
            fullScreenVideoAd.setDownloadListener(new DownloadListenerAdapter(this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }


    @Override
    protected void loadAd() {
        AdSlot adSlot = buildAdSlot();
        getTTAdNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Resets the loading state before reporting the failure; the reported message is
                // the error code and message joined by a separator.
                LogUtils.loge(tag, toString()+ StringDecryptor.decrypt("") + sourceId+StringDecryptor.decrypt("")+codeId+StringDecryptor.decrypt("")+code+StringDecryptor.decrypt("")+message);
                resetLoading();
                notifyLoadFailed(code + StringDecryptor.decrypt("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.logi(tag,toString()+StringDecryptor.decrypt("")+sourceId+StringDecryptor.decrypt("")+codeId);
                fullScreenVideoAd = ttFullScreenVideoAd;
                // Tracking IDs come from the loaded ad's media extra info before any listener is
                // attached.
                applyTrackingIds(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new DownloadListenerAdapter(PangleFullScreenAd.this));

                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(tag,StringDecryptor.decrypt("")+sourceId+StringDecryptor.decrypt("")+codeId);
                        if(adListener!=null){
                            adListener.onAdShowed();
                        }
                        // Besides the listener callback, each show is reported to the controller
                        // keyed by containerKey. The report is tagged with the container's report
                        // tag, or an empty tag when there is no container.
                        AdController.forKey(containerKey).reportShow(
                                adContainer == null ? "" : adContainer.getReportTag()
                        );
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(tag, StringDecryptor.decrypt(""));
                        if(adListener!=null){
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(tag,StringDecryptor.decrypt(""));
                        if(adListener!=null){
                            // A close fires onRewardFinish before onAdClosed, so listeners see the
                            // reward finish first.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(tag,StringDecryptor.decrypt(""));
                        if(adListener!=null){
                            adListener.onVideoFinish();
                        }
                        // Completion is reported to the controller even when no event listener is
                        // set.
                        AdController.forKey(containerKey).reportVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(tag,StringDecryptor.decrypt(""));
                        if(adListener!=null){
                            adListener.onSkippedVideo();
                        }
                    }
                };

                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);

                // Loading is signalled only after the ad and its listeners are in place, so a
                // listener that shows at once finds them set.
                if(adListener!=null){
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(tag,toString()+StringDecryptor.decrypt(""));
            }

            // The cached overload that receives the ad does nothing; only the parameterless one
            // logs.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Reflection reads a declared field of the SDK ad, calls a no-argument declared method on
        // that inner object, and casts the result to JSONObject. This needs a loaded ad, and
        // lookup, invocation or cast failures propagate to the caller.
        Field innerField = fullScreenVideoAd.getClass().getDeclaredField(StringDecryptor.decrypt(""));
        innerField.setAccessible(true);
        Object innerAd = innerField.get(fullScreenVideoAd);
        Method method = innerAd.getClass().getDeclaredMethod(StringDecryptor.decrypt(""));
        return (JSONObject) method.invoke(innerAd);
    }
}
