/*
 * Shows one room-climate scene for a chosen space, lets the user edit it, and starts or stops it
 * through the presenter. initUI loads the shared device list, parses the scene extra, builds the
 * space popup and the room grid, asks the presenter for the saved scene and renders the rooms.
 * getSceneSuccess copies the saved scene into mSlpSceneInfo, restores the room selection and the
 * per-category device-id lists, and sets the execute/stop button. Each category row (temperature,
 * humidity, wind, CO2, PM2.5, TVOC) is shown or hidden by whether the selected rooms hold a
 * detecting device and an executing device, and each row's dialog writes its choice back into the
 * pool parameters and that row's id list. onClickBtnExeSave fills defaults for rows left
 * untouched, turns the id lists into device beans filtered by room and by hot/cold water mode, and
 * hands the scene to the presenter to save.
 */
package com.zalbelix.biz.airkeeper.module.scenes.oldman;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.CommonConstant;
import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.zalbelix.biz.airkeeper.constant.enumFile.DetectionTypeEnum;
import com.zalbelix.biz.airkeeper.constant.enumFile.MuteControl;
import com.zalbelix.biz.airkeeper.constant.enumFile.SceneEnum;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.RoomSelectAdapter;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.Co2OldManDialogFragment;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.Co2OldManDialogFragment_;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.HumiSleepDialogFragment;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.HumiSleepDialogFragment_;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.OnConfirmBtnClickListener;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.Pm25SleepDialogFragment;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.Pm25SleepDialogFragment_;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.TempOldManDialogFragment;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.TempOldManDialogFragment_;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.TimeSleepDialogFragment;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.TimeSleepDialogFragment_;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.TvocSleepDialogFragment;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.TvocSleepDialogFragment_;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.WindSleepDialogFragment;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.WindSleepDialogFragment_;
import com.zalbelix.biz.airkeeper.module.scenes.sleep.SceneSleepContract;
import com.zalbelix.biz.airkeeper.module.scenes.sleep.SlpDevEnum;
import com.zalbelix.biz.airkeeper.module.scenes.sleep.SlpDeviceHelper;
import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;
import com.zalbelix.biz.airkeeper.pojo.SleepListInfo;
import com.zalbelix.biz.airkeeper.pojo.SlpSceneInfo;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.utils.UMPointUtil;
import com.zalbelix.biz.airkeeper.widget.SpaceListPop;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

/**
 * 老人房间详情
 */
@EActivity(R.layout.activity_scene_old_man)
public class SceneOldManActivity extends BaseActivity implements SceneSleepContract.IView {

    /**
     * Gets a layout manager that refuses vertical scrolling, set up in initRv.
     */
    @ViewById(R.id.rv_sleep_scene)
    RecyclerView rvSleepScene; //室内信息
    @ViewById(R.id.iv_scenes_bg)
    ImageView ivScenesBg;
    /**
     * Holds one chip per room of the current space, laid out by a FlexboxLayoutManager with
     * RoomSelectAdapter.
     */
    @ViewById(R.id.rv_room_list)
    RecyclerView rvRoomList; //room list
    @ViewById(R.id.tv_area)
    TextView tvArea; //area
    @ViewById(R.id.iv_arrow)
    ImageView ivArrow; //arrow
    @ViewById(R.id.lly_scenes_area)
    LinearLayout llyScenesArea; //area
    @ViewById(R.id.tv_scenes_content)
    TextView tvContent;
    @ViewById(R.id.iv_pm25_info)
    ImageView ivPm25Info;
    @ViewById(R.id.iv_tvoc_info)
    ImageView ivTvocInfo;
    @ViewById(R.id.iv_co2_info)
    ImageView ivCo2Info;
    @ViewById(R.id.iv_humi_info)
    ImageView ivHumiInfo;
    @ViewById(R.id.iv_wind_info)
    ImageView ivWindInfo;
    @ViewById(R.id.iv_temp_info)
    ImageView ivTempInfo;
    @ViewById(R.id.btn_device_exe)
    Button btnDeviceExe;
    /**
     * Shown or hidden by onClickMore together with the label and the arrow icon.
     */
    @ViewById(R.id.layout_sleep_params)
    View layoutSleepParams; //其他活动模式
    @ViewById(R.id.iv_sleep_more)
    ImageView ivSleepMore; //显示更多箭头
    @ViewById(R.id.tv_more_setting)
    TextView tvMoreSetting; //显示更多文本

    /**
     * The visibility of each row's arrow is also that row's click gate: every row click handler
     * returns at once unless its arrow is VISIBLE, and initRunningStatus hides all six while the
     * scene runs.
     */
    @ViewById(R.id.iv_slp_temp_arrow)
    ImageView ivSlpTempArrow;
    @ViewById(R.id.iv_slp_humi_arrow)
    ImageView ivSlpHumiArrow;
    @ViewById(R.id.iv_slp_wind_arrow)
    ImageView ivSlpWindArrow;
    @ViewById(R.id.iv_slp_co2_arrow)
    ImageView ivSlpCo2Arrow;
    @ViewById(R.id.iv_slp_pm25_arrow)
    ImageView ivSlpPm25Arrow;
    @ViewById(R.id.iv_slp_tvoc_arrow)
    ImageView ivSlpTvocArrow;

    /**
     * Some of these value views are read back by their click handlers, which compare the text with
     * the close string to pick the dialog's starting option, so the text must stay in step with
     * the pool parameters.
     */
    @ViewById(R.id.tv_slp_time_val)
    TextView tvSlpTimeVal;
    @ViewById(R.id.tv_slp_temp_val)
    TextView tvSlpTempVal;
    @ViewById(R.id.tv_slp_humi_val)
    TextView tvSlpHumiVal;
    @ViewById(R.id.tv_slp_wind_val)
    TextView tvSlpWindVal;
    @ViewById(R.id.tv_slp_co2_val)
    TextView tvSlpCo2Val;
    @ViewById(R.id.tv_slp_pm25_val)
    TextView tvSlpPm25Val;
    @ViewById(R.id.tv_slp_tvoc_val)
    TextView tvSlpTvocVal;

    /**
     * JSON form of a ScenesBean; initData parses it, and an empty or null string leaves
     * mScenesBean null.
     */
    @Extra("scenesBean")
    String mScenesBeanStr = "";
    /**
     * Scene type code as a string; it is compared with SceneEnum codes for analytics and passed to
     * the presenter on fetch, save and stop.
     */
    @Extra
    String sceneType;
    /**
     * Each "_no" view shows why its row has no usable devices; the init*UI methods keep exactly
     * one of the value view and the "_no" view visible.
     */
    @ViewById(R.id.tv_slp_temp_val_no)
    TextView tvSlpTempValNo;
    @ViewById(R.id.tv_slp_humi_val_no)
    TextView tvSlpHumiValNo;
    @ViewById(R.id.tv_slp_wind_val_no)
    TextView tvSlpWindValNo;
    @ViewById(R.id.tv_slp_co2_val_no)
    TextView tvSlpCo2ValNo;
    @ViewById(R.id.tv_slp_pm25_val_no)
    TextView tvSlpPm25ValNo;
    @ViewById(R.id.tv_slp_tvoc_val_no)
    TextView tvSlpTvocValNo;

    /**
     * Parsed scene description; its name is used for the title and the success toasts, and its id
     * picks the background image.
     */
    private ScenesBean mScenesBean;

    /**
     * Space being shown; initRv takes the first space, and showData replaces it by looking up
     * mSpaceID.
     */
    private SpaceInfo mSpaceInfo;

    /**
     * Rebuilt by reloadSelectedRoomList in adapter order; onClickBtnExeSave refuses to save while
     * it is empty.
     */
    private List<RoomInfo> mSelectedRoomList = new ArrayList<>();
    /**
     * Devices of the selected rooms that are online, plus sensors whether online or not; row
     * visibility is judged from this list and it is handed to every dialog.
     */
    private List<RoomDevice> mSelectedRoomDevices = new ArrayList<>();

    /**
     * Adapter whose data is the room list of the current space; showData swaps in new data when
     * the space changes.
     */
    RoomSelectAdapter mRoomAdapter;

    /**
     * Device snapshot from baseDeviceManager; index 0 of its data is the default space.
     */
    private HomeDeviceListBean mListBean;

    /**
     * Selected space id; when it is empty, showData falls back to the first space.
     */
    private String mSpaceID;
    /**
     * Dropdown used to switch spaces from the area row.
     */
    private SpaceListPop mSpaceListPop;

    List<SleepListInfo> sleepListInfos;

