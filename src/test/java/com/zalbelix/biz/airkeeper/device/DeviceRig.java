package com.zalbelix.biz.airkeeper.device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.blankj.utilcode.util.SPUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.Session;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.newEntity.BindDevRequestBean;
import com.zalbelix.biz.airkeeper.net.newEntity.FindDeviceResultBean;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.pojo.BindDevice;
import com.zalbelix.nbiot.esdk.Broker;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The world of the device tests: the backend stand-in, the MQTT broker the home screen connects
 * to, a signed-in user who lets the app use the camera, location and Wi-Fi state, and the user's
 * hands where a screen has views of the same id in several fragments or leaves the app.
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
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE);
        Session.signIn(MOBILE, "secret14");
        // the first-run scene tip and the card-move tip are seen
        SPUtils.getInstance().put("is_first", true);
        new SDKPref_(app).seenCardMoveTip().put(true);
        // the app's device cache is a process-wide singleton: nothing of an earlier test is left in it
        DeviceManager_.getInstance_(app).getSpaceList().clear();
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

    /** Waits until the foreground screen is of the class. */
    boolean reaches(Class<? extends Activity> screen) {
        return driver.waitFor(() -> screen.isInstance(driver.top()), 20000);
    }

    /** Waits until the latest toast says the text. */
    boolean toasts(String text) {
        return driver.waitFor(() -> text.equals(AppDriver.toast()), 5000);
    }

    boolean shows(String text) {
        return driver.waitFor(() -> driver.texts().contains(text), 20000);
    }

    /** Clicks the view of the id that is on screen (several fragments of a screen reuse ids). */
    DeviceRig clickShown(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = shown(driver.top().getWindow().getDecorView(), id);
        if (v == null) {
            throw new IllegalArgumentException("no shown view " + idName + " on " + driver.top());
        }
        v.performClick();
        driver.settle(300);
        return this;
    }

    /** Clicks the shown text view that says exactly the text (e.g. an action sheet's item). */
    DeviceRig clickText(String text) {
        View v = withText(driver.top().getWindow().getDecorView(), text);
        if (v == null) {
            throw new IllegalArgumentException("no text " + text + ": " + driver.texts());
        }
        v.performClick();
        driver.settle(300);
        return this;
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View f = withText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Clicks the room chip of the bind or edit screen that shows the text. */
    DeviceRig clickRoomChip(String text) {
        int id = app.getResources().getIdentifier("tv_room_select_name", "id", app.getPackageName());
        View v = chip(driver.top().getWindow().getDecorView(), id, text);
        if (v == null) {
            throw new IllegalArgumentException("no room chip " + text + ": " + driver.texts());
        }
        v.performClick();
        driver.settle(300);
        return this;
    }

    private static View chip(View v, int id, String text) {
        if (v.getId() == id && v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = chip(g.getChildAt(i), id, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = shown(g.getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The phone is on the Wi-Fi network of that name. */
    void wifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(2437);
        shadowOf((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The user leaves the screen for the system's Wi-Fi settings, joins ssid there and comes back. */
    void joinWifiInSettings(String ssid) {
        Activity screen = driver.top();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        wifi(ssid);
        // back in the app: the screen resumes as Android resumes it (fragments included)
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "back from settings"));
        driver.settle(300);
    }

    /** On a capture screen: the user picks a picture of the QR code from the gallery. */
    void pickQrFromGallery(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        driver.click("tv_open_photo");
        Intent request = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        shadowOf(driver.top()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * A device bound beforehand through the app's own service calls (getBindDev, then bindDevs)
     * into the first room of the user's home; returns its deviceId.
     */
    String bound(String code, String type) {
        FindDeviceResultBean found = RetrofitManager.getApiService().getBindDev(code, type).blockingFirst();
        assertTrue(found.getRetInfo(), found.ok());
        BindDevice d = found.getData().get(0);
        CloudStore.Space home = space("1");
        d.setSpaceId(home.spaceId);
        d.setRoomId(home.rooms.get(0).roomId);
        List<BindDevice> list = new ArrayList<>();
        list.add(d);
        BindDevRequestBean request = new BindDevRequestBean();
        request.setDeviceBindDtoList(list);
        assertTrue(RetrofitManager.getApiService().bindDevs(request).blockingFirst().ok());
        return d.getDeviceId();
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

    /** The stored device's field, or null when the device is not bound. */
    static String device(String deviceId, String key) {
        synchronized (store()) {
            com.google.gson.JsonObject d = store().devices.get(deviceId);
            return d == null || !d.has(key) || d.get(key).isJsonNull() ? null : d.get(key).getAsString();
        }
    }

    static String roomName(String roomId) {
        synchronized (store()) {
            CloudStore.Room r = store().room(roomId);
            return r == null ? null : r.roomName;
        }
    }
}
