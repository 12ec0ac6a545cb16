/*
 * Loads one native ad through the SDK load manager for a bidding-loader base class. The first
 * result is wrapped together with the event listener in a KsNativeAdWrapper stored in adWrapper,
 * and display is left to the base's showAdInternal. The request waits on runIfSdkReady. An error,
 * an empty list or a null first ad resets state and reports failure; otherwise onAdLoaded fires.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsNativeAdLoader extends KsBiddingAdLoader {

    private KsNativeAd nativeAd;

    public KsNativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdEventListener listener, AdContainer container, String sessionId) {
        super(context, adSource, positionConfigItem, listener, container, sessionId);
    }

    private void loadNativeAd() {
        KsScene scene = buildSceneBuilder().build();
        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        ksLoadManager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Only fixed text is logged here; the code and message go into the failure
                // notification instead.
                LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                resetState();
                notifyLoadFailed(code + StringDecryptor.decrypt("") + msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    resetState();
                    notifyLoadFailed(StringDecryptor.decrypt(""));
                    return;
                }
                nativeAd = list.get(0);
                // adWrapper is set before onAdLoaded, so a show started from the listener finds
                // the wrapper ready.
                adWrapper = new KsNativeAdWrapper(nativeAd, listener);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void renderAd(Activity activity) {
        // The activity argument is not used; display depends entirely on what showAdInternal does
        // with adWrapper.
        showAdInternal();
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // Reads a private field of the SDK ad object by reflection. A null nativeAd or a missing
        // field throws to the caller.
        Field infoField = nativeAd.getClass().getDeclaredField(StringDecryptor.decrypt(""));
        infoField.setAccessible(true);
        return (AdInfo) infoField.get(nativeAd);
    }

    @Override
    protected void startLoad() {
        runIfSdkReady(this::loadNativeAd);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
