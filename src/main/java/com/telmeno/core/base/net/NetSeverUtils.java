/*
 * Builds the request header object, the body wrappers, the request URLs and the server hosts used
 * by the networking layer, reading device, channel and user data from the scene-ad and user
 * services found through ModuleService. getPheadJson fills a JSONObject field by field, encrypting
 * or encoding the device identifiers before they are stored. The host getters choose a string from
 * the ad service's net mode, and getUrl and getWebUrl join hosts with paths. The class keeps no
 * state of its own, so every call reads the services again.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.encode.AESUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecryptor;

/**
 * Static helpers only; the values they return depend on the services registered when they are
 * called.
 */
public class NetSeverUtils {
    /**
     * Returns an empty object when context is null; otherwise fills it step by step and returns
     * whatever was stored before the first failure.
     */
    public static JSONObject getPheadJson(Context context) {
        JSONObject pHeadJson = new JSONObject();
        IModuleSceneAdService adService = getAdService();
        IUserService userService = ModuleService.getService(IUserService.class);
        if(null != context){
            try{
                // When the ad service disables the Android ID, a fixed decrypted string takes the
                // place of the value read from the device.
                String androidId = adService.isDisableAndroidId() ? StringDecryptor.decrypt("") : getAndroidId(context);
                try {
                    // An empty or null identifier is stored as "" rather than passed to the
                    // encoders, so both fields still exist.
                    String androidIdEncrypt = TextUtils.isEmpty(androidId) ? "" : AESUtils.encrypt(androidId);
                    pHeadJson.put(StringDecryptor.decrypt(""), androidIdEncrypt);
                    String androidIdEncode = TextUtils.isEmpty(androidId) ? "" : EncodeUtils.encodeString(androidId);
                    pHeadJson.put(StringDecryptor.decrypt(""), androidIdEncode);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // Has its own try block, so a failure reading or encrypting the IMEI keeps the
                // Android ID fields already stored and lets the following puts run.
                try {
                    String IMEI = Machine.getIMEI(context);
                    String IMEIEncrypt = TextUtils.isEmpty(IMEI) ? "" : AESUtils.encrypt(IMEI);
                    pHeadJson.put(StringDecryptor.decrypt(""), IMEIEncrypt);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                pHeadJson.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                pHeadJson.put(StringDecryptor.decrypt(""), adService.getPrdId());
                pHeadJson.put(StringDecryptor.decrypt(""), adService.getActivityChannel());
                pHeadJson.put(StringDecryptor.decrypt(""), adService.getCurChannel());
                pHeadJson.put(StringDecryptor.decrypt(""), adService.getSDKVersionName());
                pHeadJson.put(StringDecryptor.decrypt(""),  adService.getSDKVersionCode());
                pHeadJson.put(StringDecryptor.decrypt(""),  AppUtils.getAppVersionName(context, context.getPackageName()));
                pHeadJson.put(StringDecryptor.decrypt(""),  AppUtils.getAppVersionCode(context, context.getPackageName()));
                pHeadJson.put(StringDecryptor.decrypt(""),  adService.getAppPversionCode());
                pHeadJson.put(StringDecryptor.decrypt(""), adService.getOaId());
                String startFrom = adService.getStartFrom();
                // The charset name also comes from decrypt; if it is not supported, the outer
                // catch ends the method and every field from here on is missing.
                String startFromEncode = TextUtils.isEmpty(startFrom) ? "" : URLEncoder.encode(startFrom, StringDecryptor.decrypt(""));
                pHeadJson.put(StringDecryptor.decrypt(""), startFromEncode);
                pHeadJson.put(StringDecryptor.decrypt(""),  Build.BRAND);
                pHeadJson.put(StringDecryptor.decrypt(""),  Build.MANUFACTURER);
                pHeadJson.put(StringDecryptor.decrypt(""),  Build.MODEL);
                pHeadJson.put(StringDecryptor.decrypt(""),  android.os.Build.VERSION.RELEASE);
                pHeadJson.put(StringDecryptor.decrypt(""), context.getPackageName());
                // Added only when non-empty, so the key is absent rather than blank when the ad
                // service has no value.
                if (!TextUtils.isEmpty(adService.getCdId())) {
                    pHeadJson.put(StringDecryptor.decrypt(""), adService.getCdId());
                }
                // The user ID is stored only when both the user service and its login result are
                // non-null.
                if (userService != null) {
                    WxUserLoginResult wxUserLoginResult = userService.getWxUserInfo();
                    if (wxUserLoginResult != null) {
                        pHeadJson.put(StringDecryptor.decrypt(""), wxUserLoginResult.getUserId());
                    }
                }
                pHeadJson.put(StringDecryptor.decrypt(""), adService.getShumeiDeviceId());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pHeadJson;
    }

    @Nullable
    public static JSONObject parseParamJsonObject(JSONObject paramJSONObject){
        if(null != paramJSONObject){
            return paramJSONObject.optJSONObject(StringDecryptor.decrypt(""));
        }
        return null;
    }

    /**
     * Prefers the device ID from the ad service and falls back to Machine.getAndroidId only when
     * that value is null or empty.
     */
    public static String getAndroidId(Context context){
        String midInfoDeviceId = ModuleService.getService(IModuleSceneAdService.class).getMidInfoDeviceId();
        return TextUtils.isEmpty(midInfoDeviceId) ? Machine.getAndroidId(context) : midInfoDeviceId;
    }

    /**
     * Nests the given object one level down inside a new object.
     */
    public static JSONObject getParamJsonObject(JSONObject paramJSONObject){
        JSONObject paramJsonObject = new JSONObject();
        try {
            paramJsonObject.put(StringDecryptor.decrypt(""), paramJSONObject);
            return paramJsonObject;
        }catch (Exception ex){

        }
        // on failure the given object is returned unwrapped
        return paramJSONObject;
    }
    /**
     * Unlike getParamJsonObject, a failed put here returns the new object, which may be empty, and
     * not the argument.
     */
    public static JSONObject getParamJsonArray(JSONArray paramJSONArray){
        JSONObject paramJsonObject = new JSONObject();
        try {
            paramJsonObject.put(StringDecryptor.decrypt(""), paramJSONArray);
        }catch (Exception ex){

        }
        return paramJsonObject;
    }

    /**
     * Joins the three parts with no separator, for example "h" + "f" + "e" gives "hfe". It then
     * appends one of two decrypted strings depending on whether a decrypted marker already occurs
     * in the built text. The current time in milliseconds goes last, so two calls give different
     * URLs.
     */
    public static String getUrl(String host, String funName, String endpoint) {
        StringBuilder request = new StringBuilder();
        request.append(host);
        request.append(funName);
        request.append(endpoint);
        if(request.indexOf(StringDecryptor.decrypt("")) == -1){
            request.append(StringDecryptor.decrypt(""));
        }else{
            request.append(StringDecryptor.decrypt(""));
        }
        request.append(StringDecryptor.decrypt(""));
        request.append(System.currentTimeMillis());
        return request.toString();
    }

    /**
     * Net modes 0, 2 and 3 each choose their own host, and any other value, including 1 and
     * negative numbers, falls through to the last branch. The getters below follow the same
     * four-way pattern.
     */
    public static String getBaseHost(){
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode()==0){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==2){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==3){
            return StringDecryptor.decrypt("");
        }else {
            return StringDecryptor.decrypt("");
        }
    }

    public static String getHost2(){
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode()==0){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==2){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==3){
            return StringDecryptor.decrypt("");
        }else {
            return StringDecryptor.decrypt("");
        }
    }

    public static String getJPush(){
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode()==0){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==2){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==3){
            return StringDecryptor.decrypt("");
        }else {
            return StringDecryptor.decrypt("");
        }
    }

    public static String getHost3(){
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode()==0){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==2){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==3){
            return StringDecryptor.decrypt("");
        }else {
            return StringDecryptor.decrypt("");
        }
    }

