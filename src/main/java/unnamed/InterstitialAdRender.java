/*
 * Interstitial ad view that starts its animations as soon as it is built: the light background
 * spins and the ad button pulses, both repeating without end. The button found in the constructor
 * is kept in mAdButton and used as the clickable view. A nested CountdownUpdater writes the
 * remaining time into the countdown text and hides that text once the time drops below zero.
 * Title, default button and main image are not part of this layout, so their getters return null.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;
import com.telmeno.core.TextViewBase;

/**
 * 可交互广告渲染View：旋转光效背景与缩放按钮
 */
public class InterstitialAdRender extends BaseInteractionView {

    private TextView mAdButton;


    public InterstitialAdRender(Context context, ViewGroup parent) {
        super(context, parent);
        View mLightBg = adView.findViewById(R.id.light_bg);
        if (mLightBg != null) {
            // One full turn around the view's center every 3000 ms, repeated indefinitely at
            // constant speed.
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(3000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            mLightBg.startAnimation(animation);
        }
        mAdButton = (TextView) adView.findViewById(R.id.ad_btn);
        if (mAdButton != null) {
            // Grows from 70% to 105% of the view's size around its center in 200 ms. REVERSE then
            // plays it backwards, so one full pulse takes 400 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.05f, 0.7f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleAnimation.setDuration(200);
            mAdButton.setAnimation(scaleAnimation);
            scaleAnimation.start();
        }
    }

    @Override
    protected void initCountdown() {
        bindCountdown(new CountdownUpdater(getCountdownView()));
    }

    /**
     * On each tick, the remaining time is formatted into a pattern and the result is rendered as
     * HTML, so the pattern may carry markup.
     */
    public static class CountdownUpdater extends TextViewBase {

        CountdownUpdater(TextView countdownView){
            super(countdownView);
        }

        @Override
        public void onTick(int remainTime) {
            TextView countdownView = getTextView();
            if(null != countdownView){
                String timeTickPattern = StringDecryptor.decrypt("");
                countdownView.setText(Html.fromHtml(String.format(timeTickPattern, remainTime)));
            }
            // A negative remaining time still updates the text first and then hides the view; a
            // value of zero leaves the view shown.
            if (remainTime < 0) {
                ViewUtils.hide(countdownView);
            }
        }
    }


    @Override
    @NonNull
    public View getClickableView(){
        return mAdButton;
    }


    @Override
    public TextView getCountdownView() {
        return (TextView)adView.findViewById(R.id.countdown_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_7;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup) adView.findViewById(R.id.banner_container);
    }

    @Override
    public View getCloseButton() {
        return adView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return (ImageView)adView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public TextView getSubtitleView() {
        return (TextView)adView.findViewById(R.id.ad_des);
    }

    @Override
    protected int getStyleType() {
        return 1;
    }

    @Override
    public TextView getDefaultButton() {
        return null;
    }

    @Override
    public ImageView getMainImageView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

}
