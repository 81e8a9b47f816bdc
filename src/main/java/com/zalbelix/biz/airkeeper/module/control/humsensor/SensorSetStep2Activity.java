/*
 * Second screen of the flow: it lists interval options from the sensor_set.json asset, marks the
 * device's current one, and on Next sends the chosen interval to the device through VrvOperation
 * when the device is online. curDevice is the device record and mRoomDevice a clone carrying the
 * pending value, so curDevice takes the new interval only after the send succeeds. Incoming
 * messages for the same device refresh the online label.
 */
package com.zalbelix.biz.airkeeper.module.control.humsensor;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ResourceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.VrvOperation;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.SensorSetInfo;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sensor_set_step2)
public class SensorSetStep2Activity extends BaseActivity implements SensorSetContract.IView {

    @Bean
    VrvOperation op;

    @Extra
    String deviceId;

    @ViewById(R.id.rv_sensor_set)
    RecyclerView rvSensorSet;

    @ViewById(R.id.tv_duration_desc)
    TextView tvDurationDesc;

    @ViewById(R.id.tv_online_status)
    TextView tvOnlineStatus;


    RoomDevice curDevice;
    /**
     * Only its reportHz is changed before sending, so a failed send leaves curDevice as it was.
     */
    RoomDevice mRoomDevice;
    SensorSetContract.IPresenter mPresenter;
    SensorSetAdapter mAdapter;
    List<SensorSetInfo> sensorSetItemList = new ArrayList<>();
    /**
     * Chosen interval: starts as the device's value and follows list taps.
     */
    String reportHz;


    @Override
    public void initUI() {
        // With an unknown id curDevice stays null, nothing is preselected unless an option's
        // duration is also null, and onClickNext returns at once.
        curDevice = baseDeviceManager.getDeviceById(deviceId);
        if (curDevice != null) {
            mRoomDevice = curDevice.clone();
            reportHz = curDevice.getReportHz();
            tvDurationDesc.setText("当前" + CommonUtils.getDurationStr(reportHz));
            // Called only inside this check because initDevice reads curDevice without one.
            initDevice();
        }
        initTitle();
        initRecyclerView();
        mPresenter = new SensorSetPresenter(this);
    }

    /**
     * The subclass posts this to the main thread, so onMessageIn can call it from any thread.
     */
    @UiThread
    public void initDevice() {
        if (curDevice.isOnline()) {
            tvOnlineStatus.setText(R.string.setting_online);
            tvOnlineStatus.setSelected(false);
        } else {
            tvOnlineStatus.setText(R.string.setting_offline);
            // Selected marks the offline case, so a state selector on this view styles offline.
            tvOnlineStatus.setSelected(true);
        }
    }

    private void initRecyclerView() {
        // Options come from a bundled JSON array parsed into SensorSetInfo objects.
        String json = ResourceUtils.readAssets2String("sensor_set.json");
        sensorSetItemList = new Gson().fromJson(json, new TypeToken<List<SensorSetInfo>>() {
        }.getType());

        for (SensorSetInfo info : sensorSetItemList) {
            // Only the first option whose duration equals reportHz is marked; if none matches,
            // nothing starts selected.
            if (TextUtils.equals(reportHz, info.getDuration())) {
                info.setSelected(true);
                break;
            }
        }

        rvSensorSet.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SensorSetAdapter(sensorSetItemList);
        mAdapter.bindToRecyclerView(rvSensorSet);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: every row's flag is rewritten so only the tapped one is set, and
                // reportHz takes its duration. Tapping position 2 of four clears 0, 1 and 3 and
                // sets 2.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    mAdapter.getData().get(i).setSelected(position == i);
                    if (position == i) {
                        reportHz = mAdapter.getData().get(i).getDuration();
                    }
                }
                // The whole list is redrawn since the old and new rows both change.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initTitle() {
        StatusBarUtil.setStatusBarTransparent(this);

        tvRight.setVisibility(View.GONE);
        ivBack.setImageResource(R.drawable.btn_back_white);
        ivRight.setVisibility(View.GONE);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        layoutHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
        layoutHeader.setElevation(0);
    }


    @Click(R.id.btn_next)
    void onClickNext() {
        if (curDevice == null) {
            return;
        }
        if (curDevice.isOnline()) {
            // The clone carries the new value; curDevice waits for success.
            mRoomDevice.setReportHz(reportHz);
            op.sendCommondDelay(mRoomDevice, new EsdkCallback() {
                @Override
                public void success() {
                    updateReportHzSuccess();
                }

                @Override
                public void fail(ESDKError error) {
                    showWarnMsg("修改失败，请重试");
                }
            });
        }else{
            // Offline: nothing is sent and a one-button dialog explains why.
            new DialogUtils.Builder(this).setMessage("设备未在线或信号不佳，请等待10s后操作；若本次操作已超过2分钟，请再次重启设备")
                    .setConfirmButton("确定",null).createDialogWithOneBtn().show();
        }
    }


    @Override
    public void updateReportHzSuccess() {
        showWarnMsg("修改成功");
        curDevice.setReportHz(reportHz);
        finish();
    }


    @Override
    public void onMessageIn(RoomDevice roomDevice) {
        super.onMessageIn(roomDevice);
        // The incoming object replaces curDevice so the label follows the latest state;
        // mRoomDevice is not refreshed.
        if (curDevice != null && curDevice.equals(roomDevice)) {
            curDevice = roomDevice;
            initDevice();
        }
    }

    @Override
    public String title() {
        return "数据更新设置";
    }
}