    /**
     * Has only two cases: mode 0, or any other mode.
     */
    public static String getHuSanHost(){
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode()==0){
            return StringDecryptor.decrypt("");
        }else {
            return StringDecryptor.decrypt("");
        }
    }
    public static String getHostCommerceNew(){
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode()==0){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==2){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==3){
            return StringDecryptor.decrypt("");
        }else {
            return StringDecryptor.decrypt("");
        }
    }
    public static String getHostSdkYingzhong(){
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode()==0){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==2){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==3){
            return StringDecryptor.decrypt("");
        }else {
            return StringDecryptor.decrypt("");
        }
    }
    public static String getHostXmsensors(){
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode()==0){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==2){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==3){
            return StringDecryptor.decrypt("");
        }else {
            return StringDecryptor.decrypt("");
        }
    }
    /**
     * Supplies the prefix used by getWebUrl.
     */
    public static String getWebHost(){
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode()==0){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==2){
            return StringDecryptor.decrypt("");
        }else if(adService.getNetMode()==3){
            return StringDecryptor.decrypt("");
        }else {
            return StringDecryptor.decrypt("");
        }
    }

    /**
     * Plain concatenation, so any separator between host and path must already be in one of the
     * two strings.
     */
    public static String getWebUrl(String url){
        return getWebHost()  + url;
    }
    /**
     * Looks the service up again on each call instead of caching it. The host getters use the
     * result without a null check, so they throw NullPointerException if no service is registered.
     */
    private static IModuleSceneAdService getAdService(){
        return ModuleService.getService(IModuleSceneAdService.class);
    }
}
