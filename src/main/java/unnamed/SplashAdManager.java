/*
 * Wraps one AdWorkerExt for a splash placement that renders into the shared splash container.
 * showAd either shows at once or marks pendingShow and loads. Each onAdLoaded decides whether the
 * loaded ad qualifies and, if so, calls onSplashReady, which shows it when a show is pending.
 * Loads that don't qualify rebuild the worker through reloadAd. A close preloads the next ad, and
 * a failure may schedule a retry depending on the splashads_hot and splashads config lists. Load
 * and show progress is reported to the game through JS bridge calls.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.telmeno.core.adcore.ad.data.AdInfo;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.ext.SimpleAdListenerExt;
import com.xmile.hongbao.data.AppGlobalData;
import com.xmile.hongbao.utils.LogUtil;
import com.xmile.hongbao.view.SplashActivity;
import com.xmile.hongbao.view.SplashContainerManager;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdManager extends SimpleAdListenerExt {
    private AdWorkerExt adWorker;
    private Activity activity;
    /**
     * Set by showAd when no ad is ready and cleared by loadAd. onSplashReady shows only while it
     * is true.
     */
    private boolean pendingShow;
    private String placementId;
    private SplashAdCallback callback;
    private SplashActivity splashActivity;
    private boolean fromLaunch = false;  //是否来自启动后
    /**
     * Each reloadAd increments it and showSplash resets it to 0. Once it reaches 1, any ready ad
     * is accepted whatever its ecpm.
     */
    private int loadRetryCount = 0;  //当前视频加载重试次数
    /**
     * Set by loadAd and by the not-ready path of showAd, but not by reloadAd. After a reload, the
     * measured time therefore includes earlier attempts.
     */
    private long loadStartTime = 0;  //视频加载开始时间
    /**
     * Main-looper handler, so the delayed retries in onAdFailed run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static SplashAdManager create(Activity activity,String placementId){
        return new SplashAdManager(activity, placementId);
    }

    /**
     * Builds the worker on the shared splash container but does not load it. loadAd or showAd
     * starts the first request.
     */
    private SplashAdManager(Activity activity,String placementId) {
        this.activity = activity;
        this.placementId = placementId;
        if (adWorker == null) {
            com.telmeno.core.adcore.core.p adContainer = new com.telmeno.core.adcore.core.p();
            adContainer.k(SplashContainerManager.getInstance().getContainer());
            SceneAdRequest adRequest = new SceneAdRequest(this.placementId);  //描述需要请求广告的相关信息
            adWorker = new AdWorkerExt(activity, adRequest, adContainer, this);
        }
    }

    public interface SplashAdCallback {
        void onAdShow();

        void onAdClose();
    }

    public void setSplashCallback(SplashAdCallback callback) {
        this.callback = callback;
    }

    public void setSplashActivity(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    /**
     * Destroys the old worker and builds a new one on a newly wrapped container before loading.
     * The game hears of the new start only after KeepLiveManager is initialized.
     */
    private void reloadAd() {
        com.telmeno.core.adcore.core.p adContainer = new com.telmeno.core.adcore.core.p();
        adContainer.k(SplashContainerManager.getInstance().getContainer());
        adWorker.destroy();
        adWorker = null;

        SceneAdRequest adRequest = new SceneAdRequest(placementId);  //描述需要请求广告的相关信息
        adWorker = new AdWorkerExt(activity, adRequest, adContainer, this);
        adWorker.load();  //请求广告
        loadRetryCount++;
        if (KeepLiveManager.getInstance().getInitialized()) {
            GameEngineManager.getInstance().sendToGame("xm_jsbridge_loadsplashback_" + placementId + "('start')");
        }
    }

    /**
     * Shows only if showAd asked while nothing was ready. Otherwise the ad waits for the next
     * showAd.
     */
    private void onSplashReady() {
        if (KeepLiveManager.getInstance().getInitialized()) {
            GameEngineManager.getInstance().sendToGame("xm_jsbridge_loadsplashback_" + placementId + "('success')");
        }
        if (pendingShow) {
            showSplash();
        }
    }

    /**
     * Loads without showing. Clearing pendingShow means the next qualifying load is kept, not
     * shown.
     */
    public void loadAd(){
        LogUtil.debug("splashAd loadAd():" + placementId + ", " + adWorker.isReady());
        if (KeepLiveManager.getInstance().getInitialized()) {
            GameEngineManager.getInstance().sendToGame("xm_jsbridge_loadsplashback_" + placementId + "('start')");
        }
        adWorker.load();  //请求广告
        loadStartTime = System.currentTimeMillis();
        pendingShow = false;
    }

    private void reportLoadResult(boolean isLoadSuc) {
        try {
            // Sent only when reporting is enabled and the current show request came from launch.
            // The value is a Chinese yes or no string.
            if(ConfigManager.getInstance().isReportEnabled() && fromLaunch) {
                JSONObject object = new JSONObject();
                object.put("is_load_suc", isLoadSuc ? "是" : "否");
                ReportUtil.reportJson(AnalyticsEvents.SPLASH_AD, object);
            }
        } catch (JSONException e) {
            LogUtil.error("splashAd report error:" + e.getMessage());
        }
    }

    private void reportEcpm(double ecpm) {
        try {
            // Same gating as reportLoadResult.
            if(ConfigManager.getInstance().isReportEnabled() && fromLaunch) {
                JSONObject object = new JSONObject();
                object.put("splash_ecpm", ecpm);
                ReportUtil.reportJson(AnalyticsEvents.SPLASH_AD, object);
            }
        } catch (JSONException e) {
            LogUtil.error("splashAd report error:" + e.getMessage());
        }
    }

    private void showSplash() {
        // Users on the natural channel, and launch-time shows that arrive after KeepLiveManager is
        // initialized, get a hidden container instead of an ad.
        if (AppGlobalData.isNatureChannel) {
            LogUtil.error("splashAd 自然量用户不播放插屏");
            SplashContainerManager.getInstance().getContainer().setVisibility(View.INVISIBLE);
            return;
        }
        if (fromLaunch && KeepLiveManager.getInstance().getInitialized()) {
            LogUtil.error("splashAd 已经进入游戏，不播放开屏广告了");
            SplashContainerManager.getInstance().getContainer().setVisibility(View.INVISIBLE);
            return;
        }
        loadRetryCount = 0;
        SplashContainerManager.getInstance().getContainer().removeAllViews();
        SplashContainerManager.getInstance().getContainer().setVisibility(View.VISIBLE);
        // splashActivity takes priority over the activity given at creation.
        adWorker.show(splashActivity != null ? splashActivity : activity);
        LogUtil.info("splashAd 展示开屏广告");
        if (adWorker.getAdInfo() != null) {
            LogUtil.debug(adWorker.getAdInfo().toString());
            reportEcpm(adWorker.getAdInfo().getEcpm());
        }
        GameEngineManager.getInstance().sendToGame("xm_jsbridge_showsplashback_" + placementId + "('start')");
        if (fromLaunch){
            GameEngineManager.getInstance().sendToGame("xm_jsbridge_laucnsplashadback('start')");
        }
    }

    /**
     * Changes only the current worker's params. reloadAd builds a new worker on the shared
     * container, so this setting is lost after a reload.
     */
    public void setAdContainer(FrameLayout frameLayout) {
        if (adWorker != null && adWorker.getParams() != null){
            adWorker.getParams().k(frameLayout);
        }
    }

    public void closeAd() {
        // Also called from onVideoFinish when the video completes.
        adWorker.close();
        SplashContainerManager.getInstance().getContainer().setVisibility(View.INVISIBLE);
    }

    public AdInfo getAdInfo() {
        if (adWorker != null && adWorker.getAdInfo() != null) {
            return adWorker.getAdInfo();
        }
        return null;
    }

    public void showAd(boolean fromLaunch) {
        // fromLaunch is stored before showing, because showSplash's gates and both reports read
        // it.
        this.fromLaunch = fromLaunch;
        if (adWorker != null) {
            LogUtil.debug("splashAd show():" + placementId + ", isReady:" + adWorker.isReady());
            if (adWorker.isReady()) {
                showSplash();
            } else {
                pendingShow = true;
                adWorker.load();  //请求广告
                loadStartTime = System.currentTimeMillis();
            }
        } else {
            LogUtil.error("splashAd 尚未初始化开屏广告！");
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        reportLoadResult(true);
        long curTime = System.currentTimeMillis();
        LogUtil.debug("splashAd 加载时间:" + ( curTime - loadStartTime));
        // A load slower than overtime seconds only logs and is neither shown nor reloaded. For
        // example, overtime 3 means more than 3000 ms.
        if (adWorker.getAdInfo() != null && AdComponents.getInstance().getSplashModule().getSplashConfig() != null && curTime - loadStartTime > AdComponents.getInstance().getSplashModule().getSplashConfig().getOvertime() * 1000) {
            LogUtil.debug("splashAd Info:" + new Gson().toJson(adWorker.getAdInfo()));
            LogUtil.debug("splashAd 配置时间:" + AdComponents.getInstance().getSplashModule().getSplashConfig().getOvertime());
        } else if (adWorker.getAdInfo() != null && adWorker.getAdInfo() != null && AdComponents.getInstance().getSplashModule().getSplashConfig() != null && adWorker.isReady() && adWorker.getAdInfo().getEcpm() >= AdComponents.getInstance().getSplashModule().getSplashConfig().getEcpm()) {
            LogUtil.debug("splashAd Info:" + new Gson().toJson(adWorker.getAdInfo()));
            onSplashReady();
        } else if (loadRetryCount >= 1 && adWorker.isReady()) {
            LogUtil.debug("splashAd Info:" + new Gson().toJson(adWorker.getAdInfo()));
            onSplashReady();
        } else {
            // Otherwise the worker is rebuilt and loaded again, which increments loadRetryCount.
            reloadAd();
        }
    }

    @Override
    public void onAdFailed(String errMsg) {
        super.onAdFailed(errMsg);
        LogUtil.debug("splashAd failed:" + errMsg);
        reportLoadResult(false);
        if (KeepLiveManager.getInstance().getInitialized()) {
            GameEngineManager.getInstance().sendToGame("xm_jsbridge_loadsplashback_" + placementId + "('fail')");
        }
        try {
            // A placement in splashads_hot retries loadAd after 5 s. One in splashads retries
            // showAd(true) after 10 ms, but only before KeepLiveManager is initialized. Matching
            // is by substring, and a missing splashads key throws a JSONException that is caught
            // below.
            if (ConfigManager.getInstance().getConfigJson(null) != null && ConfigManager.getInstance().getConfigJson(null).optString("splashads_hot").contains(placementId)){
                // The TimerTask is used only as a Runnable, and the main-thread handler runs it.
                handler.postDelayed(new TimerTask() {
                    @Override
                    public void run() {
                        loadAd();//hot不管什么情况加载
                    }
                }, 5000);
            } else if (ConfigManager.getInstance().getConfigJson(null) != null && ConfigManager.getInstance().getConfigJson(null).getString("splashads").contains(placementId) && !KeepLiveManager.getInstance().getInitialized()){
                handler.postDelayed(new TimerTask() {
                    @Override
                    public void run() {
                        showAd(true);
                    }
                }, 10);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {
        // After notifying listeners and the callback, it clears the container and records the
        // close time. It then preloads the next ad through loadAd, which clears pendingShow.
        super.onAdClosed();
        LogUtil.debug("splashAd close");
        if (fromLaunch) {
            GameEngineManager.getInstance().sendToGame("xm_jsbridge_laucnsplashadback('close')");
        }
        if (callback != null){
            callback.onAdClose();
        }
        SplashContainerManager.getInstance().getContainer().removeAllViews();
        SplashContainerManager.getInstance().getContainer().setVisibility(View.INVISIBLE);
        AdComponents.getInstance().getSplashModule().setLastCloseTime(System.currentTimeMillis());  //记录广告关闭时间
        loadAd();
    }

    @Override
    public void onAdShowed() {
        super.onAdShowed();
        if (callback != null){
            callback.onAdShow();
        }
    }

    @Override
    public void onVideoFinish() {
        super.onVideoFinish();
        LogUtil.debug("splashAd finish");
        closeAd();
    }
}
