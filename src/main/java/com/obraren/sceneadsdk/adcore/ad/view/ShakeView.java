/*
 * A layout that plays a Lottie animation while it is attached to a window and hides itself after
 * five seconds. onFinishInflate looks up the animation and title children and sets the animation.
 * onAttachedToWindow starts playback, schedules hideRunnable, and scales the animation once after
 * the first layout pass. onDetachedFromWindow cancels playback and the pending hide, so
 * hideRunnable does not run after the view leaves the window.
 */
package com.obraren.sceneadsdk.adcore.ad.view;

import unnamed.StringDecryptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.utils.thread.MainThreadHelper;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.utils.PxUtils;

/**
 * 摇摇手机动画展示View
 */
public class ShakeView extends LinearLayout {

    private LottieAnimationView lottieView;
    private TextView titleView;


    /**
     * No single-argument constructor is provided, so the view is meant to be created by layout
     * inflation.
     */
    public ShakeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // The inflated layout must contain both ids. Otherwise lottieView is null and the later
        // animation calls throw.
        lottieView = findViewById(R.id.lottie_anim_view);
        titleView = findViewById(R.id.tv_title);

        // 动画播放
        lottieView.setAnimation(StringDecryptor.decrypt(""));
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // The listener removes itself on its first callback, so scaling runs once per attach, with
        // the first measured size.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ShakeView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String message = StringDecryptor.decrypt("") + ShakeView.this.getMeasuredWidth() + StringDecryptor.decrypt("") + ShakeView.this.getMeasuredHeight();
                LogUtils.logd(StringDecryptor.decrypt(""), message);
                scaleToFit(ShakeView.this.getMeasuredWidth(), ShakeView.this.getMeasuredHeight());
            }
        });

        // Playback starts right away, and hideRunnable is posted on the main thread to stop it
        // after five seconds.
        lottieView.playAnimation();

        // 5秒停止动画播放
        MainThreadHelper.postDelayed(hideRunnable, 5 * 1000L);
    }

    /**
     * 会等比缩放至当前给定的宽高
     */
    private void scaleToFit(int width, int height) {
        // The reference size is 270 × 130 dp, converted to pixels for comparison with the measured
        // size.
        final int referWidth = PxUtils.dip2px(270);
        final int referHeight = PxUtils.dip2px(130);

        // 当前的宽高小于参考的宽高则处理缩放（只考虑缩小情况）
        if (width < referWidth || height < referHeight) {
            // 获取缩放比例
            float scaleX = (float) width / (float) referWidth;
            float scaleY = (float) height / (float) referHeight;
            // Taking the smaller ratio keeps the aspect ratio and never enlarges. For example, at
            // density 2 the reference is 540 × 260 px. A measured 405 × 300 gives scaleX 0.75 and
            // scaleY above 1, so scale is 0.75 and the animation becomes 405 × 195.
            float scale = Math.min(scaleX, scaleY);

            String message = StringDecryptor.decrypt("") + scaleX + StringDecryptor.decrypt("") + scaleY + StringDecryptor.decrypt("") + scale;
            LogUtils.logd(StringDecryptor.decrypt(""), message);

            ViewGroup.LayoutParams params = lottieView.getLayoutParams();
            // The cast truncates, so the result can be up to one pixel smaller than the exact
            // product.
            params.width = (int) (referWidth * scale);
            params.height = (int) (referHeight * scale);
            lottieView.setLayoutParams(params);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        lottieView.cancelAnimation();
        // Removing the callback keeps a pending hide from firing on a detached view.
        MainThreadHelper.removeCallbacks(hideRunnable);
    }

    /**
     * After this runs the view stays GONE. Attaching again does not restore visibility; it only
     * restarts the animation and the timer.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            lottieView.cancelAnimation();
            setVisibility(GONE);
        }
    };

}
