/*
 * Shows a device's formaldehyde and PM values, each with a grade text. The device is parsed from
 * the deviceStr JSON argument in inject, before the views exist, or replaced through setDevice,
 * which redraws immediately. The subclass HtViewPager2Fragment_ binds the four views and then
 * calls initUI.
 */
package com.zalbelix.biz.airkeeper.module.control.ht;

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

@EFragment(R.layout.fragment_ht_view_pager2)
public class HtViewPager2Fragment extends Fragment {

    @ViewById(R.id.tv_ht_fr_jq)
    TextView tvJq;

    @ViewById(R.id.tv_ht_fr_pm)
    TextView tvPm;

    @ViewById(R.id.tv_ht_fr_jqgrade)
    TextView tvJqgrade;

    @ViewById(R.id.tv_ht_fr_pmgrade)
    TextView tvPmgrade;

    //设备的JSON字符串
    @FragmentArg
    String deviceStr;

    RoomDevice device;

    @AfterViews
    public void initUI() {
        // Without a device all four views keep their layout text.
        if (device == null) {
            return;
        }
        tvJq.setText(device.getFormaldehyde() + "");
        tvPm.setText(device.getPmValue() + "");
        // Both grades are marked selected only while the device reports power on, so their state
        // follows power rather than the measured values.
        tvJqgrade.setSelected(device.isPowOn());
        tvJqgrade.setText(device.getJqGrade());
        tvPmgrade.setSelected(device.isPowOn());
        tvPmgrade.setText(device.getPmGrade());
    }

    @AfterInject
    void inject() {
        // Only fills a missing device, so one set earlier through setDevice wins over the
        // argument.
        if (device == null) {
            device = GsonUtils.fromJson(deviceStr,RoomDevice.class);
        }
    }

    public RoomDevice getDevice() {
        return device;
    }

    public void setDevice(RoomDevice device) {
        // The views have to be bound already, which onViewChanged does once the view exists.
        this.device = device;
        initUI();
    }
}
