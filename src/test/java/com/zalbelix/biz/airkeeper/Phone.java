package com.zalbelix.biz.airkeeper;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import cn.jpush.android.api.JPushInterface;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone around the app, as the launcher plays it: its other apps (gallery, camera, crop,
 * settings) that the app's implicit intents open, its radios (Wi-Fi, NFC, Bluetooth), its geocoder, the
 * services Android runs for the app, the push service and the notification shade. The host's part
 * only: it holds no app logic. Off (all hooks do nothing) until {@link #start()}.
 */
public final class Phone {
    private static final String GALLERY = "com.android.gallery3d";
    private static final String CAMERA = "com.android.camera";
    private static final String SETTINGS = "com.android.settings";

    private static boolean on;
    private static final Map<String, Service> services = new LinkedHashMap<>();
    private static final List<String> bound = new ArrayList<>();
    private static final List<String> seen = new ArrayList<>();
    /** What the modules near the phone advertise over Bluetooth LE. */
    private static final List<android.bluetooth.le.ScanResult> adverts = new ArrayList<>();
    /** The app's service starts (true) and stops (false), in the order it made them. */
    private static final Queue<Map.Entry<Intent, Boolean>> calls = new ConcurrentLinkedQueue<>();
    private static int startId;

    private Phone() {
    }

    /** The phone's apps, radios and media store, before the app starts. */
    public static void start() {
        on = true;
        services.clear();
        bound.clear();
        seen.clear();
        adverts.clear();
        calls.clear();
        Media.files.clear();
        Application app = RuntimeEnvironment.getApplication();
        // the apps the phone has for the app's open requests
        addApp(GALLERY, "GalleryPicker", Intent.ACTION_GET_CONTENT, "image/*");
        addApp(GALLERY, "GalleryPicker", Intent.ACTION_PICK, "image/*");
        addApp(CAMERA, "Camera", MediaStore.ACTION_IMAGE_CAPTURE, null);
        addApp(CAMERA, "CropImage", "com.android.camera.action.CROP", "image/*");
        addApp(SETTINGS, "Settings", Settings.ACTION_WIFI_SETTINGS, null);
        addApp(SETTINGS, "Settings", Settings.ACTION_NFC_SETTINGS, null);
        addApp(SETTINGS, "Settings", Settings.ACTION_LOCATION_SOURCE_SETTINGS, null);
        Robolectric.setupContentProvider(Media.class, "media");
        // an NFC adapter, switched on
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    private static void addApp(String pkg, String activity, String action, String type) {
        ComponentName name = new ComponentName(pkg, pkg + "." + activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            if (type != null) filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalArgumentException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(name);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    /** The screen that plays the phone's app this implicit intent opens, or null (AppDriver's hook). */
    public static Class<? extends Activity> app(Intent intent) {
        if (!on) return null;
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return found != null && !found.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())
                ? OtherApp.class : null;
    }

    /** A service the host made and bound for the app (Host's hook): a start reaches this one. */
    public static void bound(Service service) {
        if (!on) return;
        services.put(service.getClass().getName(), service);
        bound.add(service.getClass().getName());
    }

    /**
     * Android creates, starts and destroys the services the app starts and stops, in the order it
     * made the calls (AppDriver's hook).
     */
    public static void services() {
        if (!on) return;
        for (Map.Entry<Intent, Boolean> call; (call = calls.poll()) != null; ) {
            Intent i = call.getKey();
            if (i.getComponent() == null) continue;
            String name = i.getComponent().getClassName();
            if (!call.getValue()) {
                stop(name);
                continue;
            }
            Service s = services.get(name);
            if (s == null) {
                try {
                    s = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create().get();
                } catch (ClassNotFoundException e) {
                    System.out.println("(no such service: " + name + ")");
                    continue;
                }
                services.put(name, s);
                System.out.println("(service started: " + s.getClass().getSimpleName() + ")");
            }
            s.onStartCommand(i, 0, ++startId);
        }
        for (Service s : new ArrayList<>(services.values())) {
            if (shadowOf(s).isStoppedBySelf()) stop(s.getClass().getName());
        }
    }

    private static void stop(String name) {
        // a service the host binds lives on while bound
        if (bound.contains(name) || !services.containsKey(name)) return;
        services.remove(name).onDestroy();
        System.out.println("(service stopped: " + name.substring(name.lastIndexOf('.') + 1) + ")");
    }

    /** The app's context as the phone's activity manager meets it: its service calls, in order. */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class ServiceCalls extends ShadowContextImpl {
        @Implementation
        @Override
        protected ComponentName startService(Intent service) {
            if (on) calls.add(new AbstractMap.SimpleEntry<>(new Intent(service), true));
            return super.startService(service);
        }

        @Implementation
        @Override
        protected boolean stopService(Intent service) {
            if (on) calls.add(new AbstractMap.SimpleEntry<>(new Intent(service), false));
            return super.stopService(service);
        }
    }

    /** The gallery or camera that the app opened answers with the picture in the file. */
    public static void pick(AppDriver driver, String file) {
        Activity top = driver.top();
        String action = top instanceof OtherApp ? top.getIntent().getAction() : "";
        File picture = new File(file).getAbsoluteFile();
        if (!picture.isFile()) throw new IllegalArgumentException("no file " + file);
        Intent result = new Intent();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            Uri out = top.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out != null) {
                try (OutputStream o = new FileOutputStream(file(out))) {
                    Files.copy(picture.toPath(), o);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            } else {
                result.putExtra("data", BitmapFactory.decodeFile(picture.getPath()));
            }
        } else if (Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action)) {
            result.setData(Media.add(picture)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            System.out.println("(no app asks for a picture)");
            return;
        }
        top.setResult(Activity.RESULT_OK, result);
        top.finish();
        driver.settle(500);
    }

    /** The phone joins the Wi-Fi network; an open Wi-Fi settings screen goes back to the app. */
    public static void wifi(AppDriver driver, String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        String bssid = String.format(Locale.US, "02:00:00:%02x:%02x:%02x", ssid.hashCode() >> 16 & 0xff, ssid.hashCode() >> 8 & 0xff, ssid.hashCode() & 0xff);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setRssi(-50);
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        if (!seen.contains(ssid)) seen.add(ssid);
        List<ScanResult> scan = new ArrayList<>();
        for (String s : seen) scan.add(ShadowScanResult.newInstance(s, s.equals(ssid) ? bssid : "02:00:00:00:00:0" + seen.indexOf(s), "[WPA2-PSK-CCMP][ESS]", -50, 2437));
        shadowOf(wifi).setScanResults(scan);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), caps);
        Activity top = driver.top();
        if (top instanceof OtherApp && Settings.ACTION_WIFI_SETTINGS.equals(top.getIntent().getAction())) top.finish();
        driver.settle(500);
    }

    /**
     * A device module near the phone advertises over Bluetooth LE under the name (flags and its
     * complete local name; its address follows from the name): a scan running now hears it, and so
     * does each scan from then on, while the phone's Bluetooth is on.
     */
    public static void advertise(AppDriver driver, String name) {
        int h = name.hashCode();
        String address = String.format(Locale.US, "A4:C1:38:%02X:%02X:%02X", h >> 16 & 0xff, h >> 8 & 0xff, h & 0xff);
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[5 + n.length];
        System.arraycopy(new byte[]{0x02, 0x01, 0x06, (byte) (1 + n.length), 0x09}, 0, record, 0, 5);
        System.arraycopy(n, 0, record, 5, n.length);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        android.bluetooth.le.ScanResult advert = new android.bluetooth.le.ScanResult(adapter.getRemoteDevice(address),
                ScanRecord.parseFromBytes(record), -50, System.nanoTime());
        adverts.add(advert);
        System.out.println("(" + name + " advertises as " + address + ")");
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            hear(scanner, advert);
        }
        driver.settle(500);
    }

    /** The scanner holds the advert from now on, and the scans running now that admit it get it. */
    private static void hear(BluetoothLeScanner scanner, android.bluetooth.le.ScanResult advert) {
        ShadowBluetoothLeScanner shadow = shadowOf(scanner);
        shadow.addScanResult(advert);
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadow.getActiveScans())) {
            List<ScanFilter> filters = scan.scanFilters();
            boolean admitted = filters == null || filters.isEmpty();
            for (int i = 0; !admitted && i < filters.size(); i++) admitted = filters.get(i).matches(advert);
            if (admitted && scan.scanCallback() != null) scan.scanCallback().onScanResult(1 /* CALLBACK_TYPE_ALL_MATCHES */, advert);
        }
    }

    /**
     * The phone's Bluetooth adapter: when the app turns it on (enable), it goes through TURNING_ON
     * to ON, and Android's ACTION_STATE_CHANGED broadcast tells of each state; once on, its scanner
     * hears the modules that advertise near the phone.
     */
    @Implements(BluetoothAdapter.class)
    public static class Radio extends ShadowBluetoothAdapter {
        @Implementation
        @Override
        protected boolean enable() {
            if (getState() == BluetoothAdapter.STATE_OFF) {
                state(BluetoothAdapter.STATE_TURNING_ON);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    state(BluetoothAdapter.STATE_ON);
                    BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
                    for (android.bluetooth.le.ScanResult advert : adverts) hear(scanner, advert);
                }, 500);
            }
            return true;
        }

        /** Off until turned on (not Robolectric's unset 0). */
        @Implementation
        @Override
        protected int getState() {
            return super.getState() == 0 ? BluetoothAdapter.STATE_OFF : super.getState();
        }

        private void state(int to) {
            int from = getState();
            setState(to);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, from).putExtra(BluetoothAdapter.EXTRA_STATE, to));
        }
    }

    /** A tag whose NDEF text record carries the code touches the phone's NFC adapter. */
    public static void nfc(AppDriver driver, String code) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        PendingIntent dispatch = shadowOf(adapter).getIntent();
        Activity reader = shadowOf(adapter).getEnabledActivity();
        if (dispatch == null || reader != driver.top()) {
            System.out.println("(no app reads the tag)");
            return;
        }
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("zh", code));
        byte[] id = code.getBytes(StandardCharsets.UTF_8);
        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 144);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        Tag tag = Tag.createMockTag(id, new int[]{6 /* TagTechnology.NDEF */}, new Bundle[]{ndef}, 0);
        // the foreground dispatch: the screen's own pending intent, filled in with the tag
        Intent found = new Intent(shadowOf(dispatch).getSavedIntent())
                .setAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_ID, id)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(reader, found);
        driver.settle(500);
    }

    /**
     * The push service sends a push: {"message":{"title","msg_content","extras"}} is a
     * pass-through message, {"notification":{"title","alert","extras"}} a notification the push
     * service shows. Prints the notifications shown then.
     */
    public static void push(AppDriver driver, String json) {
        JsonObject push = JsonParser.parseString(json).getAsJsonObject();
        Application app = RuntimeEnvironment.getApplication();
        boolean message = push.has("message");
        JsonObject body = push.getAsJsonObject(message ? "message" : "notification");
        Bundle extras = new Bundle();
        if (body.has("title")) extras.putString(JPushInterface.EXTRA_TITLE, body.get("title").getAsString());
        if (body.has("extras")) extras.putString(JPushInterface.EXTRA_EXTRA, body.get("extras").toString());
        if (message) {
            if (body.has("msg_content")) extras.putString(JPushInterface.EXTRA_MESSAGE, body.get("msg_content").getAsString());
            JPushInterface.deliver(app, JPushInterface.ACTION_MESSAGE_RECEIVED, extras);
        } else {
            if (body.has("alert")) extras.putString(JPushInterface.EXTRA_ALERT, body.get("alert").getAsString());
            JPushInterface.showNotification(app, extras);
        }
        driver.settle(500);
        notifications();
    }

    /** Prints the notifications the phone shows, numbered for open-notification. */
    public static void notifications() {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        StatusBarNotification[] shown = nm.getActiveNotifications();
        for (int n = 0; n < shown.length; n++) {
            Notification notification = shown[n].getNotification();
            String channel = notification.getChannelId();
            System.out.println("  [notification " + n + "] " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + (channel == null || nm.getNotificationChannel(channel) == null ? " (no channel: Android 8+ would not show it)" : ""));
        }
    }

    /** The person taps the n-th shown notification. */
    public static void openNotification(AppDriver driver, int n) {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        StatusBarNotification[] shown = nm.getActiveNotifications();
        if (n >= shown.length) throw new IllegalArgumentException("no notification " + n);
        Notification notification = shown[n].getNotification();
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(shown[n].getTag(), shown[n].getId());
        try {
            if (notification.contentIntent != null) notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            System.out.println("(the notification's screen is gone)");
        }
        driver.settle(500);
    }

    /**
     * The file behind a file:// or media store uri: the phone's own apps reach the files directly
     * (the JVM here cannot close the file descriptors a content resolver hands out).
     */
    private static File file(Uri uri) throws FileNotFoundException {
        File f = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? new File(uri.getPath()) : Media.file(uri);
        if (f == null) throw new FileNotFoundException(uri.toString());
        return f;
    }

    /**
     * One of the phone's own apps over the app's screen: the gallery and camera wait for a
     * picture (pick), the settings for the person (wifi, back), the crop app crops the picture as
     * asked (centre, to the aspect and size of the request) and returns at once.
     */
    public static class OtherApp extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // the app's request as it sent it (Robolectric named this screen in it), for its answer
            getIntent().setComponent(null);
            String action = getIntent().getAction();
            TextView label = new TextView(this);
            label.setText(Settings.ACTION_WIFI_SETTINGS.equals(action) ? "WLAN"
                    : Settings.ACTION_NFC_SETTINGS.equals(action) ? "NFC"
                    : Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(action) ? "位置信息"
                    : MediaStore.ACTION_IMAGE_CAPTURE.equals(action) ? "相机" : "相册");
            setContentView(label);
            if ("com.android.camera.action.CROP".equals(action)) {
                setResult(crop() ? RESULT_OK : RESULT_CANCELED, new Intent().setData(getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
                finish();
            }
        }

        private boolean crop() {
            Intent asked = getIntent();
            Bitmap picture;
            try (InputStream in = new FileInputStream(file(asked.getData()))) {
                picture = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return false;
            }
            if (picture == null) return false;
            int w = picture.getWidth();
            int h = picture.getHeight();
            int ax = asked.getIntExtra("aspectX", 0);
            int ay = asked.getIntExtra("aspectY", 0);
            if (ax > 0 && ay > 0) {
                if (w * ay > h * ax) w = h * ax / ay;
                else h = w * ay / ax;
            }
            Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
            int ox = asked.getIntExtra("outputX", 0);
            int oy = asked.getIntExtra("outputY", 0);
            if (ox > 0 && oy > 0) cropped = Bitmap.createScaledBitmap(cropped, ox, oy, true);
            Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream o = new FileOutputStream(file(out))) {
                return cropped.compress(Bitmap.CompressFormat.JPEG, 90, o);
            } catch (IOException e) {
                return false;
            }
        }
    }

    /** The phone's media store: the pictures picked in the gallery, by id, with their files. */
    public static class Media extends ContentProvider {
        static final List<File> files = new ArrayList<>();

        static Uri add(File file) {
            if (!files.contains(file)) files.add(file);
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(files.indexOf(file) + 1));
        }

        private static File file(Uri uri) {
            try {
                return files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            File file = file(selectionArgs != null && selectionArgs.length == 1 ? Uri.withAppendedPath(uri, selectionArgs[0]) : uri);
            if (file == null) return cursor;
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.Images.Media._ID: row[i] = files.indexOf(file) + 1; break;
                    case MediaStore.Images.Media.DATA: row[i] = file.getPath(); break;
                    case MediaStore.Images.Media.DISPLAY_NAME: row[i] = file.getName(); break;
                    case MediaStore.Images.Media.SIZE: row[i] = file.length(); break;
                    default: break;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = file(uri);
            if (file == null) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            File file = file(uri);
            return file == null ? null : file.getName().endsWith(".png") ? "image/png" : "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The phone's geocoder: a few places, each with province, city, district, street and the area
     * codes (in the address's extras, "adcode" and "citycode"); a point resolves to the nearest
     * place, a name to the places whose name, street or area holds it.
     */
    @Implements(Geocoder.class)
    public static class Places {
        /** name, province, city, district, street, adcode, citycode, latitude, longitude */
        private static final String[][] PLACES = {
                {"西湖", "浙江省", "杭州市", "西湖区", "北山街", "330106", "0571", "30.2741", "120.1551"},
                {"人民广场", "上海市", "上海市", "黄浦区", "人民大道", "310101", "021", "31.2304", "121.4737"},
                {"天安门", "北京市", "北京市", "东城区", "东长安街", "110101", "010", "39.9087", "116.3975"},
                {"市民中心", "广东省", "深圳市", "福田区", "福中三路", "440304", "0755", "22.5431", "114.0579"},
        };

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            String[] nearest = null;
            double best = Double.MAX_VALUE;
            for (String[] p : PLACES) {
                double dy = Double.parseDouble(p[7]) - latitude;
                double dx = (Double.parseDouble(p[8]) - longitude) * Math.cos(Math.toRadians(latitude));
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    nearest = p;
                }
            }
            return maxResults < 1 ? Collections.emptyList() : Collections.singletonList(address(nearest));
        }

        @Implementation
        protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
            listener.onGeocode(getFromLocation(latitude, longitude, maxResults));
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (String[] p : PLACES) {
                if (found.size() < maxResults && String.join(" ", p).contains(name)) found.add(address(p));
            }
            return found;
        }

        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            listener.onGeocode(getFromLocationName(name, maxResults));
        }

        private static Address address(String[] p) {
            Address a = new Address(Locale.CHINA);
            a.setFeatureName(p[0]);
            a.setAdminArea(p[1]);
            a.setLocality(p[2]);
            a.setSubLocality(p[3]);
            a.setThoroughfare(p[4]);
            a.setAddressLine(0, p[1] + (p[2].equals(p[1]) ? "" : p[2]) + p[3] + p[4] + p[0]);
            a.setCountryName("中国");
            a.setCountryCode("CN");
            a.setLatitude(Double.parseDouble(p[7]));
            a.setLongitude(Double.parseDouble(p[8]));
            Bundle codes = new Bundle();
            codes.putString("adcode", p[5]);
            codes.putString("citycode", p[6]);
            a.setExtras(codes);
            return a;
        }
    }
}
