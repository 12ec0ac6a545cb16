/*
 * Manages splash ads: it caches one SplashAdManager per space ID, loads and shows them on request,
 * and reports failures back to the game as script calls. A splash config fetched from an A/B test
 * decides whether the splash shows at start for new or returning players, with the space ID read
 * from the remote config JSON. initRules must run before any load or show, since the cache map is
 * created only there. lastShowTime is only stored and returned here.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telmeno.core.adcore.ad.data.AdInfo;
import com.xmile.hongbao.AppActivity;
import com.xmile.hongbao.data.ABTestConfigBean;
import com.xmile.hongbao.data.SplashConfig;
import com.xmile.hongbao.def.AppConfigDef;
import com.xmile.hongbao.utils.LogUtil;
import com.xmile.hongbao.view.SplashActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashRuleManager {

    private Map<String, SplashAdManager> rules;
    private long lastShowTime = 0;
    private SplashConfig config;

    public long getLastShowTime(){
        return lastShowTime;
    }

    /**
     * Creates and caches the manager on first request; a failed creation returns null and is not
     * cached, so the next call tries again.
     */
    public SplashAdManager getRule(String spaceId){
        SplashAdManager manager = rules.get(spaceId);
        if(manager == null){
            manager = SplashAdManager.create(AppActivity.instance, spaceId);
            if(manager != null){
                rules.put(spaceId, manager);
            }
        }
        return manager;
    }

    public SplashConfig getSplashConfig(){
        return config;
    }

    public void initRules(){
        rules = new HashMap<>();
    }

    public void loadSplashAd(String spaceId){
        SplashAdManager rule = getRule(spaceId);
        if(rule == null){
            LogUtil.logError("SplashRule创建广告失败！！" + spaceId);
            // The game learns of the failure through a callback named after the space ID.
            GameEngineManager.getInstance().sendToGame("xm_jsbridge_loadsplashback_" + spaceId + "('fail')");
            return;
        }
        rule.loadAd();
    }

    public void setLastShowTime(long time){
        this.lastShowTime = time;
    }

    public void showSplashAd(String spaceId, boolean isPreGame, double ecpm){
        SplashAdManager rule = getRule(spaceId);
        String action = "showsplash";
        if(rule == null){
            LogUtil.logError("SplashRule::showAd->创建广告失败！！" + spaceId);
            GameEngineManager.getInstance().sendToGame("xm_jsbridge_" + action + "back_" + spaceId + "('fail')");
            return;
        }
        AdInfo adInfo = rule.getAdInfo();
        // A positive ecpm acts as a minimum: with ecpm 50 and a loaded ad worth 30 the show is
        // skipped and no callback goes to the game. With zero, or with no ad info yet, the ad is
        // shown.
        if(ecpm > 0 && adInfo!=null && adInfo.getEcpm() < ecpm){
            LogUtil.logError("SplashRule::showAd->ecpm低于预期值,不播放");
            return;
        }
        rule.showAd(isPreGame);
    }


    public void openSplashActivity(String splashId, boolean isPreGame, double ecpm) {
        // Launches the splash activity only while the main activity is not finishing, passing the
        // ID, pre-game flag and minimum eCPM as extras; the zero transition removes the switch
        // animation.
        if(!AppActivity.instance.isFinishing()){
            Intent intent = new Intent(AppActivity.instance, SplashActivity.class);
            intent.putExtra("splashId", splashId);
            intent.putExtra("isShowPreGame", isPreGame);
            intent.putExtra("minEcpm", ecpm);
            AppActivity.instance.startActivity(intent);
            AppActivity.instance.overridePendingTransition(0, 0);
        }
    }

    public void showSplashByConfig() {
        // 预加载开屏
        loadSplashAd(AppConfigDef.splashId);
        // 等待账户初始化完成
        if(!GameEngineManager.getInstance().isAccountReady()){
            return;
        }

        // Without a config from the A/B test nothing is shown and the game gets no callback;
        // fetchSplashAbTest sets config and then calls back into this method.
        if(config == null){
            return;
        }

        try {
            String splashAds = null;
            String splashAds_hot = null;
            if (ConfigManager.getInstance().getConfigJson(null) != null && ConfigManager.getInstance().getConfigJson(null).has("splashads")) {
                splashAds = ConfigManager.getInstance().getConfigJson(null).getString("splashads");
            }
            if (ConfigManager.getInstance().getConfigJson(null) != null && ConfigManager.getInstance().getConfigJson(null).has("splashads_hot")) {
                splashAds_hot = ConfigManager.getInstance().getConfigJson(null).getString("splashads_hot");
            }
            // splashads wins when non-empty, otherwise splashads_hot is used; if both are empty
            // nothing is shown and no callback is sent.
            String splashidconfig = TextUtils.isEmpty(splashAds) ? splashAds_hot : splashAds;
            LogUtil.logInfo("splashAd splashIdConfig:" + splashidconfig);
            if (!TextUtils.isEmpty(splashidconfig)) {
                JSONObject splashAdsConfig = new JSONObject(splashidconfig);
                String splashId = splashAdsConfig.getString("code");
                // New players need open_newPlayer 1 and returning players open_logon 1; otherwise
                // the game is told there is no splash. Passing ecpm 0 turns off the minimum check
                // in showSplashAd.
                if(config != null && ((ConfigManager.getInstance().isNewPlayer() && config.getOpen_newPlayer() == 1) || (!ConfigManager.getInstance().isNewPlayer() && config.getOpen_logon() == 1))) {
                    showSplashAd(splashId,true ,0);
                    LogUtil.logInfo("splashAd splashAd: show");
                } else {
                    GameEngineManager.getInstance().sendToGame("xm_jsbridge_noSplashBack()");
                    LogUtil.logInfo("splashAd splashAd: no");
                }

            }
        } catch (JSONException e) {
            // Malformed config JSON or a missing code key is reported to the game as no splash.
            e.printStackTrace();
            GameEngineManager.getInstance().sendToGame("xm_jsbridge_noSplashBack()");
        }

    }

    public void fetchSplashAbTest(){
        ConfigManager.getInstance().fetchABTestConfig(new ConfigManager.ABTestCallback() {
            @Override
            public void onResult(List<ABTestConfigBean> list) {
                // Only the entry with the fixed experiment ID is used; its test_B string must be
                // JSON whose key "4" holds the SplashConfig.
                for (ABTestConfigBean abTestBean : list) {
                    if (abTestBean.getExperimentId().equals("EID0000055")) {
                        String testConfig = abTestBean.getTest_B();
                        LogUtil.logInfo("SplashRule::showSplashByABTest->splashAd config:" + testConfig);
                        if (!TextUtils.isEmpty(testConfig)) {
                            try {
                                JSONObject jsonObject = new JSONObject(testConfig);
                                config = new Gson().fromJson(jsonObject.getString("4"), SplashConfig.class);
                                // Runs the config check straight away, so the start-up splash
                                // decision waits for this result.
                                showSplashByConfig();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

}
