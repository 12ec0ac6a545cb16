/*
 * Sends server-to-server bidding requests through a singleton network controller.
 * requestSdkBidding puts the SDK token and one slot string, built from the app id, caller package
 * and position id, into an S2SRequest. It serialises that with fastjson and posts it through
 * SecurityNetRequest. The response is parsed back into S2SResultResponse and goes to onSuccess, or
 * to onFail when parsing yields null or the request fails.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.SecurityNetRequest;
import com.telmeno.core.csjcore.bidding.entry.S2SRequest;
import com.telmeno.core.csjcore.bidding.entry.S2SResultResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 *  S2S模式网络请求
 */
public final class S2SNetController extends BaseNetController {

    /**
     * The holder class defers creation until the first getInstance, and JVM class initialisation
     * makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        private static final S2SNetController INSTANCE = new S2SNetController();
    }

    private S2SNetController() {
        super(ContextProvider.getApplication());
    }

    public static S2SNetController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected String getFunName() {
        return null;
    }

    /**
     * 发起 S2S 竞价请求
     * @param listener 回调
     */
    public final void requestSdkBidding(String sdkToken, String callerPkg, String posId,
        ICommonRequestListener<S2SResultResponse> listener) {
        S2SRequest s2sRequest = new S2SRequest();
        s2sRequest.sdkToken = sdkToken;
        s2sRequest.adsLots = new ArrayList<>();
        // The list holds exactly one slot string per call.
        s2sRequest.adsLots.add(StringDecryptor.decrypt("") + ContextProvider.getAppId() + StringDecryptor.decrypt("")
            + callerPkg + StringDecryptor.decrypt("") + posId);
        // The URL is built from the host that getHost3 returns plus two path arguments.
        String hostUrl = NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""));
        try {
            // Any exception while building the JSON or the request is swallowed, and the listener
            // then receives neither callback.
            JSONObject json = new JSONObject(JSON.toJSONString(s2sRequest));
            SecurityNetRequest request = SecurityNetRequest.requestBuilder(mContext)
                                                     .Url(hostUrl)
                                                     .Json(json)
                                                     .Method(Request.Method.POST)
                                                     .Success(response ->
                                                         notifySuccess(listener, response))
                                                     .Fail(error ->
                                                         notifyError(listener, error))
                                                     .build();
            request.request();
        } catch (Exception ignore) {
        }
    }

    private static void notifySuccess(ICommonRequestListener<S2SResultResponse> listener,
        JSONObject response) {
        S2SResultResponse s2SResultResponse = JSON
            .parseObject(response.toString(), S2SResultResponse.class);
        // A null parse result is reported through onFail; a parse exception is not caught here.
        if (s2SResultResponse == null) {
            listener.onFail(StringDecryptor.decrypt(""));
        } else {
            listener.onSuccess(s2SResultResponse);
        }
    }

    private static void notifyError(ICommonRequestListener<S2SResultResponse> listener,
        VolleyError error) {
        // Only the message text is passed on; the VolleyError object is dropped.
        listener.onFail(error.getMessage());
    }
}
