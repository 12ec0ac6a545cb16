package com.obraren.sceneadsdk.adcore.base.other;

import decoder.core.text.StringDecoder;

public class StatisticsConstant {

    private static final String placeholderKey = StringDecoder.decode("");

    /**
     * 以下为锁屏广告统计
     */
    public static final String LockerScreen_Page = StringDecoder.decode("");
    public static final String LockerScreen_Module = StringDecoder.decode("");
    public static final String LockerScreen_Activity = StringDecoder.decode("");


    /**
     * 以下为锁屏全屏广告统计
     */
    public static final String LockerScreen_FullAd_Page = StringDecoder.decode("");
    public static final String LockerScreen_FullAd_Module = StringDecoder.decode("");
    public static final String LockerScreen_FullAd_Activity = StringDecoder.decode("");

    /**
     * 以下为外部插屏广告统计
     */
    public static final String OutsideAdTablePlaqueActivity_Page = StringDecoder.decode("");
    public static final String OutsideAdTablePlaqueActivity_Module = StringDecoder.decode("");
    public static final String OutsideAdTablePlaqueActivity_Activity = StringDecoder.decode("");

    /**
     * 以下为小游戏奖励弹窗统计
     */
    public static final String BqGameRewardDialog_Activity = StringDecoder.decode("");


    public static final String COMMON_FUNCTIONS_GUIDE_ACTIVITY = StringDecoder.decode("");

}
