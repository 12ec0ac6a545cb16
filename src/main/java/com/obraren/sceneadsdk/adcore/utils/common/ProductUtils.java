/*
 * Maps product ids to main product ids by numeric range, and substitutes a reward unit and an app
 * name for placeholder keys in text. Both values are looked up once, cached in static fields, and
 * reused for the life of the process. isQzx checks the current product id against the same range
 * that getMainPrdid maps to QZX_PRD_ID.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.sceneadsdk.adcore.core.CoreSettings;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import unnamed.StringDecryptor;

public class ProductUtils {
    public static final String KEY_REWARD_UNIT = StringDecryptor.decrypt("");
    public static final String KEY_APP_NAME = StringDecryptor.decrypt("");

    /**
     * Null unless assigned; getMainPrdid returns whatever these fields hold.
     */
    public static String QZX_PRD_ID;
    public static String FINEVIDEO_PRD_ID;
    public static String CZWY_PRD_ID;
    public static String JDD_PRD_ID;
    public static String SDH_PRD_ID;

    public static String sRewardUnit;
    private static String sAppName;

    /**
     * Example: "14200" gives QZX_PRD_ID, while "1500" matches no range and comes back unchanged.
     * Blank input also comes back unchanged; non-numeric input throws, is printed, and the
     * original is returned. -1 falls in the CZWY range.
     */
    public static String getMainPrdid(String prdid){
        String mainPrdid = prdid;
        try {
            if (!StringUtils.isTrimEmpty(mainPrdid)) {
                int id = Integer.parseInt(prdid);
                if (14000 <= id && id <= 14499) {
                    //墙纸侠
                    mainPrdid = QZX_PRD_ID;
                } else if (15100 <= id && id <= 15999) {
                    mainPrdid = FINEVIDEO_PRD_ID;
                } else if (-1 <= id && id <= 1499) {
                    mainPrdid = CZWY_PRD_ID;
                } else if (15000 <= id && id <= 15099) {
                    //解压大师 ID	15000~15099
                    mainPrdid = JDD_PRD_ID;
                }else if (17400 <= id && id <= 17499) {
                    //	随地豪
                    mainPrdid = SDH_PRD_ID;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return mainPrdid;
    }

    /**
     * 获得当前产品的奖励单位
     */
    public static String getRewardUnit() {
        // Once cached, later changes to the config or the product id are not reflected.
        if (!TextUtils.isEmpty(sRewardUnit)) {
            return sRewardUnit;
        }

        String prdid = CoreSettings.getPrdid();
        String rewardUnit;
        // Priority: the unit from the config, then a unit for one specific product id, then a
        // default.
        if (!TextUtils.isEmpty(rewardUnit = CoreSettings.getConfig() != null ? CoreSettings.getConfig().getRewardUnit() : "")) {
            sRewardUnit = rewardUnit;
        } else if (StringDecryptor.decrypt("").equals(prdid)) {
            sRewardUnit = StringDecryptor.decrypt("");
        } else {
            sRewardUnit = StringDecryptor.decrypt("");
        }
        return sRewardUnit;
    }

    public static boolean isQzx() {
        boolean ret = false;
        try {
            // A null or non-numeric id throws NumberFormatException, which is caught, so the
            // result is false.
            int prdid = Integer.valueOf(CoreSettings.getPrdid());
            ret = 14000 <= prdid && prdid <= 14499;
        } catch (NumberFormatException e) {
        }
        return ret;
    }


    /**
     * 替换联盟奖励单位
     */
    public static void replaceRewardUnit(TextView textView) {
        if (textView == null) {
            return;
        }

        CharSequence txt = textView.getText();

        // Only plain String text is replaced; a Spanned or other CharSequence is left untouched.
        if (txt instanceof String) {
            String str = (String) txt;

            String unit = getRewardUnit();
            // replaceAll treats the key as a regex and the unit as a replacement string, where $
            // and \ are special.
            textView.setText(str.replaceAll(KEY_REWARD_UNIT, unit));
        }
    }

    /**
     * 替换联盟奖励单位
     */
    public static String replaceRewardUnit(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        String unit = getRewardUnit();
        return text.replaceAll(KEY_REWARD_UNIT, unit);
    }

    /**
     * @param text 被替换的文字
     * @return 替换后的文字
     * @Description:替换文字中的应用名关键词
     */
    public static String replaceAppName(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return text;
        }
        // An empty lookup result is not cached, so it is retried on the next call.
        if (TextUtils.isEmpty(sAppName)) {
            sAppName = DeviceUtils.getAppName(context, context.getPackageName());
        }

        return text.replaceAll(KEY_APP_NAME, sAppName);
    }

}
