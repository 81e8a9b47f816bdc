/*
 * Shows a device's indoor temperature and humidity and, when it has an air guard, its CO2 value
 * and grade. The device comes either from the deviceStr argument, parsed from JSON in inject
 * before any view exists, or from setDevice, which replaces it and redraws at once. The subclass
 * HtViewPager1Fragment_ binds the annotated views and then calls initUI.
 */
package com.zalbelix.biz.airkeeper.module.control.ht;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.GsonUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_ht_view_pager1)
public class HtViewPager1Fragment extends Fragment {

    @ViewById(R.id.tv_ht_fr_temp)
    TextView tvTemp;
    @ViewById(R.id.tv_ht_fr_hum)
    TextView tvHum;
    @ViewById(R.id.tv_ht_fr_co2)
    TextView tvCo2;
    @ViewById(R.id.tv_ht_fr_co2_grade)
    TextView tvCo2Grade;
    @ViewById(R.id.rl_co_container)
    ViewGroup rlCoContainer;

    //设备的JSON字符串
    @FragmentArg
    String deviceStr;

    RoomDevice device;

    @AfterViews
    public void initUI() {
        // With no device, for example when there was no JSON to parse, the views keep their layout
        // text.
        if (device == null) {
            return;
        }
        tvTemp.setText(device.getIndoorTemp()+"");
        tvHum.setText(device.getIndoorHumidity() + "");

        //看是否有新风机
        if (device.hasAirGuard()) {
            rlCoContainer.setVisibility(View.VISIBLE);
            tvCo2.setText(device.getCarbonDioxide() + "");
            // The grade is marked selected only while the device reports power on, so its look
            // follows power state, not the CO2 value.
            tvCo2Grade.setSelected(device.isPowOn());
            tvCo2Grade.setText(device.getCo2Grade());
        } else {
            // INVISIBLE rather than GONE keeps the container's space in the layout, so the other
            // values do not move.
            rlCoContainer.setVisibility(View.INVISIBLE);
        }
    }

    @AfterInject
    void inject() {
        // Called from init_ during onCreate; a device already given through setDevice is kept, and
        // the JSON argument is then ignored.
        if (device == null) {
            device = GsonUtils.fromJson(deviceStr,RoomDevice.class);
        }
    }


    public RoomDevice getDevice() {
        return device;
    }

    /**
     * Redraws at once, so the views have to be bound already, which happens in onViewChanged.
     */
    public void setDevice(RoomDevice device) {
        this.device = device;
        initUI();
    }
}
