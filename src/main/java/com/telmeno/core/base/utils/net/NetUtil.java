/*
 * Two stateless network checks: whether Android reports an active, available network for a given
 * Context, and whether any network interface has one of two decoded names treated as VPN
 * interfaces.
 */
package com.telmeno.core.base.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import unnamed.StringDecryptor;

public class NetUtil {


    /**
     * 检查当前网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        // The service name is a decoded constant, and the cast assumes it names the connectivity
        // service.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(""));
        if (manager == null) {
            return false;
        }
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo == null) {
            // 当前没有活动的网络连接
            return false;
        }
        return networkinfo.isAvailable();
    }

    //判断是否使用VPN
    public static boolean isVPN (){
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.getName().equals(StringDecryptor.decrypt(""))||intf.getName().equals(StringDecryptor.decrypt(""))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
