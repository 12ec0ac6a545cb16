/*
 * Loads and shows one CSJ express (template-rendered) feed ad. requestAd builds an AdSlot sized to
 * the container's width, keeps the first ad returned, installs an interaction listener and calls
 * render(). On render success it stores the view and its pixel size and reports the ad as loaded;
 * a load error or a render failure records the failure and calls onLoadFailed. showAd, called
 * later with an Activity, reapplies the listeners, sets a dislike callback and adds the rendered
 * view inside a new centered FrameLayout in the container. destroy releases the SDK ad, and these
 * steps share the expressAd, interactionListener and expressView fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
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

public class ToutiaoExpressAdLoader extends BaseCsjAdLoader {

    /**
     * The single loaded ad; null before loading and after destroy, which makes showAd and
     * getExtraJson skip their work.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Kept so showAd can reattach the same listener that was set when the ad loaded.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    private View expressView; // 模板渲染出来的广告View
    private int expressWidth; // 模板广告的实际显示宽度
    private int expressHeight; // 模板广告的实际显示高度




    @Override
    public void destroy() {
        super.destroy();
        // Clears the reference after destroying, so a later showAd or getExtraJson call does not
        // use a released ad.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    public ToutiaoExpressAdLoader(Context context, AdSource sourceBean, PositionConfigBean.PositionConfigItem positionConfigItem, AdEventListener listener, AdContainer container, String waterfallItemId) {
        super(context, sourceBean, positionConfigItem, listener, container, waterfallItemId);
    }


    private AdSlot buildAdSlot() {
        // Defaults to 320 dp when there is no container or its inner width is not positive, for
        // example before layout.
        int expressWidth = 320;
        if (adContainer != null && adContainer.getContainerView() != null) {
            // 根据传入的容器来设置广告的宽度。
            ViewGroup container = adContainer.getContainerView() ;
            int containerWidth = container.getWidth();
            // Subtracts horizontal padding: a 1080 px container with 24 px padding on each side
            // gives 1032 px, which px2dp then converts.
            containerWidth -= container.getPaddingLeft() + container.getPaddingRight();
            if (containerWidth > 0) {
                expressWidth = DensityUtils.px2dp(containerWidth);
            }
        }
        // 构建广告请求参数。
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, 0)
                .setImageAcceptedSize(640, 320);
        // Attaches the bid response only when one is present, so a non-bidding request sends no
        // bid.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        // Lets the base loader adjust the builder before the slot is built, for both the request
        // and the bidding token.
        configureSlot(builder);
        return builder.build();
    }

    @Override
    protected String getBidRequestToken() {
        // Builds the token from the same slot settings used for the real request.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, AdSlot.TYPE_FEED);
    }

    @Override
    protected void showAd(Activity activity) {
        // Logs and stops when no Activity is given, since the dislike callback and the FrameLayout
        // both need one.
        if (activity == null) {
            LogUtils.loge(logTag, StringDecryptor.decrypt(""));
            return;
        }
        // Reapplies the download and interaction listeners at show time.
        if (expressAd != null) {
            expressAd.setDownloadListener(new DownloadListenerAdapter(this) );
            expressAd.setExpressInteractionListener(interactionListener);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // On dislike, detaches the ad view and reports the ad as closed.
                    if (expressAd != null) {
                        ViewUtils.removeFromParent(expressAd.getExpressAdView());
                    }
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
        }
        // Adds the view only when it has no parent, so a second showAd call does not try to add an
        // attached view, which Android rejects with an IllegalStateException.
        if (expressView != null && expressView.getParent() == null) {
            if (adContainer != null && adContainer.getContainerView() != null) {
                ViewGroup container = adContainer.getContainerView();
                FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                FrameLayout frameLayout = new FrameLayout(activity);
                containerLayoutParams.gravity = Gravity.CENTER;
                container.addView(frameLayout, containerLayoutParams);
                // Uses the rendered pixel size when render reported one; otherwise the
                // FrameLayout's default layout params apply.
                if (expressWidth > 0 && expressHeight > 0) {
                    FrameLayout.LayoutParams expressParams = new FrameLayout.LayoutParams(expressWidth, expressHeight);
                    expressParams.gravity = Gravity.CENTER;
                    frameLayout.addView(expressView, expressParams);
                } else {
                    frameLayout.addView(expressView);
                }
            }
        }
    }

    @Override
    protected JSONObject getExtraJson() throws Throwable {
        // Returns null when no ad is loaded.
        if (expressAd == null) {
            return null;
        }
        // Reads a private field of the ad by reflection, then calls a no-argument declared method
        // on its value and casts the result to JSONObject; a missing field or method, a null value
        // or a wrong type propagates as a Throwable to the caller.
        Field field = expressAd.getClass().getDeclaredField(StringDecryptor.decrypt(""));
        field.setAccessible(true);
        Object fieldValue = field.get(expressAd);
        Class<?> clazz = fieldValue.getClass();
        Method method = clazz.getDeclaredMethod(StringDecryptor.decrypt(""));
        return (JSONObject) method.invoke(fieldValue);
    }

    @Override
    protected void requestAd() {
        AdSlot adSlot = buildAdSlot();
        TTAdNative adCsjNative = createAdNative();
        adCsjNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // 记录加载失败
                recordLoadFailure(code + StringDecryptor.decrypt("") + msg);
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("") + msg);
                onLoadFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is treated as a failed load.
                if (ads == null || ads.isEmpty()) {
                   onLoadFailed();
                   return;
                }
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                // Keeps only the first ad, which matches the setAdCount(1) request.
                expressAd = ads.get(0);
                // Passes the ad's media extra info to applyTrackingIds.
                applyTrackingIds(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new DownloadListenerAdapter(ToutiaoExpressAdLoader.this));
                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(logTag, StringDecryptor.decrypt("") + msg);
                        recordLoadFailure(code + StringDecryptor.decrypt("") + msg);
                        onLoadFailed();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        expressView = view;
                        // Render reports dp; converted to pixels for the layout params used in
                        // showAd.
                        expressWidth = DensityUtils.dp2px(width);
                        expressHeight = DensityUtils.dp2px(height);
                        LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                        if (adListener != null) {
                            // Reports "loaded" only after rendering succeeds, not when the ad data
                            // arrives, so showAd has a view to attach.
                            adListener.onAdLoaded();
                        }
                    }
                };

                // Set before render() so the render callbacks reach this listener.
                expressAd.setExpressInteractionListener(interactionListener);
                // 调用render()开始渲染广告
                expressAd.render();
            }
        });
    }
}
