package com.zalbelix.biz.airkeeper.control;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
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
import com.zalbelix.nbiot.esdk.Broker;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.device.FakeAirConditioner;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The world of the control-screen tests: the backend stand-in, the MQTT broker with the devices
 * that report through it, a signed-in user whose devices are bound through the app's own service
 * calls, and the home screen from which the device cards are tapped.
 */
final class Rig {
    /** The ESDK app id the home screen connects with. */
    static final String APP_ID = "YOUR_ESDK_APP_ID";
    static final String MOBILE = "13900000012";

    final Application app = RuntimeEnvironment.getApplication();
    final AppDriver driver = new AppDriver();
    final List<FakeAirConditioner> devices = new ArrayList<>();
    Broker broker;

    Rig start() throws Exception {
        Host.start();
        broker = Broker.start();
        ESDKConnectPlatformType.PRODUCT.setBrokerUrl(broker.url());
        Broker.bindMqttService(app);
        Session.signIn(MOBILE, "secret12");
        // the first-run scene tip and the card-move tip are seen (home reloads its cards as it comes
        // back from the phone's permission dialog, which brings the tip with two cards)
        SPUtils.getInstance().put("is_first", true);
        new SDKPref_(app).seenCardMoveTip().put(true);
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
        broker.stop();
        ESDKConnectPlatformType.PRODUCT.setBrokerUrl(null);
        Host.stop();
    }

    /**
     * Binds the device the code stands for into the first room of the user's home, as the add
     * flow does (getBindDev, then bindDevs); parentId names its gateway or is null. Returns its
     * deviceId.
     */
    String bind(String code, String type, String parentId) {
        FindDeviceResultBean found = RetrofitManager.getApiService().getBindDev(code, type).blockingFirst();
        assertTrue(found.getRetInfo(), found.ok());
        BindDevice d = found.getData().get(0);
        synchronized (Host.cloud.store()) {
            CloudStore store = Host.cloud.store();
            CloudStore.Space home = store.spacesOf(store.account(MOBILE)).get(0);
            d.setSpaceId(home.spaceId);
            d.setRoomId(home.rooms.get(0).roomId);
        }
        d.setParentId(parentId);
        List<BindDevice> list = new ArrayList<>();
        list.add(d);
        BindDevRequestBean request = new BindDevRequestBean();
        request.setDeviceBindDtoList(list);
        assertTrue(RetrofitManager.getApiService().bindDevs(request).blockingFirst().ok());
        return d.getDeviceId();
    }

    /** The device on the platform that answers for deviceId, started once its state is set. */
    FakeAirConditioner device(String deviceId) {
        FakeAirConditioner d = new FakeAirConditioner(broker.url(), APP_ID, deviceId, deviceId);
        devices.add(d);
        return d;
    }

    /** Home screen, with its device list loaded and the ESDK connected. */
    Rig home() {
        driver.open(HomeActivity_.intent(app).get());
        assertTrue("device cards: " + driver.texts(), driver.waitFor(() -> cardNamed(null) != null, 20000));
        return this;
    }

    /**
     * Taps the first card whose name is the given text, as the user does on the home screen; a tap
     * that falls while home reloads its cards (as it comes back from a permission dialog) opens
     * nothing, and the user taps again.
     */
    Rig tapCard(String name) {
        Object home = driver.top();
        for (int tries = 0; tries < 3; tries++) {
            assertTrue("card " + name + ": " + driver.texts(), driver.waitFor(() -> cardNamed(name) != null, 20000));
            driver.tap(cardNamed(name)).settle(200);
            if (driver.waitFor(() -> driver.top() != home, 1000)) break;
        }
        return this;
    }

    /** The person swipes the view into sight, then taps it. */
    Rig tap(String idName) {
        driver.scroll(idName, 0).click(idName);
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

    /** The device reports its state, again every second, until the screen shows the text. */
    boolean reportUntil(FakeAirConditioner device, String text) {
        long[] last = {0};
        return driver.waitFor(() -> {
            if (System.currentTimeMillis() - last[0] > 1000) {
                device.report();
                last[0] = System.currentTimeMillis();
            }
            return driver.texts().contains(text);
        }, 20000);
    }

    /** Taps the screen's menu icon, then the item of the menu popup that the screen keeps in field. */
    Rig menu(String iconId, String field, String itemId) throws Exception {
        driver.click(iconId);
        Field f = null;
        for (Class<?> c = driver.top().getClass(); f == null && c != null; c = c.getSuperclass()) {
            try {
                f = c.getDeclaredField(field);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        f.setAccessible(true);
        PopupWindow pop = (PopupWindow) f.get(driver.top());
        assertTrue("menu shown", pop.isShowing());
        View content = pop.getContentView();
        content.findViewById(app.getResources().getIdentifier(itemId, "id", app.getPackageName())).performClick();
        driver.settle(500);
        return this;
    }

    /** Taps row i of the list with that id. */
    Rig clickRow(String listId, int i) {
        RecyclerView rv = (RecyclerView) driver.find(listId);
        assertTrue("row " + i, driver.waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null, 10000));
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        driver.settle(300);
        return this;
    }

    /** Pulls the refresh layout with that id down (refresh) or up (load more), as a finger would. */
    Rig pull(String layoutId, boolean down) {
        View layout = driver.find(layoutId);
        if (!down) {
            // the list is first scrolled to its end, as the finger would
            RecyclerView list = find(layout, RecyclerView.class);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            driver.settle(300);
        }
        float density = app.getResources().getDisplayMetrics().density;
        float y0 = 10;
        float sign = down ? 1 : -1;
        long t = 0;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, t += 10, MotionEvent.ACTION_MOVE, 50, y0 + sign * step * 40 * density, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, t + 10, MotionEvent.ACTION_UP, 50, y0 + sign * 400 * density, 0));
        driver.settle(500);
        return this;
    }

    /** Touches the star bar with that id at the given star (1-5), as a finger would. */
    Rig touchStar(String barId, int star) {
        View bar = driver.find(barId);
        float x = bar.getMeasuredWidth() * (star - 0.5f) / 5f;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0);
        bar.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 1, 0);
        bar.dispatchTouchEvent(up);
        driver.settle(300);
        return this;
    }

    private View cardNamed(String name) {
        View root = driver.top().getWindow().getDecorView();
        int id = app.getResources().getIdentifier("tv_device_name", "id", app.getPackageName());
        View found = find(root, id, name);
        if (found == null) {
            return null;
        }
        // the card is the item view the name sits in, the child of the device list
        View card = found;
        while (card.getParent() instanceof View && !(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        return card;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View find(View v, int id, String name) {
        if (v.getId() == id && v instanceof TextView && v.isShown()
                && (name == null || name.contentEquals(((TextView) v).getText()))) {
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
