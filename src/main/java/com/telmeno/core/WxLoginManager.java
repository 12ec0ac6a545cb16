/*
 * Holds the user's login result and binding flags in memory, and keeps two timestamps, ctime and
 * an override time, in an MMKV store. requestLogin answers from the cached result or starts one
 * fetch through CommerceNetController, queuing callers that arrive while it runs. onLoginResponse
 * or onLoginFailed then notifies the queued listeners and empties both queues, so the next call
 * can fetch again. WeChat login and binding send profile fields and update loginResult and
 * bindWeixin from the reply, while the Alipay account methods need an existing loginResult.
 * getEffectiveTime prefers the override time over ctime when it is positive.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.beans.wx.WxLoginResult;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.deviceActivate.DeviceActivateManager;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import unnamed.StringDecryptor;

/**
 * @ClassName WxLoginManager
 * @Description  用于本模块进行微信登陆信息的相关保存读取
 */
public class WxLoginManager {
    private static final String CACHE_ID = StringDecryptor.decrypt("");
    private static final String KEY_CTIME = StringDecryptor.decrypt("");
    private static final String KEY_LAST_TIME = StringDecryptor.decrypt("");
    private final CommerceNetController netController;
    /**
     * Listeners waiting on a requestLogin fetch; a non-empty list marks a fetch in progress. A
     * call with both listeners null leaves the lists empty, so it does not stop a second fetch.
     * Copy-on-write lists let listeners be added while they are being iterated.
     */
    private final List<Response.Listener<WxUserLoginResult>> successCallbacks;
    private final List<Response.ErrorListener> errorCallbacks;
    private WxUserLoginResult loginResult;
    private boolean bindWeixin;
    private boolean bindAli;
    /**
     * Zero means no value; saveCtime and saveOverrideTime ignore 0, so a stored value is never
     * replaced by it.
     */
    private long ctime;
    private long overrideTime;

    public WxLoginManager(Context ctx) {
        this.netController = new CommerceNetController(ctx);
        this.successCallbacks = new CopyOnWriteArrayList<>();
        this.errorCallbacks = new CopyOnWriteArrayList<>();
        MMKV prefs = MMKVUtils.mmkvWithID(StringDecryptor.decrypt(""));
        // Both timestamps are read once here; MMKV's decodeLong returns 0 for a missing key, which
        // getEffectiveTime treats as unset.
        this.ctime = prefs.decodeLong(StringDecryptor.decrypt(""));
        this.overrideTime = prefs.decodeLong(StringDecryptor.decrypt(""));
    }

    private void saveCtime(long ctime) {
        if (ctime == 0) {
            return;
        }
        this.ctime = ctime;
        MMKV pref = MMKVUtils.mmkvWithID(CACHE_ID);
        pref.encode(KEY_CTIME, this.ctime);
    }

    /**
     * The login state becomes false and every error listener is called; success listeners are
     * dropped without a call. loginResult stays null, so a later requestLogin fetches again.
     */
    private void onLoginFailed(VolleyError error) {
        DeviceActivateManager.getInstance().setLoginState(false);
        for (Response.ErrorListener element : errorCallbacks) {
            if (element != null) {
                element.onErrorResponse(error);
            }
        }
        successCallbacks.clear();
        errorCallbacks.clear();
    }

    private void onLoginResponse(JSONObject response) {
        loginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        // A null parse result skips the state updates, but the success listeners are still called,
        // with null.
        if (loginResult != null) {
            DeviceActivateManager.getInstance().setLoginState(true);
            bindWeixin = loginResult.isBindWeixinFlag();
            bindAli = loginResult.isBindAliFlag();
            // The server timestamp goes to TimeCompat before ctime is saved.
            TimeCompat.updateCurrentTime(loginResult.getCurrentTimeStamp());
            saveCtime(loginResult.getCtime());
        }
        for (Response.Listener<WxUserLoginResult> element : successCallbacks) {
            if (element != null) {
                element.onResponse(loginResult);
            }
        }
        successCallbacks.clear();
        errorCallbacks.clear();
    }

    private static void logError(VolleyError error) {
        String msg = StringDecryptor.decrypt("") + error.getMessage();
        LogUtils.loge(StringDecryptor.decrypt(""), msg);
    }

    private static void notifyError(Response.ErrorListener callback, VolleyError error) {
        String msg = StringDecryptor.decrypt("") + error.getMessage();
        LogUtils.loge(StringDecryptor.decrypt(""), msg);
        if (callback != null) {
            callback.onErrorResponse(error);
        }
    }

    /**
     * Handles the reply to bindWeixin; bindWeixin only changes from false to true here, never
     * back.
     */
    private void updateLoginResult(JSONObject response) {
        String msg = StringDecryptor.decrypt("") + response;
        LogUtils.logi(StringDecryptor.decrypt(""), msg);
        loginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        saveCtime(loginResult.getCtime());
        if (loginResult != null && loginResult.isBindWeixinFlag()) {
            bindWeixin = true;
        }
    }

    /**
     * Same update as updateLoginResult, then the caller's listener gets the parsed result.
     */
    private void onLoginSuccess(Response.Listener<WxUserLoginResult> callback, JSONObject response) {
        String msg = StringDecryptor.decrypt("") + response;
        LogUtils.logi(StringDecryptor.decrypt(""), msg);
        loginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        saveCtime(loginResult.getCtime());
        if (loginResult != null && loginResult.isBindWeixinFlag()) {
            bindWeixin = true;
        }
        if (callback != null) {
            callback.onResponse(loginResult);
        }
    }

