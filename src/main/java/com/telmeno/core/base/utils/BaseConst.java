/*
 * Holds two shared string constants, resolved through StringDecryptor once at class
 * initialisation.
 */
package com.telmeno.core.base.utils;

import unnamed.StringDecryptor;

public class BaseConst {
    public static final String CONFIG_JSON_OBJECT = StringDecryptor.decrypt("");
    public static final String KEY_START_FROM = StringDecryptor.decrypt("");
}
