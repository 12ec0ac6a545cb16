/*
 * Adds the two parts of an ad path (activity entrance and activity source) to outgoing statistics
 * data. It can add them either to a nested object inside a launch JSON string or as query
 * parameters on a URL. Both helpers are stateless static methods and read the same two SceneAdPath
 * getters.
 */
package com.obraren.sceneadsdk.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.telmeno.core.base.common.ad.SceneAdPath;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecryptor;

/**
 * 运营统计工具类
 *
 */
public class StatisticsUtil {


    /**
     * 在启动统计json中写入广告路径数据，解析失败时原样返回
     */
    public static String insertAdPathToLaunchJson(String json, SceneAdPath adSourceInfo) {
        String keyFlags = StringDecryptor.decrypt("");
        // The parsed object is local; the caller's string is replaced only after every put has
        // succeeded.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            // An existing nested object is reused, so other keys already in it are kept; a missing
            // or non-object value gets a fresh object.
            JSONObject flagsObject = jsonObject.optJSONObject(keyFlags);
            if (flagsObject == null) {
                flagsObject = new JSONObject();
            }

            String key = StringDecryptor.decrypt("");
            flagsObject.put(key, adSourceInfo.getActivityEntrance());

            String adIdKey = StringDecryptor.decrypt("");
            flagsObject.put(adIdKey, adSourceInfo.getActivitySource());

            // The nested object is written back explicitly, because a freshly created one would
            // otherwise never be attached to the parent.
            jsonObject.put(keyFlags, flagsObject);
            json = jsonObject.toString();
        } catch (JSONException e) {
            // On a parse or put failure, the original json string is returned unchanged.
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 在url中添加广告路径的查询参数
     */
    public static String insertAdPathToUrl(String url, SceneAdPath adSourceInfo) {
        // A null or empty url is returned as is, without any parameters added.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder uriBuilder = uri.buildUpon();

        String key = StringDecryptor.decrypt("");
        String adPosId = adSourceInfo.getActivityEntrance();
        // appendQueryParameter adds the parameter rather than replacing one. A url that already
        // has this key ends up with it twice.
        uriBuilder.appendQueryParameter(key, adPosId);

        String adIdKey = StringDecryptor.decrypt("");
        String adId = adSourceInfo.getActivitySource();
        uriBuilder.appendQueryParameter(adIdKey, adId);

        return uriBuilder.toString();
    }
}
