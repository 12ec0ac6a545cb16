/*
 * Obtains the device OAID, caches it in shared preferences, hands it to AdCoreSdk and reports the
 * outcome of the first attempt as a tracking event. requestOaid takes one of three paths: reuse a
 * cached OAID, give up at once after a saved network failure, or start a fetch timed from
 * requestStartTime. fetchOaid uses OaidLoader when fetching is allowed and a certificate is
 * configured; otherwise it uses MiitHelper, except for two manufacturers that fail at once.
 * Non-forced results go through reportResult and, on success, saveOaid, while forced refreshes
 * only store a new OAID. The reported and needRetry flags are saved in prefs, so they outlast
 * restarts.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telmeno.core.adcore.core.AdCoreConfig;
import com.telmeno.core.adcore.core.AdCoreSdk;
import com.telmeno.core.base.utils.MiitHelper;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.deviceActivate.DeviceActivateManager;
import com.telmeno.core.privacyAgreement.PrivacyAgreementHelper;
import com.telmeno.core.sensorsdata.SensorsDataReporter;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecryptor;

public class OaidManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OaidManager instance;
    private SharePrefenceUtils prefs;
    private String oaid;
    /**
     * Set after the first report; reportResult then returns early, so the event is sent once for
     * as long as the prefs persist.
     */
    private boolean reported;
    /**
     * Set when the first attempt failed with 500 while the network was up; requestOaid then marks
     * the state failed instead of starting a timed fetch.
     */
    private boolean needRetry;
    /**
     * Makes fetchOnce start the silent refresh at most once per instance.
     */
    private boolean initialized = false;
    /**
     * elapsedRealtime at which the pending non-forced fetch started, or -1 when none is pending;
     * static, so every instance shares it.
     */
    static long requestStartTime = -1;

    /**
     * 构造函数
     * @param context 应用上下文
     */
    public OaidManager(Context context) {
        prefs = new SharePrefenceUtils(context, StringDecryptor.decrypt(""));
        oaid = prefs.getString(StringDecryptor.decrypt(""));
        reported = prefs.getBoolean(StringDecryptor.decrypt(""), false);
        needRetry = prefs.getBoolean(StringDecryptor.decrypt(""), false);
    }

    /**
     * 获取OaidManager实例
     * @param context 应用上下文
     * @return OaidManager实例
     */
    public static OaidManager getInstance(Context context) {
        // The context is used only when the instance is first created; later calls ignore it.
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 上报OAID结果
     * @param context 应用上下文
     * @param errorCode 200表示成功
     */
    private void reportResult(Context context, int errorCode, String oaid) {
        long elapsedTime = SystemClock.elapsedRealtime() - requestStartTime;
        LogUtils.logw(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + elapsedTime + StringDecryptor.decrypt("") + errorCode + StringDecryptor.decrypt("") + oaid);
        // Cleared before the reported check, so a later requestOaid can start a new timed fetch
        // even when nothing is sent.
        requestStartTime = -1;

        if (reported) {
            return;
        }

        JSONObject props = new JSONObject();
        try {
            props.put(StringDecryptor.decrypt(""), elapsedTime);
            props.put(StringDecryptor.decrypt(""), 200 == errorCode);

            if (200 == errorCode) {
                props.put(StringDecryptor.decrypt(""), oaid);
            } else {
                // Default text for codes not listed below; each listed code replaces it.
                String errorStr = StringDecryptor.decrypt("");
                switch (errorCode) {
                    case 1008611:
                        errorStr = StringDecryptor.decrypt("");
                        break;
                    case 1008612:
                        errorStr = StringDecryptor.decrypt("");
                        break;
                    case 1008613:
                        errorStr = StringDecryptor.decrypt("");
                        break;
                    case 1008615:
                        errorStr = StringDecryptor.decrypt("");
                        break;
                    case 500:
                        errorStr = StringDecryptor.decrypt("");
                        break;
                    default:
                        break;
                }
                props.put(StringDecryptor.decrypt(""), errorStr);
            }
        } catch (JSONException e) {
            // A failed put still lets the event be tracked with whatever properties were already
            // set.
            e.printStackTrace();
        }

        SensorsDataReporter.getInstance().track(StringDecryptor.decrypt(""), props);
        // Saved even for a failed first attempt, so no later result is reported.
        prefs.putBoolean(StringDecryptor.decrypt(""), true);
        reported = true;
        // Only a 500 with a working network asks for a retry; other errors, or a 500 while
        // offline, leave needRetry unchanged.
        if (500 == errorCode && Machine.isNetworkOK(context)) {
            needRetry = true;
            prefs.putBoolean(StringDecryptor.decrypt(""), true);
        }
    }

    /**
     * Fetches the OAID through the configured loader or MiitHelper.
     * @param context the context
     * @param forceSave true for a silent refresh that only stores the oaid; false reports the result and runs the runnable
     * @param runnable the runnable to run after save
     */
    private void fetchOaid(Context context, boolean forceSave, Runnable runnable) {
        AdCoreConfig adCoreConfig = AdCoreSdk.getConfig();
        // shouldSkipFetch only guards this branch; when it returns true, the else branch below
        // still runs.
        if (!shouldSkipFetch() && adCoreConfig != null && !TextUtils.isEmpty(adCoreConfig.getOaidCertificate())) {
            OaidLoader.OaidCallback callback = new OaidLoader.OaidCallback() {
                @Override
                public void OnError(int errorCode) {
                    if (!forceSave) {
                        reportResult(context, errorCode, "");
                        DeviceActivateManager.getInstance().setOaidState(4);
                    }
                }

                @Override
                public void OnOAIDAvalid(@NonNull String oaid) {
                    // A forced refresh overwrites the OAID in the SDK, this field and prefs, but
                    // neither reports nor runs the runnable; its errors are ignored.
                    if (forceSave) {
                        AdCoreSdk.setOaid(oaid);
                        OaidManager.this.oaid = oaid;
                        OaidManager.this.prefs.putString(StringDecryptor.decrypt(""), oaid);
                    } else {
                        reportResult(context, 200, oaid);
                        // The report comes first, so the measured time covers only the fetch.
                        saveOaid(oaid, runnable);
                    }
                }
            };
            new OaidLoader(callback).requestOaid(context, adCoreConfig.getOaidCertificate());
        } else {
            String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.trim() : StringDecryptor.decrypt("");
            // These two manufacturers are treated as error 1008611 with no fetch attempt.
            if (StringDecryptor.decrypt("").equalsIgnoreCase(manufacturer) || StringDecryptor.decrypt("").equalsIgnoreCase(manufacturer)) {
                if (!forceSave) {
                    reportResult(context, 1008611, "");
                    DeviceActivateManager.getInstance().setOaidState(4);
                }
            } else {

                MiitHelper.AppIdsUpdater callback = new MiitHelper.AppIdsUpdater() {

                    @Override
                    public void OnError(int errorCode) {
                        if (!forceSave) {
                            reportResult(context, errorCode, "");
                            DeviceActivateManager.getInstance().setOaidState(4);
                        }
                    }

                    @Override
                    public void OnOAIDAvalid(@NonNull String oaid) {
                        if (forceSave) {
                            AdCoreSdk.setOaid(oaid);
                            OaidManager.this.oaid = oaid;
                            OaidManager.this.prefs.putString(StringDecryptor.decrypt(""), oaid);
                        } else {
                            reportResult(context, 200, oaid);
                            saveOaid(oaid, runnable);
                        }
                    }
                };
                new MiitHelper(callback).getDeviceIds(context);
            }
        }
    }

    private void saveOaid(String oaid, Runnable runnable) {
        // The SDK gets the OAID before the runnable runs, so the runnable can read it; success
        // sets state 3, while the error paths set 4.
        AdCoreSdk.setOaid(oaid);
        if (runnable != null) runnable.run();
        prefs.putString(StringDecryptor.decrypt(""), oaid);
        DeviceActivateManager.getInstance().setOaidState(3);
    }

    private boolean shouldSkipFetch(){
        boolean skip = false;
        AdCoreConfig adCoreConfig = AdCoreSdk.getConfig();
        // Fetching is allowed if the config permits it, the privacy agreement was accepted or the
        // policy was shown; only otherwise are the manufacturers checked.
        if(adCoreConfig != null && adCoreConfig.isOaidFetchAllowed()) {
            return false;
        }
        if (PrivacyAgreementHelper.isPrivacyAgreed() || PrivacyAgreementHelper.isPrivacyPolicyShown()) {
            return false;
        }
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.trim() : StringDecryptor.decrypt("");
        // Compared case-insensitively against the trimmed Build.MANUFACTURER; a match skips the
        // certificate loader.
        if (StringDecryptor.decrypt("").equalsIgnoreCase(manufacturer) ||
                StringDecryptor.decrypt("").equalsIgnoreCase(manufacturer) ||
                StringDecryptor.decrypt("").equalsIgnoreCase(manufacturer) ||
                StringDecryptor.decrypt("").equalsIgnoreCase(manufacturer)){
            skip = true;
        }
        return skip;
    }



    private void fetchOnce(Context context){
        if(initialized){
            return;
        }
        // Set before fetching, so a refresh that fails is not repeated.
        initialized = true;
        fetchOaid(context, true, null);
    }
    /**
     * 请求OAID
     *
     * 将进行如下流程：
     *
     * 1. 本地有OAID缓存时直接使用，并在后台静默刷新一次
     * 2. 上次因网络错误失败时直接标记失败，并在后台静默刷新一次
     * 3. 否则在没有进行中的请求时发起请求，获取结果后上报并保存到本地
     *
     * @param context 应用上下文
     */
    public void requestOaid(Context context, Runnable runnable) {
        // Cached path: the runnable runs synchronously first, and the later refresh only updates
        // the stored OAID.
        if (!TextUtils.isEmpty(oaid)) {
            LogUtils.logw(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + oaid);
            saveOaid(oaid, runnable);
            fetchOnce(context);
            return;
        }

        // 检查是否需要重试
        if (needRetry) {
            LogUtils.logw(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // The runnable is not run on this path.
            DeviceActivateManager.getInstance().setOaidState(4);
            fetchOnce(context);
            return;
        }

        // A non-forced fetch is pending; this call returns without running its runnable.
        if (requestStartTime != -1) {
            return;
        }

        requestStartTime = SystemClock.elapsedRealtime();

        // 尝试获取OAID
        fetchOaid(context, false, runnable);
    }
}
