/*
 * Parses the given text as JSON. When its action type field matches the expected value, it opens
 * the withdraw screen through the support service and returns true; if the type does not match, or
 * if parsing or the service call throws, it returns false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.base.services.ISupportService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONObject;

public class WithdrawActionHandler extends BaseUrlHandler {
    @Override
    public boolean handleAction(Context context, String urlEntity) {
        try {
            JSONObject json = new JSONObject(urlEntity);
            String actionType = json.optString(StringDecryptor.decrypt(""));
            if (!TextUtils.isEmpty(actionType) && actionType.equals(StringDecryptor.decrypt(""))) {
                ModuleService.getService(ISupportService.class).launchWithdrawActivity(context);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
