/*
 * Shows every space with its devices for picking, and returns the chosen devices plus a space type
 * to the caller. Devices already chosen arrive as JSON in selectListStr; intentValue parses them
 * and they are passed to AddAllDeviceAdapter, which tracks the selection. Saving drops repeated
 * device ids, records which kinds of space the picks came from as a bit mask, maps that mask to 1,
 * 2 or 3, and finishes with RESULT_OK. The scan button requests camera permission and opens the QR
 * scanner with request code 2.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureActivity;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureActivity_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import logger.Logger;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_device_with_others)
public class AddDeviceWithOthersActivity extends BaseActivity {
    public static final String SELECT_DEVICE = "selectDevices";
    public static final String SPACE_TYPE = "spaceType";
    @ViewById(R.id.rv_scene_space)
    RecyclerView rvSceneSpace;
    @ViewById(R.id.btn_device_exe)
    Button btnDevice;
    @ViewById(R.id.lly_empty)
    LinearLayout llyEmpty;
    /**
     * JSON of the devices already chosen by the caller, parsed once in intentValue.
     */
    @Extra
    String selectListStr;
    private List<SpaceInfo> spaceInfoList = new ArrayList<>();

    AddAllDeviceAdapter mAdapter;
    private List<RoomDevice> mSelectList;
    private Gson gson;
    private int mSpaceType = 1;           //1家庭空间 2公司空间 3 家庭和公司空间

    @Override
    public String title() {
        return "添加设备";
    }

    @Override
    public void initUI() {
        llyEmpty.setVisibility(View.GONE);
        btnDevice.setVisibility(View.VISIBLE);

        initRecycler();

        tvRight.setVisibility(View.GONE);

    }

    /**
     * Runs after the extras are injected and before initUI, so mSelectList is ready when the
     * adapter is built.
     */
    @AfterInject
    void intentValue(){
        gson = new Gson();
        mSelectList = gson.fromJson(selectListStr,new TypeToken<List<RoomDevice>>(){}.getType());
    }


    private void initRecycler() {
        // When no space comes back, the list is hidden, the empty layout is shown and no adapter
        // is created. mAdapter then stays null, which saveDevice checks for.
        spaceInfoList = CustomScenesHelper.getAllSpaceInfoWithDeviceList(baseDeviceManager.getSpaceList());
        if (spaceInfoList == null || spaceInfoList.isEmpty()) {
            rvSceneSpace.setVisibility(View.GONE);
            llyEmpty.setVisibility(View.VISIBLE);
            return;
        }
        rvSceneSpace.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AddAllDeviceAdapter(spaceInfoList);
        mAdapter.bindToRecyclerView(rvSceneSpace);
        mAdapter.setEmptyView(R.layout.layout_device_empty);
        mAdapter.setSelectList(mSelectList);
        // A blank footer view adds 104 dp of space after the last row.
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(104)));
        mAdapter.addFooterView(view);
    }


    /**
     * Camera permissions are requested first. Only when they are granted does the scanner open
     * with request code 2; otherwise a warning is shown.
     */
    @Click(R.id.btn_device_exe)
    void addDevice() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(CaptureActivity.cameraPermissions).subscribe(granted -> {
            if (granted) {
                CaptureActivity_.intent(AddDeviceWithOthersActivity.this).startForResult(2);
            } else {
                showWarnMsg(R.string.string_permission_deny_msg);
            }
        });

    }


    @Click(R.id.btn_save)
    void saveDevice() {
        List<RoomDevice> finalSelectDevices = new ArrayList<>();
        // With no adapter, which means there were no spaces, the selection is an empty list.
        List<RoomDevice> selectDevice = mAdapter != null ? mAdapter.getSelectList() : new ArrayList<RoomDevice>();

        /**
         * 判断是否含有重复的设备添加(保证记录的设备信息都是独立的)
         */
        List<String> deviceIdList = new ArrayList<>();
        //根据当前选择的设备进行空间类型的添加
        int i = 0;
        // Each pick ORs in bit 1 when its space type is "1" and bit 16 otherwise, which includes a
        // null type. The bit is set before the duplicate check, so a repeated device still counts
        // toward the mask. Only the first device with a given id is kept.
        for (RoomDevice roomDevice : selectDevice) {

            if(TextUtils.equals(roomDevice.getSpaceType(),"1")){
                //家庭空间
                i  = i|1;
            }else {
                //企业空间
                i = i|16;
            }
            if (deviceIdList.contains(roomDevice.getDeviceId())) {
                continue;
            }
            deviceIdList.add(roomDevice.getDeviceId());
            finalSelectDevices.add(roomDevice);
        }
        // Maps the mask: 1 means home only, 16 means other spaces only and 17 means both. With no
        // picks, i stays 0 and mSpaceType keeps its current value, which starts at 1.
        if(i == 1){
            mSpaceType = 1;
        }else if(i == 16){
            mSpaceType = 2;
        }else if(i == 17){
            mSpaceType = 3;
        }

        // Sends the de-duplicated devices as a JSON string, together with the space type, under
        // the same keys AddDeviceActivity uses.
        this.setResult(RESULT_OK, new Intent().putExtra(SELECT_DEVICE, gson.toJson(finalSelectDevices)).putExtra(SPACE_TYPE, mSpaceType));
        Logger.i(gson.toJson(finalSelectDevices));
        finish();
    }

    public static void main(String[] args) {
        int i = 1;
        i = i | 16;
        System.out.println("i=" +i);
    }
}
