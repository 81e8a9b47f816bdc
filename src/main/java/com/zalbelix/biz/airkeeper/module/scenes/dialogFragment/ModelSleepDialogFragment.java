/*
 * Bottom-anchored dialog where the user picks the custom tab, with a wheel value and target
 * devices, or the close tab, and then confirms. setDeviceList prepares a filtered, pre-selected
 * list of HT devices before display. initUI styles the window, fills the wheel, binds that list to
 * a two-column grid and applies the starting tab from optType. onClickOk reads the selection flags
 * and passes tab, device IDs and wheel value to the registered OnConfirmBtnClickListener.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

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

@EFragment(R.layout.fragment_sleep_tvoc)
public class ModelSleepDialogFragment extends DialogFragment {
    /**
     * deviceList is what the caller passed; tempDeviceList holds the eligible entries the grid
     * toggles; selectedIds holds the chosen device IDs.
     */
    protected List<RoomDevice> deviceList;
    protected List<RoomDevice> tempDeviceList;
    protected List<String> selectedIds;

    @FragmentArg
    boolean isCustomFlag;
    @FragmentArg
    int optType;
    @FragmentArg
    String selectedItem;
    @ViewById(R.id.segmentTabLayout)
    SegmentTabLayout mTabLayout;
    @ViewById(R.id.wheelview)
    WheelView mWheelView;
    @ViewById(R.id.rv_device)
    RecyclerView rvDevice;
    @ViewById(R.id.layout_custom)
    View layoutCustom;
    @ViewById(R.id.layout_close)
    View layoutClose;
    List<String> mOptionsItems;
    /**
     * Tab indexes matching the order of tabData.
     */
    private final int TAB_CUSTOM_POS = 0, TAB_CLOSE_POS = 1;
    String[] tabData = new String[]{"自定义", "关闭"};
    DialogDeviceAdapter mAdapter;

    public List<RoomDevice> getDeviceList() {
        return deviceList;
    }

    /**
     * Needs a non-null list and must run before the view is set up, since initRv binds the adapter
     * to whatever tempDeviceList holds then. If selectedIds is null or empty every kept device
     * starts selected, otherwise only listed ones, e.g. ids ["a"] over HT a, HT b and a non-HT c
     * gives [a selected, b not].
     */
    public void setDeviceList(List<RoomDevice> deviceList, List<String> selectedIds) {
        this.deviceList = deviceList;
        this.selectedIds = selectedIds;
        tempDeviceList = new ArrayList<>();
        for (RoomDevice roomDevice : deviceList) {
            if (isExeDevice(roomDevice)) {
                // Selection flags are set on the object returned by clone(), and that object is
                // what goes into the grid.
                RoomDevice tempRoomDevice = roomDevice.clone();
                if (this.selectedIds == null || this.selectedIds.isEmpty() || this.selectedIds.contains(tempRoomDevice.getDeviceId())) {
                    tempRoomDevice.setSelected(true);
                } else {
                    tempRoomDevice.setSelected(false);
                }

                tempDeviceList.add(tempRoomDevice);
            }
        }
    }

    /**
     * initTab runs last because its listener sets optType and switches layoutCustom and
     * layoutClose, which must already be bound.
     */
    @AfterViews
    void initUI() {
        initView();
        //初始化WheelView
        initWheelView();
        //初始化RecyclerView
        initRv();
        initTab();
    }


    private void initTab() {
        mTabLayout.setTabData(tabData);
        mTabLayout.setOnTabSelectListener(mTabSelectListener);
        // The listener is called directly so optType and the visible layout match the starting
        // tab; any value other than 0 shows the close layout.
        mTabLayout.setCurrentTab(optType);
        mTabSelectListener.onTabSelect(optType);
    }

    private void initRv() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        List<String> xxx = new ArrayList<>();
        xxx.add("1");
        // Covers setDeviceList never being called, which leaves an empty grid.
        if (tempDeviceList == null) {
            tempDeviceList = new ArrayList<>();
        }
        mAdapter = new DialogDeviceAdapter(tempDeviceList);
        rvDevice.setLayoutManager(manager);
        mAdapter.bindToRecyclerView(rvDevice);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a device flips its selection flag and redraws the whole grid.
                final boolean selected = !mAdapter.getData().get(position).isSelected();
                mAdapter.getData().get(position).setSelected(selected);
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    private void initWheelView() {
        mOptionsItems = new ArrayList<>();
        mOptionsItems.add("0.3");
        mOptionsItems.add("3");
        mOptionsItems.add("1");
        mOptionsItems.add("10");
        mWheelView.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));
        mWheelView.setCyclic(false);
        mWheelView.setIsOptions(true);
        //设置默认选中项目
        if (!TextUtils.isEmpty(selectedItem) && mOptionsItems.contains(selectedItem)) {
            int index = mOptionsItems.indexOf(selectedItem);
            mWheelView.setCurrentItem(index);
        }
    }

    void initView() {
        // Needs the dialog already created; the window is pinned to the bottom at full width and
        // content height on a white background.
        Window window = getDialog().getWindow();
        //去除padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(R.color.white);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Click(R.id.tv_dialog_cancel)
    void onClickCancel() {
        dismiss();
    }

    @Click(R.id.tv_dialog_ok)
    void onClickOk() {
        // Rebuilt from the current flags on every confirm; cancel leaves the previous selectedIds
        // as they were.
        selectedIds = new ArrayList<>();
        for (int i = 0; i < tempDeviceList.size(); i++) {
            if (tempDeviceList.get(i).isSelected()) {
                selectedIds.add(tempDeviceList.get(i).getDeviceId());
            }
        }
        // The custom tab requires at least one device, and the toast keeps the dialog open; the
        // close tab may confirm with an empty list.
        if (optType == TAB_CUSTOM_POS && selectedIds.isEmpty()) {
            ToastUtils.showShort("请选择执行设备");
            return;
        }
        // The wheel value is remembered in selectedItem and passed as the single extra argument,
        // e.g. index 1 gives "3".
        String item = mOptionsItems.get(mWheelView.getCurrentItem());
        selectedItem = item;
        // Without a listener the dialog still closes, only with no callback.
        if (mListener != null) {
            mListener.onClick(optType, selectedIds, item);
        }
        dismiss();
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
    OnConfirmBtnClickListener mListener;

    public void setConfirmListener(OnConfirmBtnClickListener listener) {
        this.mListener = listener;
    }

    private boolean isExeDevice(RoomDevice roomDevice) {
        // Only devices whose type equals the HT enum name count as targets.
        if (TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), roomDevice.getDeviceType()))
            return true;
        return false;
    }
}
