/*
 * Resolves version information for third-party ad SDKs, keyed by ad source name. A static table
 * maps each source key to an AdVersion entry. getVersionInfo returns the entry's configured target
 * name and code. reflectVersionInfoByAdSource instead reads static version fields from the entry's
 * build-config class by reflection and memoises the result, failures included, in
 * versionInfoCache.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import unnamed.StringDecryptor;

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

    /**
     * The two names looked up as static fields on each build-config class.
     */
    public static final String versionCodeFieldName = StringDecryptor.decrypt("");

    public static final String versionNameFieldName = StringDecryptor.decrypt("");

    /**
     * 广告源对应的广告版本配置
     */
    public static final Map<String, AdVersion> adVersionBySource = new HashMap<>();
    static {
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.CSJ);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.GDT);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.KuaiShou);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.MOBVISTA);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.AdTalk);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.BAIDU);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.HongYi);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.OneWay);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.Plb);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.Sigmob);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.TongWan);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.Tuia);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.TuiaFox);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.Vloveplay);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.WangMai);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.YiXuan);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.MUSTANG);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.CSJMediation);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.TopOn);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.Bingomobi);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.Inmobi);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.MobTech);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.Qiooh);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.OPPO);
        adVersionBySource.put(StringDecryptor.decrypt(""), AdVersion.VIVO);
    }

    /**
     * Never returns null. An unknown source gets a fresh VersionInfo with code 0 and a null name.
     */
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
        // An unknown source returns null without touching the cache.
        AdVersion adVersion = adVersionBySource.get(adSource);
        if (adVersion == null){
            return null;
        }

        // containsKey is used rather than a null check, so a cached failure entry is returned as
        // is.
        if (versionInfoCache.containsKey(adSource)) {
            return versionInfoCache.get(adSource);  // 先获取缓存，无缓存再去获取新数据
        }
        String checkAdSourceClass = adVersion.getBuildConfigName();
        // A blank class name returns null and is not cached, so it will be tried again next time.
        if (TextUtils.isEmpty(checkAdSourceClass)){
            return null;  // 类名为空，获取数据失败
        }
        VersionInfo versionInfo = new VersionInfo();

        try {
            Class<?> buildConfigClass = Class.forName(checkAdSourceClass);
            Field versionCode = buildConfigClass.getDeclaredField(versionCodeFieldName);
            Field versionName = buildConfigClass.getDeclaredField(versionNameFieldName);

            // Allows non-public fields to be read. get(null) works because both fields are static.
            versionCode.setAccessible(true);
            versionName.setAccessible(true);

            Object code = versionCode.get(null);
            Object name = versionName.get(null);

            // A wrong field type throws ClassCastException here and ends up in the catch block,
            // just like a missing class or field.
            versionInfo.mVersionCode = (Integer) code;
            versionInfo.mVersionName = (String) name;

            versionInfoCache.put(adSource, versionInfo);
            return versionInfo;
        } catch (Exception e) {
            // Integer.MAX_VALUE marks the failure, and the name stays null.
            versionInfo.mVersionCode = Integer.MAX_VALUE;  // 设置Code 为Int最大值
            String message = StringDecryptor.decrypt("") + adSource + StringDecryptor.decrypt("") + e.getMessage() ;
            LogUtils.loge(StringDecryptor.decrypt(""), message);
        } finally {
            // Runs on both paths. On failure it caches the marker result, and on success it
            // repeats the put with the same object.
            versionInfoCache.put(adSource, versionInfo);
        }

        return versionInfo;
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
