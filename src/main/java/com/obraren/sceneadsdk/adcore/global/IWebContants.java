/*
 * Holds one web address constant, decrypted when the nested interface initializes.
 */
package com.obraren.sceneadsdk.adcore.global;

import unnamed.StringDecryptor;

/**
 * <p>
 * 域名地址
 */
public interface IWebContants {

    interface URL {
        /**
         * 签到
         */
        public static String SIGN_FULI = StringDecryptor.decrypt("");
    }

}