    /**
     * One list per row of the device ids the user picked. An empty list means nothing has been
     * picked yet, and onClickBtnExeSave then fills defaults. Dialog callbacks replace a whole
     * list, and initAllIds resets all of them.
     */
    private List<String> tempDeviceIds = new ArrayList<>();
    private List<String> timeDeviceIds = new ArrayList<>();
    private List<String> co2DeviceIds = new ArrayList<>();
    private List<String> windDeviceIds = new ArrayList<>();
    private List<String> humiDeviceIds = new ArrayList<>();
    private List<String> tVocDeviceIds = new ArrayList<>();
    private List<String> pm25DeviceIds = new ArrayList<>();
    /**
     * Index into humiValues from the last humidity dialog confirm, written even when the user
     * picks close.
     */
    private int humiSelectedIndex = 2;
    /**
     * Scene being edited and sent to the presenter; getSceneSuccess replaces it with the saved
     * scene or with an empty one.
     */
    SlpSceneInfo mSlpSceneInfo = new SlpSceneInfo();
    /**
     * Rebuilt on every showInfoPop call, so the instance made in initPop serves only until the
     * first info tap.
     */
    private PopupWindow mInfoPop;
    SceneSleepContract.IPresenter mPresenter;
    /**
     * Text view inside popRootView, shared by every info popup.
     */
    TextView tvPopInfo;
    View popRootView;
    /**
     * Time of the last space-popup dismissal; showArea ignores taps within 200 ms of it, so the
     * tap on the area row that closes the popup does not reopen it at once.
     */
    private long dismissTime;
    /**
     * humiValues is read at humLevel - 1 in initHumiUI and at the dialog index in the humidity
     * callback, so both must use the same order.
     */
    @StringArrayRes(R.array.humi_values)
    String[] humiValues;
    @StringArrayRes(R.array.tvoc_values)
    String[] tvocValues;
    @StringArrayRes(R.array.pm25_values)
    String[] pm25Values;
    /**
     * onClickBtnExeSave rebuilds this from the selected rooms before it calls getDeviceListByIds,
     * which drops any device whose room is not in it.
     */
    List<String> roomIdList = new ArrayList<>(); //空间里面所有打开的房间
    /**
     * Warning line about a run mode that the water mode of the space will block; checkTempTipShow
     * controls it.
     */
    @ViewById(R.id.tempTipT)
    TextView tempTipT;
    //结束时间，毫秒
    private long endTimeMillis = 0;
    long durationLong = -1;  //睡眠时间

    /**
     * The visible title is set later through setTitle from the scene name.
     */
    @Override
    public String title() {
        return "";
    }


    /**
     * The steps run in order: the presenter must exist before getSceneWithType, and initRv must
     * build mRoomAdapter before showData uses it. initAllStatusUI runs while no rooms are selected
     * yet, so every row first shows its no-device text until showData reloads the selection.
     */
    @Override
    public void initUI() {
        mPresenter = new SceneOldManPresenter(this);
        mListBean = baseDeviceManager.getListBean(); //所有数据
        // Without the shared device list no space or room can be shown, so the screen is closed.
        if (mListBean == null) {
            ToastUtils.showShort("数据请求失败，请稍后再试。");
            finish();
            return;
        }
        initData();
        initTitleStyle();
        initPop();
        initRv();
        initAllStatusUI();
        // showData renders the space at once; getSceneSuccess, when it arrives, restores the saved
        // selection and runs showData again.
        mPresenter.getSceneWithType(sceneType, mSpaceID);
        showData();
    }


    /**
     * Gson turns the extra into a ScenesBean. Its id is used directly as an index into
     * SCENES_IMAGE_BG_Big, so it must lie within that array.
     */
    private void initData() {
        if (mScenesBeanStr != null && !mScenesBeanStr.isEmpty()) {
            mScenesBean = new Gson().fromJson(mScenesBeanStr, ScenesBean.class);
        }
        // Without a parsed scene, the title, description and background keep their layout values.
        if (mScenesBean == null) {
            return;
        }
        setTitle(mScenesBean.getName());
        tvContent.setText(mScenesBean.getDetail());
        ivScenesBg.setImageResource(CommonConstant.SCENES_IMAGE_BG_Big[mScenesBean.getId()]);
    }


    private void initRv() {
        // The first space is the default until a space is picked from the popup or the saved scene
        // is shown.
        mSpaceInfo = mListBean.getData().get(0);
        mSpaceID = mSpaceInfo.getSpaceId();
        mRoomAdapter = new RoomSelectAdapter(mSpaceInfo.getRoomList());
        rvRoomList.setLayoutManager(new FlexboxLayoutManager(this));
        mRoomAdapter.bindToRecyclerView(rvRoomList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //复写方法，竖直方向动态滑动禁用
                return false;
            }
        };
        rvSleepScene.setLayoutManager(linearLayoutManager);
        // A room tap flips the selection of that room and rebuilds the selected devices and every
        // row. lastStatus is the new state, the inverse of the current one: a selected room
        // becomes unselected. The flag is read from the adapter's data and written on mSpaceInfo's
        // room list at the same position, both holding the rooms of the current space.
        mRoomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // While the scene runs, room selection is frozen so the running configuration
                // cannot be changed from here.
                if (isRunning) {
                    return; //如果正在执行，这里不允许进行选择或者取消
                }
                boolean lastStatus = !mRoomAdapter.getData().get(position).isSelected();
                mSpaceInfo.getRoomList().get(position).setSelected(lastStatus);
                reloadSelectedRoomList();  //选择和未选择房间都将重新更新设备的选择状态，以及刷新页面数据
                mRoomAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 手动停止对话框
     */
    private void showStopDialog(SleepListInfo item) {
        // Builds a titled two-button dialog; the cancel button has a null listener and only closes
        // it.
        new DialogUtils.Builder(this)
                .setTitle("确认结束睡眠模式")
                .setMessage("结束后将执行之前状态", 17)
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .createDialogWithTwoBtnWithTitle()
                .show();
    }


    //如果手动关闭Ai起效时的睡眠模式，提示关闭相关ai
    private void showAIStopDialog(SleepListInfo item) {
        // One-button notice; the "\n" splits the message over two lines.
        new DialogUtils.Builder(this)
                .setMessage("若要关闭该睡眠\n请先关闭相关AI联动")
                .setConfirmButton("我知道了", null)
                .createDialogWithOneBtn()
                .show();
    }

    /**
     * 重新获取选中房间List
     */
    private void reloadSelectedRoomList() {
        // Walks the adapter data in order and keeps the rooms whose flag is set.
        mSelectedRoomList = new ArrayList<>();
        for (int i = 0; i < mRoomAdapter.getData().size(); i++) {
            if (mRoomAdapter.getData().get(i).isSelected()) {
                mSelectedRoomList.add(mRoomAdapter.getData().get(i));
            }
        }
        // Ids are reset only when no room is left. If some rooms stay selected, ids of devices in
        // rooms that were removed stay in the lists, and getDeviceListByIds later skips them
        // through roomIdList.
        if (mSelectedRoomList.isEmpty()) {
            initAllIds();  //如果房间是空，则不选择设备
        }
        // The device list is recomputed first because every init*UI call decides visibility from
        // mSelectedRoomDevices.
        mSelectedRoomDevices = getRoomDevice(mSelectedRoomList);
        //根据房间，重新赋值可选设备，这里可以在最后更新UI的时候执行，不用每次循环执行
        initAllStatusUI();
    }

    /**
     * The time row is not part of this; initTimeUI handles it.
     */
    private void initAllStatusUI() {
        initTempUI();
        initHumiUI();
        initWindUI();
        initCo2UI();
        initPm25UI();
        initTvocUI();
    }

    /**
     * 初始化时间UI
     */
    private void initTimeUI() {
        // With no end time recorded (0), the time row keeps whatever text it had.
        if (mSlpSceneInfo == null || endTimeMillis == 0) {
            return;
        }
        StringBuilder timeStr = new StringBuilder();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(endTimeMillis);
        // A customFlag of "0" shows the fixed recommended text whatever the end time is. Any other
        // value shows "自定义 至" and then the hour and minute of the end time in the local calendar,
        // each passed to addZeroForNum with width 2.
        if ("0".equals(mSlpSceneInfo.getCustomFlag())) {
            timeStr.append("推荐 8小时");
        } else {
            timeStr.append("自定义");
            timeStr.append(" 至");
            timeStr.append(CommonUtils.addZeroForNum(c.get(Calendar.HOUR_OF_DAY) + "", 2));
            timeStr.append(":").append(CommonUtils.addZeroForNum(c.get(Calendar.MINUTE) + "", 2));
        }
        tvSlpTimeVal.setText(timeStr.toString());
    }

    /**
     * When both a detecting and an executing device are present, the value and arrow are shown.
     * Otherwise the "_no" text explains the gap: in the else branch checkTemp == exeTemp can only
     * mean both are false, so that case names both missing kinds. A detector with no executor
     * reads 无空调设备.
     */
    private void initTempUI() {
        boolean checkTemp = SlpDeviceHelper.hasCheckDevice(mSelectedRoomDevices, SlpDevEnum.CheckDevEnum.TEMP); //是否有检测设备
        boolean exeTemp = SlpDeviceHelper.hasExeDevice(mSelectedRoomDevices, SlpDevEnum.ExeDevEnum.TEMP); //是否有控制设备
        if (checkTemp && exeTemp) {
            tvSlpTempValNo.setVisibility(View.GONE);
            tvSlpTempVal.setVisibility(View.VISIBLE);
            ivSlpTempArrow.setVisibility(View.VISIBLE);
        } else {
            tvSlpTempValNo.setVisibility(View.VISIBLE);
            tvSlpTempVal.setVisibility(View.GONE);
            ivSlpTempArrow.setVisibility(View.GONE);
            //虚线提示文案
            if (checkTemp == exeTemp) {
                tvSlpTempValNo.setText("无检测及执行设备");
            } else if (!checkTemp) {
                tvSlpTempValNo.setText("无检测设备");
            } else {
                tvSlpTempValNo.setText("无空调设备");
            }
        }
        // The value text is set even while the row is hidden, so it is already current when
        // devices appear.
        if (mSlpSceneInfo != null && mSlpSceneInfo.getPoolParam() != null) {
            int tempFlag = mSlpSceneInfo.getPoolParam().getTempFlag();
            // A GUANBI flag shows the status name. Any other flag shows the run-mode name, plus "
            // <temp>℃" unless the mode is FUN: a run mode other than FUN with temp "26" reads as
            // its mode name followed by " 26℃".
            if (tempFlag == SlpDevEnum.StatusEnum.GUANBI.getCode()) {
                tvSlpTempVal.setText(SlpDevEnum.StatusEnum.fromTypeName(tempFlag).getName());
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(ModeUtils.getNewWorkModeCodeByName(ModeUtils.WORKMODE.fromTypeName(mSlpSceneInfo.getPoolParam().getRunMode())));
                if (!TextUtils.equals(ModeUtils.WORKMODE.FUN.getCode(), mSlpSceneInfo.getPoolParam().getRunMode())) {
                    builder.append(" ");
                    builder.append(mSlpSceneInfo.getPoolParam().getTemp());
                    builder.append("℃");
                }
                tvSlpTempVal.setText(builder);
                // Refreshes the hot/cold water warning for the run mode just shown.
                checkTempTipShow(mSlpSceneInfo.getPoolParam().getRunMode());
            }
        }
    }

