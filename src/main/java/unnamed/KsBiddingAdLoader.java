/*
 * Base loader for server-side bidding on the Kuaishou ad SDK. When bidding is enabled, loadAd gets
 * a bid token from the SDK and sends it with the placement to CommonRequestController. It takes
 * the first bid item and hands onPriceReady the serialized result, the price divided by 100 and
 * the click URL. The serialized result is kept in bidResponse and attached to every later scene
 * built by buildSceneBuilder. Every load failure goes through postFailure, which moves it to the
 * UI thread, and handleFailure drops it once finished is set. With bidding disabled,
 * loadFallbackAd is used instead.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.BaseBiddingAdLoader;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.util.HashMap;

public abstract class KsBiddingAdLoader extends BaseBiddingAdLoader {
    /**
     * JSON of the winning bid result. It stays null until a bid succeeds, and only then is it
     * passed to the SDK scene.
     */
    protected String bidResponse;
    public KsBiddingAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem currentConfig, AdEventListener eventListener, AdContainer container, String placementId) {
        super(context, adSource, currentConfig, eventListener, container, placementId);
    }

    @Override
    protected void applyAdInfo() {

        AdInfo adInfo;
        try {
            // Any error from getRawAdInfo or from the cast is caught, logged and ends the method
            // without changing adData.
            adInfo = (AdInfo) getRawAdInfo();
            if (adInfo == null) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null,StringDecryptor.decrypt(""));
            return;
        }
        if (adInfo.adBaseInfo != null) {
            // When an app name is present, the ad is treated as an app ad and its developer and
            // package are copied. Otherwise the product name is used as the app name. The
            // description is copied in both cases.
            if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
                //设置应用名称
                adData.setAdAppName(adInfo.adBaseInfo.appName);
                //设置开发者信息
                adData.setAdAppDeveloperName(adInfo.adBaseInfo.corporationName);
                //设置应用包名
                adData.setAdAppPackageName(adInfo.adBaseInfo.appPackageName);
            } else {
                //设置app推广的产品名称
                adData.setAdAppName(adInfo.adBaseInfo.productName);
            }
            adData.setAdDesc(adInfo.adBaseInfo.adDescription);
        }
    }

    @Override
    public boolean isAvailable() {
        // Availability follows the bidding switch only, not whether an ad is loaded.
        return isBiddingEnabled();
    }

    @Override
    protected void onFinish() {

    }

    @Override
    protected void sendTrackingRequest() {
        // Nothing is sent when no tracking template is set.
        if(trackingUrlTemplate != null) {
            String url = trackingUrlTemplate;
            String ecpm = String.valueOf(getTrackingValue());
            // Puts the current tracking value, as a string, in place of the template's
            // placeholder.
            url = url.replace(StringDecryptor.decrypt(""), ecpm);
            LogUtils.logd(logTag + StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + url);
            // Both callbacks only log, so a failed tracking request has no other effect.
            GETNetRequest request = GETNetRequest.requestBuilder(ContextProvider.getContext()).Url(url).Success(this::logResponse).Fail(this::logBidError).build();
            request.request();
        }
    }

    private void logBidError(VolleyError error){
        LogUtils.logd(logTag + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }
    private void logResponse(String response){
        LogUtils.logd(logTag + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    protected void loadAd() {
        boolean biddingEnabled = isBiddingEnabled();
        if(biddingEnabled) {
            String responseToken = getBidToken();
            // getBidToken returns null when the SDK load manager is missing, so an empty token
            // covers both that case and an empty token from the SDK.
            if(TextUtils.isEmpty(responseToken)){
                postFailure(String.valueOf(504), StringDecryptor.decrypt(""));
                return;
            }
            CommonRequestController.getInstance().requestConfig(responseToken, placementId, new ICommonRequestListener<BidResponse>() {
                @Override
                public void onSuccess(BidResponse rsp) {
                    BidResponse.BidResult result = rsp.result;
                    // No result or no items counts as a failed bid, reported with code 504 like
                    // every other bidding failure here.
                    if (result == null || result.items == null || result.items.isEmpty()) {
                        postFailure(String.valueOf(504), StringDecryptor.decrypt(""));
                        return;
                    }
                    // Only the first bid item is used.
                    BidResponse.BidResult.BidItem bidItem = result.items.get(0);
                    if (TextUtils.isEmpty(bidItem.price)) {
                        postFailure(String.valueOf(504), StringDecryptor.decrypt(""));
                        return;
                    }
                    // The raw price doubles as the display price and fills the placeholder in the
                    // click URL.
                    bidItem.displayPrice = bidItem.price;
                    try {
                        if(bidItem.clickUrl != null) {
                            bidItem.clickUrl = bidItem.clickUrl.replace(StringDecryptor.decrypt(""), bidItem.displayPrice);
                        }

                        // The price is divided by 100; a price of "1500" gives an ECPM of 15.0. A
                        // non-numeric price throws and lands in the catch below.
                        double ecpm = Double.parseDouble(bidItem.price)/100.0d;
                        bidResponse = JSON.toJSONString(result);
                        onPriceReady(bidResponse, ecpm, bidItem.clickUrl, null);
                    }catch(Exception e) {
                        postFailure(String.valueOf(504), StringDecryptor.decrypt(""));
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    postFailure(String.valueOf(504), errorMsg);
                }
            });
        }else{
            loadFallbackAd();
        }
    }

    private void postFailure(String errorCode, String errorMsg) {
        // Failures can come from network callbacks on any thread, so handling is always posted to
        // the UI thread.
        ThreadUtils.runInUIThread(() -> handleFailure(errorCode, errorMsg));
    }

    private void handleFailure(String errorCode, String errorMsg) {
        // Once the loader has finished, later failures are ignored, so the load is not failed
        // twice.
        if(finished) return;
        notifyLoadFailed();
        setFailReason(errorCode + StringDecryptor.decrypt("") + errorMsg);
        // onFinish is empty in this class; subclasses may override it.
        onFinish();
    }

    private String getBidToken(){
        // The SDK token is requested for a scene built from the current placement and any stored
        // bid response.
        return KsAdSDK.getLoadManager() != null?KsAdSDK.getLoadManager().getBidRequestToken(buildSceneBuilder().build()):null;
    }

    protected void runIfSdkReady(Runnable onReadyRunnable){
        if(KsAdSDK.getLoadManager() != null) {
            // Runs the action only when the SDK load manager exists; otherwise the load fails with
            // a stored reason.
            onReadyRunnable.run();
        }else{
            notifyLoadFailed();
            setFailReason(StringDecryptor.decrypt(""));
        }
    }

    protected KsScene.Builder buildSceneBuilder(){
        // Long.parseLong throws NumberFormatException when placementId is not numeric.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(placementId));
        HashMap<String,String> map = new HashMap<>();
        String userId = getUserId();
        // The user id and scene extra are sent as reward callback extra data under fixed keys.
        map.put(StringDecryptor.decrypt(""), userId);
        String bidSrc = getSceneExtra();
        map.put(StringDecryptor.decrypt(""), bidSrc);
        builder.rewardCallbackExtraData(map);
        // The bid response is added only after a successful bid has stored it.
        if(!TextUtils.isEmpty(bidResponse)){
            builder.setBidResponse(bidResponse);
        }
        return builder;
    }
}
