/*
 * StatisticsManager turns app actions such as page shows and hides, clicks, popups, widget,
 * mini-game, activity and ad request or load-error events into JSONObjects and sends most of them
 * through doStatistics. doStatistics queues an event in pendingStatistics while the ad service
 * reports Android ID use as disabled, and otherwise hands it to a StatisticsDispatcher.
 * disableAndroidId(false) replays that queue and flushes the stat cache. Ad show, click, video and
 * error events skip this path and go straight to AdStatisticController. Launch events go to the ad
 * service's trackEvent, ad reports built with AdStatsEvent go to AdEventReporter, and a same-day
 * activation URL goes to dispatcher.upload.
 */
package com.telmeno.core.statistics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.obraren.sceneadsdk.statistics.net.AdStatisticController;
import com.telmeno.core.R;
import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.cache.StatCacheManager;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdEventReporter;
import unnamed.AdStatsEvent;
import unnamed.StringDecryptor;

/**
 * Shared through getIns, so all callers in the process use the same dispatcher, pending queue and
 * context.
 */
public class StatisticsManager {
    /**
     * Volatile so the double-checked read in getIns never sees a partly built instance from
     * another thread.
     */
    public static volatile StatisticsManager instance;
    public StatisticsDispatcher dispatcher;
    /**
     * Static, so one value is shared process-wide; written by recordPageEnterFrom and cleared by
     * the one-argument doPageShowStatistics after it is used.
     */
    public static volatile String pageEnterFrom ;
    // events held back while Android ID use is disabled
    public List<PendingStatistic> pendingStatistics;

    /**
     * Inner class holding one deferred event; params may be null, as doAppStartStatistics passes
     * null.
     */
    public class PendingStatistic{
        public String eventName;
        public JSONObject params;

