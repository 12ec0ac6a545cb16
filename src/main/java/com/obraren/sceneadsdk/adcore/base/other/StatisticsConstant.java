/*
 * Holds the page, module and activity label strings used to tag statistics for lock-screen ads,
 * full-screen lock-screen ads, outside interstitial ads, a mini-game reward dialog and a
 * common-functions guide. Every value is a static final computed by StringDecryptor.decrypt when
 * the class is first loaded, so callers read ready-made constants and never decrypt anything
 * themselves.
 */
package com.obraren.sceneadsdk.adcore.base.other;

import unnamed.StringDecryptor;

public class StatisticsConstant {

    private static final String placeholderKey = StringDecryptor.decrypt("");

    /**
     * 以下为锁屏广告统计
     */
    public static final String LockerScreen_Page = StringDecryptor.decrypt("");
    public static final String LockerScreen_Module = StringDecryptor.decrypt("");
    public static final String LockerScreen_Activity = StringDecryptor.decrypt("");


    /**
     * 以下为锁屏全屏广告统计
     */
    public static final String LockerScreen_FullAd_Page = StringDecryptor.decrypt("");
    /**
     * The full-screen lock-screen group repeats the page, module and activity triple of the plain
     * lock-screen group, so its events can be labelled apart from it.
     */
    public static final String LockerScreen_FullAd_Module = StringDecryptor.decrypt("");
    public static final String LockerScreen_FullAd_Activity = StringDecryptor.decrypt("");

    /**
     * 以下为外部插屏广告统计
     */
    public static final String OutsideAdTablePlaqueActivity_Page = StringDecryptor.decrypt("");
    public static final String OutsideAdTablePlaqueActivity_Module = StringDecryptor.decrypt("");
    public static final String OutsideAdTablePlaqueActivity_Activity = StringDecryptor.decrypt("");

    /**
     * 以下为小游戏奖励弹窗统计
     */
    public static final String BqGameRewardDialog_Activity = StringDecryptor.decrypt("");


    public static final String COMMON_FUNCTIONS_GUIDE_ACTIVITY = StringDecryptor.decrypt("");

}
