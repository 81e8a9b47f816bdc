/*
 * Lets the user choose devices and scenes as actions for a linkage, then hands the choices back to
 * the caller as JSON. The caller passes the scene list and any already chosen devices as JSON
 * extras, and initScenes parses them before the UI is set up. initUI then wires the space popup
 * and the two non-scrolling lists. showData rebuilds the device list for the current mSpaceID and
 * runs again each time the popup reports a new space. next() packs the scene list, the checked
 * devices and the notify flag into an ActionInfo and finishes with RESULT_OK.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.adapter.DeviceActionAdapter;
import com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.adapter.ScenesActionAdapter;
import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;
import com.zalbelix.biz.airkeeper.pojo.ActionInfo;
import com.zalbelix.biz.airkeeper.pojo.LinkageDevice;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.widget.SpaceListPop;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * @类名描述：添加联动动作
 */
@EActivity(R.layout.activity_linkage_add_action)
public class AddLinkageActionActivity extends BaseActivity {

    /**
     * JSON array of ScenesBean from the caller, parsed into wisdomScenesList by initScenes.
     */
    @Extra
    String scenesStr;

    /**
     * JSON array of LinkageDevice the caller had already chosen; its parsed list is re-applied on
     * every rebuild of the device list.
     */
    @Extra
    String deviceStr;

    /**
     * Notify flag where only 1 shows as checked; onClickPushPhone turns any other value into 1.
     */
    @Extra
    int enableNotify = 0;

    @ViewById(R.id.iv_arrow)
    ImageView ivArrow;
    @ViewById(R.id.tv_space)
    TextView tvSpace;
    @ViewById(R.id.lly_space)
    LinearLayout llySpace;
    @ViewById(R.id.rv_device)
    RecyclerView rvDevice;
    @ViewById(R.id.rv_scenes)
    RecyclerView rvScenes;
    @ViewById(R.id.iv_push_check)
    ImageView ivPushCheck;

    private ScenesActionAdapter mScenesAdapter;
    private DeviceActionAdapter mDeviceAdapter;
    private SpaceListPop mSpaceListPop;

    /**
     * Space whose devices are listed; while it is null, showData returns at once and the device
     * list stays empty.
     */
    private String mSpaceID;

    /**
     * Result-intent key under which next() stores the ActionInfo JSON.
     */
    public final static String KEY_ACTION = "actionInfo";
    /**
     * Time in ms of the last popup dismissal; changeArea ignores taps that come within 500 ms of
     * it.
     */
    private long dismissTime;

    /**
     * Devices preselected by the caller; may be null, in which case showData applies no
     * preselection.
     */
    private List<LinkageDevice> selectDevice;

    private List<ScenesBean> wisdomScenesList;


    /**
     * Touches tvRight, so it must run only after the header views are bound.
     */
    @Override
    public String title() {
        tvRight.setVisibility(View.GONE);
        return "添加动作";
    }

    /**
     * Runs after extras are injected and again on setIntent, so both lists are parsed before
     * initScenesData sizes the scenes list from wisdomScenesList.
     */
    @AfterExtras
    void initScenes() {
        wisdomScenesList = new ArrayList<>();
        wisdomScenesList = GsonUtils.fromJson(scenesStr, new TypeToken<List<ScenesBean>>() {
        }.getType());
        selectDevice = GsonUtils.fromJson(deviceStr, new TypeToken<List<LinkageDevice>>() {
        }.getType());
    }

    @Override
    public void initUI() {
        initPop();
        initRecycler();
    }

    private void initRecycler() {
        // Vertical scrolling is off for both lists, and each gets an explicit height of one 44 dp
        // row per item, so every row is laid out at once instead of scrolling inside the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager layoutManagerTwo = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvDevice.setLayoutManager(layoutManager);
        rvScenes.setLayoutManager(layoutManagerTwo);

        // Picks the starting space; if none is found, mSpaceID stays null until the user picks one
        // from the popup.
        SpaceInfo spaceInfoByType = baseDeviceManager.getFirstSpaceInfoByType("1");
        if (spaceInfoByType != null) {
            mSpaceID = spaceInfoByType.getSpaceId();
        }

        mDeviceAdapter = new DeviceActionAdapter();
        mDeviceAdapter.bindToRecyclerView(rvDevice);
        mScenesAdapter = new ScenesActionAdapter();
        initScenesData();
        mScenesAdapter.bindToRecyclerView(rvScenes);
        showData();
    }

