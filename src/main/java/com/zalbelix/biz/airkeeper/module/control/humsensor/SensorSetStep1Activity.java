/*
 * First screen of the report-interval flow: it shows the device's current interval and moves on to
 * SensorSetStep2Activity with the same deviceId, keeping this screen in the back stack. Its header
 * is made transparent with white text and no right-side controls.
 */
package com.zalbelix.biz.airkeeper.module.control.humsensor;

import android.view.View;
import android.widget.TextView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sensor_set_step1)
public class SensorSetStep1Activity extends BaseActivity {

    @Extra
    String deviceId;

    @ViewById(R.id.tv_duration_desc)
    TextView tvDurationDesc;

    RoomDevice curDevice;
    int reportHz = 0;

    @Override
    public void initUI() {
        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up on every resume, not once, so coming back from the second screen reads the
        // device and its interval again from the device manager.
        curDevice = baseDeviceManager.getDeviceById(deviceId);
        if (curDevice != null) {
            // An unknown deviceId leaves the text as the layout defines it.
            tvDurationDesc.setText("当前" + CommonUtils.getDurationStr(curDevice.getReportHz()));
        }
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
        // deviceId is forwarded unchanged; this screen is not finished.
        SensorSetStep2Activity_.intent(this).deviceId(deviceId).start();

    }

    @Override
    public String title() {
        return "数据更新设置";
    }
}
