/*
 * Loads and shows Bytedance ad SDK express banner ads in the caller's container.
 * createBannerAdSlot sizes the request to the container, and both the bidding token and the load
 * use it. loadAdAsync keeps the first returned ad, stores its interaction listener, and renders
 * it; onAdLoaded fires only after rendering succeeds. showAd later attaches the rendered view to
 * the container once, setting the download, interaction and dislike callbacks again. destroyAd
 * releases the ad and clears it so showAd becomes a no-op.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class TTBannerAdapter extends BaseCsjAdLoader {

    /**
     * Passed unchanged as the accepted express height; it defaults to 0, and subclasses may set
     * it.
     */
    protected int expressHeight = 0;

    /**
     * Null until a load returns ads, and cleared again by destroyAd.
     */
    private TTNativeExpressAd expressAd;

    /**
     * Kept in a field so showAd can attach the same listener that the load path created.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener expressInteractionListener;

    public TTBannerAdapter(Context ctx, AdSource source, PositionConfigBean.PositionConfigItem posItem, com.telmeno.core.adcore.core.AdEventListener listener,
                           com.telmeno.core.adcore.core.AdContainer container, String adct) {
        super(ctx, source, posItem, listener, container, adct);
    }

    private AdSlot createBannerAdSlot() {
        // Width in dp, 320 unless the container has a measured width. For example, a 1080px
        // container with 24px padding on each side gives 1032px, which is then converted to dp; a
        // container not yet laid out has width 0 and keeps 320.
        int width = 320;
        if (container != null && container.getContainerView() != null) {
            ViewGroup adView = container.getContainerView();
            int adViewWidth = adView.getWidth() - adView.getPaddingStart() - adView.getPaddingEnd();
            if (adViewWidth > 0) {
                width = DensityUtils.pxToDp(adViewWidth);
            }
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, expressHeight)
                .setImageAcceptedSize(640, 320);
        // A non-empty bid response is attached so the load fetches the ad that won the bid.
        if (!TextUtils.isEmpty(bidAdm)){
            builder.withBid(bidAdm);
        }

        // The inherited configureSlot runs last, so its settings apply on top of those set here.
        configureSlot(builder);
        return builder.build();
    }

    @Override
    protected String getBidRequestToken() {
        // Builds the token from the same slot the load uses, so size and code id match.
        AdSlot adSlot = createBannerAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, AdSlot.TYPE_BANNER);
    }

    @Override
    protected void showAd(Activity activity) {
        // Only an ad whose view has no parent is added, so repeated calls do not attach it twice.
        // Without a container, nothing happens.
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null) {
            if (container == null || container.getContainerView() == null) {
                return;
            }
            expressAd.setDownloadListener(new DownloadListenerAdapter(this));
            expressAd.setExpressInteractionListener(expressInteractionListener);
            // 重新设置dislike callback
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Picking a dislike reason removes the banner and reports it closed; showing
                    // or cancelling the dislike dialog does nothing.
                    if (expressAd != null) {
                        ViewUtils.removeView(expressAd.getExpressAdView());
                    }
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
            container.getContainerView().addView(expressAd.getExpressAdView());
        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Reads a private field of the express ad, then calls a no-argument method on that object
        // and returns its JSONObject. It throws if either name is missing or no ad has loaded.
        Class cls = expressAd.getClass();
        Field f = cls.getDeclaredField(StringDecryptor.decrypt(""));
        f.setAccessible(true);
        Object rawAd = f.get(expressAd);
        Method m = rawAd.getClass().getDeclaredMethod(StringDecryptor.decrypt(""));
        return (JSONObject) m.invoke(rawAd);
    }

    @Override
    protected void loadAdAsync() {
        AdSlot adSlot = createBannerAdSlot();
        TTAdNative nativeLoader = createAdNative();
        nativeLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors record the code and message, then notify the failure.
                TTBannerAdapter.this.onError(code+StringDecryptor.decrypt("")+message);
                notifyFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is a load failure; otherwise only the first ad is used.
                if (ads == null || ads.size() == 0) {
                    TTBannerAdapter.this.onError(StringDecryptor.decrypt(""));
                    notifyFailed();
                    return;
                }
                expressAd = ads.get(0);

                // The ad's media extra info goes to the inherited applyTrackingIds before the ad
                // can be shown.
                applyTrackingIds(expressAd.getMediaExtraInfo());

                expressAd.setDownloadListener(new DownloadListenerAdapter(TTBannerAdapter.this));
                expressInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // A shown ad clears the inherited expired and rendering flags.
                        expired = false;
                        rendering = false;
                        if (listener != null) {
                            listener.onAdShowed();
                        }
                        LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Render failure only notifies failure and logs; unlike load errors, it
                        // does not call onError.
                        notifyFailed();

                        LogUtils.loge(logTag, StringDecryptor.decrypt(""));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                    }
                };
                expressAd.setExpressInteractionListener(expressInteractionListener);
                // render() eventually reports back through onRenderSuccess or onRenderFail on the
                // listener set above.
                expressAd.render();
            }
        });
    }

    @Override
    protected void destroyAd() {
        // The base cleanup runs first; the field is then nulled so showAd and repeated destroy
        // calls skip the released ad.
        super.destroyAd();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }
}
