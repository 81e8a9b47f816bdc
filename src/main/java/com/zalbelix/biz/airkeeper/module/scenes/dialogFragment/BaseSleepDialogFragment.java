/*
 * Base for bottom-anchored dialogs in which the user ticks the devices that should act and picks a
 * setting on tabs and a wheel. A caller passes all room devices and the previously chosen ids to
 * setDeviceList, which keeps clones of the devices the subclass accepts. This must happen before
 * the views are bound, because initRv gives the adapter whatever list tempDeviceList holds at that
 * moment. Once views exist, initUI lays out the window, the two-column device grid, the subclass
 * wheel and the tabs. Item taps flip the selected flag on the adapter's copies, and subclasses
 * read those flags in onClickOk and report through mListener.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.module.scenes.oldman.OldmanDeviceHelper;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class BaseSleepDialogFragment extends DialogFragment {

    /**
     * Index of the tab to open on. Subclass tab listeners overwrite it as the user switches tabs,
     * and initTab raises a negative value to 0.
     */
    @FragmentArg
    int optType;

    /**
     * Wheel value to preselect, matched against the subclass's option strings.
     */
    @FragmentArg
    String selectedItem;

    @ViewById(R.id.segmentTabLayout)
    SegmentTabLayout mTabLayout;
    @ViewById(R.id.rv_device)
    RecyclerView rvDevice;

    @ViewById(R.id.tv_dialog_title)
    TextView tvDialogTitle;

    /**
     * Returns the list exactly as it was passed in, not the filtered copies shown in the grid.
     */
    public List<RoomDevice> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<RoomDevice> deviceList, List<String> selectedIds) {
        this.deviceList = deviceList;
        this.selectedIds = selectedIds;
        tempDeviceList = new ArrayList<>();
        // Each accepted device is cloned, so the selected flag is set on the copy rather than on
        // the object in deviceList. A null or empty selectedIds ticks every device; otherwise only
        // listed ids are ticked. For example, ids ["a"] over devices a and b ticks a and leaves b
        // off.
        for(RoomDevice device  : deviceList){
            if(isExeDevice(device)){
                RoomDevice roomDevice = device.clone();
                if(this.selectedIds == null || this.selectedIds.isEmpty() || this.selectedIds.contains(roomDevice.getDeviceId())){
                    roomDevice.setSelected(true);
                }else{
                    roomDevice.setSelected(false);
                }
                tempDeviceList.add(roomDevice);
            }
        }
    }

    /**
     * Alpha 00 makes this colour fully transparent, so wheel dividers drawn with it are invisible.
     */
    protected int divideColor = Color.parseColor("#00ffffff");
    protected List<RoomDevice> deviceList;
    protected List<String> selectedIds;
    protected List<RoomDevice> tempDeviceList = new ArrayList<>(); //存放显示具有执行功能的设备
    protected DialogDeviceAdapter dialogDeviceAdapter;

    /**
     * Set through setConfirmListener; it receives the result when a subclass handles the OK
     * button.
     */
    OnConfirmBtnClickListener mListener;

    @AfterViews
    void initUI(){
        // The tabs are set up last, and initTab fires the tab listener once by hand, so a subclass
        // listener runs only after the grid and wheel are in place.
        initView();
        initRv();
        initWheelView();
        initTab();
    }

    private void initTab() {
        mTabLayout.setTabData(getTabData());
        mTabLayout.setOnTabSelectListener(getTabSelectListener());

        // A negative argument is raised to 0 so setCurrentTab gets a valid index. The listener is
        // then called directly so the visible panels match the starting tab without a user tap.
        optType = Math.max(optType, 0);
        mTabLayout.setCurrentTab(optType);
        getTabSelectListener().onTabSelect(optType);
    }

    abstract String[] getTabData();

    abstract OnTabSelectListener getTabSelectListener();

    abstract boolean isExeDevice(RoomDevice device);

    private void initRv() {
        // Two devices per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        // The adapter starts on tempDeviceList as filled by setDeviceList; an empty list gives an
        // empty grid.
        dialogDeviceAdapter = new DialogDeviceAdapter(tempDeviceList);
        rvDevice.setLayoutManager(manager);
        dialogDeviceAdapter.bindToRecyclerView(rvDevice);
        dialogDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the flag on the adapter's item, which is the same object held in
                // tempDeviceList, so onClickOk in the subclass sees the change.
                boolean isSeleted = !dialogDeviceAdapter.getData().get(position).isSelected();
                dialogDeviceAdapter.getData().get(position).setSelected(isSeleted);
                dialogDeviceAdapter.notifyDataSetChanged();
            }
        });
    }


    abstract void initWheelView();

    /**
     * Rebuilds the grid for a run mode. Candidate devices come from OldmanDeviceHelper instead of
     * isExeDevice, are cloned and ticked by the same selectedIds rule as setDeviceList, and
     * replace tempDeviceList so a later onClickOk reads the new list. runmode must be non-null,
     * since equals is called on it.
     */
    public void showDeviceByRunmode(String runmode){
        tempDeviceList = new ArrayList<>();
        List<RoomDevice> roomDeviceList = OldmanDeviceHelper.getTempDevicesByRunMode(deviceList,runmode);
        for(RoomDevice device  : roomDeviceList){
            RoomDevice roomDevice = device.clone();
            //重新建立一个对象  clone()

            if(selectedIds == null || selectedIds.isEmpty() || selectedIds.contains(roomDevice.getDeviceId())){
                roomDevice.setSelected(true);
            }else {
                roomDevice.setSelected(false);
            }
            /**
             * 逻辑：地暖模式不显示室外机的东西
             */
            Log.e("Statistics","地暖模式："+ runmode);
            Log.e("Statistics","地暖模式111："+ "OUTTER".equals(device.getComponentType()));
            // In the hot-floor mode, devices with component type OUTTER are dropped, and the clone
            // made above is discarded for them.
            if(runmode.equals(ModeUtils.WORKMODE.HOT_FLOOR.getCode())
                    && "OUTTER".equals(device.getComponentType())){
                continue;
            }
            tempDeviceList.add(roomDevice);
        }
        // Must run after initRv, because dialogDeviceAdapter is only created there.
        dialogDeviceAdapter.setNewData(tempDeviceList);
    }


    void initView(){
        // Anchors the dialog to the bottom edge at full width with no decor padding, with its
        // height following the content.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(R.color.white);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        tvDialogTitle.setText(getTitle());
    }

    /** 设置标题*/
    abstract String getTitle();

    abstract void onClickOk();

    @Click(R.id.tv_dialog_cancel)
    void onClickCancel(){
        dismiss();
    }

    @Click(R.id.tv_dialog_ok)
    void onOkBtnClick(){
        // Cancel only dismisses, while OK hands control entirely to the subclass, which decides
        // whether to dismiss.
        onClickOk();
    }

    public void setConfirmListener(OnConfirmBtnClickListener listener) {
        mListener = listener;
    }


}
