/*
 * Treats the url argument as JSON text, and when one of its fields (named by a StringDecryptor
 * string) equals an expected value, starts the configured target activity and reports the url as
 * handled. Input that is not JSON, a mismatch, or any exception returns false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.adcore.core.ContextProvider;

import org.json.JSONObject;

public class UrlIntentHandler extends BaseUrlHandler {



    @Override
    public boolean handleUrl(Context context, String url) {
        try {
            JSONObject object = new JSONObject(url);
            String fieldValue = object.optString(StringDecryptor.decrypt(""));
            if (!TextUtils.isEmpty(fieldValue) && fieldValue.equals(StringDecryptor.decrypt(""))) {
                if (!(ContextProvider.getConfig() == null || ContextProvider.getConfig().getTargetActivityClass() == null)) {
                    Intent in = new Intent(context, ContextProvider.getConfig().getTargetActivityClass());
                    // Needed because the context may not be an Activity, and Android requires this
                    // flag to start an activity from a non-Activity context.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                }
                // Reports the url as handled even when no target activity is configured and
                // nothing is started.
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }
}
