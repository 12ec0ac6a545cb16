/*
 * Keeps a single lazily created instance that holds a Context given by init, starts
 * KeepLiveService from that Context, and stores an initialized flag that callers set and read
 * themselves. init must run before startKeepLiveService, or the Intent gets a null context.
 * getPicAdFreshConfig returns the comma-separated "pic_ad_fresh" config value split into parts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.xmile.hongbao.keeplive.KeepLiveService;
import com.xmile.hongbao.utils.LogUtil;

import org.json.JSONException;

public class KeepLiveManager {
    private static KeepLiveManager instance;
    private Context context;
    private boolean initialized = false;

    private KeepLiveManager() {

    }

    public static KeepLiveManager getInstance() {
        if (instance == null) {
            instance = new KeepLiveManager();
        }
        return instance;
    }

    /**
     * Only a JSONException yields null. A value with no comma has one part, so the log line's
     * freshInfo[1] throws ArrayIndexOutOfBoundsException, which is not caught.
     */
    public String[] getPicAdFreshConfig() {
        try {
            String[] freshInfo = ConfigManager.getInstance().getConfig(null).getString("pic_ad_fresh").split(",");
            LogUtil.logInfo("feed config:" + freshInfo[0] + "," + freshInfo[1]);
            return freshInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only stores the context; it does not set the initialized flag.
     */
    public void init(Context context) {
        this.context = context;
        LogUtil.logStep("run step: initSystem");
    }

    public boolean getInitialized() {
        return initialized;
    }

    public void startKeepLiveService() {
        Intent intent = new Intent(this.context, KeepLiveService.class);
        context.startService(intent);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void release() {
    }
}
