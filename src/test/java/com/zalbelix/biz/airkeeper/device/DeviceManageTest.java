/*
 * Robolectric tests that walk through managing bound devices, with DeviceRig standing in for the
 * backend, the broker and a signed-in user. Each test gets a rig that is started and has the
 * device CODE bound before it runs, and is stopped after it. rowActions takes the person from home
 * to the more actions of a device's row. From there, one test unbinds the device, and the other
 * renames it, moves it to the company and sets a sensor's address from the map. Results are
 * checked twice: in the backend store through DeviceRig.device, and in the app's cached
 * RoomDevice.
 */
package com.zalbelix.biz.airkeeper.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.module.manage.device.DeviceManageActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.DeviceEditActivity_;
import com.zalbelix.biz.airkeeper.module.map.LocationMapActivity_;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Managing bound devices: the list per room from the 我的 tab, unbinding, editing. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageTest {
    /**
     * The tests look up the stored device by this code, so they rely on the bound device's id
     * being the code itself.
     */
    private static final String CODE = "861234567890131";
    private final DeviceRig rig = new DeviceRig();
    private final AppDriver driver = rig.driver;

    @Before
    public void setUp() throws Exception {
        // The rig must be started before binding, because bound calls the app's services and looks
        // up the signed-in user's home space.
        rig.start();
        // An empty type; the device goes into the first room of the home space.
        rig.bound(CODE, "");
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /**
     * Home, 我的 tab, device management, and the "more" actions of the device's row; with a sensor
     * bound, home first tells the device reminder, which the person closes.
     */
    private void rowActions(boolean sensor) {
        rig.home();
        // When a sensor is bound, the 设备提醒 dialog is closed before any tab is tapped.
        if (sensor) {
            assertTrue(rig.shows("设备提醒"));
            driver.click("dialog_confirm");
        }
        driver.click("rb_mine");
        driver.click("lly_user_device");
        assertTrue(rig.reaches(DeviceManageActivity_.class));
        assertTrue(rig.shows("#tv_dev_edit_name 空调"));
        // clickShown clicks the first visible iv_more it finds, which here is the row of the
        // device named 空调.
        rig.clickShown("iv_more");
    }

    @Test
    public void unbindingAfterConfirmRemovesTheDeviceAndReloadsTheList() {
        rowActions(false);
        rig.clickShown("btn_dev_unbind");
        assertTrue(rig.shows("确定要解绑该设备(空调)吗？"));
        driver.click("dialog_right");
        // The list reloads without this row within 20 s; after that, device() returns null because
        // the store no longer has the device.
        assertTrue(driver.waitFor(() -> !driver.texts().contains("#tv_dev_edit_name 空调"), 20000));
        assertNull(DeviceRig.device(CODE, "deviceId"));
    }

    @Test
    public void editRenamesWithinEightCharactersMovesTheDeviceToARoomOfTheCompanyAndSetsASensorsAddressFromTheMap() {
        // The sensor's own deviceId is kept for checking its address at the end.
        String sensor = rig.bound("SENSOR0131", "SENSOR");
        rowActions(true);
        rig.clickShown("btn_dev_edit");
        assertTrue(rig.reaches(DeviceEditActivity_.class));
        // the app's own copy of the device, which the screen updates after a save
        RoomDevice shown = DeviceManager_.getInstance_(rig.app).getDeviceById(CODE);
        // the location row is a sensor's only
        assertFalse(driver.find("lly_location").isShown());
        driver.click("layout_dev_edit_name");
        driver.type("et_content", "办公室里的大空调呀");
        driver.click("dialog_right");
        // The long name is 9 characters, one over the limit, so it is refused; the 4-character
        // name that follows is accepted.
        assertTrue(rig.toasts("用户名长度超限"));
        driver.type("et_content", "前台空调");
        driver.click("dialog_right");
        driver.click("layout_dev_edit_room");
        // The space is chosen by text, and then the room chip 办公室 of that space.
        rig.clickText("我的公司");
        rig.clickRoomChip("办公室");
        driver.click("tv_head_right");
        assertTrue(rig.toasts("更改成功"));
        assertTrue(rig.reaches(DeviceManageActivity_.class));
        assertEquals("前台空调", DeviceRig.device(CODE, "deviceAlias"));
        assertEquals(DeviceRig.space("2").spaceId, DeviceRig.device(CODE, "spaceId"));
        assertEquals("办公室", DeviceRig.roomName(DeviceRig.device(CODE, "roomId")));
        // the app's copy of the device moves to the room's space with the room
        assertEquals(DeviceRig.space("2").spaceId, shown.getSpaceId());
        assertEquals("2", shown.getSpaceType());
        // After the move to the company, the row leaves the home list.
        assertTrue(driver.waitFor(() -> !driver.texts().contains("#tv_dev_edit_name 空调"), 20000));

        // the sensor, left alone in the home, gets its address from the map
        rig.clickShown("iv_more");
        rig.clickShown("btn_dev_edit");
        assertTrue(rig.reaches(DeviceEditActivity_.class));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        // The last known GPS fix is set before the map opens, so the map screen can read it at
        // once.
        shadowOf((LocationManager) rig.app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        driver.click("lly_location");
        // The map's address is latitude and longitude, each with six decimals: 31.2304 becomes
        // 31.230400.
        assertTrue(driver.waitFor(() -> driver.top() instanceof LocationMapActivity_
                && driver.texts().contains("#tv_detail_addr 31.230400,121.473700"), 30000));
        driver.click("btn_complete");
        assertTrue(rig.reaches(DeviceEditActivity_.class));
        assertTrue(rig.shows("#tv_address 31.230400,121.473700"));
        driver.click("tv_head_right");
        assertTrue(rig.toasts("更改成功"));
        assertEquals("31.230400,121.473700", DeviceRig.device(sensor, "address"));
        // The latitude is stored without the padding zeros, apart from the formatted address.
        assertEquals("31.2304", DeviceRig.device(sensor, "latitude"));
    }
}
