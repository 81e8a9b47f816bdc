/*
 * Lets the user pick a device as the subject of a linkage condition. The device list comes from
 * the space chosen in a SpaceListPop dropdown, starting with the first space of type "1", and is
 * filtered before display. Tapping a device starts SetDeviceConditionActivity_ for result 153,
 * passing the incoming condition JSON, device name and ID. An OK result is handed back to this
 * activity's caller unchanged, and the activity finishes.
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

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.adapter.AreaDeviceAdapter;
import com.zalbelix.biz.airkeeper.pojo.ConditionInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.widget.SpaceListPop;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_linkage_condition)
public class AddConditionActivity extends BaseActivity {

    @Extra
    String conditionStr;

    @ViewById(R.id.iv_arrow)
    ImageView ivArrow;
    @ViewById(R.id.lly_area)
    LinearLayout llyArea;
    @ViewById(R.id.rv_device_list)
    RecyclerView rvDeviceList;
    @ViewById(R.id.tv_space)
    TextView tvSpace;


    private AreaDeviceAdapter mAdapter;
    private SpaceListPop mSpaceListPop;

    private String mSpaceID;

    private List<ConditionInfo> conditionList;

    @AfterExtras
    void initCondition() {
        // Parses the incoming JSON list of conditions once the extras are injected.
        conditionList = GsonUtils.fromJson(conditionStr, new TypeToken<List<ConditionInfo>>() {
        }.getType());
    }

    @Override
    public String title() {
        // Hides the header's right-hand text as a side effect while supplying the title.
        tvRight.setVisibility(View.GONE);
        return getString(R.string.create_add_condition);
    }

    @Override
    public void initUI() {
        initRecycler();
        initPop();
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvDeviceList.setLayoutManager(layoutManager);
        mAdapter = new AreaDeviceAdapter();
        mAdapter.bindToRecyclerView(rvDeviceList);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            RoomDevice roomDevice = mAdapter.getData().get(position);
            View tvContent = mAdapter.getViewByPosition(position, R.id.tv_content);
            // Rows whose tv_content view is showing ignore taps and start no activity.
            if (tvContent.getVisibility() == View.VISIBLE) {
                return;
            }
            // The received conditionStr is passed on unchanged, along with the tapped device's
            // name and ID.
            SetDeviceConditionActivity_.intent(AddConditionActivity.this)
                    .conditionStr(conditionStr)
                    .deviceName(roomDevice.getDeviceName())
                    .deviceId(roomDevice.getDeviceId()).startForResult(153);
        });
        SpaceInfo spaceInfoByType = baseDeviceManager.getFirstSpaceInfoByType("1");
        // Without any space of type "1", mSpaceID stays null and showData leaves the list empty.
        if (spaceInfoByType != null) {
            mSpaceID = spaceInfoByType.getSpaceId();
        }
        showData();
    }


    private void initPop() {
        mSpaceListPop = new SpaceListPop(this);
        // Spaces of type "2" are not offered in the dropdown.
        mSpaceListPop.hideSpaceByType("2");
        mSpaceListPop.setSpaceCheckListener(spaceId -> {
            mSpaceListPop.dismiss();
            mSpaceID = spaceId;
            showData();
        });
        mSpaceListPop.setOnDismissListener(() -> {
            // The dismissal time feeds the 500 ms check in changeArea.
            dismissTime = System.currentTimeMillis();
            ivArrow.setImageResource(R.drawable.icon_arrow_down_black);
        });
    }

    private void showData() {
        // Null means no space has been chosen, and the list is left as it is.
        if (mSpaceID != null) {
            List<RoomDevice> roomDeviceList = baseDeviceManager.getAllRoomDevice(mSpaceID);
            SpaceInfo spaceInfoById = baseDeviceManager.getSpaceInfoById(mSpaceID);
            tvSpace.setText(spaceInfoById.getSpaceName());
            List<RoomDevice> data = new ArrayList<>();
            for (RoomDevice roomDevice : roomDeviceList) {
                //Linkage不支持涂鸦Zigbee网关
                if (!roomDevice.getDeviceType().equals(ModeUtils.EnumDeviceType.TUYA_ZIGBEE_GATEWAY.name())) {
                    // Devices whose type matches the smart speaker name are dropped too.
                    if (!roomDevice.getDeviceType().equals(ModeUtils.EnumDeviceType.SMARTSPEAKERS.name())) {
                        data.add(roomDevice);
                    }
                }
            }

            // After remove(i), the next device shifts into index i, so i-- makes the loop test it.
            // For [A(E27), B(E27), C], the loop removes A, rechecks index 0 and removes B, then
            // keeps C.
            for (int i = 0; i < data.size(); i++) {
                Log.e("==BaseActivity==", "是否外机：" + data.get(i).isE27());
                if(data.get(i).isE27()){
                    data.remove(i);
                    i--;
                }
            }
            // Replaces the adapter's whole data set, so switching space discards the previous
            // space's rows.
            mAdapter.setNewData(data);
        }
    }


    @OnActivityResult(153)
    void onCloseSet(int resultCode, Intent data) {
        // A cancelled result keeps this screen open so another device can be chosen.
        if (resultCode == RESULT_OK) {
            String condition = data.getStringExtra("CONDITION");
            ConditionInfo info = GsonUtils.fromJson(condition, ConditionInfo.class);
            // The child's result Intent, carrying the CONDITION extra, is forwarded as this
            // activity's own result.
            setResult(RESULT_OK, data);
            finish();
        }


    }

    /**
     * Starts at 0, so the first tap always opens the popup.
     */
    private long dismissTime;

    @Click(R.id.lly_area)
    void changeArea() {
        // Taps within 500 ms of the popup closing are ignored, so the touch that closed it does
        // not reopen it. A tap 300 ms after dismissal does nothing; one at 600 ms opens the popup.
        if (System.currentTimeMillis() - dismissTime > 500) {
            // The space list is fetched again from baseDeviceManager each time the dropdown opens,
            // along with the current space ID.
            mSpaceListPop.setSpaceInfoList(baseDeviceManager.getHomeSpaceInfos(), null, mSpaceID);
            mSpaceListPop.showAsDropDown(llyArea);
            ivArrow.setImageResource(R.drawable.icon_arrow_up_black);
        }
    }
}
