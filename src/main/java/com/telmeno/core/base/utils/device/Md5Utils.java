/*
 * Returns the MD5 hex digest of text in lower case, using Locale.ROOT so the casing does not vary
 * with the device language.
 */
package com.telmeno.core.base.utils.device;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Locale;

public class Md5Utils {

    public static String MD5Encode(String text) {
        return EncryptUtils.encryptMD5ToString(text).toLowerCase(Locale.ROOT);
    }
}
