/*
 * Builds and sends ad statistics events: show, click, video play, download click, pre-download and
 * install. There is also a separate error report. Public entry points funnel into
 * sendStatisticWithExtra, which assembles one flat JSONObject from ids, page, time, ad path,
 * caller data, city and behaviour counts. uploadStatistic then maps the action code to an event
 * name, merges a nested extra object into the top level, and hands the result to the third-party
 * statistics uploader. One lazily created instance holds the application Context and an
 * AdStatisticRequester, which is used only for error reports.
 */
package com.obraren.sceneadsdk.statistics.net;

import unnamed.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告相关运营统计控制
 * <p>
 */
public class AdStatisticController {

    /**
     * 统计类型：0显示 1点击 2安装 3视频播放 4下载 5预下载
     */
    private static final int ACTION_SHOW = 0;
    /**
     * These codes go into the payload as the action value, and uploadStatistic switches on them to
     * pick the event name.
     */
    private static final int ACTION_CLICK = 1;
    private static final int ACTION_INSTALL = 2;
    private static final int ACTION_PLAY_VIDEO = 3;
    private static final int ACTION_DOWNLOAD_CLICK = 4;
    /**
     * 预下载
     */
    private static final int ACTION_PRE_DOWNLOAD = 5;

    /**
     * The application Context is kept, not the caller's, so the singleton does not hold an
     * Activity alive.
     */
    private Context context;

    private AdStatisticRequester requester;

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile AdStatisticController instance;


    private AdStatisticController(Context context) {
        this.context = context.getApplicationContext();
        requester = new AdStatisticRequester(context.getApplicationContext());
    }

    private static void logDebug(JSONObject jsonObject) {
        LogUtils.logd(null, StringDecryptor.decrypt(""));
    }


    private static void logVolleyError(VolleyError error) {
        LogUtils.loge(null, StringDecryptor.decrypt("") + error.getMessage());
    }

    /**
     * This overload has no extra map, so the nested extra object ends up holding only the city
     * entry.
     */
    private void sendStatistic(String adId, String posId, String page, int showTime, int action, SceneAdRequest adSource, Map<String, Object> attach) {
        sendStatisticWithExtra(adId, posId, page, showTime, action, adSource, attach, null);
    }

    private void sendStatisticWithExtra(String adId, String posId, String page, int showTime, int action, SceneAdRequest adSource, Map<String, Object> attach, Map<String, Object> extraAttach) {
        JSONObject statisticData = new JSONObject();

        // A non-numeric or null adId, such as "abc", makes parseInt throw; the id is then sent as
        // -1.
        int numericAdId;
        try {
            numericAdId = Integer.parseInt(adId);
        } catch (Exception e) {
            numericAdId = -1;
        }
        try {
            statisticData.put(StringDecryptor.decrypt(""), numericAdId);
            statisticData.put(StringDecryptor.decrypt(""), posId);
            statisticData.put(StringDecryptor.decrypt(""), action);
            statisticData.put(StringDecryptor.decrypt(""), page);
            // A positive showTime is sent as text, so 3 becomes "3"; zero or a negative value
            // becomes an empty string.
            statisticData.put(StringDecryptor.decrypt(""), showTime > 0 ? String.valueOf(showTime) : "");

            String posIdKey = StringDecryptor.decrypt("");
            String posId2 = StringDecryptor.decrypt(TextUtils.equals(posId, StringDecryptor.decrypt("")) ? "" : "");
            statisticData.put(posIdKey, posId2);

            // The ad path keys are added only for show and click; download, video, install and
            // pre-download pass null here.
            if (adSource != null) {
                statisticData.put(StringDecryptor.decrypt(""), adSource.getActivityEntrance());
                statisticData.put(StringDecryptor.decrypt(""), adSource.getActivitySource());
            }

            // Caller entries are written after the fixed keys, so a caller key with the same name
            // overwrites a fixed value.
            if (attach != null) {
                for (Map.Entry<String, Object> entry : attach.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    statisticData.put(key, value);
                }
            }
            // A non-null extraAttach belongs to the caller and still gets the city entry put into
            // it, so the caller's map is changed.
            if (extraAttach == null) {
                extraAttach = new HashMap<>();
            }
            String cityKey = StringDecryptor.decrypt("");
            String city = ModuleService.getService(ISdkConfigService.class).getCity();
            extraAttach.put(cityKey, city);
            // The map is nested as its own JSONObject rather than merged into the top level at
            // this point.
            statisticData.put(StringDecryptor.decrypt(""), new JSONObject(extraAttach));

            //添加行为达标信息
            ISdkConfigService service = ModuleService.getService(ISdkConfigService.class);

            // Show and click counts are included only when positive; zero leaves the key out
            // entirely.
            int showTimes = service.getAdShowTimes(context);
            if (showTimes > 0) {
                statisticData.put(StringDecryptor.decrypt(""), showTimes);
            }

            int clickTimes = service.getAdClickTimes(context);
            if (clickTimes > 0) {
                statisticData.put(StringDecryptor.decrypt(""), clickTimes);
            }
        } catch (JSONException e) {
            // If a put fails, the JSON built so far is still uploaded, missing the remaining keys.
            e.printStackTrace();
        }

        uploadStatistic(statisticData, action);
    }

