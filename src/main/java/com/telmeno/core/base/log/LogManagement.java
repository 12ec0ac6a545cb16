/*
 * Eager singleton; isDisEnable returns false for every tag, so no tag is ever disabled.
 */
package com.telmeno.core.base.log;

/**
 * 日志开关管理: 没有被关闭的日志标签
 */
public class LogManagement {
    private static final LogManagement instance = new LogManagement();

    public static LogManagement getInstance() {
        return instance;
    }

    public boolean isDisEnable(String tag) {
        return false;
    }
}
