package com.zalbelix.biz.airkeeper.home;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.Session;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.module.home.AirHomeFragment;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.module.home.PushServiceDemo;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.newEntity.BindDevRequestBean;
import com.zalbelix.biz.airkeeper.net.newEntity.FindDeviceResultBean;
import com.zalbelix.biz.airkeeper.pojo.BindDevice;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.device.FakeAirConditioner;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The world of the home-screen tests: the host (backend stand-in, MQTT broker), devices that
 * report through the broker, the speaker push service bound as Android would bind it, a
 * registered user whose devices are bound through the app's own service calls, and finders for
 * what the home screen shows (cards, pops in their own windows).
 */
final class HomeRig {
    /** The ESDK app id the home screen connects with. */
    static final String APP_ID = "YOUR_ESDK_APP_ID";
    static final String MOBILE = "13900000010";
    static final String PASSWORD = "secret10";

    final Application app = RuntimeEnvironment.getApplication();
    final AppDriver driver = new AppDriver();
    final List<FakeAirConditioner> devices = new ArrayList<>();
    private ServiceController<PushServiceDemo> push;

    /**
     * The host (backend stand-in, broker, permissions) with the speaker push service bound as
     * Android would bind it, and a registered user.
     */
    HomeRig start() {
        Host.start();
        push = Robolectric.buildService(PushServiceDemo.class).create();
        Intent intent = new Intent(app, PushServiceDemo.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PushServiceDemo.class), push.get().onBind(intent));
        // the first-run scene tip is seen
        SPUtils.getInstance().put("is_first", true);
        Session.signIn(MOBILE, PASSWORD);
        return this;
    }

    void stop() {
        for (FakeAirConditioner d : devices) {
            d.stop();
        }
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
        push.destroy();
        Host.stop();
    }

    CloudStore.Space space(int index) {
        synchronized (Host.cloud.store()) {
            CloudStore store = Host.cloud.store();
            return store.spacesOf(store.account(MOBILE)).get(index);
        }
    }

    /**
     * Binds the device the code stands for into the first room of the user's home under the given
     * name, as the add flow does (getBindDev, then bindDevs). Returns its deviceId.
     */
    String bind(String code, String type, String name) {
        return bind(code, type, name, "ON");
    }

    /**
     * As bind, for a device with that online status as it is bound: "OFF", the platform has it off
     * line, so no device stand-in plays it or reports it, and the backend holds it offline.
     */
    String bind(String code, String type, String name, String onLineStatus) {
        FindDeviceResultBean found = RetrofitManager.getApiService().getBindDev(code, type).blockingFirst();
        assertTrue(found.getRetInfo(), found.ok());
        BindDevice d = found.getData().get(0);
        d.setOnLineStatus(onLineStatus);
        CloudStore.Space home = space(0);
        d.setSpaceId(home.spaceId);
        d.setRoomId(home.rooms.get(0).roomId);
        d.setDeviceAlias(name);
        List<BindDevice> list = new ArrayList<>();
        list.add(d);
        BindDevRequestBean request = new BindDevRequestBean();
        request.setDeviceBindDtoList(list);
        assertTrue(RetrofitManager.getApiService().bindDevs(request).blockingFirst().ok());
        return d.getDeviceId();
    }

    /** The device on the platform that answers for deviceId, started. */
    FakeAirConditioner device(String deviceId) throws Exception {
        FakeAirConditioner d = new FakeAirConditioner(Host.broker.url(), APP_ID, deviceId, deviceId);
        d.start();
        devices.add(d);
        return d;
    }

    /** Opens the home screen and waits until its device list shows the named card. */
    HomeRig home(String card) {
        driver.open(HomeActivity_.intent(app).get());
        focus();
        assertTrue("card " + card + ": " + driver.texts(), driver.waitFor(() -> card(card) != null, 20000));
        return this;
    }

    /**
     * Gives the foreground activity's window the input focus, as Android does once it is shown
     * (the home screen's pops wait for it).
     */
    void focus() {
        driver.top().getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        driver.settle(50);
    }

    AirHomeFragment airHome() {
        for (Fragment f : ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof AirHomeFragment) {
                return (AirHomeFragment) f;
            }
        }
        return null;
    }

    /** The card (item view of a device list) whose name is the text, as shown on screen. */
    View card(String name) {
        View found = find(driver.top().getWindow().getDecorView(), id("tv_device_name"), name);
        if (found == null) {
            return null;
        }
        View card = found;
        while (card.getParent() instanceof View && !(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        return card;
    }

    Switch powerSwitch(String name) {
        return (Switch) card(name).findViewById(id("switch_device_open"));
    }

    /** Names of the cards in the first shown device list, in their order. */
    List<String> cardNames() {
        List<String> names = new ArrayList<>();
        RecyclerView list = (RecyclerView) shown("rv_device");
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(id("tv_device_name"));
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The first view with the id that is shown, in the foreground activity. */
    View shown(String idName) {
        return find(driver.top().getWindow().getDecorView(), id(idName), null);
    }

    /** A shown view with the id in any window, pops included (they have windows of their own). */
    View inWindows(String idName) {
        return AppDriver.inWindows(id(idName));
    }

    int id(String idName) {
        return app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    private static View find(View v, int id, String text) {
        if (v.getId() == id && v.isShown()
                && (text == null || (v instanceof TextView && text.contentEquals(((TextView) v).getText())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
