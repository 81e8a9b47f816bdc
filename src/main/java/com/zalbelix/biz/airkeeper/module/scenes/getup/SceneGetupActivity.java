/*
 * Runs the screen that sets up a GET_UP_SCENE: the user picks a space from a popup, toggles its
 * rooms, edits settings for the eligible devices in those rooms, and saves the result through the
 * presenter. initUI builds the lists and popups, asks the presenter for the stored scene, and
 * renders the first space. getSceneSuccess then marks the stored rooms as selected, keeps the
 * stored device beans, and calls showData again, which rebuilds the device list and copies stored
 * settings onto it. The room objects' selected flags and the RoomDevice objects shown by the
 * device adapter are shared state that clicks, popups and the save step all read and change in
 * place. onClickBtnExe turns that state back into an SlpSceneInfo and hands it to saveSleepScene.
 */
package com.zalbelix.biz.airkeeper.module.scenes.getup;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.zalbelix.biz.airkeeper.constant.enumFile.SceneEnum;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.RoomSelectAdapter;
import com.zalbelix.biz.airkeeper.module.scenes.sleep.SceneSleepContract;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;
import com.zalbelix.biz.airkeeper.pojo.SleepListInfo;
import com.zalbelix.biz.airkeeper.pojo.SlpSceneInfo;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.zalbelix.biz.airkeeper.utils.PopUtil;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.utils.UMPointUtil;
import com.zalbelix.biz.airkeeper.widget.SettingPop;
import com.zalbelix.biz.airkeeper.widget.SettingPop2;
import com.zalbelix.biz.airkeeper.widget.SpaceListPop;
import com.zalbelix.biz.airkeeper.widget.switchPop.SwitchChildPop;
import com.zalbelix.biz.airkeeper.widget.switchPop.SwitchPopHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Implements the sleep-scene view contract, so the presenter reports loading and saving through
 * the callbacks below; only getSceneSuccess and saveSleepSceneSuccess act on the result.
 */
@EActivity(R.layout.activity_scene_getup)
public class SceneGetupActivity extends BaseActivity implements SceneSleepContract.IView  {

    @ViewById(R.id.lly_scenes_area)
    LinearLayout llyScenesArea;
    @ViewById(R.id.tv_area)
    TextView tvArea;
    @ViewById(R.id.iv_arrow)
    ImageView ivArrow;
    @ViewById(R.id.rv_room_list)
    RecyclerView rvRoomList;
    @ViewById(R.id.tv_scenes_content)
    TextView tvContent;
    @ViewById(R.id.layout_sleep_params)
    View layoutSleepParams;
    @ViewById(R.id.rv_select_device)
    RecyclerView rvSelectDevice;
    private SpaceListPop mSpaceListPop;
    /**
     * Time in milliseconds when the space popup last closed; showArea compares against it to
     * ignore a tap that arrives right after the close.
     */
    private long dismissTime;
    RoomSelectAdapter mRoomAdapter;
    GetupActionAdapter mGetupAdapter;
    private HomeDeviceListBean mListBean;
    private SpaceInfo mSpaceInfo;
    private String mSpaceID;
    private List<RoomInfo> mSelectedRoomList = new ArrayList<>();
    private List<RoomDevice> mSelectedRoomDevices = new ArrayList<>();
    /**
     * Heating flag: set from the device manager for the first space in initRv, then overwritten
     * from the "is_hot" preference each time convert2SceneInfo runs.
     */
    private boolean isHot;
    SceneSleepContract.IPresenter mPresenter;
    SlpSceneInfo mSlpSceneInfo = new SlpSceneInfo();
    View popRootView;
    TextView tvPopInfo;
    private PopupWindow  mInfoPop;                      //悬浮框对象
    /**
     * Device beans from the stored scene; syncSelectedDevices matches them by device id against
     * the devices now shown.
     */
    List<SlpSceneInfo.DeviceListBean> selectedDevices;
    /**
     * Room ids of the selected rooms, refilled on every save; getDeviceListByIds keeps only
     * devices whose room id is in it.
     */
    List<String> roomIdList = new ArrayList<>();
    private PopUtil mPopHelper;
    SettingPop2 settingPop2;
    SettingPop settingPop;
    /**
     * Row of the device last tapped; the popup listeners read it later to know which adapter row
     * to replace.
     */
    int mCurrentDevicePosition;
    /**
     * Static flag that is true from initUI until onDestroy, so other code can test whether this
     * screen is open.
     */
    public static boolean isGetUp = false;
    @Override
    public void initUI() {
        isGetUp = true;
        mPresenter = new SceneGetupPresenter(this);
        // Without the cached device list there is nothing to show, so the screen closes at once.
        mListBean = baseDeviceManager.getListBean();
        if (mListBean == null){
            ToastUtils.showShort("数据请求失败，请稍后再试。");
            finish();
            return;
        }

        tvContent.setText("通过不同设备联动\n自动调节到适合起床的空气状态");

        initTitleStyle();
        initRv();
        initPop();
        initAllStatusUI();

        // showData runs here whatever the timing of getScene's reply; getSceneSuccess calls it
        // again with the stored room selection and settings applied.
        mPresenter.getScene(mSpaceID);
        showData();
    }

