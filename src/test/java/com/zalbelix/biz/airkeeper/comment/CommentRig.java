package com.zalbelix.biz.airkeeper.comment;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalbelix.biz.airkeeper.module.control.DeviceWindControlActivity_;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.BindDevice;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;
import com.zalbelix.nbiot.esdk.Broker;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The world of the comment and chat tests: the backend stand-in, the MQTT broker the home screen
 * connects to, signed-in users whose devices are bound through the app's own service calls, and
 * the home screen from which a device card is tapped.
 */
final class CommentRig {
    final Application app = RuntimeEnvironment.getApplication();
    final AppDriver driver = new AppDriver();
    Broker broker;
    UserInfo user;

    CommentRig start() throws Exception {
        Host.start();
        broker = Broker.start();
        ESDKConnectPlatformType.PRODUCT.setBrokerUrl(broker.url());
        Broker.bindMqttService(app);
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
        broker.stop();
        ESDKConnectPlatformType.PRODUCT.setBrokerUrl(null);
        Host.stop();
    }

    /** Registers and signs in the user; the session the app keeps is theirs from now on. */
    UserInfo signIn(String mobile) {
        user = Session.signIn(mobile, "secret12");
        return user;
    }

    /** Makes the app's session that of a user signed in before, as the login screen keeps it. */
    void use(UserInfo who) {
        SDKPref_ pref = new SDKPref_(app);
        pref.accessToken().put(who.getAccessToken());
        pref.phoneNum().put(who.getMobile());
        pref.nickName().put(who.getNick());
        pref.userId().put(who.getId());
        user = who;
    }

    /** The inner id (devId) the server gave the bound device: comments are kept under it. */
    String innerId(String deviceId) {
        synchronized (Host.cloud.store()) {
            return Host.cloud.store().devices.get(deviceId).get("devId").getAsString();
        }
    }

    /** Lets userB see userA's home (and its devices), as an owner adding a member does. */
    void share(UserInfo owner, UserInfo member) {
        use(owner);
        String spaceId;
        synchronized (Host.cloud.store()) {
            spaceId = Host.cloud.store().spacesOf(Host.cloud.store().account(owner.getMobile())).get(0).spaceId;
        }
        assertTrue(RetrofitManager.getApiService().inviteCheck(member.getMobile(), spaceId).blockingFirst().ok());
        assertTrue(RetrofitManager.getApiService().codeCheck(member.getMobile(), spaceId,
                Host.cloud.lastSmsCode(), member.getNick()).blockingFirst().ok());
    }

    /**
     * Binds the device the code stands for into the first room of the signed-in user's home, as
     * the add flow does (getBindDev, then bindDevs). Returns its deviceId.
     */
    String bind(String code) {
        FindDeviceResultBean found = RetrofitManager.getApiService().getBindDev(code, "").blockingFirst();
        assertTrue(found.getRetInfo(), found.ok());
        BindDevice d = found.getData().get(0);
        synchronized (Host.cloud.store()) {
            CloudStore store = Host.cloud.store();
            CloudStore.Space home = store.spacesOf(store.account(user.getMobile())).get(0);
            d.setSpaceId(home.spaceId);
            d.setRoomId(home.rooms.get(0).roomId);
        }
        List<BindDevice> list = new ArrayList<>();
        list.add(d);
        BindDevRequestBean request = new BindDevRequestBean();
        request.setDeviceBindDtoList(list);
        assertTrue(RetrofitManager.getApiService().bindDevs(request).blockingFirst().ok());
        return d.getDeviceId();
    }

    /** Home screen with its device list loaded, then a tap on the first device card. */
    CommentRig openFirstDevice() {
        driver.open(HomeActivity_.intent(app).get());
        assertTrue("device card: " + driver.texts(), driver.waitFor(() -> card() != null, 20000));
        card().performClick();
        driver.settle(500);
        return this;
    }

    boolean shows(String text) {
        boolean shown = driver.waitFor(() -> driver.texts().contains(text), 20000);
        if (!shown) {
            System.out.println("not shown: " + text + " on " + driver.top() + driver.texts());
        }
        return shown;
    }

    /**
     * Home screen with the device list loaded, then the device's control screen as its card opens
     * it (for a member, whose own home is shown first, the shared space's card is not on screen).
     */
    CommentRig openDevice(String deviceId) {
        driver.open(HomeActivity_.intent(app).get());
        DeviceManager_ devices = DeviceManager_.getInstance_(app);
        assertTrue("device list", driver.waitFor(() -> devices.getDeviceById(deviceId) != null, 20000));
        RoomDevice d = devices.getDeviceById(deviceId);
        driver.open(DeviceWindControlActivity_.intent(app).spaceId(d.getSpaceId()).deviceId(deviceId).get());
        return this;
    }

    /** Taps the last shown text view whose text is exactly the given one (e.g. an action sheet item). */
    void tapText(String text) {
        View[] last = new View[1];
        walk(driver.top().getWindow().getDecorView(), v -> {
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                last[0] = v;
            }
        });
        assertTrue("no text " + text + ": " + driver.texts(), last[0] != null);
        last[0].performClick();
        driver.settle(300);
    }

    /** The row of the list on top that shows the text, or null. */
    View row(String text) {
        View found = find(driver.top().getWindow().getDecorView(), text);
        View row = found;
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }

    /** A view of the given id name inside the row. */
    View in(View row, String idName) {
        return row.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
    }

    private View card() {
        int id = app.getResources().getIdentifier("tv_device_name", "id", app.getPackageName());
        View name = findId(driver.top().getWindow().getDecorView(), id);
        View card = name;
        while (card != null && !(card.getParent() instanceof RecyclerView)) {
            card = card.getParent() instanceof View ? (View) card.getParent() : null;
        }
        return card;
    }

    private static View findId(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findId(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void walk(View v, java.util.function.Consumer<View> each) {
        each.accept(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i), each);
            }
        }
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
