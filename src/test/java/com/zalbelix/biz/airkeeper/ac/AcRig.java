package com.zalbelix.biz.airkeeper.ac;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.Session;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.newEntity.BindDevRequestBean;
import com.zalbelix.biz.airkeeper.net.newEntity.FindDeviceResultBean;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.pojo.BindDevice;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.device.FakeAirConditioner;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The world of the air-conditioner tests: backend stand-in and broker (Host), a signed-in user
 * whose units are bound through the bind endpoints the add screens call, the units themselves as
 * device stand-ins on the broker, and the home screen whose cards open the control screens.
 */
final class AcRig {
    /** The ESDK app id the home screen connects with. */
    static final String APP_ID = "YOUR_ESDK_APP_ID";
    static final String MOBILE = "13900000111";

    final Application app = RuntimeEnvironment.getApplication();
    final AppDriver driver = new AppDriver();
    final List<FakeAirConditioner> devices = new ArrayList<>();

    AcRig start() {
        Host.start();
        // Host hands Robolectric both the speaker's push service and paho's MqttService as the
        // default binder, the second replacing the first: paho's is bound by its own intent here
        Intent intent = new Intent(app, MqttService.class);
        MqttService mqtt = Robolectric.buildService(MqttService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MqttService.class), mqtt.onBind(intent));
        Session.signIn(MOBILE, "secret12");
        // the card-move tip is seen
        new SDKPref_(app).seenCardMoveTip().put(true);
        return this;
    }

    void stop() {
        for (FakeAirConditioner d : devices) {
            d.stop();
        }
        Host.stop();
        ESDKManager.getInstance().setDataListener(null);
    }

    /**
     * Binds what the code stands for (type: the scanned type, or null) into the first room of the
     * user's home, as the add screens do (getBindDev, then bindDevs), under the given names in
     * the order the server lists the units; dataSource, when not null, is the platform the unit
     * reports through. Returns the deviceIds.
     */
    List<String> bind(String code, String type, String dataSource, String... names) {
        FindDeviceResultBean found = RetrofitManager.getApiService().getBindDev(code, type).blockingFirst();
        assertTrue(found.getRetInfo(), found.ok());
        List<BindDevice> list = new ArrayList<>(found.getData());
        List<String> ids = new ArrayList<>();
        synchronized (Host.cloud.store()) {
            CloudStore store = Host.cloud.store();
            CloudStore.Space home = store.spacesOf(store.account(MOBILE)).get(0);
            for (int i = 0; i < list.size(); i++) {
                BindDevice d = list.get(i);
                d.setSpaceId(home.spaceId);
                d.setRoomId(home.rooms.get(0).roomId);
                if (i < names.length) {
                    d.setDeviceAlias(names[i]);
                }
                if (dataSource != null) {
                    d.setDataSource(dataSource);
                }
                ids.add(d.getDeviceId());
            }
        }
        BindDevRequestBean request = new BindDevRequestBean();
        request.setDeviceBindDtoList(list);
        assertTrue(RetrofitManager.getApiService().bindDevs(request).blockingFirst().ok());
        return ids;
    }

    /** The unit on the platform that answers for deviceId; start() it once its state is set. */
    FakeAirConditioner device(String deviceId, String deviceCode) {
        FakeAirConditioner d = new FakeAirConditioner(Host.broker.url(), APP_ID, deviceId, deviceCode);
        devices.add(d);
        return d;
    }

    /**
     * Home screen, its device list loaded, then the card with that name tapped (again, as the user
     * does, when the tap fell while home reloaded its cards and opened nothing).
     */
    AcRig open(String cardName) {
        driver.open(HomeActivity_.intent(app).get());
        Object home = driver.top();
        for (int tries = 0; tries < 3; tries++) {
            assertTrue("card " + cardName + ": " + driver.texts(), driver.waitFor(() -> cardNamed(cardName) != null, 20000));
            driver.tap(cardNamed(cardName)).settle(200);
            if (driver.waitFor(() -> driver.top() != home, 1000)) break;
        }
        return this;
    }

    /** Waits until the screen (or the dialog on top) shows the text. */
    boolean shows(String text) {
        boolean shown = driver.waitFor(() -> driver.texts().contains(text), 20000);
        if (!shown) {
            System.out.println("not shown: " + text + " on " + driver.top().getClass().getSimpleName() + driver.texts());
        }
        return shown;
    }

    /** The unit reports its state, again every second, until the screen shows the text. */
    boolean reportUntil(FakeAirConditioner device, String text) {
        long[] last = {0};
        boolean shown = driver.waitFor(() -> {
            if (System.currentTimeMillis() - last[0] > 1000) {
                device.report();
                last[0] = System.currentTimeMillis();
            }
            return driver.texts().contains(text);
        }, 20000);
        if (!shown) {
            System.out.println("not shown: " + text + " on " + driver.top().getClass().getSimpleName() + driver.texts());
        }
        return shown;
    }

    /**
     * Waits until the unit's state field holds the value, then a moment more for the report it
     * sends to reach the app (a report landing while the next command waits out its debounce
     * would go out with that command).
     */
    boolean holds(FakeAirConditioner device, String key, String value) {
        boolean held = driver.waitFor(() -> value.equals(device.get(key)), 20000);
        if (!held) {
            System.out.println(key + " is " + device.get(key) + ", not " + value + "; commands " + device.getCommands());
        }
        driver.settle(1000);
        return held;
    }

    AcRig tap(View v) {
        driver.tap(v);
        return this;
    }

    /** The person swipes the view into sight, then taps it. */
    AcRig tap(String idName) {
        driver.scroll(idName, 0).click(idName);
        return this;
    }

    /**
     * Gives the foreground screen's window the focus, as Android gives it to the window in front
     * (the driver's screens never get it; the app shows some pops only on a focused window).
     */
    AcRig focus() {
        ViewRootImpl root = driver.top().getWindow().getDecorView().getViewRootImpl();
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        driver.settle(100);
        return this;
    }

    /**
     * A view of the popup window on top (the app's pops are PopupWindows; the window added last
     * that holds the id), by id name; waits for it (a pop may show a moment later).
     */
    View popView(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View[] found = new View[1];
        driver.waitFor(() -> (found[0] = AppDriver.inWindows(id)) != null, 5000);
        assertTrue("no popup with " + idName, found[0] != null);
        return found[0];
    }

    private View cardNamed(String name) {
        View root = driver.top().getWindow().getDecorView();
        int id = app.getResources().getIdentifier("tv_device_name", "id", app.getPackageName());
        View found = find(root, id, name);
        if (found == null) {
            return null;
        }
        View card = found;
        while (card.getParent() instanceof View && !(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        return card;
    }

    private static View find(View v, int id, String name) {
        if (v.getId() == id && v instanceof TextView && v.isShown() && name.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id, name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
