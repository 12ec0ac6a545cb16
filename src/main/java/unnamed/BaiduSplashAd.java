/*
 * Wraps the Baidu splash SDK as an ECPM-aware loader. loadAd builds a request sized to the screen
 * in dp and creates the SplashAd with a listener that turns SDK callbacks into calls on the shared
 * AdEventListener. The splashAd field is shared by every method and stays null until loadAd runs,
 * so the bidding and destroy paths check it, while showAd relies on loadAd having run first. A
 * load is signalled on cache success, failure goes through notifyLoadError then finishLoad, and
 * presentation sends a bidding success.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;

public class BaiduSplashAd extends EcpmAwareAdLoader {

    private SplashAd splashAd;

    public BaiduSplashAd(Context context, AdSource adSource,
                                   PositionConfigBean.PositionConfigItem sourceConfig, AdEventListener listener, AdContainer container, String pageKey) {
        super(context, adSource, sourceConfig, listener, container, pageKey);

    }


    /**
     * The superclass handles the loss first; the SDK is then told of the loss with getEcpmFlag's
     * value. This is skipped when no ad was created.
     */
    @Override
    protected void reportBiddingFail(AdLoader winner) {
        super.reportBiddingFail(winner);
        if (splashAd != null) {
            String ecpm = getEcpmFlag();
            LogUtils.logd(logTag, StringDecryptor.decrypt("") + getSource().getSourceType() + StringDecryptor.decrypt("") + adUnitId + StringDecryptor.decrypt("") + ecpm);
            splashAd.biddingFail(ecpm);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    /**
     * With no container view it reports a show error and returns before touching splashAd.
     * Otherwise splashAd must already exist from loadAd.
     */
    @Override
    protected void showAd(Activity activity) {
        if (container.getView() == null) {
            LogUtils.loge(logTag, StringDecryptor.decrypt(""));
            notifyShowError(StringDecryptor.decrypt(""));
            return;
        }
        splashAd.show(container.getView());
    }

    @Override
    protected void loadAd() {
        // Both sizes come from the configuration in dp, not pixels; for example, a screen 1080 px
        // wide at density 3.0 gives about 360.
        int height = context.getResources().getConfiguration().screenHeightDp;
        int width = context.getResources().getConfiguration().screenWidthDp;
        RequestParameters.Builder reqBuilder = new RequestParameters.Builder()
                .setHeight(height)
                .setWidth(width)
                .addExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                .addExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                .addExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // The listener callbacks read this splashAd field, so they act on the instance assigned
        // here.
        splashAd = new SplashAd(context.getApplicationContext(), adUnitId, reqBuilder.build(), new SplashInteractionListener() {
            @Override
            public void onAdPresent() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onAdShowed();
                }
                // A bid win is reported at the ad's own ECPM level when the ad is presented, not
                // when it loads.
                if (splashAd != null) {
                    LogUtils.logd(logTag, StringDecryptor.decrypt("") + getSource().getSourceType() + StringDecryptor.decrypt("") + adUnitId + StringDecryptor.decrypt("") + splashAd.getECPMLevel());
                    splashAd.biddingSuccess(splashAd.getECPMLevel());
                }
            }

            @Override
            public void onAdFailed(String message) {
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + message);
                // The listener hears of the failure before finishLoad ends the load.
                notifyLoadError(message);
                finishLoad();
            }

            @Override
            public void onAdDismissed() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
            }

            // Loaded and cache-failed callbacks do nothing; a successful load is signalled only
            // from onAdCacheSuccess.
            @Override
            public void onADLoaded() {

            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onAdCacheSuccess() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                // When bidding, the SDK's ECPM level string goes through parseEcpm and reportEcpm
                // before onAdLoaded fires, so the price is recorded by the time the listener hears
                // of the load.
                if (isBidding()) {
                    double ecpm = parseEcpm(splashAd.getECPMLevel());
                    reportEcpm(ecpm);
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
        // Starts the request; every result comes back through the listener above.
        splashAd.load();

    }
}
