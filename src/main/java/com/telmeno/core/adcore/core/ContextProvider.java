package com.telmeno.core.adcore.core;

import android.content.Context;

public class ContextProvider {
    private static Context context;

    public static Context getContext() {
        return context;
    }
}
