/*
 * A base Dialog that can inflate its own layout, keep a reference to its content view, and show or
 * hide a lazily created progress dialog. onStart and onStop keep a stopped flag, and isDestroy
 * reports it. showLoadingDialog checks that flag so the loading dialog is not opened while this
 * dialog is stopped. show and dismiss catch and log any exception instead of letting it reach the
 * caller.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import unnamed.StringDecryptor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.R;
import com.telmeno.core.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.utils.DialogUtils;

/**
 * 自定义基础dialog
 */
public class CustomDialog extends Dialog {

    private static final String TAG = StringDecryptor.decrypt("");

    protected View mView;
    protected Activity activity;
    private int layoutId;
    private boolean stopped;
    /**
     * 进度条 dialog
     */
    protected Dialog loadingDialog;


    public CustomDialog(Context context) {
        this(context, R.style.SceneSdkCustomDialog, 0);
    }

    public CustomDialog(Context context, int layoutId) {
        this(context, R.style.SceneSdkCustomDialog, layoutId);
    }

    public CustomDialog(Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        // The context must be an Activity; any other Context makes this cast throw a
        // ClassCastException.
        activity = (Activity) context;
        this.layoutId = layoutId;
    }

    /**
     * 创建弹窗
     */
    protected Dialog createDialog() {
        return DialogUtils.createProcessDialog(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A layoutId of 0, which the one-argument constructor passes, skips inflation. The
        // subclass then sets its content itself, and the setContentView(View) override still
        // records mView.
        if (layoutId > 0) {
            mView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            setContentView(mView);
        }
    }

    @Override
    protected void onStart() {
        stopped = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // Only the View overload records mView, so getContentView returns whatever view was last
        // set this way.
        mView = view;
    }

    public View getContentView() {
        return mView;
    }

    public void showLoadingDialog(){
        // Once onStop has run this returns early until the next onStart clears the flag.
        if (isDestroy()){
            return;
        }

        // The loading dialog is built on first use by createDialog, which subclasses may override,
        // and is then reused.
        if (loadingDialog == null){
            loadingDialog = createDialog();
        }

        if (!isLoadingDialogShow()){
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog(){
        // Safe to call before any loading dialog exists; it does nothing in that case.
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void show() {
        try {
            // Failures from the superclass show are only logged at debug level, so the dialog may
            // silently stay hidden.
            super.show();
        } catch (Exception e) {
            LogUtils.logd(TAG, e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Exception e){
            LogUtils.loge(TAG, e);
        }
    }

    /**
     * loading dialog 是否正在显示
     */
    protected boolean isLoadingDialogShow(){
        return loadingDialog != null && loadingDialog.isShowing();
    }

    protected boolean isDestroy(){
        return stopped;
    }

}
