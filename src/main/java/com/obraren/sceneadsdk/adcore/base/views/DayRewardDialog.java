/*
 * Shows a full-screen daily-reward dialog that the user cannot cancel, built from an
 * AdModuleExcitationBean. show stores the bean and the auto-pop flag, and only then calls the base
 * show. That triggers onStart, which picks a holder view from the bean, installs it, binds the
 * data and stretches the window. The dialog also serves as the holder's RewardPageCallback, so the
 * holder can close it, ask whether it auto-popped, open a jump link, or finish the host activity.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import unnamed.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telmeno.core.DayRewardCompleteHolder;
import com.telmeno.core.DayRewardIncompleteHolder;
import com.telmeno.core.RewardPageCallback;
import com.telmeno.core.RewardHolderBase;
import com.telmeno.core.DayRewardCompleteView;
import com.obraren.sceneadsdk.adcore.ad.reward_download.view.CustomDialog;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.statistics.StatisticsManager;
import unnamed.StatusBarUtil;

public class DayRewardDialog extends CustomDialog implements RewardPageCallback {

    private boolean mAutoPop;
    private AdModuleExcitationBean mBean;

    public DayRewardDialog(Context context) {
        super(context);
        // Back-press and outside touches do nothing, so the dialog only goes away when the holder
        // calls requestClose or finishPage.
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The holder is rebuilt on every start, so showing again with a different bean can switch
        // between the incomplete and complete layouts.
        RewardHolderBase dialogView = createDialogView(mBean);
        setContentView(dialogView.getContentView());

        dialogView.bindData(mBean);

        // This runs after setContentView so the window attributes apply to the installed content.
        applyFullScreen();
    }

    public void show(AdModuleExcitationBean bean) {
        show(bean, false);
    }

    public void show(AdModuleExcitationBean bean, boolean autoPop) {
        // Both fields must be set before super.show(), because onStart reads mBean while the base
        // show is running.
        mBean = bean;
        mAutoPop = autoPop;
        super.show();
    }

    private RewardHolderBase createDialogView(AdModuleExcitationBean bean) {
        // Layout choice, for example: a null bean or 3 usable awards gives the incomplete holder;
        // 0 awards with bouncedStyle 1 gives DayRewardCompleteView; 0 awards with any other style
        // gives DayRewardCompleteHolder.
        if (bean == null || bean.getUsableAwardCount() > 0) {
            return new DayRewardIncompleteHolder(getContext(), null, this);
        } else if (bean.getBouncedStyle() == 1) {
            return new DayRewardCompleteView(getContext(), null, this);
        } else {
            return new DayRewardCompleteHolder(getContext(), null, this);
        }
    }

    private void applyFullScreen() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = LinearLayout.LayoutParams.MATCH_PARENT;
        p.height = LinearLayout.LayoutParams.MATCH_PARENT;
        // The status bar is adjusted before setAttributes so the window takes both changes
        // together.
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
        // A null or empty link is ignored, so the holder can pass an absent link without a check
        // of its own.
        if (TextUtils.isEmpty(jumpLink)) {
            return;
        }
        // The link gets an enter-from parameter for statistics before launch, so the opened page
        // can be traced to this dialog.
        LaunchUtils.launch(getContext(), StatisticsManager.addEnterFromToLaunchParam(
                jumpLink, StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
    }

    @Override
    public void finishPage() {
        // The inherited activity reference may be null; in that case the call does nothing.
        if (activity != null) {
            activity.finish();
        }
    }
}
