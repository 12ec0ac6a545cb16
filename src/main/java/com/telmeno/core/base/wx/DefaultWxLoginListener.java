/*
 * Turns WeChat login outcomes into JSON replies on a CompletionHandlerWrapper. A failure is logged
 * and answered at once with a WxBindResult marked unsuccessful with code -1. A success is first
 * bound to the account through WxBindManager, and the bind result is serialized back.
 */
package com.telmeno.core.base.wx;

import com.alibaba.fastjson.JSON;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.web.CompletionHandlerWrapper;

import unnamed.StringDecryptor;

public class DefaultWxLoginListener implements IWxLoginResultCallback {
    private final CompletionHandlerWrapper callback;

    public DefaultWxLoginListener(CompletionHandlerWrapper callback) {
        this.callback = callback;
    }

    private void completeWithResult(WxBindResult result) {
        if(callback!= null){
            callback.complete(JSON.toJSONString(result));
        }
    }

    @Override
    public void onLoginFail(String errMsg) {

        LogUtils.loge(null,StringDecryptor.decrypt("")+ errMsg);

        if(callback!= null){
            WxBindResult fail = new WxBindResult();
            fail.setSuccess(false);
            fail.setCode(-1);
            fail.setMsg(errMsg);
            fail.setData(null);
            callback.complete(JSON.toJSONString(fail));
        }

    }

    @Override
    public void onLoginSuccess(WxUserInfo info) {
        // When the module service has no WeChat login callback, or info is null, the method
        // returns without ever completing callback.
        if (ModuleService.getService(IModuleSceneAdService.class).getWxLoginCallback() == null) {
            return;
        }
        if (info == null) {
            return;
        }
        // completeWithResult runs when WxBindManager delivers the result, and it skips serializing
        // when no callback was given.
        WxBindManager.getInstance().bindWeChatInfoToAccount(info, result -> {
            completeWithResult(result);
        });

    }
}
