/*
 * Persists a single on/off switch in a named preferences file.
 */
package unnamed;

import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

public class SwitchPreferences {
    private final SharePrefenceUtils prefs;

    public SwitchPreferences() {
        prefs = new SharePrefenceUtils(ContextProvider.getContext(), StringDecryptor.decrypt( ""));
    }
    public void setEnabled(boolean enabled) {
        prefs.putBoolean(StringDecryptor.decrypt( ""), enabled);
    }

    public boolean isEnabled() {
        // Reads true when the value has never been written, so the switch defaults to on.
        return prefs.getBoolean(StringDecryptor.decrypt( ""), true);
    }
}
