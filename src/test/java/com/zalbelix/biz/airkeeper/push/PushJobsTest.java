package com.zalbelix.biz.airkeeper.push;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.Session;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.module.home.PushServiceDemo;
import com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.CreateAILinkageActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.createScenes.CreateScenesActivity_;
import com.zalbelix.biz.airkeeper.service.SendPositionService_;
import com.zalbelix.nbiot.esdk.Broker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push and background position: a pass-through push becomes a notification that opens home,
 * a tapped push notification opens the screen its event type names, the phone's position is
 * reported to the backend while home runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * The account the position tests sign in and whose stored position they check; the push tests
     * never sign in.
     */
    private static final String MOBILE = "13900000180";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so tearDown can destroy a service a test left running; a test that destroys
     * it itself sets it back to null so it is not destroyed twice.
     */
    private ServiceController<SendPositionService_> position;

    @Before
    public void setUp() {
        Host.start();
    }

    @After
    public void tearDown() {
        // Null both when a test never built the service and when it already destroyed it.
        if (position != null) {
            position.destroy();
        }
        Host.stop();
    }

    @Test
    public void customMessageBecomesNotificationWhoseTapOpensHome() throws Exception {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "滤网提醒", "请清洗滤网", null, 7);

        // one push, one notification: JpushReceiver's, id 1
        assertEquals(1, notifications().size());
        Notification n = notifications().getNotification(1);
        assertNotNull(n);
        // from Android 8 on only a notification on a channel shows
        assertTrue(n.getChannelId() != null && app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()) != null);
        assertEquals("滤网提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("请清洗滤网", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent does what a tap on the notification does; idle then runs the
        // main looper so the activity start is recorded before it is read.
        n.contentIntent.send();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), opened.getComponent().getClassName());
        // Tested as a bit mask, because the intent may carry other flags as well.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void emptyTitleTakesTheExtrasTitle() {
        // The title is put in the bundle but empty, so the shown title has to come from the
        // "title" field of the JSON extra.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "", "离家模式已执行", "{\"evenType\":5,\"title\":\"离家\"}", 7);
        assertEquals("离家", notifications().getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // no title anywhere: nothing is shown
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // cancelAll runs first so the count below covers only this push: the JSON carries an event
        // type but no title.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "", "无标题", "{\"evenType\":5}", 7);
        assertEquals(0, notifications().size());
        // An empty extra string holds no JSON at all, so there is no title to fall back on either.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "", "无标题", "", 7);
        assertEquals(0, notifications().size());
    }

    @Test
    public void openedNotificationRoutesByEventType() {
        // weather scene (2): home again
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null, "{\"evenType\":2}", 0);
        // Each push is followed at once by reading the next started activity, so every result is
        // matched to the push just before it.
        assertEquals(HomeActivity_.class.getName(), nextStarted().getComponent().getClassName());

        // AI linkage (17): the linkage editor with no scenes yet
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null, "{\"evenType\":17}", 0);
        Intent ai = nextStarted();
        assertEquals(CreateAILinkageActivity_.class.getName(), ai.getComponent().getClassName());
        // The extra is the JSON text of an empty list.
        assertEquals("[]", ai.getStringExtra("customScenesStr"));

        // any other scene type: the editor of the scene poolId names
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null,
                "{\"evenType\":1,\"poolId\":\"42\",\"title\":\"早安\"}", 0);
        Intent edit = nextStarted();
        assertEquals(CreateScenesActivity_.class.getName(), edit.getComponent().getClassName());
        // poolId arrives as the string "42" inside the JSON and must come out as a long extra; the
        // default of -1 makes a missing extra fail.
        assertEquals(42L, edit.getLongExtra("scenesId", -1));
        // The default is true, so this passes only when the receiver set isCreate to false itself.
        assertFalse(edit.getBooleanExtra("isCreate", true));
    }

    @Test
    public void unknownTypeOrBadPoolIdOpensNothing() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null, "{\"evenType\":99}", 0);
        // A poolId that is not a number, "abc", must start nothing rather than open an editor.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null, "{\"evenType\":1,\"poolId\":\"abc\"}", 0);
        // getNextStartedActivity returns the oldest unread start, so null here means neither of
        // the two pushes started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void homeStartsPositionReportsThatReachTheBackend() {
        Session.signIn(MOBILE, "secret18");
        SPUtils.getInstance().put("is_first", true);
        // the person allowed the location before (home's own ask comes with its phone-state ask)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the speaker push service and the MQTT service home binds, each to its own binder
        PushServiceDemo speaker = Robolectric.buildService(PushServiceDemo.class).create().get();
        Intent bind = new Intent(app, PushServiceDemo.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, PushServiceDemo.class), speaker.onBind(bind));
        Broker.bindMqttService(app);
        AppDriver driver = new AppDriver().open(HomeActivity_.intent(app).get());
        assertTrue(driver.top() instanceof HomeActivity_);

        // home asks for the service; Android creates it
        Intent started = shadowOf(app).getNextStartedService();
        // Home may start other services first; the loop drains the started-service queue until it
        // meets the one naming SendPositionService_, and ends with null if none was started.
        while (started != null && !SendPositionService_.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        // Set before the service starts, so the first report the test waits for carries these
        // coordinates.
        moveTo(31.2304, 121.4737);
        // The service is built from the very intent home started, then created and given a start
        // command with flags 0 and start id 1.
        position = Robolectric.buildService(SendPositionService_.class, started).create().startCommand(0, 1);
        // positionTime stays 0 until the backend has stored a report; waitFor polls for up to 10
        // s.
        assertTrue(driver.waitFor(() -> account().positionTime > 0, 10000));
        assertEquals(31.2304, account().positionLatitude, 1e-6);
        assertEquals(121.4737, account().positionLongitude, 1e-6);

        // a minute later the new position follows
        moveTo(30.5, 120.5);
        // idleFor moves the main looper's clock 61 seconds on and runs every task due by then, so
        // work scheduled a minute after the first report runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(driver.waitFor(() -> account().positionLatitude == 30.5, 10000));
    }

    @Test
    public void noFixSendsNothingAndStoppedServiceReportsNoMore() {
        Session.signIn(MOBILE, "secret18");
        // no position known yet: the failed fix is skipped
        position = Robolectric.buildService(SendPositionService_.class).create().startCommand(0, 1);
        AppDriver driver = new AppDriver();
        // Gives any report attempt a second to reach the backend before the test checks that none
        // arrived.
        driver.settle(1000);
        assertEquals(0, account().positionTime);

        moveTo(31.2304, 121.4737);
        // Destroyed after a position is finally available, so a report that the next minute of
        // looper time would otherwise bring must not appear.
        position.destroy();
        position = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        driver.settle(1000);
        assertEquals(0, account().positionTime);
    }

    /** Sends a push as the push service would, then lets the receivers run. */
    private void push(String action, String title, String message, String extra, int notificationId) {
        // Only non-null arguments become extras, so a test passes null to leave a key out and ""
        // to send it empty.
        Bundle extras = new Bundle();
        if (title != null) extras.putString(JPushInterface.EXTRA_TITLE, title);
        if (message != null) extras.putString(JPushInterface.EXTRA_MESSAGE, message);
        if (extra != null) extras.putString(JPushInterface.EXTRA_EXTRA, extra);
        // 0 means no notification id at all, which is how the opened-notification pushes are sent.
        if (notificationId != 0) extras.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, notificationId);
        JPushInterface.deliver(app, action, extras);
        idle();
    }

    private Intent nextStarted() {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    private ShadowNotificationManager notifications() {
        // The shadow keeps every notification posted with its id, which the tests read back with
        // getNotification and size.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Enables the GPS provider and sets its last known location, stamped with the current time, as
     * the reading the app gets from that provider.
     */
    private void moveTo(double latitude, double longitude) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private CloudStore.Account account() {
        // Locking on the store keeps this read from overlapping code that synchronizes on the same
        // store while it changes the account.
        synchronized (Host.cloud.store()) {
            return Host.cloud.store().account(MOBILE);
        }
    }

    private static void idle() {
        // idle runs only the tasks already due on the main looper and leaves its clock where it
        // is; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
