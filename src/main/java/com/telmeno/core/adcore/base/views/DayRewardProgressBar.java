/*
 * Horizontal ProgressBar whose two-argument setProgress sets the maximum to total and the progress
 * to today.
 */
package com.telmeno.core.adcore.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar of the reward earned today out of the day's total.
 */
public class DayRewardProgressBar extends ProgressBar {

    public DayRewardProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * setMax must come first, or today is clamped to the old max; for total 10 and today 4 the bar
     * shows 40%.
     */
    public void setProgress(int total, int today) {
        setMax(total);
        setProgress(today);
    }
}
