/*
 * Holds one ad app click: a click time and package name serialized by Gson, plus a tag, and
 * whether the click is at least three days old.
 */
package com.telmeno.core;

import com.google.gson.annotations.SerializedName;

import unnamed.StringDecryptor;

public class AppClickRecord {
    @SerializedName("clickTime")
    private long clickTime;

    @SerializedName("adAppPackageName")
    private String adAppPackageName;

    private String adTag;

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setAdAppPackageName(String packageName) {
        this.adAppPackageName = packageName;
    }

    public void setAdTag(String tag) {
        this.adTag = tag;
    }

    public String getAdTag() {
        return adTag;
    }

    /**
     * Checks if the click record has expired (older than 3 days)
     */
    public boolean isExpired() {
        long currentTime = System.currentTimeMillis();
        long threeDaysInMillis = 3 * 24 * 60 * 60 * 1000L;
        // Three days is 259,200,000 ms; exactly three days counts as expired, and a clickTime left
        // at 0 always does.
        return currentTime - clickTime >= threeDaysInMillis;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt("") +
                adAppPackageName + "'" + StringDecryptor.decrypt("") +
                clickTime +
                "}";
    }
}
