/*
 * Fetches ad, global, group, product-id mapping, high-ECPM and per-position configuration through
 * a single ConfigRequester and turns each JSON response into a bean with fastjson before passing
 * it to the caller's callback. Every load method pairs a success listener with an error listener,
 * and each side forwards to a small helper that builds the callback result. Position configuration
 * takes the longest path: a response goes through handleRemoteConfig, which may swap in a cached
 * bean, then dispatchConfig, which validates it and uses applyPositionFields to copy
 * position-level fields onto every ad and bid item before the listener is told. A failed request
 * falls back to PositionConfigCache, and only fresh, non-pre-strategy responses are written back
 * to that cache.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import unnamed.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.data.AdConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.PositionConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GroupConfigBean;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置请求控制类
 *
 */
public class PositionConfigController {

    private final static String messagePrefix = StringDecryptor.decrypt("");
    /**
     * Declared volatile so the double-checked locking in getInstance cannot publish a half-built
     * instance to another thread.
     */
    private static volatile PositionConfigController instance;
    private Context appContext;
    private ConfigRequester requester;

    private PositionConfigController(Context context) {
        // Keeps the application context rather than the caller's context, so the long-lived
        // singleton does not hold on to a short-lived component such as an Activity.
        appContext = context.getApplicationContext();
        requester = new ConfigRequester(appContext);
        init();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists. The context
     * argument matters only on the first call, and later calls ignore it.
     */
    public static PositionConfigController getInstance(Context context) {
        if (instance == null) {
            synchronized (PositionConfigController.class) {
                if (instance == null) {
                    instance = new PositionConfigController(context);
                }
            }
        }
        return instance;
    }

    private void init() {

    }

    /**
     * On success the whole response body is parsed into an AdConfigBean. On failure only the
     * Volley error message reaches the callback.
     */
    public void loadAdConfig(final HttpCallback<AdConfigBean> adConfigBeanHttpCallback) {
        requester.requestAdConfig(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                successAdConfig(adConfigBeanHttpCallback, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failAdConfig(adConfigBeanHttpCallback, error);
            }
        });
    }

    private static void failAdConfig(final HttpCallback<AdConfigBean> adConfigBeanHttpCallback, final VolleyError error) {
        adConfigBeanHttpCallback.onFail(error.getMessage());
    }

    private static void successAdConfig(final HttpCallback<AdConfigBean> adConfigBeanHttpCallback, JSONObject response) {
        // The org.json object is turned back into text because fastjson parses from a string. Keys
        // are matched onto AdConfigBean properties.
        AdConfigBean adConfigBean = JSON.parseObject(response.toString(), AdConfigBean.class);
        adConfigBeanHttpCallback.onSuccess(adConfigBean);
    }

