/*
 * Base loader for GDT ads that supports both SDK-side bidding and a server-side bidding mode.
 * doLoad picks the path: when biddingType is 5 and the config mode is 1, it first fetches a bid
 * from AdReportController with the SDK buyer id and passes the price and the win and loss notice
 * URLs to onServerBidSuccess. Otherwise it clears the server bid fields and calls loadAdInternal
 * directly. The notice URLs later drive onServerBiddingWin and onServerBiddingLoss, which fill in
 * placeholders and send GET requests, while client-side outcomes go to the subclasses'
 * reportBiddingEvent and reportBiddingResult. reportPrice and createRewardVideoAd are shared
 * helpers for the subclasses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.AdSourceTypeResolver;
import com.telmeno.core.adcore.ad.loader.BiddingAdLoader;
import com.telmeno.core.adcore.ad.loader.config.AdConfigManager;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.core.AdEventListenerWithError;
import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.gdtcore.GDTSource;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseGdtAdLoader extends BiddingAdLoader {

    /**
     * Resolved from the context, falling back to the top activity; if both are null, isAvailable
     * returns false.
     */
    protected Activity activity;
    /**
     * Read once at construction; the value 1 selects server bidding in isServerBidding, doLoad,
     * both notice senders and reportPrice.
     */
    protected final int configMode;
    /**
     * These three tokens are searched for and replaced inside the notice URLs returned by the bid
     * server.
     */
    private static final String PRICE_PLACEHOLDER = StringDecryptor.decrypt("");
    private static final String WINNER_PLACEHOLDER = StringDecryptor.decrypt("");
    private static final String LOSS_REASON_PLACEHOLDER = StringDecryptor.decrypt("");

    public BaseGdtAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdEventListener adEventListener, AdContainer adContainer, String statId) {
        super(context, adSource, positionConfigItem, adEventListener, adContainer, statId);
        configMode = AdConfigManager.getInstance().getConfigMode();
        this.activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    @Override
    public boolean isAvailable() {
        return activity != null;
    }

    @Override
    protected PlatformConfigBean createPlatformConfigBean(PlatformConfigBean platformConfigBean) {
        return new GdtPlatformConfigBean(platformConfigBean);
    }

    @Override
    protected BidResultBean createBidResultBean(BidResultBean bidResultBean) {
        return new GdtBidResultBean(bidResultBean);
    }

    @Override
    protected void onServerBiddingLoss() {
        // A loss to another loader is sent with reason 1 and the winner's source type hashed by
        // MD5; a failed bid request sends reason 4 with an empty tag instead.
        sendTrackingRequest(Md5Utils.MD5Encode(winnerLoader.getSource().getSourceType()), lossNoticePrice, 1);
    }

    protected void sendTrackingRequest(String sourceTag, int price, int lossReason) {
    // Sends only in server bidding (biddingType 5, config mode 1) and only when a loss URL was
    // received.
    if (lossNoticeUrl != null && biddingType == 5 && configMode == 1) {
        String url = lossNoticeUrl;

            // A zero price removes the placeholder rather than writing "0".
            url = url.replace(PRICE_PLACEHOLDER, price == 0 ? "" : String.valueOf(price));
            url = url.replace(WINNER_PLACEHOLDER, sourceTag);
        url = url.replace(LOSS_REASON_PLACEHOLDER, String.valueOf(lossReason));
        // The filled-in URL replaces the stored one, so a second call finds no placeholders left
        // and sends the same URL again.
        lossNoticeUrl = url;
        LogUtils.logd(logTag + StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + lossNoticeUrl);
            GETNetRequest request = GETNetRequest.requestBuilder(ContextProvider.getContext())
                    .Url(lossNoticeUrl)
                    .Success(response -> logRequestResponse(response))
                    .Fail(error -> logRequestError(error))
                    .build();
            request.request();
        }
    }

    /**
     * Request outcomes are only logged; a failed notice is not retried.
     */
    private void logRequestError(VolleyError error) {
        LogUtils.logd(logTag + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    private void logRequestResponse(String response) {
        LogUtils.logd(logTag + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceTypeResolver.resolve(this);
    }

    public String getGdtAppId() {
        GDTSource gdtSource = (GDTSource) getSource();
        return gdtSource.getAppId();
    }

    @Override
    protected void onServerBiddingWin() {
        if (winNoticeUrl != null && biddingType == 5 && configMode == 1) {
            // Same rule as the loss notice: only the price is filled in, and the result overwrites
            // winNoticeUrl.
            winNoticeUrl = winNoticeUrl.replace(PRICE_PLACEHOLDER, winNoticePrice == 0 ? "" : String.valueOf(winNoticePrice));
            GETNetRequest request = GETNetRequest.requestBuilder(ContextProvider.getContext())
                    .Url(winNoticeUrl)
                    .Success(response -> logResponseDetail(response))
                    .Fail(error -> logErrorDetail(error))
                    .build();
            request.request();
        }
    }

    private void logErrorDetail(VolleyError error) {
        LogUtils.logd(logTag, StringDecryptor.decrypt(""));
    }

    private void logResponseDetail(String response) {
        LogUtils.logd(logTag, StringDecryptor.decrypt(""));
    }

    @Override
    protected void parseAdAppInfo() {
        // Declared outside the try so the finally block can still apply the fields gathered before
        // a failure.
        JSONObject appInfoResult = null;
        try {
            // A value that is not a JSONObject throws ClassCastException, which the catch below
            // absorbs.
            JSONObject appInfo = (JSONObject) getAdInfoJson();
            if (appInfo == null) {
                return;
            }
            appInfoResult = new JSONObject();
            appInfoResult.put(StringDecryptor.decrypt(""), appInfo.optString(StringDecryptor.decrypt(""), null));
            appInfoResult.put(StringDecryptor.decrypt(""), appInfo.optString(StringDecryptor.decrypt(""), null));
            appInfoResult.put(StringDecryptor.decrypt(""), appInfo.optString(StringDecryptor.decrypt(""), null));
            // One field holds nested JSON as a string; if it fails to parse, the three fields
            // already put are still applied.
            JSONObject appInfoExt = new JSONObject(appInfo.optString(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
            appInfoResult.put(StringDecryptor.decrypt(""), appInfoExt.optString(StringDecryptor.decrypt(""), null));
            appInfoResult.put(StringDecryptor.decrypt(""), appInfoExt.optString(StringDecryptor.decrypt(""), null));
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StringDecryptor.decrypt(""));
        } finally {
            // whatever was collected before a failure is still applied
            if (appInfoResult != null) {
                // optString with a null fallback passes null to the setters for any key that was
                // never filled in.
                adInfo.setAdAppName(appInfoResult.optString(StringDecryptor.decrypt(""), null));
                adInfo.setAdAppDeveloperName(appInfoResult.optString(StringDecryptor.decrypt(""), null));
                adInfo.setAdAppPackageName(appInfoResult.optString(StringDecryptor.decrypt(""), null));
                adInfo.setAdDesc(appInfoResult.optString(StringDecryptor.decrypt(""), null));
                adInfo.setAdTitle(appInfoResult.optString(StringDecryptor.decrypt(""), null));
            }
        }
    }

    @Override
    protected void onBiddingLoss(AdLoader sdkLoader) {
        super.onBiddingLoss(sdkLoader);
        // Only client-side bidding is reported here; server bidding outcomes go through
        // onServerBiddingLoss and onServerBiddingWin.
        if (isBidding() && !isServerBidding()) {
            String priceFlag = sdkLoader.getSource().getSourceType().equals(StringDecryptor.decrypt("")) ? "" : "";
            reportBiddingEvent(StringDecryptor.decrypt(priceFlag), lossNoticePrice);
        }
    }

    protected abstract void reportBiddingEvent(String sourceTag, int price);

    @Override
    protected void onBiddingWin(AdLoader sdkLoader) {
        super.onBiddingWin(sdkLoader);
        if (isBidding() && !isServerBidding()) {
            reportBiddingResult();
        }
    }

    protected abstract void reportBiddingResult();

    @Override
    protected boolean isServerBidding() {
        return configMode == 1;
    }

    @Override
    protected void doLoad() {
        // Any bidding type other than 5 loads straight away, without asking the bid server.
        if (biddingType != 5) {
            // Cleared so that reportPrice and later notices cannot pick up a bid left over from an
            // earlier load.
            serverBidPrice = null;
            serverBidId = null;
            loadAdInternal();
            return;
        }
        if (configMode == 1) {
            // The buyer id from the SDK is sent along with the app id and position id to fetch the
            // server bid.
            String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap());
            AdReportController.getInstance().requestAdConfig(getGdtAppId(), positionId, buyerId, new ICommonRequestListener<AdReportConfig>() {
                @Override
                public void onSuccess(AdReportConfig adReportConfig) {
                    // The result is moved onto the UI thread and checked against loadCancelled
                    // there, so a cancelled load is never resumed.
                    ThreadUtils.runInUIThread(() -> {
                        if (loadCancelled) {
                            return;
                        }
                        // 请求成功
                        String aid = adReportConfig.aid;
                        List<AdReportConfig.BidInfo> bidInfos = adReportConfig.bidInfos;
                        if (bidInfos != null && bidInfos.size() > 0) {
                            // Only the first bid info and its first action are used.
                            AdReportConfig.BidInfo bidInfo = bidInfos.get(0);
                            List<AdReportConfig.BidInfo.BidAction> actions = bidInfo.actions;
                            if (actions != null && actions.size() > 0) {
                                AdReportConfig.BidInfo.BidAction action = actions.get(0);
                                String priceStr = action.price;
                                if (priceStr != null) {
                                    try {
                                        Double priceCent = Double.parseDouble(priceStr);
                                        // The server price is in cents, so "1250" becomes 12.5.
                                        Double price = priceCent / 100;
                                        // The return skips the failure report below; every missing
                                        // list, missing price or unparsable price falls through to
                                        // it instead.
                                        onServerBidSuccess(aid, price, action.winNoticeUrl, action.lossNoticeUrl);
                                        return;
                                    } catch (Exception e) {
                                        // an unparsable price is reported as a failure below
                                    }
                                }
                            }
                        }
                        postFailure(adReportConfig.code, StringDecryptor.decrypt(""));
                    });
                }

                @Override
                public void onFail(String msg) {
                    // A transport failure is reported with code 504 and the request's message.
                    postFailure(String.valueOf(504), msg);
                }

                private void postFailure(String errCode, String msg) {
                    ThreadUtils.runInUIThread(() -> {
                        if (loadCancelled) {
                            return;
                        }
                        //请求失败
                        markLoadFailed();
                        // The load is marked failed before the error is reported, and a loss
                        // notice with reason 4 and no winner follows.
                        loadFailed(errCode + StringDecryptor.decrypt("") + msg);
                        sendTrackingRequest("", 0, 4);
                    });
                }
            });
        } else {
            serverBidPrice = null;
            serverBidId = null;
            loadAdInternal();
        }
    }

    /**
     * Listeners that accept error details get the code and message; plain listeners only learn
     * that showing failed.
     */
    protected void notifyShowFailed(int errCode, String msg) {
        if (adListener != null) {
            if (adListener instanceof AdEventListenerWithError) {
                ((AdEventListenerWithError) adListener).onAdShowFailed(new ErrorInfo(errCode, msg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }

    protected void reportPrice(int price, String priceStr) {
        // Where the price comes from depends on the mode: outside type 5 the string is parsed and
        // bad input is ignored; in server mode the stored server bid is used; otherwise an integer
        // in cents is used, so 350 becomes 3.5 and -1 means no price.
        if (biddingType != 5) {
            try {
                Double priceDouble = Double.valueOf(priceStr);
                setPrice(priceDouble);
            } catch (Exception e) {
            }
        } else {
            if (configMode == 1) {
                if (serverBidPrice != null) {
                    setPrice(serverBidPrice);
                }
            } else {
                if (price != -1) {
                    Double priceValue = (double) price;
                    priceValue = priceValue / 100;
                    setPrice(priceValue);
                }
            }
        }
    }

    protected RewardVideoAD createRewardVideoAd(Context context, String posId, RewardVideoADListener listener, String oaid) {
        // videoMuteMode 0 leaves the SDK default, 1 asks for sound and any other value mutes.
        Boolean isMuted = null;
        if (this.videoMuteMode != 0) {
            if (this.videoMuteMode == 1) {
                isMuted = false;
            } else {
                isMuted = true;
            }
        }
        RewardVideoAD rewardVideoAD;
        if (TextUtils.isEmpty(oaid)) {
            if (isMuted == null) {
                rewardVideoAD = new RewardVideoAD(context, posId, listener);
            } else {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, isMuted);
            }
        } else {
            // With an oaid but no mute choice, true is passed, because that constructor requires
            // an explicit value.
            if (isMuted != null) {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, isMuted, oaid);
            } else {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, true, oaid);
            }
        }
        // Server-side reward verification receives the loader's user id and custom data.
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(getUserId())
                .setCustomData(getCustomData())
                .build());
        return rewardVideoAD;
    }
}
