/*
 * Shows an integer percentage in the wrapped TextView through a format string, and calls
 * ViewUtils.reset on the view when the value is negative.
 */
package com.telmeno.core;

import android.widget.TextView;

import unnamed.ViewUtils;
import unnamed.StringDecryptor;

public class ProgressTextView extends TextViewBase {

    public ProgressTextView(TextView textView) {
        super(textView);
    }

    @Override
    public void setPercent(int percent) {
        TextView tv = getTextView();
        if (tv != null) {
            tv.setText(String.format(StringDecryptor.decrypt("FF1F"), percent));
        }
        if (percent < 0) {
            ViewUtils.reset(tv);
        }
    }
}
