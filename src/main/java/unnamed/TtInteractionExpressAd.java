/*
 * Loads and shows an interaction express ad through the ad SDK. doLoadAd builds a slot from the
 * placement id, a style-derived height and an optional bid markup, keeps the first returned ad,
 * attaches download and interaction listeners, then starts rendering. Load success is signalled
 * only when rendering succeeds, and load or render failures end in finishLoading. showAd later
 * re-attaches the same listeners and presents the ad on the given activity, and destroy releases
 * it. The bidding token is requested with the same slot configuration that loading uses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class TtInteractionExpressAd extends BaseCsjAdLoader{
    /**
     * Holds the first loaded ad; it is null before a load and after destroy, and showAd then does
     * nothing.
     */
    private TTNativeExpressAd nativeAd;
    /**
     * Kept so that showAd can attach the same listener again before showing.
     */
    private TTNativeExpressAd.AdInteractionListener interactionListener;
    /**
     * Read from the position config at construction; it sets the requested view height.
     */
    private int adStyle;

    public TtInteractionExpressAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdEventListener adListener, AdContainer container, String placementId) {
        super(context, adSource, positionConfigItem, adListener, container, placementId);
        adStyle = positionConfigItem.getAdStyle();
    }

    /**
     * Height for a given width: style 52 keeps it square, 53 gives 350 / 2 * 3 = 525, and 54 gives
     * 350 / 3 * 2 = 232 because integer division runs first; any other style gives 0.
     */
    private int adjustSizeByStyle(int origin) {
        if (adStyle == 52) {
            return origin;
        } else if (adStyle == 53) {
            return origin / 2 * 3;
        } else if (adStyle == 54) {
            return origin / 3 * 2;
        }
        return 0;
    }

    private AdSlot buildAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(placementId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350,adjustSizeByStyle(350)) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640,320);

        // Bid markup is added only when one was received.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        // configureSlot applies the base class settings on top of these defaults.
        configureSlot(builder);
        return builder.build();
    }

    @Override
    protected String getBidRequestToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, AdSlot.TYPE_INTERACTION_AD);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Nulled after destroying, so later show or destroy calls do nothing.
        if (this.nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    protected void showAd(Activity activity) {
        if (nativeAd != null && activity != null) {
            nativeAd.setDownloadListener(new DownloadListenerAdapter(TtInteractionExpressAd.this));
            nativeAd.setExpressInteractionListener(interactionListener);
            nativeAd.showInteractionExpressAd(activity);
        }
    }

    @Override
    protected JSONObject getExtraInfoJson() throws Throwable {
        // Reads a private field of the ad by reflection and calls a no-argument method declared on
        // that field's value; any failure propagates as Throwable to the caller.
        Field f = nativeAd.getClass().getDeclaredField(StringDecryptor.decrypt(""));
        f.setAccessible(true);
        Object tobObject = f.get(nativeAd);
        Method m = tobObject.getClass().getDeclaredMethod(StringDecryptor.decrypt(""));
        return (JSONObject)m.invoke(tobObject);
    }

    @Override
    protected void doLoadAd() {
        AdSlot adSlot = buildAdSlot();
        createAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.loge(logTag, StringDecryptor.decrypt("")+errCode+StringDecryptor.decrypt("")+errMsg);
                // Errors are reported to the loader before loading is ended.
                notifyFailure(errCode + StringDecryptor.decrypt("") + errMsg);
                finishLoading();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result ends loading without reporting an error message.
                if (ads == null || ads.size() == 0){
                    finishLoading();
                    return;
                }
                nativeAd = ads.get(0);
                // Tracking ids are taken from the ad's media extra info before any listener is
                // set.
                applyTrackingIds(nativeAd.getMediaExtraInfo());
                nativeAd.setDownloadListener(new DownloadListenerAdapter(TtInteractionExpressAd.this));
                //广告互动监听回调
                interactionListener = new TTNativeExpressAd.AdInteractionListener(){
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                        if (listener != null){
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                        if (listener != null){
                            listener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(logTag,StringDecryptor.decrypt("") + msg);
                        // A render failure only logs and ends loading; the listener is not told.
                        finishLoading();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // onAdLoaded comes from render success, not from the load callback, so a
                        // loaded ad that fails to render never counts as loaded.
                        if (listener != null){
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                        if (listener != null){
                            listener.onAdClosed();
                        }
                    }
                };
                //设置监听
                nativeAd.setExpressInteractionListener(interactionListener);
                //调用render开始渲染广告
                nativeAd.render();
            }
        });
    }
}
