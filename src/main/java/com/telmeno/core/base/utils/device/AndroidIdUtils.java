/*
 * Returns a device ID for a key, cached in memory and kept in a text file on external storage so
 * it can be read back across runs. The first call reads the file line by line for an entry made of
 * the key, a separator and the value. If no entry is found, it takes the ID from Machine and
 * appends a new entry. Later calls return the cached value for any key they pass, because only the
 * first key is ever looked up.
 */
package com.telmeno.core.base.utils.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import unnamed.StringDecryptor;

public class AndroidIdUtils {
    /**
     * volatile lets the double-checked lock below publish the value safely to other threads.
     */
    private static volatile String androidId;
    private static String filePath;

    private static final String separator = StringDecryptor.decrypt("");

    public static String getAndroidId(Context context, String key) {
        if (filePath == null) {
            filePath = Environment.getExternalStorageDirectory().toString() + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("");
        }
        if (androidId == null) {
            synchronized (AndroidIdUtils.class) {
                if (androidId == null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // Creation errors are ignored. A file that still does not exist makes the
                        // read below fail, which leads to the Machine fallback.
                        file.getParentFile().mkdirs();
                        try {
                            file.createNewFile();
                        } catch (IOException e) {

                        }
                    }
                    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // If the key appears on more than one line, the last match wins.
                            if (line.startsWith(key + separator)) {
                                String[] vals = line.split(separator);
                                if (vals.length >= 2) {
                                    androidId = vals[1];
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                    // This covers both a missing entry and an unreadable file. The new value goes
                    // on a fresh line, and write errors are ignored, so the ID is still returned
                    // from memory.
                    if (TextUtils.isEmpty(androidId)) {
                        androidId = Machine.getDeviceAndroidId(context);
                        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, true))) {
                            writer.newLine();
                            writer.write(key + separator + androidId);
                            writer.flush();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return androidId;
    }
}
