package com.zalbelix.biz.airkeeper;

import android.app.Application;
import android.content.pm.PackageManager;

import com.iflytek.home.sdk.IFlyHome;
import com.zalbelix.biz.airkeeper.backend.FakeCloud;
import com.zalbelix.biz.airkeeper.constant.Constant;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start that Android's world would give the app: the servers it talks to,
 * as stand-ins on 127.0.0.1, with the app's address settings pointed at them.
 */
public final class Host {
    public static FakeCloud cloud;

    private Host() {
    }

    public static void start() {
        // the person allows what the app asks for
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        cloud = FakeCloud.start();
        Constant.setBaseUrl(cloud.baseUrl());
        RetrofitManager.reset();
        IFlyHome.INSTANCE.setBaseUrl(cloud.baseUrl());
    }

    public static void stop() {
        if (cloud != null) cloud.stop();
        cloud = null;
    }
}
