// Stand-in for the device SDK's context holder (usdk.base.service.ContextHolder): keeps the
// application context given to uSDKManager.init for the SDK's parts that need one.
package com.galdarix.uhome.usdk.base.service;

import android.content.Context;

public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    private volatile Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Null until uSDKManager.init has run.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
