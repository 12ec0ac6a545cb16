/*
 * Adapts a Kuaishou KsNativeAd to BaseNativeAd. The getters read title, description, icon, images,
 * source and interaction type straight from the wrapped mNativeAdObj. Registration hands clickable
 * views to the SDK, whose click and show callbacks are forwarded as notifyAdClick and
 * notifyAdShow. The single-view doRegister first checks by reflection whether BaseNativeAd
 * declares a (ViewGroup, List) method whose name comes from StringDecryptor; only when that lookup
 * fails does it wrap the view in a list and call the list overload here.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.InteractionType;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.kuaishoucore.R;

import java.util.ArrayList;
import java.util.List;

public class KuaishouNativeAd extends BaseNativeAd<KsNativeAd> {
    public KuaishouNativeAd(KsNativeAd nativeAd, AdEventListener requestListener) {
        super(nativeAd, requestListener);
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull View clickableView) {
        // Set to true only when the reflective lookup succeeds; that decides whether this method
        // registers anything itself.
        boolean hasMethod = false;
        String methodName = StringDecryptor.decrypt("");
        try {
            // getDeclaredMethod looks only at methods declared on BaseNativeAd itself, not
            // inherited ones; a miss throws NoSuchMethodException and leaves hasMethod false.
            BaseNativeAd.class.getDeclaredMethod(methodName, ViewGroup.class, List.class);
            hasMethod = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // When the method was found, nothing is registered here.
        if (!hasMethod) {
            LogUtils.logw(null, StringDecryptor.decrypt(""));
            // Wraps the single clickable view in a one-element list so the list-based registration
            // below handles both entry points.
            List<View> views = new ArrayList<>();
            views.add(clickableView);
            this.doRegister(container, views);
        }
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_kuaishow_ks_ad_tag;
    }


    @Override
    public String getBtnText() {
        // Falls back to a fixed label from StringDecryptor when the SDK gives a null or empty
        // action text.
        String btnText = mNativeAdObj.getActionDescription();
        if (TextUtils.isEmpty(btnText)) {
            btnText = StringDecryptor.decrypt("");
        }
        return btnText;
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Built lazily and cached, so the list reflects the ad's images at the first call only; a
        // null image list from the SDK yields an empty list, not null.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<KsImage> ksImages = mNativeAdObj.getImageList();
            if (ksImages != null) {
                for (KsImage ksImage : ksImages) {
                    mImageUrlList.add(ksImage.getImageUrl());
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getAdSource();
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getAppName();
    }

    @Override
    public boolean isIsApp() {
        // True only for download-type interactions; every other interaction type reports false.
        return mNativeAdObj.getInteractionType() == InteractionType.DOWNLOAD;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> clickableViews) {
        // Does nothing without a wrapped ad or at least one clickable view.
        if (mNativeAdObj != null && clickableViews != null && clickableViews.size() > 0) {
            // Derives a container when none is given: the first view if it is itself a ViewGroup,
            // otherwise its parent; with no parent, the container stays null.
            if (container == null) {
                View first = clickableViews.get(0);
                if (first instanceof ViewGroup) {
                    container = (ViewGroup) first;
                } else if (first.getParent() != null) {
                    container = (ViewGroup) first.getParent();
                } else {
                    container = null;
                }
            }
            mNativeAdObj.registerViewForInteraction(container, clickableViews, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    notifyAdClick();
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    notifyAdShow();
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });
        }
    }

    @Override
    public View getAdvancedView() {
        KSAdVideoPlayConfigImpl videoPlayConfig = new KSAdVideoPlayConfigImpl();
        // Video playback starts muted.
        videoPlayConfig.setVideoSoundEnable(false);
        return mNativeAdObj.getVideoView(ContextProvider.getContext(), videoPlayConfig);
    }

    @Override
    public void unRegisterView() {

    }

    @Override
    public String getSourceType() {
        // Returns a fixed source label from StringDecryptor, the same for every instance.
        return StringDecryptor.decrypt("");
    }
}