    @Override
    protected void onDestroy() {
        isGetUp = false;
        super.onDestroy();
    }

    private void initRv(){
        // Takes the first space as the starting one, so the data list must hold at least one space
        // or get(0) throws.
        mSpaceInfo = mListBean.getData().get(0);
        mSpaceID = mSpaceInfo.getSpaceId();

        mRoomAdapter = new RoomSelectAdapter(mSpaceInfo.getRoomList());
        rvRoomList.setLayoutManager(new FlexboxLayoutManager(this));
        mRoomAdapter.bindToRecyclerView(rvRoomList);
        // Vertical scrolling is turned off, so the device list never scrolls by itself.
        LinearLayoutManager lm = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        // The toggle is read from the adapter row but written to mSpaceInfo's room list at the
        // same position. This relies on the adapter showing that same list in the same order, as
        // showData sets it.
        mRoomAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            boolean isSelect = !mRoomAdapter.getData().get(position).isSelected();
            mSpaceInfo.getRoomList().get(position).setSelected(isSelect);

            // Recomputing the selected rooms also rebuilds the device list from scratch, so any
            // unsaved edits to devices in the rooms are redrawn from their current objects.
            reloadSelectedRoomList();

            mRoomAdapter.notifyDataSetChanged();
        });

        rvSelectDevice.setLayoutManager(lm);

        isHot = baseDeviceManager.isHotWater(mSpaceID);

        // The adapter is given the space's heating flag when it is built; it is not rebuilt when
        // another space is chosen.
        mGetupAdapter = new GetupActionAdapter(baseDeviceManager.isHotWater(mSpaceID));
        mGetupAdapter.bindToRecyclerView(rvSelectDevice);
        mGetupAdapter.setOnItemClickListener((adapter, view, position)->{
            // Kept in a field because the popup callbacks run later and need the row that opened
            // them.
            mCurrentDevicePosition = position;
            RoomDevice device = mGetupAdapter.getData().get(position);
            // Switch devices are edited per child channel in a separate popup. Its commit replaces
            // the row's child list and returns early, so the setting popups below are skipped.
            if(device.getDeviceType().equals(ModeUtils.EnumDeviceType.TUYA_SWITCH.name())){
                SwitchPopHelper.getInstance()
                        .setActivity(this)
                        .setChildData(device.getChildList())
                        .setOnButtonListener(new SwitchChildPop.OnButtonClickListener() {
                            @Override
                            public boolean onCommit(List<ZgbSwitchBean> viewChildList) {
                                mGetupAdapter.getData().get(mCurrentDevicePosition).setChildList(viewChildList);
                                mGetupAdapter.notifyDataSetChanged();
                                return true;
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .showPop();
                return;
            }
            // AC floor devices that are not E27 use settingPop2; every other device, including E27
            // ones, uses settingPop.
            if (device.isAcFloorDevice() && device.isE27() == false){
                // The popup edits the object returned by getSettingInfo. The edited device is
                // written back into the adapter row only when the popup reports a change.
                RoomDevice deviceTp = baseDeviceManager.getSettingInfo(device);
                mPopHelper.initPopupWindow(this, PopUtil.Location.CENTER, settingPop2, false);
                settingPop2.setListener(new SettingPop2.OnStateSelectListener() {
                    @Override
                    public void onStateSelect() {
                        RoomDevice deviceTp = settingPop2.getDevice();
                        // Replaces the whole row object at the remembered position, so the adapter
                        // list then holds the popup's device rather than the one from the room.
                        mGetupAdapter.getData().set(mCurrentDevicePosition,deviceTp);
                        mGetupAdapter.notifyItemChanged(mCurrentDevicePosition);
                        Log.e("==BaseActivity==",deviceTp.toString());
                    }
                });
                settingPop2.setDevice(deviceTp);
            }else {
                RoomDevice deviceTp = baseDeviceManager.getSettingInfo(device);
                settingPop = mPopHelper.initPopupWindow(this, PopUtil.Location.CENTER,settingPop, false);
                settingPop.setOnButtonClickListener(new SettingPop.OnButtonClickListener() {
                    @Override
                    public boolean onCommit() {
                        RoomDevice deviceTp = settingPop.getDevice();
                        // A null device from the popup leaves the row unchanged.
                        if (deviceTp != null) {
                            mGetupAdapter.getData().set(mCurrentDevicePosition, deviceTp);
                            mGetupAdapter.notifyDataSetChanged();
                        }
                        return false;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                settingPop.setDevice(deviceTp);
            }
            // Shared by both setting branches; the switch branch returned before reaching this
            // point.
            mPopHelper.showPop();
        });
    }

    /**
     * 重新载入已匹配房间的列表
     */
    private void reloadSelectedRoomList(){
        // A new list is built each time rather than cleared, so a list already handed to the
        // adapter is not changed under it.
        mSelectedRoomList = new ArrayList<>();
        for (int i = 0 ; i < mRoomAdapter.getData().size() ; i++ ){
            if (mRoomAdapter.getData().get(i).isSelected()){
                mSelectedRoomList.add(mRoomAdapter.getData().get(i));
            }
        }
        // Devices are taken only from the rooms just collected, in room order, and filtered by
        // isExeDevice.
        mSelectedRoomDevices = getRoomDevice(mSelectedRoomList);
        initAllStatusUI();
    }


    /**
     * 初始化所有的状态、UI显示（一次全部初始化）
     */
    private void initAllStatusUI() {
        // Passes the current selected-device list object itself, so later in-place changes to its
        // devices show in the adapter.
        mGetupAdapter.setNewData(mSelectedRoomDevices);
    }

    private void initPop() {
        // 选择空间弹窗
        mSpaceListPop = new SpaceListPop(this);
        // Choosing a space updates mSpaceID and mSpaceInfo and asks for that space's stored scene.
        // The room and device lists are redrawn only when getSceneSuccess calls showData.
        mSpaceListPop.setSpaceCheckListener(new SpaceListPop.OnSpaceCheckListener() {
            @Override
            public void check(String spaceId) {
                mSpaceListPop.dismiss();
                mSpaceID = spaceId;
                mPresenter.getScene(mSpaceID);
                mSpaceInfo = CustomScenesHelper.getSpaceInfoById(mListBean, mSpaceID);
                tvArea.setText(mSpaceInfo.getSpaceName());
            }
        });
        mSpaceListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Recording the close time lets showArea drop the tap that closed the popup by
                // touching the area row.
                dismissTime = System.currentTimeMillis();
                ivArrow.setImageResource(R.drawable.icon_arrow_down_black);
            }
        });

        // The info popup's content view is inflated once; showInfoPop builds new windows around
        // this same view.
        popRootView = LayoutInflater.from(this).inflate(R.layout.layout_pop_sleep_info, null);
        tvPopInfo = popRootView.findViewById(R.id.tv_tips);
        mInfoPop = new PopupWindow(popRootView, SizeUtils.dp2px(150), SizeUtils.dp2px(80));
        mInfoPop.setOutsideTouchable(true);
        mInfoPop.setFocusable(true);

        mPopHelper = new PopUtil();
        settingPop = new SettingPop(this);
        // The heating flag passed here comes from the space chosen in initRv at creation time.
        settingPop2 = new SettingPop2(this,baseDeviceManager.isHotWater(mSpaceID));
    }



    /**
     * Falls back to the first space when no id is set, then reloads the rooms from that space's
     * room list. Their selected flags decide which devices appear, and stored settings are then
     * copied onto those devices.
     */
    private void showData() {
        if (TextUtils.isEmpty(mSpaceID)) {
            mSpaceID = mListBean.getData().get(0).getSpaceId();
        }
        mSpaceInfo = CustomScenesHelper.getSpaceInfoById(mListBean, mSpaceID);
        tvArea.setText(mSpaceInfo.getSpaceName());

        mRoomAdapter.setNewData(mSpaceInfo.getRoomList());
        reloadSelectedRoomList();

        syncSelectedDevices();
    }


    private void syncSelectedDevices() {
        // Nothing to match when no device is shown or no stored scene device exists.
        if (mSelectedRoomDevices == null || mSelectedRoomDevices.isEmpty()) {
            return;
        }

        if (selectedDevices == null || selectedDevices.isEmpty()) {
            return;
        }

        // Index of stored beans by device id; if two beans share an id, the later one wins.
        Map<String, SlpSceneInfo.DeviceListBean> cacheMap = new HashMap<>();
        for (int i = 0; i < selectedDevices.size(); i++) {
            cacheMap.put(selectedDevices.get(i).getDeviceId(), selectedDevices.get(i));
        }

        // Only shown devices that have a stored bean are updated; the rest keep their current
        // values.
        for (RoomDevice device : mSelectedRoomDevices) {
            if (cacheMap.containsKey(device.getDeviceId())) {
                if (ModeUtils.EnumDeviceType.TUYA_SWITCH.name().equals(device.getDeviceType())) {

                    syncTuyaDevice(device, cacheMap.get(device.getDeviceId()));
                } else {
                    syncCommonDevice(device, cacheMap.get(device.getDeviceId()));
                }
            }
        }
    }

    /**
     * Matches the shown switch's channels to the stored bean's channels by child sign and copies
     * their on/off state and change flag. Channels with no stored match are left as they are.
     */
    private void syncTuyaDevice(RoomDevice device, SlpSceneInfo.DeviceListBean deviceListBean) {
        List<ZgbSwitchBean> childList = device.getChildList();

        if (childList == null || childList.isEmpty()) {
            return;
        }

        Map<String, ZgbSwitchBean> map = new HashMap<>();
        for (ZgbSwitchBean childListBean : deviceListBean.getChildList()) {
            map.put(childListBean.getChildSign(), childListBean);
        }

        for (int i = 0; i < childList.size(); i++) {
            ZgbSwitchBean childBean = childList.get(i);
            ZgbSwitchBean cacheChildBean = map.get(childBean.getChildSign());

            if (cacheChildBean != null) {
                childBean.setChildStatus(cacheChildBean.isChildStatus());
                childBean.setChange(cacheChildBean.getChange());
            }
        }
    }

    /**
     * Copies eight stored settings onto the live device object, which is the same object the
     * device adapter shows.
     */
    private void syncCommonDevice(RoomDevice device, SlpSceneInfo.DeviceListBean deviceListBean) {
        device.setHalfDegreeSettingStatus(deviceListBean.getHalfDegreeSettingStatus());
        device.setMuteControl(deviceListBean.getMuteControl());
        device.setRunMode(deviceListBean.getRunMode());
        device.setTempSetting(deviceListBean.getTempSetting());
        device.setWindSpeed(deviceListBean.getWindSpeed());
        device.setWindSpeedMode(deviceListBean.getWindSpeedMode());
        device.setSmartLinkage(deviceListBean.getSmartLinkage());
        device.setSwitchStatus(deviceListBean.getSwitchStatus());
    }


    @Override
    public String title() {
        return "起床";
    }

    /**
     * Makes the status bar and header transparent with a white back icon and title, and hides the
     * right header view.
     */
    private void initTitleStyle() {
        StatusBarUtil.setStatusBarTransparent(this);
        ivBack.setImageResource(R.drawable.btn_back_white);
        tvTitle.setTextColor(getResources().getColor(R.color.colorWhite));
        layoutHeader.setBackgroundColor(Color.TRANSPARENT);
        tvRight.setVisibility(View.GONE);
    }


    @Click(R.id.lly_scenes_area)
    void showArea() {
        // 预防点击穿透
        if (System.currentTimeMillis() - dismissTime > 200) {
            // The list is rebuilt from the home spaces each time, with the current space id passed
            // in.
            mSpaceListPop.setSpaceInfoList(CustomScenesHelper.getHomeSpaceInfos(mListBean.getData()), null, mSpaceID);
            mSpaceListPop.showAsDropDown(llyScenesArea);
            ivArrow.setImageResource(R.drawable.icon_arrow_up_black);
        }
    }

    @Click(R.id.btn_exe)
    void onClickBtnExe() {
        // getSceneSuccess may have stored a null scene, so a fresh object is made before filling
        // it.
        if (mSlpSceneInfo == null) {
            mSlpSceneInfo = new SlpSceneInfo();
        }

        // Rooms are checked before devices, so with no room chosen the user sees only the room
        // message.
        if (mSelectedRoomList == null || mSelectedRoomList.isEmpty()) {
            showWarnMsg("请选择房间");
            return;
        }

        if (mSelectedRoomDevices == null || mSelectedRoomDevices.isEmpty()) {
            showWarnMsg("你还没有选择设备");
            return;
        }

        roomIdList = new ArrayList<>();
        for (int i = 0; i < mSelectedRoomList.size(); i++) {
            roomIdList.add(mSelectedRoomList.get(i).getRoomId());
        }
        String[] roomIds = new String[roomIdList.size()];
        roomIdList.toArray(roomIds);
        // Room ids are joined with commas, e.g. rooms "r1" and "r3" give "r1,r3"; getSceneSuccess
        // splits on the same comma when loading.
        String roomVal = TextUtils.join(",", roomIds);

        mSlpSceneInfo.setSpaceId(mSpaceID);
        // The scene type is sent as the enum code turned into a string.
        mSlpSceneInfo.setSceneType(SceneEnum.GET_UP_SCENE.getCode() + "");
        mSlpSceneInfo.setRoomList(roomVal);
        // Built from the adapter's rows rather than mSelectedRoomDevices, so devices replaced by
        // the setting popups are the ones saved.
        List<SlpSceneInfo.DeviceListBean> lstDevices = convert2SceneInfo(mGetupAdapter.getData());

        // This loop only prints the heating flag and each bean's run mode to standard output; it
        // changes nothing that is sent.
        for (int i = 0; i < lstDevices.size(); i++) {
            SlpSceneInfo.DeviceListBean device = lstDevices.get(i);
            System.out.println("convert2SceneInfo===isHot>" + isHot);
            System.out.println("convert2SceneInfo===getRunMode>" + ModeUtils.WORKMODE.COLD.getCode().equals(device.getRunMode()));
            if (isHot && ModeUtils.WORKMODE.COLD.getCode().equals(device.getRunMode())) {
                System.out.println("convert2SceneInfo===冲突1");
            }
            if (!isHot && !ModeUtils.WORKMODE.COLD.getCode().equals(device.getRunMode())) {
                System.out.println("convert2SceneInfo===冲突2");
            }
        }
        System.out.println("convert2SceneInfo===>" + GsonUtils.toJson(lstDevices));

        mSlpSceneInfo.setDeviceList(lstDevices);
        mPresenter.saveSleepScene(mSlpSceneInfo);
    }


    /**
     * Turns each shown device into one or more scene beans. Switches become one bean per child
     * channel, and AC floor or Wi-Fi devices are kept only when their run mode fits the heating
     * flag. All other devices are copied as they are.
     */
    private List<SlpSceneInfo.DeviceListBean> convert2SceneInfo(List<RoomDevice> mSelectedDevices) {
        List<SlpSceneInfo.DeviceListBean> lstDevices = new ArrayList<>();

        for (int i = 0; i < mSelectedDevices.size(); i++) {
            if (mSelectedDevices == null || mSelectedDevices.isEmpty()) {
                return lstDevices;
            }

            RoomDevice device = mSelectedDevices.get(i);
            //是否制热状态
            isHot = SPUtils.getInstance().getBoolean("is_hot");
            String deviceType = device.getDeviceType();
            SlpSceneInfo.DeviceListBean deviceBean = new SlpSceneInfo.DeviceListBean();

            if (TextUtils.equals(deviceType, ModeUtils.EnumDeviceType.TUYA_SWITCH.name())) {
                if (device.getChildList() == null || device.getChildList().isEmpty()) {
                    // A switch with no child channels adds no bean at all.
                    continue;
                }

                // Each channel gets its own bean with the switch's device id, product id and room,
                // plus switch status "ON", so one switch with three channels adds three beans.
                for (ZgbSwitchBean childBean : device.getChildList()) {
                    SlpSceneInfo.DeviceListBean childDevice = new SlpSceneInfo.DeviceListBean();
                    childDevice.setDeviceType(deviceType);
                    childDevice.setDeviceId(device.getDeviceId());
                    childDevice.setProductid(device.getProductId());
                    childDevice.setRoomId(device.getRoomId());
                    childDevice.setSwitchStatus("ON");
                    childDevice.setChildSign(childBean.getChildSign());
                    childDevice.setChildAlias(childBean.getChildAlias());
                    childDevice.setChildStatus(childBean.isChildStatus());
                    childDevice.setProductid(device.getProductId());

                    if (TextUtils.isEmpty(childBean.getChange())) {
                        // A channel with an empty change value is saved with "1"; otherwise its
                        // own value is kept.
                        childDevice.setIsChange("1");
                    } else {
                        childDevice.setIsChange(childBean.getChange());
                    }

                    lstDevices.add(childDevice);
                }
            } else if (device.isAcFloorDevice() || device.isWifi()){
                // When heating, a device set to the COLD mode code is dropped. When not heating,
                // any mode other than COLD is dropped. For example, with heating off, a device in
                // COLD is kept and one in any other mode is left out.
                if (isHot && ModeUtils.WORKMODE.COLD.getCode().equals(device.getRunMode())){
                    continue;
                }

                if (!isHot && !ModeUtils.WORKMODE.COLD.getCode().equals(device.getRunMode())){
                    continue;
                }
                deviceBean.setDeviceAlias(device.getDeviceAlias());
                deviceBean.setDeviceType(deviceType);
                deviceBean.setDeviceId(device.getDeviceId());
                deviceBean.setRoomId(device.getRoomId());
                deviceBean.setHalfDegreeSettingStatus(device.getHalfDegreeSettingStatus());
                deviceBean.setMuteControl(device.getMuteControl());
                deviceBean.setRunMode(device.getRunMode());
                deviceBean.setTempSetting(device.getTempSetting());
                deviceBean.setWindSpeed(device.getWindSpeed());
                deviceBean.setWindSpeedMode(device.getWindSpeedMode());
                deviceBean.setSmartLinkage(device.getSmartLinkage());
                deviceBean.setSwitchStatus(device.getSwitchStatus());
                deviceBean.setProductid(device.getProductId());
                lstDevices.add(deviceBean);
            }else {
                // Devices that are neither switches nor AC floor or Wi-Fi devices are copied with
                // the same fields and no run-mode filter.
                deviceBean.setDeviceAlias(device.getDeviceAlias());
                deviceBean.setDeviceType(deviceType);
                deviceBean.setDeviceId(device.getDeviceId());
                deviceBean.setRoomId(device.getRoomId());
                deviceBean.setHalfDegreeSettingStatus(device.getHalfDegreeSettingStatus());
                deviceBean.setMuteControl(device.getMuteControl());
                deviceBean.setRunMode(device.getRunMode());
                deviceBean.setTempSetting(device.getTempSetting());
                deviceBean.setWindSpeed(device.getWindSpeed());
                deviceBean.setWindSpeedMode(device.getWindSpeedMode());
                deviceBean.setSmartLinkage(device.getSmartLinkage());
                deviceBean.setSwitchStatus(device.getSwitchStatus());
                deviceBean.setProductid(device.getProductId());
                lstDevices.add(deviceBean);
            }

        }

        return lstDevices;
    }

    private void showInfoPop(View clickedBtn, String strInfo) {
        showInfoPop(clickedBtn, strInfo, SizeUtils.dp2px(80));
    }

    /**
     * Each call makes a new window around the shared content view. It shows 24 dp to the right of
     * the button and lifted by half its height plus 16 dp; with the default 80 dp height that is
     * 40 dp plus 16 dp, a 56 dp lift.
     */
    private void showInfoPop(View clickedBtn, String strInfo, int popHeight) {
        mInfoPop = new PopupWindow(popRootView, SizeUtils.dp2px(150), popHeight);
        mInfoPop.setOutsideTouchable(true);
        mInfoPop.setFocusable(true);

        tvPopInfo.setText(strInfo);
        mInfoPop.showAsDropDown(clickedBtn, SizeUtils.dp2px(24),
                -(popHeight / 2 + SizeUtils.dp2px(16)));
    }


    /**
     * Returns an empty list for null or empty input; rooms with a null device list are skipped.
     */
    private List<RoomDevice> getRoomDevice(List<RoomInfo> selectedRooms) {
        List<RoomDevice> mSelectedDevices = new ArrayList<>();
        if (selectedRooms == null || selectedRooms.isEmpty()) {
            return mSelectedDevices;
        }

        for (RoomInfo room : selectedRooms) {
            if (room.getDeviceList() == null) {

                continue;
            }

            for (RoomDevice device : room.getDeviceList()) {
                if ( isExeDevice(device)) {
                    mSelectedDevices.add(device);
                }
            }
        }

        return mSelectedDevices;
    }

    /**
     * Builds bare beans carrying only the detect type, id, room and type for ids found in the
     * current space. A device whose room id is not in roomIdList, the list filled by the last
     * save, is left out.
     */
    private List<SlpSceneInfo.DeviceListBean> getDeviceListByIds(List<String> deviceIds, String detectType) {
        List<SlpSceneInfo.DeviceListBean> lstDevices = new ArrayList<>();
        if (deviceIds == null || deviceIds.isEmpty()) {
            return lstDevices;
        }

        for (int i = 0; i < deviceIds.size(); i++) {
            String deviceId = deviceIds.get(i);
            RoomDevice roomDevice = baseDeviceManager.getDeviceBySpaceId(deviceId, mSpaceID);
            if (roomDevice != null && roomIdList.contains(roomDevice.getRoomId())) {
                SlpSceneInfo.DeviceListBean device = new SlpSceneInfo.DeviceListBean();
                device.setDetectType(detectType);
                device.setDeviceId(deviceId);
                device.setRoomId(roomDevice.getRoomId());
                device.setDeviceType(roomDevice.getDeviceType());
                lstDevices.add(device);
            }
        }

        return lstDevices;
    }

    @Override
    public void getSceneSuccess(SlpSceneInfo info) {
        // The reply replaces whatever scene object was held before, including one built in
        // onClickBtnExe.
        mSlpSceneInfo = info;

        // With no stored scene, an empty one is kept and the current space's rooms and devices
        // are shown without saved settings.
        if (mSlpSceneInfo == null) {
            mSlpSceneInfo = new SlpSceneInfo();
            mSlpSceneInfo.setDeviceList(new ArrayList<>());
            selectedDevices = mSlpSceneInfo.getDeviceList();
            showData();
            return;
        }

        String roomList = mSlpSceneInfo.getRoomList();

        // "0" or an empty room list means no stored room choice, so rooms are selected by a fixed
        // room name instead.
        if ("0".equals(roomList) || TextUtils.isEmpty(roomList)) {
            if (mSpaceInfo.getRoomList() != null) selectDefaultRoom(mSpaceInfo.getRoomList());

        } else {

            // Marks each room of the current space selected exactly when its id is in the stored
            // comma list; ids for rooms not in this space are ignored.
            if (!TextUtils.isEmpty(roomList) && mSpaceInfo != null && mSpaceInfo.getRoomList() != null && !mSpaceInfo.getRoomList().isEmpty()) {
                List<String> roomIds = Arrays.asList(roomList.split(","));
                for (RoomInfo roomInfo : mSpaceInfo.getRoomList()) {
                    roomInfo.setSelected(roomIds.contains(roomInfo.getRoomId()));
                }
            }
        }

        // Kept so showData's sync step can copy the stored settings onto the devices now shown.
        selectedDevices = mSlpSceneInfo.getDeviceList();

        showData();
    }

    private void selectDefaultRoom(List<RoomInfo> roomInfoList) {
        // Every room is set: the one whose name equals the fixed literal becomes selected, and all
        // others are cleared.
        for (RoomInfo roomInfo : roomInfoList) {
            roomInfo.setSelected("卧室".equals(roomInfo.getRoomName()));
        }
    }

    @Override
    public void saveSleepSceneSuccess() {
        showSuccess("起床模式已开启");
    }

    @Override
    public void saveSleepSceneFail(String errorCode, String msg) {
    }

    @Override
    public void getSleepListSuccess(List<SleepListInfo> list) {

    }

    @Override
    public void stopSleepSceneSuccess() {
    }

    @Override
    public void saveSceneSuccessWithId(String sceneId) {

    }

    private boolean isExeDevice(RoomDevice device) {
        // Since && binds tighter than ||, this accepts AC, HT and switch devices of any kind, but
        // AC_TWO_IN_ONE devices only when they are not E27.
        return TextUtils.equals(device.getDeviceType(), ModeUtils.EnumDeviceType.AC.name()) ||
                TextUtils.equals(device.getDeviceType(), ModeUtils.EnumDeviceType.AC_TWO_IN_ONE.name()) && device.isE27() == false||
                TextUtils.equals(device.getDeviceType(), ModeUtils.EnumDeviceType.HT.name()) ||
                TextUtils.equals(device.getDeviceType(), ModeUtils.EnumDeviceType.TUYA_SWITCH.name());
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 统计用户停留时长
        long time = System.currentTimeMillis() - umStartTime;
        UMPointUtil.addTimePointValue(SceneGetupActivity.this, UMPointConstant.wake_detail_duration, (int) (time / 1000));

    }
}
