/*
 * Loads and shows a template-rendered native ad from the ad SDK inside the shared loader flow.
 * loadAd requests one ad sized to the container's inner width. onADLoaded keeps the first view,
 * reports its price and sets loadSuccess. showAd then renders that view and places it in a centred
 * FrameLayout in the container, with cleanup bound to destroyView. Win and loss reports go through
 * the same stored view, so they do nothing until a load succeeds.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.blankj.utilcode.util.SizeUtils;
import com.telmeno.core.adcore.ad.controller.AdViewReleaseHelper;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

/**
 * 广点通模板渲染广告的数据处理
 */
public class GdtNativeExpressAd extends BaseGdtAdLoader {

    /**
     * Set only in onADLoaded; while it is null, showAd, destroyView and both bidding reports do
     * nothing, and extractRawJson needs it to be set.
     */
    private NativeExpressADView expressView;

    public GdtNativeExpressAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem,
            AdEventListener listener, AdContainer container, String adId) {
        super(context, adSource, configItem, listener, container, adId);
    }

    @Override
    protected void reportBiddingResult() {
        // Uses the inherited winPrice; a win reported before a successful load is dropped.
        if (expressView != null) {
            expressView.sendWinNotification(winPrice);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // Android will not add a view that already has a parent, so a repeat call after the first
        // show does nothing.
        if ((expressView != null) && expressView.getParent() == null && adContainer != null) {
            ViewGroup adViewContainer = adContainer.getContainerView();
            if (adViewContainer != null) {
                // render is started before the view is attached; its outcome arrives in
                // onRenderSuccess or onRenderFail, which only log.
                expressView.render();
                FrameLayout.LayoutParams parentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                FrameLayout parent = new FrameLayout(activity);
                parentParams.gravity = Gravity.CENTER;
                adViewContainer.addView(parent, parentParams);
                FrameLayout.LayoutParams nativeAdLayout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                nativeAdLayout.gravity = Gravity.CENTER;
                parent.addView(expressView, nativeAdLayout);
                // Registers destroyView with the helper for this wrapper and view; onADClosed does
                // not destroy the view itself.
                AdViewReleaseHelper.bind(parent, expressView, ()-> destroyView());
            }

        }
    }

    /**
     * Frees the SDK view; the field keeps its reference.
     */
    private void destroyView() {
        if (expressView != null) {
            expressView.destroy();
        }
    }

    @Override
    protected void loadAd() {
        // SDK events are forwarded to adEventListener for click, close and exposure; leaving the
        // app and the render results are only logged.
        NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADClicked(NativeExpressADView view) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (adEventListener != null) {
                    adEventListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (adEventListener != null) {
                    adEventListener.onAdClosed();
                }

            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (adEventListener != null) {
                    adEventListener.onAdShowed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                // A null or empty batch goes through notifyLoadFailed, like no fill; only element
                // 0 is kept, because loadAD asks for one ad.
                if (list != null && !list.isEmpty()) {
                    expressView = list.get(0);
                    AdData adData = expressView.getBoundData();
                    if (adData != null) {
                        // The price is reported before onAdLoaded fires; a view without bound data
                        // still counts as loaded, just without a price report.
                        reportPrice(adData.getECPM(), adData.getECPMLevel());
                    }
                    loadSuccess = true;
                    if (adEventListener != null) {
                        adEventListener.onAdLoaded();
                    }
                } else {
                    notifyLoadFailed();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                // The tracking request goes out before the failure notice, and the error code and
                // message are joined for recordLoadError.
                sendTrackingRequest("", 0, 3);
                notifyLoadFailed();
                recordLoadError(error.getErrorCode() + StringDecryptor.decrypt("") + error.getErrorMsg());
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));

            }
        };
        // The SDK gets the activity context when there is one, otherwise the application context.
        Context adContext = (activityContext == null) ? application : activityContext;
        // 获取渲染尺寸
        int size = 320;
        // The width is the container's inner width converted from px to dp. For example, a 1080 px
        // container with 24 px padding on each side gives 1032 px, which SizeUtils.px2dp converts.
        // A container not yet laid out has width 0, which is not positive, so the width falls back
        // to 320.
        if (adContainer != null && adContainer.getContainerView() != null) {
            ViewGroup containerView = adContainer.getContainerView();
            size = containerView.getWidth() - containerView.getPaddingLeft() - containerView.getPaddingRight();
            size = (size > 0) ? SizeUtils.px2dp(size) : 320;
        }
        NativeExpressAD expressAd;
        // With no bidding token the plain constructor is used; otherwise the token is handed to
        // the SDK as a fifth argument.
        if (TextUtils.isEmpty(adToken)) {
            expressAd = new NativeExpressAD(adContext, new ADSize(size, ADSize.AUTO_HEIGHT), positionId, adListener);
        } else {
            expressAd = new NativeExpressAD(adContext, new ADSize(size, ADSize.AUTO_HEIGHT), positionId, adListener, adToken);
        }
        // Video creatives autoplay only on Wi-Fi and start muted.
        expressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).setAutoPlayMuted(true).build());
        expressAd.loadAD(1);
    }

    /**
     * 通过反射逐层取出广告的原始 JSON 数据
     */
    @Override
    protected JSONObject extractRawJson() throws Throwable {
        // Reads four fields deep by reflection, each on the class or superclass that declares it.
        // A missing field, or a null link that makes getClass fail, throws to the caller.
        Object ad = ReflectUtils.getFieldValue(expressView, expressView.getClass(), StringDecryptor.decrypt(""));
        ad = ReflectUtils.getFieldValue(ad, ad.getClass(), StringDecryptor.decrypt(""));
        ad = ReflectUtils.getFieldValue(ad, ad.getClass().getSuperclass(), StringDecryptor.decrypt(""));
        ad = ReflectUtils.getFieldValue(ad, ad.getClass().getSuperclass(), StringDecryptor.decrypt(""));
        return (JSONObject) ad;
    }

    @Override
    public boolean isBiddingSupported() {
        return true;
    }

    @Override
    protected void reportBiddingEvent(String res, int eCPM) {
        // Logs the source type, position, reason and eCPM, then passes the given eCPM and reason
        // to the SDK's loss notice.
        if (expressView != null) {
            LogUtils.logd(logTag, StringDecryptor.decrypt("") + getAdSource().getSourceType() + StringDecryptor.decrypt("")
                    + positionId + StringDecryptor.decrypt("") + res + StringDecryptor.decrypt("") + eCPM);
            expressView.sendLossNotification(eCPM, 1, res);
        }
    }
}
