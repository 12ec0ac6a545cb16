/*
 * Callbacks for coin and user-state results: an implementer gets the award or balance as an int
 * and a failed addition as a message.
 */
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

public interface ISceneAdObserver {
    void onAddCoinSucceed(int awardCoin);
    void onAddCoinFailed(String msg);
    void onMinusCoinSucceed();
    void onMinusCoinFailed();
    void onCoinChanged(int userCoin);
    void userStateReturned(UserInfoBean userInfoBean);
}
