/*
 * Reward-page view holder that shows the module's award counts, the remaining award count, the
 * user's coins and a progress bar for one module. bindData stores the bean and fills each view.
 * onClick closes the page through the callback, and the continue button also logs a statistics
 * event built from the stored bean.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmeno.core.adcore.base.views.DayRewardProgressBar;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Locale;

import unnamed.AdChannelUtil;
import unnamed.StringDecryptor;

public class DayRewardIncompleteHolder extends RewardHolderBase implements View.OnClickListener {
    private TextView playTimeTv;
    private DayRewardProgressBar rewardProgressBar;
    private final TextView remainingTimeTv;
    private final TextView totalCoinTv;
    private final TextView titleTv;
    private AdModuleExcitationBean excitationBean;

    public DayRewardIncompleteHolder(Context context, ViewGroup container, RewardPageCallback listener) {
        super(context, container, listener);
        playTimeTv = (TextView) findView(R.id.play_time_tv);
        rewardProgressBar = (DayRewardProgressBar) findView(R.id.reward_progress);
        remainingTimeTv = (TextView) findView(R.id.remaing_time_tv);
        totalCoinTv = (TextView) findView(R.id.total_coin_tv);
        titleTv = (TextView) findView(R.id.title);
        findView(R.id.continue_play_btn).setOnClickListener(this);
        findView(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        // The bean is stored before the null check, so binding null clears it, and continue clicks
        // then log no event.
        excitationBean = bean;
        if (bean == null){
            return;
        }
        if (playTimeTv != null){
            // Html.fromHtml renders the markup in the decrypted patterns. Locale.CHINESE fixes how
            // numbers are formatted, whatever the device locale.
            playTimeTv.setText(Html.fromHtml(String.format(Locale.CHINESE, StringDecryptor.decrypt(""),
                    bean.getModuleAction(), bean.getTotalAwardCount(), bean.getTotalAward(), AdChannelUtil.getChannel())));
        }

        if (remainingTimeTv != null){
            remainingTimeTv.setText(Html.fromHtml(String.format(Locale.CHINESE, StringDecryptor.decrypt(""),
                    bean.getUsableAwardCount())));
        }
        if (totalCoinTv != null){
            totalCoinTv.setText(String.format(StringDecryptor.decrypt(""), AdChannelUtil.getChannel(),  bean.getUserCoin()));
        }
        if (rewardProgressBar != null){
            // Progress is given as the total award and today's award; how the bar scales them is
            // left to DayRewardProgressBar.
            rewardProgressBar.setProgress(bean.getTotalAward(), bean.getTodayAward());
        }
        // titleTv is used without a null check, so the layout must contain the title view.
        titleTv.setText(String.format(StringDecryptor.decrypt(""), bean.getModuleName()));
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_no_complete_layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Continue closes through the callback only when there is one, but it logs its event
        // whenever a bean is bound, even with no callback.
        if (id == R.id.continue_play_btn){
            if (callback != null) {
                callback.requestClose();
            }
            if (excitationBean != null) {
                HashMap<String, String> params = new HashMap<>();
                String moduleName = excitationBean.getModuleName();
                params.put(StringDecryptor.decrypt(""), moduleName);
                params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                StatisticsManager.getIns(v.getContext()).doStatistics(StringDecryptor.decrypt(""), params);
            }

        }else if (id == R.id.close_btn){
            if (callback != null) {
                callback.requestClose();
            }
        }
    }
}
