/*
 * Reward-page view holder that shows award totals, the user's coins, a module title and a
 * recommended-module banner. The constructor looks up views in the layout named by getLayoutId and
 * routes the banner and three button clicks to onClick. bindData stores the bean and fills the
 * views. Clicks close the page through the callback. The earn-more and banner paths also jump to
 * the recommended module, and they and the continue path log a statistics event built from the
 * stored bean.
 */
package com.telmeno.core;

import android.content.Context;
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

public class DayRewardCompleteHolder extends RewardHolderBase implements View.OnClickListener {
    private final TextView totalAwardCoinTv;
    private final TextView totalCoinTv;
    private final ImageView bannerView;
    private final TextView titleView;
    private AdModuleExcitationBean excitationBean;

    public DayRewardCompleteHolder(Context context, ViewGroup container, RewardPageCallback callback) {
        super(context, container, callback);
        totalAwardCoinTv = (TextView) findView(R.id.total_award_coin_tv);
        totalCoinTv = (TextView) findView(R.id.total_coin_tv);
        bannerView = (ImageView) findView(R.id.banner);
        bannerView.setOnClickListener(this);
        findView(R.id.continue_btn).setOnClickListener(this);
        findView(R.id.earn_more_btn).setOnClickListener(this);
        findView(R.id.close_btn).setOnClickListener(this);
        titleView = (TextView) findView(R.id.title);
    }

    /**
     * The order matters here: the jump is requested first, then the page is closed and finished,
     * and the event is logged last. With no callback nothing happens, not even the event. When the
     * bean or its recommend protocol is missing, the jump is skipped but close and finish still
     * run.
     */
    private void jumpToRecommend(Context context, String from){
        if (callback != null) {
            if (excitationBean != null && !TextUtils.isEmpty(excitationBean.getRecommendProtocol())){
                callback.handleJump(excitationBean.getRecommendProtocol());
            }
            callback.requestClose();
            callback.finishPage();
            if (excitationBean != null) {
                HashMap<String, String> params = new HashMap<>();
                String moduleName = excitationBean.getModuleName();
                // The event records the current module, a fixed action value, a value chosen by
                // callback.isAutoPop(), the click source passed in as from, and the recommended
                // module's name.
                params.put(StringDecryptor.decrypt(""), moduleName);
                params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(callback.isAutoPop() ? "" : ""));
                params.put(StringDecryptor.decrypt(""), from);
                String otherModuleName = excitationBean.getRecommendModuleName();
                params.put(StringDecryptor.decrypt(""), otherModuleName);
                StatisticsManager.getIns(context).doStatistics(StringDecryptor.decrypt(""), params);
            }
        }
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        // A null bean leaves the views and the stored bean unchanged, so later clicks still use
        // the bean bound before.
        if (bean == null){
            return;
        }
        excitationBean = bean;
        if (totalAwardCoinTv != null){
            // Formats the total award together with the channel name into a decrypted pattern;
            // totalCoinTv below takes the same two kinds of value in the opposite order.
            totalAwardCoinTv.setText(String.format(StringDecryptor.decrypt(""), bean.getTotalAward(), AdChannelUtil.getChannel()));
        }
        if (bannerView != null) {
            ImageLoader.getInstance().displayImage(bean.getRecommendModuleBanner(), bannerView, ImageOptionUtils.getDefaultOption());
        }
        if (totalCoinTv != null){
            totalCoinTv.setText(String.format(StringDecryptor.decrypt(""), AdChannelUtil.getChannel(), bean.getUserCoin()));
        }
        // titleView is used without a null check, so the layout must contain the title view. The
        // bean was already checked above, so the module name is always taken from it.
        titleView.setText(String.format(StringDecryptor.decrypt(""),  excitationBean != null ? excitationBean.getModuleName() : ""));
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_complete_layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Continue only calls requestClose and does not finish the page as the recommend path
        // does. Its event logs a fixed source value in place of from and no recommended module
        // name.
        if (id == R.id.continue_btn){
            if (callback != null) {
                callback.requestClose();
                if (excitationBean != null) {
                    HashMap<String, String> params = new HashMap<>();
                    String moduleName = excitationBean.getModuleName();
                    params.put(StringDecryptor.decrypt(""), moduleName);
                    params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(callback.isAutoPop() ? "" : ""));
                    params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    StatisticsManager.getIns(v.getContext()).doStatistics(StringDecryptor.decrypt(""), params);
                }
            }
        }else if (id == R.id.earn_more_btn){
            // Earn-more and banner clicks share jumpToRecommend and differ only in the source
            // value that is logged.
            jumpToRecommend(v.getContext(), StringDecryptor.decrypt(""));
        }else if (id == R.id.banner){
            jumpToRecommend(v.getContext(), StringDecryptor.decrypt(""));
        }else if (id == R.id.close_btn){
            // Close logs no statistics event.
            if (callback != null) {
                callback.requestClose();
            }
        }
    }
}
