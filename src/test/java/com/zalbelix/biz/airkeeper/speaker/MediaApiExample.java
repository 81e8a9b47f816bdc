package com.zalbelix.biz.airkeeper.speaker;

import android.os.Looper;

import com.iflytek.home.sdk.IFlyHome;
import com.iflytek.home.sdk.api.MediaApi;
import com.iflytek.home.sdk.callback.ResponseCallback;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.Session;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.newEntity.BindRequestInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays a caller of the speaker SDK's MediaApi. The app's own server calls bind a speaker and
 * hand out the speaker cloud's token (against the backend stand-in, which also serves the speaker
 * cloud's sdk/v1 paths); the caller gives the token to IFlyHome, reads its speaker's device id,
 * builds MediaApi through Retrofit and prints each answer. Not a test (no *Test name): run it with
 * mvn -B -q exec:java -Dexec.mainClass=com.zalbelix.biz.airkeeper.speaker.MediaApiExample
 */
@RunWith(RobolectricTestRunner.class)
public class MediaApiExample {
    private static final MediaType JSON = MediaType.parse("application/json");

    public static void main(String[] args) {
        // Robolectric takes the android-all jar Maven resolved, as Launch does
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(MediaApiExample.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host.start();
        // a user with a speaker bound into the first room of their home
        Session.signIn("13900000026", "abc12345");
        BindRequestInfo box = new BindRequestInfo();
        box.setDeviceId("SPK-0026");
        box.setDeviceAlias("客厅音箱");
        synchronized (Host.cloud.store()) {
            CloudStore store = Host.cloud.store();
            box.setRoomId(store.spacesOf(store.account("13900000026")).get(0).rooms.get(0).roomId);
        }
        System.out.println("bindSmartBox SPK-0026: " + RetrofitManager.getSmartService().bindSmartBox(box).blockingFirst().getRetInfo());
        String token = RetrofitManager.getSmartService().getAndRefreshIFlySdkToken().blockingFirst().getData();

        // the SDK caller: its token to the SDK, then its speakers as the speaker cloud names them
        System.out.println("setCustomToken: " + IFlyHome.INSTANCE.setCustomToken(token));
        CompletableFuture<String> devices = new CompletableFuture<>();
        IFlyHome.INSTANCE.getUserDevices(new ResponseCallback() {
            @Override
            public void onResponse(Response<String> response) {
                devices.complete(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                devices.completeExceptionally(t);
            }
        });
        while (!devices.isDone()) {
            // Retrofit hands its answer to the main thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        System.out.println("getUserDevices: " + devices.get());
        String speaker = new JSONObject(devices.get()).getJSONArray("user_devices").getJSONObject(0).getString("device_id");

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token).build()))
                .build();
        MediaApi media = new Retrofit.Builder().baseUrl(Host.cloud.baseUrl()).client(client)
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(MediaApi.class);

        print("loadCategories(" + speaker + ")", media.loadCategories(speaker));
        String album = "{\"device_id\":\"" + speaker + "\",\"album_id\":\"a26\",\"items\":["
                + "{\"id\":\"m1\",\"name\":\"晴天\",\"album_id\":\"a26\",\"group_id\":\"流行\",\"source_type\":\"music\"},"
                + "{\"id\":\"m2\",\"name\":\"七里香\",\"album_id\":\"a26\",\"group_id\":\"流行\",\"source_type\":\"music\"}]}";
        print("playAlbum(" + album + ")", media.playAlbum(RequestBody.create(JSON, album)));
        print("loadCategories(" + speaker + ")", media.loadCategories(speaker));
        String like = "{\"device_id\":\"" + speaker + "\",\"media\":{\"id\":\"a26\",\"name\":\"叶惠美\",\"source_type\":\"album\"}}";
        print("musicCollected(" + like + ")", media.musicCollected(RequestBody.create(JSON, like)));
        print("getCollections(" + speaker + ", album)", media.getCollections(speaker, "album"));
        print("getPlayList(" + speaker + ")", media.getPlayList(speaker));
        print("playNextMusic(" + speaker + ")", media.playNextMusic(speaker));
        print("getPlayState(" + speaker + ")", media.getPlayState(speaker));
        Host.stop();
    }

    private static void print(String call, Call<String> request) throws Exception {
        Response<String> response = request.execute();
        System.out.println("> " + call);
        System.out.println("  < " + response.code() + " " + (response.isSuccessful() ? response.body() : response.errorBody().string()));
    }
}
