/*
 * Dialog anchored to the bottom, where the user picks a target humidity on a wheel and the AC
 * devices that apply it, or chooses to turn the setting off. setDeviceList builds tempDeviceList
 * before the view exists. initUI then sizes the window, fills the wheel from humi_values, binds
 * tempDeviceList to a two-column grid where a tap flips a device's selected flag, and selects the
 * initial tab from optType. onClickOk collects the ids of selected devices and passes the tab, the
 * ids and the wheel index to the listener.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.fragment_sleep_humi)
public class HumiSleepDialogFragment extends DialogFragment {

    /**
     * Tab index: 0 is custom, 1 is close. It sets the initial tab and is what onClickOk reports.
     */
    @FragmentArg
    int optType;
    protected List<RoomDevice> deviceList;
    protected List<RoomDevice> tempDeviceList = new ArrayList<>();
    protected List<String> selectedIds;
    /**
     * One-based position on the humidity wheel, as a decimal string.
     */
    @FragmentArg
    String selectedItem;
    @ViewById(R.id.segmentTabLayout)
    SegmentTabLayout mTabLayout;
    @ViewById(R.id.rv_device)
    RecyclerView rvDevice;
    @ViewById(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @ViewById(R.id.layout_custom)
    View layoutCustom;
    @ViewById(R.id.layout_close)
    View layoutClose;
    @ViewById(R.id.wheelview)
    WheelView mWheelView;
    @FragmentArg
    boolean isCustomFlag;
    @StringArrayRes(R.array.humi_values)
    String[] humiValues;
    /**
     * These positions match the order of tabData.
     */
    private final int TAB_CUSTOM_POS = 0;
    private final int TAB_CLOSE_POS = 1;
    String[] tabData = new String[]{"自定义", "关闭"};
    DialogDeviceAdapter mAdapter;
    List<String> mOptionsItems;
    OnConfirmBtnClickListener mListener;

    public List<RoomDevice> getDeviceList() {
        return deviceList;
    }

    /**
     * Must run before initRv, which builds the adapter from whatever tempDeviceList holds at that
     * moment; a later call swaps in a new list that the adapter does not show. deviceList must not
     * be null. Only AC devices are kept. A null or empty selectedIds marks every kept device as
     * selected; otherwise only devices whose id is listed are selected.
     */
    public void setDeviceList(List<RoomDevice> deviceList, List<String> selectedIds) {
        this.deviceList = deviceList;
        this.selectedIds = selectedIds;
        tempDeviceList = new ArrayList<>();
        for (RoomDevice device : deviceList) {
            if (!isExeDevice(device)) {
                continue;
            }
            RoomDevice tempDevice = device.clone();
            if (this.selectedIds == null || this.selectedIds.isEmpty() || this.selectedIds.contains(tempDevice.getDeviceId())) {
                tempDevice.setSelected(true);
            } else {
                tempDevice.setSelected(false);
            }
            tempDeviceList.add(tempDevice);
        }
    }

    @AfterViews
    void initUI() {
        // initTab runs last, because selecting a tab toggles layoutCustom and layoutClose.
        initView();
        initWheelView();
        initRv();
        initTab();
    }

    private void initTab() {
        mTabLayout.setTabData(tabData);
        mTabLayout.setOnTabSelectListener(mTabSelectListener);
        mTabLayout.setCurrentTab(optType);
        // onTabSelect is called directly so that optType and the layout visibility follow the
        // initial tab.
        mTabSelectListener.onTabSelect(optType);
    }

    OnTabSelectListener mTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            optType = position;
            if (position == TAB_CUSTOM_POS) {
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

    private void initRv() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        List<String> temp = new ArrayList<>();
        temp.add("1");
        mAdapter = new DialogDeviceAdapter(tempDeviceList);
        rvDevice.setLayoutManager(manager);
        mAdapter.bindToRecyclerView(rvDevice);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the flag in the adapter's data, which is tempDeviceList, then redraws;
                // onClickOk later reads the flags from that list.
                boolean isChecked = !mAdapter.getData().get(position).isSelected();
                mAdapter.getData().get(position).setSelected(isChecked);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initWheelView() {
        mOptionsItems = new ArrayList<>();
        for (int i = 0; i < humiValues.length; i++) {
            // Percent signs are stripped for display; the order of humi_values sets each wheel
            // index.
            mOptionsItems.add(humiValues[i].replace("%", ""));
        }
        mWheelView.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));//设置显示数据
        mWheelView.setCyclic(false);//是否循环滚动
        mWheelView.setIsOptions(true);
        // Zero alpha, so the divider is invisible.
        mWheelView.setDividerColor(Color.parseColor("#00ffffff"));
        if (!TextUtils.isEmpty(selectedItem)) {
            // selectedItem is one-based, so "3" selects index 2; a non-numeric value throws
            // NumberFormatException.
            int index = Integer.parseInt(selectedItem);
            mWheelView.setCurrentItem(index - 1);
        }
    }

    void initView() {
        // getDialog() must be non-null here. The window is pinned to the bottom at full width and
        // content height, with no padding.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(R.color.white);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        tvDialogTitle.setText(getTitle());
    }

    @Click(R.id.tv_dialog_cancel)
    void onClickCancel() {
        dismiss();
    }

    @Click(R.id.tv_dialog_ok)
    void onClickOk() {
        selectedIds = new ArrayList<>();
        for (int i = 0; i < tempDeviceList.size(); i++) {
            if (tempDeviceList.get(i).isSelected()) {
                selectedIds.add(tempDeviceList.get(i).getDeviceId());
            }
        }

        // Devices are required only on the custom tab.
        if (optType == 0 && selectedIds.isEmpty()) {
            ToastUtils.showShort("请选择执行设备");
            return;
        }

        if (mListener != null) {
            // Passes the zero-based wheel index, not the humidity text, while selectedItem is read
            // as one-based.
            mListener.onClick(optType, selectedIds, mWheelView.getCurrentItem());
        }
        dismiss();
    }

    public void setConfirmListener(OnConfirmBtnClickListener listener) {
        mListener = listener;
    }

    private boolean isExeDevice(RoomDevice device) {
        // Only AC devices are offered here.
        return TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType());
    }

    public String getTitle() {
        return "湿度";
    }
}
