/*
 * Loads one draw-feed express ad on top of BaseCsjAdLoader and shows it in the caller's container.
 * buildAdSlot sizes the request from the container, or from the app screen when the container has
 * no size yet. The same slot is used for the bid token and for the actual load.
 * loadNativeExpressAd keeps the first returned ad, passes its media extra info to
 * applyTrackingIds, wires its listeners and renders it. attachAdView later adds the rendered view
 * to the container, and release destroys the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class ToutiaoExpressAd extends BaseCsjAdLoader {

    /**
     * Null until a load returns ads, and reset to null by release.
     */
    TTNativeExpressAd expressAd;
    public ToutiaoExpressAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem currentConfig, AdEventListener eventListener, AdContainer container, String placementId) {
        super(context, adSource, currentConfig, eventListener, container, placementId);
    }

    private AdSlot buildAdSlot(){

        // Falls back to the app screen size; the container's size is used only when both its width
        // and height are positive, that is, once it has been laid out.
        int screenWidth = ScreenUtils.getAppScreenWidth();
        int screenHeight = ScreenUtils.getAppScreenHeight();
        if(adContainer != null) {
            ViewGroup viewGroup = adContainer.getContainerView();
            if(viewGroup != null){
                if (viewGroup.getWidth() > 0 && viewGroup.getHeight() > 0) {
                    screenWidth = viewGroup.getWidth();
                    screenHeight = viewGroup.getHeight();
                }
            }
        }
        // The express view size goes through DensityUtils.pxToDp, while the image size stays in
        // raw pixels. The slot asks for a single vertical ad.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(placementId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DensityUtils.pxToDp(screenWidth),DensityUtils.pxToDp(screenHeight))
                .setImageAcceptedSize(screenWidth,screenHeight)
                .setOrientation(TTAdConstant.VERTICAL);
        // The bid payload is attached only when the base class holds a non-empty bidAdm.
        if(!TextUtils.isEmpty(bidAdm)) builder.withBid(bidAdm);
        // configureSlot can adjust the builder before it is built.
        configureSlot(builder);
        return builder.build();
    }

    @Override
    protected String getBidRequestToken() {
        // Requests the token with the same slot used for loading, typed as draw feed.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, AdSlot.TYPE_DRAW_FEED);
    }

    @Override
    public void release() {
        super.release();
        if(expressAd != null) {
            // Destroying the ad and clearing the field makes a repeated release a no-op.
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected JSONObject getRawAdInfo() throws Throwable{
        // Uses reflection to read a field declared two superclasses above the ad's runtime class.
        // It then calls a no-argument method on that field's value and casts the result to
        // JSONObject. Any reflection error, or a null expressAd, is thrown to the caller.
        Field field = expressAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecryptor.decrypt(""));
        field.setAccessible(true);
        Object mTTAd = field.get(expressAd);
        return (JSONObject)mTTAd.getClass().getDeclaredMethod(StringDecryptor.decrypt(""), (Class<?>[]) new Class[0]).invoke(mTTAd, new Object[0]);
    }
    @Override
    protected void attachAdView(Activity activity) {
        if (expressAd != null) {
            // Skips a view that already has a parent, since ViewGroup.addView throws
            // IllegalStateException for such a child. This also makes repeated calls add the view
            // only once.
            if(expressAd.getExpressAdView().getParent() == null) {
                if(adContainer != null && adContainer.getContainerView() != null) {
                    adContainer.getContainerView().addView(expressAd.getExpressAdView());
                }
            }
        }

    }

    @Override
    protected void loadNativeExpressAd(){
        AdSlot adSlot = buildAdSlot();
        TTAdNative adNative = createAdNative();
        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("") + msg);
                setFailReason(code + StringDecryptor.decrypt("") + msg);
                notifyLoadFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null ad list fails the load without setting a reason.
                if (ads == null || ads.size() == 0) {
                    notifyLoadFailed();
                    return;
                }
                // Only the first ad is kept; the slot asks for one.
                expressAd = ads.get(0);
                applyTrackingIds(expressAd.getMediaExtraInfo());
                expressAd.setCanInterruptVideoPlay(true);
                // The download listener adapter receives this loader.
                expressAd.setDownloadListener(new DownloadListenerAdapter(ToutiaoExpressAd.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if(eventListener != null) eventListener.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if(eventListener != null) eventListener.onAdShowed();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(logTag, StringDecryptor.decrypt("") + msg);
                        // A render failure counts as a load failure, because onAdLoaded fires only
                        // on render success.
                        notifyLoadFailed();
                        setFailReason(code+StringDecryptor.decrypt("")+msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if(eventListener != null) eventListener.onAdLoaded();
                    }
                });

                // Rendering triggers onRenderSuccess or onRenderFail above, and so decides whether
                // the load succeeds.
                expressAd.render();

            }
        });
    }
}
