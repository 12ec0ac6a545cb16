/*
 * Paths under the external storage root, each computed once when the Path interface is first
 * initialized.
 */
package com.telmeno.core.base.common;

import android.os.Environment;

public interface BaseConstants {

    interface Path {
        // 测试日志文件
        String LOG_TEST_FILE = Environment.getExternalStorageDirectory() + "/log_test.txt";
        // 图片磁盘缓存目录
        String IMAGE_CACHE_PATH = Environment.getExternalStorageDirectory() + "/image_cache";
    }
}
