/*
 * Stores one JSONObject as a string in a named preferences file and reads it back, parsing it on
 * each load.
 */
package unnamed;

import android.text.TextUtils;

import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPreferences {
    private final SharePrefenceUtils prefs;

    public JsonPreferences() {
        prefs = new SharePrefenceUtils(ContextProvider.getContext(), StringDecryptor.decrypt( ""));
    }

    public void saveJson(JSONObject json) {
        prefs.putString(StringDecryptor.decrypt( ""), json.toString());
    }

    public JSONObject loadJson() {
        JSONObject json = null;
        String key = StringDecryptor.decrypt( "");
        String jsonStr = prefs.getString(key);
        // A missing or empty value yields a fresh empty object rather than null.
        if (TextUtils.isEmpty(jsonStr)) {
            json = new JSONObject();
        } else {
            try {
                json = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
