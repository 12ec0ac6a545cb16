/*
 * Module service for the user: attribution time, user info and coin additions delivered to a
 * Volley listener, coin subtraction with no reply, and the WeChat login result.
 */
package com.telmeno.core.base.services;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.base.IModuleService;

public interface IUserService extends IModuleService {
    long getUserAttributionTime();
    void getUserInfoFromNet(Response.Listener<UserInfoBean> listener);
    void addCoin(int coin, int type, String typeDesc, Response.Listener<UserInfoBean> listener);
    void subtractCoin(int coin, int type, String typeDesc);
    WxUserLoginResult getWxUserInfo();
}
