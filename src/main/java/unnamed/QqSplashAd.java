/*
 * Adapts the com.qq.e splash SDK. requestAd builds a listener and fetches the ad without showing
 * it, passing 5000 and the bid token when one is present; showAd later displays the ad in the
 * container's view. The adLoaded flag decides whether a no-ad error counts as a show failure or a
 * load failure, and videoFinished keeps onVideoFinish to one call. The splashAd field is shared by
 * the bidding, show and reflection paths, and getBidResponse reaches a JSON bid response through a
 * chain of field reads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class QqSplashAd extends BaseGdtAdLoader {
    private SplashAD splashAd;
    private boolean videoFinished;
    private boolean adLoaded;

    public QqSplashAd(Context context,
                      AdSource source,
                      PositionConfigBean.PositionConfigItem sourceConfig,
                      AdEventListener adEventListener,
                      AdContainer container,
                      String adUnitId) {
        super(context, source, sourceConfig, adEventListener, container, adUnitId);
    }

    private void showSplashAd(Activity activity) {
        // The ad is shown only when the container and its view exist, the view is attached to a
        // window, and the activity is present and not finishing. Both this test and the next one
        // must pass.
        boolean isShowSplashAd = (container != null && container.getView() != null) && (activity != null && !activity.isFinishing());
        if (container == null || container.getView() == null || !container.getView().isAttachedToWindow() || !isShowSplashAd) {
            isShowSplashAd = false;
        } else {
            isShowSplashAd = true;
        }
        LogUtils.logi(logTag, StringDecryptor.decrypt("") + isShowSplashAd);
        if (isShowSplashAd) {
            splashAd.showAd(container.getView());
        } else {
            LogUtils.loge(null, StringDecryptor.decrypt(""));
            // When the view cannot be used, it reports show failure -500 and an error instead of
            // showing.
            notifyShowFailed(-500, StringDecryptor.decrypt(""));
            notifyError(StringDecryptor.decrypt(""));
        }
    }

    @Override
    protected void reportBiddingResult() {
        if (splashAd != null) {
            splashAd.sendWinNotification(winPrice);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        showSplashAd(activity);
    }

    // 逐层反射读取SDK内部字段，最后一层读取父类中的字段
    @Override
    protected JSONObject getBidResponse() throws Throwable {
        // Follows the same pattern as the interstitial chain: the first read is on the grandparent
        // of the splash class and the last on the parent of level4's class. A null anywhere in the
        // chain throws.
        Object level1 = ReflectUtils.getFieldValue(splashAd, splashAd.getClass().getSuperclass().getSuperclass(), StringDecryptor.decrypt(""));
        Object level2 = ReflectUtils.getFieldValue(level1, level1.getClass(), StringDecryptor.decrypt(""));
        Object level3 = ReflectUtils.getFieldValue(level2, level2.getClass(), StringDecryptor.decrypt(""));
        Object level4 = ReflectUtils.getFieldValue(level3, level3.getClass(), StringDecryptor.decrypt(""));
        Object result = ReflectUtils.getFieldValue(level4, level4.getClass().getSuperclass(), StringDecryptor.decrypt(""));
        return (JSONObject) result;
    }

    @Override
    protected void requestAd() {
        SplashADListener splashListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // The defaults of 500 and an empty message apply when the SDK passes no AdError.
                int err = 500;
                String msg = "";
                if (adError != null) {
                    err = adError.getErrorCode();
                    msg = adError.getErrorMsg();
                }
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + err + StringDecryptor.decrypt("") + msg);
                loaded = false;
                // After onADLoaded has run, the error counts as a show failure. Before that, it
                // sends a tracking request, reports a load error and then calls finishLoad, which
                // is the reverse of the interstitial's order.
                if (adLoaded) {
                    notifyShowFailed(err, msg);
                    notifyError(err + StringDecryptor.decrypt("") + msg);
                } else {
                    sendTrackingRequest("", 0, 3);
                    notifyLoadError(err + StringDecryptor.decrypt("") + msg);
                    finishLoad();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Fires onVideoFinish once, when 900 ms or less remain; ticks at 1900, 900 and 0
                // fire only at 900. With a null listener the flag stays false.
                if (millisUntilFinished <= 900 && listener != null && !videoFinished) {
                    LogUtils.logi(logTag, StringDecryptor.decrypt("") + millisUntilFinished);
                    listener.onVideoFinish();
                    videoFinished = true;
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onAdShowed();
                }
            }

            @Override
            public void onADExposure() {
                // Exposure is only logged here; onADPresent is what reports the show.
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // The price is reported before adLoaded is set and before the listener hears of
                // the load.
                reportPrice(splashAd.getECPM(), splashAd.getECPMLevel());
                adLoaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        };
        // A null or empty bidToken selects the constructor without a token.
        if (TextUtils.isEmpty(bidToken)) {
            splashAd = new SplashAD(context, getPosId(), splashListener, 5000);
        } else {
            splashAd = new SplashAD(context, getPosId(), splashListener, 5000, bidToken);
        }
        // Fetches without showing; showSplashAd displays the ad later.
        splashAd.fetchAdOnly();
    }

    @Override
    protected void reportBiddingEvent(String buyerId, int adPrice) {
        if (splashAd != null) {
            LogUtils.logd(logTag, StringDecryptor.decrypt("") + getSource().getSourceType() + StringDecryptor.decrypt("") + adUnitId + StringDecryptor.decrypt("") + buyerId + StringDecryptor.decrypt("") + adPrice);
            // The loss notification passes adPrice, a fixed 1 and buyerId; it is skipped when no
            // ad exists.
            splashAd.sendLossNotification(adPrice, 1, buyerId);
        }
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public boolean supportsPreload() {
        return true;
    }


}
