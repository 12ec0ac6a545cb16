/*
 * Turns a launch string into a page jump, and copies route and launch-type values into intents.
 * The static initializer looks up, by reflection, up to two static methods that take a Context and
 * a String; each reference stays null if its lookup fails. launch first reads routing fields from
 * the JSON string, then tries the first handler, then the second, and hands the string to
 * FallbackLauncher when neither reports success. makeLaunch builds the JSON string that launch
 * later reads.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecryptor;

public class LaunchUtils {
    /**
     * Set once by the static initializer and null when the class or method cannot be resolved;
     * launch skips a null handler.
     */
    private static Method sLaunch2;
    private static Method sLaunchContent;

    // 通过反射查找可选的跳转实现，找不到时保持为null
    static {
        try {
            // Class and method names come from decrypted constants, and any lookup failure is
            // swallowed, so loading this class never fails because a handler is absent.
            Class<?> launchClass = Class.forName(StringDecryptor.decrypt(""));
            String methodName = StringDecryptor.decrypt("");
            sLaunch2 = launchClass.getMethod(methodName, Context.class, String.class);
        } catch (Exception e) {

        }

        try {
            Class<?> launchClass = Class.forName(StringDecryptor.decrypt(""));
            String methodName = StringDecryptor.decrypt("");
            sLaunchContent = launchClass.getMethod(methodName, Context.class, String.class);
        } catch (Exception e) {
        }
    }

    /**
     * 将从上个页面传过来的json中的返回路由取出, 放入到Intent中
     *
     * @param intent 需要跳转的当前页面Intent对象
     * @param extraJsonData 包含返回路由的数据
     */
    public static void injectBackRouteIntoIntent(Intent intent, JSONObject extraJsonData) {
        // With both arguments present the extra is always written, because optString returns an
        // empty string for a missing key.
        if (intent == null || extraJsonData == null) {
            return;
        }

        String backRouteValue = extraJsonData.optString(StringDecryptor.decrypt(""));

        intent.putExtra(StringDecryptor.decrypt(""), backRouteValue);
    }

    public static void injectLaunchTypeToIntent(Intent intent, String launchType, String launchExtra) {
        // The launch type is required; the extra value is added only when it is non-empty.
        if (intent == null || TextUtils.isEmpty(launchType)) {
            return;
        }

        intent.putExtra(StringDecryptor.decrypt(""), launchType);
        if (!TextUtils.isEmpty(launchExtra)) {
            intent.putExtra(StringDecryptor.decrypt(""), launchExtra);
        }
    }

    /**
     *
     * @param context
     * @param schame 唤起二方页面的Url
     */
    public static void launch(Context context, String schame) {
        JSONObject jsonObj = null;
        try {
            // If schame is not a JSON object, the exception skips only these side effects, and the
            // handlers below still run.
            JSONObject json = new JSONObject(schame);
            jsonObj = json.optJSONObject(StringDecryptor.decrypt(""));
            if (jsonObj != null) {
                String prdid = jsonObj.optString(StringDecryptor.decrypt(""));
                if (!TextUtils.isEmpty(prdid)) {
                    // Replaces the global product id only when the payload carries a non-empty
                    // one.
                    ContextProvider.setPrdid(prdid);
                }
                String fromPage = jsonObj.optString(StringDecryptor.decrypt(""));
                // Recorded even when the field is missing, in which case it is an empty string.
                StatisticsManager.recordPageEnterFrom(fromPage);

                boolean getMainActivity = jsonObj.optBoolean(StringDecryptor.decrypt(""), false);
                //需要调用者提供mainActivity去启动
                if(getMainActivity && ContextProvider.getConfig() != null && ContextProvider.getConfig().getMainActivityClass() != null) {
                    Intent intent = new Intent(context, ContextProvider.getConfig().getMainActivityClass());
                    // NEW_TASK is needed because the context may not be an Activity; the main
                    // activity is started before any handler runs.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
        }

        boolean jump = false;
        try {
            if (sLaunch2 != null) {
                // A null target invokes a static method; a null or non-Boolean result throws in
                // the cast, is caught, and jump stays false.
                jump = (boolean) sLaunch2.invoke(null, new Object[]{context, schame});
            }
        } catch (Exception e) {
        }

        if (!jump) {
            try {
                if (sLaunchContent != null) {
                    jump = (boolean) sLaunchContent.invoke(null, new Object[]{context, schame});
                }
            } catch (Exception e) {
            }
        }

        if (!jump) {
            // Reached when neither handler exists, both threw, or both returned false.
            FallbackLauncher.fallback(context, schame);
        }
    }

    /**
     * If param is not valid JSON, the exception is printed and the result holds only the URL
     * entry.
     */
    public static String makeLaunch(String urlString, String param) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecryptor.decrypt(""), urlString);
            json.put(StringDecryptor.decrypt(""), new JSONObject(param));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
