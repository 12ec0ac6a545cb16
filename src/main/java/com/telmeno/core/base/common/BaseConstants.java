package com.telmeno.core.base.common;

import android.os.Environment;

public interface BaseConstants {

    interface Path {
        // 测试日志文件
        String LOG_TEST_FILE = Environment.getExternalStorageDirectory() + "/log_test.txt";
    }
}
