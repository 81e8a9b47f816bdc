package com.zalbelix.biz.airkeeper.room;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.Session;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.module.home.PushServiceDemo;
import com.zalbelix.biz.airkeeper.module.manage.member.MemberManageActivity_;
import com.zalbelix.biz.airkeeper.module.manage.member.add.MemberAddActivity_;
import com.zalbelix.biz.airkeeper.module.manage.member.add.MemberVerifyCodeActivity_;
import com.zalbelix.biz.airkeeper.module.manage.room.RoomManage2Activity_;
import com.zalbelix.biz.airkeeper.module.manage.room.edit.RoomDetailActivity_;
import com.zalbelix.biz.airkeeper.module.manage.room.edit.RoomEditActivity_;
import com.zalbelix.biz.airkeeper.module.map.InputTipsActivity_;
import com.zalbelix.biz.airkeeper.module.map.LocationMapActivity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.newEntity.BindDevRequestBean;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.pojo.BindDevice;
import com.zalbelix.biz.airkeeper.pojo.SortSpaceInfo;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;
import com.zalbelix.nbiot.esdk.Broker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Spaces, rooms, members and the map picker, each from the 我的 tab of the home
 * screen: 空间管理 lists the spaces, its rows lead to the editor, the detail of a shared space, the
 * members and the add-member screens; the editor's address row leads to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceJobsTest {
    /**
     * The user whose screens the tests drive, and who owns the spaces they edit.
     */
    private static final String MOBILE = "13800000151";
    /**
     * A second registered account: owner of a shared space in one test and the member added or
     * removed in others.
     */
    private static final String OTHER = "13900000152";
    /**
     * Never signed in, so it stays an unregistered number and gets an invitation rather than a
     * membership.
     */
    private static final String STRANGER = "13700000153";
    private static final String PASSWORD = "abc12345";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by spaces(), so row, click, dialogClick and every other use of the driver need spaces()
     * or editor() to have run first.
     */
    private AppDriver d;
    private ServiceController<PushServiceDemo> push;

    @Before
    public void setUp() {
        Host.start();
        push = Robolectric.buildService(PushServiceDemo.class).create();
        IBinder binder = push.get().onBind(new Intent(app, PushServiceDemo.class));
        // Registered for the component name alone, not for one intent, so any bind that names
        // PushServiceDemo gets this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushServiceDemo.class), binder);
        // the last binding set is the one every bind gets: paho's service, which the home screen needs
        Broker.bindMqttService(app);
        // the first-run scene tip has been seen
        SPUtils.getInstance().put("is_first", true);
    }

    @After
    public void tearDown() {
        // Destroys the push service created in setUp before the host is stopped.
        push.destroy();
        Host.stop();
    }

    // ------------------------------------------------------------------ the spaces list and leaving a shared space

    @Test
    public void spacesAreListedAndASharedSpaceCanBeLeft() {
        UserInfo me = Session.signIn(MOBILE, PASSWORD);
        // Signing OTHER in second leaves it the active session, so the rename and join below act
        // as the space's owner; use(me) switches the stored session back to MOBILE before any
        // screen opens.
        UserInfo owner = Session.signIn(OTHER, PASSWORD);
        // The first of the owner's spaces in the order the store's map hands them out.
        String shared = ownedSpaces(owner).get(0);
        SortSpaceInfo name = new SortSpaceInfo();
        name.setSpaceId(shared);
        name.setSpaceName("张家");
        assertTrue(RetrofitManager.getApiService().updateSpace(name).blockingFirst().getRetCode().equals("000000"));
        join(shared, MOBILE, "儿子");
        use(me);

        spaces();
        View mine = row("rv_spacelist", "我的家");
        View theirs = row("rv_spacelist", "张家");
        // The user's own space is labelled as created by them, and its member count includes only
        // themself.
        assertEquals("我创建的", text(mine, "tv_space_type"));
        assertEquals("查看成员(1)", text(mine, "tv_member_count"));
        assertEquals("成员", text(theirs, "tv_space_type"));
        // The owner-only controls are hidden on a space the user only belongs to as a member.
        assertEquals(View.GONE, theirs.findViewById(id("layout_master")).getVisibility());
        assertEquals("我的公司", ((TextView) d.find("tv_company")).getText().toString());

        // Tapping a shared space opens its detail screen, not the editor that the user's own
        // spaces open.
        click(theirs, "layout_item");
        assertTrue(d.waitFor(() -> d.top() instanceof RoomDetailActivity_ && d.texts().contains("客厅"), 30000));
        // texts() entries read "#id text", so this checks the text of that particular view and not
        // just any view.
        assertTrue(d.texts(), d.texts().contains("#tv_space_name 张家"));
        assertTrue(d.texts(), d.texts().contains("#tv_home_address 未设置"));
        d.click("btn_exit_space");
        dialogClick("dialog_right");

        // Confirming the exit returns to the space list, which must no longer show the left space.
        assertTrue(d.waitFor(() -> d.top() instanceof RoomManage2Activity_ && row("rv_spacelist", "张家") == null, 30000));
        assertNotNull(row("rv_spacelist", "我的家"));
        synchronized (Host.cloud.store()) {
            // The user was the shared space's only member, so leaving empties its member list in
            // the backend.
            assertTrue(Host.cloud.store().spaces.get(shared).members.isEmpty());
        }

        // the company row opens the company's editor
        d.click("layout_mgr_company");
        // The editor shows the company's own rooms, found by the 办公室 row.
        assertTrue(d.waitFor(() -> d.top() instanceof RoomEditActivity_ && row("rv_room_edit_list", "办公室") != null, 30000));
        assertTrue(d.texts(), d.texts().contains("#tv_space_name 我的公司"));
    }

    // ------------------------------------------------------------------ rooms and the space editor

    @Test
    public void ownerAddsRenamesAndDeletesRooms() {
        UserInfo me = Session.signIn(MOBILE, PASSWORD);
        String home = ownedSpaces(me).get(0);
        editor("我的家");
        assertTrue(d.texts(), d.texts().contains("客厅"));

        addRoom("卧室");
        addRoom("书房");
        // roomNames orders by sort value, so the two new rooms are expected after 客厅 in the order
        // they were added.
        assertTrue(d.waitFor(() -> roomNames(home).equals(list("客厅", "卧室", "书房")), 30000));

        View study = row("rv_room_edit_list", "书房");
        click(study, "iv_more");
        // The row is looked up again after iv_more, since the tap may have redrawn the list.
        click(row("rv_room_edit_list", "书房"), "btn_room_edit");
        // Fills the dialog's et_content and confirms it with dialog_right.
        dialogType("客房");
        assertTrue(d.waitFor(() -> roomNames(home).equals(list("客厅", "卧室", "客房")), 30000));
        // The backend changes first; the list then has to show the new name as well.
        assertTrue(d.waitFor(() -> row("rv_room_edit_list", "客房") != null, 30000));

        click(row("rv_room_edit_list", "卧室"), "iv_more");
        click(row("rv_room_edit_list", "卧室"), "btn_room_unbind");
        assertTrue(d.waitFor(() -> roomNames(home).equals(list("客厅", "客房")), 30000));
        assertTrue(d.waitFor(() -> row("rv_room_edit_list", "卧室") == null, 30000));
        // The toast read is the one the deletion left.
        assertEquals("删除成功", AppDriver.toast());
    }

    @Test
    public void ownerRenamesSortsAndLocatesTheSpaceThenSaves() {
        UserInfo me = Session.signIn(MOBILE, PASSWORD);
        String home = ownedSpaces(me).get(0);
        // A second room is added through the backend so the sort step has two rows to reorder.
        RetrofitManager.getApiService().addRoom("卧室", home).blockingFirst();
        // Set before the editor opens so the map can centre on this position.
        here(31.2304, 121.4737);
        editor("我的家");

        d.click("lly_name");
        dialogType("新家");
        d.click("tv_room_sort");
        RecyclerView rooms = (RecyclerView) d.find("rv_room_edit_list");
        // Moves the row at adapter position 1, 卧室, to position 0, ahead of 客厅; roomNames later
        // confirms the saved order as 卧室, 客厅.
        drag(rooms, 1, 0);

        d.click("lly_location");
        assertTrue(d.waitFor(() -> d.top() instanceof LocationMapActivity_
                && "31.230400,121.473700".equals(((TextView) d.find("tv_detail_addr")).getText().toString()), 30000));
        d.click("btn_complete");
        assertTrue(d.waitFor(() -> d.top() instanceof RoomEditActivity_, 30000));
        assertEquals("31.230400,121.473700", ((TextView) d.find("tv_home_address")).getText().toString());

        // tv_head_right saves the editor; only then are name, address, coordinates and room order
        // expected in the store.
        d.click("tv_head_right");
        assertTrue(d.waitFor(() -> d.top() instanceof RoomManage2Activity_ && row("rv_spacelist", "新家") != null, 30000));
        synchronized (Host.cloud.store()) {
            CloudStore.Space space = Host.cloud.store().spaces.get(home);
            assertEquals("新家", space.spaceName);
            assertEquals("31.230400,121.473700", space.address);
            assertEquals(31.2304, space.latitude, 1e-6);
            assertEquals(121.4737, space.longitude, 1e-6);
        }
        assertEquals(list("卧室", "客厅"), roomNames(home));
        // 回家 takes the space's address (the account has no position of its own)
        assertTrue(RetrofitManager.getApiService().getDeviceListAlgorithm("4").blockingFirst().ok());
    }

    @Test
    public void roomsWithDevicesAndTakenNamesAndSpacesWithoutAddressAreRefused() {
        UserInfo me = Session.signIn(MOBILE, PASSWORD);
        String home = ownedSpaces(me).get(0);
        // The new room's id comes from the addRoom answer, so the device can be bound into exactly
        // that room.
        String bedroom = RetrofitManager.getApiService().addRoom("卧室", home).blockingFirst().getData().getRoomId();
        // A device in the room is what makes the deletion below refused.
        bindAc(home, bedroom);
        editor("我的家");

        // a room that still holds a device stays, with the server's reason in a dialog
        click(row("rv_room_edit_list", "卧室"), "iv_more");
        click(row("rv_room_edit_list", "卧室"), "btn_room_unbind");
        assertTrue( d.waitFor(() -> d.texts().contains("房间内还有设备，不能删除"), 30000));
        dialogClick("dialog_confirm");
        // The refusal leaves both rooms in the backend, in their old order.
        assertEquals(list("客厅", "卧室"), roomNames(home));

        // a name the space already has is not sent
        d.find("lly_add_room").performClick();
        dialogType("客厅");
        // The duplicate name is caught in the app, which only shows a toast and sends nothing.
        assertEquals(app.getString(com.zalbelix.biz.airkeeper.R.string.string_room_exist), AppDriver.toast());
        // dialog() asserts the dialog is still showing, which proves the refused name kept it
        // open; dismissing it clears the way for the save step.
        dialog().dismiss();

        // no address yet: saving is refused
        d.click("tv_head_right");
        // The message is the save_check_address resource filled in with the family string.
        assertEquals(app.getString(com.zalbelix.biz.airkeeper.R.string.save_check_address,
                app.getString(com.zalbelix.biz.airkeeper.R.string.family)), AppDriver.toast());
        // The refused save leaves the editor open.
        assertTrue(d.top() instanceof RoomEditActivity_);
        synchronized (Host.cloud.store()) {
            // The address is still unset in the store.
            assertNull(Host.cloud.store().spaces.get(home).address);
        }
    }

    // ------------------------------------------------------------------ the map picker

    @Test
    public void aSearchedPlaceMovesTheMapAndItsAddressReachesTheCaller() {
        Session.signIn(MOBILE, PASSWORD);
        here(31.2304, 121.4737);
        editor("我的家");
        d.click("lly_location");
        // The map has centred on the phone's position, shown with six decimals.
        assertTrue(d.waitFor(() -> ((TextView) d.find("tv_detail_addr")).getText().toString().startsWith("31.230400"), 30000));

        // the phone has moved on since the map centred on it; the place searched for is where it is now
        here(39.9087, 116.3975);
        d.click("tv_loc_search");
        assertTrue(d.top() instanceof InputTipsActivity_);
        d.type("ic_input_tips", "天安门");
        assertTrue(d.waitFor(() -> row("rv_tips_search", "天安门") != null, 30000));
        // Tapping the row's lly_item picks the place and returns to the map.
        click(row("rv_tips_search", "天安门"), "lly_item");

        assertTrue(d.waitFor(() -> d.top() instanceof LocationMapActivity_
                && "39.908700,116.397500".equals(((TextView) d.find("tv_detail_addr")).getText().toString()), 30000));
        d.click("btn_complete");
        assertTrue(d.waitFor(() -> d.top() instanceof RoomEditActivity_, 30000));
        // The picked address reaches the editor that opened the map.
        assertEquals("39.908700,116.397500", ((TextView) d.find("tv_home_address")).getText().toString());
    }

    @Test
    public void withLocationOffTheMapAsksToTurnItOn() {
        Session.signIn(MOBILE, PASSWORD);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Both location providers are off, so the map has no way to find a position.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        editor("我的家");
        d.click("lly_location");
        assertEquals("请开启定位服务", AppDriver.toast());
        // the settings screen opens 3 s later
        assertTrue(d.waitFor(() -> {
            // peekNextStartedActivity reads the next started activity without taking it off the
            // queue, so repeated polls see the same intent.
            Intent latest = shadowOf(d.top()).peekNextStartedActivity();
            return latest != null && Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(latest.getAction());
        }, 20000));
    }

    // ------------------------------------------------------------------ members

    @Test
    public void membersAreListedRenamedAndRemoved() {
        // OTHER is registered first so it can be joined; MOBILE, signed in last, is the active
        // session the screens use.
        Session.signIn(OTHER, PASSWORD);
        UserInfo me = Session.signIn(MOBILE, PASSWORD);
        String home = ownedSpaces(me).get(0);
        join(home, OTHER, "老李");
        // Invites the unregistered number, leaving a pending member in the home space.
        RetrofitManager.getApiService().inviteSendSms(STRANGER, home, "小张").blockingFirst();

        spaces();
        click(row("rv_spacelist", "我的家"), "layout_view_member");
        assertTrue(d.waitFor(() -> d.top() instanceof MemberManageActivity_ && row("rv_memberlist", "小张") != null, 30000));
        // The creator's row shows the mobile number, so it is found by that text.
        assertEquals("创建者", text(row("rv_memberlist", MOBILE), "tv_member_tag"));
        // An ordinary joined member carries no tag at all.
        assertEquals(View.GONE, row("rv_memberlist", "老李").findViewById(id("tv_member_tag")).getVisibility());
        assertEquals("待加入", text(row("rv_memberlist", "小张"), "tv_member_tag"));

        click(row("rv_memberlist", "老李"), "iv_more");
        click(row("rv_memberlist", "老李"), "btn_edit_member");
        dialogType("老王");
        assertTrue(d.waitFor(() -> row("rv_memberlist", "老王") != null, 30000));
        // The rename reaches the member record in the backend, not only the row.
        assertEquals("老王", member(home, OTHER).userName);

        click(row("rv_memberlist", "老王"), "iv_more");
        click(row("rv_memberlist", "老王"), "btn_delete_member");
        // The confirmation names the member by the new name.
        assertTrue(d.texts(), d.texts().contains("是否确认移除老王?"));
        dialogClick("dialog_right");
        assertTrue(d.waitFor(() -> row("rv_memberlist", "老王") == null, 30000));
        // Removal takes the member out of the backend's list.
        assertNull(member(home, OTHER));
        // The pending invitation is not touched by removing another member.
        assertNotNull(row("rv_memberlist", "小张"));
    }

    // ------------------------------------------------------------------ adding a member

    @Test
    public void aRegisteredUserIsAddedWithTheSmsCode() {
        Session.signIn(OTHER, PASSWORD);
        UserInfo me = Session.signIn(MOBILE, PASSWORD);
        String home = ownedSpaces(me).get(0);
        spaces();
        click(row("rv_spacelist", "我的家"), "layout_add_member");
        assertTrue(d.top() instanceof MemberAddActivity_);
        d.type("edt_nickname", "老李").type("edt_mobile", OTHER).click("btn_confirm");
        assertTrue(d.waitFor(() -> d.top() instanceof MemberVerifyCodeActivity_, 30000));
        // The verify screen shows the mobile with only its first three and last four digits.
        assertTrue(d.texts(), d.texts().contains("139****0152"));

        // Typing the code the host last recorded is enough to submit it; no button is tapped.
        d.type("edit_underline", Host.cloud.lastSmsCode());
        assertTrue(d.waitFor(() -> "成员添加成功".equals(AppDriver.toast()), 30000));
        assertTrue(d.waitFor(() -> d.top() instanceof RoomManage2Activity_
                && "查看成员(2)".equals(text(row("rv_spacelist", "我的家"), "tv_member_count")), 30000));
        assertEquals("老李", member(home, OTHER).userName);
        // joinStatus is "1" for a member who joined with the code, and "0" for the pending
        // invitation in the next test.
        assertEquals("1", member(home, OTHER).joinStatus);
    }

    @Test
    public void anUnregisteredMobileIsInvitedAndTheInvitationAwaitsIt() {
        UserInfo me = Session.signIn(MOBILE, PASSWORD);
        String home = ownedSpaces(me).get(0);
        spaces();
        click(row("rv_spacelist", "我的家"), "layout_add_member");
        d.type("edt_nickname", "小张").type("edt_mobile", STRANGER).click("btn_confirm");
        assertTrue(d.waitFor(() -> d.texts().contains("该手机号尚未注册，给该手机号发送注册通道？"), 30000));
        dialogClick("dialog_right");
        assertTrue(d.waitFor(() -> "已发送邀请，待成员加入".equals(AppDriver.toast()), 30000));
        assertTrue(d.waitFor(() -> d.top() instanceof RoomManage2Activity_, 30000));

        // The invited number is recorded as a member that has not joined yet.
        assertEquals("0", member(home, STRANGER).joinStatus);
        synchronized (Host.cloud.store()) {
            List<CloudStore.Message> invitations = Host.cloud.store().messagesOf(STRANGER);
            // Exactly one message waits for the invited number, naming the space it is invited to.
            assertEquals(1, invitations.size());
            assertEquals("1", invitations.get(0).titleCode);
            assertEquals("0", invitations.get(0).status);
            assertTrue(invitations.get(0).content, invitations.get(0).content.contains("我的家"));
        }
    }

    @Test
    public void addingAMemberNeedsANameTheRightCodeAndSomeoneNotYetIn() {
        Session.signIn(OTHER, PASSWORD);
        UserInfo me = Session.signIn(MOBILE, PASSWORD);
        String home = ownedSpaces(me).get(0);
        spaces();
        click(row("rv_spacelist", "我的家"), "layout_add_member");

        // No nickname typed, so the screen refuses before anything is sent.
        d.type("edt_mobile", OTHER).click("btn_confirm");
        assertEquals("请输入成员名称！", AppDriver.toast());
        assertTrue(d.top() instanceof MemberAddActivity_);

        // The mobile typed earlier is still in its field, so only the nickname is added.
        d.type("edt_nickname", "老李").click("btn_confirm");
        assertTrue(d.waitFor(() -> d.top() instanceof MemberVerifyCodeActivity_, 30000));
        String right = Host.cloud.lastSmsCode();
        // Picks a six-digit code that cannot be the right one: "111111" when the right code is
        // "000000", otherwise "000000".
        d.type("edit_underline", right.equals("000000") ? "111111" : "000000");
        assertTrue(d.waitFor(() -> "验证码错误".equals(AppDriver.toast()), 30000));
        // A wrong code clears the entry field and adds no member.
        assertEquals("", ((EditText) d.find("edit_underline")).getText().toString());
        assertNull(member(home, OTHER));

        d.type("edit_underline", right);
        assertTrue(d.waitFor(() -> d.top() instanceof RoomManage2Activity_, 30000));
        click(row("rv_spacelist", "我的家"), "layout_add_member");
        d.type("edt_nickname", "老李").type("edt_mobile", OTHER).click("btn_confirm");
        // Adding someone who is already a member is refused and the add screen stays open.
        assertTrue(d.waitFor(() -> "该用户已是空间成员".equals(AppDriver.toast()), 30000));
        assertTrue(d.top() instanceof MemberAddActivity_);
    }

    // ------------------------------------------------------------------ helpers

    /** Home screen, 我的 tab, 空间管理; waits for the list. */
    private void spaces() {
        // Each call opens home with a new driver, replacing the one the helpers use.
        d = new AppDriver().open(HomeActivity_.intent(app).get());
        // the home tab has loaded the spaces the editor reads from the device cache
        assertTrue(d.waitFor(() -> DeviceManager_.getInstance_(app).getSpaceList().size() >= 2, 30000));
        // Chained taps: the 我的 tab, then its 空间管理 row.
        d.click("rb_mine").click("lly_user_space");
        assertTrue(d.waitFor(() -> d.top() instanceof RoomManage2Activity_ && row("rv_spacelist", "我的家") != null, 30000));
    }

    /** The editor of one of my spaces, its rooms shown. */
    private void editor(String space) {
        spaces();
        click(row("rv_spacelist", space), "layout_item");
        // Waits for the 客厅 row, a room every home space here has, as the sign that the rooms have
        // loaded.
        assertTrue(d.waitFor(() -> d.top() instanceof RoomEditActivity_ && row("rv_room_edit_list", "客厅") != null, 30000));
    }

    private void addRoom(String name) {
        // performClick is called directly, without settling; dialogType settles after confirming.
        d.find("lly_add_room").performClick();
        dialogType(name);
        assertTrue(d.waitFor(() -> row("rv_room_edit_list", name) != null, 30000));
    }

    /** What the person does with a finger on a row in sort mode: long press, move, let go. */
    private void drag(RecyclerView list, int from, int to) {
        com.zalbelix.biz.airkeeper.module.manage.room.edit.RoomEditAdapter adapter =
                (com.zalbelix.biz.airkeeper.module.manage.room.edit.RoomEditAdapter) list.getAdapter();
        RecyclerView.ViewHolder source = list.findViewHolderForAdapterPosition(from);
        RecyclerView.ViewHolder target = list.findViewHolderForAdapterPosition(to);
        // the long press starts the drag (the helper tells the adapter), the finger then moves and lifts
        assertTrue(source.itemView.performLongClick());
        // The adapter's drag callbacks are called directly, the move from source onto target and
        // then the end of the drag.
        adapter.onItemDragMoving(source, target);
        adapter.onItemDragEnd(source);
        // Lets the order change run before the test goes on.
        d.settle(300);
    }

    /** The phone's position, as the location providers report it. */
    private void here(double lat, double lng) {
        // Enables the GPS provider and sets its last known location, stamped with the current
        // time.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** The owner (signed in) adds a registered user with the SMS code, as the add-member screens do. */
    private void join(String spaceId, String mobile, String nickname) {
        // inviteCheck leads the host to record a code, which codeCheck then sends back as the
        // host's last SMS code along with the nickname.
        assertEquals("000000", RetrofitManager.getApiService().inviteCheck(mobile, spaceId).blockingFirst().getRetCode());
        assertEquals("000000", RetrofitManager.getApiService()
                .codeCheck(mobile, spaceId, Host.cloud.lastSmsCode(), nickname).blockingFirst().getRetCode());
    }

    private void bindAc(String spaceId, String roomId) {
        // Takes the first device the backend finds for that code and type.
        BindDevice dev = RetrofitManager.getApiService().getBindDev("AC-H15-1", "AC").blockingFirst().getData().get(0);
        dev.setSpaceId(spaceId);
        dev.setRoomId(roomId);
        dev.setDeviceAlias("卧室空调");
        List<BindDevice> list = new ArrayList<>();
        list.add(dev);
        BindDevRequestBean request = new BindDevRequestBean();
        request.setDeviceBindDtoList(list);
        assertTrue(RetrofitManager.getApiService().bindDevs(request).blockingFirst().ok());
    }

    /** Makes the user the signed-in one again, as the login screen keeps a session. */
    private void use(UserInfo user) {
        // Writes the user's token, mobile, nickname and id into the SDK preferences the app reads
        // its session from.
        SDKPref_ pref = new SDKPref_(app);
        pref.accessToken().put(user.getAccessToken());
        pref.phoneNum().put(user.getMobile());
        pref.nickName().put(user.getNick());
        pref.userId().put(user.getId());
    }

    private List<String> ownedSpaces(UserInfo user) {
        List<String> ids = new ArrayList<>();
        synchronized (Host.cloud.store()) {
            // Scans every space in the store and keeps those whose ownerId is the user's id.
            for (CloudStore.Space s : Host.cloud.store().spaces.values()) {
                if (s.ownerId.equals(user.getId())) ids.add(s.spaceId);
            }
        }
        return ids;
    }

    /** The space's room names in their sort order. */
    private List<String> roomNames(String spaceId) {
        synchronized (Host.cloud.store()) {
            // Copied before sorting so the store's own room list keeps its order.
            List<CloudStore.Room> rooms = new ArrayList<>(Host.cloud.store().spaces.get(spaceId).rooms);
            // Integer.compare rather than subtraction, so large sort values cannot overflow the
            // comparison.
            rooms.sort((a, b) -> Integer.compare(a.sort, b.sort));
            List<String> names = new ArrayList<>();
            for (CloudStore.Room r : rooms) names.add(r.roomName);
            return names;
        }
    }

    private CloudStore.Member member(String spaceId, String mobile) {
        synchronized (Host.cloud.store()) {
            for (CloudStore.Member m : Host.cloud.store().spaces.get(spaceId).members) {
                if (m.mobile.equals(mobile)) return m;
            }
            return null;
        }
    }

    private static List<String> list(String... names) {
        List<String> l = new ArrayList<>();
        Collections.addAll(l, names);
        return l;
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The row of the list (by its id) that shows the text, or null. */
    private View row(String listId, String shown) {
        // Looks only in the foreground activity; when it has no such list the result is null, so
        // waitFor conditions stay false while another screen is on top.
        RecyclerView list = (RecyclerView) d.top().findViewById(id(listId));
        if (list == null) return null;
        // Only attached children are checked, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), shown)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        // A row matches when any TextView at any depth shows exactly the text, not just contains
        // it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private String text(View row, String idName) {
        return ((TextView) row.findViewById(id(idName))).getText().toString();
    }

    private void click(View row, String idName) {
        // Every row tap is followed by 300 ms of settling so the screen reacts before the next
        // step.
        row.findViewById(id(idName)).performClick();
        d.settle(300);
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if no dialog was shown or the latest one has already closed.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private void dialogClick(String idName) {
        dialog().findViewById(id(idName)).performClick();
        d.settle(300);
    }

    private void dialogType(String text) {
        ((EditText) dialog().findViewById(id("et_content"))).setText(text);
        dialogClick("dialog_right");
    }
}