    /**
     * Same visibility rule as the temperature row, with the reason for a missing executor naming
     * humidifiers or dehumidifiers.
     */
    private void initHumiUI() {
        boolean checkTemp = SlpDeviceHelper.hasCheckDevice(mSelectedRoomDevices, SlpDevEnum.CheckDevEnum.HUMI); //是否有检测设备
        boolean exeTemp = SlpDeviceHelper.hasExeDevice(mSelectedRoomDevices, SlpDevEnum.ExeDevEnum.HUMI); //是否有控制设备
        if (checkTemp && exeTemp) {
            tvSlpHumiValNo.setVisibility(View.GONE);
            tvSlpHumiVal.setVisibility(View.VISIBLE);
            ivSlpHumiArrow.setVisibility(View.VISIBLE);
        } else {
            tvSlpHumiValNo.setVisibility(View.VISIBLE);
            tvSlpHumiVal.setVisibility(View.GONE);
            ivSlpHumiArrow.setVisibility(View.GONE);
            //虚线提示文案
            if (checkTemp == exeTemp) {
                tvSlpHumiValNo.setText("无检测及执行设备");
            } else if (!checkTemp) {
                tvSlpHumiValNo.setText("无检测设备");
            } else {
                tvSlpHumiValNo.setText("无加湿或除湿设备");
            }
        }
        if (mSlpSceneInfo != null && mSlpSceneInfo.getPoolParam() != null) {
            // humLevel is a 1-based index into humiValues: level 3 shows humiValues[2], and 0 or
            // less shows the close string.
            if (mSlpSceneInfo.getPoolParam().getHumLevel() > 0) {
                tvSlpHumiVal.setText(humiValues[mSlpSceneInfo.getPoolParam().getHumLevel() - 1]);
            } else {
                tvSlpHumiVal.setText(R.string.string_slp_close);
            }
        }
    }


    /**
     * Only a detecting device is checked for wind, so the no-device text is the air-conditioner
     * message whenever this row is hidden.
     */
    private void initWindUI() {
        boolean checkTemp = SlpDeviceHelper.hasCheckDevice(mSelectedRoomDevices, SlpDevEnum.CheckDevEnum.WIND); //是否有检测设备
        if (checkTemp) {
            tvSlpWindValNo.setVisibility(View.GONE);
            tvSlpWindVal.setVisibility(View.VISIBLE);
            ivSlpWindArrow.setVisibility(View.VISIBLE);
        } else {
            tvSlpWindValNo.setVisibility(View.VISIBLE);
            tvSlpWindVal.setVisibility(View.GONE);
            ivSlpWindArrow.setVisibility(View.GONE);
            tvSlpWindValNo.setText("无空调设备");
        }
        if (mSlpSceneInfo != null && mSlpSceneInfo.getPoolParam() != null) {
            // A windFlag of 1 means on. When mute is empty or OFF, the wind speed name is shown;
            // otherwise the mute mode name is shown. Then "、" and the swing name follow, for
            // example "<speed name>、<swing name>".
            if (mSlpSceneInfo.getPoolParam().getWindFlag() == 1) {
                StringBuilder builder = new StringBuilder();
                if (TextUtils.isEmpty(mSlpSceneInfo.getPoolParam().getMute()) || TextUtils.equals(MuteControl.OFF.name(), mSlpSceneInfo.getPoolParam().getMute())) {
                    //风量控制
                    builder.append(ModeUtils.WINDLEVEL.fromTypeName(mSlpSceneInfo.getPoolParam().getWindSpeed()).getName());
                } else {
                    builder.append(MuteControl.fromName(mSlpSceneInfo.getPoolParam().getMute()).getModeName());
                }
                builder.append("、").append(ModeUtils.WindSwingEnum.fromTypeName(mSlpSceneInfo.getPoolParam().getSwing()).getName());
                tvSlpWindVal.setText(builder.toString());
            } else {
                tvSlpWindVal.setText(R.string.string_slp_close);
            }

        }
    }

    /**
     * Same visibility rule as temperature, with the missing executor reported as fresh-air
     * equipment.
     */
    private void initCo2UI() {
        boolean checkTemp = SlpDeviceHelper.hasCheckDevice(mSelectedRoomDevices, SlpDevEnum.CheckDevEnum.CO2); //是否有检测设备
        boolean exeTemp = SlpDeviceHelper.hasExeDevice(mSelectedRoomDevices, SlpDevEnum.ExeDevEnum.CO2); //是否有新风设备
        if (checkTemp && exeTemp) {
            tvSlpCo2ValNo.setVisibility(View.GONE);
            tvSlpCo2Val.setVisibility(View.VISIBLE);
            ivSlpCo2Arrow.setVisibility(View.VISIBLE);
        } else {
            tvSlpCo2ValNo.setVisibility(View.VISIBLE);
            tvSlpCo2Val.setVisibility(View.GONE);
            ivSlpCo2Arrow.setVisibility(View.GONE);
            //虚线提示文案
            if (checkTemp == exeTemp) {
                tvSlpCo2ValNo.setText("无检测及执行设备");
            } else if (!checkTemp) {
                tvSlpCo2ValNo.setText("无检测设备");
            } else {
                tvSlpCo2ValNo.setText("无新风设备");
            }
        }
        if (mSlpSceneInfo != null && mSlpSceneInfo.getPoolParam() != null) {
            int co2Flag = mSlpSceneInfo.getPoolParam().getCo2Flag();
            // A co2Flag of 2 shows the status name for that code; any other flag shows the stored
            // CO2 string with "ppm", such as "800ppm".
            if (co2Flag == 2) {
                tvSlpCo2Val.setText(SlpDevEnum.StatusEnum.fromTypeName(co2Flag).getName()); //如果是关闭就显示关闭
            } else {
                tvSlpCo2Val.setText(mSlpSceneInfo.getPoolParam().getCo2() + "ppm");
            }
        }
    }

    /**
     * Same visibility rule, with fresh-air or purifier equipment as the missing executor.
     */
    private void initPm25UI() {
        boolean checkTemp = SlpDeviceHelper.hasCheckDevice(mSelectedRoomDevices, SlpDevEnum.CheckDevEnum.PM25); //是否有检测设备
        boolean exeTemp = SlpDeviceHelper.hasExeDevice(mSelectedRoomDevices, SlpDevEnum.ExeDevEnum.PM25); //是否有新风设备
        if (checkTemp && exeTemp) {
            tvSlpPm25ValNo.setVisibility(View.GONE);
            tvSlpPm25Val.setVisibility(View.VISIBLE);
            ivSlpPm25Arrow.setVisibility(View.VISIBLE);
        } else {
            tvSlpPm25ValNo.setVisibility(View.VISIBLE);
            tvSlpPm25Val.setVisibility(View.GONE);
            ivSlpPm25Arrow.setVisibility(View.GONE);
            //虚线提示文案
            if (checkTemp == exeTemp) {
                tvSlpPm25ValNo.setText("无检测及执行设备");
            } else if (!checkTemp) {
                tvSlpPm25ValNo.setText("无检测设备");
            } else {
                tvSlpPm25ValNo.setText("无新风或净化设备");
            }
        }
        if (mSlpSceneInfo != null && mSlpSceneInfo.getPoolParam() != null) {
            // Only a positive PM2.5 value counts as on, shown as for example "35μg/m³"; 0 shows
            // the close string.
            if (mSlpSceneInfo.getPoolParam().getPm25() > 0) {
                tvSlpPm25Val.setText(mSlpSceneInfo.getPoolParam().getPm25() + "μg/m³");
            } else {
                tvSlpPm25Val.setText(R.string.string_slp_close);

            }
        }
    }

    /**
     * Formats with at most one decimal and no trailing zero: 0.3f gives "0.3" and 1.0f gives "1".
     */
    DecimalFormat df = new DecimalFormat("0.#");

