/*
 * Tracks when the Unity engine, the account, the channel and the config become ready. Once the
 * first three are all ready, it builds a JSON of client parameters and hands it to the game as a
 * bridge call. Each setter marks its state only once and reports a step event; every setter except
 * the config one then calls runClientReadyback again, so whichever readiness arrives last triggers
 * the hand-off. init must run before the account, channel and config setters, because it creates
 * the states they read. Separately, startReadyPolling checks account and config every 200 ms for
 * up to 60 s and refetches whichever one outlasts its timeout.
 */
package unnamed;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;
import com.xmile.hongbao.AppActivity;
import com.xmile.hongbao.data.AppGlobalData;
import com.xmile.hongbao.def.AppConfigDef;
import com.xmile.hongbao.utils.GameLog;
import com.xmile.hongbao.utils.NetUtil;
import com.xmile.hongbao.view.PassCheckActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameEngineManager {
    /**
     * onResume forwards to the game only when both flags are true.
     */
    public boolean paused,resumeAllowed;
    private UnityPlayer unityPlayer;
    /**
     * Each state holds a ready flag, an elapsed-time counter and a timeout; the is-ready checks
     * read the flag and the polling methods advance the counter.
     */
    private ReadyState gameReadyState;
    private ReadyState accountState;
    private ReadyState channelState;
    private ReadyState configState;
    /**
     * These are the tick period and total duration, in milliseconds, for both CountDownTimers: 200
     * ms ticks over 60,000 ms give at most 300 ticks.
     */
    private final int checkInterval;
    private final int checkDuration;
    private static GameEngineManager instance;
    /**
     * Creates the instance on the first call, without locking, and returns that same object
     * afterwards.
     */
    public static GameEngineManager getInstance() {
        if(instance == null){
            instance = new GameEngineManager();
        }
        return instance;
    }
    public GameEngineManager() {
        this.checkInterval = 200;
        this.checkDuration = 60000;
        this.paused = false;
        this.resumeAllowed = false;
    }

    /**
     * An existing game state is kept, so a readiness signalled before init survives; the account,
     * channel and config states are replaced and start as not ready, with account and config given
     * a 3000 ms refetch timeout.
     */
    public void init(UnityPlayer unityPlayer){
        this.unityPlayer = unityPlayer;
        if(gameReadyState == null){
            gameReadyState = new ReadyState();
        }
        accountState = new ReadyState(3000);
        channelState = new ReadyState();
        configState = new ReadyState(3000);
        GameLog.debug("run step: unityPlayer");
    }

    public void sendToGame(String message){
        // Messages reach the Unity listener object only once the game is ready; earlier messages
        // are logged and dropped.
        if(isGameReady()){
            unityPlayer.UnitySendMessage("NativeListenerSingleton","OnNativeListener", message);
        }else {
            GameLog.error("GameEngineMgr::invoke->游戏引擎还未启动");
        }
    }

    public boolean isGameReady(){
        // Each of these checks returns false while its state has not been created yet.
        if(gameReadyState == null){
            return false;
        }
        return gameReadyState.ready;
    }

    public boolean isAccountReady(){
        if(accountState == null){
            return false;
        }
        return accountState.ready;
    }
    public boolean isChannelReady(){
        if(channelState == null){
            return false;
        }
        return channelState.ready;
    }
    public boolean isConfigReady() {
        if(configState == null){
            return false;
        }
        return configState.ready;
    }

    public void onPause(){
        // Pause is forwarded whenever the game is ready, whereas resume also needs the paused and
        // resumeAllowed flags.
        if(isGameReady()){
            sendToGame("xm_jsbridge_onpause()");
        }
    }

    public void onResume(){
        if(isGameReady()){
            if (paused && resumeAllowed) {
                sendToGame("xm_jsbridge_onresume()");
            }
        }
    }

    /**
     * 游戏准备好以后执行clientreadyback
     */
    public void runClientReadyback(){
        // Only game, account and channel are required here; config readiness is not checked.
        if(isGameReady() && isAccountReady() && isChannelReady()){
            GameLog.info("GameEngineMgr::runClientReadyback->all ready! ");
            // When no user id exists yet, the current epoch time in milliseconds, written as a
            // decimal string, becomes the id.
            if(TextUtils.isEmpty(AppGlobalData.xmUserId)){
                AppGlobalData.xmUserId = ""+System.currentTimeMillis();
                GameLog.info("GameEngineMgr::runClientReadyback->xmUserId 未获取到,自动生成: "+AppGlobalData.xmUserId);
            }
            String clientParamStr = "";
            JSONObject clientParam = new JSONObject();
            try {
                // The debug overrides are applied before the JSON is filled: naturedebug 1 forces
                // non-natural, 2 forces natural and any other value changes nothing, while a
                // non-empty channeldebug replaces the channel code.
                if (AppConfigDef.naturedebug == 1) {
                    AppGlobalData.isNatureChannel = false;
                } else if(AppConfigDef.naturedebug == 2){
                    AppGlobalData.isNatureChannel = true;
                }
                if(!TextUtils.isEmpty(AppConfigDef.channeldebug)){
                    AppGlobalData.channelCode = AppConfigDef.channeldebug;
                }
                clientParam.put("debug", AppConfigDef.debug);
                clientParam.put("gameid", AppConfigDef.gameId);
                clientParam.put("gameName", AppConfigDef.gameName);
                clientParam.put("hotupdateurl", AppConfigDef.hotUpdateUrl);
                clientParam.put("gameserverurl", AppConfigDef.gameServerUrl);
                clientParam.put("versionCode", AppGlobalData.versionName);
                clientParam.put("userId", AppGlobalData.xmUserId);
                clientParam.put("deviceId", AppGlobalData.xmDeviceId);
                clientParam.put("channelCode", AppGlobalData.channelCode);
                clientParam.put("isNatureChannel", AppGlobalData.isNatureChannel);
                clientParam.put("marketingPlatform", AppGlobalData.marketingPlatform);
                // isBindWx is sent as false when there is no login result.
                clientParam.put("isBindWx", AppGlobalData.xmWXUserLoginResult!=null?AppGlobalData.xmWXUserLoginResult.isBindWeixinFlag():false);
                clientParam.put("packageName", AppGlobalData.packageName);
                clientParam.put("oaid", AppGlobalData.OAID);
                clientParamStr = clientParam.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                GameLog.error("JSONException:" + e.getMessage());
            }catch (Exception e) {
                e.printStackTrace();
                GameLog.error("Exception:" + e.getMessage());
            }
            // The JSON text goes in as a single-quoted argument of the client ready callback.
            final String messageBack =  "xm_jsbridge_clientreadyback('"+clientParamStr+"')";

            //判断是否是自然量用户，是的话跳到验证页面
            if(AppGlobalData.isNatureChannel && !AppGlobalData.channelCode.equals("1") && !AppGlobalData.channelCode.equals("37")
                         && !AppGlobalData.channelCode.equals("17") && !AppGlobalData.channelCode.equals("89")  ){
                startPassCheckActivity(messageBack);
                // The check activity is launched again every 200 ms until its static instance is
                // set or 60 s have passed.
                new CountDownTimer(checkDuration, checkInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(PassCheckActivity.instance != null){
                            cancel();
                        }else{
                            startPassCheckActivity(messageBack);
                        }
                    }

                    @Override
                    public void onFinish() {
                        this.cancel();
                    }
                }.start();
            }else{
                GameLog.info("GameEngineMgr::runClientReadyback->run back:"+messageBack);
                sendToGame(messageBack);
                GameSessionManager.getInstance().start();

                ReportUtil.reportEvent(AnalyticsEvents.stepEvent, AnalyticsEvents.stepKey, "1004");
            }

            // Client info is reported on both branches, after the hand-off has been decided.
            try {
                JSONObject formParam = new JSONObject();
                formParam.put("game_version", AppGlobalData.versionName);
                formParam.put("native", AppGlobalData.isNatureChannel);
                formParam.put("channel_code", AppGlobalData.channelCode);
                formParam.put("ipAddress", NetUtil.getIpAddress(AppActivity.instance));
                ReportUtil.reportJson(AnalyticsEvents.clientInfoEvent, formParam);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            GameLog.info("GameEngineMgr::runClientReadyback->some data not ready! isGameReady:"+isGameReady()
                    + "isXmAccountReady:"+isAccountReady()
                    + "isXmChannelReady:"+isChannelReady());
        }
    }

    public void setPaused(boolean isPaused) {
        this.paused = isPaused;
    }

    public void setResumeAllowed(boolean isAllowed) {
        this.resumeAllowed = isAllowed;
    }

    public void setGameReady(){
        // The state is created here if init has not run, so the game can signal readiness early;
        // the ready flag means the step report and the hand-off happen only once.
        if(gameReadyState == null){
            gameReadyState = new ReadyState();
        }
        if(!gameReadyState.ready) {
            GameLog.info("GameEngineMgr::setGameReady->游戏引擎准备完毕");
            gameReadyState.ready = true;
            ReportUtil.reportEvent(AnalyticsEvents.stepEvent, AnalyticsEvents.stepKey, "900");
            runClientReadyback();
        }
    }
    public void setAccountReady(){
        // accountState is read without a null check, so init must have run before this is called.
        if(!accountState.ready) {
            GameLog.info("GameEngineMgr::setXmAccountReady->示例账号准备完毕");
            accountState.ready = true;
            ReportUtil.reportEvent(AnalyticsEvents.stepEvent, AnalyticsEvents.stepKey, "902");
            runClientReadyback();
        }
    }
    public void setChannelReady(){
        if(!channelState.ready) {
            GameLog.info("GameEngineMgr::setXmChannelReady->示例渠道准备完毕");
            channelState.ready = true;
            ReportUtil.reportEvent(AnalyticsEvents.stepEvent, AnalyticsEvents.stepKey, "903");
            runClientReadyback();
        }
    }
    public void setConfigReady(){
        // Config readiness reports step 901 but does not call runClientReadyback; it only lets the
        // polling in startReadyPolling stop.
        if(!configState.ready) {
            GameLog.info("GameEngineMgr::setGameReady->示例配置准备完毕");
            configState.ready = true;
            ReportUtil.reportEvent(AnalyticsEvents.stepEvent, AnalyticsEvents.stepKey, "901");
        }
    }

    /**
     * 开始监听准备状态
     */
    public void startReadyPolling(){
        // The timer stops on the first tick where both account and config are ready; after 60 s it
        // stops anyway, and the refetch retries stop with it.
        new CountDownTimer(checkDuration, checkInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(checkPrerequisites()){
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                this.cancel();
            }
        }.start();

    }

    /**
     * 检查可玩性
     */
    private boolean checkPrerequisites() {
        // Because && short-circuits, config time is counted only on ticks where the account is
        // already ready.
        return waitForAccount() && waitForConfig();
    }

    /**
     * 1.检测账号状态，如果TA迟迟不能准备完毕需要重新设置,与配置一起为前置条件
     */
    private boolean waitForAccount() {
        if (isAccountReady()) {
            return true;
        }
        else {
            // Each tick adds 200 ms; when the total reaches the 3000 ms timeout, which is 15
            // ticks, the counter resets and the account is requested again, so a refetch happens
            // every 3 s for as long as polling runs.
            ReadyState state = accountState;
            state.elapsedMs += checkInterval;
            if(state.elapsedMs>=state.timeoutMs){
                state.elapsedMs = 0;
                GameLog.info("GameEngineMgr::checkXMUserIdReady->重新获取示例账号");
                AccountConfigManager.getInstance().fetchAccount();
            }
            return false;
        }
    }

    /**
     * 2.检查配置，如果TA迟迟不能准备完毕需要重新获取,与账号一起为前置条件
     */
    private boolean waitForConfig() {
        if (isConfigReady()) {
            return true;
        }
        else {
            // This follows the same counting as the account check, and the config is refetched
            // with a null argument every 3000 ms of counted ticks.
            ReadyState state = configState;
            state.elapsedMs += checkInterval;
            if(state.elapsedMs>=state.timeoutMs){
                state.elapsedMs = 0;
                GameLog.info("GameEngineMgr::checkXMUserIdReady->重新获取示例配置");
                AccountConfigManager.getInstance().fetchConfig(null);
            }
           return false;
        }
    }

    /**
     * 启动验证页面
     */
    private void startPassCheckActivity(String messageBack) {
        GameLog.info("GameEngineMgr::startPassCheckActivity->");
        Intent i_pass = new Intent(AppActivity.instance, PassCheckActivity.class);
        // NEW_TASK is set on the intent, the callback text travels as the backString extra, and
        // overridePendingTransition(0, 0) turns off the opening animation.
        i_pass.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i_pass.putExtra("backString", messageBack);
        AppActivity.instance.startActivity(i_pass);
        AppActivity.instance.overridePendingTransition(0, 0);
    }
}
