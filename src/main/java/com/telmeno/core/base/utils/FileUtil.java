package com.telmeno.core.base.utils;

import com.blankj.utilcode.util.FileIOUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.io.File;

public class FileUtil {

    public static long getFileSize(File file) {
        return file.length();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * 在后台把内容追加到文件
     */
    public static void writeStringToSDInBackground(final String path, final String content) {
        ThreadUtils.runInGlobalWorkThread(new Runnable() {
            @Override
            public void run() {
                FileIOUtils.writeFileFromString(path, content, true);
            }
        });
    }
}
