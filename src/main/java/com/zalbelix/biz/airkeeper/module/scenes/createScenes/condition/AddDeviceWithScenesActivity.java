/*
 * Screen for choosing actions: it shows a fixed list of scenes passed in as JSON, the devices of
 * one chosen space with checkboxes, and a phone-notification toggle, then returns the choices to
 * the caller. initScenes parses the extras; initUI builds the space popup and both lists, starting
 * from the first space of type "1". Picking another space in the popup reloads the device list and
 * reapplies the preselected devices. next() packs the scenes, selected devices and notify flag
 * into an ActionInfo, serializes it to JSON under KEY_ACTION and finishes with RESULT_OK.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import android.app.Activity;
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

@EActivity(R.layout.activity_linkage_add_action)
public class AddDeviceWithScenesActivity extends BaseActivity {

    /**
     * Result extra key for the JSON ActionInfo; the caller must read the result with this same
     * key.
     */
    public static final String KEY_ACTION = "actionInfo";

    @ViewById(R.id.iv_arrow)
    ImageView ivArrow;
    @ViewById(R.id.tv_space)
    TextView tvSpace;
    @ViewById(R.id.lly_space)
    LinearLayout llySpace;
    @ViewById(R.id.rv_scenes)
    RecyclerView rvScenes;
    @ViewById(R.id.rv_device)
    RecyclerView rvDevice;
    @ViewById(R.id.iv_push_check)
    ImageView ivPushCheck;

    /**
     * JSON array of ScenesBean, parsed in initScenes and shown as-is in the scenes list.
     */
    @Extra
    String scenesStr;
    /**
     * JSON array of LinkageDevice marking devices as already selected each time the device list
     * loads.
     */
    @Extra
    String deviceStr;
    /**
     * Notification flag where 1 means on; stays 0 when the caller passes nothing.
     */
    @Extra
    int enableNotify = 0;

    private SpaceListPop mSpaceListPop;
    private ScenesActionAdapter mScenesAdapter;
    private DeviceActionAdapter mDeviceAdapter;
    private String mSpaceID;
    /**
     * Milliseconds when the space popup last closed; changeArea compares against it to ignore a
     * tap right after closing.
     */
    private long dismissTime;

    private List<ScenesBean> wisdomScenesList;
    private List<LinkageDevice> selectDevice;

    @AfterExtras
    void initScenes() {
        wisdomScenesList = new ArrayList<>();
        // Replaces the empty list just created with the parsed one; the TypeToken tells GsonUtils
        // to build a List of ScenesBean.
        wisdomScenesList = GsonUtils.fromJson(scenesStr, new TypeToken<List<ScenesBean>>() {
        }.getType());
        selectDevice = GsonUtils.fromJson(deviceStr, new TypeToken<List<LinkageDevice>>() {
        }.getType());
    }

    @Override
    public String title() {
        // Uses tvRight, so it must run only after views are bound; the right header text is hidden
        // on this screen.
        tvRight.setVisibility(View.GONE);
        return "添加动作";
    }

    @Override
    public void initUI() {
        initPop();
        initRecycler();
    }

    private void initRecycler() {

        // Both managers disable vertical scrolling and each list gets an explicit height, so every
        // row shows at once; two managers are needed because a LayoutManager can be attached to
        // only one RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rvDevice.setLayoutManager(linearLayoutManager);
        rvScenes.setLayoutManager(linearLayoutManager2);

        // If no space of this type exists, mSpaceID stays null and showData leaves the device list
        // empty until a space is picked.
        SpaceInfo spaceInfo = baseDeviceManager.getFirstSpaceInfoByType("1");
        if (spaceInfo != null) {
            mSpaceID = spaceInfo.getSpaceId();
        }
        mDeviceAdapter = new DeviceActionAdapter();
        mDeviceAdapter.setAlwaysShowCheckbox(true);
        mDeviceAdapter.bindToRecyclerView(rvDevice);
        mScenesAdapter = new ScenesActionAdapter();
        // Scenes data is set before binding; initScenesData also sizes the list to its row count.
        initScenesData();
        mScenesAdapter.bindToRecyclerView(rvScenes);
        showData();
    }

    private void initScenesData() {
        mScenesAdapter.setNewData(wisdomScenesList);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rvScenes.getLayoutParams();
        // 44 dp per row converted to pixels; e.g. 3 scenes give dp2px(44) * 3, the pixel height of
        // 132 dp.
        linearParams.height = ConvertUtils.dp2px(44f) * wisdomScenesList.size();
        rvScenes.setLayoutParams(linearParams);
    }

    private void initPop() {
        mSpaceListPop = new SpaceListPop(this);
        // The lambda parameter shadows the field, hence this.mSpaceID; the popup closes before the
        // list reloads for the new space.
        mSpaceListPop.setSpaceCheckListener(mSpaceID -> {
            mSpaceListPop.dismiss();
            this.mSpaceID = mSpaceID;
            showData();
        });
        mSpaceListPop.setOnDismissListener(() -> {
            dismissTime = System.currentTimeMillis();
            ivArrow.setImageResource(R.drawable.icon_arrow_down_black);
        });
        ivPushCheck.setImageResource(enableNotify == 1 ? R.drawable.item_check : R.drawable.item_uncheck);
    }

    @Click(R.id.layout_push_phone)
    void onClickPushPhone() {
        // Toggles between 1 and 0; any value other than 1, e.g. 2 from the caller, becomes 1.
        enableNotify = enableNotify == 1 ? 0 : 1;
        ivPushCheck.setImageResource(enableNotify == 1 ? R.drawable.item_check : R.drawable.item_uncheck);
    }

    private void showData() {
        // Nothing is shown until a space id is known.
        if (mSpaceID != null) {
            List<RoomDevice> roomDeviceList = baseDeviceManager.getAllRoomDevice(mSpaceID);
            String spaceName = baseDeviceManager.getSpaceInfoById(mSpaceID).getSpaceName();
            tvSpace.setText(spaceName);
            List<LinkageDevice> linkageDevices = new ArrayList<>();
            for (RoomDevice device : roomDeviceList) {
                String deviceType = device.getDeviceType();
                // Drops gateway, sensor, smart-speaker and AM device types by comparing type
                // names; each remaining RoomDevice is copied into a LinkageDevice.
                if (!deviceType.equals(ModeUtils.EnumDeviceType.TUYA_ZIGBEE_GATEWAY.name()) &&
                        !deviceType.equals(ModeUtils.EnumDeviceType.SENSOR.name()) &&
                        !deviceType.equals(ModeUtils.EnumDeviceType.SMARTSPEAKERS.name()) &&
                        !deviceType.equals(ModeUtils.EnumDeviceType.AM.name())) {
                    linkageDevices.add(device.cloneLink());
                }
            }

            // Removes devices whose isE27 is true; i-- re-checks the same index because the next
            // element shifts into it, e.g. for [A(true), B(true), C] both A and B go and C stays.
            for (int i = 0; i < linkageDevices.size(); i++) {
                Log.e("==BaseActivity==", "是否外机：" + linkageDevices.get(i).isE27());
                if (linkageDevices.get(i).isE27()) {
                    linkageDevices.remove(i);
                    i--;
                }
            }


            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rvDevice.getLayoutParams();
            linearParams.height = ConvertUtils.dp2px(44f) * linkageDevices.size();
            rvDevice.setLayoutParams(linearParams);
            // setSelectDevice runs after the new data, so the preselection from deviceStr is
            // reapplied on each reload, including after a space change.
            mDeviceAdapter.setNewData(linkageDevices);
            if (selectDevice != null) {
                mDeviceAdapter.setSelectDevice(selectDevice);
            }
        }
    }


    @Click(R.id.lly_space)
    void changeArea() {
        // Ignores taps within 500 ms of the popup closing: closed at t, a tap at t+300 does
        // nothing, one at t+600 opens it; dismissTime starts at 0, so the first tap always opens.
        if (System.currentTimeMillis() - dismissTime > 500) {
            // Refreshes the popup with the home's spaces and the current id, anchors it under the
            // space row and turns the arrow up.
            mSpaceListPop.setSpaceInfoList(baseDeviceManager.getHomeSpaceInfos(), null, mSpaceID);
            mSpaceListPop.showAsDropDown(llySpace);
            ivArrow.setImageResource(R.drawable.icon_arrow_up_black);
        }
    }

    @Click(R.id.btn_next)
    void next() {

        // This local shadows the field: it holds the adapter's current ticks, not the incoming
        // deviceStr selection.
        List<LinkageDevice> selectDevice = mDeviceAdapter.getSelectDevice();
        List<ScenesBean> data = mScenesAdapter.getData();
        ActionInfo actionInfo = new ActionInfo();
        actionInfo.setData(data);
        actionInfo.setSelectDevice(selectDevice);
        actionInfo.setEnableNotify(enableNotify);

        String str = GsonUtils.toJson(actionInfo);
        Intent intent = new Intent();
        intent.putExtra(KEY_ACTION, str);
        // The caller gets the JSON under KEY_ACTION with RESULT_OK, and the screen closes.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
