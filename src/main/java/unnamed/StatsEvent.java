/*
 * Builds one statistics event and serializes it as JSON. create fills it from an AdStatsEvent: the
 * app id becomes the event id, the type is "ad", event_info comes from a native conversion, and
 * event_ext is a merged map. of sets the fields directly. eventTime and debugInfo are captured
 * when the instance is built, while toJson adds JsonCache contents under app_info at serialization
 * time.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public final class StatsEvent {
    private String eventId;
    private String eventType;
    /**
     * Holds the creation time in milliseconds as a decimal string, taken when the instance is made
     * rather than when it is sent.
     */
    private String eventTime = System.currentTimeMillis() + "";
    private JSONObject eventInfo;
    private JSONObject eventExt;
    private JSONObject userInfo;
    private JSONObject debugInfo = buildDebugInfo();

    private StatsEvent() {
    }

    public static StatsEvent create(AdStatsEvent event) {
        return of(event.getAppId(), "ad", e(event), buildEventExt(event), null);
    }

    public static StatsEvent of(String eventId, String eventType, JSONObject eventInfo, JSONObject eventExt, JSONObject userInfo) {
        StatsEvent e = new StatsEvent();
        e.eventId = eventId;
        e.eventType = eventType;
        e.eventInfo = eventInfo;
        e.eventExt = eventExt;
        e.userInfo = userInfo;
        return e;
    }

    /**
     * Exceptions are swallowed, so a failed put leaves the later keys out but still returns the
     * object; is_debug is 1 or 0 depending on GlobalFlag.
     */
    private JSONObject buildDebugInfo() {
        JSONObject debugInfo = new JSONObject();
        try {
            debugInfo.put("is_debug", GlobalFlag.isEnabled() ? 1 : 0);
            debugInfo.put("self_aid", StatsConstants.AID);
            debugInfo.put("host_aid", com.bytedance.applog.a_2.a());
        } catch (Throwable t) {
        }
        return debugInfo;
    }

    private static native JSONObject e(AdStatsEvent event);

    /**
     * Event extras are copied first and MemoryCache entries second, so a cache key overwrites an
     * extra of the same name. Each loop has its own catch, so a failure in one still lets the
     * other run.
     */
    private static JSONObject buildEventExt(AdStatsEvent event) {
        Map<String, Object> extras = event.getExtras();
        Map<String, Object> eventFields = MemoryCache.getCache();
        JSONObject eventExtJson = new JSONObject();
        try {
            if (extras != null && extras.size() > 0) {
                for (Map.Entry<String, Object> item : extras.entrySet()) {
                    eventExtJson.put(item.getKey(), item.getValue());
                }
            }
        } catch (Throwable t) {
        }
        try {
            if (eventFields != null && eventFields.size() > 0) {
                for (Map.Entry<String, Object> item : eventFields.entrySet()) {
                    eventExtJson.put(item.getKey(), item.getValue());
                }
            }
        } catch (Throwable t) {

        }
        return eventExtJson;
    }

    /**
     * Any exception silently stops the remaining puts, so the result may be partial.
     * JSONObject.put with a null value leaves the key out, as with user_info from create.
     */
    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("event_id_cp", eventId);
            ret.put("event_type", eventType);
            ret.put("event_info", eventInfo);
            ret.put("event_ext", eventExt);
            ret.put("user_info", userInfo);
            ret.put("event_time", eventTime);
            ret.put("debug_info", debugInfo);
            ret.put("app_info", JsonCache.getCache());
        } catch (Throwable throwable) {

        }
        return ret;
    }

}
