/*
 * Loads a banner through the ad SDK into a UnifiedBannerView, reports its price, and adds it to
 * the container's banner slot on show. loadAd needs an activity: without one it fails at once,
 * with a toast in debug mode. Otherwise its listener forwards receive, exposure, click and close
 * to adListener, and onNoAD reports failure at most once. For bidding, reportBiddingResult sends a
 * win notice with winPrice and reportBiddingEvent sends a loss notice with the winner's source and
 * price; both do nothing while no view exists. destroy releases the view, and showAd binds that
 * destroy to the container.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.adcore.ad.controller.ViewDestroyBinder;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class UnifiedBannerAdapter extends BaseGdtAdLoader {

    /**
     * Created anew on each loadAd that has an activity and null before then; getExtraInfo needs it
     * to be set.
     */
    private UnifiedBannerView bannerView;
    /**
     * Once set it stays set in this class, so onNoAD reports a failure only once per adapter.
     */
    private boolean errorReported;

    public UnifiedBannerAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionItem, AdEventListener adListener, AdContainer adContainer, String slot) {
        super(context, adSource, positionItem, adListener, adContainer, slot);
    }


    @Override
    protected void reportBiddingResult() {
        if (bannerView != null) bannerView.sendWinNotification(winPrice);
    }

    @Override
    public void destroy() {
        // The base class is destroyed first, then the view.
        super.destroy();
        LogUtils.logi(null, StringDecryptor.decrypt(""));
        if (bannerView != null)
            bannerView.destroy();
    }

    @Override
    protected JSONObject getExtraInfo() throws Throwable{
        // 通过反射逐层读取 SDK 内部对象，取出附加信息
        Object bannerView = ReflectUtils.getFieldValue(this.bannerView, this.bannerView.getClass(), StringDecryptor.decrypt(""));
        // The field is looked up two levels up the class hierarchy, on the grandparent of the
        // runtime class.
        Object UnifiedBannerViewDelegate = ReflectUtils.getFieldValue(bannerView, bannerView.getClass().getSuperclass().getSuperclass(), StringDecryptor.decrypt(""));
        Object POFactory = ReflectUtils.getFieldValue(UnifiedBannerViewDelegate, UnifiedBannerViewDelegate.getClass(), StringDecryptor.decrypt(""));
        Object specPOFactory = ReflectUtils.getFieldValue(POFactory, POFactory.getClass(), StringDecryptor.decrypt(""));
        Object POHelper = ReflectUtils.getFieldValue(specPOFactory, specPOFactory.getClass().getSuperclass(), StringDecryptor.decrypt(""));
        Object POSpec = ReflectUtils.getFieldValue(POHelper, POHelper.getClass(), StringDecryptor.decrypt(""));
        Object VADINGData = ReflectUtils.getFieldValue(POSpec, POSpec.getClass(), StringDecryptor.decrypt(""));
        Object adPkgData = ReflectUtils.getFieldValue(VADINGData, VADINGData.getClass(), StringDecryptor.decrypt(""));
        Object dataInfo = ReflectUtils.getFieldValue(adPkgData, adPkgData.getClass().getSuperclass(), StringDecryptor.decrypt(""));
        return (JSONObject) ReflectUtils.getFieldValue(dataInfo, dataInfo.getClass().getSuperclass(), StringDecryptor.decrypt(""));
    }

    @Override
    protected void showAd(Activity activity) {
        // Requiring no parent keeps the view from being added twice, since an Android view that
        // already has a parent cannot be added again.
        if(bannerView != null && adContainer != null && adContainer.getBannerContainer() != null && bannerView.getParent() == null) {
            adContainer.getBannerContainer().addView(bannerView);
            ViewDestroyBinder.bindDestroy(adContainer.getBannerContainer(), bannerView, this::destroy);
        }
    }

    @Override
    protected void loadAd() {
        // The banner view is built with the activity, so without one the load fails at once.
        if (activity == null) {
            String msg = StringDecryptor.decrypt("");
            LogUtils.logi(logTag, msg);
            markLoadFinished();
            notifyLoadFailed(msg);
            // The toast appears only in debug mode; the failure is reported either way.
            if (ContextProvider.getInstance().isDebugMode()) {
                Toast.makeText(context, StringDecryptor.decrypt("") + slotName + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedBannerADListener listener = new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // The price is read from the view and reported before adListener hears onAdLoaded.
                reportPrice(bannerView.getECPM(), bannerView.getECPMLevel());
                if(adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                if(adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClosed() {
                if(adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                if(adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(logTag, StringDecryptor.decrypt("")
                        + adError.getErrorCode());
                // Guarded by errorReported: the first onNoAD sends a tracking request, marks the
                // load finished and notifies failure, and any later call only logs.
                if(!errorReported) {
                    sendTrackingRequest("", 0, 3);
                    markLoadFinished();
                    notifyLoadFailed(adError.getErrorCode() + StringDecryptor.decrypt("") + adError.getErrorMsg());
                    errorReported = true;
                }
            }
        };
        // Without a bid token the view uses the plain constructor; otherwise the token goes to the
        // five-argument one, with null in fourth place.
        if(TextUtils.isEmpty(bidToken)) {
            bannerView = new UnifiedBannerView(activity, codeId, listener);
        } else {
            bannerView = new UnifiedBannerView(activity, codeId, listener, null, bidToken);
        }
        bannerView.setRefresh(0);
        bannerView.loadAD();
    }

    @Override
    protected void reportBiddingEvent(String winnerSource, int winnerPrice) {
        if (bannerView != null) {
            LogUtils.logd(logTag, StringDecryptor.decrypt("")
                    + getAdSource().getSourceType() + StringDecryptor.decrypt("")+ codeId
                            + StringDecryptor.decrypt("")
                    + winnerSource + StringDecryptor.decrypt("")
                    + winnerPrice);
            // The loss notice is sent with the winner's price, the value 1 and the winner's
            // source.
            bannerView.sendLossNotification(winnerPrice, 1, winnerSource);

        }
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }
}
