/*
 * Opens MMKV stores whose IDs carry a per-process prefix. A process whose name contains a given
 * marker gets its own stores, and any other process uses the plain ID. The prefix is computed once
 * from the current process name and then cached.
 */
package com.telmeno.core.base.utils;

import com.blankj.utilcode.util.ProcessUtils;
import com.tencent.mmkv.MMKV;

import unnamed.StringDecryptor;

public class MMKVUtils {
    private static String processPrefix;

    private static void initProcessPrefix() {
        // The prefix is cached after the first call. An empty prefix is cached too, so the null
        // check alone shows whether it has been computed.
        if (processPrefix != null) {
            return;
        }
        String processName = ProcessUtils.getCurrentProcessName();
        // A matching process gets a prefix made by a regex replacement on its name plus a fixed
        // suffix; any other process gets no prefix.
        if (processName.contains(StringDecryptor.decrypt(""))) {
            processName = processName.replaceAll(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            processName = processName + StringDecryptor.decrypt("");
        } else {
            processName = "";
        }
        processPrefix = processName;
    }

    public static MMKV mmkvWithID(String mmapID) {
        initProcessPrefix();
        // ID 前加上进程前缀，区分不同进程的存储
        return MMKV.mmkvWithID(processPrefix + mmapID);
    }
}