    private void uploadStatistic(@NonNull JSONObject jsonObject, int action) {

        // 安装及未知类型没有事件，不上报
        String eventSid = "";

        // Each known action gets its own event name. ACTION_INSTALL and any other code fall
        // through to default, which keeps eventSid empty.
        switch (action) {
            case ACTION_SHOW:
                eventSid = StringDecryptor.decrypt("");
                break;
            case ACTION_CLICK:
                eventSid = StringDecryptor.decrypt("");
                break;
            case ACTION_PLAY_VIDEO:
                eventSid = StringDecryptor.decrypt("");
                break;
            case ACTION_DOWNLOAD_CLICK:
                eventSid = StringDecryptor.decrypt("");
                break;
            case ACTION_PRE_DOWNLOAD:
                eventSid = StringDecryptor.decrypt("");
                break;

            default:
                break;
        }

        if (TextUtils.isEmpty(eventSid)) {
            return;
        }

        // A nested object found under this key is removed and its keys are copied to the top
        // level, overwriting top-level keys with the same name. For example, nested {"a":1} with
        // top-level "a":2 ends as "a":1.
        JSONObject sensorsData = jsonObject.optJSONObject(StringDecryptor.decrypt(""));
        if (sensorsData != null) {
            jsonObject.remove(StringDecryptor.decrypt(""));
            try {
                Iterator<String> iterator = sensorsData.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    jsonObject.put(key, sensorsData.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The upload itself goes through the third-party statistics implementation and is not
        // routed through the requester.
        ThirdPartyFactory.getStatistics().execUpload(context, eventSid, jsonObject);
    }

    /**
     * Only the context passed on the very first call is used; later callers get the same instance
     * whatever context they pass.
     */
    public static AdStatisticController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    instance = new AdStatisticController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 点击统计
     *
     * @param adSource   广告源
     * @param pageId     广告位
     * @param moduleId   模块 id
     * @param count      使用次数
     * @param attachData 附加数据
     */
    public void adClicked(SceneAdRequest adSource, String pageId, String moduleId, int count, Map<String, Object> attachData) {
        // adSource is dereferenced directly, so a null adSource throws NullPointerException before
        // anything is sent.
        String adId = adSource.getAdProductId();
        sendStatistic(adId, pageId, moduleId, count, ACTION_CLICK, adSource, attachData);
    }

    /**
     * 广告展示
     *
     * @param adSource   广告源
     * @param pageId     广告位
     * @param moduleId   模块 id
     * @param count      使用次数
     * @param attachData 附加数据
     */
    public void adShowed(SceneAdRequest adSource, String pageId, String moduleId, int count, Map<String, Object> attachData) {
        String adId = adSource.getAdProductId();
        sendStatistic(adId, pageId, moduleId, count, ACTION_SHOW, adSource, attachData);
    }

    /**
     * 开始下载
     *
     * @param adId           广告 id
     * @param moduleId       模块 id
     * @param downloadModule 下载模块
     * @param count          使用次数
     * @param attachData     附加数据
     */
    public void adDownload(String adId, String moduleId, String downloadModule, int count, Map<String, Object> attachData) {
        // moduleId fills the position-id slot and downloadModule fills the page slot of
        // sendStatistic, and no ad path is attached.
        sendStatistic(adId, moduleId, downloadModule, count, ACTION_DOWNLOAD_CLICK, null, attachData);
    }

    /**
     * 视频播放
     *
     * @param adId           广告 id
     * @param moduleId       模块 id
     * @param downloadModule 下载模块
     * @param count          使用次数
     * @param attachData     附加数据
     */
    public void adVideo(String adId, String moduleId, String downloadModule, int count, Map<String, Object> attachData) {
        sendStatistic(adId, moduleId, downloadModule, count, ACTION_PLAY_VIDEO, null, attachData);
    }

    /**
     * 安装完成
     *
     * @param adId           广告 id
     * @param moduleId       模块 id
     * @param downloadModule 下载模块
     * @param count          使用次数
     * @param attachData     附加数据
     */
    public void adInstall(String adId, String moduleId, String downloadModule, int count, Map<String, Object> attachData) {
        // This builds the full payload, but uploadStatistic finds no event for ACTION_INSTALL, so
        // nothing is uploaded.
        sendStatistic(adId, moduleId, downloadModule, count, ACTION_INSTALL, null, attachData);
    }


    /**
     * 广告预下载
     *
     * @param adId       广告 id
     * @param moduleId   模块 id
     * @param count      使用次数
     * @param attachData 附加数据
     */
    public void adPreDownload(String adId, String moduleId, int count, Map<String, Object> attachData) {
        // The position id is a fixed value from decrypt, not a caller argument, and moduleId fills
        // the page slot.
        sendStatistic(adId, StringDecryptor.decrypt(""), moduleId, count, ACTION_PRE_DOWNLOAD, null, attachData);
    }

    /**
     * 出现广告错误时上报数据
     *
     * @param circumstance: 场景
     * @param eventName:    事件名称
     * @param errMsg:       错误信息
     * @param appId:        appId
     * @param appKey:       appKey
     */
    public void adErrorStat(int circumstance, String eventName, String errMsg, String appId, String appKey) {
        // Error reports skip the statistics payload and go straight to the requester. Success and
        // failure are only logged, and the response body itself is not written to the log.
        requester.uploadAdError(circumstance, eventName, errMsg, appId, appKey, (JSONObject response) ->
                logDebug(response), (VolleyError error) -> logVolleyError(error));
    }

    /**
     * 点击统计
     *
     * @param adSource      广告源
     * @param pageId        广告位
     * @param moduleId      模块 id
     * @param count         使用次数
     * @param attachData    附加数据
     * @param sensorsAttach 额外统计的数据
     */
    public void adClicked(SceneAdRequest adSource, String pageId, String moduleId, int count, Map<String, Object> attachData, Map<String, Object> sensorsAttach) {
        String adId = adSource.getAdProductId();
        // Unlike the five-argument overload, sensorsAttach becomes the nested extra object. It
        // gains the city entry and is later flattened into the top level by uploadStatistic.
        sendStatisticWithExtra(adId, pageId, moduleId, count, ACTION_CLICK, adSource, attachData, sensorsAttach);
    }

    /**
     * 广告展示
     *
     * @param adSource      广告源
     * @param pageId        广告位
     * @param moduleId      模块 id
     * @param count         使用次数
     * @param attachData    附加数据
     * @param sensorsAttach 额外统计的数据
     */
    public void adShowed(SceneAdRequest adSource, String pageId, String moduleId, int count, Map<String, Object> attachData, Map<String, Object> sensorsAttach) {
        String adId = adSource.getAdProductId();
        sendStatisticWithExtra(adId, pageId, moduleId, count, ACTION_SHOW, adSource, attachData, sensorsAttach);
    }

}
