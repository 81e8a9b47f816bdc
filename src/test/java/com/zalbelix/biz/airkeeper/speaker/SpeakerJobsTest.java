/*
 * Drives the speaker's web page inside the app and the speaker cloud's media API, with a signed-in
 * user and a fresh Host for each test. openSpeakerPage binds the speaker, taps its card on the
 * home screen and returns the object the page's script calls. Tests call bridge handlers by name
 * with a callback id and read the app's answer as the last JavaScript it evaluated. Recording
 * reads come from a fake microphone gated by the mic semaphore: the test releases permits to let
 * sound through.
 */
package com.zalbelix.biz.airkeeper.speaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.iflytek.home.sdk.IFlyHome;
import com.iflytek.home.sdk.api.MediaApi;
import com.iflytek.home.sdk.pay.PayManager;
import com.iflytek.home.sdk.record.Recorder;
import com.iflytek.home.sdk.webview.BridgeWebView;
import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.Session;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.module.control.smartbox.SmartBoxActivity_;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.newEntity.BindRequestInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Speaker SDK jobs: the speaker's H5 page records with the microphone and closes itself, it
 * places an order with the pay module, the media API against the speaker cloud; then the
 * microphone permission's branches.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerJobsTest {
    /**
     * The page's URL must end with device_id=SPK-I1, and the media test addresses the same speaker
     * as "ifly." + SPEAKER.
     */
    private static final String SPEAKER = "SPK-I1";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so every test gets its own driver and an
     * empty mic semaphore.
     */
    private final AppDriver driver = new AppDriver();
    /** The microphone: each permit is one buffer of sound; without one a read finds nothing yet. */
    private final Semaphore mic = new Semaphore(0);

    @Before
    public void setUp() {
        Host.start();
        SPUtils.getInstance().put("is_first", true);
        Session.signIn("13900000020", "secret20");
        // Every AudioRecord read in the test comes from this source rather than a device
        // microphone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Waits at most 20 ms for a permit; without one the read returns 0 bytes, so a
                    // recording loop keeps polling instead of blocking for good.
                    if (!mic.tryAcquire(20, TimeUnit.MILLISECONDS)) {
                        return 0;
                    }
                } catch (InterruptedException e) {
                    // An interrupted read also reports 0 bytes, as if nothing had been heard.
                    return 0;
                }
                // Fills exactly the requested region with 7s; the record test checks the first and
                // last decoded bytes for that value.
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        // Stops and clears any recorder the SDK still holds, so the next test starts with none
        // (the permission test asserts getRecorder() is null).
        if (IFlyHome.INSTANCE.getRecorder() != null) {
            IFlyHome.INSTANCE.getRecorder().stopRecording();
            IFlyHome.INSTANCE.setRecorder(null);
        }
        // Clears the source so a later test cannot read this instance's semaphore.
        ShadowAudioRecord.clearSource();
        Host.stop();
    }

    /** Binds the speaker into the user's first room, as the speaker's add flow does. */
    private void bindSpeaker() {
        BindRequestInfo box = new BindRequestInfo();
        box.setDeviceId(SPEAKER);
        box.setDeviceAlias("音箱");
        // Holds the store's monitor while walking account, first space, first room; get(0) fails
        // if the account has no space or the space no room.
        synchronized (Host.cloud.store()) {
            CloudStore store = Host.cloud.store();
            box.setRoomId(store.spacesOf(store.account("13900000020")).get(0).rooms.get(0).roomId);
        }
        // blockingFirst waits for the server's answer, and the bind must come back ok.
        assertTrue(RetrofitManager.getSmartService().bindSmartBox(box).blockingFirst().ok());
    }

    /** Taps the bound speaker's card on the home screen; returns the page its screen shows. */
    private BridgeWebView openSpeakerPage() {
        bindSpeaker();
        driver.open(HomeActivity_.intent(app).get());
        // Waits up to 20 s for the card; on failure the message is the screen's text.
        assertTrue(driver.texts(), driver.waitFor(() -> card("音箱") != null, 20000));
        card("音箱").performClick();
        assertTrue(driver.waitFor(() -> driver.top() instanceof SmartBoxActivity_, 10000));
        // Takes the first BridgeWebView found depth-first under the speaker screen's decor view.
        BridgeWebView page = find(driver.top().getWindow().getDecorView(), BridgeWebView.class);
        // The loaded URL ending in this speaker's id shows the page opened for the bound device.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("device_id=" + SPEAKER));
        // what the page's script reaches as window.IFlyHomeBridge
        return (BridgeWebView) shadowOf(page).getJavascriptInterface("IFlyHomeBridge");
    }

    /** What the page was last handed by the app. */
    private static String lastToPage(BridgeWebView page) {
        // Null while the app has evaluated nothing on the page, which the pay test relies on.
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    private static String answer(String callbackId, String data) {
        // Builds the expected callback; answer("2", "{\"status\":1}") quotes both arguments,
        // escaping the inner quotes, into onBridgeCallBack("2","{\"status\":1}").
        return "onBridgeCallBack(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(data) + ")";
    }

    @Test
    public void pageAsksForTheMicRecordsAndCloses() {
        // Denied first, so requestRecordPermission has to ask rather than find it granted.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        BridgeWebView page = openSpeakerPage();
        Activity screen = driver.top();

        // callHandler takes the handler name, its data (none here) and the callback id the answer
        // will carry.
        page.callHandler("requestRecordPermission", null, "1");
        driver.settle(200);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The request is checked by its code, 1000, and by asking for RECORD_AUDIO alone.
        assertEquals(1000, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        // the person allows it
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        page.callHandler("startRecording", null, "2");
        driver.settle(200);
        // Permission now held, so start answers status 1 under callback id 2.
        assertEquals(answer("2", "{\"status\":1}"), lastToPage(page));
        // One permit lets exactly one read return a full buffer of 7s.
        mic.release();
        assertTrue(driver.waitFor(() -> String.valueOf(lastToPage(page)).startsWith("onRecordData("), 10000));
        // The regex strips everything up to the last ," and the closing "), leaving the Base64
        // payload; flag 0 is Base64.DEFAULT.
        byte[] sound = Base64.decode(lastToPage(page).replaceAll("^.*,\"|\"\\)$", ""), 0);
        assertTrue(sound.length > 0 && sound[0] == 7 && sound[sound.length - 1] == 7);

        // asked to start again before a stop, the page records anew
        Recorder first = IFlyHome.INSTANCE.getRecorder();
        page.callHandler("startRecording", null, "3");
        driver.settle(200);
        // A second start before any stop is still answered status 1.
        assertEquals(answer("3", "{\"status\":1}"), lastToPage(page));

        page.callHandler("stopRecording", null, "4");
        driver.settle(200);
        assertEquals(answer("4", "{\"status\":1}"), lastToPage(page));
        // stopped, no recording is left that hears the microphone
        mic.release(2);
        // Two permits are released and 500 ms allowed; had any recording kept reading, the last
        // call to the page would be onRecordData instead of the stop answer.
        driver.settle(500);
        String heard = lastToPage(page);
        // (one left running would go on hearing it after the test)
        first.stopRecording();
        // Checked only after first is stopped, so a failing assertion cannot skip the stop.
        assertEquals(answer("4", "{\"status\":1}"), heard);

        page.closePage();
        // closePage must finish the speaker screen within 5 s.
        assertTrue(driver.waitFor(screen::isFinishing, 5000));
    }

    @Test
    public void pageOrderReachesThePayModuleUnpaid() {
        BridgeWebView page = openSpeakerPage();
        // The payload carries only the trade number and pay channel; no device id is given.
        page.callHandler("payOrder", "{\"trade_data\":{\"trade_no\":\"T-I2\"},\"pay_channel\":\"qrcode\"}", "1");
        driver.settle(200);
        // The order is looked up by its trade number, T-I2.
        PayManager.Order order = IFlyHome.INSTANCE.getPayManager().order("T-I2");
        assertEquals("qrcode", order.payChannel);
        // The device id comes from the page's own speaker, since the payload has none.
        assertEquals(SPEAKER, order.deviceId);
        assertEquals(PayManager.Status.UNPAID, order.status);
        // the page is not answered
        assertNull(lastToPage(page));
    }

    @Test
    public void mediaApiPlaysLikesAndFindsThroughTheSpeakerCloud() throws Exception {
        bindSpeaker();
        // The app's server hands out the speaker cloud's token once the speaker is bound.
        String token = RetrofitManager.getSmartService().getAndRefreshIFlySdkToken().blockingFirst().getData();
        // The interceptor puts the Bearer token on every request the media API sends.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token).build()))
                .build();
        // The scalars converter leaves bodies as raw strings, which the test parses with
        // JSONObject or searches as text.
        MediaApi media = new Retrofit.Builder().baseUrl(Host.cloud.baseUrl()).client(client)
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(MediaApi.class);
        MediaType json = MediaType.parse("application/json");
        // The song names the device as the speaker cloud does, "ifly." followed by the bound id.
        String song = "{\"device_id\":\"ifly.SPK-I1\",\"media\":{\"id\":\"m1\",\"name\":\"晴天\",\"group_id\":\"g1\",\"source_type\":\"music\"}}";

        // execute() runs the call on this thread; its answer is ignored and the effect read back
        // through getPlayState.
        media.playMusic(RequestBody.create(json, song)).execute();
        JSONObject state = new JSONObject(media.getPlayState("ifly." + SPEAKER).execute().body());
        assertEquals("playing", state.getString("status"));
        assertTrue(state.toString(), state.toString().contains("晴天"));

        media.musicCollected(RequestBody.create(json, song)).execute();
        assertTrue(media.getCollections("ifly." + SPEAKER, "music").execute().body().contains("\"m1\""));
        // A search on the first character of the song's name must find m1.
        assertTrue(media.search("ifly." + SPEAKER, "晴", 1, 10).execute().body().contains("\"m1\""));
        // The categories must include the song's group, g1.
        assertTrue(media.loadCategories().execute().body().contains("\"g1\""));

        media.stopMusic("ifly." + SPEAKER).execute();
        // After stopMusic the same speaker reports paused rather than playing.
        assertEquals("paused", new JSONObject(media.getPlayState("ifly." + SPEAKER).execute().body()).getString("status"));
    }

    /** Denied: the page asks in vain and gets status 0; granted: nothing is asked. */
    @Test
    public void micPermissionDeniedAnswersZeroAndGrantedIsNotAsked() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        BridgeWebView page = openSpeakerPage();
        page.callHandler("startRecording", null, "1");
        driver.settle(200);
        // Without permission, start answers status 0 and creates no recorder.
        assertEquals(answer("1", "{\"status\":0}"), lastToPage(page));
        assertNull(IFlyHome.INSTANCE.getRecorder());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.callHandler("requestRecordPermission", null, "2");
        driver.settle(200);
        // Once granted, requestRecordPermission asks nothing, so the screen has no request
        // recorded.
        assertNull(shadowOf(driver.top()).getLastRequestedPermission());
    }

    /** The card (item view of a device list) whose name is the text, as shown on screen. */
    private View card(String name) {
        // The name-label id is looked up by name at run time, in the app's package.
        int id = app.getResources().getIdentifier("tv_device_name", "id", app.getPackageName());
        View card = named(driver.top().getWindow().getDecorView(), id, name);
        // Climbs from the label to the child of the RecyclerView, the item that takes the click;
        // with no RecyclerView above, it stops at the top View of the chain.
        while (card != null && card.getParent() instanceof View && !(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        // Null when no visible label with that text exists.
        return card;
    }

    private static View named(View v, int id, String name) {
        // Only a shown TextView with that id and exactly that text matches; children are searched
        // depth-first and the first match wins.
        if (v.getId() == id && v.isShown() && v instanceof TextView && name.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = named(((ViewGroup) v).getChildAt(i), id, name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // The starting view itself counts, so a search from the decor view checks it before its
        // children.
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
}
