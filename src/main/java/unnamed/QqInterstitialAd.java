/*
 * Adapts the com.qq.e unified interstitial ad to the BaseGdtAdLoader flow. requestAd needs an
 * Activity; it builds the listener, creates the ad with or without a bid token, applies the video
 * option and starts loading. Callbacks turn SDK events into price reports, the loaded flag and
 * AdEventListener calls. The interstitialAd field is shared: the win, loss, show and destroy paths
 * check it for null, and getBidResponse reads a JSON bid response out of it by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class QqInterstitialAd extends BaseGdtAdLoader {

    private UnifiedInterstitialAD interstitialAd;

    public QqInterstitialAd(Context context,
                            AdSource source,
                            PositionConfigBean.PositionConfigItem sourceConfig,
                            AdEventListener adEventListener,
                            AdContainer container,
                            String pageKey) {
        super(context, source, sourceConfig, adEventListener, container, pageKey);
    }

    /**
     * Mode 0 leaves the SDK default. Mode 1 mutes both autoplay and the detail page, and any other
     * non-zero mode plays both with sound.
     */
    private void applyVideoOption() {
        if (interstitialAd != null && videoOptionMode != 0) {
            boolean isMuted = videoOptionMode == 1;
            VideoOption option = new VideoOption.Builder().setAutoPlayMuted(isMuted).setDetailPageMuted(isMuted).build();
            interstitialAd.setVideoOption(option);
        }
    }


    @Override
    protected void reportBiddingResult() {
        if (interstitialAd != null) {
            // Sends the win notification using winPrice from the base class; this is skipped when
            // no ad exists.
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    // 逐层反射读取SDK内部字段，最后一层读取父类中的字段
    @Override
    protected JSONObject getBidResponse() throws Throwable {
        Object level1 = ReflectUtils.getFieldValue(interstitialAd, interstitialAd.getClass().getSuperclass().getSuperclass(), StringDecryptor.decrypt(""));
        Object level2 = ReflectUtils.getFieldValue(level1, level1.getClass(), StringDecryptor.decrypt(""));
        Object level3 = ReflectUtils.getFieldValue(level2, level2.getClass(), StringDecryptor.decrypt(""));
        Object level4 = ReflectUtils.getFieldValue(level3, level3.getClass(), StringDecryptor.decrypt(""));
        Object level5 = ReflectUtils.getFieldValue(level4, level4.getClass(), StringDecryptor.decrypt(""));
        Object level6 = ReflectUtils.getFieldValue(level5, level5.getClass(), StringDecryptor.decrypt(""));
        Object result = ReflectUtils.getFieldValue(level6, level6.getClass().getSuperclass(), StringDecryptor.decrypt(""));
        return (JSONObject) result;
    }

    @Override
    protected void showAd(Activity activity) {
        if (interstitialAd != null) {
            applyVideoOption();
            interstitialAd.show(activity);
        }
    }

    @Override
    protected void requestAd() {
        // Without an activity the load ends at once: finishLoad runs before notifyLoadError, and a
        // toast is shown only when ContextProvider enables toasts.
        if (activity == null) {
            String msg = StringDecryptor.decrypt("");
            LogUtils.logi(logTag, msg);
            finishLoad();
            notifyLoadError(msg);
            if (ContextProvider.getInstance().isToastEnabled()) {
                Toast.makeText(context, StringDecryptor.decrypt("") + sourceName + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedInterstitialADListener interstitialListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                // The price is reported before loaded is set and before onAdLoaded, so it is
                // recorded by the time listeners see the load.
                reportPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(logTag, StringDecryptor.decrypt("") + adError.getErrorMsg());
                // Sends a tracking request with fixed arguments, then ends the load before
                // reporting the error code and message.
                sendTrackingRequest("", 0, 3);
                finishLoad();
                notifyLoadError(adError.getErrorCode() + StringDecryptor.decrypt("") + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };

        // TextUtils.isEmpty is true for null or empty, which selects the plain constructor;
        // otherwise the token is passed with a null fourth argument.
        if (TextUtils.isEmpty(bidToken)) {
            interstitialAd = new UnifiedInterstitialAD(activity, adUnitId, interstitialListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, adUnitId, interstitialListener, null, bidToken);
        }
        // The video option is applied before loadAD, and showAd applies it again before showing.
        applyVideoOption();
        interstitialAd.loadAD();
    }

    @Override
    protected void reportBiddingEvent(String buyerId, int adPrice) {
        if (interstitialAd != null) {
            LogUtils.logd(logTag, StringDecryptor.decrypt("") + getSource().getSourceType() + StringDecryptor.decrypt("") + adUnitId + StringDecryptor.decrypt("") + buyerId + StringDecryptor.decrypt("") + adPrice);
            // The loss notification passes adPrice, a fixed 1 and buyerId; it is skipped when no
            // ad exists.
            interstitialAd.sendLossNotification(adPrice, 1, buyerId);
        }
    }


    @Override
    public boolean supportsPreload() {
        // Always true for this loader.
        return true;
    }
}