    /**
     * Same request, parse and forward pattern as loadAdConfig, with GlobalConfigBean as the result
     * type.
     */
    public void loadGlobalConfig(final HttpCallback<GlobalConfigBean> globalConfigBeanHttpCallback) {
        requester.requestGlobalConfig(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                successGlobalConfig(globalConfigBeanHttpCallback, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failGlobalConfig(globalConfigBeanHttpCallback, error);
            }
        });
    }

    private static void failGlobalConfig(final HttpCallback<GlobalConfigBean> globalConfigBeanHttpCallback, final VolleyError error) {
        globalConfigBeanHttpCallback.onFail(error.getMessage());
    }

    private static void successGlobalConfig(final HttpCallback<GlobalConfigBean> globalConfigBeanHttpCallback, JSONObject response) {
        GlobalConfigBean globalConfigBean = JSON.parseObject(response.toString(), GlobalConfigBean.class);
        globalConfigBeanHttpCallback.onSuccess(globalConfigBean);
    }

    /**
     * Same request, parse and forward pattern as loadAdConfig, with GroupConfigBean as the result
     * type.
     */
    public void loadGroupConfig(final HttpCallback<GroupConfigBean> groupConfigBeanHttpCallback) {
        requester.requestGroupConfig(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                successGroupConfig(groupConfigBeanHttpCallback, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failGroupConfig(groupConfigBeanHttpCallback, error);
            }
        });
    }

    private static void failGroupConfig(final HttpCallback<GroupConfigBean> groupConfigBeanHttpCallback, final VolleyError error) {
        groupConfigBeanHttpCallback.onFail(error.getMessage());
    }

    private static void successGroupConfig(final HttpCallback<GroupConfigBean> groupConfigBeanHttpCallback, JSONObject response) {
        GroupConfigBean groupConfigBean = JSON.parseObject(response.toString(), GroupConfigBean.class);
        groupConfigBeanHttpCallback.onSuccess(groupConfigBean);
    }

    /**
     * 请求广告位配置
     *
     * @param vadPosId           位置id
     * @param iPositionConfigListener 请求结果
     */
    public void loadPositionConfig(final String adProductID, final String vadPosId,
                                   final IPositionConfigListener iPositionConfigListener) {

        // Only vadPosId goes into the request. adProductID is carried through the closures so it
        // can be stamped onto every config item later, in dispatchConfig.
        requester.requestPositionConfig(vadPosId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PositionConfigController.this.handleRemoteConfig(vadPosId, adProductID, iPositionConfigListener, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PositionConfigController.this.handleConfigError(vadPosId, adProductID, iPositionConfigListener, error);
            }
        });

    }

    /**
     * 处理错误的情况，看看是否能读取缓存的配置信息
     */
    private void handleConfigError(String vadPosId, String adProductID, IPositionConfigListener iPositionConfigListener, VolleyError error) {
        // A cached config wins over the error. It is marked as local so consumers can tell it
        // apart from a fresh response, and it then takes the normal success path, so the error
        // details are dropped.
        PositionConfigBean positionConfigBean = PositionConfigCache.getCachedConfig(vadPosId);
        if (positionConfigBean != null){
            positionConfigBean.setLocalCacheConfig(true);
            dispatchConfig(adProductID, vadPosId, iPositionConfigListener, positionConfigBean);
            return;
        }
        // The code stays -1 unless the error is a server error that carries its own code.
        int code = -1;
        String responeString = error.getMessage();
        // Server errors get a prefix and their own code. Parse errors get every stack frame
        // appended to the message, each after a fixed separator string. Any other error keeps only
        // its message.
        if (error instanceof StarbabaServerError) {
            responeString = StringDecryptor.decrypt("") + responeString;
            code = ((StarbabaServerError) error).getErrorCode();
        } else if (error instanceof ParseError) {
            StringBuilder builder = new StringBuilder();
            StackTraceElement[] stackTraceElements = error.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                builder.append(StringDecryptor.decrypt("")).append(stackTraceElement.toString());
            }
            responeString = responeString + builder.toString();
        }
        // With no listener the failure is silently discarded.
        if (iPositionConfigListener != null) {
            iPositionConfigListener.onGetConfigFail(code, responeString);
        }
    }

    private void handleRemoteConfig(String vadPosId, String adProductID, IPositionConfigListener iPositionConfigListener, JSONObject response) {

        // configBean holds the freshly parsed response. positionConfigBean is set only when a
        // pre-strategy response causes a cached config to be used instead.
        PositionConfigBean configBean = null;
        PositionConfigBean positionConfigBean = null;

        if (response != null) {
            configBean = JSON.parseObject(response.toString(), PositionConfigBean.class);
            configBean.setLocalCacheConfig(false);

            // When the server flags pre-strategy use, the previously cached config for this
            // position is preferred over the new response. If nothing is cached,
            // positionConfigBean stays null and the fresh bean is used at the dispatch below.
            if (configBean.isUsePreStg()) {
                String message = StringDecryptor.decrypt("") + vadPosId;
                LogUtils.logd(StringDecryptor.decrypt(""), message);

                positionConfigBean = PositionConfigCache.getCachedConfig(vadPosId);
                if (positionConfigBean != null) {
                    // The cached bean is serialised to JSON only in debug mode, so release builds
                    // skip the cost.
                    if (com.obraren.sceneadsdk.adcore.core.CoreSettings.isDebugMode()) {
                        message = StringDecryptor.decrypt("") + JSON.toJSONString(positionConfigBean);
                        LogUtils.logd(StringDecryptor.decrypt(""), message);
                    }
                }
            }
        }
        // Example: with usePreStg true and a cache hit, the cached bean is dispatched and the
        // fresh one is discarded. With usePreStg false, the fresh bean is dispatched and then
        // cached. A null response dispatches null, which the listener receives as a failure.
        dispatchConfig(adProductID, vadPosId, iPositionConfigListener, positionConfigBean == null ? configBean : positionConfigBean);
        // Runs after dispatch, so the cached bean already carries the fields stamped by
        // applyPositionFields. A pre-strategy response never overwrites the stored config.
        if (configBean != null && !configBean.isUsePreStg()) {
            PositionConfigCache.cacheConfig(vadPosId, configBean);
        }
    }

    /**
     * 分发广告配置信息
     */
    private void dispatchConfig(String adProductID, String vadPosId, IPositionConfigListener iPositionConfigListener, PositionConfigBean remoteConfig) {
        // A null listener returns before any validation or field stamping.
        if (iPositionConfigListener == null) {
            return;
        }
        // A missing config is reported as failure code -1.
        if (remoteConfig == null) {
            iPositionConfigListener.onGetConfigFail(-1, StringDecryptor.decrypt(""));
            return;
        }
        // A bean that reports itself empty still counts as success if it has a strategy id. It is
        // passed on without item stamping. Without a strategy id it fails with -1.
        if (remoteConfig.isEmpty()) {
            if (!TextUtils.isEmpty(remoteConfig.getStgId())) {
                iPositionConfigListener.onGetConfigSuccess(remoteConfig);
                return;
            }
            iPositionConfigListener.onGetConfigFail(-1, StringDecryptor.decrypt(""));
            return;
        }
        // abid
        applyPositionFields(adProductID, vadPosId, remoteConfig, remoteConfig.getAdConfig());
        // bid
        applyPositionFields(adProductID, vadPosId, remoteConfig, remoteConfig.getBidConfigs());

        iPositionConfigListener.onGetConfigSuccess(remoteConfig);
    }

    /**
     * 应用广告位的配置到广告源上
     *
     * @param adProductID 广告id
     * @param vadPosId          位置id
     * @param remoteConfig      位置配置
     * @param positionConfigs   广告源配置
     */
    private void applyPositionFields(String adProductID, String vadPosId, PositionConfigBean remoteConfig, ArrayList<PositionConfigBean.PositionConfigItem> positionConfigs) {
        // A null list is skipped, and an empty list leaves nothing to do.
        if (positionConfigs == null) {
            return;
        }
        // Each item is overwritten in place. AdPositionID comes from the vadPosId argument, while
        // VAdPosId comes from the bean's own field, so the two can differ. The bean's show limit
        // becomes the item's max show count.
        for (PositionConfigBean.PositionConfigItem positionConfigItem : positionConfigs) {
            positionConfigItem.setVAdPosId(remoteConfig.getVAdPosId()); //设置虚拟广告位id
            positionConfigItem.setVadPosName(remoteConfig.getVadPosName()); // 设置虚拟广告位名称
            positionConfigItem.setAdProductID(adProductID);
            positionConfigItem.setAdPositionID(vadPosId);
            positionConfigItem.setStgId(remoteConfig.getStgId());
            positionConfigItem.setStgName(remoteConfig.getStgName());
            positionConfigItem.setCrowdId(remoteConfig.getCrowdId());
            positionConfigItem.setModuleId(remoteConfig.getModuleId());
            positionConfigItem.setModuleName(remoteConfig.getModuleName());
            positionConfigItem.setCpAdPosId(remoteConfig.getCpAdPosId());//设置App内部广告位id
            positionConfigItem.setAdPosName(remoteConfig.getAdPosName()); // 设置 App 内部广告位位名称
            positionConfigItem.setAdPositionType(remoteConfig.getAdPositionType());
            positionConfigItem.setAdPositionTypeName(remoteConfig.getAdPositionTypeName());
            positionConfigItem.setMaxShowCount(remoteConfig.getShowLimit());
            positionConfigItem.setEcpmLimit(remoteConfig.getEcpmLimit());
            positionConfigItem.setMuted(remoteConfig.getMuted());
        }
    }

    /**
     * The response is expected to hold a JSON array under one fixed key. It is parsed into a list
     * of AdProdID2PosAdIDBean.
     */
    public void loadProdIdMapping(final HttpCallback<List<AdProdID2PosAdIDBean>> httpCallback) {
        requester.requestProdIdMapping(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                successProdIdMapping(httpCallback, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failProdIdMapping(httpCallback, error);
            }
        });
    }

    private static void failProdIdMapping(final HttpCallback<List<AdProdID2PosAdIDBean>> httpCallback, final VolleyError error) {
        // The failure message is always null, whatever the error was.
        httpCallback.onFail(null);
    }

    private static void successProdIdMapping(HttpCallback<List<AdProdID2PosAdIDBean>> httpCallback, JSONObject response) {
        // optJSONArray yields null when the key is missing or does not hold an array, and both
        // cases are reported as failure with a null message.
        JSONArray newAdId2PosID = response.optJSONArray(StringDecryptor.decrypt(""));
        if (newAdId2PosID == null) {
            httpCallback.onFail(null);
        } else {
            List<AdProdID2PosAdIDBean> list = JSON.parseArray(newAdId2PosID.toString(), AdProdID2PosAdIDBean.class);
            httpCallback.onSuccess(list);
        }
    }

    /**
     * 加载高价池配置
     *
     */
    public void loadHighEcpmConfig(final HttpCallback<HighEcpmPositionConfigBean> httpCallback) {
        // The parsed bean reaches the callback only after its pool entries have been normalised by
        // handleHighEcpmResponse.
        requester.requestHighEcpmConfig(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleHighEcpmResponse(httpCallback, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failHighEcpmConfig(httpCallback, error);
            }
        });
    }

    private static void failHighEcpmConfig(final HttpCallback<HighEcpmPositionConfigBean> httpCallback, final VolleyError error) {
        httpCallback.onFail(error.getMessage());
    }

    private void handleHighEcpmResponse(HttpCallback<HighEcpmPositionConfigBean> httpCallback, JSONObject response) {
        // Success and error pools are normalised the same way. Each pool's id is copied into
        // cpAdPosId and vAdPosId, and its name into adPosName.
        HighEcpmPositionConfigBean highEcpmConfigBean = JSON.parseObject(response.toString(), HighEcpmPositionConfigBean.class);
        if (highEcpmConfigBean != null) {
            List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> successPositionConfigList = highEcpmConfigBean.successPositionConfigs;
            if (successPositionConfigList != null) {
                for (PositionConfigBean positionConfigBean : successPositionConfigList) {
                    // These setters must run before applyPositionFields, because that method reads
                    // these fields back from the same bean when it stamps the items. adProductID
                    // is null for pool items.
                    positionConfigBean.setCpAdPosId(positionConfigBean.getAdPoolId());
                    positionConfigBean.setVAdPosId(positionConfigBean.getAdPoolId());
                    positionConfigBean.setAdPosName(positionConfigBean.getAdPoolName());
                    applyPositionFields(null, positionConfigBean.getAdPoolId(), positionConfigBean, positionConfigBean.getAdConfig());
                    applyPositionFields(null, positionConfigBean.getAdPoolId(), positionConfigBean, positionConfigBean.getBidConfigs());
                }
            }
            List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorPositionConfigList = highEcpmConfigBean.errorPositionConfigs;
            if (errorPositionConfigList != null) {
                for (PositionConfigBean positionConfigBean : errorPositionConfigList) {
                    positionConfigBean.setCpAdPosId(positionConfigBean.getAdPoolId());
                    positionConfigBean.setVAdPosId(positionConfigBean.getAdPoolId());
                    positionConfigBean.setAdPosName(positionConfigBean.getAdPoolName());
                    applyPositionFields(null, positionConfigBean.getAdPoolId(), positionConfigBean, positionConfigBean.getAdConfig());
                    applyPositionFields(null, positionConfigBean.getAdPoolId(), positionConfigBean, positionConfigBean.getBidConfigs());
                }
            }
        }
        // Called on every parse result, including null, so the callback has to cope with a null
        // bean.
        httpCallback.onSuccess(highEcpmConfigBean);
    }
}
