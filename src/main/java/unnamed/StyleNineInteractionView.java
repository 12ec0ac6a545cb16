/*
 * Interstitial template whose light view spins continuously and whose bottom button pulses. Each
 * view role the base class asks for maps to an id in this layout. bindData copies the ad's button
 * text into the bottom button after a substitution and after removing one trailing newline.
 * refreshCountdown installs a helper that shows either the remaining count or closing text. Most
 * views are looked up again on every getter call; the bottom button is looked up once in the
 * constructor.
 */
package unnamed;

import android.content.Context;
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
 * 带底部按钮动画的插屏模版交互view
 */

public class StyleNineInteractionView extends BaseInteractionView {

    /**
     * Looked up once; returned both as the button and as the bottom button.
     */
    private final TextView bottomButton;

    public StyleNineInteractionView(Context context, ViewGroup parent) {
        super(context, parent);
        // Relies on the base constructor having set rootView before this line runs.
        bottomButton = rootView.findViewById(R.id.bottom_btn);

        View lightView = rootView.findViewById(R.id.fo_light);
        //旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // One full turn every 6000 ms, repeated forever; the linear interpolator keeps the speed
        // even.
        rotateAnimation.setDuration(6000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        lightView.startAnimation(rotateAnimation);

        //底部按钮缩放动画
        ScaleAnimation buttonAnimation = new ScaleAnimation(0.9f, 1.05f, 0.9f, 1.05f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales between 90% and 105% around the centre. Each direction takes 200 ms and the
        // animation reverses on repeat, so one pulse out and back lasts 400 ms.
        buttonAnimation.setRepeatMode(Animation.REVERSE);
        buttonAnimation.setRepeatCount(Animation.INFINITE);
        buttonAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        buttonAnimation.setDuration(200);
        bottomButton.setAnimation(buttonAnimation);
        buttonAnimation.start();
    }

    @Override
    protected void refreshCountdown() {
        // A new helper is created on every refresh, bound to the countdown view found at that
        // moment.
        setCountdownHelper(new CountdownTextHelper(getCountdownText()));
    }

    @NonNull
    @Override
    public View getBottomButtonView() {
        return bottomButton;
    }

    @Override
    public TextView getCountdownText() {
        return rootView.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_9;
    }

    @Override
    public TextView getButton() {
        return bottomButton;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public void bindData(BaseNativeAd<?> nativeResponse) {
        super.bindData(nativeResponse);

        String text = nativeResponse.getBtnText();

        // Texts of two characters or fewer are left as the base bindData set them.
        if (bottomButton != null && text != null && text.length() > 2) {
            // getBtnText is called again here, so the value checked above is replaced by a fresh
            // call.
            text = nativeResponse.getBtnText().replaceAll(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // Only one trailing newline is removed: "Go\n\n" becomes "Go\n".
            if (text.lastIndexOf("\n") == text.length() - 1) {
                text = text.substring(0, text.length() - 1);
            }
            bottomButton.setText(text);
        }
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getSubTitleView() {
        return rootView.findViewById(R.id.sub_title);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.icon);
    }

    @Override
    public ImageView getExtraImageView() {
        // This style has no extra image or extra text view, so both getters return null.
        return null;
    }

    @Override
    public TextView getExtraTextView() {
        return null;
    }

    @Override
    protected int getStyleType() {
        return 1;
    }

    public static class CountdownTextHelper extends TextViewBase {

        CountdownTextHelper(TextView textView) {
            super(textView);
        }

        @Override
        public void updateCountdown(int process) {
            TextView mCountdownManager = getTextView();
            if (mCountdownManager == null) {
                return;
            }
            // Positive counts are formatted into a pattern; zero or a negative count shows fixed
            // text instead.
            if (process > 0) {
                mCountdownManager.setText(String.format(StringDecryptor.decrypt(""), process));
            } else {
                mCountdownManager.setText(StringDecryptor.decrypt(""));
            }
        }
    }

}
