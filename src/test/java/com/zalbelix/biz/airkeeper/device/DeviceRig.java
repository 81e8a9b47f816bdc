package com.zalbelix.biz.airkeeper.device;

import android.Manifest;
import android.app.Application;

import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.Session;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.nbiot.esdk.Broker;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

/**
 * The world of the device tests: the backend stand-in, the MQTT broker the home screen connects
 * to, and a signed-in user who lets the app use the camera.
 */
final class DeviceRig {
    static final String MOBILE = "13800000014";

    final Application app = RuntimeEnvironment.getApplication();
    final AppDriver driver = new AppDriver();
    Broker broker;

    DeviceRig start() throws Exception {
        Host.start();
        broker = Broker.start();
        ESDKConnectPlatformType.PRODUCT.setBrokerUrl(broker.url());
        Broker.bindMqttService(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Session.signIn(MOBILE, "secret14");
        return this;
    }

    void stop() {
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
        driver.waitFor(() -> done[0], 10000);
        ESDKManager.getInstance().setDataListener(null);
        broker.stop();
        ESDKConnectPlatformType.PRODUCT.setBrokerUrl(null);
        Host.stop();
    }

    /** Opens the home screen and waits until it has loaded the user's spaces. */
    DeviceRig home() {
        driver.open(HomeActivity_.intent(app).get());
        assertTrue(driver.waitFor(() -> DeviceManager_.getInstance_(app).getSpaceList().size() == 2, 20000));
        return this;
    }

    static CloudStore store() {
        return Host.cloud.store();
    }

    /** The user's space of the type ("1" home, "2" company). */
    static CloudStore.Space space(String type) {
        synchronized (store()) {
            for (CloudStore.Space s : store().spacesOf(store().account(MOBILE))) {
                if (type.equals(s.spaceType)) {
                    return s;
                }
            }
            return null;
        }
    }
}
