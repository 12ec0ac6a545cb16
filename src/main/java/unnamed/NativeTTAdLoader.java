/*
 * Loads one banner-type native ad through TTAdNative and keeps it in mNativeAd until destroy.
 * buildAdSlot is the only place the request settings are set, and both loadAd and the bidding
 * token request use it, so they describe the same slot. A successful load wraps the first returned
 * ad in CsjNativeAd, stores it as nativeAdData and notifies the listener. getNativeExtraJson then
 * reads extra data from the loaded ad by reflection, so it needs a completed load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class NativeTTAdLoader extends BaseCsjAdLoader {
    /**
     * 用来使用穿山甲原生广告
     */
    private TTNativeAd mNativeAd;

    public NativeTTAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                            AdEventListener listener, AdContainer adContainer, String placementId) {
        super(context, adSource, positionConfigItem, listener, adContainer, placementId);
    }

    /**
     * Requests one ad, with deep-link support and a 600x257 accepted image size. A non-empty
     * bidAdm adds the bid payload, and configureSlot adjusts the builder last, just before build.
     */
    private AdSlot buildAdSlot() {
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(AdSlot.TYPE_BANNER)
                .setAdCount(1);
        if (!TextUtils.isEmpty(bidAdm)) {
            adSlotBuilder.withBid(bidAdm);
        }
        configureSlot(adSlotBuilder);
        return adSlotBuilder.build();
    }

    @Override
    protected String getBidRequestToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, AdSlot.TYPE_BANNER);
    }

    @Override
    public void destroy() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        super.destroy();
    }

    /**
     * Reads a field declared on the ad object's superclass, then calls a no-argument method
     * declared on that field's value and casts the result to JSONObject. A missing field or
     * method, or a null mNativeAd, surfaces as a Throwable.
     */
    @Override
    protected JSONObject getNativeExtraJson() throws Throwable{
        Field bridgeObjectField = mNativeAd.getClass().getSuperclass().getDeclaredField(StringDecryptor.decrypt(""));
        bridgeObjectField.setAccessible(true);
        Object mNativeMaterialObj = bridgeObjectField.get(mNativeAd);
        Method method = mNativeMaterialObj.getClass().getDeclaredMethod(StringDecryptor.decrypt(""));
        return (JSONObject) method.invoke(mNativeMaterialObj);
    }


    @Override
    protected void onShow(Activity activity) {
        performShow();

    }

    @Override
    protected void loadAd() {
        AdSlot adSlot = buildAdSlot();
        TTAdNative adNative = createAdNative();
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                handleLoadFailure();
                setLoadFailureMessage(code + StringDecryptor.decrypt("") + msg);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null or empty list counts as a load failure. Otherwise only the first ad is
                // kept, even if more arrive.
                if (ads == null || ads.isEmpty()) {
                    handleLoadFailure();
                    setLoadFailureMessage(StringDecryptor.decrypt(""));
                    return;
                }
                mNativeAd = ads.get(0);
                applyTrackingIds(mNativeAd.getMediaExtraInfo());
                nativeAdData = new CsjNativeAd(mNativeAd, NativeTTAdLoader.this.adListener, NativeTTAdLoader.this);
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (NativeTTAdLoader.this.adListener != null) {
                    NativeTTAdLoader.this.adListener.onAdLoaded();
                }
            }
        });
    }
}
