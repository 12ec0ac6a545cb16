/*
 * Builds a small JSON payload from one or two key/value strings and passes it with an event name
 * to ContextProvider.reportData. Each report is also written to the log through LogHelper.
 */
package unnamed;

import com.telmeno.core.adcore.core.ContextProvider;
import com.xmile.hongbao.utils.LogHelper;

import org.json.JSONObject;

public class ReportUtil {

    public static void reportEvent(String event, String key, String value) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            reportJson(event, jsonObject);
        } catch (Exception e) {
            // Android's JSONObject.put throws JSONException for a null key. It is printed here, so
            // the event is dropped instead of reaching the caller.
            e.printStackTrace();
        }
    }

    public static void reportEventDual(String event, String key1, String value1, String key2, String value2) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key1, value1);
            // Putting a null value removes the key. If key2 equals key1, the second value replaces
            // the first.
            jsonObject.put(key2, value2);
            reportJson(event, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportJson(String event, JSONObject jsonObject) {
        ContextProvider.reportData(event, jsonObject);
        // The log line handles a null object, but reportData is still handed that null unchanged.
        LogHelper.log("ReportUtil::reportByShenCe->" + event + ": jsonObject：" + (jsonObject != null ? jsonObject.toString() : "null"));
    }
}
