/*
 * Fetches an OAID through the cn.shuzilm Main API under a 3-second guard. requestOaid posts a
 * timeout on the main thread, initializes and configures Main, and 200 ms later asks for the ID on
 * a worker thread. The listener cancels the timeout and reports either OnOAIDAvalid or
 * OnError(-1). If the timeout fires first, onTimeout reports OnError(500) and clears callback, so
 * a late listener result reaches nobody.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import unnamed.StringDecryptor;

public class OaidLoader {

    /**
     * Set by requestOaid and nulled by the listener once the pending timeout is removed.
     */
    private Runnable timeoutTask;
    private Handler handler;

    public interface OaidCallback{
        void OnError(int errorCode);

        void OnOAIDAvalid(@NonNull String oaid);
    }

    private OaidCallback callback;
    public OaidLoader(OaidCallback callback ){
        this.callback = callback;
    }


    // Reports a timeout once and drops the callback so later results are ignored
    private void onTimeout() {
        OaidCallback currentCallback = callback;
        if (currentCallback == null) {
            return;
        }
        currentCallback.OnError(500);
        LogUtils.loge(null, StringDecryptor.decrypt(""));
        callback = null;
    }
    
    public void requestOaid(Context context, String appId) {
        handler = new Handler(Looper.getMainLooper());
        timeoutTask = () -> onTimeout();
        // The 3000 ms window starts before Main.init, so initialization, the 200 ms delay and the
        // lookup all share it.
        handler.postDelayed(timeoutTask, 3000L);
        Main.init(context, appId);
        Main.setConfig(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        Main.setConfig(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        ThreadUtils.runInGlobalWorkThreadDelay(new Runnable() {
            @Override
            public void run() {
                Main.getOpenAnmsID(context, new Listener() {
                    @Override
                    public void handler(String oaid) {
                        // The null check makes the cancel step run at most once per request, even
                        // if the listener is called again.
                        if (OaidLoader.this.handler != null) {
                            OaidLoader.this.handler.removeCallbacks(OaidLoader.this.timeoutTask);
                            OaidLoader.this.timeoutTask = null;
                            OaidLoader.this.handler = null;
                        }
                        // Null, empty, or equal to any of three fixed strings counts as no OAID
                        // and leads to OnError(-1).
                        if (!TextUtils.isEmpty(oaid) && !StringDecryptor.decrypt("").equals(oaid)
                                && !StringDecryptor.decrypt("").equals(oaid)
                                && !StringDecryptor.decrypt("").equals(oaid)) {
                            LogUtils.loge(null, StringDecryptor.decrypt("") + oaid);
                            // callback is null here when the timeout has already reported an
                            // error.
                            if (OaidLoader.this.callback != null) {
                                OaidLoader.this.callback.OnOAIDAvalid(oaid);
                            }
                        } else {
                            LogUtils.loge(null, StringDecryptor.decrypt("") + oaid);
                            if (OaidLoader.this.callback != null) {
                                OaidLoader.this.callback.OnError(-1);
                            }
                        }
                    }
                });
            }
        }, 200L);
    }
}
