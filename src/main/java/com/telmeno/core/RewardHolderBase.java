/*
 * Base for reward panels: the constructor inflates the subclass's layout into a detached view and
 * keeps the callback for subclasses to call. bindData then fills that view from a module's reward
 * state.
 */
package com.telmeno.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmeno.core.base.beans.AdModuleExcitationBean;

/**
 * One panel of the day reward dialog: inflates its layout and hands its buttons' actions to the dialog.
 */
public abstract class RewardHolderBase {
    protected final RewardPageCallback callback;
    private final View contentView;

    public RewardHolderBase(Context context, ViewGroup container, RewardPageCallback callback) {
        this.callback = callback;
        // getLayoutId is called from this constructor, before subclass fields are set, so it must
        // return a constant; attachToRoot false leaves adding the view to the caller.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
    }

    abstract int getLayoutId();

    public abstract void bindData(AdModuleExcitationBean bean);

    public View getContentView() {
        return contentView;
    }

    protected View findView(int id) {
        return contentView.findViewById(id);
    }
}
