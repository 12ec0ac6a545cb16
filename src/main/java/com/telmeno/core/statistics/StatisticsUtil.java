/*
 * Static helpers that add an ad path's entrance and source values either to a URL's query string
 * or to a nested object in a launch JSON string.
 */
package com.telmeno.core.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.telmeno.core.base.common.ad.SceneAdPath;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecryptor;

public class StatisticsUtil {
    public static String insertAdPathToUrl(String url,SceneAdPath path){
        // A null or empty url is returned as is, so no Uri is built.
        if(TextUtils.isEmpty(url)){
            return url;
        }
            Uri u = Uri.parse(url);
            Uri.Builder builder=u.buildUpon();
            String from=path.getActivityEntrance();
            // appendQueryParameter encodes the value and adds it even if the URL already has that
            // parameter, so repeated calls create duplicate keys.
            builder.appendQueryParameter(StringDecryptor.decrypt(""),from);
            String src=path.getActivitySource();
            builder.appendQueryParameter(StringDecryptor.decrypt(""), src);
            return builder.toString();
    }

    public static String insertAdPathToLaunchJson(String origString, SceneAdPath path){
        String entranceSrc = StringDecryptor.decrypt("");
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject(origString);
            // An existing nested object is reused and updated in place, otherwise a new one is
            // created; either way it is stored back under the same key.
            JSONObject enterFromObject = jsonObject.optJSONObject(entranceSrc);
            if (enterFromObject == null) {
                enterFromObject = new JSONObject();
            }
            String from=path.getActivityEntrance();
            enterFromObject.put(StringDecryptor.decrypt(""),from);
            String src=path.getActivitySource();
            enterFromObject.put(StringDecryptor.decrypt(""), src);
            jsonObject.put(entranceSrc, enterFromObject);
            return jsonObject.toString();
        } catch (JSONException e) {
            // Malformed input JSON falls through to return origString unchanged.
            e.printStackTrace();
        }
        return origString;
    }
}
