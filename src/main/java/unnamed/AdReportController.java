/*
 * Builds a bid-style request that describes one video impression, the host app and the device. It
 * posts the request as JSON and passes the parsed reply to a caller's listener. requestAdConfig
 * fills the nested BidRequest objects, converts them to an org.json body through a fastjson
 * string, and sends the body with SecurityNetRequest; the success and fail lambdas route into
 * notifySuccess and notifyFail. One instance is created lazily through a holder class and bound to
 * the context from ContextProvider.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.SecurityNetRequest;
import com.telmeno.core.base.utils.device.Machine;
import unnamed.BidRequest.App;
import unnamed.BidRequest.BidExt;
import unnamed.BidRequest.Device;
import unnamed.BidRequest.Device.DeviceExt;
import unnamed.BidRequest.Impression;
import unnamed.BidRequest.Impression.Video;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdReportController extends BaseNetController {
    /**
     * The holder class loads, and so builds the instance, only on the first call, so
     * ContextProvider must already hold a context by then.
     */
    public static AdReportController getInstance() {
        return AdReportController.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AdReportController INSTANCE = new AdReportController();

        private InstanceHolder() {
        }
    }

    private AdReportController()  {
        super(ContextProvider.getContext());
    }

    /**
     * Exactly one Impression is added, so the request always carries a single-element impression
     * list. The listener is called later from the network callbacks, not before this method
     * returns.
     */
    public final void requestAdConfig(String appId, String tagId, String buyerId, ICommonRequestListener<AdConfigResponse> listener) {
        BidRequest bidRequest = new BidRequest();
        Impression impression = new Impression();
        impression.bidFloorCurrency = StringDecryptor.decrypt("");
        Video video = new Video();
        // The video size comes from the app screen area, while the device size below uses the full
        // screen size, so the two values can differ.
        video.height = ScreenUtils.getAppScreenHeight();
        video.width = ScreenUtils.getAppScreenWidth();
        impression.video = video;
        impression.tagId = tagId;
        ArrayList<Impression> impressions = new ArrayList<>();
        impressions.add(impression);
        bidRequest.impressions = impressions;

        App app = new App();
        app.id = appId;
        app.bundle = AppUtils.getAppPackageName();
        app.name = AppUtils.getAppName();
        bidRequest.app = app;

        Device device = new Device();
        device.userAgent = Machine.getUserAgentWeb();
        device.height = ScreenUtils.getScreenHeight();
        device.width = ScreenUtils.getScreenWidth();
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // Maps the network type to a connection code: ethernet gives 1, wifi 2, 2G 4, 3G 5 and 4G
        // 6. Every other type falls through to 0.
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            device.connectionType = 1;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            device.connectionType = 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            device.connectionType = 4;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            device.connectionType = 5;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            device.connectionType = 6;
        } else {
            device.connectionType = 0;
        }
        device.ifa = Machine.getIMEI(ContextProvider.getContext());
        Device.Geo geo = new Device.Geo();
        geo.country = StringDecryptor.decrypt("");
        device.geo = geo;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = StringDecryptor.decrypt("");
        device.osVersion = Build.VERSION.RELEASE;
        device.deviceType = StringDecryptor.decrypt("");
        device.language = StringDecryptor.decrypt("");

        DeviceExt deviceExt = new DeviceExt();
        deviceExt.oaid = ContextProvider.getSdkParams().getOaid();
        deviceExt.androidId = NetSeverUtils.getAndroidId(ContextProvider.getContext());
        device.ext = deviceExt;
        bidRequest.device = device;

        BidExt bidExt = new BidExt();
        bidExt.buyerId = buyerId;
        bidRequest.ext = bidExt;

        // The endpoint is built from getHost3 plus two decrypted path parts.
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        try {
            // The request builder takes an org.json JSONObject, so the fastjson string is parsed
            // again. If that parse throws a JSONException, it is swallowed: no request is sent and
            // neither listener callback ever fires.
            JSONObject body = new JSONObject(JSON.toJSONString(bidRequest));
            SecurityNetRequest.requestBuilder(this.mContext).
                    Url(url).Json(body).Method(Request.Method.POST).Success((response)->{
                        notifySuccess(listener, response);
                    }).Fail((error)->{
                        notifyFail(listener, error);
            }).build().request();
        } catch (JSONException e) {
        }
    }

    /**
     * Parses the whole reply into AdConfigResponse. Because the listener is a raw type, onSuccess
     * receives the result unchecked.
     */
    private static void notifySuccess(ICommonRequestListener listener, JSONObject response) {
        AdConfigResponse result = JSON.parseObject(response.toString(), AdConfigResponse.class);
        listener.onSuccess(result);
    }

    /**
     * Only the Volley error message is passed on, and it is null when the error carries no
     * message.
     */
    private static void notifyFail(ICommonRequestListener listener, VolleyError error) {
        listener.onFail(error.getMessage());
    }

    @Override
    protected String getFunName() {
        return null;
    }
}
