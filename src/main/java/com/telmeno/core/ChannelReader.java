/*
 * Resolves a channel string and caches it in the static channel field. ChannelUtils is tried
 * first. If it yields nothing, the native b is called when channelInfo is still null, and
 * channelInfo is then split. Its second piece is kept only if it parses as an int.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.channel.library.ChannelUtils;

import unnamed.StringDecryptor;

public class ChannelReader {
    public static String channel;
    private static String channelInfo;
    private static final String TAG = StringDecryptor.decrypt("");

    public static String getChannel(Context cxt) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        if (TextUtils.isEmpty(channel = ChannelUtils.getChannel(cxt))) {
            if (channelInfo == null) {
                b(cxt);
            }
            String[] parts = channelInfo.split(StringDecryptor.decrypt(""));
            // Fewer than two parts, or a non-numeric second part, leaves channel empty. An empty
            // result is not treated as cached, so the next call repeats the whole lookup.
            channel = "";
            if (parts.length >= 2) {
                channel = parts[1];
            }
            // Only a numeric channel is accepted
            try {
                Integer.parseInt(channel);
            } catch (Exception e) {
                channel = "";
            }
        }
        return channel;
    }

    private static native void b(Context cxt);

}
