/*
 * Builds analytics payloads for ad lifecycle events from StatisticsAdBean or AdInfoBean values and
 * hands them to StatisticsController for recording. The events cover request, fill, load,
 * impression, click, close, reward, install, strategy and pool data. Most upload methods build an
 * org.json JSONObject, fill shared fields through putAdSourceInfo (which starts with
 * putPositionInfo), add event-specific timings, merge the bean's extra event data via
 * fillEventData, and call report or reportLocal on the lazily created singleton. Both calls pass
 * through buildParams, which layers the event fields onto a copy of device and app parameters
 * gathered once in the constructor, plus a network label, city and timestamp taken per call.
 * report also forwards two specific event names to the ThirdPartyFactory uploader, while
 * reportLocal only records. JSON errors are printed or ignored rather than thrown, so a failure
 * leaves an event partly filled or unsent.
 */
package com.telmeno.core;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.telmeno.core.adcore.ad.controller.StatisticsController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.config.AdConfigManager;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.ad.statistics.bean.AdInfoBean;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsBean;
import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.SceneUtil;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.sensorsdata.StatisticsDataAUtils;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecryptor;
import unnamed.NetworkTypeHelper;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class StatisticsReporter {

  // Log tag used by the debug dumps in uploadAdFill and buildParams. It is public and assigned
  // from outside, and stays null until then.
  public static String appTag;

  // Maps a fill result code to the message text that shouldSkipCode uses to decide whether
  // uploadAdFill reports that fill. One entry may hold several messages joined by a separator. The
  // map is filled once in the static block and only read afterwards.
  @SuppressWarnings("SpellCheckingInspection")
  private static final Map<Integer, String> errorMessages = new HashMap<>();

  static {
    // Entries are keyed by numeric result codes. Each value is compared against the msg passed to
    // uploadAdFill, so a code match alone is not enough unless the stored text is empty.
    errorMessages.put(310001, StringDecryptor.decrypt(""));
    errorMessages.put(40021, StringDecryptor.decrypt(""));
    errorMessages.put(40006, StringDecryptor.decrypt(""));
    errorMessages.put(40004, StringDecryptor.decrypt(""));
    errorMessages.put(40003, StringDecryptor.decrypt(""));
    errorMessages.put(20001,
        StringDecryptor.decrypt(""));
    errorMessages.put(6000, StringDecryptor.decrypt(""));
    errorMessages.put(5004, StringDecryptor.decrypt(""));
    errorMessages.put(200, "");
  }

  // Device and app fields built once per process. buildParams copies them into every outgoing
  // payload, and the map is unmodifiable, so per-event data never carries over into later events.
  private final Map<String, Object> commonParams;

  // Runs only through SingletonHolder, on the first getInstance call. ContextProvider must already
  // hold a context at that point, because buildCommonParams reads resources, package info and
  // system services.
  private StatisticsReporter() {
    commonParams = buildCommonParams();
  }

  // Holder idiom: the JVM initializes this nested class, and so builds the reporter, only when
  // INSTANCE is first read. Class initialization guarantees a single instance even with concurrent
  // first callers.
  @SuppressWarnings("SameReturnValue")
  private static class SingletonHolder {
    private static final StatisticsReporter INSTANCE = new StatisticsReporter();
  }

  // Accepts a bean and does nothing with it; no payload is built or recorded.
  public static void doNothing(StatisticsAdBean statisticsAdBean) {
  }

  private static StatisticsReporter getInstance() {
    return SingletonHolder.INSTANCE;
  }

  // Install event. It builds exactly the field set of uploadAdClick: unit request count and type,
  // request start and finish, the optional pool position id, click take and install flag. It
  // reports under its own event key, and a null bean sends nothing.
  public static void uploadAdInstall(StatisticsAdBean statisticsAdBean) {
    try {
      if (statisticsAdBean != null) {
        JSONObject object = new JSONObject();
        putAdSourceInfo(statisticsAdBean, object);
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getUnitRequestNum());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getUnitRequestType());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getStartRequestTime());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getFinishRequestTime());
        // Checked for null first, so the key is simply absent when no pool position id is set.
        if (statisticsAdBean.getAdpoolAdposId() != null) {
          object.put(StringDecryptor.decrypt(""),
              statisticsAdBean.getAdpoolAdposId());
        }
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdClickTake());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.isInstall());
        // fillEventData runs after all fixed fields, so the bean's extra event data is handed over
        // together with the complete object.
        fillEventData(object, statisticsAdBean);
        getInstance().report(StringDecryptor.decrypt(""), object);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Click event. It builds the same fields as uploadAdInstall and reports under the click event
  // key; a null bean sends nothing.
  public static void uploadAdClick(StatisticsAdBean statisticsAdBean) {
    try {
      if (statisticsAdBean != null) {
        JSONObject object = new JSONObject();
        putAdSourceInfo(statisticsAdBean, object);
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getUnitRequestNum());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getUnitRequestType());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getStartRequestTime());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getFinishRequestTime());
        if (statisticsAdBean.getAdpoolAdposId() != null) {
          object.put(StringDecryptor.decrypt(""),
              statisticsAdBean.getAdpoolAdposId());
        }
        // Click take and install flag are read from the bean as they stand at call time, so the
        // caller must set them before this upload.
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdClickTake());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.isInstall());
        fillEventData(object, statisticsAdBean);
        getInstance().report(StringDecryptor.decrypt(""), object);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Close event. It omits the pool position id and the click fields and reports the close take
  // instead.
  public static void uploadAdClose(StatisticsAdBean statisticsAdBean) {
    try {
      if (statisticsAdBean != null) {
        JSONObject object = new JSONObject();
        putAdSourceInfo(statisticsAdBean, object);
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getUnitRequestNum());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getUnitRequestType());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getStartRequestTime());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getFinishRequestTime());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdCloseTake());
        fillEventData(object, statisticsAdBean);
        getInstance().report(StringDecryptor.decrypt(""), object);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Request event with only the timing trio (start, finish and the request take), plus the shared
  // source fields; no unit request count or type.
  public static void uploadAdRequest(StatisticsAdBean statisticsAdBean) {
    try {
      if (statisticsAdBean != null) {
        JSONObject object = new JSONObject();
        putAdSourceInfo(statisticsAdBean, object);
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getStartRequestTime());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getFinishRequestTime());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdRequestTake());
        fillEventData(object, statisticsAdBean);
        getInstance().report(StringDecryptor.decrypt(""), object);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Same fields as uploadAdRequest plus the given code stored as a number, reported under its own
  // event key.
  public static void uploadAdRequestWithCode(StatisticsAdBean statisticsAdBean, int code) {
    try {
      if (statisticsAdBean != null) {
        JSONObject object = new JSONObject();
        putAdSourceInfo(statisticsAdBean, object);
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getStartRequestTime());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getFinishRequestTime());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdRequestTake());
        object.put(StringDecryptor.decrypt(""), code);
        fillEventData(object, statisticsAdBean);
        getInstance()
            .report(StringDecryptor.decrypt(""), object);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Reward detail and reward events (this one and uploadAdReward) build identical payloads: unit
  // request count and type, request start and finish, and reward take. They differ only in the
  // event key.
  public static void uploadAdRewardDetail(StatisticsAdBean statisticsAdBean) {
    try {
      if (statisticsAdBean != null) {
        JSONObject object = new JSONObject();
        putAdSourceInfo(statisticsAdBean, object);
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getUnitRequestNum());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getUnitRequestType());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getStartRequestTime());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getFinishRequestTime());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdRewardTake());
        fillEventData(object, statisticsAdBean);
        getInstance().report(StringDecryptor.decrypt(""), object);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Reward event; the payload matches uploadAdRewardDetail, with a different event key.
  public static void uploadAdReward(StatisticsAdBean statisticsAdBean) {
    try {
      if (statisticsAdBean != null) {
        JSONObject object = new JSONObject();
        putAdSourceInfo(statisticsAdBean, object);
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getUnitRequestNum());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getUnitRequestType());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getStartRequestTime());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getFinishRequestTime());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdRewardTake());
        fillEventData(object, statisticsAdBean);
        getInstance().report(StringDecryptor.decrypt(""), object);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Logs the placement id before doing any work. For a null bean it logs a warning and returns, so
  // a missing bean shows in the logs instead of passing silently.
  public static void uploadAdRequestResult(StatisticsAdBean statisticsAdBean, int code) {
    if (statisticsAdBean != null) {
      LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + statisticsAdBean.getPlacementId() + StringDecryptor.decrypt(""));
    } else {
      LogUtils.logw(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject();
      putAdSourceInfo(statisticsAdBean, jsonObject);
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getStartRequestTime());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getFinishRequestTime());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getAdRequestTake());
      // Here the code is stored as a string via String.valueOf. uploadAdRequestWithCode stores the
      // int instead, so the two events carry different JSON types for a code.
      jsonObject.put(StringDecryptor.decrypt(""), String.valueOf(code));
      fillEventData(jsonObject, statisticsAdBean);
      getInstance().report(StringDecryptor.decrypt(""), jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  // Fill result upload whose path depends on three bean fields and on shouldSkipCode. A null bean
  // returns at once, and a bean not marked for source request upload gets at most a debug log.
  // With the matching strategy type and a priority other than the fixed one, the fill is reported
  // only when shouldSkipCode matches code and msg, and is otherwise just debug-logged. With the
  // fixed priority, or any other strategy type, the fill is always reported.
  public static void uploadAdFill(StatisticsAdBean statisticsAdBean, int code, String msg) {
    if (statisticsAdBean == null) {
      return;
    }
    // isSourceRequestUpload gates real reporting; beans without it end at the debug-only block at
    // the bottom.
    if (statisticsAdBean.isSourceRequestUpload()) {
      // getStgType is dereferenced directly, so a bean marked for source request upload must carry
      // a non-null strategy type.
      if (statisticsAdBean.getStgType().equals(StringDecryptor.decrypt(""))) {
        String priorityType = statisticsAdBean.getPriority();
        if (!StringDecryptor.decrypt("").equals(priorityType)) {
          // Note the negation. A code and msg not found in errorMessages end inside this block
          // with at most a debug dump. A matched pair skips the block and falls through to the
          // report below.
          if (!shouldSkipCode(code, msg)) {
            if (ContextProvider.isDebug()) {
              try {
                JSONObject jsonObject = new JSONObject();
                putAdSourceInfo(statisticsAdBean, jsonObject);
                jsonObject.put(StringDecryptor.decrypt(""), code);
                jsonObject.put(StringDecryptor.decrypt(""), msg);
                jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getStartRequestTime());
                jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getFinishRequestTime());
                jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getAdRequestTake());
                // The S2S price and material takes are optional; zero or negative values are left
                // out rather than sent.
                if (statisticsAdBean.getS2SRequestPriceTake() > 0) {
                  jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getS2SRequestPriceTake());
                }
                if (statisticsAdBean.getS2SRequestMaterialTake() > 0) {
                  jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getS2SRequestMaterialTake());
                }
                // The debug dump wraps the payload in an outer object with a label entry and the
                // payload entry, then pretty-prints it under appTag. Nothing is recorded.
                JSONObject object2 = new JSONObject();
                object2.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                object2.put(StringDecryptor.decrypt(""), jsonObject);
                LogUtils.logd(appTag, JsonUtils.formatJson(object2.toString()));
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
            // Returns in release builds too, so these fills are neither logged nor reported there.
            return;
          }
        } else {
          // For the fixed priority value the skip check is bypassed: an info line is logged and
          // the fill goes on to the report below.
          LogUtils.logi(appTag, StringDecryptor.decrypt(""));
        }
      }

      // Reporting path: the same fields as the debug dump, plus event data, sent through report.
      try {
        JSONObject jsonObject = new JSONObject();
        putAdSourceInfo(statisticsAdBean, jsonObject);
        jsonObject.put(StringDecryptor.decrypt(""), code);
        jsonObject.put(StringDecryptor.decrypt(""), msg);
        jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getStartRequestTime());
        jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getFinishRequestTime());
        jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getAdRequestTake());
        if (statisticsAdBean.getS2SRequestPriceTake() > 0) {
          jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getS2SRequestPriceTake());
        }

        if (statisticsAdBean.getS2SRequestMaterialTake() > 0) {
          jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getS2SRequestMaterialTake());
        }
        fillEventData(jsonObject, statisticsAdBean);
        getInstance().report(StringDecryptor.decrypt(""), jsonObject);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return;
    }
    // Beans not marked for source request upload are never reported. In a debug build their fill
    // data is only logged.
    if (ContextProvider.isDebug()) {
      try {
        JSONObject jsonObject = new JSONObject();
        putAdSourceInfo(statisticsAdBean, jsonObject);
        jsonObject.put(StringDecryptor.decrypt(""), code);
        jsonObject.put(StringDecryptor.decrypt(""), msg);
        jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getStartRequestTime());
        jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getFinishRequestTime());
        jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getAdRequestTake());
        if (statisticsAdBean.getS2SRequestPriceTake() > 0) {
          jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getS2SRequestPriceTake());
        }
        if (statisticsAdBean.getS2SRequestMaterialTake() > 0) {
          jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getS2SRequestMaterialTake());
        }
        JSONObject object2 = new JSONObject();
        object2.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        object2.put(StringDecryptor.decrypt(""), jsonObject);
        LogUtils.logd(appTag, JsonUtils.formatJson(object2.toString()));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  // Decides whether code and msg match errorMessages. An unknown code gives false. A known code
  // with empty or null text gives true for any msg. Text containing the separator is split, and
  // the result is true when any piece equals msg exactly; otherwise the text must equal msg. A
  // null msg never matches non-empty text, since equals(null) is false.
  private static boolean shouldSkipCode(int code, String msg) {
    if (errorMessages.containsKey(code)) {
      String messages = errorMessages.get(code);
      if(TextUtils.isEmpty(messages)) {
        return true;
      }
      if(messages != null) {
        if(messages.contains(StringDecryptor.decrypt(""))) {
          // String.split treats the separator as a regular expression. For example, an entry
          // shaped first<sep>second splits into two pieces: msg "second" returns true, while msg
          // "sec" returns false because matching is whole-string, not substring.
          for(String s : messages.split(StringDecryptor.decrypt(""))) {
            if(s.equals(msg)) {
              return true;
            }
          }
        } else {
          return messages.equals(msg);
        }
      }
    }
    return false;
  }

  // Load detail event: a wide snapshot of the bean's strategy, cache and limit state plus the
  // three first-event timings passed in. The bean has no null check here; a null throws
  // NullPointerException, which escapes because only JSONException is caught.
  public static void uploadAdLoadDetail(StatisticsAdBean statisticsAdBean, long firstShowTake,
      long firstLoadTake, long firstFillTake) {
    try {
      JSONObject jsonObject = new JSONObject();
      // Uses putPositionInfo rather than putAdSourceInfo. Only the source fields written below are
      // sent, without the advertiser, style, SDK or share fields.
      putPositionInfo(statisticsAdBean, jsonObject);
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getSourceId());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getPlacementId());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getStgId());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getStgName());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getCrowdId());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getAdModule());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getAdModuleName());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getStgType());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getAdEcpm());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getAdEcpmReveal());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getFillCount());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getUnitRequestNum());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getUnitRequestType());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getPriority());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getWeight());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getStratifyBestWaiting());
      // The three caller-supplied timings are written as given, with no filtering of zero or
      // negative values, unlike the cache take further down.
      jsonObject.put(StringDecryptor.decrypt(""), firstShowTake);
      jsonObject.put(StringDecryptor.decrypt(""), firstLoadTake);
      jsonObject.put(StringDecryptor.decrypt(""), firstFillTake);
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getSessionId());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.isUseLocalStg());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getCachePlacementId());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getCacheSourceId());
      // -1 marks an unset eCPM and leaves the key out. The current placement eCPM below follows
      // the same rule.
      if (statisticsAdBean.getCachePlacementEcpm() != -1) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getCachePlacementEcpm());
      }
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getCachePlacementPriority());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getCurrentPlacementId());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getCurrentSourceId());
      if (statisticsAdBean.getCurrentPlacementEcpm() != -1) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getCurrentPlacementEcpm());
      }
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getCurrentPlacementPriority());
      // Cache take is included only when positive.
      if (statisticsAdBean.getCacheTake() > 0) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getCacheTake());
      }
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getLimitType());
      if (!TextUtils.isEmpty(statisticsAdBean.getLimitStg())) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getLimitStg());
      }
      // Limit lists are added only when non-null and non-empty. fillLimitInfo later writes the
      // limit values again with the same emptiness rules.
      if (statisticsAdBean.getLimitAdId() != null
          && statisticsAdBean.getLimitAdId().size() > 0) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getLimitAdId());
      }
      if (statisticsAdBean.getLimitPlatform() != null
          && statisticsAdBean.getLimitPlatform().size() > 0) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getLimitPlatform());
      }
      if (!TextUtils.isEmpty(statisticsAdBean.getMSessionId())) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getMSessionId());
      }
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getPreloadType());

      // fillLimitInfo runs before fillEventData, and both run after all fixed fields.
      fillLimitInfo(jsonObject, statisticsAdBean);
      fillEventData(jsonObject, statisticsAdBean);
      getInstance()
          .report(StringDecryptor.decrypt(""), jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Copies position-level limit settings onto the bean before events are built. A non-empty limit
  // strategy sets limitType 7, otherwise 0; an empty strategy does not clear an earlier value on
  // the bean. The id and platform lists are copied only when non-empty, so existing lists on the
  // bean also persist. configBean must be non-null.
  public static void applyLimitConfig(StatisticsAdBean adBean, PositionConfigBean configBean) {
    if (!TextUtils.isEmpty(configBean.getLimitStg())) {
      String info = StringDecryptor.decrypt("") + configBean.getLimitStg();
      LogUtils.logi(StringDecryptor.decrypt(""), info);
      adBean.setLimitStg(configBean.getLimitStg());
      adBean.setLimitType(7);
    } else {
      adBean.setLimitType(0);
    }
    if (configBean.getLimitAdId() != null && configBean.getLimitAdId().size() > 0) {
      // The list is serialized to JSON text only in debug builds, so release builds skip the
      // fastjson call.
      if (ContextProvider.isDebug()) {
        String ids = StringDecryptor.decrypt("") + JSON.toJSONString(configBean.getLimitAdId());
        LogUtils.logi(StringDecryptor.decrypt(""), ids);
      }
      adBean.setLimitAdId(configBean.getLimitAdId());
    }
    if (configBean.getLimitPlatform() != null && configBean.getLimitPlatform().size() > 0) {
      if (ContextProvider.isDebug()) {
        String limits = StringDecryptor.decrypt("") + JSON.toJSONString(configBean.getLimitPlatform());
        LogUtils.logi(StringDecryptor.decrypt(""), limits);
      }

      adBean.setLimitPlatform(configBean.getLimitPlatform());
    }
  }



  // Impression result upload. Code and msg are always sent. Optional fields are the cache pool
  // snapshot, pool position id, pool cache eCPM (when not -1), impressing take (when positive),
  // and the ad info source id and mode name.
  public static void uploadAdImpression(StatisticsAdBean statisticsAdBean, AdInfoBean adInfoBean,
      int code, String msg) {
    try {
      if (statisticsAdBean != null) {
        JSONObject object = new JSONObject();
        putAdSourceInfo(statisticsAdBean, object);
        object.put(StringDecryptor.decrypt(""), code);
        object.put(StringDecryptor.decrypt(""), msg);

        if (!TextUtils.isEmpty(statisticsAdBean.getCachePoolStrWhenAdShow())) {
          object.put(StringDecryptor.decrypt(""),
              statisticsAdBean.getCachePoolStrWhenAdShow());
        }
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getImpressionType());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getImpressionOrder());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getStartRequestTime());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getFinishRequestTime());
        if (statisticsAdBean.getAdpoolAdposId() != null) {
          object.put(StringDecryptor.decrypt(""),
              statisticsAdBean.getAdpoolAdposId());
        }
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdImpressionTake());
        if (statisticsAdBean.getAdPoolCachePlacementEcpm() != -1) {
          object.put(StringDecryptor.decrypt(""),
              statisticsAdBean.getAdPoolCachePlacementEcpm());
        }
        long adImpressingTake = statisticsAdBean.getAdImpressingTake();
        if (adImpressingTake > 0) {
          object.put(StringDecryptor.decrypt(""), adImpressingTake);
        }
        // adInfoBean may be null, in which case its fields are simply absent. An empty source id
        // is skipped, but an empty non-null mode name is still written.
        if (adInfoBean != null) {
          if (!TextUtils.isEmpty(adInfoBean.getSourceId())) {
            object.put(StringDecryptor.decrypt(""), adInfoBean.getSourceId());

          }
          if (adInfoBean.getAdModeName() != null) {
            object.put(StringDecryptor.decrypt(""), adInfoBean.getAdModeName());

          }
        }
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getTodayImpTimes());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getTotalImpTimes());
        fillEventData(object, statisticsAdBean);
        // Code 200 and every other code go through separate report calls, each with its own event
        // key; the payload is identical.
        if (code == 200) {
          getInstance().report(StringDecryptor.decrypt(""), object);
        }else {
          getInstance().report(StringDecryptor.decrypt(""), object);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Impression failure. It is like uploadAdImpression, but sends failStage and positionId (each
  // only when non-empty) in place of msg. It omits the impression take, impressing take and ad
  // info fields.
  public static void uploadAdImpressionFail(StatisticsAdBean statisticsAdBean, String positionId,
      int code, String failStage) {
    try {
      if (statisticsAdBean != null) {
        JSONObject object = new JSONObject();
        putAdSourceInfo(statisticsAdBean, object);
        object.put(StringDecryptor.decrypt(""), code);
        if (!TextUtils.isEmpty(failStage)) {
          object.put(StringDecryptor.decrypt(""), failStage);
        }
        if (!TextUtils.isEmpty(positionId)) {
          object.put(StringDecryptor.decrypt(""), positionId);
        }
        if (!TextUtils.isEmpty(statisticsAdBean.getCachePoolStrWhenAdShow())) {
          object.put(StringDecryptor.decrypt(""),
              statisticsAdBean.getCachePoolStrWhenAdShow());
        }
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getImpressionType());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getImpressionOrder());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getStartRequestTime());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getFinishRequestTime());
        if (statisticsAdBean.getAdpoolAdposId() != null) {
          object.put(StringDecryptor.decrypt(""),
              statisticsAdBean.getAdpoolAdposId());
        }
        if (statisticsAdBean.getAdPoolCachePlacementEcpm() != -1) {
          object.put(StringDecryptor.decrypt(""),
              statisticsAdBean.getAdPoolCachePlacementEcpm());
        }
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getTodayImpTimes());
        object.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getTotalImpTimes());
        fillEventData(object, statisticsAdBean);
        getInstance().report(StringDecryptor.decrypt(""), object);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 填充广告位ID，渠道号，用户信息
   */
  private static void putPositionInfo(StatisticsAdBean statisticsAdBean, JSONObject jsonObject) {
    // This method has its own try block, so a JSON failure stops only the position fields;
    // putAdSourceInfo still goes on to add its own.
    try {
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getPositionId());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getAdPosId());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getAdPosDbId());
      // A virtual position id, when set, is reported with its own name. Otherwise the real
      // position id and name fill those two slots, so the pair is always written.
      String vAdPosId = statisticsAdBean.getvAdPosId();
      if (!TextUtils.isEmpty(vAdPosId)) {
        jsonObject.put(StringDecryptor.decrypt(""), vAdPosId);
        jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getvAdPosName());
      } else {
        jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getAdPosId());
        jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getAdPosName());
      }

      // The real position name is written again here regardless of the branch above.
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getAdPosName());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getAdPositionType());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getAdPositionTypeName());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getShowLimit());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getEcpmLimit());
      // Scene code and channel come from global config and app info, not from the bean, so they
      // reflect the state at upload time.
      jsonObject.put(StringDecryptor.decrypt(""), AdConfigManager.getInstance().getSceneCode());
      jsonObject.put(StringDecryptor.decrypt(""), ContextProvider.getAppInfo().getChannel());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getLoadMode());
      if (!TextUtils.isEmpty(statisticsAdBean.getCsjRequestId())) {
        jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getCsjRequestId());
      }
      if (!TextUtils.isEmpty(statisticsAdBean.getPlacementRequestId())) {
        jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getPlacementRequestId());
      }
      // IP and city come from the logged-in user record. They are added only when both the user
      // service and its login result exist.
      IUserService userService = ModuleService.getService(IUserService.class);
      if (userService != null) {
        WxUserLoginResult userLoginResult = userService.getWxUserInfo();
        if (userLoginResult != null) {
          String location = userLoginResult.getCurrentIp();
          String city = userLoginResult.getCurrentCity();
          jsonObject.put(StringDecryptor.decrypt(""), location);
          jsonObject.put(StringDecryptor.decrypt(""), city);
        }
      }
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getTargetAdWorkerHashCode());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Builds the full ad source field set used by most upload methods: position fields first, then
  // source, mediation, strategy, module, creative and SDK fields. Optional text fields are skipped
  // when empty, and -1 for stratifyBestWaiting means unset.
  private static void putAdSourceInfo(StatisticsAdBean statisticsAdBean, JSONObject jsonObject) {
    putPositionInfo(statisticsAdBean, jsonObject);
    try {
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getSourceId());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getPlacementId());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getMediation());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getMediationId());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getStgId());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getStgName());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getCrowdId());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getAdModule());
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getAdModuleName());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getStgType());
      long stratifyBestWaiting = statisticsAdBean.getStratifyBestWaiting();
      if (stratifyBestWaiting != -1) {
        jsonObject.put(StringDecryptor.decrypt(""),
            stratifyBestWaiting);
      }
      if (!TextUtils.isEmpty(statisticsAdBean.getAderIds())) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAderIds());
      }
      if (!TextUtils.isEmpty(statisticsAdBean.getAdFromId())) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdFromId());
      }
      if (!TextUtils.isEmpty(statisticsAdBean.getAdAppName())) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdAppName());
      }
      if (!TextUtils.isEmpty(statisticsAdBean.getAdAppPackageName())) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdAppPackageName());
      }
      if (!TextUtils.isEmpty(statisticsAdBean.getAdAppDeveloperName())) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdAppDeveloperName());
      }
      if (!TextUtils.isEmpty(statisticsAdBean.getAdReflectionAbnormalClassName())) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdReflectionAbnormalClassName());
      }
      if (!TextUtils.isEmpty(statisticsAdBean.getAdvertiser())) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdvertiser());
      }
      if (!TextUtils.isEmpty(statisticsAdBean.getAdTitle())) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdTitle());
      }
      if (!TextUtils.isEmpty(statisticsAdBean.getAdDesc())) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdDesc());
      }
      if (statisticsAdBean.getPromotionPrdEcpm() != null) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getPromotionPrdEcpm());
      }
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getAdEcpm());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getAdEcpmReveal());

      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getAdType());
      String adStyleName = statisticsAdBean.getAdStyleName();
      if (!TextUtils.isEmpty(adStyleName)) {
        jsonObject.put(StringDecryptor.decrypt(""), adStyleName);
      }
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getAdStyle());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getAdMode());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getPriority());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getWeight());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getSessionId());
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.getReqSessionId());
      if (!TextUtils.isEmpty(statisticsAdBean.getSourceSessionId())) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getSourceSessionId());
      }
      // The SDK version code is gated on the version name: both are sent only when the name is
      // non-empty.
      if (!TextUtils.isEmpty(statisticsAdBean.getAdSdkVersionName())) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdSdkVersionCode());
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getAdSdkVersionName());
      }
      // Likewise, the fill type is sent only alongside a non-empty fill position.
      if (!TextUtils.isEmpty(statisticsAdBean.getFillAdpos())) {
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getFillType());
        jsonObject.put(StringDecryptor.decrypt(""),
            statisticsAdBean.getFillAdpos());
      }
      // These are two different sources. The reported share flag is the bean's own, while adding
      // the share ratio depends on the global AdConfigManager flag.
      boolean openShare = AdConfigManager.isOpenShare();
      jsonObject.put(StringDecryptor.decrypt(""),
          statisticsAdBean.isOpenShare());
      if (openShare) {
        Double shareRatio = AdConfigManager.getShareRatio();
        if (shareRatio == null) {
          // The early return costs nothing because the ratio is the last field; a missing ratio
          // only leaves that key out.
          return;
        }
        jsonObject.put(StringDecryptor.decrypt(""), shareRatio.doubleValue());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Minimal local record of the position, source and placement ids. It goes through reportLocal,
  // so it is never forwarded to the third-party uploader. A JSONException leaves a partly filled
  // object that is still recorded.
  public static void uploadAdBase(AdInfoBean adInfoBean) {
    JSONObject jo = new JSONObject();
    try {
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getPositionId());
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getSourceId());
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getPlacementId());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    getInstance().reportLocal(StringDecryptor.decrypt(""), jo);
  }

  // Pool info record: the shared AdInfoBean fields plus slot id and load count, recorded locally.
  public static void uploadAdPoolInfo(AdInfoBean adInfoBean) {
    JSONObject jo = new JSONObject();
    try {
      fillAdInfo(adInfoBean, jo);
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getAdSlotId());
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getLoadCount());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    getInstance().reportLocal(StringDecryptor.decrypt(""), jo);
  }

  // Pool fill record with mediation, request and strategy details, recorded locally even if
  // filling stops part-way.
  public static void uploadAdPoolFill(AdInfoBean adInfoBean) {
    JSONObject jo = new JSONObject();
    try {
      fillAdInfo(adInfoBean, jo);
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getMediationName());
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getMediationId());
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getRequestId());
      // The request take is sent as getRequestTake returns it. The long form goes under a separate
      // key, and only when positive.
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getRequestTake());
      long requestTake = adInfoBean.getRequestTakeLong();
      if (requestTake > 0) {
        jo.put(StringDecryptor.decrypt(""), requestTake);
      }
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getFillStgType());
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getWeight());
      int coverPriority = adInfoBean.getCoverPriority();
      // a negative cover priority is reported as a fixed text value instead of the number
      jo.put(StringDecryptor.decrypt(""), coverPriority >= 0 ? coverPriority : StringDecryptor.decrypt(""));
      int preloadCount = adInfoBean.getPreloadCount();
      // A preload count of zero or less becomes -1: for example, 0 becomes -1 and 3 stays 3.
      jo.put(StringDecryptor.decrypt(""), preloadCount > 0 ? preloadCount : -1);
      // These log lines print the request take, strategy type, weight, and the raw cover priority
      // and preload count, that is, the values before the two normalizations above.
      LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
      LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + requestTake +
          StringDecryptor.decrypt("") + StringDecryptor.decrypt("") +
          StringDecryptor.decrypt("") + adInfoBean.getFillStgType() + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") +
          StringDecryptor.decrypt("") + adInfoBean.getWeight() + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") +
          StringDecryptor.decrypt("") + coverPriority + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") +
          StringDecryptor.decrypt("") + preloadCount + StringDecryptor.decrypt(""));
      LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    getInstance().reportLocal(StringDecryptor.decrypt(""), jo);
  }

  // Shared AdInfoBean fields. It throws JSONException to the caller, so the caller's catch decides
  // what is still recorded.
  private static void fillAdInfo(AdInfoBean adInfoBean, JSONObject jo) throws JSONException {
    jo.put(StringDecryptor.decrypt(""), adInfoBean.getPositionId());
    jo.put(StringDecryptor.decrypt(""), adInfoBean.getSourceId());
    jo.put(StringDecryptor.decrypt(""), adInfoBean.getPlacementId());
    jo.put(StringDecryptor.decrypt(""), adInfoBean.getMediation());
    jo.put(StringDecryptor.decrypt(""), adInfoBean.getAdType());
    jo.put(StringDecryptor.decrypt(""), adInfoBean.getAdTitle());
    // Without a cache source id, the two cache slots reuse the position id and the mediation. With
    // one, they carry the cache source and cache placement ids.
    if (TextUtils.isEmpty(adInfoBean.getCacheSourceId())) {
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getPositionId());
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getMediation());
    } else {
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getCacheSourceId());
      jo.put(StringDecryptor.decrypt(""), adInfoBean.getCachePlacementId());
    }
    jo.put(StringDecryptor.decrypt(""), adInfoBean.getStgId());
    jo.put(StringDecryptor.decrypt(""), adInfoBean.getStgName());
    jo.put(StringDecryptor.decrypt(""), adInfoBean.getStgType());
    jo.put(StringDecryptor.decrypt(""), adInfoBean.getPriority());
    jo.put(StringDecryptor.decrypt(""), adInfoBean.getEcpm());
    jo.put(StringDecryptor.decrypt(""), adInfoBean.getEcpmReveal());
  }

  // Serializes any StatisticsBean with fastjson through StatisticsBeanSerializer, then reparses
  // the text as an org.json object so buildParams can merge it. The bean must be non-null. Text
  // that is not a JSON object raises JSONException, and the event is dropped.
  public static void uploadBean(StatisticsBean statisticsBean) {
    String json = JSON.toJSONString(statisticsBean, new StatisticsBeanSerializer(statisticsBean.getClass()), new SerializerFeature[0]);
    try {
      JSONObject jo = new JSONObject(json);
      getInstance().report(StringDecryptor.decrypt(""), jo);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Strategy config result event. The JSONException catch covers only the field filling, so
  // fillEventData and report still run and a partly filled object is sent.
  public static void uploadStrategyInfo(StatisticsAdBean strategyBean) {
    JSONObject object = new JSONObject();
    try {
      putPositionInfo(strategyBean, object);
      object.put(StringDecryptor.decrypt(""), strategyBean.getStgType());
      object.put(StringDecryptor.decrypt(""), strategyBean.getStgId());
      object.put(StringDecryptor.decrypt(""), strategyBean.getStgName());
      object.put(StringDecryptor.decrypt(""), strategyBean.getCrowdId());
      object.put(StringDecryptor.decrypt(""), strategyBean.getAdModule());
      object.put(StringDecryptor.decrypt(""), strategyBean.getAdModuleName());
      object.put(StringDecryptor.decrypt(""), strategyBean.getConfigResultCode());
      object.put(StringDecryptor.decrypt(""), strategyBean.getConfigResultMessage());
      object.put(StringDecryptor.decrypt(""), strategyBean.getStartRequestTime());
      object.put(StringDecryptor.decrypt(""), strategyBean.getFinishRequestTime());
      object.put(StringDecryptor.decrypt(""), strategyBean.getAdRequestTake());
      object.put(StringDecryptor.decrypt(""), strategyBean.getSessionId());
      fillLimitInfo(object, strategyBean);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    fillEventData(object, strategyBean);
    getInstance().report(StringDecryptor.decrypt(""), object);
  }

  // Minimal position status event: position id, session id, scene code and channel, with event
  // data merged. It is reported even if filling failed part-way.
  public static void uploadAdPosStatus(StatisticsAdBean strategyBean) {//广告位状态统计
    JSONObject object = new JSONObject();
    try {
      object.put(StringDecryptor.decrypt(""), strategyBean.getAdPosId());
      object.put(StringDecryptor.decrypt(""),
          strategyBean.getSessionId());
      object.put(StringDecryptor.decrypt(""), AdConfigManager.getInstance().getSceneCode());
      object.put(StringDecryptor.decrypt(""), ContextProvider.getAppInfo().getChannel());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    fillEventData(object, strategyBean);
    getInstance().report(StringDecryptor.decrypt(""), object);
  }

  // Wraps an arbitrary name and data string into a fixed local event. Both are stored as given;
  // the data string is not parsed as JSON.
  public static void uploadEvent(String eventName, String eventData) {
    JSONObject object = new JSONObject();
    try {
      object.put(StringDecryptor.decrypt(""), eventName);
      object.put(StringDecryptor.decrypt(""), eventData);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    getInstance().reportLocal(StringDecryptor.decrypt(""), object);
  }

  // Records a caller-built object under the caller's event name, locally only. The object still
  // passes through buildParams like any other event.
  public static void uploadRaw(String eventName, JSONObject jsonObject) {
    getInstance().reportLocal(eventName, jsonObject);
  }

  // Only when the bean carries event data is that object passed, with the payload, to
  // StatisticsDataAUtils.e.
  private static void fillEventData(JSONObject jsonObject, StatisticsAdBean statisticsAdBean) {
    if (statisticsAdBean.getEventDataJsonObject() != null) {
      JSONObject eventDataJo = statisticsAdBean.getEventDataJsonObject();
      StatisticsDataAUtils.e(eventDataJo, jsonObject);
    }
  }

  // Writes the limit strategy and the two limit lists only when non-empty, and lets JSONException
  // reach the caller.
  private static void fillLimitInfo(JSONObject jsonObject, StatisticsAdBean statisticsAdBean) throws JSONException {
    if (!TextUtils.isEmpty(statisticsAdBean.getLimitStg())) {
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getLimitStg());
    }
    if (statisticsAdBean.getLimitAdId() != null && statisticsAdBean.getLimitAdId().size() > 0) {
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getLimitAdId());
    }
    if (statisticsAdBean.getLimitPlatform() != null && statisticsAdBean.getLimitPlatform().size() > 0) {
      jsonObject.put(StringDecryptor.decrypt(""), statisticsAdBean.getLimitPlatform());
    }
  }

  // Collects device and app fields once. Most values are stored under two keys. A failure in the
  // package lookup leaves the version keys out, and a failure in the display queries falls back to
  // raw pixel sizes.
  private Map<String, Object> buildCommonParams() {
    Map<String, Object> params = new HashMap<>();
    params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    // A null Build.VERSION.RELEASE is replaced by a fixed fallback, so both OS version keys are
    // always filled.
    String osVersion = Build.VERSION.RELEASE;
    if (osVersion == null) {
      osVersion = StringDecryptor.decrypt("");
    }
    params.put(StringDecryptor.decrypt(""), osVersion);
    params.put(StringDecryptor.decrypt(""), osVersion);
    String resolution = StatisticsDataAUtils.a();
    params.put(StringDecryptor.decrypt(""), resolution);
    String newResolution = StatisticsDataAUtils.a();
    params.put(StringDecryptor.decrypt(""), newResolution);
    String brand = Build.BRAND;
    params.put(StringDecryptor.decrypt(""), brand);
    String model = Build.MODEL;
    // An empty or null model uses a fixed fallback; otherwise the model is trimmed of surrounding
    // whitespace.
    if (TextUtils.isEmpty(model)) {
      params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
      params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    } else {
      params.put(StringDecryptor.decrypt(""), model.trim());
      params.put(StringDecryptor.decrypt(""), model.trim());
    }
    // getPackageInfo with flags 0 reads this app's own package. Any exception, not only
    // NameNotFoundException, skips all three version keys.
    try {
      PackageInfo packageInfo = ContextProvider.getContext()
          .getPackageManager()
          .getPackageInfo(ContextProvider.getContext().getPackageName(), 0);
      params.put(StringDecryptor.decrypt(""), packageInfo.versionName);
      params.put(StringDecryptor.decrypt(""), packageInfo.versionCode);
      params.put(StringDecryptor.decrypt(""), packageInfo.versionName);
    } catch (Exception e) {
      // version info is optional
    }
    // Starts from DisplayMetrics, which may exclude system decorations. From API 17, getRealSize
    // replaces these values with the full display size.
    DisplayMetrics dm = ContextProvider.getContext().getResources().getDisplayMetrics();
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    try {
      WindowManager windowManager = (WindowManager) ContextProvider.getContext().getSystemService(
          StringDecryptor.decrypt(""));
      Display display = windowManager.getDefaultDisplay();
      // The rotation is passed, with the chosen width and height, to StatisticsDataAUtils.c and b.
      int screenStatus = display.getRotation();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        Point point = new Point();
        display.getRealSize(point);
        width = point.x;
        height = point.y;
      }
      params.put(StringDecryptor.decrypt(""), StatisticsDataAUtils.c(screenStatus, width, height));
      params.put(StringDecryptor.decrypt(""), StatisticsDataAUtils.b(screenStatus, width, height));
      params.put(StringDecryptor.decrypt(""), StatisticsDataAUtils.c(screenStatus, width, height));
      params.put(StringDecryptor.decrypt(""), StatisticsDataAUtils.b(screenStatus, width, height));
    } catch (Exception e) {
      // If the window manager or display lookup throws, the width and height already in hand are
      // stored raw under the same four keys. These are the DisplayMetrics values, or the real size
      // if it was read before the failure.
      params.put(StringDecryptor.decrypt(""), width);
      params.put(StringDecryptor.decrypt(""), height);
      params.put(StringDecryptor.decrypt(""), width);
      params.put(StringDecryptor.decrypt(""), height);
    }
    // The Android id is included only when non-empty; otherwise both keys stay absent.
    String androidId = Machine.getDeviceAndroidId(ContextProvider.getContext());
    if (!TextUtils.isEmpty(androidId)) {
      params.put(StringDecryptor.decrypt(""), androidId);
      params.put(StringDecryptor.decrypt(""), androidId);
    }
    String uid = ContextProvider.getUniqueId();
    params.put(StringDecryptor.decrypt(""), uid);
    params.put(StringDecryptor.decrypt(""), 23022);
    params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    // Unmodifiable, so the shared snapshot cannot change after construction. buildParams copies it
    // instead of writing into it.
    return Collections.unmodifiableMap(params);
  }

  // Builds the final payload from a fresh JSONObject copy of commonParams. It then adds the
  // network label, current city and a timestamp, passes the event params through
  // StatisticsDataAUtils.e, and adds three trailing fields. A new object per call means concurrent
  // events share no mutable payload.
  private JSONObject buildParams(String eventName, JSONObject params)
      throws JSONException {
    JSONObject send = new JSONObject(this.commonParams);
    String networkState = NetworkTypeHelper.getNetworkLabel(ContextProvider.getContext());
    send.put(StringDecryptor.decrypt(""), networkState);
    IUserService userService = ModuleService.getService(IUserService.class);
    String cityStr = null;
    WxUserLoginResult userLoginResult = userService != null ? userService.getWxUserInfo() : null;
    if (userLoginResult != null) {
      cityStr = userLoginResult.getCurrentCity();
    }
    // cityStr may be null. org.json's put with a null value removes the key, so the city is absent
    // rather than null when no user info exists.
    send.put(StringDecryptor.decrypt(""), cityStr);
    // java.sql.Timestamp.toString gives local-time text of the form yyyy-mm-dd hh:mm:ss.fffffffff,
    // not epoch milliseconds.
    String tt = new Timestamp(System.currentTimeMillis()).toString();
    send.put(StringDecryptor.decrypt(""), tt);
    StatisticsDataAUtils.e(params, send);
    // networkState must be non-null here, since equals is called on it.
    boolean newUser = networkState.equals(StringDecryptor.decrypt(""));
    send.put(StringDecryptor.decrypt(""), newUser);
    send.put(StringDecryptor.decrypt(""), networkState);
    send.put(StringDecryptor.decrypt(""), true);

    // Debug builds log either the raw params or the merged payload, chosen by an event-name
    // prefix. Logging never changes what is returned.
    if (ContextProvider.isDebug()) {
      JSONObject object = new JSONObject();
      if (eventName.startsWith(StringDecryptor.decrypt(""))) {
        object.put(eventName, params);
      } else {
        object.put(eventName, send);
      }
      LogUtils.logd(appTag, JsonUtils.formatJson(object.toString()));
    }
    return send;
  }

  // Records the merged payload through StatisticsController. For two specific event names it also
  // uploads the payload through ThirdPartyFactory. A JSONException while building drops the event
  // silently.
  public void report(String eventName, JSONObject params) {
    try {
      JSONObject toSend = buildParams(eventName, params);
      StatisticsController.getInstance(ContextProvider.getContext())
          .record(eventName, toSend);
      if (eventName.equals(StringDecryptor.decrypt("")) || eventName.equals(StringDecryptor.decrypt(""))) {
        ThirdPartyFactory.getStatistics().execUpload(ContextProvider.getContext(), eventName, toSend);
      }
    } catch (JSONException ignored) {
    }
  }

  // Same as report but without third-party forwarding. It is used by the AdInfoBean, event and raw
  // uploads.
  public void reportLocal(String eventName, JSONObject params) {
    try {
      JSONObject toSend = buildParams(eventName, params);
      StatisticsController.getInstance(ContextProvider.getContext())
          .record(eventName, toSend);
    } catch (JSONException ignored) {
    }
  }

  // Delegates to SceneUtil; the reporter keeps no session state of its own.
  public static String newSessionId() {
    return SceneUtil.newSessionId();
  }
}