    /**
     * With no errCallback the error is neither logged nor passed on.
     */
    private static void notifyBindError(Response.Listener callback, Response.ErrorListener errCallback, VolleyError error) {
        if (errCallback != null) {
            String msg = StringDecryptor.decrypt("") + error.getMessage();
            LogUtils.logw(StringDecryptor.decrypt(""), msg);
            errCallback.onErrorResponse(error);
        }
    }

    /**
     * Parses into a new object for the caller only; loginResult and the flags are not touched.
     */
    private static void dispatchResponse(Response.Listener<WxUserLoginResult> callback, JSONObject response) {
        if (callback != null) {
            WxUserLoginResult wxUserLoginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);
            callback.onResponse(wxUserLoginResult);
        }
    }

    /**
     * E.g. with override 0 and ctime 1700 the result is 1700; with override 42 it is 42.
     */
    public long getEffectiveTime() {
        if (overrideTime > 0) {
            return overrideTime;
        }
        return ctime;
    }

    public void requestLogin(Response.Listener<WxUserLoginResult> callback, Response.ErrorListener errCallback) {
        // A cached result is returned at once and no request is made, so it is never refreshed
        // through this method.
        if (loginResult != null) {
            if (callback != null) {
                callback.onResponse(loginResult);
            }
            return;
        }
        if (!(successCallbacks.isEmpty() && errorCallbacks.isEmpty())) {
            if (callback != null) {
                successCallbacks.add(callback);
            }
            if (errCallback != null) {
                errorCallbacks.add(errCallback);
            }
            LogUtils.logi(null, StringDecryptor.decrypt(""));
            return;
        }
        if (callback != null) {
            successCallbacks.add(callback);
        }
        if (errCallback != null) {
            errorCallbacks.add(errCallback);
        }
        this.netController.fetchInfo(response -> onLoginResponse(response), error -> onLoginFailed(error));
    }

    /**
     * A null wxResult fails at once; missing user info sends an empty nickname and avatar.
     */
    public void loginWithWx(WxLoginResult wxResult, Response.Listener<WxUserLoginResult> callback, Response.ErrorListener errCallback) {
        if (wxResult == null) {
            if (errCallback != null) {
                errCallback.onErrorResponse(new VolleyError(StringDecryptor.decrypt("")));
            }
            return;
        }
        String nickname = "";
        String avatar = "";
        WxLoginResult.UserInfo userInfo = wxResult.getUserInfo();
        if (userInfo != null) {
            nickname = userInfo.getNickName();
            avatar = userInfo.getIconUrl();
        }
        this.netController.report(
            avatar,
            nickname,
            wxResult.getOpenId(),
            wxResult.getUnionId(),
            response -> onLoginSuccess(callback, response),
            error -> notifyError(errCallback, error)
        );
    }

    /**
     * Updates loginResult and bindAli in memory only, without a network call; ignored for an empty
     * id or before login.
     */
    public void bindAliUserId(String userId) {
        if (!TextUtils.isEmpty(userId) && loginResult != null) {
            loginResult.setAliUserId(userId);
            loginResult.setBindAliFlag(true);
            bindAli = true;
        }
    }

    /**
     * Needs a completed login; errCallback must be non-null, because it is called without a check
     * when loginResult is null. It sends the same request as requestAliAccount.
     */
    public void bindAliAccount(String account, Response.Listener<JSONObject> callback, Response.ErrorListener errCallback) {
        if (loginResult == null) {
            errCallback.onErrorResponse(new VolleyError(StringDecryptor.decrypt("")));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), account);
        this.netController.reportList(params, callback, errCallback);
    }

    /**
     * Skipped once bindWeixin is true; errors are only logged and never reach a caller.
     */
    public void bindWeixin(String avatar, String nickName, String openId, String unionId) {
        if (bindWeixin) {
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        this.netController.report(
            avatar,
            nickName,
            openId,
            unionId,
            response -> updateLoginResult(response),
            error -> logError(error)
        );
    }

    public long getCtime() {
        return ctime;
    }

    /**
     * Zero is ignored, so this cannot clear a stored override.
     */
    public void saveOverrideTime(long time) {
        if (time == 0) {
            return;
        }
        this.overrideTime = time;
        MMKV pref = MMKVUtils.mmkvWithID(CACHE_ID);
        pref.encode(KEY_LAST_TIME, this.overrideTime);
    }

    /**
     * Does not check or change the login state or the cached result.
     */
    public void requestWxUserInfo(Response.Listener<WxUserLoginResult> callback, Response.ErrorListener errCallback) {
        this.netController.fetchConfig(
            response -> dispatchResponse(callback, response),
            error -> notifyBindError(callback, errCallback, error)
        );
    }

    public void requestAliAccount(String account, Response.Listener<JSONObject> callback, Response.ErrorListener errCallback) {
        if (loginResult == null) {
            errCallback.onErrorResponse(new VolleyError(StringDecryptor.decrypt("")));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), account);
        this.netController.reportList(params, callback, errCallback);
    }

    public WxUserLoginResult getLoginResult() {
        return loginResult;
    }

    public boolean isBindAli() {
        return bindAli;
    }

    public boolean isBindWeixin() {
        return bindWeixin;
    }
}