    /**
     * Same visibility rule, with fresh-air or formaldehyde-removal equipment as the missing
     * executor.
     */
    private void initTvocUI() {
        boolean checkTemp = SlpDeviceHelper.hasCheckDevice(mSelectedRoomDevices, SlpDevEnum.CheckDevEnum.TVOC); //是否有检测设备
        boolean exeTemp = SlpDeviceHelper.hasExeDevice(mSelectedRoomDevices, SlpDevEnum.ExeDevEnum.TVOC); //是否有新风设备
        if (checkTemp && exeTemp) {
            tvSlpTvocValNo.setVisibility(View.GONE);
            tvSlpTvocVal.setVisibility(View.VISIBLE);
            ivSlpTvocArrow.setVisibility(View.VISIBLE);
        } else {
            tvSlpTvocValNo.setVisibility(View.VISIBLE);
            tvSlpTvocVal.setVisibility(View.GONE);
            ivSlpTvocArrow.setVisibility(View.GONE);
            //虚线提示文案
            if (checkTemp == exeTemp) {
                tvSlpTvocValNo.setText("无检测及执行设备");
            } else if (!checkTemp) {
                tvSlpTvocValNo.setText("无检测设备");
            } else {
                tvSlpTvocValNo.setText("无新风或除醛设备");
            }
        }
        if (mSlpSceneInfo != null && mSlpSceneInfo.getPoolParam() != null) {
            // Any nonzero TVOC is shown as df output with "mg/m³"; 0 shows the close string.
            if (mSlpSceneInfo.getPoolParam().getTvoc() != 0) {
                tvSlpTvocVal.setText(df.format(mSlpSceneInfo.getPoolParam().getTvoc()) + "mg/m³");
            } else {
                tvSlpTvocVal.setText(R.string.string_slp_close);
            }
        }
    }


