package com.zalbelix.biz.airkeeper;

import com.iflytek.home.sdk.IFlyHome;
import com.zalbelix.biz.airkeeper.backend.FakeCloud;
import com.zalbelix.biz.airkeeper.constant.Constant;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;

/**
 * The host's part of the start that Android's world would give the app: the servers it talks to,
 * as stand-ins on 127.0.0.1, with the app's address settings pointed at them.
 */
public final class Host {
    public static FakeCloud cloud;

    private Host() {
    }

    public static void start() {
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
