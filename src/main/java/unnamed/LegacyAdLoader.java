/*
 * Deprecated loader that never preloads and shows its ad by making the container view visible. A
 * load timeout becomes a failure with code -100 before the shared failure handling runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;

import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class LegacyAdLoader extends AdLoader {

    private final AtomicBoolean mIsLoading = new AtomicBoolean(false);


    public LegacyAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                          AdEventListener listener, AdContainer adContainer, String placementId) {
        super(context, adSource, positionConfigItem, listener, adContainer, placementId);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void onShow(Activity activity) {
        // Expects adContainer and its container view to be non-null by the time the ad is shown.
        adContainer.getContainerView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLoadTimeout() {
        // The code and message are recorded first, then the base failure path is triggered.
        setLoadFailure(-100, StringDecryptor.decrypt(""));
        handleLoadFailure();
    }

    @Override
    public boolean isPreloadEnabled() {
        return false;
    }
}
