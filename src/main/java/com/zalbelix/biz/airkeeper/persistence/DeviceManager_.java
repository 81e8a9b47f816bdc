/*
 * Hands out one shared DeviceManager per process: the first getInstance_ call builds it on the
 * application context, and every later call returns that same object whatever context it passes.
 */
package com.zalbelix.biz.airkeeper.persistence;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceManager_
    extends DeviceManager
{

    private static DeviceManager_ instance_;
    private Context context_;
    private Object rootFragment_;

    private DeviceManager_(Context context) {
        context_ = context;
    }

    private DeviceManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static DeviceManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The global view-change notifier is cleared while the instance is built and restored
            // afterwards, so init_ cannot attach it to a view that is being set up.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DeviceManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
