/*
 * Reward-complete page that fills its title, coin and reward texts from an AdModuleExcitationBean
 * and handles two taps, close and the recommendation image. bindData prefers the bean's custom
 * text lines and otherwise formats the user coin and total award with the channel; the custom
 * lines are cleared after use. Tapping the image follows the bean's recommend protocol through the
 * callback, closes the page and reports a statistics event with module, scene and banner details.
 * The callback comes from RewardHolderBase and may be null, so each use checks it first.
 */
package com.telmeno.core;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.statistics.StatisticsManager;

import java.util.HashMap;

import unnamed.AdChannelUtil;
import unnamed.StringDecryptor;

public class DayRewardCompleteView extends RewardHolderBase implements View.OnClickListener {
    private final ImageView recImage;
    private final TextView titleView;
    private final TextView coinView;
    private final TextView rewardView;
    private AdModuleExcitationBean moduleBean;

    public DayRewardCompleteView(Context ctx, ViewGroup container, RewardPageCallback callback) {
        super(ctx, container, callback);
        this.titleView = (TextView) findView(R.id.title);
        this.coinView = (TextView) findView(R.id.my_coin);
        this.rewardView = (TextView) findView(R.id.today_reward);
        // Click listeners go on the close button and the recommendation image, the only two ids
        // onClick handles.
        findView(R.id.close_btn).setOnClickListener(this);
        this.recImage = (ImageView) findView(R.id.rec_img);
        this.recImage.setOnClickListener(this);
    }


    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_complete_layout_2;
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        // A null bean leaves the views and the previously stored moduleBean unchanged.
        if (bean == null) {
            return;
        }
        this.moduleBean = bean;
        this.titleView.setText(String.format(StringDecryptor.decrypt(""), this.moduleBean.getModuleName()));
        // With no custom first line, both texts are built from format strings with the channel and
        // the bean's coin and award values.
        if (TextUtils.isEmpty(this.moduleBean.getTextLine1())) {
            this.coinView.setText(String.format(StringDecryptor.decrypt(""), AdChannelUtil.getChannel(), bean.getUserCoin()));
            this.rewardView.setText(String.format(StringDecryptor.decrypt(""), bean.getTotalAward(), AdChannelUtil.getChannel()));
        } else {
            this.coinView.setText(this.moduleBean.getTextLine1());
            this.coinView.setTextColor(Color.WHITE);
            // With an empty second line, the reward text keeps whatever it showed before.
            if (!TextUtils.isEmpty(this.moduleBean.getTextLine2())) {
                this.rewardView.setText(this.moduleBean.getTextLine2());
            }
            // The custom lines are blanked on the bean after display, so binding the same bean
            // again falls back to the formatted coin and reward texts.
            this.moduleBean.setTextLine1("");
            this.moduleBean.setTextLine2("");
        }
        // Without a banner URL the image view keeps its current content.
        if (!TextUtils.isEmpty(bean.getQuitBannerImgUrl())) {
            ImageLoader.getInstance().displayImage(bean.getQuitBannerImgUrl(), this.recImage, ImageOptionUtils.getDefaultOption());
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.close_btn) {
            if (callback != null) {
                callback.requestClose();
            }
        } else if (vid == R.id.rec_img) {
            Context ctx = v.getContext();
            String scene = StringDecryptor.decrypt("");
            onRecClick(ctx, scene);
        }
    }

    /**
     * Order is jump, then close, then report; with no callback nothing happens, not even the
     * report.
     */
    private void onRecClick(Context ctx, String scene) {
        if (callback == null) {
            return;
        }
        if (moduleBean != null) {
            // An empty recommend protocol skips the jump, but the page still closes and the tap is
            // still reported.
            if (!TextUtils.isEmpty(moduleBean.getRecommendProtocol())) {
                callback.handleJump(moduleBean.getRecommendProtocol());
            }
        }
        callback.requestClose();
        if (this.moduleBean != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            String moduleName = moduleBean.getModuleName();
            params.put(StringDecryptor.decrypt(""), moduleName);
            params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // The auto-pop flag picks one of two strings for the report.
            String autoPop = StringDecryptor.decrypt(callback.isAutoPop() ?  "" : "");
            params.put(StringDecryptor.decrypt(""), autoPop);
            params.put(StringDecryptor.decrypt(""), scene);
            String recommendModuleName = moduleBean.getRecommendModuleName();
            params.put(StringDecryptor.decrypt(""), recommendModuleName);
            String quitBannerImgName = moduleBean.getQuitBannerImgName();
            params.put(StringDecryptor.decrypt(""), quitBannerImgName);
            StatisticsManager.getIns(ctx).doStatistics(StringDecryptor.decrypt(""), params);
        }
    }
}
