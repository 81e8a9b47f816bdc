/*
 * Bottom-anchored dialog with two tabs: "custom", which picks one of four wheel values plus the HT
 * devices to run it, and "close". Before showing it, the caller passes the room's devices to
 * setDeviceList, which keeps HT devices with selection flags in tempDeviceList. After the views
 * are bound, initUI sets up the window, the wheel, the two-column device grid and the tabs. Tab
 * changes set optType and swap the visible panel. OK collects the selected device ids, requires at
 * least one on the custom tab, reports to mListener and dismisses.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.app.DialogFragment;
import android.graphics.Color;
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
public class TvocSleepDialogFragment extends DialogFragment {

    @ViewById(R.id.segmentTabLayout)
    SegmentTabLayout mTabLayout;
    /**
     * Also serves as the current tab index: 0 is custom and 1 is close. The tab listener
     * overwrites it.
     */
    @FragmentArg
    int optType;
    @ViewById(R.id.wheelview)
    WheelView mWheelView;
    /**
     * Built in initRv over tempDeviceList, so its rows are the same objects whose flags onClickOk
     * reads.
     */
    DialogDeviceAdapter mAdapter;
    @ViewById(R.id.rv_device)
    RecyclerView rvDevice;
    /**
     * 设备列表
     */
    protected List<RoomDevice> deviceList;
    /**
     * 设备列表
     */
    protected List<RoomDevice> tempDeviceList = new ArrayList<>();
    /**
     * 选中设备id信息
     */
    protected List<String> selectedIds;
    /**
     * Wheel labels. A list index equals the wheel position, and OK reports both the position and
     * the label.
     */
    List<String> mOptionsItems;
    /**
     * 自定义tab影藏与显示
     */
    @ViewById(R.id.layout_custom)
    View layoutCustom;
    /**
     * 关闭tab影藏与显示
     */
    @ViewById(R.id.layout_close)
    View layoutClose;
    @FragmentArg
    String selectedItem;
    @FragmentArg
    boolean isCustomFlag;

    /**
     * Must match the order of tabData: index 0 is "custom" and index 1 is "close".
     */
    private final int TAB_CUSTOM_POS = 0;
    private final int TAB_CLOSE_POS = 1;
    String[] tabData = {"自定义", "关闭"};
    /**
     * Any position other than TAB_CUSTOM_POS shows the close panel.
     */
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

    /**
     * 获取设备列表
     */
    public List<RoomDevice> getDeviceList() {
        return deviceList;
    }

    /**
     * list must be non-null, or the loop throws. Non-HT devices are dropped. A null or empty
     * selectedIds selects every HT device; otherwise only the listed ids are selected. For
     * example, ids ["a"] with HT a, HT b and other c gives [a selected, b unselected]. Call this
     * before initRv: a later call replaces tempDeviceList, and the bound adapter won't see it.
     */
    public void setDeviceList(List<RoomDevice> list, List<String> selectedIds) {
        this.deviceList = list;
        this.selectedIds = selectedIds;
        tempDeviceList = new ArrayList<RoomDevice>();
        for (RoomDevice item : list) {
            if (isExeDevice(item)) {
                RoomDevice aitem = item.clone();
                if (selectedIds == null || selectedIds.isEmpty() || selectedIds.contains(aitem.getDeviceId())) {
                    aitem.setSelected(true);
                } else {
                    aitem.setSelected(false);
                }
                tempDeviceList.add(aitem);
            }
        }
    }

    /**
     * initTab runs last because its listener call touches layoutCustom and layoutClose.
     */
    @AfterViews
    void initUI() {
        initView();
        initWheelView();
        initRv();
        initTab();
    }

    private void initTab() {
        mTabLayout.setTabData(tabData);
        mTabLayout.setOnTabSelectListener(mTabSelectListener);
        mTabLayout.setCurrentTab(optType);
        // Called directly so that the initial panel visibility matches optType.
        mTabSelectListener.onTabSelect(optType);
    }

    private void initRv() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        List<String> list = new ArrayList<String>();
        list.add("1");
        mAdapter = new DialogDeviceAdapter(tempDeviceList);
        rvDevice.setLayoutManager(layoutManager);
        mAdapter.bindToRecyclerView(rvDevice);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the tapped row's flag in place; onClickOk later reads these flags.
                boolean isSelected = !mAdapter.getData().get(position).isSelected();
                mAdapter.getData().get(position).setSelected(isSelected);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initWheelView() {
        mOptionsItems = new ArrayList<>();
        mOptionsItems.add("0.3");
        mOptionsItems.add("1");
        mOptionsItems.add("3");
        mOptionsItems.add("10");
        mWheelView.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        mWheelView.setCyclic(false);
        mWheelView.setIsOptions(true);
        mWheelView.setLineSpacingMultiplier(1.6f);
        // Alpha 00 makes the divider fully transparent.
        mWheelView.setDividerColor(Color.parseColor("#00ffffff"));

        // Only an exact label match preselects a value: "3" gives index 2, while "3.0" or an
        // unknown value leaves the wheel where it was.
        if (!TextUtils.isEmpty(selectedItem)) {
            int index = mOptionsItems.indexOf(selectedItem);
            if (index > -1) {
                mWheelView.setCurrentItem(index);
            }
        }
    }

    void initView() {
        // getDialog() is non-null here because initUI runs only once the dialog's views exist.
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(R.color.white);
        //获得窗口属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;//底部显示
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度
        window.setAttributes(lp);
    }

    @Click(R.id.tv_dialog_cancel)
    void onClickCancel() {
        dismiss();
    }


    @Click(R.id.tv_dialog_ok)
    void onClickOk() {
        // Rebuilt from the current flags on every tap, replacing the list given to setDeviceList.
        selectedIds = new ArrayList<String>(); //为选中设备id
        for (int i = 0; i < tempDeviceList.size(); i++) {
            if (tempDeviceList.get(i).isSelected()) {
                selectedIds.add(tempDeviceList.get(i).getDeviceId());
            }
        }

        // On the custom tab an empty selection shows a toast and keeps the dialog open. The close
        // tab may report an empty list.
        if (optType == TAB_CUSTOM_POS && selectedIds.isEmpty()) { //选择自定义，设备列表不能为空
            ToastUtils.showShort("请选择执行设备");
            return;
        } else {
            if (mListener != null) {
                // For example, custom tab, device "a" ticked and wheel at index 1 gives onClick(0,
                // ["a"], 1, "1"). With no listener the dialog still dismisses.
                mListener.onClick(optType, selectedIds, mWheelView.getCurrentItem(),
                        mWheelView.getAdapter().getItem(mWheelView.getCurrentItem()));
            }
            dismiss();
        }
    }

    OnConfirmBtnClickListener mListener;


    public void setConfirmListener(OnConfirmBtnClickListener mListener) {
        this.mListener = mListener;
    }


    //是否为执行设备(HT类型)
    public static boolean isExeDevice(RoomDevice item) {
        // TextUtils.equals tolerates null, so a device with a null type counts as non-HT.
        if (TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), item.getDeviceType())) {
            return true;
        } else {
            return false;
        }
    }


}
