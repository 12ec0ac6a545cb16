/*
 * Groups the constant names used by web pages into nested interfaces: JS for method names, Key for
 * data keys, ParamsKey for parameter keys and TipType for integer codes. Every string value is
 * computed by StringDecryptor.decrypt when its nested interface is initialized. These strings are
 * therefore not compile-time constants and cannot serve as switch case labels.
 */
package com.telmeno.core.adcore.web;

import unnamed.StringDecryptor;

public interface IWebConsts {

    /**
     * Ten method-name strings, each a separate decrypt call resolved at first use of JS.
     */
    interface JS {
        String METHOD_GET_H5_DATA = StringDecryptor.decrypt("");
        String METHOD_REFRESH = StringDecryptor.decrypt("");
        String METHOD_ON_BACKPRESSED = StringDecryptor.decrypt("");
        String METHOD_ON_NOTIFY_WEB_MESSAGE = StringDecryptor.decrypt("");
        String METHOD_ON_RESUME = StringDecryptor.decrypt("");
        String METHOD_ON_PAUSE = StringDecryptor.decrypt("");
        String METHOD_HANDLE_EVENT = StringDecryptor.decrypt("");
        String METHOD_CLOSEAD = StringDecryptor.decrypt("");
        String METHOD_SDK_AD_LISTENER = StringDecryptor.decrypt("");
        String METHOD_AD_VIEW_LISTENER = StringDecryptor.decrypt("");

    }

    /**
     * Three data keys; as with the other groups, callers must read them at run time rather than
     * having them inlined.
     */
    interface Key {

        String KEY_PHEAD = StringDecryptor.decrypt("");
        String KEY_DATA = StringDecryptor.decrypt("");
        String KEY_AD_HEAD = StringDecryptor.decrypt("");
    }

    /**
     * Each key here is an independent decrypt call, so adding a key means adding one more
     * initializer; callers refer to the field names only.
     */
    interface ParamsKey {

        String TITLE = StringDecryptor.decrypt("");
        String URL = StringDecryptor.decrypt("");

        String WITHHEAD = StringDecryptor.decrypt("");
        String USEPOST = StringDecryptor.decrypt("");

        String SHOW_TOOLBAR = StringDecryptor.decrypt("");

        String BACK_LAUNCH_PARAMS = StringDecryptor.decrypt("");

        /**
         * 接管返回键
         */
        String TAKEOVER_BACK_PRESSED = StringDecryptor.decrypt("");

        String CALL_BACK_WHEN_RESUM_AND_PAUSE = StringDecryptor.decrypt("");

        /**
         * 页面是否全屏
         */
        String IS_FULL_SCREEN = StringDecryptor.decrypt("");

        String SHOW_TITLE = StringDecryptor.decrypt("");

        /**
         * 是否以POST方式传参
         */
        String POST_DATA = StringDecryptor.decrypt("");

        /**
         * 是否自身控制页面返回
         */
        String CONTROL_PAGE_BACK = StringDecryptor.decrypt("");

        /**
         * 跳转分享action
         */
        String SHARE_ACTION = StringDecryptor.decrypt("");


        String INJECT_JS = StringDecryptor.decrypt("");

        /**
         * 传递JSInterface
         */
        String INJECT_JSInterface = StringDecryptor.decrypt("");

        String IS_SHOW_PROGRESS_BAR = StringDecryptor.decrypt("");

        String WHEN_LOGIN_RELOAD_PAGE = StringDecryptor.decrypt("");

        String STYLE = StringDecryptor.decrypt("");

        String EXTRA_PARAM = StringDecryptor.decrypt("");

        String START_FROM = StringDecryptor.decrypt("");

        String AD_ID = StringDecryptor.decrypt("");

        /**
         * Four keys that group appearance options for the action bar and status bar.
         */
        String ACTIONBAR_COLOR = StringDecryptor.decrypt("");
        String ACTIONBAR_TITLE_COLOR = StringDecryptor.decrypt("");
        String BACK_ICON_LIGHT = StringDecryptor.decrypt("");
        String STATUS_BAR_LIGHT = StringDecryptor.decrypt("");
    }

    /**
     * These four codes (1 to 4) are plain int literals, so unlike the string groups they are
     * compile-time constants that get inlined into callers and can be switch labels.
     */
    interface TipType {

        int SHOW_ENERGY_COUNTDOWN_TIP = 1;
        int HIDE_ENERGY_COUNTDOWN_TIP = 2;
        int SHOW_ENERGY_COUNTDOWN_CLOSE_TIP = 3;
        int HIDE_ENERGY_COUNTDOWN_CLOSE_TIP = 4;
    }
}
