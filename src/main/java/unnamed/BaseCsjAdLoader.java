/*
 * Builds the AdSlot for a server-to-server bidding source on TTAdSdk and runs that bid's
 * lifecycle. l1 fetches a bid using the subclass token. It stores the returned adm in bidAdm and
 * passes the price and the win and loss notice lists on through j2. createAdSlot later attaches
 * bidAdm to the slot with withBid. The JSON URL lists held in z0 and y0 are fired as GET tracking
 * requests from M, d2 and e2, and their callbacks only log. h2 writes the derived price into
 * bidAdm before the base class continues.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.csjcore.bidding.entry.S2SResultResponse;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseCsjAdLoader extends com.telmeno.core.adcore.ad.loader.b0 {
    /**
     * Bid payload from the last S2S response. createAdSlot attaches it only when non-empty. h2
     * swaps a marker substring in it for the price.
     */
    protected String bidAdm;
    /**
     * When true, createAdSlot calls supportRenderControl on the builder. Nothing in this class
     * sets it, so subclasses decide.
     */
    protected boolean renderControl;

    protected BaseCsjAdLoader(
            Context context,
            AdSource S2SAdSource,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            com.telmeno.core.adcore.core.r adLoadListener,
            com.telmeno.core.adcore.core.p s,
            String positionId
    ) {
        super(context, S2SAdSource, positionConfigItem, adLoadListener, s, positionId);
    }

    /**
     * Starts from a vertical, deep-link, one-ad slot sized to the app screen, then runs
     * configureSlot, then adds render control and the bid. For splash sources the accepted image
     * size is replaced by the container's measured size. For example, a 1080x1920 screen with a
     * 1080x1600 container gives 1080x1600.
     */
    protected AdSlot createAdSlot() {
        int screenWidth = ScreenUtils.getAppScreenWidth();
        int screenHeight = ScreenUtils.getAppScreenHeight();

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(j_3)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setUserID(r1())
                .setMediaExtra(q1())
                .setOrientation(TTAdConstant.VERTICAL);

        configureSlot(builder);

        if (renderControl) {
            builder.supportRenderControl();
        }

        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }

        if (e0() == AdSourceType.SPLASH) {
            com.telmeno.core.adcore.core.p adContainer = s;
            if (adContainer != null) {
                ViewGroup container = adContainer.b();
                if (container != null) {
                    int width = container.getWidth();
                    int height = container.getHeight();
                    // A container that has not been laid out yet reports 0 for width or height, so
                    // the screen size is kept instead.
                    if (width > 0 && height > 0) {
                        builder.setImageAcceptedSize(width, height);
                    } else {
                        builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                    }
                }
            }
        }
        return builder.build();
    }

    /**
     * Copies the app details found in the ad source's JSON into the statistics bean.
     */
    @Override
    protected void F1() {
        JSONObject adInfo = null;
        try {
            // The cast throws ClassCastException if g0() holds some other type. The catch below
            // handles that.
            JSONObject adSource = (JSONObject) g0();
            if (adSource != null && adSource.has(StringDecryptor.decrypt(""))) {
                // The nested app info is itself a JSON string inside the source object, so it is
                // parsed again. Two outer fields are copied into it, so the finally block reads
                // every value from one object.
                adInfo = new JSONObject(adSource.optString(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
                adInfo.put(StringDecryptor.decrypt(""), adSource.optString(StringDecryptor.decrypt(""), null));
                adInfo.put(StringDecryptor.decrypt(""), adSource.optString(StringDecryptor.decrypt(""), null));
            }
        } catch (Throwable e) {
            // A parse or cast failure is logged. The class name of the subclass's raw ad object,
            // if one is exposed, is recorded on d0.
            LogUtils.loge(null, StringDecryptor.decrypt(""));
            if (getAdSourceObject() != null) {
                d0.setAdReflectionAbnormalClassName(getAdSourceObject().getClass().getName());
            }
        } finally {
            // Runs on success and failure alike. adInfo is null when the key is absent or parsing
            // failed early, and then nothing is set. If the failure came after adInfo was built,
            // the partial object is still copied. Keys it lacks become null.
            if (adInfo != null) {
                d0.setAdAppName(adInfo.optString(StringDecryptor.decrypt(""), null));
                d0.setAdAppDeveloperName(adInfo.optString(StringDecryptor.decrypt(""), null));
                d0.setAdAppPackageName(adInfo.optString(StringDecryptor.decrypt(""), null));
                d0.setAdDesc(adInfo.optString(StringDecryptor.decrypt(""), null));
                d0.setAdTitle(adInfo.optString(StringDecryptor.decrypt(""), null));
            }
        }
    }

    /**
     * Creates a new TTAdNative from the global SDK manager on every call.
     */
    protected TTAdNative createAdNative() {
        return TTAdSdk.getAdManager().createAdNative(r);
    }

    /**
     * By default there is no raw ad object, so F1's failure path records no class name unless a
     * subclass overrides this.
     */
    protected Object getAdSourceObject() {
        return null;
    }

    /**
     * When the loader config's v() flag is on, the slot gets o0 as prime rit and p0 as load
     * sequence, and these are logged with j_3. Otherwise only j_3 is logged and the builder is
     * left unchanged.
     */
    protected void configureSlot(AdSlot.Builder builder) {
        if (com.telmeno.core.adcore.ad.loader.config.c.o().v()) {
            LogUtils.logi(e_3, StringDecryptor.decrypt("") + j_3 + StringDecryptor.decrypt("") + o0 + StringDecryptor.decrypt("") + p0);
            builder.setPrimeRit(o0).setAdloadSeq(p0);
            return;
        }
        LogUtils.logi(e_3, StringDecryptor.decrypt("") + j_3 + StringDecryptor.decrypt(""));
    }

    /**
     * Only a String value under the one key is used. It is written to d0 as both the CSJ request
     * id and the placement request id. A null map or a non-string value leaves d0 untouched.
     */
    protected void applyTrackingIds(Map<String, Object> map) {
        if (map != null) {
            Object obj = map.get(StringDecryptor.decrypt(""));
            if (obj instanceof String) {
                d0.setCsjRequestId((String) obj);
                d0.setPlacementRequestId((String) obj);
            }
        }
    }

    /**
     * An empty token makes l1 report no bid with code 504, and no network call is made.
     */
    protected abstract String getBidRequestToken();

    @Override
    protected void M() {
        super.M();
        // Unlike d2 and e2, this runs without checking N0(). Each URL gets one replacement and one
        // GET, and a null parse result fires nothing.
        List<String> urls = JSON.parseArray(z0, String.class);
        if (urls != null) {
            for (String url : urls) {
                String trackUrl = url.replace(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                LogUtils.logd(e_3 + StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + trackUrl);
                GETNetRequest.requestBuilder(com.telmeno.core.adcore.core.v.C()).Url(trackUrl).Success(response -> onStartTrackSuccess(response)).Fail(error -> onStartTrackError(error)).build().request();
            }
        }
    }

    @Override
    protected void d2() {
        String str;
        if (z0 != null && N0()) {
            if (B0 != null) {
                String sourceType = B0.z0().getSourceType();
                int index = -1;
                // hashCode narrows the candidates and equals confirms them, so a different name
                // with a colliding hash still leaves index at -1.
                switch (sourceType.hashCode()) {
                    case -1818601297:
                        if (sourceType.equals(StringDecryptor.decrypt(""))) {
                            index = 0;
                            break;
                        }
                        break;
                    case -660666483:
                        if (sourceType.equals(StringDecryptor.decrypt(""))) {
                            index = 1;
                            break;
                        }
                        break;
                    case 70423:
                        if (sourceType.equals(StringDecryptor.decrypt(""))) {
                            index = 2;
                            break;
                        }
                        break;
                    case 72581929:
                        if (sourceType.equals(StringDecryptor.decrypt(""))) {
                            index = 3;
                            break;
                        }
                        break;
                    case 93498907:
                        if (sourceType.equals(StringDecryptor.decrypt(""))) {
                            index = 4;
                            break;
                        }
                        break;
                    case 1202078029:
                        if (sourceType.equals(StringDecryptor.decrypt(""))) {
                            index = 5;
                            break;
                        }
                        break;
                }
                // All six matches map to the same value, so this only tells known source types
                // from unknown ones.
                switch (index) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        str = StringDecryptor.decrypt("");
                        break;
                    default:
                        str = "";
                        break;
                }
            } else {
                str = "";
            }
            List<String> urls = JSON.parseArray(z0, String.class);
            if (urls != null) {
                for (String url : urls) {
                    String normalizedUrl = url.replace(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    // The marker is normalised first, then E0 is inserted, then str, so the later
                    // replacements see the normalised URL.
                    String trackUrl = normalizedUrl.replace(StringDecryptor.decrypt(""), String.valueOf(E0)).replace(StringDecryptor.decrypt(""), str);
                    LogUtils.logd(e_3 + StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + String.valueOf(E0) + StringDecryptor.decrypt("") + str);
                    GETNetRequest.requestBuilder(com.telmeno.core.adcore.core.v.C()).Url(trackUrl).Success(response -> onDisplayTrackSuccess(response)).Fail(error -> onDisplayTrackError(error)).build().request();
                }
            }
        }
    }

    @Override
    protected void e2() {
        // Fires the y0 URLs unchanged, one GET each, and only when y0 is set and N0() holds.
        if (y0 != null && N0()) {
            List<String> urls = JSON.parseArray(y0, String.class);
            if (urls != null) {
                for (String url : urls) {
                    GETNetRequest.requestBuilder(com.telmeno.core.adcore.core.v.C()).Url(url).Success(response -> onEndTrackSuccess(response)).Fail(error -> onEndTrackError(error)).build().request();
                }
            }
        }
    }

    @Override
    protected void h2() {
        // D0 is divided by 1000 and then by 100. For example, D0 = 250000 gives 2.5.
        double price = D0 / 1000.0 / 100.0;
        // Unless the config's u() flag is set, the price is written into bidAdm. Either way the
        // base h2 runs afterwards.
        if (!com.telmeno.core.adcore.ad.loader.config.c.o().u()) {
            this.bidAdm = this.bidAdm.replace(StringDecryptor.decrypt(""), String.valueOf(price));
            LogUtils.logd(e_3, StringDecryptor.decrypt("") + w0() + StringDecryptor.decrypt("") + s0() + StringDecryptor.decrypt("") + price + StringDecryptor.decrypt(""));
        } else {
            LogUtils.logd(e_3, StringDecryptor.decrypt("") + w0() + StringDecryptor.decrypt("") + s0() + StringDecryptor.decrypt(""));
        }
        super.h2();
    }

    @Override
    protected void l1() {
        // Bidding sources request a bid asynchronously and return. Other sources go straight to
        // i2().
        if (N0()) {
            if (TextUtils.isEmpty(getBidRequestToken())) {
                reportNoBid(String.valueOf(504), StringDecryptor.decrypt(""));
                return;
            }
            // getBidRequestToken is called again here, so it must return the same non-empty value
            // it gave for the check above.
            S2SNetController.getInstance().requestSdkBidding(getBidRequestToken(), n_2, j_3, new ICommonRequestListener<S2SResultResponse>() {
                @Override
                public void onSuccess(final S2SResultResponse result) {
                    // The result is handled on the UI thread. onFail reaches the UI thread as
                    // well, through reportNoBid.
                    ThreadUtils.runInUIThread(() -> handleResponse(result));
                }

                @Override
                public void onFail(String msg) {
                    reportNoBid(String.valueOf(504), msg);
                }

                private void handleResponse(S2SResultResponse result) {
                    // Once c0_2 is true, a late response is dropped. deliverBidResult makes the
                    // same check.
                    if (c0_2) {
                        return;
                    }
                    bidAdm = result.adm;
                    if (!TextUtils.isEmpty(bidAdm)) {
                        try {
                            // A null or unparsable price, such as "abc", throws here and falls
                            // through to the no-bid report with the server's status code.
                            double price = Double.parseDouble(result.price);
                            List<String> winNoticeUrl = result.winNoticeUrl;
                            List<String> lossNoticeUrl = result.lossNoticeUrl;
                            // The lists are passed on as JSON strings, for example ["u1","u2"].
                            j2(bidAdm, price, JSON.toJSONString(winNoticeUrl), JSON.toJSONString(lossNoticeUrl));
                            return;
                        } catch (Exception e) {
                            // an unparsable price is reported as no bid below
                        }
                    }
                    String statusCode = result.statusCode;
                    String desc = result.desc;
                    // An empty desc is replaced with a fixed message.
                    reportNoBid(statusCode, TextUtils.isEmpty(desc) ? StringDecryptor.decrypt("") : desc);
                }
            });
            return;
        }
        i2();
    }

    @Override
    public boolean Y0() {
        return true;
    }

    /**
     * The tracking callbacks only log. A failed tracking GET is not retried and has no effect on
     * the load.
     */
    private void onStartTrackSuccess(String str) {
        LogUtils.logd(e_3 + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    private void onStartTrackError(VolleyError volleyError) {
        LogUtils.logd(e_3 + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    private void onDisplayTrackSuccess(String str) {
        LogUtils.logd(e_3 + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    private void onDisplayTrackError(VolleyError volleyError) {
        LogUtils.logd(e_3 + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    /**
     * Posts to the UI thread, so failures from the network callback and from handleResponse are
     * delivered the same way.
     */
    private void reportNoBid(final String code, final String msg) {
        ThreadUtils.runInUIThread(() -> deliverBidResult(code, msg));
    }

    private void deliverBidResult(String code, String msg) {
        // Skipped once c0_2 is set. Otherwise it calls o1, passes code and msg joined by a
        // separator to n1, and then d2 fires the z0 tracking URLs.
        if (!c0_2) {
            o1();
            n1(code + StringDecryptor.decrypt("") + msg);
            d2();
        }
    }

    private void onEndTrackSuccess(String str) {
        LogUtils.logd(e_3, StringDecryptor.decrypt(""));
    }

    private void onEndTrackError(VolleyError volleyError) {
        LogUtils.logd(e_3, StringDecryptor.decrypt(""));
    }
}
