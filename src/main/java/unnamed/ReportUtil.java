package unnamed;

import com.telmeno.core.adcore.core.ContextProvider;
import com.xmile.hongbao.utils.LogHelper;

import org.json.JSONObject;

public class ReportUtil {

    public static void reportEvent(String key1, String value1, String value2) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(value1, value2);
            reportJson(key1, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportEventDual(String key1, String value1, String value2, String value3, String value4) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(value1, value2);
            jsonObject.put(value3, value4);
            reportJson(key1, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportJson(String key1, JSONObject jsonObject) {
        ContextProvider.reportData(key1, jsonObject);
        LogHelper.log("ReportUtil::reportByShenCe->" + key1 + ": jsonObject：" + (jsonObject != null ? jsonObject.toString() : "null"));
    }
}
