package com.obraren.sceneadsdk.adcore.global;

import codec.text.strings.StringDecoder;

/**
 * <p>
 * 域名地址
 */
public interface IWebContants {

    interface URL {
        /**
         * 签到
         */
        public static String SIGN_FULI = StringDecoder.decode("");
    }

}
