/*
 * Static file helpers over java.io.File and FileIOUtils. Only the append runs off the calling
 * thread, on the global work thread, so its write completes after the call has returned.
 */
package com.telmeno.core.base.utils;

import com.blankj.utilcode.util.FileIOUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static long getFileSize(File file) {
        // Returns 0 for a missing file, as File.length does.
        return file.length();
    }

    public static boolean deleteFile(String path) {
        // Returns false when nothing was deleted, such as for a missing file or a non-empty
        // directory.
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

    /**
     * 文件名的扩展名（最后一个点之后）；没有扩展名时原样返回文件名
     */
    public static String getExtensionName(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // Examples: a.tar.gz gives gz, readme gives readme, name. with a trailing dot gives name.
        // unchanged, and null gives null.
        return dot > -1 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : fileName;
    }

    /**
     * 在目录下放一个 .nomedia 文件，让相册不收录其中的图片
     */
    public static void hideMedia(String dirPath) {
        File dir = new File(dirPath);
        try {
            // Creates the directory first when it is missing; createNewFile leaves an existing
            // .nomedia file in place.
            if (dir.isDirectory() || dir.mkdirs()) {
                new File(dir, ".nomedia").createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
