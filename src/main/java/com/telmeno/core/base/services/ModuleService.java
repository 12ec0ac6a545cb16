/*
 * Keeps one instance per module-service interface, keyed by the interface's canonical name, and
 * creates them all in a single pass of init. For each registered interface, init loads the mapped
 * implementation class by reflection. If that fails, instantiateService tries a class whose name
 * is the interface name plus a fixed suffix, and throws IllegalStateException if that also fails.
 * Each instance gets init(context) before it is stored. getService only reads the map, so it must
 * be called after init; before init, or for an unregistered interface, the lookup yields null.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import androidx.annotation.NonNull;

import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.StringDecryptor;

public class ModuleService {

    /**
     * Maps each interface's canonical name to the implementation class name to try first;
     * requireNonNull makes class initialisation fail if an interface has no canonical name, such
     * as a local or anonymous class.
     */
    private static final Map<String, String> implClassNames = new HashMap<>();

    static {
        implClassNames.put(Objects.requireNonNull(IModuleSceneAdService.class.getCanonicalName()), StringDecryptor.decrypt(""));
        implClassNames.put(Objects.requireNonNull(ISdkConfigService.class.getCanonicalName()), StringDecryptor.decrypt(""));
        implClassNames.put(Objects.requireNonNull(IUserService.class.getCanonicalName()), StringDecryptor.decrypt(""));
        implClassNames.put(Objects.requireNonNull(ISupportService.class.getCanonicalName()), StringDecryptor.decrypt(""));
        implClassNames.put(Objects.requireNonNull(IWeChatService.class.getCanonicalName()), StringDecryptor.decrypt(""));
        implClassNames.put(Objects.requireNonNull(IAliSdkService.class.getCanonicalName()), StringDecryptor.decrypt(""));
        implClassNames.put(Objects.requireNonNull(IInnerBuyService.class.getCanonicalName()), StringDecryptor.decrypt(""));
    }

    /**
     * Filled only by init; once it holds anything, later init calls do nothing.
     */
    private static final Map<String, IModuleService> services = new HashMap<>();

    @NonNull
    private static IModuleService instantiateService(String autowiredClass) {
        // The fallback class name is the full interface name plus a suffix, so that class must sit
        // in the interface's package.
        String moduleServiceClass = autowiredClass + StringDecryptor.decrypt("");
        try {
            return (IModuleService) Class.forName(moduleServiceClass).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(StringDecryptor.decrypt("") + moduleServiceClass + StringDecryptor.decrypt("") + autowiredClass + StringDecryptor.decrypt("") + e.getMessage());
        }
    }

    @NonNull
    public static <T extends IModuleService> T getService(Class<T> clazz) {
        // Looks up by canonical name, the same key init used; no instance is created here.
        return (T) services.get(clazz.getCanonicalName());
    }

    public static void init(Application context) {
        // Repeated calls return at once. If init threw part-way, the services stored before the
        // failure keep the map non-empty, so a second call also returns here.
        if (!services.isEmpty()) {
            return;
        }

        for (Map.Entry<String, String> entry : implClassNames.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            IModuleService instance;
            try {
                instance = (IModuleService) Class.forName(value).newInstance();
            } catch (Exception e) {
                LogUtils.logw(null, StringDecryptor.decrypt("") + value + StringDecryptor.decrypt(""));
                // Falls back to the naming convention; this throws if that class also cannot be
                // created, which ends the loop.
                instance = instantiateService(key);
            }
            // init runs before the put, so getService only ever returns instances whose init has
            // been called.
            instance.init(context);

            services.put(key, instance);
        }
    }

}
