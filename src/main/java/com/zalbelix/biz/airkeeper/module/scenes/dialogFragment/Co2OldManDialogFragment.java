/*
 * CO2 variant of BaseSleepDialogFragment with two tabs: index 0 shows the custom panel with a
 * wheel of four fixed values, and index 1 shows the close panel. Only devices whose type equals
 * the name of ModeUtils.EnumDeviceType.HT are listed. On confirm it collects the ticked device ids
 * and, on the custom tab, requires at least one. It then passes the tab index, the ids and the
 * wheel value to the listener before dismissing.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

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

@EFragment(R.layout.fragment_oldman_co2)
public class Co2OldManDialogFragment extends BaseSleepDialogFragment {

    @ViewById(R.id.layout_custom)
    View layoutCustom;

    @ViewById(R.id.layout_close)
    View layoutClose;
    @ViewById(R.id.wheelview)
    WheelView mWheelView;

    /**
     * Wheel entries in display order; indices 0 to 3 map to "800" through "3000".
     */
    List<String> mOptionsItems;


    @Override
    void initWheelView() {
        mOptionsItems = new ArrayList<>();
        mOptionsItems.add("800");
        mOptionsItems.add("1000");
        mOptionsItems.add("2000");
        mOptionsItems.add("3000");
        mWheelView.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));
        mWheelView.setCyclic(false);
        mWheelView.setLineSpacingMultiplier(1.6f);
        //设置分割线的颜色
        mWheelView.setDividerColor(divideColor);
        mWheelView.setIsOptions(true);

        // Preselects by exact string match, so "2000" gives index 2. An empty, null or unknown
        // value keeps the wheel's default position.
        if(!TextUtils.isEmpty(selectedItem)){
            int index = mOptionsItems.indexOf(selectedItem);
            if(index > -1){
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
        // The field is replaced rather than appended to, so it holds only the ids ticked right
        // now, and later showDeviceByRunmode calls tick devices by this new list.
        selectedIds = new ArrayList<>();
        for(int i=0;i<tempDeviceList.size();i++){
            if(tempDeviceList.get(i).isSelected()){
                selectedIds.add(tempDeviceList.get(i).getDeviceId());
            }
        }

        // On the close tab (1) an empty selection is accepted. On the custom tab the dialog stays
        // open and shows a prompt.
        if(optType == 0 && selectedIds.isEmpty()){
            ToastUtils.showShort("请选择执行设备");
            return;
        }

        if(mListener != null){
            // Sends the text at the wheel position; position 1, for example, sends "1000".
            mListener.onClick(optType, selectedIds, mWheelView.getAdapter().getItem(mWheelView.getCurrentItem()));
        }

        dismiss();
    }

    @Override
    boolean isExeDevice(RoomDevice device) {
        // TextUtils.equals accepts a null device type, which simply fails the match.
        return TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), device.getDeviceType());
    }

    @Override
    OnTabSelectListener getTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Keeping optType in step with the tab lets onClickOk validate and report the tab
                // currently shown.
                optType = position;
                if(position == 0){
                    layoutCustom.setVisibility(View.VISIBLE);
                    layoutClose.setVisibility(View.GONE);
                }else{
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
        return "CO2";
    }
}
