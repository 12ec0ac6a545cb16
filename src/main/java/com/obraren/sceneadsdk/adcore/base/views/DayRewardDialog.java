package com.obraren.sceneadsdk.adcore.base.views;

import unnamed.StringDecryptor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obraren.sceneadsdk.DefaultRewardView;
import com.obraren.sceneadsdk.DayRewardView;
import com.obraren.sceneadsdk.DialogCallback;
import com.obraren.sceneadsdk.DialogView;
import com.obraren.sceneadsdk.RewardGuideView;
import com.obraren.sceneadsdk.adcore.ad.reward_download.view.CustomDialog;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.utils.StatusBarUtil;

public class DayRewardDialog extends CustomDialog implements DialogCallback {

    private boolean mAutoPop;
    private AdModuleExcitationBean mBean;

    public DayRewardDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogView dialogView = createDialogView(mBean);
        setContentView(dialogView.getContentView());

        dialogView.bindData(mBean);

        applyFullScreen();
    }

    public void show(AdModuleExcitationBean bean) {
        show(bean, false);
    }

    public void show(AdModuleExcitationBean bean, boolean autoPop) {
        mBean = bean;
        mAutoPop = autoPop;
        super.show();
    }

    private DialogView createDialogView(AdModuleExcitationBean bean) {
        if (bean == null || bean.getUsableAwardCount() > 0) {
            return new DayRewardView(getContext(), null, this);
        } else if (bean.getBouncedStyle() == 1) {
            return new RewardGuideView(getContext(), null, this);
        } else {
            return new DefaultRewardView(getContext(), null, this);
        }
    }

    private void applyFullScreen() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = LinearLayout.LayoutParams.MATCH_PARENT;
        p.height = LinearLayout.LayoutParams.MATCH_PARENT;
        StatusBarUtil.translateDialog(dialogWindow);
        dialogWindow.setAttributes(p);
    }

    @Override
    public void requestClose() {
        dismiss();
    }

    @Override
    public boolean isAutoPop() {
        return mAutoPop;
    }

    @Override
    public void handleJump(String jumpLink) {
        if (TextUtils.isEmpty(jumpLink)) {
            return;
        }
        LaunchUtils.launch(getContext(), StatisticsManager.addEnterFromToLaunchParam(
                jumpLink, StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
    }

    @Override
    public void finishPage() {
        if (activity != null) {
            activity.finish();
        }
    }
}
