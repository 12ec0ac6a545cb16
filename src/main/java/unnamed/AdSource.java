/*
 * Base class for an ad network source. A subclass names its type and does its setup in init, then
 * reports the outcome with initSucceed or initFailed, which set the flag that isReady returns. The
 * other hooks have defaults: version 0, no version name, a logged warning from personalEnable, and
 * empty activity-start and setRealSourceType methods, so getRealSourceType keeps returning
 * getSourceType unless it is overridden.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.adcore.core.SdkConfig;
import com.telmeno.core.base.utils.log.LogUtils;

public abstract class AdSource {
    /**
     * Volatile, so a write by initSucceed or initFailed on one thread is seen by isReady on any
     * other.
     */
    private volatile boolean ready;

    protected boolean needHandleActivityStart = true;
    /**
     * 接入广告的类型
     */
    public abstract String getSourceType();

    /**
     * @return 代表该接入类型的实际渠道，默认与 {@link #getSourceType()} 相同
     */
    public String getRealSourceType() {
        return getSourceType();
    }

    /**
     * 版本号，默认填0
     */
    public int getVersionCode() {
        return 0;
    }

    /**
     * 接口版本名，默认不填
     */
    public String getVersionName() {
        return null;
    }

    /**
     * 初始化广告源
     */
    public abstract void init(Context context, SdkConfig config);

    /**
     * 子类在初始化完成时调用
     */
    public void initSucceed() {
        ready = true;
    }

    protected void initFailed() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }


    /**
     * 设置个性化SDK开关
     */
    public void personalEnable(boolean enable) {
        LogUtils.logw(null, getSourceType() + StringDecryptor.decrypt(""));
    }

    @Deprecated
    public boolean isVideoAd(int adType) {
        return false;
    }

    @Deprecated
    public boolean canCache(int adType) {
        return true;
    }

    public void initWhenActivityStart(Activity activity) {

    }

    public void setRealSourceType(String realSourceType) {

    }

}
