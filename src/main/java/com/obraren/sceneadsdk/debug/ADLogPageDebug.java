/*
 * Shows a debug page with one switch per log category, and keeps the set of enabled categories in
 * SharedPreferences through SPUtils. Each toggle updates the stored set of enum names, then
 * rereads it through getEnabledLogConfigs and passes the result to LogManager. On first read,
 * getEnabledLogConfigs seeds and saves a default of three categories. The constructor ignores its
 * Activity, and the page is built on the application context.
 */
package com.obraren.sceneadsdk.debug;

import unnamed.StringDecryptor;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.debugtools.DebugPageManager;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemSwitchFac;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ADLogPageDebug {

    private static final String SP_FILE_NAME = StringDecryptor.decrypt("");
    private static final String KEY_ENABLED_LOGS = StringDecryptor.decrypt("");

    public ADLogPageDebug(Activity activity){

    }

    private DebugModelItem createLogSwitchItem(LogConfigE logConfigE) {
        return new DebugModelItemSwitchFac().createItem(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
            @Override
            public boolean defaultValue() {
                // The switch starts from LogManager's current state, not from the stored set.
                return LogManager.getInstance().isLogEnabled(logConfigE.getValue());
            }

            @Override
            public void onChangeValue(Context context, boolean enabled) {
                Set<String> strings = SPUtils.getInstance(StringDecryptor.decrypt("")).getStringSet(StringDecryptor.decrypt(""), null);
                if (strings == null) {
                    strings = new HashSet<>();
                }

                // The returned set is copied before editing, because Android forbids modifying the
                // instance SharedPreferences hands back.
                HashSet<String> enabledLogs = new HashSet<>(strings);
                if (enabled) {
                    // Stored by enum name(), which matches valueOf in getEnabledLogConfigs.
                    enabledLogs.add(logConfigE.name());
                } else {
                    enabledLogs.remove(logConfigE.name());
                }

                // The true flag commits synchronously, so the reread on the next line sees the new
                // set.
                SPUtils.getInstance(StringDecryptor.decrypt("")).put(StringDecryptor.decrypt(""), enabledLogs, true);

                LogManager.getInstance().setEnabledLogs(getEnabledLogConfigs());
            }

            @Override
            public String showTitle() {
                // The title shows the enum name and its description on two lines.
                return logConfigE.name() + "\n" + logConfigE.getDesc();
            }

            @Override
            public boolean canClick() {
                return true;
            }
        });

    }

    public static LogConfigE[] getEnabledLogConfigs() {
        Set<String> strings = SPUtils.getInstance(SP_FILE_NAME).getStringSet(KEY_ENABLED_LOGS, null);
        // A missing set means nothing has been saved yet.
        if (strings == null) {
            strings = new HashSet<>();
            strings.add(LogConfigE.USER_TAG.name());
            strings.add(LogConfigE.AD_LOAD.name());
            strings.add(LogConfigE.AD_SOURCE.name());
            // The default is saved so later reads and toggles start from the same three
            // categories.
            SPUtils.getInstance(SP_FILE_NAME).put(KEY_ENABLED_LOGS, strings, true);
        }

        ArrayList<LogConfigE> logConfigEList = new ArrayList<>();
        for (String string : strings) {
            LogConfigE tmpLogConfigE = null;

            try {
                // Names that no longer match an enum constant are dropped silently.
                tmpLogConfigE = LogConfigE.valueOf(string);
            } catch (IllegalArgumentException e) { }

            if (tmpLogConfigE != null) {
                logConfigEList.add(tmpLogConfigE);
            }
        }

        // Order follows HashSet iteration, not enum declaration order.
        return logConfigEList.toArray(new LogConfigE[]{});
    }

    void showDebugPage(){
        // Builds one model with fourteen switches, in the order they are appended; the page uses
        // the application context from Utils.getApp.
        DebugPageManager.with(Utils.getApp())
                .addDebugModel(DebugModel.newDebugModel(Utils.getApp(), StringDecryptor.decrypt(""))
                        .appendItem(createLogSwitchItem(LogConfigE.USER_TAG))
                        .appendItem(createLogSwitchItem(LogConfigE.AD_LOAD))
                        .appendItem(createLogSwitchItem(LogConfigE.HIGH_ECPM))
                        .appendItem(createLogSwitchItem(LogConfigE.AD_SOURCE))
                        .appendItem(createLogSwitchItem(LogConfigE.NET_REQUEST))
                        .appendItem(createLogSwitchItem(LogConfigE.AD_STATIST_LOG))
                        .appendItem(createLogSwitchItem(LogConfigE.AD_STAT_UPLOAD_TAG))
                        .appendItem(createLogSwitchItem(LogConfigE.RECORD_AD_SHOW_COUNT))
                        .appendItem(createLogSwitchItem(LogConfigE.INNER_SENSORS_DATA))
                        .appendItem(createLogSwitchItem(LogConfigE.WIND_CONTROL))
                        .appendItem(createLogSwitchItem(LogConfigE.PUSH))
                        .appendItem(createLogSwitchItem(LogConfigE.BEHAVIOR))
                        .appendItem(createLogSwitchItem(LogConfigE.PLUGIN))
                        .appendItem(createLogSwitchItem(LogConfigE.AD_LOADER_INTERCEPT))
                )
                .show();
    }
}
