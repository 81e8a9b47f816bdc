package com.zalbelix.biz.airkeeper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start, and no more: starts the stand-ins and points the app at them, lets
 * Robolectric create the Application from the manifest, starts the launcher activity and plays steps
 * (README: "Start the app") on a phone's screen (robolectric.properties), printing the windows of the
 * screen in front with their visible texts, and each toast shown, after each. In a typed text, $sms
 * and $imagecode stand for the codes the person would read. Not a test (no *Test name): {@link Launch}
 * runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Phone.Places.class, Phone.Radio.class, Phone.ServiceCalls.class})
public class LaunchApp {
    @Test
    public void run() throws Exception {
        Phone.start();
        Host.start();
        // the phone knows where it is (its GPS fix), for the screens that ask
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
        AppDriver app = new AppDriver().launch();
        print(app, "start");
        String steps = System.getProperty("steps");
        BufferedReader in = new BufferedReader(steps != null ? new FileReader(steps) : new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "click": app.click(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0); break;
                    case "click-text": app.clickText(line.substring(w[0].length()).trim()); break;
                    case "hold": app.hold(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0); break;
                    case "drag": app.drag(w[1], Integer.parseInt(line.split("\\s+")[2]), Integer.parseInt(line.split("\\s+")[3])); break;
                    case "slide": app.slide(w[1], Float.parseFloat(w[2])); break;
                    case "wheel": app.wheel(w[1], w.length > 2 ? w[2] : ""); break;
                    case "scroll": app.scroll(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0); break;
                    case "send": app.send(w[1]); break;
                    case "relaunch": app.relaunch(); break;
                    case "start": app.start(w[1]); break;
                    case "type": app.type(w[1], w.length > 2 ? phone(w[2]) : ""); break;
                    case "back": app.back(); break;
                    case "wait": app.settle(Long.parseLong(w[1])); break;
                    case "screen": break;
                    case "png": png(app, w[1]); break;
                    case "bridge": SpeakerPageScript.bridge(app, w[1], w.length > 2 ? w[2] : null); break;
                    case "pick": Phone.pick(app, w[1]); break;
                    case "wifi": Phone.wifi(app, line.substring(4).trim()); break;
                    case "nfc": Phone.nfc(app, w[1]); break;
                    case "advertise": Phone.advertise(app, line.substring(9).trim()); break;
                    case "push": Phone.push(app, line.substring(4).trim()); break;
                    case "open-notification": Phone.openNotification(app, w.length > 1 ? Integer.parseInt(w[1]) : 0); break;
                    case "device": Devices.device(line); break;
                    case "cloud": Devices.cloud(line); break;
                    case "engineer": Devices.engineer(line.substring(8).trim()); app.settle(500); break;
                    default: System.out.println("unknown step: " + line); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("step failed: " + line + ": " + e);
                if (System.getProperty("trace") != null) e.printStackTrace(System.out);
            }
            print(app, line);
        }
        Host.stop();
    }

    /**
     * What the person reads off their phone and screen: "$sms" is the last SMS code the backend
     * stand-in sent, "$imagecode" the code its picture shows.
     */
    private static String phone(String text) {
        return text.replace("$sms", String.valueOf(Host.cloud.lastSmsCode()))
                .replace("$imagecode", String.valueOf(Host.cloud.lastImageCode()));
    }

    private static void print(AppDriver app, String step) {
        System.out.println("== " + step + " -> " + (app.top() == null ? "(no activity)" : app.top().getClass().getSimpleName()));
        System.out.println(app.texts().trim());
        for (String toast : app.toasts()) System.out.println("  [toast] " + toast);
    }

    private void png(AppDriver app, String file) throws Exception {
        View root = app.top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
