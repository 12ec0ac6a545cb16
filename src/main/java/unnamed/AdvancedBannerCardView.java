/*
 * Binds one native banner ad style to the views of its layout. Each getter looks its view up by id
 * in adView, so every call runs findViewById again. The text setters skip null or empty input and
 * missing views, leaving the layout's own text in place. The two link binders turn a link into a
 * tappable label that passes a built action string to AdRouter. getClickableViews gathers the
 * button, banner area, icon and text views, and initBannerRender attaches an AdvancedBannerRender
 * to the banner container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

import java.util.ArrayList;
import java.util.List;

public class AdvancedBannerCardView extends BaseAdView {

    public AdvancedBannerCardView(Context context, ViewGroup parent) {
        super(context, parent);
    }


    public View getAppAuthorNameView() {
        return adView.findViewById(R.id.sceneadsdk_default_ad_app_author_name);
    }

    public View getAppVersionNameView() {
        return adView.findViewById(R.id.sceneadsdk_app_version_name);
    }

    public void setAppAuthorName(String authorName) {
        if (getAppAuthorNameView() != null && !StringUtils.isEmpty(authorName)) {
            ((TextView)getAppAuthorNameView()).setText(authorName);
        }
    }

    /**
     * Does nothing for a null or empty link. Unlike the setters, this uses the label view without
     * a null check, so the layout must define it whenever a link is given. On click, the link is
     * placed between two fixed pieces and the whole string goes to AdRouter.dispatchAction with
     * the ad view's context.
     */
    public void bindPermissionsLink(String permissionsLink) {
        if (!StringUtils.isEmpty(permissionsLink)) {
            TextView permissionLinkView = adView.findViewById(R.id.sceneadsdk_default_ad_app_permissions);
            permissionLinkView.setText(StringDecryptor.decrypt(""));
            permissionLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdRouter.dispatchAction(adView.getContext(),
                            StringDecryptor.decrypt("") + permissionsLink
                            + StringDecryptor.decrypt(""));
                }
            });
        }
    }

    /**
     * Same flow as bindPermissionsLink, but for the policy label and link; the local variable name
     * is reused from there.
     */
    public void bindPolicyLink(String policyLink) {
        if (!StringUtils.isEmpty(policyLink)) {
            TextView permissionLinkView = adView.findViewById(R.id.sceneadsdk_default_ad_app_policy);
            permissionLinkView.setText(StringDecryptor.decrypt(""));
            permissionLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdRouter.dispatchAction(adView.getContext(),
                            StringDecryptor.decrypt("") + policyLink
                            + StringDecryptor.decrypt(""));
                }
            });
        }
    }

    public void setAppVersionName(String appVersionName) {
        if (getAppVersionNameView() != null && !StringUtils.isEmpty(appVersionName)) {
            ((TextView)getAppVersionNameView()).setText(appVersionName);
        }
    }

    /**
     * Taps are routed through the same view that getDefaultButton returns.
     */
    @NonNull
    @Override
    public View getClickableView() {
        return getDefaultButton();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_29;
    }

    @Override
    public TextView getDefaultButton() {
        return (TextView)adView.findViewById(R.id.default_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup)adView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public View getCloseButton() {
        return adView.findViewById(R.id.close_btn);
    }

    @Override
    public TextView getTitleView() {
        return (TextView)adView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public ImageView getAdTagView() {
        return (ImageView)adView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getSubtitleView() {
        return (TextView)adView.findViewById(R.id.ad_subtitle);
    }

    /**
     * The list keeps the order of these calls. getClickableView returns the same button as
     * getDefaultButton, so that view is passed to addClickableView twice.
     */
    @Override
    protected List<View> getClickableViews() {
        ArrayList<View> clickViews = new ArrayList<>();
        addClickableView(clickViews, getDefaultButton());
        addClickableView(clickViews, getBannerContainer());
        addClickableView(clickViews, getIconView());
        addClickableView(clickViews, getTitleView());
        addClickableView(clickViews, getSubtitleView());
        addClickableView(clickViews, getClickableView());
        addClickableView(clickViews, getAppVersionNameView());
        addClickableView(clickViews, getAppAuthorNameView());
        return clickViews;
    }


    @Override
    public ImageView getIconView() {
        return (ImageView)adView.findViewById(R.id.ad_icon);
    }

    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
        return (ViewGroup) adView.findViewById(R.id.fl_shake_group);
    }


    /**
     * Builds the renderer over the advanced_view_container view, so the layout must already be
     * inflated into adView when this runs.
     */
    @Override
    protected void initBannerRender() {
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
    }

    /**
     * This style has no main image, so callers always get null here.
     */
    @Override
    public ImageView getMainImageView() {
        return null;
    }
}
