/*
 * Holds a user's award coin and coin balance, read only through getters.
 */
package com.obraren.sceneadsdk.base.common.account;

public class UserInfoBean {
    private int awardCoin;
    private int userCoin;

    public int getAwardCoin() {
        return awardCoin;
    }

    public int getUserCoin() {
        return userCoin;
    }
}
