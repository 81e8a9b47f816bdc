package com.zalbelix.biz.airkeeper.device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.Session;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.DeviceBindActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding devices: scan, type choice, pairing flows and the bind screen (D1-D12). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceAddTest {
    private final DeviceRig rig = new DeviceRig();
    private final Application app = rig.app;
    private final AppDriver driver = rig.driver;

    @Before
    public void setUp() throws Exception {
        rig.start();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** A picture file holding the QR code of text, made with ZXing's encoder. */
    static File qrPicture(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** On the capture screen: picks the picture from the gallery, as the user's picker would hand it back. */
    void pickFromGallery(File picture) {
        driver.click("tv_open_photo");
        Intent request = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        shadowOf(driver.top()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void scannedCodeOfAnNbAirConditionerIsBoundIntoTheFirstRoomAndShowsOnHome() throws Exception {
        rig.home();
        driver.click("iv_add_device");
        pickFromGallery(qrPicture("861234567890123"));
        driver.waitFor(() -> driver.top() instanceof DeviceBindActivity_, 10000);
        System.out.println("SCAN: " + driver.top() + driver.texts() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        driver.settle(500);
        System.out.println("BIND: " + driver.texts());
        driver.click("btn_bind_devs");
        System.out.println("BIND2: " + driver.texts());
        driver.click("dialog_desc");
        assertTrue(driver.waitFor(() -> driver.top() instanceof HomeActivity_ && Host.cloud.store().devices.size() == 1, 10000));
        driver.settle(1000);
        System.out.println("HOME: " + driver.texts());
        synchronized (Host.cloud.store()) {
            CloudStore store = Host.cloud.store();
            JsonObject d = store.devices.get("861234567890123");
            assertEquals("客厅", store.room(d.get("roomId").getAsString()).roomName);
        }
    }
}
