/*
 * PM2.5 variant of the sleep dialog that fills BaseSleepDialogFragment's hooks: five wheel values,
 * custom and close tabs, HT devices as targets and the title. On confirm it reports the tab, the
 * selected device IDs, and both the wheel index and that index's item.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sleep_pm25)
public class Pm25SleepDialogFragment extends BaseSleepDialogFragment {
    @ViewById(R.id.wheelview)
    WheelView mWheelView;
    @ViewById(R.id.layout_custom)
    View layoutCustom;
    @ViewById(R.id.layout_close)
    View layoutClose;

    List<String> mOptionsItems;

    @Override
    void initWheelView() {
        mOptionsItems = new ArrayList<>();
        mOptionsItems.add("35");
        mOptionsItems.add("75");
        mOptionsItems.add("115");
        mOptionsItems.add("150");
        mOptionsItems.add("250");
        mWheelView.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));
        mWheelView.setCyclic(false);
        mWheelView.setLineSpacingMultiplier(1.6f);
        // Alpha is zero, so the divider lines are fully transparent.
        mWheelView.setDividerColor(Color.parseColor("#00ffffff"));
        mWheelView.setIsOptions(true);
        //设置默认选中项目
        if (!TextUtils.isEmpty(selectedItem)) {
            int index = mOptionsItems.indexOf(selectedItem);
            if (index > -1) {
                mWheelView.setCurrentItem(index);
            }
        }
    }

    @Override
    String[] getTabData() {
        return new String[]{"自定义", "关闭"};
    }

    @Override
    void onClickOk() {
        selectedIds = new ArrayList<>();
        for (int i = 0; i < tempDeviceList.size(); i++) {
            if (tempDeviceList.get(i).isSelected()) {
                selectedIds.add(tempDeviceList.get(i).getDeviceId());
            }
        }
        // Position 0 is the custom tab, which needs at least one device; the toast keeps the
        // dialog open.
        if (optType == 0 && selectedIds.isEmpty()) {
            ToastUtils.showShort("请选择执行设备");
            return;
        }
        if (mListener != null) {
            // The extras are the wheel index followed by its item, e.g. index 2 sends 2 and "115".
            mListener.onClick(optType, selectedIds,
                    mWheelView.getCurrentItem(),
                    mWheelView.getAdapter().getItem(mWheelView.getCurrentItem()));
        }
        dismiss();
    }

    @Override
    boolean isExeDevice(RoomDevice roomDevice) {
        if (TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), roomDevice.getDeviceType()))
            return true;
        return false;
    }

    @Override
    OnTabSelectListener getTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                optType = position;
                if (position == 0) {
                    layoutCustom.setVisibility(View.VISIBLE);
                    layoutClose.setVisibility(View.GONE);
                } else {
                    layoutCustom.setVisibility(View.GONE);
                    layoutClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        };
    }

    @Override
    String getTitle() {
        return "PM2.5";
    }
}