        public PendingStatistic(String eventName, JSONObject params) {
            this.eventName = eventName;
            this.params = params;
        }
    }
    public Context context;
    public StatisticsManager(Context context) {
        // Keeping the application context stops this long-lived singleton from holding on to a
        // shorter-lived Context such as an Activity.
        this.context = context.getApplicationContext();
        dispatcher = new StatisticsDispatcher(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static StatisticsManager getIns(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager(context);
                }
            }
        }
        return instance;
    }

    public void init(){
        // Installs a StatCacheHandler built with a null argument into the StatCacheManager
        // singleton, which disableAndroidId later flushes.
        StatCacheManager.getInstance(context).init(new StatCacheHandler(null));
    }
    /**
     * A null jsonObject is replaced with a new one; a non-null one is changed in place, so the
     * caller sees the added key. A JSONException drops the event.
     */
    public void doMiniGameEven(String even,JSONObject jsonObject){
        try {
            if(jsonObject==null){
                jsonObject=new JSONObject();
            }
            jsonObject.put(StringDecryptor.decrypt(""),even);
            doStatistics(StringDecryptor.decrypt(""),jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as doMiniGameEven: puts the value under one key and passes the object on to
     * doStatistics.
     */
    public void doPlayMiniGameEven(String even,JSONObject jsonObject){
        try {
            if(jsonObject==null){
                jsonObject=new JSONObject();
            }
            jsonObject.put(StringDecryptor.decrypt(""),even);
            doStatistics(StringDecryptor.decrypt(""),jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event is sent even if one of the puts failed, so it may carry only some of its fields.
     */
    public void doWidgetEvent(String even,String from){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decrypt(""),even);
            jsonObject.put(StringDecryptor.decrypt(""),from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doStatistics(StringDecryptor.decrypt(""),jsonObject);
    }

    /**
     * Adds enterFrom and enterSrc to a nested object, creating it if absent; for input "{}" the
     * result has one nested object holding both values. Any exception, including malformed JSON,
     * returns launchString unchanged.
     */
    public static String addEnterFromToLaunchParam(String launchString, String enterFrom,String enterSrc){
        try {
            JSONObject jsonObject = new JSONObject(launchString);
            JSONObject launchParams = jsonObject.optJSONObject(StringDecryptor.decrypt(""));
            if (launchParams == null) {
                launchParams = new JSONObject();
                jsonObject.put(StringDecryptor.decrypt(""), launchParams);
            }
            launchParams.put(StringDecryptor.decrypt(""), enterFrom);
            launchParams.put(StringDecryptor.decrypt(""), enterSrc);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return launchString;
        }
    }

    public void uploadPackages(){
    }

    /**
     * Passing true does nothing here, because doStatistics decides whether to queue by asking the
     * ad service on each call. Passing false replays queued events in the order they arrived and
     * then empties the list.
     */
    public void disableAndroidId(boolean disable){
        if(!disable){
            if(pendingStatistics != null){
                for(PendingStatistic pendingStatistic: pendingStatistics){
                    doStatistics(pendingStatistic.eventName, pendingStatistic.params);
                }
                pendingStatistics.clear();
            }
            // Runs on every false call, even when nothing was queued.
            StatCacheManager.getInstance(context).flush();
        }
    }

    public void doPopWindowName(String popWindowName) {
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put(StringDecryptor.decrypt(""), popWindowName);
            doStatistics(StringDecryptor.decrypt(""),jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The show event is sent first, and the name is then checked against and added to the shared
     * ActivityRegistry set.
     */
    public void uploadActivityShow(String activityId, String activityName){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decrypt(""), activityId);
            jsonObject.put(StringDecryptor.decrypt(""), activityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doStatistics(StringDecryptor.decrypt(""),jsonObject);
        if (ActivityRegistry.instance == null) {
            ActivityRegistry.instance = new ActivityRegistry();
        }
        if (ActivityRegistry.instance == null) {
            ActivityRegistry.instance = new ActivityRegistry();
        }
        ActivityRegistry registry = ActivityRegistry.instance;
        Context appContext = BaseApplicationProxy.getContext();
        // Warns when the name is empty or has not been seen before. The name is added either way,
        // so a first show of a name warns and a repeat does not.
        if (TextUtils.isEmpty(activityName) || !registry.activityNames.contains(activityName)) {
            LogUtils.logw(null, appContext.getResources().getString(R.string.activity_show_invalid_activity, activityName));
        }
        ActivityRegistry.instance.activityNames.add(activityName);
    }

    public void doAdErrorStat(int type, String source, String adName, String errorCode, String errorMsg) {
        // The arguments are reordered: errorMsg comes before source, and errorCode comes last.
        AdStatisticController.getInstance(context).adErrorStat(type, adName, errorMsg, source, errorCode);
    }

    public void doRequestAdConfigStatistic(String requestSource) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt(""), requestSource);
            doStatistics(StringDecryptor.decrypt(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doAdLoadErrorStatistic(int type, String adName, String adProductId, String errorMsg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt(""), type);
            jsonObject.put(StringDecryptor.decrypt(""), adName);
            jsonObject.put(StringDecryptor.decrypt(""), adProductId);
            // The error message key is left out when errorMsg is null or empty.
            if(!TextUtils.isEmpty(errorMsg)) {
                jsonObject.put(StringDecryptor.decrypt(""), errorMsg);
            }
            doStatistics(StringDecryptor.decrypt(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * request must be non-null, since its product id, entrance and source are read without a
     * check.
     */
    public void doAdRequestStatistic(int result, SceneAdRequest request, String requestSource, String from, long cost, Map<String, Object> map) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt(""), result);
            jsonObject.put(StringDecryptor.decrypt(""), request.getAdProductId());
            jsonObject.put(StringDecryptor.decrypt(""), requestSource);
            jsonObject.put(StringDecryptor.decrypt(""),from);
            jsonObject.put(StringDecryptor.decrypt(""), request.getActivityEntrance());
            jsonObject.put(StringDecryptor.decrypt(""), request.getActivitySource());
            WxUserLoginResult wxUserLoginResult = ModuleService.getService(IUserService.class).getWxUserInfo();
            // city is null when no user info is returned, and Android's JSONObject.put with a null
            // value removes the key instead of storing it.
            String city = wxUserLoginResult != null ? wxUserLoginResult.getCurrentCity() : null;
            jsonObject.put(StringDecryptor.decrypt(""), city);
            // The cost is only sent when it is positive, so zero or negative timings are left out.
            if(cost > 0) {
                jsonObject.put(StringDecryptor.decrypt(""), cost);
            }
            // Map entries are written last, so a key that matches an earlier field overwrites it.
            if(map != null){
                for(Map.Entry<String,Object> entry: map.entrySet()){
                    jsonObject.put(entry.getKey(),entry.getValue());
                }
            }
            doStatistics(StringDecryptor.decrypt(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doAdShowStatistics(SceneAdRequest request, String adName, String adSource,int adnId,@Nullable Map<String, Object> moreProps) {
        AdStatisticController.getInstance(context).adShowed(request, adName, adSource, adnId, moreProps);
    }
    public void doAdClickStatistics(SceneAdRequest request, String adName, String adSource,int adnId,@Nullable Map<String, Object> moreProps) {
        AdStatisticController.getInstance(context).adClicked(request, adName, adSource, adnId, moreProps);
    }
    public void doAdVideoStatistics(String adName, String adSource, String videoStatus, int adnId, @Nullable Map<String, Object> moreProps) {
        // videoStatus is moved to the first argument of adVideo.
        AdStatisticController.getInstance(context).adVideo(videoStatus, adName, adSource, adnId, moreProps);
    }
    public void doLaunchStatistics(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This event bypasses doStatistics, so it is sent even while Android ID use is disabled
        // and is never queued.
        ModuleService.getService(IModuleSceneAdService.class).trackEvent(StringDecryptor.decrypt(""), jsonObject);
    }
    public void doAppStartStatistics() {
        // Sends an event with no parameters; it is queued as null when Android ID use is disabled.
        doStatistics(StringDecryptor.decrypt(""), (JSONObject) null);
    }

    public static void  recordPageEnterFrom(String from){
        pageEnterFrom = from;
    }

    public void doPageShowStatistics(String pageName) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecryptor.decrypt(""), pageName);
            // the recorded entry source is used for one page show only
            if(!TextUtils.isEmpty(pageEnterFrom)) {
                json.put(StringDecryptor.decrypt(""), pageEnterFrom);
                pageEnterFrom = null;
            }
            doStatistics(StringDecryptor.decrypt(""), json);
            ThirdPartyFactory.getStatistics().execUpload(context, StringDecryptor.decrypt(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the given from instead of the recorded pageEnterFrom and leaves that field untouched.
     */
    public void doPageShowStatistics(String pageName, String from) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecryptor.decrypt(""), pageName);
            if(!TextUtils.isEmpty(from)) {
                json.put(StringDecryptor.decrypt(""),from);
            }
            doStatistics(StringDecryptor.decrypt(""), json);
            // The third-party uploader gets the same JSONObject that was passed to doStatistics.
            ThirdPartyFactory.getStatistics().execUpload(context, StringDecryptor.decrypt(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doClickStatistics(String pageName, String widgetName, String from) {
        // Clicks with no widget name are dropped silently; from and pageName are optional.
        if (TextUtils.isEmpty(widgetName))
            return;
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecryptor.decrypt(""), widgetName);
            if(!TextUtils.isEmpty(from)) {
                json.put(StringDecryptor.decrypt(""),from);
            }
            if(!TextUtils.isEmpty(pageName)) {
                json.put(StringDecryptor.decrypt(""),pageName);
            }
            doStatistics(StringDecryptor.decrypt(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void doPageHideStatistics(String pageName, long duration) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecryptor.decrypt(""), pageName);
            // duration is passed through unchanged, with no unit conversion.
            json.put(StringDecryptor.decrypt(""), duration);
            doStatistics(StringDecryptor.decrypt(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Converts the map with the JSONObject(Map) constructor; any exception during conversion drops
     * the event.
     */
    public void doStatistics(String eventName, Map<?,?> json) {
        try {
            doStatistics(eventName, json == null ? null : new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void doStatistics(String eventName, JSONObject json) {
        // The flag is read on every call, so events follow the service's current state rather than
        // the last disableAndroidId call.
        if(ModuleService.getService(IModuleSceneAdService.class).isDisableAndroidId()){
            if(pendingStatistics == null){
                // The queue is created lazily on the first deferred event.
                pendingStatistics = new ArrayList<>();
            }
            pendingStatistics.add(new PendingStatistic(eventName, json));
        } else {
            dispatcher.dispatch(eventName, json);
        }
    }

    /**
     * Returns at once unless the service reports its SDK as initialised. platform is compared with
     * three fixed names to choose an ADN value, and any other value maps to other.
     */
    public void uploadStatisticsToCSJ(String productId, @NonNull String eventName, @NonNull UROIAdEnum.Operate operate, @NonNull String platform, @Nullable Double price, @Nullable String requestId){
        IModuleSceneAdService service = ModuleService.getService(IModuleSceneAdService.class);
        if(!service.hasCsjUroiSdkInit()){
            return;
        }
        AdStatsEvent.AdStatsBuilder builder = new AdStatsEvent.AdStatsBuilder()
                .setEventName(eventName).setOperate(operate)
                .setAdn(StringDecryptor.decrypt("").equals(platform)? UROIAdEnum.ADN.bytedance_pangle
                        : StringDecryptor.decrypt("").equals(platform)? UROIAdEnum.ADN.gdt
                        : StringDecryptor.decrypt("").equals(platform)? UROIAdEnum.ADN.baidu
                        : UROIAdEnum.ADN.other);
        // The show flag is true only for ad_show; the SDK version code is sent as a string.
        AdStatsEvent.AdStatsBuilder statsBuilder = builder.setShow(operate == UROIAdEnum.Operate.ad_show).setProductId(productId).setSdkVersion(String.valueOf(service.getSDKVersionCode()));
        if(!TextUtils.isEmpty(requestId)) {
            // The request id is sent only as its MD5 hash, and only when it is non-empty.
            statsBuilder.setRequestId(Md5Utils.MD5Encode(requestId));
        }
        // Union type is set only for click and show. A non-zero price such as 12.5 is sent as
        // "12.5" with waterfall_target, while a null or 0 price is marked unknown_price.
        if(operate == UROIAdEnum.Operate.ad_click || operate == UROIAdEnum.Operate.ad_show) {
            if (price != null && price != 0d) {
                statsBuilder.setUnionType(UROIAdEnum.UnionType.waterfall_target);
                statsBuilder.setPrice(String.valueOf(price));
            } else {
                statsBuilder.setUnionType(UROIAdEnum.UnionType.unknown_price);
            }
        }
        AdEventReporter.reportEvent(statsBuilder.build());
    }
    /**
     * Overload that also forwards an extra entries map to AdStatisticController.
     */
    public void doAdClickStatistics(SceneAdRequest request, String eventName, String adSource,int adnId,@Nullable Map<String, Object> moreProps, Map<String,Object> entries) {
        AdStatisticController.getInstance(context).adClicked(request, eventName, adSource, adnId,moreProps, entries);
    }

    public void doAdShowStatistics(SceneAdRequest request, String eventName, String adSource,int adnId,@Nullable Map<String, Object> moreProps, Map<String,Object> entries) {
        AdStatisticController.getInstance(context).adShowed(request, eventName, adSource, adnId,moreProps, entries);
    }

    // only reported when the activation happened today
    public void uploadAdShowStatisticsToKuaiShou(String aKey, long activateTime){
        // An empty key or a non-positive time only logs a warning and sends nothing.
        if(TextUtils.isEmpty(aKey) || activateTime <= 0){
            LogUtils.logw(null, StringDecryptor.decrypt(""));
            return;
        }
        Calendar activateDate = Calendar.getInstance();
        activateDate.setTimeInMillis(activateTime);
        Calendar currentDate = Calendar.getInstance();

        // The year is compared as well, because day of year alone would also match the same date
        // in an earlier year. Both dates use the device's default time zone.
        if(activateDate.get(Calendar.DAY_OF_YEAR) != currentDate.get(Calendar.DAY_OF_YEAR)
                || activateDate.get(Calendar.YEAR) != currentDate.get(Calendar.YEAR)){
            LogUtils.logw(null, StringDecryptor.decrypt(""));
            return;
        }

        // aKey is parsed as a URI. A fixed query pair and the current time in milliseconds are
        // appended, and the rebuilt URL is uploaded by the dispatcher.
        Uri.Builder uriBuilder = Uri.parse(aKey).buildUpon();
        uriBuilder.appendQueryParameter(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
        String time = String.valueOf(System.currentTimeMillis());
        uriBuilder.appendQueryParameter(StringDecryptor.decrypt(""),time);
        aKey = uriBuilder.build().toString();
        LogUtils.logi(null, StringDecryptor.decrypt("") + aKey);
        dispatcher.upload(aKey);
    }
}
