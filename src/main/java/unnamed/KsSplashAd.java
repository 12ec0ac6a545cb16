/*
 * Loads a splash-screen ad through the ad SDK and shows its view in the host's container, passing
 * SDK callbacks on to the shared AdEventListener. requestAd starts the load through runIfSdkReady,
 * and a successful load stores the ad in splashAd and reports onAdLoaded. showAd later builds the
 * ad's view into the container's ViewGroup, so it does nothing until a load has succeeded.
 * getAdInfo reads the first ad-info entry from the loaded ad's template by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;

public class KsSplashAd extends KsBiddingAdLoader {
    /**
     * Stays null until onSplashScreenAdLoad receives a non-null ad; showAd and getAdInfo both read
     * it.
     */
    private KsSplashScreenAd splashAd;

    public KsSplashAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdEventListener listener, AdContainer adContainer, String sessionId) {
        super(context, adSource, positionConfigItem, listener, adContainer, sessionId);
    }

    @Override
    public boolean isAvailable() {
        // Reports true whether or not an ad has loaded yet.
        return true ;
    }

    private void requestSplashAd() {

        // The outcome arrives through this listener, either as onError or as onSplashScreenAdLoad;
        // onRequestResult is ignored.
        KsAdSDK.getLoadManager().loadSplashScreenAd(buildSceneBuilder().build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("") + msg);
                // reset runs before the failure is passed on, and the code and message are joined
                // into one string for onError.
                reset();
                KsSplashAd.this.onError(code + StringDecryptor.decrypt("") + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                LogUtils.logi(logTag, StringDecryptor.decrypt("") + ksSplashScreenAd);
                // A null ad is treated as a load failure, so splashAd is only ever given a
                // non-null value.
                if(ksSplashScreenAd == null){
                    reset();
                    KsSplashAd.this.onError(StringDecryptor.decrypt(""));
                    return ;
                }

                splashAd = ksSplashScreenAd;
                if(listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    private void showSplashView(final Activity activity, ViewGroup viewGroup) {

        // The SDK's interaction events are mapped onto the listener: show start becomes
        // onAdShowed, a click becomes onAdClicked and a show error becomes onAdShowFailed.
        View splashView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if(listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdShowError(int code, String msg) {
                LogUtils.logi(logTag, StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("") + msg);
                if(listener != null) {
                    listener.onAdShowFailed();
                }
            }

            @Override
            public void onAdShowEnd() {
                LogUtils.logi(logTag, StringDecryptor.decrypt("") );

                if(listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdShowStart() {
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                if(listener != null) {
                    listener.onAdShowed();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            // A skip is reported as onAdClosed, the same event as a normal show end.
            @Override
            public void onSkippedAd() {
                LogUtils.logi(logTag, StringDecryptor.decrypt("") );
                if(listener != null) {
                    listener.onAdClosed();
                }
            }
        });

        // The view is added only when the SDK returns one, and any existing children of the
        // container are left in place.
        if(splashView != null){
            viewGroup.addView(splashView);
        }

    }

    @Override
    protected void showAd(Activity activity) {
        // Both a loaded ad and a container are required; if either is missing, the call returns
        // without showing or reporting anything.
        if(splashAd != null && container != null) {
            ViewGroup viewGroup = container.getAdContainer();
            if(viewGroup != null) {
                showSplashView(activity, viewGroup);
            }
        }
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // The ad template is held in a private field of the SDK's ad object, read by reflection
        Class<? extends KsSplashScreenAd> splashAdClass = splashAd.getClass();
        // If the ad's runtime class has no field with this name, getDeclaredField throws, and the
        // exception reaches the caller of getAdInfo.
        Field declaredField = splashAdClass.getDeclaredField(StringDecryptor.decrypt(""));
        declaredField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) declaredField.get(splashAd);
        if(adTemplate != null) {
            // Only the first entry is returned; an empty list gives null, just like a null
            // template.
            if (adTemplate.adInfoList.size() > 0) {
                return adTemplate.adInfoList.get(0);
            }
        }
        return null ;
    }

    @Override
    protected void requestAd() {

        // requestSplashAd is only called through runIfSdkReady.
        runIfSdkReady(() -> {
            requestSplashAd();
        });
    }
}