    /**
     * Picking a space closes the popup, stores its id, asks the presenter for that space's scene,
     * and redraws the rooms right away with showData.
     */
    private void initPop() {
        mSpaceListPop = new SpaceListPop(this);
        mSpaceListPop.setSpaceCheckListener(new SpaceListPop.OnSpaceCheckListener() {
            @Override
            public void check(String spaceId) {
                mSpaceListPop.dismiss();
                mSpaceID = spaceId;
                mPresenter.getSceneWithType(sceneType, mSpaceID);
                showData();
            }
        });
        mSpaceListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The recorded time drives the 200 ms guard in showArea.
                dismissTime = System.currentTimeMillis();
                ivArrow.setImageResource(R.drawable.icon_arrow_down_black);
            }
        });

        // The info layout is inflated once with no parent; each showInfoPop wraps this same view
        // in a new PopupWindow.
        popRootView = LayoutInflater.from(this).inflate(R.layout.layout_pop_sleep_info, null);
        tvPopInfo = popRootView.findViewById(R.id.tv_tips);
        mInfoPop = new PopupWindow(popRootView, SizeUtils.dp2px(150), SizeUtils.dp2px(80));
        mInfoPop.setOutsideTouchable(true);
        mInfoPop.setFocusable(true);
    }

    /**
     * Resolves mSpaceInfo from mSpaceID, falling back to the first space when the id is empty. It
     * then gives that space's rooms to the adapter, shows the space name, and rebuilds the
     * selected rooms, devices and rows.
     */
    private void showData() {
        if (TextUtils.isEmpty(mSpaceID)) {
            mSpaceID = mListBean.getData().get(0).getSpaceId();
        }
        mSpaceInfo = CustomScenesHelper.getSpaceInfoById(mListBean, mSpaceID);
        mRoomAdapter.setNewData(mSpaceInfo.getRoomList());
        tvArea.setText(mSpaceInfo.getSpaceName());
        reloadSelectedRoomList();
    }


    /**
     * Makes the status bar and header transparent, and the back icon and title white, so they sit
     * over the scene background image; the right-side header action is hidden.
     */
    private void initTitleStyle() {
        StatusBarUtil.setStatusBarTransparent(this);
        ivBack.setImageResource(R.drawable.btn_back_white);
        tvTitle.setTextColor(getResources().getColor(R.color.colorWhite));
        layoutHeader.setBackgroundColor(Color.TRANSPARENT);
        tvRight.setVisibility(View.GONE);
    }

    /**
     * The expanded or collapsed state is read from the label text itself: a label equal to
     * string_more_setting means collapsed, so this tap expands.
     */
    @Click(R.id.tv_more_setting)
    void onClickMore() {
        if (TextUtils.equals(tvMoreSetting.getText().toString(), getString(R.string.string_more_setting))) {
            tvMoreSetting.setText(R.string.string_hide_more_setting);
            layoutSleepParams.setVisibility(View.VISIBLE);
            ivSleepMore.setImageResource(R.drawable.ic_sleep_more_up);
        } else {
            tvMoreSetting.setText(R.string.string_more_setting);
            layoutSleepParams.setVisibility(View.GONE);
            ivSleepMore.setImageResource(R.drawable.ic_sleep_more_down);
        }
    }

    @Click(R.id.lly_scenes_area)
    void showArea() {
        // Within 200 ms of a dismissal the tap is ignored; otherwise the space list is reloaded
        // with the current id marked and shown below the area row.
        if (System.currentTimeMillis() - dismissTime > 200) {
            mSpaceListPop.setSpaceInfoList(CustomScenesHelper.getHomeSpaceInfos(mListBean.getData()), null, mSpaceID);
            mSpaceListPop.showAsDropDown(llyScenesArea);
            ivArrow.setImageResource(R.drawable.icon_arrow_up_black);
        }
    }


    /**
     * The dialog opens in custom mode (optType 1) only when customFlag is "1", and gets the
     * current end time. On confirm, selectedIndex becomes the new customFlag and result[1] is the
     * end time in milliseconds, stored both as a string and as endTimeMillis. This row has no
     * arrow gate, and timeDeviceIds is never turned into beans on save.
     */
    @Click(R.id.tv_slp_time_val)
    void onClickTime() {
        String timeStr = tvSlpTimeVal.getText().toString();
        String flag = mSlpSceneInfo.getCustomFlag();
        TimeSleepDialogFragment fragment = TimeSleepDialogFragment_.builder().optType(TextUtils.equals(flag, "1") ? 1 : 0).endTime(endTimeMillis).build();
        fragment.setDeviceList(mSelectedRoomDevices, timeDeviceIds);
        fragment.show(getFragmentManager(), "time");
        fragment.setConfirmListener(new OnConfirmBtnClickListener() {
            @Override
            public void onClick(int selectedIndex, List<String> projectIds, Object... result) {
                timeDeviceIds = projectIds;
                mSlpSceneInfo.setCustomFlag(selectedIndex + "");
                mSlpSceneInfo.setEndTime(result[1] + "");
                endTimeMillis = Long.parseLong(result[1] + "");
                initTimeUI();
            }
        });
    }

    /**
     * Pool parameters are created with seasonal defaults if missing. The 1-based tempFlag becomes
     * a 0-based dialog option: flag 1 opens option 0 and flag 2 opens option 1, the close option
     * that onClickBtnExeSave turns into GUANBI.
     */
    @Click(R.id.tv_slp_temp_val)
    void onClickTemp() {
        if (ivSlpTempArrow.getVisibility() != View.VISIBLE) {
            return; //不显示箭头，不能点击
        }
        if (mSlpSceneInfo.getPoolParam() == null) {
            initPoolParam();
        }
        String scrollTemp = mSlpSceneInfo.getPoolParam().getTemp();  //温度滚动部分
        String scrollRunMode = mSlpSceneInfo.getPoolParam().getRunMode(); // 模式滚动部分
        TempOldManDialogFragment fragment = TempOldManDialogFragment_.builder()
                .optType(mSlpSceneInfo.getPoolParam().getTempFlag() - 1)
                .selectedItem(scrollRunMode)
                .selectedItem2(scrollTemp)
                .build();
        fragment.setDeviceList(mSelectedRoomDevices, tempDeviceIds);
        fragment.show(getFragmentManager(), "temp");
        fragment.setConfirmListener(new OnConfirmBtnClickListener() {
            @Override
            public void onClick(int selectedIndex, List<String> projectIds, Object... result) {
                tempDeviceIds = projectIds;
                // For any option except close, result[0] is the run-mode code, result[1] its
                // display name and result[2] the temperature; FUN mode is shown without a
                // temperature.
                if (selectedIndex != 1) {
                    String runMode = (String) result[0];  //因为默认第一个也带着温度
                    String runModeStr = (String) result[1];
                    String temp = (String) result[2];
                    mSlpSceneInfo.getPoolParam().setTemp(temp);
                    mSlpSceneInfo.getPoolParam().setRunMode(runMode);
                    if (TextUtils.equals(ModeUtils.WORKMODE.FUN.getCode(), runMode)) {
                        tvSlpTempVal.setText(runModeStr);
                    } else {
                        tvSlpTempVal.setText(runModeStr + " " + temp + "℃");
                        checkTempTipShow(runMode);

                    }
                } else {
                    tvSlpTempVal.setText(R.string.string_slp_close);
                }
                // Stores the choice back as a 1-based flag, so the close option (index 1) becomes
                // flag 2.
                mSlpSceneInfo.getPoolParam().setTempFlag(selectedIndex + 1);
            }
        });
    }

    /**
     * Shows a warning when a picked floor-heating device cannot follow runMode under the space's
     * water mode. Devices come from OldmanDeviceHelper for runMode, and only floor-heating ones
     * are kept that the user picked, or any of them when none were picked. A hot-water space warns
     * on COLD; a cold-water space warns on HOT_FLOOR, HOT or HOT_FLOOR_AC. These are the same
     * pairs that getDeviceListByIds skips for TEMP.
     */
    private void checkTempTipShow(String runMode) {
        //筛选出和当前打开的模式不同的设备
        List<RoomDevice> roomDevices = OldmanDeviceHelper.getTempDevicesByRunMode(mSelectedRoomDevices, runMode);
        List<RoomDevice> filterDeviceList = new ArrayList<>();
        //查询到的设备有可能不是用户指定，这里在查询一遍指定的
        for (RoomDevice device : roomDevices) {
            if (device.isAcFloorDevice()) { //地暖系列
                if (tempDeviceIds == null || tempDeviceIds.isEmpty() || tempDeviceIds.contains(device.getDeviceId())) {
                    filterDeviceList.add(device);
                }
            }
        }
        if (!filterDeviceList.isEmpty()) {
            //冷热模式切换
            if (baseDeviceManager.isHotWater(mSpaceID)) {
                if (ModeUtils.WORKMODE.COLD.getCode().equals(runMode)) {
                    tempTipT.setText("当前设备为热水模式，空调制冷模式将不执行");
                    tempTipT.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                if (ModeUtils.WORKMODE.HOT_FLOOR.getCode().equals(runMode)) {
                    tempTipT.setText("当前设备为冷水模式，地暖模式将不执行");
                    tempTipT.setVisibility(View.VISIBLE);
                    return;
                } else if (ModeUtils.WORKMODE.HOT.getCode().equals(runMode)) {
                    tempTipT.setText("当前设备为冷水模式，空调制热模式将不执行");
                    tempTipT.setVisibility(View.VISIBLE);
                    return;
                } else if (ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode().equals(runMode)) {
                    tempTipT.setText("当前设备为冷水模式，地暖空调模式将不执行");
                    tempTipT.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // Reached when no kept device conflicts with the mode, so a stale warning is cleared.
        tempTipT.setVisibility(View.GONE);

    }

    @Click(R.id.tv_slp_wind_val)
    void onClickWind() {
        if (ivSlpWindArrow.getVisibility() != View.VISIBLE) {
            return; //不显示箭头，不能点击
        }
        // The dialog starts at the mute value when mute is set to anything but OFF, and otherwise
        // at the wind speed.
        String windLevel;
        if (MuteControl.OFF.name().equals(mSlpSceneInfo.getPoolParam().getMute()) || TextUtils.isEmpty(mSlpSceneInfo.getPoolParam().getMute())) {
            windLevel = mSlpSceneInfo.getPoolParam().getWindSpeed();
        } else {
            windLevel = mSlpSceneInfo.getPoolParam().getMute();
        }
        String windSwing = mSlpSceneInfo.getPoolParam().getSwing() + "";  //风摆设备类型
        WindSleepDialogFragment fragment = WindSleepDialogFragment_.builder().optType(mSlpSceneInfo.getPoolParam().getWindFlag() - 1)
                .selectedItem(windLevel).selectedItem2(windSwing).build();
        fragment.setDeviceList(mSelectedRoomDevices, windDeviceIds);
        fragment.show(getFragmentManager(), "wind");
        // For option 0, result[0] is the speed code, result[1] the speed name, result[2] the swing
        // code, result[3] the swing name and result[4] the mute value; the codes are also stored
        // as view tags. windFlag becomes selectedIndex + 1, so close is stored as 2.
        fragment.setConfirmListener(new OnConfirmBtnClickListener() {
            @Override
            public void onClick(int selectedIndex, List<String> projectIds, Object... result) {
                windDeviceIds = projectIds;
                mSlpSceneInfo.getPoolParam().setWindFlag(selectedIndex + 1);
                if (selectedIndex == 0) {
                    tvSlpWindVal.setTag(R.integer.tag1, result[0]); //下次重置
                    tvSlpWindVal.setTag(R.integer.tag2, result[2]); //下次重置
                    tvSlpWindVal.setText(result[1] + "、" + result[3]);
                    mSlpSceneInfo.getPoolParam().setWindSpeed(result[0] + "");
                    mSlpSceneInfo.getPoolParam().setMute(result[4] + "");
                    mSlpSceneInfo.getPoolParam().setSwing(Integer.parseInt(result[2] + ""));
                } else {
                    tvSlpWindVal.setText(R.string.string_slp_close);
                }
            }
        });
    }


    @Click(R.id.tv_slp_co2_val)
    void onClickCo2() {
        if (ivSlpCo2Arrow.getVisibility() != View.VISIBLE) {
            return; //不显示箭头，不能点击
        }
        String co2Number = mSlpSceneInfo.getPoolParam().getCo2();  //CO2滚动部分
        // As with temperature, the 1-based co2Flag becomes the dialog option, and on confirm
        // selectedIndex + 1 becomes the new flag.
        Co2OldManDialogFragment fragment = Co2OldManDialogFragment_.builder().optType(mSlpSceneInfo.getPoolParam().getCo2Flag() - 1)
                .selectedItem(co2Number).build();
        fragment.setDeviceList(mSelectedRoomDevices, co2DeviceIds);
        fragment.show(getFragmentManager(), "co2");
        fragment.setConfirmListener(new OnConfirmBtnClickListener() {
            @Override
            public void onClick(int selectedIndex, List<String> projectIds, Object... result) {
                co2DeviceIds = projectIds;
                mSlpSceneInfo.getPoolParam().setCo2Flag(selectedIndex + 1);
                // Any option except close stores result[0] as the CO2 string; close empties it,
                // and the empty value is what initCo2UI and the save rules treat as off.
                if (selectedIndex != 1) {
                    mSlpSceneInfo.getPoolParam().setCo2((String) result[0]);
                    tvSlpCo2Val.setText(result[0] + "ppm");
                } else {
                    mSlpSceneInfo.getPoolParam().setCo2("");
                    tvSlpCo2Val.setText(R.string.string_slp_close);
                }
            }
        });
    }


    /**
     * The dialog opens on its close option when the row already shows the close string, and
     * otherwise on the current PM2.5 value.
     */
    @Click(R.id.tv_slp_pm25_val)
    void onClickPm25() {
        if (ivSlpPm25Arrow.getVisibility() != View.VISIBLE) {
            return; //不显示箭头，不能点击
        }
        String currentValue = tvSlpPm25Val.getText().toString();
        String selected = mSlpSceneInfo.getPoolParam().getPm25() + "";
        Pm25SleepDialogFragment fragment = Pm25SleepDialogFragment_.builder().optType(TextUtils.equals(currentValue, getString(R.string.string_slp_close)) ? 1 : 0).selectedItem(selected).build();
        fragment.setDeviceList(mSelectedRoomDevices, pm25DeviceIds);
        fragment.show(getFragmentManager(), "pm25");
        fragment.setConfirmListener(new OnConfirmBtnClickListener() {
            @Override
            public void onClick(int selectedIndex, List<String> projectIds, Object... result) {
                pm25DeviceIds = projectIds;
                // On option 0, result[1] is the numeric value stored in the pool parameters and
                // result[0] indexes pm25Values for the label; close stores 0.
                if (selectedIndex == 0) {
                    mSlpSceneInfo.getPoolParam().setPm25(Integer.valueOf(result[1] + ""));
                    tvSlpPm25Val.setText(pm25Values[(int) result[0]]);
                } else {
                    mSlpSceneInfo.getPoolParam().setPm25(0);
                    tvSlpPm25Val.setText(R.string.string_slp_close);
                }
            }
        });
    }


    /**
     * Mirrors the PM2.5 handler. On option 0, result[1] is parsed as the float TVOC value and
     * result[0] indexes tvocValues; close stores 0.0f.
     */
    @Click(R.id.tv_slp_tvoc_val)
    void onClickTvoc() {
        if (ivSlpTvocArrow.getVisibility() != View.VISIBLE) {
            return; //不显示箭头，不能点击
        }
        String currentValue = tvSlpTvocVal.getText().toString();
        String selected = df.format(mSlpSceneInfo.getPoolParam().getTvoc());
        TvocSleepDialogFragment fragment = TvocSleepDialogFragment_.builder().optType(TextUtils.equals(currentValue, getString(R.string.string_slp_close)) ? 1 : 0).selectedItem(selected).build();
        fragment.setDeviceList(mSelectedRoomDevices, tVocDeviceIds);
        fragment.show(getFragmentManager(), "tvoc");
        fragment.setConfirmListener(new OnConfirmBtnClickListener() {
            @Override
            public void onClick(int selectedIndex, List<String> projectIds, Object... result) {
                tVocDeviceIds = projectIds;
                if (selectedIndex == 0) {
                    tvSlpTvocVal.setText(tvocValues[(int) result[0]]);
                    mSlpSceneInfo.getPoolParam().setTvoc(Float.valueOf(result[1] + ""));
                } else {
                    mSlpSceneInfo.getPoolParam().setTvoc(0.0f);
                    tvSlpTvocVal.setText(R.string.string_slp_close);
                }
            }
        });
    }


    /**
     * The humidity dialog reports a 0-based index in result[0]. It is stored as index + 1 so that
     * initHumiUI's humiValues[level - 1] picks the same label: index 2 gives level 3, which shows
     * humiValues[2].
     */
    @Click(R.id.tv_slp_humi_val)
    void onClickHumi() {
        if (ivSlpHumiArrow.getVisibility() != View.VISIBLE) {
            return; //不显示箭头，不能点击
        }
        String currentValue = tvSlpHumiVal.getText().toString();
        String selected = mSlpSceneInfo.getPoolParam().getHumLevel() + "";
        HumiSleepDialogFragment fragment = HumiSleepDialogFragment_.builder().optType(TextUtils.equals(currentValue, getString(R.string.string_slp_close)) ? 1 : 0).selectedItem(selected).build();
        fragment.setDeviceList(mSelectedRoomDevices, humiDeviceIds);
        fragment.show(getFragmentManager(), "humi");
        fragment.setConfirmListener(new OnConfirmBtnClickListener() {
            @Override
            public void onClick(int selectedIndex, List<String> projectIds, Object... result) {
                humiDeviceIds = projectIds;
                humiSelectedIndex = (int) result[0];
                if (selectedIndex == 0) {
                    mSlpSceneInfo.getPoolParam().setHumLevel(Integer.parseInt(result[0] + "") + 1);
                    tvSlpHumiVal.setText(humiValues[humiSelectedIndex]);
                } else {
                    mSlpSceneInfo.getPoolParam().setHumLevel(0);
                    tvSlpHumiVal.setText(R.string.string_slp_close);
                }
            }
        });
    }


    /**
     * Each info icon opens a tooltip next to itself; only humidity asks for the taller 90 dp
     * popup, and the rest use the 80 dp default.
     */
    @Click(R.id.iv_temp_info)
    void onClickTempInfo() {
        showInfoPop(ivTempInfo, getString(R.string.string_oldman_temp_info));
    }


    @Click(R.id.iv_humi_info)
    void onClickHumiInfo() {
        showInfoPop(ivHumiInfo, getString(R.string.string_sleep_humi_info), SizeUtils.dp2px(90));
    }

    @Click(R.id.iv_wind_info)
    void onClickWindInfo() {
        showInfoPop(ivWindInfo, getString(R.string.string_sleep_wind_info));
    }


    @Click(R.id.iv_co2_info)
    void onClickCo2Info() {
        showInfoPop(ivCo2Info, getString(R.string.string_oldman_co2_info));
    }

    @Click(R.id.iv_tvoc_info)
    void onClickTvocInfo() {
        showInfoPop(ivTvocInfo, getString(R.string.string_sleep_tvoc_info));
    }


    @Click(R.id.iv_pm25_info)
    void onClickPm25Info() {
        showInfoPop(ivPm25Info, getString(R.string.string_sleep_pm25_info));
    }

    @Click(R.id.btn_device_exe)
    void onClickBtnExe() {
        // The button label decides the action: "执行" saves and starts, any other text stops. The
        // analytics point for the scene type is recorded after the call, even when the save
        // returned early.
        if (TextUtils.equals("执行", btnDeviceExe.getText())) {
            onClickBtnExeSave();
            if (TextUtils.equals(SceneEnum.STUDENT_SCENE.getCode() + "", sceneType)) {
                UMPointUtil.addPoint(this, UMPointConstant.studet_execute_start);
            } else if (TextUtils.equals(SceneEnum.AGED_SCENE.getCode() + "", sceneType)) {
                UMPointUtil.addPoint(this, UMPointConstant.oldman_execute_start);
            }
        } else {
            onClickBtnExeStop();
            if (TextUtils.equals(SceneEnum.STUDENT_SCENE.getCode() + "", sceneType)) {
                UMPointUtil.addPoint(this, UMPointConstant.student_execute_stop);
            } else if (TextUtils.equals(SceneEnum.AGED_SCENE.getCode() + "", sceneType)) {
                UMPointUtil.addPoint(this, UMPointConstant.oldman_execute_stop);
            }
        }
    }

    /**
     * 停止运行
     */
    private void onClickBtnExeStop() {
        // Uses the id from the last fetched or saved scene.
        mPresenter.stopScene(sceneType, mSlpSceneInfo.getId());
    }

    /**
     * Checks run first: a missing scene or missing pool parameters get seasonal defaults; no
     * selected room shows a warning; no usable device returns silently.
     */
    void onClickBtnExeSave() {
        if (mSlpSceneInfo == null) {
            mSlpSceneInfo = new SlpSceneInfo();
            initPoolParam();
        }
        if (mSlpSceneInfo.getPoolParam() == null) {
            initPoolParam();
        }
        if (mSelectedRoomList == null || mSelectedRoomList.isEmpty()) {
            showWarnMsg("请选择房间");
            return;
        }
        if (mSelectedRoomDevices == null || mSelectedRoomDevices.isEmpty()) {
            return;
        }

        // roomIdList must be rebuilt before getDeviceListByIds, which keeps only devices in these
        // rooms.
        roomIdList = new ArrayList<>();
        for (int i = 0; i < mSelectedRoomList.size(); i++) {
            roomIdList.add(mSelectedRoomList.get(i).getRoomId());
        }
        String[] roomsArray = new String[roomIdList.size()];
        roomIdList.toArray(roomsArray);
        // Rooms are sent comma-joined, such as "r1,r2", the same format getSceneSuccess splits
        // when it restores the selection.
        String rooms = TextUtils.join(",", roomsArray);

        mSlpSceneInfo.setStartTime(System.currentTimeMillis() + ""); //开始时间
        mSlpSceneInfo.setSpaceId(mSpaceID); //空间
        mSlpSceneInfo.setSceneType(sceneType + ""); //场景
        mSlpSceneInfo.setRoomList(rooms); //房间
        List<SlpSceneInfo.DeviceListBean> list = new ArrayList<>(); //参数
        long selectedHour = (endTimeMillis - System.currentTimeMillis()) / (1000 * 3600);
        // An untouched but visible temperature row that is not closed gets every AC device of the
        // selected rooms, temperature "24", the seasonal run mode and the custom flag, overwriting
        // any temperature and mode already stored. A tempFlag of 2, from the dialog's close
        // option, becomes GUANBI and its ids are dropped.
        if (tempDeviceIds.isEmpty() && mSlpSceneInfo.getPoolParam().getTempFlag() != SlpDevEnum.StatusEnum.GUANBI.getCode() && tvSlpTempVal.getVisibility() == View.VISIBLE) {
            tempDeviceIds = new ArrayList<>();
            for (RoomDevice device : mSelectedRoomDevices) {
                if (TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType())) {
                    tempDeviceIds.add(device.getDeviceId());
                }
            }
            ModeUtils.WORKMODE tRunMode = getDtfRunMode();
            mSlpSceneInfo.getPoolParam().setTemp("24");
            mSlpSceneInfo.getPoolParam().setRunMode(tRunMode.getCode());
            mSlpSceneInfo.getPoolParam().setTempFlag(SlpDevEnum.StatusEnum.ZIDINGYI.getCode()); //自定义
        } else if (mSlpSceneInfo.getPoolParam().getTempFlag() == 2) {
            mSlpSceneInfo.getPoolParam().setTempFlag(SlpDevEnum.StatusEnum.GUANBI.getCode());
            tempDeviceIds.clear();
        }

        // Wind follows the same pattern: defaults are every AC device, LOW speed, swing 0 and the
        // custom flag. A close flag of 2 becomes GUANBI with swing 0, an empty speed and no ids.
        if (windDeviceIds.isEmpty() && mSlpSceneInfo.getPoolParam().getWindFlag() != 2 && tvSlpWindVal.getVisibility() == View.VISIBLE) {
            windDeviceIds = new ArrayList<>();
            for (RoomDevice device : mSelectedRoomDevices) {
                if (TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType())) {
                    windDeviceIds.add(device.getDeviceId());
                }
            }
            mSlpSceneInfo.getPoolParam().setWindSpeed(ModeUtils.WINDLEVEL.LOW.getCode());
            mSlpSceneInfo.getPoolParam().setSwing(0);
            mSlpSceneInfo.getPoolParam().setWindFlag(SlpDevEnum.StatusEnum.ZIDINGYI.getCode()); //自定义
        } else if (mSlpSceneInfo.getPoolParam().getWindFlag() == 2) {
            mSlpSceneInfo.getPoolParam().setWindFlag(SlpDevEnum.StatusEnum.GUANBI.getCode());
            mSlpSceneInfo.getPoolParam().setSwing(0);
            mSlpSceneInfo.getPoolParam().setWindSpeed("");
            windDeviceIds.clear();
        }


        // With humidity on but no picked devices, every AC device is used and the level is forced
        // to 3, which is humiValues[2]. Level 0 keeps 0 and drops any ids.
        if (humiDeviceIds.isEmpty() && mSlpSceneInfo.getPoolParam().getHumLevel() > 0 && tvSlpHumiVal.getVisibility() == View.VISIBLE) {
            humiDeviceIds = new ArrayList<>();
            for (RoomDevice device : mSelectedRoomDevices) {
                if (TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType())) {
                    humiDeviceIds.add(device.getDeviceId());
                }
            }
            mSlpSceneInfo.getPoolParam().setHumLevel(3);
        } else if (mSlpSceneInfo.getPoolParam().getHumLevel() == 0) {
            mSlpSceneInfo.getPoolParam().setHumLevel(0);
            humiDeviceIds.clear();
        }

        // An untouched, visible, not-closed CO2 row gets every HT device, "800" and the custom
        // flag. A close flag of 2 becomes GUANBI with an empty value. Otherwise a nonempty value
        // is split and re-joined on commas, which drops trailing empty parts: "800,900," becomes
        // "800,900".
        if (co2DeviceIds.isEmpty() && mSlpSceneInfo.getPoolParam().getCo2Flag() != 2 && tvSlpCo2Val.getVisibility() == View.VISIBLE) {
            co2DeviceIds = new ArrayList<>();
            for (RoomDevice device : mSelectedRoomDevices) {
                if (TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), device.getDeviceType())) {
                    co2DeviceIds.add(device.getDeviceId());
                }
            }
            mSlpSceneInfo.getPoolParam().setCo2("800");
            mSlpSceneInfo.getPoolParam().setCo2Flag(SlpDevEnum.StatusEnum.ZIDINGYI.getCode()); //自定义
        } else if (mSlpSceneInfo.getPoolParam().getCo2Flag() == 2) {
            mSlpSceneInfo.getPoolParam().setCo2Flag(SlpDevEnum.StatusEnum.GUANBI.getCode());
            mSlpSceneInfo.getPoolParam().setCo2("");
            co2DeviceIds.clear();
        } else if (!TextUtils.isEmpty(mSlpSceneInfo.getPoolParam().getCo2())) {
            String[] split = mSlpSceneInfo.getPoolParam().getCo2().split(",");
            List<String> asList = new ArrayList<>();
            Collections.addAll(asList, split);
            mSlpSceneInfo.getPoolParam().setCo2(TextUtils.join(",", asList.toArray()));
        }

        // Defaults apply only when TVOC is still 0 and the row is visible but not showing 关闭:
        // every HT device is used with 0.3. A TVOC of 0 in any other case drops the ids. A nonzero
        // value with no picked ids matches neither branch, so no TVOC device is sent.
        if (tVocDeviceIds.isEmpty() && mSlpSceneInfo.getPoolParam().getTvoc() == 0.0f && tvSlpTvocVal.getVisibility() == View.VISIBLE && !"关闭".equals(tvSlpTvocVal.getText().toString())) {
            tVocDeviceIds = new ArrayList<>();
            for (RoomDevice device : mSelectedRoomDevices) {
                if (TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), device.getDeviceType())) { //tvoc只有新风设置，没有检测设置，这里寻找新风设置
                    tVocDeviceIds.add(device.getDeviceId());
                }
            }
            mSlpSceneInfo.getPoolParam().setTvoc(0.3f);
        } else if (mSlpSceneInfo.getPoolParam().getTvoc() == 0.0f) {
            mSlpSceneInfo.getPoolParam().setTvoc(0.0f);
            tVocDeviceIds.clear();
        }

        // A positive PM2.5 value with no picked ids takes every HT device and keeps the value as
        // it is; 0 drops the ids.
        if (pm25DeviceIds.isEmpty() && mSlpSceneInfo.getPoolParam().getPm25() > 0 && tvSlpPm25Val.getVisibility() == View.VISIBLE && !"关闭".equals(tvSlpPm25Val.getText().toString())) {
            pm25DeviceIds = new ArrayList<>();
            for (RoomDevice device : mSelectedRoomDevices) {
                if (TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), device.getDeviceType())) { //pm2.5只有新风设置，没有检测设置，这里寻找新风设置
                    pm25DeviceIds.add(device.getDeviceId());
                }
            }
        } else if (mSlpSceneInfo.getPoolParam().getPm25() == 0) {
            mSlpSceneInfo.getPoolParam().setPm25(0);
            pm25DeviceIds.clear();
        }


        //温度
        list.addAll(getDeviceListByIds(tempDeviceIds, DetectionTypeEnum.TEMP.name()));
        //时间不需要向后台推送
        //风站控制
        list.addAll(getDeviceListByIds(windDeviceIds, DetectionTypeEnum.WIND.name()));
        //加湿除湿控制
        list.addAll(getDeviceListByIds(humiDeviceIds, DetectionTypeEnum.HUM.name()));
        //新风除醛
        list.addAll(getDeviceListByIds(tVocDeviceIds, DetectionTypeEnum.TVOC.name()));
        //新风二氧化碳
        list.addAll(getDeviceListByIds(co2DeviceIds, DetectionTypeEnum.CO2.name()));
        //空气质量 净化
        list.addAll(getDeviceListByIds(pm25DeviceIds, DetectionTypeEnum.PM25.name()));
        // Beans are gathered in the order temperature, wind, humidity, TVOC, CO2, PM2.5. If every
        // category yields nothing, the save stops without a message.
        if (list.isEmpty()) {
            return;
        }
        // The presenter receives the whole scene, with rooms, start time, pool parameters and
        // beans; its success callback then fetches the scene again.
        mSlpSceneInfo.setDeviceList(list);
        mPresenter.saveSleepScene(mSlpSceneInfo);
    }

    /**
     * Uses the 80 dp tooltip height.
     */
    private void showInfoPop(View v, String info) {
        showInfoPop(v, info, SizeUtils.dp2px(80));
    }

    /**
     * A new 150 dp wide window is made around the shared popRootView on each call. It is shifted
     * 24 dp right and lifted by half its height plus 16 dp, so with an 80 dp height it sits 56 dp
     * above the anchor's bottom edge, roughly level with the icon.
     */
    private void showInfoPop(View v, String info, int popHeight) {
        mInfoPop = new PopupWindow(popRootView, SizeUtils.dp2px(150), popHeight);
        mInfoPop.setOutsideTouchable(true);
        mInfoPop.setFocusable(true);
        tvPopInfo.setText(info);
        int xoff = SizeUtils.dp2px(24);
        int yoff = -(popHeight / 2 + SizeUtils.dp2px(16));
        mInfoPop.showAsDropDown(v, xoff, yoff);
    }


    /**
     * 获取选择房间页面的所有设备
     * @param roomList
     * @return
     */
    private List<RoomDevice> getRoomDevice(List<RoomInfo> roomList) {
        // Null or empty input gives an empty list. Offline devices are dropped unless their type
        // is SENSOR: an offline AC is skipped, while an offline sensor is kept and still counts
        // for row visibility.
        List<RoomDevice> list = new ArrayList<>();
        if (roomList == null || roomList.isEmpty()) {
            return list;
        }
        for (RoomInfo room : roomList) {
            // 过滤室内机
            for (RoomDevice device : room.getDeviceList()) {
                //过滤掉那些不在线，并且不是传感器的
                if (!device.isOnline() && !ModeUtils.EnumDeviceType.SENSOR.name().equals(device.getDeviceType())) {
                    continue;
                }
                list.add(device);
            }
        }
        return list;
    }

    /**
     * Turns any object into its string form, with null passed through as null.
     */
    private String getTag(Object o) {
        return o == null ? null : String.valueOf(o);
    }


    /**
     * 根据设备id，筛选出对应的设备
     * @return
     */
    private List<SlpSceneInfo.DeviceListBean> getDeviceListByIds(List<String> ids, String type) {
        // Each id is looked up among the space's devices, and unknown ids are skipped; duplicate
        // ids give duplicate beans. For floor-heating or wifi devices in the TEMP category, a mode
        // conflict skips the device: a hot-water space with COLD, or a cold-water space with
        // HOT_FLOOR, HOT or HOT_FLOOR_AC. For example, in a hot-water space set to COLD a floor
        // device is left out of TEMP, but the same device in the WIND list is kept when its room
        // is selected. Every device must also belong to a room in roomIdList.
        List<SlpSceneInfo.DeviceListBean> list = new ArrayList<>();
        if (ids == null || ids.isEmpty()) {
            return list;
        }
        // The water mode and run mode are read once, before the loop, so every id is judged
        // against the same pair.
        boolean hotWater = baseDeviceManager.isHotWater(mSpaceID);
        String runMode = mSlpSceneInfo.getPoolParam().getRunMode();
        for (int i = 0; i < ids.size(); i++) {
            String deviceId = ids.get(i);
            RoomDevice device = baseDeviceManager.getDeviceBySpaceId(deviceId, mSpaceID);
            if (device == null) {
                continue;
            }
            if (device.isAcFloorDevice() || device.isWifi()) {
                //地暖或者是pm2.5系列设备
                //判断冷热模式
                if (DetectionTypeEnum.TEMP.name().equals(type) && ((hotWater && ModeUtils.WORKMODE.COLD.getCode().equals(runMode))
                        || (!hotWater && (ModeUtils.WORKMODE.HOT_FLOOR.getCode().equals(runMode) || ModeUtils.WORKMODE.HOT.getCode().equals(runMode) || ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode().equals(runMode))))) {
                    continue; //如果是热水模式下，并且制冷。地暖或空调将不执行。
                }
                if (device == null || !roomIdList.contains(device.getRoomId())) {
                    continue;
                }
                SlpSceneInfo.DeviceListBean bean = new SlpSceneInfo.DeviceListBean();
                bean.setDetectType(type);
                bean.setDeviceId(deviceId);
                bean.setProductid(device.getProductId());
                bean.setRoomId(device.getRoomId());
                bean.setDeviceType(device.getDeviceType());
                bean.setDeviceAlias(device.getDeviceAlias());
                bean.setSelected(true);
                list.add(bean);
            } else {
                if (device == null || !roomIdList.contains(device.getRoomId())) {
                    continue;
                }
                SlpSceneInfo.DeviceListBean bean = new SlpSceneInfo.DeviceListBean();
                bean.setDetectType(type);
                bean.setDeviceId(deviceId);
                bean.setProductid(device.getProductId());
                bean.setRoomId(device.getRoomId());
                bean.setDeviceType(device.getDeviceType());
                bean.setDeviceAlias(device.getDeviceAlias());
                bean.setSelected(true);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Set only when the saved scene's enableFlag is 1; while true, room toggles are ignored and
     * initRunningStatus hides the row arrows.
     */
    private boolean isRunning = false;

    @Override
    public void getSceneSuccess(SlpSceneInfo sceneInfo) {
        // With no saved scene, fresh empty info is used and the method returns at once. showData
        // and initRunningStatus are not run on this path, and the button is reset to 执行.
        if (sceneInfo == null) {
            mSlpSceneInfo = new SlpSceneInfo();
            mSlpSceneInfo.setPoolParam(new SlpSceneInfo.PoolParamBean());
            mSlpSceneInfo.setDeviceList(new ArrayList<SlpSceneInfo.DeviceListBean>());
            isRunning = false;
            btnDeviceExe.setText("执行");
            btnDeviceExe.setTag(0);
            setTitle(mScenesBean.getName());
            return;
        } else {
            mSlpSceneInfo = sceneInfo;
            String endTime = mSlpSceneInfo.getEndTime() + "";
            // The end time is appended to "" before it is checked, so a null value becomes "null",
            // fails isDigitsOnly and gives 0; a plain millisecond string is parsed as it is.
            endTimeMillis = !endTime.isEmpty() && TextUtils.isDigitsOnly(endTime) ? Long.parseLong(endTime) : 0;
            initTimeUI();
            String roomList = mSlpSceneInfo.getRoomList();
            // Restores the selection from the saved comma list: "r1,r3" selects only rooms r1 and
            // r3 and clears the rest.
            if (!TextUtils.isEmpty(roomList) && mSpaceInfo != null && mSpaceInfo.getRoomList() != null && !mSpaceInfo.getRoomList().isEmpty()) {
                List<String> selectedIds = Arrays.asList(roomList.split(","));
                for (RoomInfo roomInfo : mSpaceInfo.getRoomList()) {
                    roomInfo.setSelected(selectedIds.contains(roomInfo.getRoomId()));
                }
            }
            // Looks for any selected room after the restore; if none is found, rooms named 卧室 are
            // selected instead.
            boolean selected = false;
            //房间没赋值完成前，所有的选择状态，要以后台返回为准，因为ui如果为设备不在线就无法更新
            List<RoomInfo> spaceRooms = mSpaceInfo.getRoomList();
            for (RoomInfo roomInfo : spaceRooms == null ? new ArrayList<RoomInfo>() : spaceRooms) {
                selected = roomInfo.isSelected();
                if (selected) {
                    break;
                }
            }
            if (!selected && spaceRooms != null) {
                selectDefaultRoom(mSpaceInfo.getRoomList());
            }
            // Clears the id lists first so that repeated fetches rebuild them rather than add to
            // them.
            initAllIds();
            List<SlpSceneInfo.DeviceListBean> deviceList = mSlpSceneInfo.getDeviceList();
            if (deviceList != null && !deviceList.isEmpty()) {
                for (SlpSceneInfo.DeviceListBean deviceBean : deviceList) {
                    if (TextUtils.isEmpty(deviceBean.getDetectType())) {
                        continue;
                    }
                    // Each saved bean puts its device id into the list for its detect type; blank
                    // types are skipped, and types with no case here are ignored.
                    DetectionTypeEnum detectionTypeEnum = DetectionTypeEnum.getTypeByName(deviceBean.getDetectType());
                    switch (detectionTypeEnum) {
                        case TEMP:
                            tempDeviceIds.add(deviceBean.getDeviceId());
                            break;
                        case TVOC:
                            tVocDeviceIds.add(deviceBean.getDeviceId());
                            break;
                        case CO2:
                            co2DeviceIds.add(deviceBean.getDeviceId());
                            break;
                        case PM25:
                            pm25DeviceIds.add(deviceBean.getDeviceId());
                            break;
                        case HUM:
                            humiDeviceIds.add(deviceBean.getDeviceId());
                            break;
                        case WIND:
                            windDeviceIds.add(deviceBean.getDeviceId());
                            break;
                    }
                }
            }
            // A saved scene without pool parameters gets the seasonal defaults so the click
            // handlers can read them.
            if (mSlpSceneInfo.getPoolParam() == null) {
                initPoolParam();
            }

            // An enableFlag of 0 shows "执行"; any other value shows "停止" and adds "(执行中)" to the
            // title. isRunning, however, is true only for 1, and the button tag keeps the raw
            // flag.
            if (mSlpSceneInfo.getEnableFlag() == 0) {
                btnDeviceExe.setText("执行");
                setTitle(mScenesBean.getName());
            } else {
                setTitle(mScenesBean.getName() + "(执行中)");
                btnDeviceExe.setText("停止");
            }
            isRunning = mSlpSceneInfo.getEnableFlag() == 1;
            btnDeviceExe.setTag(mSlpSceneInfo.getEnableFlag());

        }
        // showData must come before initRunningStatus: it rebuilds the rows through
        // initAllStatusUI, which can show arrows again, and initRunningStatus then hides them
        // while the scene runs.
        showData();
        initRunningStatus();
    }

    /**
     * 初始化运行时显示状态
     */
    private void initRunningStatus() {
        // Only hides the arrows; they come back on the next initAllStatusUI once the scene is no
        // longer running.
        if (isRunning) {
            //禁用箭头
            ivSlpTempArrow.setVisibility(View.GONE);
            ivSlpHumiArrow.setVisibility(View.GONE);
            ivSlpWindArrow.setVisibility(View.GONE);
            ivSlpCo2Arrow.setVisibility(View.GONE);
            ivSlpPm25Arrow.setVisibility(View.GONE);
            ivSlpTvocArrow.setVisibility(View.GONE);
        }

    }

    /**
     * 默认选择卧室
     * @param roomList
     */
    private void selectDefaultRoom(List<RoomInfo> roomList) {
        // Every room whose name equals 卧室 is selected and all others are cleared; a space without
        // such a room ends with nothing selected.
        for (RoomInfo room : roomList) {
            room.setSelected("卧室".equals(room.getRoomName()));
        }
    }


    /**
     * Gives every row, the time row included, a new empty list, which the save rules read as no
     * devices picked yet.
     */
    private void initAllIds() {
        tempDeviceIds = new ArrayList<>();
        timeDeviceIds = new ArrayList<>();
        co2DeviceIds = new ArrayList<>();
        windDeviceIds = new ArrayList<>();
        humiDeviceIds = new ArrayList<>();
        tVocDeviceIds = new ArrayList<>();
        pm25DeviceIds = new ArrayList<>();
    }


    /**
     * 初始化默认参数
     */
    private void initPoolParam() {
        // Replaces any existing pool parameters with a new bean holding the seasonal run mode,
        // tempFlag 1, CO2 "800" and co2Flag 1; other fields keep the bean's own defaults.
        mSlpSceneInfo.setPoolParam(new SlpSceneInfo.PoolParamBean());
        mSlpSceneInfo.getPoolParam().setRunMode(getDtfRunMode().getCode());
        mSlpSceneInfo.getPoolParam().setTempFlag(1);
        mSlpSceneInfo.getPoolParam().setCo2("800");
        mSlpSceneInfo.getPoolParam().setCo2Flag(1);
    }

    /**
     * Calendar.MONTH counts from 0, so months 11 and 0 to 4 (December to May) give HOT and 5 to 10
     * (June to November) give COLD; March, for example, is month 2 and gives HOT.
     */
    private ModeUtils.WORKMODE getDtfRunMode() {
        ModeUtils.WORKMODE runMode = ModeUtils.WORKMODE.COLD;
        int month = Calendar.getInstance().get(Calendar.MONTH);
        switch (month) {
            case 11:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                runMode = ModeUtils.WORKMODE.HOT;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                runMode = ModeUtils.WORKMODE.COLD;
                break;
        }
        return runMode;
    }


    @Override
    public void getSleepListSuccess(List<SleepListInfo> sleepListInfos) {

    }

    /**
     * Keeps the returned id so that a later stop can name the scene, then fetches the scene again
     * to refresh the button, title and arrows.
     */
    @Override
    public void saveSceneSuccessWithId(String id) {
        if (!TextUtils.isEmpty(id)) {
            mSlpSceneInfo.setId(id);
        }
        showSuccess(mScenesBean.getName() + "场景已开启");
        mPresenter.getSceneWithType(sceneType, mSpaceID);
    }

    /**
     * Fetching again brings back enableFlag, which resets the button to "执行" and unlocks room
     * selection.
     */
    @Override
    public void stopSleepSceneSuccess() {
        showSuccess(mScenesBean.getName() + "场景已停止");
        mPresenter.getSceneWithType(sceneType, mSpaceID);

    }

    @Override
    public void saveSleepSceneSuccess() {

    }

    @Override
    public void saveSleepSceneFail(String msg, String code) {

    }

    /**
     * Time on this screen since umStartTime is reported in whole seconds, for example 65,400 ms
     * becomes 65, and only for the student and aged scene types.
     */
    @Override
    protected void onPause() {
        super.onPause();
        long useTime = System.currentTimeMillis() - umStartTime;
        if (TextUtils.equals(SceneEnum.STUDENT_SCENE.getCode() + "", sceneType)) {
            UMPointUtil.addTimePointValue(this, UMPointConstant.studet_detail_duration, (int) (useTime / 1000));
        } else if (TextUtils.equals(SceneEnum.AGED_SCENE.getCode() + "", sceneType)) {
            UMPointUtil.addTimePointValue(this, UMPointConstant.oldman_detail_duration, (int) (useTime / 1000));
        }
    }
}
