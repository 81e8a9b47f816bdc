package com.zalbelix.biz.airkeeper;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.SPUtils;
import com.iflytek.home.sdk.IFlyHome;
import com.zalbelix.biz.airkeeper.backend.FakeCloud;
import com.zalbelix.biz.airkeeper.constant.Constant;
import com.zalbelix.biz.airkeeper.module.home.PushServiceDemo;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.nbiot.esdk.Broker;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKError;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start that Android's world would give the app: the servers it talks to,
 * as stand-ins on 127.0.0.1, with the app's address settings pointed at them.
 */
public final class Host {
    /** Android's runtime (dangerous) permissions among the manifest's: granted only when the app asks. */
    static final Set<String> RUNTIME = new HashSet<>(Arrays.asList(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.POST_NOTIFICATIONS));
    public static FakeCloud cloud;
    public static Broker broker;

    private Host() {
    }

    public static void start() {
        // the manifest's install-time permissions are granted; the runtime ones wait for the app's
        // ask, which AppDriver answers as the person does
        Application app = RuntimeEnvironment.getApplication();
        for (String p : declared()) {
            if (!RUNTIME.contains(p)) shadowOf(app).grantPermissions(p);
        }
        // a fresh install: utilcode's SPUtils keeps its preferences in a static, across the
        // application that Robolectric makes anew for each test
        SPUtils.getInstance().clear();
        cloud = FakeCloud.start();
        Constant.setBaseUrl(cloud.baseUrl());
        RetrofitManager.reset();
        IFlyHome.INSTANCE.setBaseUrl(cloud.baseUrl());
        try {
            broker = Broker.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (ESDKConnectPlatformType type : ESDKConnectPlatformType.values()) {
            type.setBrokerUrl(broker.url());
        }
        // Android creates a service the app binds: hand Robolectric each one, for its own intent
        bind(app, Robolectric.buildService(MqttService.class).create().get(), MqttService.class);
        bind(app, Robolectric.buildService(PushServiceDemo.class).create().get(), PushServiceDemo.class);
        Devices.start();
    }

    /** The permissions the manifest declares (uses-permission). */
    static List<String> declared() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return asked == null ? Collections.emptyList() : Arrays.asList(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void bind(Application app, Service service, Class<? extends Service> cls) {
        Intent intent = new Intent(app, cls);
        Phone.bound(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
    }

    public static void stop() {
        // the app's device channel is dropped before the next start, not while it runs
        boolean[] done = new boolean[1];
        ESDKManager.getInstance().stopConnect(new EsdkCallback() {
            @Override
            public void success() {
                done[0] = true;
            }

            @Override
            public void fail(ESDKError error) {
                done[0] = true;
            }
        });
        new AppDriver().waitFor(() -> done[0], 10000);
        Devices.stop();
        if (cloud != null) cloud.stop();
        if (broker != null) broker.stop();
        cloud = null;
        broker = null;
    }
}
