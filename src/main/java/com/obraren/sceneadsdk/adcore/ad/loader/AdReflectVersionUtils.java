package com.obraren.sceneadsdk.adcore.ad.loader;

import text.decode.support.StringDecoder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过反射获取广告SDK版本信息工具类
 *
 */
public class AdReflectVersionUtils {

    /**
     * 存储获取的版本信息
     */
    public static final Map<String, VersionInfo> versionInfoCache = new HashMap<>();

    public static final String versionCodeFieldName = StringDecoder.decode("");

    public static final String versionNameFieldName = StringDecoder.decode("");

    /**
     * 广告源对应的广告版本配置
     */
    public static final Map<String, AdVersion> adVersionBySource = new HashMap<>();
    static {
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.CSJ);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.GDT);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.KuaiShou);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.MOBVISTA);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.AdTalk);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.BAIDU);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.HongYi);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.OneWay);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.Plb);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.Sigmob);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.TongWan);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.Tuia);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.TuiaFox);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.Vloveplay);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.WangMai);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.YiXuan);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.MUSTANG);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.CSJMediation);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.TopOn);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.Bingomobi);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.Inmobi);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.MobTech);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.Qiooh);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.OPPO);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.VIVO);
    }

    @NonNull
    public static VersionInfo getVersionInfo(String adSource){
        VersionInfo info = new VersionInfo();

        AdVersion adVersion = adVersionBySource.get(adSource);
        if (adVersion == null) {
            return info;
        }

        info.mVersionName = adVersion.getTargetName();
        info.mVersionCode = adVersion.getTargetCode();
        return info;
    }

    /**
     * 根据广告源获取广告版本信息
     */
    public static VersionInfo reflectVersionInfoByAdSource(String adSource) {
        AdVersion adVersion = adVersionBySource.get(adSource);
        if (adVersion == null){
            return null;
        }

        if (versionInfoCache.containsKey(adSource)) {
            return versionInfoCache.get(adSource);  // 先获取缓存，无缓存再去获取新数据
        }
        String checkAdSourceClass = adVersion.getBuildConfigName();
        if (TextUtils.isEmpty(checkAdSourceClass)){
            return null;  // 类名为空，获取数据失败
        }
        VersionInfo versionInfo = new VersionInfo();

        try {
            Class<?> buildConfigClass = Class.forName(checkAdSourceClass);
            Field versionCode = buildConfigClass.getDeclaredField(versionCodeFieldName);
            Field versionName = buildConfigClass.getDeclaredField(versionNameFieldName);

            versionCode.setAccessible(true);
            versionName.setAccessible(true);

            Object code = versionCode.get(null);
            Object name = versionName.get(null);

            versionInfo.mVersionCode = (Integer) code;
            versionInfo.mVersionName = (String) name;

            versionInfoCache.put(adSource, versionInfo);
            return versionInfo;
        } catch (Exception e) {
            versionInfo.mVersionCode = Integer.MAX_VALUE;  // 设置Code 为Int最大值
            String message = StringDecoder.decode("") + adSource + StringDecoder.decode("") + e.getMessage() ;
            LogUtils.loge(StringDecoder.decode(""), message);
        } finally {
            versionInfoCache.put(adSource, versionInfo);
        }

        return null;
    }

    public static final class VersionInfo {
        public int mVersionCode;
        public String mVersionName;

        public int getVersionCode() {
            return mVersionCode;
        }

        public String getVersionName() {
            return mVersionName;
        }
    }
}
