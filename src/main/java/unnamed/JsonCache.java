/*
 * Keeps one process-wide JSONObject; every caller of getCache gets, and can mutate, the same
 * instance.
 */
package unnamed;

import org.json.JSONObject;

public class JsonCache {
    private static JSONObject cache = new JSONObject();

    public static JSONObject getCache(){
        return cache;
    }
}
