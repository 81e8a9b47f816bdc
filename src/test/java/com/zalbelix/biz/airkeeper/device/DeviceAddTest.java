/*
 * Walks the app's device-adding paths under Robolectric with native graphics: from the home "+" to
 * the capture screen, then by gallery QR, typed code, NFC tag, or a type tile that opens a pairing
 * flow toward the bind screen. DeviceRig owns the driver and a fake backend store. The helpers
 * chain so a test can start at home and finish by binding and returning there, and results are
 * checked in the store by device code and field name. Some tests first set the phone's Wi-Fi,
 * Bluetooth, NFC or the Rx clock to steer the flow.
 */
package com.zalbelix.biz.airkeeper.device;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.constant.AcErrorCode;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureActivity_;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureAmActivity_;
import com.zalbelix.biz.airkeeper.module.QRScan.HeatAcCaptureActivity_;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.DeviceBindActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.DeviceNFCAddActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.InputCodeActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.SmartSpeakerAddActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.WifiDeviceAddActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.airgruard.BindAirGuardStep2Activity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.gateway.BindGatewayStep2Activity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.gateway.BindLoadingActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.gateway2.BindGatewayStep2ActivityNew_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3.BindUplusDevWifiActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3.BindZgWifiFailActivityNew_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.zgbswitch.BindZgbSwitchStep1Activity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.utils.Loading;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding devices: from the home screen's "+" to the capture screen, the type choice, the
 * pairing flows on the device SDK stand-ins, and the bind screen that files the devices.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceAddTest {
    private final DeviceRig rig = new DeviceRig();
    /**
     * The driver is taken from the rig once at construction, so both fields point at the same
     * driver for the whole test.
     */
    private final AppDriver driver = rig.driver;

    @Before
    public void setUp() throws Exception {
        rig.start();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** Home, "+", and the capture screen. */
    private void capture() {
        rig.home();
        driver.click("iv_add_device");
        assertTrue(rig.reaches(CaptureActivity_.class));
    }

    /** Capture screen, "add Wi-Fi device", the type tiles. */
    private void typeChoice() {
        capture();
        driver.click("btn_add_wifi");
        assertTrue(rig.reaches(WifiDeviceAddActivity_.class));
    }

    /** Taps the view of the id; returns the action of the screen it starts, or null. */
    private String opens(String idName) {
        // The click goes to the view itself; peekNextStartedActivity then reads the intent it
        // started without consuming it, or null when no activity was started.
        driver.find(idName).performClick();
        Intent started = shadowOf(driver.top()).peekNextStartedActivity();
        return started == null ? null : started.getAction();
    }

    /** From home to the Wi-Fi module guide's router step (one-to-one, the module flashing). */
    private void toRouterStep() {
        typeChoice();
        // The one-to-one tile opens BindUplusDevWifiActivity_; a next, the flashing checkbox and a
        // second next reach the router step.
        driver.click("lly_one_to_one");
        assertTrue(rig.reaches(BindUplusDevWifiActivity_.class));
        rig.clickShown("btn_next");
        rig.clickShown("flashingCB");
        rig.clickShown("btn_next");
    }

    /** On the bind screen: binds the devices as listed and waits for the home screen. */
    private void bindAsListed() {
        // The failure message holds the top activity, its texts and the last toast, to show which
        // screen the flow stopped on.
        assertTrue(driver.top() + driver.texts() + " toast " + AppDriver.toast(), rig.reaches(DeviceBindActivity_.class));
        assertTrue(rig.shows("#tv_bind_dev_id"));
        // The helper passes only if binding returns to the home screen.
        driver.click("btn_bind_devs");
        assertTrue(driver.texts(), rig.reaches(HomeActivity_.class));
    }

    @Test
    public void scannedPictureOfACodeBindsTheDeviceIntoTheFirstRoomAndHomeShowsItsCard() throws Exception {
        capture();
        // The picture carries the code 861234567890123, which the bind screen then lists.
        rig.pickQrFromGallery("861234567890123");
        assertTrue(rig.reaches(DeviceBindActivity_.class));
        assertTrue(rig.shows("#tv_bind_dev_id 861234567890123"));
        bindAsListed();
        assertTrue(rig.shows("#tv_device_name 空调"));
        // the phone has no fix yet: home does not say the device was bound with its position
        assertFalse(driver.texts(), driver.texts().contains("设备已绑定，可设置位置场景"));
        // With no room chosen, the device is filed in the first room, 客厅.
        assertEquals("客厅", DeviceRig.roomName(DeviceRig.device("861234567890123", "roomId")));
    }

    @Test
    public void typedCodeTakesTheScanLookupAndItsAnswersPickTheDialogOrTheWifiSetup() {
        // Two devices are bound beforehand: 861234567890124, and A0B1C2D3E4F6, which sendWifiInfo
        // first reports as networked.
        rig.bound("861234567890124", "");
        assertTrue(RetrofitManager.getApiService().sendWifiInfo("A0B1C2D3E4F6", "898a3eb760355e1b", "key").blockingFirst().ok());
        rig.bound("A0B1C2D3E4F6", "");
        capture();
        driver.click("tv_code");
        assertTrue(rig.reaches(InputCodeActivity_.class));
        // XYZ matches nothing and brings the identify-failure dialog; each dialog is confirmed so
        // tv_code can be tapped again.
        driver.type("et_scan_code", "XYZ");
        driver.click("btn_sure");
        assertTrue(rig.shows(AcErrorCode.IDENTIFY_FAILURE.getMessage()));
        driver.click("dialog_confirm");

        driver.click("tv_code");
        // A code already bound yields the ALL_BINDED dialog.
        driver.type("et_scan_code", "861234567890124");
        driver.click("btn_sure");
        assertTrue(rig.shows(AcErrorCode.ALL_BINDED.getMessage()));
        driver.click("dialog_confirm");

        driver.click("tv_code");
        // A code both networked and bound gets a dialog whose dialog_desc still leads to Wi-Fi
        // setup.
        driver.type("et_scan_code", "A0B1C2D3E4F6");
        driver.click("btn_sure");
        assertTrue(rig.shows("您已添加该设备，无需重复添加"));
        driver.click("dialog_desc");
        assertTrue(rig.reaches(WifiDeviceAddActivity_.class));
        // Back leaves Wi-Fi setup for the screen with tv_code again.
        driver.back();

        driver.click("tv_code");
        // A0B1C2D3E4F5 differs from the networked module only in its last character and is in
        // neither store entry, so it goes straight to Wi-Fi setup with no dialog.
        driver.type("et_scan_code", "A0B1C2D3E4F5");
        driver.click("btn_sure");
        assertTrue(rig.reaches(WifiDeviceAddActivity_.class));
    }

    @Test
    public void bindScreenRenamesWithinEightCharactersAndBindsIntoARoomAddedThere() {
        capture();
        driver.click("tv_code");
        driver.type("et_scan_code", "861234567890125");
        driver.click("btn_sure");
        assertTrue(rig.reaches(DeviceBindActivity_.class));
        assertTrue(rig.shows("#tv_edit_dev_name 空调"));
        // the space row offers the user's spaces
        driver.click("layout_dev_edit_room");
        assertTrue(rig.shows("我的公司"));
        // 我的家 is picked from the offered spaces before the name is edited.
        rig.clickText("我的家");
        driver.click("tv_edit_dev_name");
        // This name has nine characters, one over the limit, so the dialog is refused with the
        // length toast; 客厅空调 has four and is accepted.
        driver.type("et_content", "客厅的大空调很凉快");
        driver.click("dialog_right");
        assertTrue(rig.toasts("输入长度超过8字符！"));
        driver.type("et_content", "客厅空调");
        driver.click("dialog_right");
        assertTrue(rig.shows("#tv_edit_dev_name 客厅空调"));

        // The chip labelled "  +  ", spaces included, opens the add-room dialog; the new room 书房
        // then appears as a chip and is chosen.
        rig.clickRoomChip("  +  ");
        driver.type("et_content", "书房");
        driver.click("dialog_right");
        assertTrue(rig.shows("书房"));
        rig.clickRoomChip("书房");
        bindAsListed();
        // Both the new alias and the new room reach the stored device.
        assertEquals("客厅空调", DeviceRig.device("861234567890125", "deviceAlias"));
        assertEquals("书房", DeviceRig.roomName(DeviceRig.device("861234567890125", "roomId")));
    }

    @Test
    public void wifiModuleGetsTheRouterBySoftApAndIsBound() {
        // The phone is on MyHome, so the router step can show that name.
        rig.wifi("MyHome");
        toRouterStep();
        assertTrue(rig.shows("#tv_wifi_name MyHome"));
        // its 去设置 opens the phone's Wi-Fi settings
        assertEquals(Settings.ACTION_WIFI_SETTINGS, opens("wifi_setting_btn"));
        driver.type("edt_wifi_pass", "pass1234");
        // The first next takes the password; the second is refused with a toast while the phone is
        // still on MyHome, not a U- network.
        rig.clickShown("btn_next");
        rig.clickShown("btn_next");
        assertTrue(rig.toasts("请连接以U-开头的wifi网络"));
        // After joining U-AC-1234 in settings, next goes on to the bind screen.
        rig.joinWifiInSettings("U-AC-1234");
        rig.clickShown("btn_next");
        bindAsListed();
        // The monitor is held across the reads so devices and networked are read together: one
        // device, sourced WIFI_UPLUS, with the expected networked value under its code.
        synchronized (DeviceRig.store()) {
            assertEquals(1, DeviceRig.store().devices.size());
            String code = DeviceRig.store().devices.keySet().iterator().next();
            assertEquals("WIFI_UPLUS", DeviceRig.device(code, "dataSource"));
            assertEquals("898a3eb760355e1b", DeviceRig.store().networked.get(code));
        }
    }

    @Test
    public void wifiModuleWithoutTheRouterNameFailsAndFinishLeadsBackToTheTypeChoice() {
        // the phone is on no network: step 2 takes no router name, so the module cannot be set up
        toRouterStep();
        driver.type("edt_wifi_pass", "pass1234");
        rig.clickShown("btn_next");
        rig.joinWifiInSettings("U-AC-1234");
        rig.clickShown("btn_next");
        // The same steps as the success case, without a router name, end on the failure screen
        // instead of the bind screen.
        assertTrue(rig.reaches(BindZgWifiFailActivityNew_.class));
        // tv_finish goes back past the guide to the type tiles.
        driver.click("tv_finish");
        assertTrue(rig.reaches(WifiDeviceAddActivity_.class));
    }

    @Test
    public void zigbeeGatewayPairsOverWifiAndIsBound() {
        rig.wifi("MyHome");
        typeChoice();
        driver.click("lly_gateway");
        // cb_bind is ticked before next here, as in the switch, two-in-one and air guard flows
        // below.
        driver.click("cb_bind");
        driver.click("btn_next");
        assertTrue(rig.reaches(BindGatewayStep2Activity_.class));
        // its 去设置 opens the phone's Wi-Fi settings
        assertEquals(Settings.ACTION_WIFI_SETTINGS, opens("tv_set_wifi"));
        // Next with an empty password is refused with a toast and stays on the step.
        driver.click("btn_next");
        assertTrue(rig.toasts("请输入Wi-Fi密码"));
        driver.type("edt_wifi_pass", "pass1234");
        driver.click("btn_next");
        bindAsListed();
        synchronized (DeviceRig.store()) {
            // Only the gateway is bound, so the store's first key is its code.
            String code = DeviceRig.store().devices.keySet().iterator().next();
            assertEquals("TUYA_ZIGBEE_GATEWAY", DeviceRig.device(code, "deviceType"));
        }
    }

    @Test
    public void zigbeeSwitchJoinsTheChosenGatewayAndIsBoundUnderIt() {
        String gateway = rig.bound("TUYA_ZIGBEE_GATEWAY01", "TUYA_ZIGBEE_GATEWAY");
        typeChoice();
        // A positive height checks that the Zigbee switch tile is laid out, with a gateway already
        // bound.
        assertTrue(driver.find("lly_zgb_switch").getHeight() > 0);
        driver.click("lly_zgb_switch");
        assertTrue(rig.shows("请选择网关"));
        assertTrue(rig.shows("#tv_gateway_name 智能网关"));
        // dialog_right confirms the one gateway listed in the choice dialog.
        driver.click("dialog_right");
        assertTrue(rig.reaches(BindZgbSwitchStep1Activity_.class));
        driver.click("cb_bind");
        driver.click("btn_next");
        bindAsListed();
        synchronized (DeviceRig.store()) {
            String child = null;
            // Keeps the key that is not the gateway's; with two devices that is the new switch.
            for (String id : DeviceRig.store().devices.keySet()) {
                if (!id.equals(gateway)) {
                    child = id;
                }
            }
            assertEquals("TUYA_SWITCH", DeviceRig.device(child, "deviceType"));
            assertEquals(gateway, DeviceRig.device(child, "parentId"));
        }
    }

    @Test
    public void twoInOneModuleFoundOverBluetoothGetsTheRouterAndBothUnitsAreBound() {
        rig.wifi("MyHome");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is switched on before the flow starts.
        adapter.enable();
        typeChoice();
        driver.click("lly_heat_ac_wifi");
        driver.click("cb_bind");
        driver.click("btn_next");
        assertTrue(rig.reaches(BindGatewayStep2ActivityNew_.class));
        // the module advertises over Bluetooth
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // The fake advertisement is added on the Wi-Fi step, before the password is typed and next
        // is tapped.
        scanner.addScanResult(new ScanResult(adapter.getRemoteDevice("A4:C1:38:00:00:01"), null, -50, 0));
        driver.type("edt_wifi_pass", "pass1234");
        driver.click("btn_next");
        bindAsListed();
        // Each unit's code is the module address plus a suffix: A4:C1:38:00:00:01 with 00 has
        // componentType OUTTER, with 01 INNER.
        assertEquals("OUTTER", DeviceRig.device("A4:C1:38:00:00:0100", "componentType"));
        assertEquals("INNER", DeviceRig.device("A4:C1:38:00:00:0101", "componentType"));
    }

    @Test
    public void twoInOneCodeScannedOnItsOwnScreenListsItsUnits() throws Exception {
        typeChoice();
        driver.click("lly_heat_ac");
        assertTrue(rig.reaches(HeatAcCaptureActivity_.class));
        // The scanned E2800123 lists two units, the code with 01 and with 00 appended.
        rig.pickQrFromGallery("E2800123");
        assertTrue(rig.reaches(DeviceBindActivity_.class));
        assertTrue(rig.shows("#tv_bind_dev_id E280012301"));
        assertTrue(rig.shows("#tv_bind_dev_id E280012300"));
        bindAsListed();
        synchronized (DeviceRig.store()) {
            // Binding as listed files both units, so the store holds exactly two devices.
            assertEquals(2, DeviceRig.store().devices.size());
        }
    }

    @Test
    public void airGuardIsFoundByTheSixDigitsOnItsScreen() {
        typeChoice();
        driver.click("lly_air_guard");
        driver.click("cb_bind");
        driver.click("btn_next");
        assertTrue(rig.reaches(BindAirGuardStep2Activity_.class));
        // Six digits are typed and no button is tapped; the device is filed as AM plus the digits,
        // AM123456.
        driver.type("edit_underline", "123456");
        bindAsListed();
        assertEquals("AM", DeviceRig.device("AM123456", "deviceType"));
    }

    @Test
    public void airGuardPollLeftUnansweredEndsAfterItsTimeLimitWithTheNetworkMessageAndTheCodeCanBeTypedAgain() throws Exception {
        typeChoice();
        driver.click("lly_air_guard");
        driver.click("cb_bind");
        driver.click("btn_next");
        assertTrue(rig.reaches(BindAirGuardStep2Activity_.class));
        // the 150 s limit of the poll runs on a clock that the test moves
        TestScheduler clock = new TestScheduler();
        // The handler puts clock in place of the computation scheduler, so the 150 s limit elapses
        // only when advanceTimeBy moves it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            ((EditText) driver.find("edit_underline")).setText("123456");
            // the code is registered; from then on the backend answers nothing until the limit is up
            while (!registered("123456")) {
                Thread.sleep(10);
            }
            // While this block holds the store's monitor, any other code that synchronizes on the
            // store, registered() included, waits until the checks finish.
            synchronized (DeviceRig.store()) {
                assertTrue(driver.waitFor(Loading::isShowing, 5000));
                driver.settle(300);
                clock.advanceTimeBy(150, TimeUnit.SECONDS);
                assertTrue(rig.toasts("网络异常，请检查网络连接"));
                assertFalse(Loading.isShowing());
                // After the limit, the code field is emptied so the six digits can be typed again.
                assertEquals("", ((EditText) driver.find("edit_underline")).getText().toString());
            }
        } finally {
            // Resetting the handler in finally gives later code the default computation scheduler
            // even when an assertion above failed.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        // Typing the code again after the limit binds as usual, so the flow recovers from the
        // timeout.
        driver.type("edit_underline", "123456");
        bindAsListed();
        assertEquals("AM", DeviceRig.device("AM123456", "deviceType"));
    }

    private static boolean registered(String code) {
        // Reads guardCodes under the same monitor as the other store access in these tests.
        synchronized (DeviceRig.store()) {
            return DeviceRig.store().guardCodes.containsKey(code);
        }
    }

    @Test
    public void speakerCodeBindsItAsAirKeeperInTheFirstHome() throws Exception {
        typeChoice();
        driver.click("lly_ifly_speaker");
        assertTrue(rig.reaches(SmartSpeakerAddActivity_.class));
        // Next without ticking lly_check_hint is refused with a toast; once ticked, it opens the
        // speaker capture screen.
        driver.click("btn_next");
        assertTrue(rig.toasts("请确认上述操作"));
        driver.click("lly_check_hint");
        driver.click("btn_next");
        assertTrue(rig.reaches(CaptureAmActivity_.class));
        // From this payload, deviceId gives the device code spk0001 and userCode uc77 is stored
        // against that code.
        rig.pickQrFromGallery("userCode=uc77&deviceId=spk0001");
        bindAsListed();
        assertEquals("空气管家", DeviceRig.device("spk0001", "deviceAlias"));
        // space("1") is the first home, where the speaker is filed with the alias 空气管家.
        assertEquals(DeviceRig.space("1").spaceId, DeviceRig.device("spk0001", "spaceId"));
        synchronized (DeviceRig.store()) {
            assertEquals("uc77", DeviceRig.store().speakerUserCodes.get("spk0001"));
        }
    }

    @Test
    public void nfcTagWithTheDeviceCodeStartsTheBindAndOtherTagsAreRefused() {
        // NFC is switched on in three places: the hardware flag, the package manager feature and
        // the adapter itself.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(rig.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(rig.app)).setEnabled(true);
        capture();
        driver.click("btn_add_nfc");
        assertTrue(rig.reaches(DeviceNFCAddActivity_.class));

        // A tag with no NDEF message is refused with NFC_TYPE_ERROR; confirming returns to the
        // capture screen.
        Intent wrong = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag());
        // callActivityOnNewIntent hands the tag to the open NFC screen as a new intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(driver.top(), wrong);
        assertTrue(rig.shows(AcErrorCode.NFC_TYPE_ERROR.getMessage()));
        driver.click("dialog_confirm");
        assertTrue(rig.reaches(CaptureActivity_.class));

        driver.click("btn_add_nfc");
        assertTrue(rig.reaches(DeviceNFCAddActivity_.class));
        // A text record holding the code, language en, leads straight to the bind screen for
        // 861234567890126.
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "861234567890126"));
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag())
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(driver.top(), tag);
        assertTrue(rig.reaches(DeviceBindActivity_.class));
        assertTrue(rig.shows("#tv_bind_dev_id 861234567890126"));
    }
}
