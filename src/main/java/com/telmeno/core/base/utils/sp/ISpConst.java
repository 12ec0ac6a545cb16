/*
 * Groups shared-preference file names with the keys stored in each file, one nested interface per
 * file; every value is a decoded string resolved at class initialization.
 */
package com.telmeno.core.base.utils.sp;

import unnamed.StringDecryptor;

public interface ISpConst {

    interface Other{
        String NAME_COMMON = StringDecryptor.decrypt("");
        interface KEY{
            //第一次启动APP的时间
            String KEY_APP_FIRST_LAUNCH_TIME = StringDecryptor.decrypt("");
        }
    }

    interface Web{
        String NAME = StringDecryptor.decrypt("");
        interface KEY{
            String WEB_KEY_VALUE  = StringDecryptor.decrypt("");
        }
    }
}
