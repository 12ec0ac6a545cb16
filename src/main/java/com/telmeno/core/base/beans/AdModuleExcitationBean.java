/*
 * Plain data holder for a module's reward counts, coin balance, pop-up style, and recommendation
 * and quit-banner strings. Only the two text lines have setters; every other field is read-only
 * once the object is filled.
 */
package com.telmeno.core.base.beans;

/**
 * A module's day reward state, as the day reward dialog shows it.
 */
public class AdModuleExcitationBean {
    private String moduleName;
    private String moduleAction;
    /**
     * totalAwardCount and usableAwardCount count rewards, while totalAward and todayAward are
     * amounts.
     */
    private int totalAwardCount;
    private int usableAwardCount;
    private int totalAward;
    private int todayAward;
    private int userCoin;
    /**
     * bouncedStyle is a bare int; no named values are defined here.
     */
    private int bouncedStyle;
    /**
     * The recommend fields describe another module: a protocol string, its name and a banner.
     */
    private String recommendProtocol;
    private String recommendModuleName;
    private String recommendModuleBanner;
    /**
     * The quit banner's image is given as a URL together with a name.
     */
    private String quitBannerImgUrl;
    private String quitBannerImgName;
    /**
     * textLine1 and textLine2 can be rewritten before the bean is bound to a panel.
     */
    private String textLine1;
    private String textLine2;

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleAction() {
        return moduleAction;
    }

    public int getTotalAwardCount() {
        return totalAwardCount;
    }

    public int getUsableAwardCount() {
        return usableAwardCount;
    }

    public int getTotalAward() {
        return totalAward;
    }

    public int getTodayAward() {
        return todayAward;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public int getBouncedStyle() {
        return bouncedStyle;
    }

    public String getRecommendProtocol() {
        return recommendProtocol;
    }

    public String getRecommendModuleName() {
        return recommendModuleName;
    }

    public String getRecommendModuleBanner() {
        return recommendModuleBanner;
    }

    public String getQuitBannerImgUrl() {
        return quitBannerImgUrl;
    }

    public String getQuitBannerImgName() {
        return quitBannerImgName;
    }

    public String getTextLine1() {
        return textLine1;
    }

    public void setTextLine1(String textLine1) {
        this.textLine1 = textLine1;
    }

    public String getTextLine2() {
        return textLine2;
    }

    public void setTextLine2(String textLine2) {
        this.textLine2 = textLine2;
    }
}
