/*
 * Parses the given text as JSON. When its action type field matches the expected value, it reads a
 * dialog id, a source label and two package names from a nested object and asks the support
 * service to open a general dialog with them. It returns true only after the launch call; every
 * other case returns false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.base.services.ISupportService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONObject;

public class GeneralDialogHandler extends BaseUrlHandler {
    @Override
    public boolean handleAction(Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String actionType = json.optString(StringDecryptor.decrypt(""));
            // optString gives an empty string when the action type is missing, and that is
            // rejected here.
            if (!TextUtils.isEmpty(actionType) && actionType.equals(StringDecryptor.decrypt(""))) {
                JSONObject content = json.optJSONObject(StringDecryptor.decrypt(""));
                if (content != null) {
                    // optInt and optString supply 0 and empty strings for absent fields, so an
                    // object with only some fields still launches the dialog.
                    int dialogId = content.optInt(StringDecryptor.decrypt(""));
                    String from = content.optString(StringDecryptor.decrypt(""));
                    String sourcePackage = content.optString(StringDecryptor.decrypt(""));
                    String targetPackage = content.optString(StringDecryptor.decrypt(""));
                    SceneAdPath path = new SceneAdPath(sourcePackage, targetPackage);
                    ModuleService.getService(ISupportService.class).LaunchGeneralDialog(context, dialogId, from, path);
                    return true;
                }
            }
        } catch (Exception e) {
            // Parse or service errors are printed and then fall through to false.
            e.printStackTrace();
        }
        return false;
    }
}