    private void initScenesData() {
        mScenesAdapter.setNewData(wisdomScenesList);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rvScenes.getLayoutParams();
        // Height is 44 dp times the scene count; for example, 3 scenes at density 2 give 88 px × 3
        // = 264 px.
        linearParams.height = ConvertUtils.dp2px(44) * wisdomScenesList.size();
        rvScenes.setLayoutParams(linearParams);
    }

    private void initPop() {
        mSpaceListPop = new SpaceListPop(this);
        // Choosing a space closes the popup, stores the new id and rebuilds the device list for
        // it.
        mSpaceListPop.setSpaceCheckListener(spaceID -> {
            mSpaceListPop.dismiss();
            mSpaceID = spaceID;
            showData();
        });
        // Stores the dismissal time for the tap guard in changeArea and turns the arrow back down.
        mSpaceListPop.setOnDismissListener(() -> {
            dismissTime = System.currentTimeMillis();
            ivArrow.setImageResource(R.drawable.icon_arrow_down_black);
        });
        ivPushCheck.setImageResource(enableNotify == 1 ? R.drawable.item_check : R.drawable.item_uncheck);
    }

    @Click(R.id.layout_push_phone)
    void onClickPushPhone() {
        // Switches between 1 and 0.
        enableNotify = (enableNotify == 1) ? 0 : 1;
        ivPushCheck.setImageResource(enableNotify == 1 ? R.drawable.item_check : R.drawable.item_uncheck);
    }

    private void showData() {
        if (mSpaceID == null) {
            return;
        }
        List<RoomDevice> roomDevices = baseDeviceManager.getAllRoomDevice(mSpaceID);
        String spaceName = baseDeviceManager.getSpaceInfoById(mSpaceID).getSpaceName();
        tvSpace.setText(spaceName);
        List<LinkageDevice> roomDeviceLists = new ArrayList<>();
        // Keeps every room device except the gateway, sensor, smart-speaker and AM types, copying
        // each one into a LinkageDevice with cloneLink.
        for (RoomDevice item : roomDevices) {
            String deviceType = item.getDeviceType();
            if (!deviceType.equals(ModeUtils.EnumDeviceType.TUYA_ZIGBEE_GATEWAY.name())
                    && !deviceType.equals(ModeUtils.EnumDeviceType.SENSOR.name())
                    && !deviceType.equals(ModeUtils.EnumDeviceType.SMARTSPEAKERS.name())
                    && !deviceType.equals(ModeUtils.EnumDeviceType.AM.name())
            ) {
                roomDeviceLists.add(item.cloneLink());
            }
        }

        //这里删除E27类型的设备
        for (int i = 0; i < roomDeviceLists.size(); i++) {
            Log.e("==BaseActivity==", "是否外机：" + roomDeviceLists.get(i).isE27());
            if (roomDeviceLists.get(i).isE27()) {
                roomDeviceLists.remove(i);
                i--;
            }
        }

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rvDevice.getLayoutParams();
        // Recomputed on every call because the row count changes with the space.
        linearParams.height = ConvertUtils.dp2px(44) * roomDeviceLists.size();
        rvDevice.setLayoutParams(linearParams);

        mDeviceAdapter.setNewData(roomDeviceLists);

        // The caller's earlier choices are applied after setNewData, once for each new space's
        // list.
        if (null != selectDevice) {
            mDeviceAdapter.setSelectDevice(selectDevice);
        }
    }

    @Click(R.id.lly_space)
    void changeArea() {
        // For example, a dismissal at 1000 ms followed by a tap at 1300 ms gives 300, which is not
        // over 500, so the tap that closed the popup does not reopen it. The space list is
        // reloaded on each opening, with mSpaceID marked.
        if (System.currentTimeMillis() - dismissTime > 500) {
            mSpaceListPop.setSpaceInfoList(baseDeviceManager.getHomeSpaceInfos(), null, mSpaceID);
            mSpaceListPop.showAsDropDown(llySpace);
            ivArrow.setImageResource(R.drawable.icon_arrow_up_black);
        }
    }

    @Click(R.id.btn_next)
    void next() {
        // This local variable hides the field: it holds the adapter's current checks, not the
        // caller's list.
        List<LinkageDevice> selectDevice = mDeviceAdapter.getSelectDevice();
        // The adapter's whole scene list is sent, not a subset.
        List<ScenesBean> data = mScenesAdapter.getData();
        ActionInfo actionInfo = new ActionInfo();
        actionInfo.setData(data);
        actionInfo.setSelectDevice(selectDevice);
        actionInfo.setEnableNotify(enableNotify);
        String json = GsonUtils.toJson(actionInfo);
        Intent intent = new Intent();
        intent.putExtra(KEY_ACTION, json);
        setResult(RESULT_OK, intent);
        finish();
    }
}
