/*
 * Holds only the user's current city, read through its getter.
 */
package com.telmeno.core.base.beans.wx;

/**
 * The user's WeChat login result, as the user service gives it.
 */
public class WxUserLoginResult {
    private String currentCity;

    public String getCurrentCity() {
        return currentCity;
    }
}
