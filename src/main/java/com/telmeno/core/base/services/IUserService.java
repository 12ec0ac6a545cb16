package com.telmeno.core.base.services;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.base.IModuleService;

public interface IUserService extends IModuleService {
    WxUserLoginResult getWxUserInfo();
}
