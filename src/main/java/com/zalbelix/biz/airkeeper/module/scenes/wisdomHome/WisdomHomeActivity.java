/*
 * Shows one smart-home scene (going home or leaving home), loads the scene's devices for each home
 * space through WisdomPresenter, and lets the user pick devices, adjust their settings and run the
 * scene. The scene comes from a JSON extra or an ID lookup in initStatus, and initUI stops early
 * if none is found. Presenter callbacks such as getListSuccess, changeStatusSuccess and
 * saveTipsSuccess write shared fields like mListBean, mSpaceID and mCurrentPosition, and showData
 * redraws the list from them. The go-home scene with a saved address edits device selections on
 * the server; other cases toggle selections locally. A remind switch turns on only after
 * notification, location and home-address checks pass.
 */
package com.zalbelix.biz.airkeeper.module.scenes.wisdomHome;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.AcErrorCode;
import com.zalbelix.biz.airkeeper.constant.CommonConstant;
import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.zalbelix.biz.airkeeper.constant.enumFile.SceneEnum;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureActivity;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureActivity_;
import com.zalbelix.biz.airkeeper.module.map.LocationMapActivity;
import com.zalbelix.biz.airkeeper.module.map.LocationMapActivity_;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultBooleanBena;
import com.zalbelix.biz.airkeeper.pojo.ChanegeScenesInfo;
import com.zalbelix.biz.airkeeper.pojo.CommandEntity;
import com.zalbelix.biz.airkeeper.pojo.LocationInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.ScenesCarryOutInfo;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.Logg;
import com.zalbelix.biz.airkeeper.utils.PopUtil;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.utils.UMPointUtil;
import com.zalbelix.biz.airkeeper.widget.SettingPop;
import com.zalbelix.biz.airkeeper.widget.SettingPop2;
import com.zalbelix.biz.airkeeper.widget.SpaceListPop;
import com.zalbelix.biz.airkeeper.widget.switchPop.SwitchChildPop;
import com.zalbelix.biz.airkeeper.widget.switchPop.SwitchPopHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logger.Logger;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Views and extras are injected through the annotations; presenter results arrive through the
 * WisdomContract.IWisdomView callbacks below.
 */
@EActivity(R.layout.activity_wisdom_home)
public class WisdomHomeActivity extends BaseActivity implements WisdomContract.IWisdomView {

    @ViewById(R.id.toolbarRL)
    RelativeLayout rlHeader;
    @ViewById(R.id.tv_scenes_content)
    TextView tvContent;
    @ViewById(R.id.tv_is_remind)
    TextView tvIsRemind;
    @ViewById(R.id.iv_scenes_bg)
    ImageView ivScenesBg;
    @ViewById(R.id.cv_remind)
    FrameLayout cvRemind;
    @ViewById(R.id.fl_container)
    FrameLayout flContainer;
    @ViewById(R.id.btn_device_exe)
    Button btnDeviceExe;
    @ViewById(R.id.tv_home_hint)
    TextView tvHomeHint;
    @ViewById(R.id.switch_remind)
    Switch switchRemind;
    @ViewById(R.id.tv_remind_hint)
    TextView tvRemindHint;
    @ViewById(R.id.tv_area)
    TextView tvArea;
    @ViewById(R.id.iv_arrow)
    ImageView ivArrow;
    @ViewById(R.id.rv_device_list)
    RecyclerView rvDeviceList;

    @ViewById(R.id.lly_scenes_area)
    View llyScenesArea;
    @ViewById(R.id.view_more_drop)
    View viewMoreDrop;

    /**
     * Scene serialized as JSON; when non-empty it takes precedence over scenesID in initStatus.
     */
    @Extra("scenesBean")
    String mScenesBeanStr = "";
    /**
     * Fallback used only when the JSON extra is empty; 0 means no ID was passed, which leaves the
     * scene null and closes the screen.
     */
    @Extra("scenesID")
    int scenesID;

    /**
     * True when opened from a notification; initPresenter then calls sendNotice with the scene
     * mode name.
     */
    @Extra
    boolean isNotify;

    private WisdomContract.IWisdomPresenter mPresenter;
    private ScenesBean mScenesBean;
    /**
     * True only for the go-home scene; it chooses the request, row layout, remind texts and
     * whether selections go to the server.
     */
    private boolean isGoHome = false;
    /**
     * Cleared when the device list request fails with the no-address code; it stays true
     * otherwise.
     */
    private boolean isHaveAddress = true;
    private LocationInfo locationInfo;
    private Dialog mHintDialog;
    private Dialog mSettingDialog;
    private boolean isOpenHint = false;
    private PopUtil mPopHelper;
    SettingPop mSettingPop;
    WisdomHomeDeviceAdapter mDeviceAdapter;
    /**
     * Remembered slider x-positions from SettingPop, indexed like the adapter rows; reallocated
     * with all zeros each time showData gets a non-empty list.
     */
    int[] mWindViewWidth;
    HomeDeviceListBean mListBean;
    private SpaceInfo mSpaceInfo;
    /**
     * Message flag of the first space in the response; 1 means reminders are on.
     */
    private int mMsgFlag;
    /**
     * Row last clicked; -1 until a click, which makes changeStatusSuccess ignore results.
     */
    int mCurrentPosition = -1;
    private boolean isFirst = true;
    private String mSpaceID = "";
    private boolean hasOtherSpaces = false;
    private SpaceListPop mSpaceListPop;
    private SettingPop settingPop;
    int itemNum;
    /**
     * Rows shown at full height before the list is capped; recomputed in showData.
     */
    private int maxItemCount = 5;
    /**
     * Read from preferences in initRecycler; decides which run mode counts as matching in onClick.
     */
    private boolean isHot;

    @Override
    public String title() {
        return "智慧场景";
    }

    @Override
    public void initUI() {
        // Taken before initPop and initRecycler, which both query hot-water support for this
        // space.
        mSpaceID = baseDeviceManager.getMySpaceId();

        StatusBarUtil.setStatusBarTransparent(this);
        Logger.i("measuredHeight===>" + ConvertUtils.px2dp(SizeUtils.getMeasuredHeight(flContainer)));
        // Must run before the null check: it decodes the scene and, if none is found, has already
        // called finish.
        initStatus();
        if (mScenesBean == null) {
            return;
        }
        initPresenter();
        initPop();
        ivBack.setImageResource(R.drawable.btn_back_white);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvRight.setVisibility(View.INVISIBLE);

        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
        initRecycler();
        initDialog();
    }

    @Click(R.id.lly_scenes_area)
    void showArea() {
        // The dismiss listener records dismissTime; the 200 ms gap keeps a tap that has just
        // closed the list from reopening it at once.
        if (hasOtherSpaces && System.currentTimeMillis() - dismissTime > 200) {
            // Refreshes the choices from the latest list response and marks the current mSpaceID.
            mSpaceListPop.setSpaceInfoList(CustomScenesHelper.getHomeSpaceInfos(mListBean.getData()), null, mSpaceID);
            mSpaceListPop.showAsDropDown(llyScenesArea);
            ivArrow.setImageResource(R.drawable.icon_arrow_up_black);
        }
    }

    private void initPresenter() {
        mPresenter = new WisdomPresenter(this);
        if (isNotify) {
            // Maps the scene enum ID to a mode; an unknown ID gives null and no notice is sent.
            ModeUtils.SCENES_MODE mode = ModeUtils.SCENES_MODE.fromTypeName(mScenesBean.getEnumID());
            if (mode != null) {
                mPresenter.sendNotice(mode.name());
            }
        }
        getDeviceList();
    }

    private void getDeviceList() {
        // Go-home uses the algorithm request with the ID as a string; leave-home, and go-home
        // after a no-address error, use the scenes list.
        if (isGoHome)
            mPresenter.getDeviceListAlgorithm(String.valueOf(mScenesBean.getEnumID()));
        else
            mPresenter.getScenesList(mScenesBean.getEnumID());
    }

    private void initStatus() {
        // The JSON extra wins; otherwise the first entry of the built-in wisdom scenes list with a
        // matching enum ID is used.
        if (!TextUtils.isEmpty(mScenesBeanStr))
            mScenesBean = new Gson().fromJson(mScenesBeanStr, ScenesBean.class);
        else if (scenesID != 0) {
            for (ScenesBean sb : CustomScenesHelper.getWisdomScenesList()) {
                if (sb.getEnumID() == scenesID) {
                    mScenesBean = sb;
                    break;
                }
            }
        }

        if (mScenesBean != null) {
            // A scene whose enum ID equals GOHOME_SCENE's code sets isGoHome, so the in-home hint
            // text is shown.
            isGoHome = mScenesBean.getEnumID() == SceneEnum.GOHOME_SCENE.getCode();
            if (isGoHome)
                tvHomeHint.setText(R.string.scenes_in_home_hint);
            else tvHomeHint.setText(R.string.scenes_out_home_hint);

            setTitle(mScenesBean.getName());
            tvContent.setText(mScenesBean.getDetail());
            // The background drawable is picked by indexing the array with the scene's getId(),
            // not its enum ID.
            ivScenesBg.setImageResource(CommonConstant.SCENES_IMAGE_BG_Big[mScenesBean.getId()]);

        } else {
            // No scene could be resolved, so the screen closes and initUI returns before building
            // the presenter or lists.
            showWarnMsg("场景初始化错误,请重试");
            finish();
        }
    }

    private void initPop() {
        mPopHelper = new PopUtil();
        settingPop = new SettingPop(this);
        settingPop2 = new SettingPop2(this, baseDeviceManager.isHotWater(mSpaceID));
        mSpaceListPop = new SpaceListPop(this);

        // Picking a space swaps mSpaceID and redraws from the cached mListBean without a new
        // request.
        mSpaceListPop.setSpaceCheckListener(new SpaceListPop.OnSpaceCheckListener() {
            @Override
            public void check(String spaceId) {
                mSpaceListPop.dismiss();
                mSpaceID = spaceId;
                showData();
            }
        });

        mSpaceListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Timestamp read by the 200 ms guard in showArea.
                dismissTime = System.currentTimeMillis();
                ivArrow.setImageResource(R.drawable.icon_arrow_down_black);
            }
        });

    }

    /**
     * Second settings popup, built in initPop with this space's hot-water flag and reused for
     * every row that needs it.
     */
    SettingPop2 settingPop2;

    private void initDialog() {
        // Confirming opens the map screen for result 17, which onMapClose handles to save a home
        // address; the message names the go or leave scene.
        mHintDialog = new DialogUtils.Builder(this)
                .setNegativeButton(getString(R.string.cancel), view -> {
                })
                .setPositiveButton(getString(R.string.rc_confirm), view -> LocationMapActivity_.intent(WisdomHomeActivity.this).clickType(LocationMapActivity.CLICK_TO_FINISH).startForResult(17))
                .setMessage(getString(R.string.scenes_home_position, isGoHome ? "回家" : "离家"))
                .createDialogWithTwoBtn();

        // Shown when notifications are off; confirming calls CommonUtils.gotoSet.
        mSettingDialog = new DialogUtils.Builder(this)
                .setNegativeButton(getString(R.string.cancel), view -> {
                })
                .setPositiveButton(getString(R.string.rc_confirm), view -> CommonUtils.gotoSet(WisdomHomeActivity.this))
                .setMessage(getString(R.string.scenes_notiyfly_set))
                .createDialogWithTwoBtn();
    }

    private void initRecycler() {
        // Stored under the key is_hot; false when the key is missing.
        isHot=SPUtils.getInstance().getBoolean("is_hot");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvDeviceList.setLayoutManager(manager);
        // Go-home rows use a different layout; both variants get the space's hot-water flag.
        if (isGoHome) {
            mDeviceAdapter = new WisdomHomeDeviceAdapter(R.layout.item_old_man_home, baseDeviceManager.isHotWater(mSpaceID));
        } else {
            mDeviceAdapter = new WisdomHomeDeviceAdapter(R.layout.item_scenes_device, baseDeviceManager.isHotWater(mSpaceID));
        }
        mDeviceAdapter.setInHome(isGoHome);
        rvDeviceList.setAdapter(mDeviceAdapter);
        mDeviceAdapter.bindToRecyclerView(rvDeviceList);

        WisdomHomeActivity activity = this;
        View view = LayoutInflater.from(this).inflate(R.layout.layout_device_empty, null);
        // The empty view stands in for the list when there are no devices, and its button starts
        // the scanner.
        mDeviceAdapter.setEmptyView(view);

        // Camera permission is requested first; on grant the QR capture screen opens for request
        // code 2, otherwise a warning shows.
        view.findViewById(R.id.btn_device_exe).setOnClickListener(view1 ->

                new RxPermissions(activity)
                        .request(CaptureActivity.cameraPermissions)
                        .subscribe(b -> {
                            if (b) {
                                CaptureActivity_.intent(WisdomHomeActivity.this)
                                        .startForResult(2);
                            } else {
                                showWarnMsg(R.string.string_permission_deny_msg);
                            }
                        }));

        // The third lambda parameter shadows the field, so it is copied into
        // activity.mCurrentPosition for the later callbacks.
        mDeviceAdapter.setOnItemChildClickListener((adapter, view1, mCurrentPosition) -> {
            if (view1.getId() == R.id.iv_device_setting) {
                activity.mCurrentPosition = mCurrentPosition;
                RoomDevice mDevice = activity.mDeviceAdapter.getData().get(activity.mCurrentPosition);
                int selected = mDevice.getSceneFlag();

                // flag becomes the opposite of sceneFlag (0 to 1, 1 to 0); any other value leaves
                // the previous flag.
                if (selected == 0)
                    flag = 1;
                else if (mDevice.getSceneFlag() == 1)
                    flag = 0;

                // With a go-home address the change goes to the server and the row flips only in
                // changeStatusSuccess; otherwise the row's flag toggles locally at once.
                if (activity.isGoHome && activity.isHaveAddress) {
                    activity.mPresenter.changeDeviceStatus(activity.mScenesBean.getEnumID(), mDevice.getDeviceId(), activity.flag, mSpaceID);

                } else {

                    mDevice.setFlag(mDevice.getFlag() == 1 ? 0 : 1);
                    activity.mDeviceAdapter.getData().set(activity.mCurrentPosition, mDevice);
                    activity.mDeviceAdapter.notifyDataSetChanged();
                }

            }
        });
        // Only the go-home scene opens per-device settings; leave-home clicks just record the
        // position.
        mDeviceAdapter.setOnItemClickListener((adapter, view1, mCurrentPosition) -> {
            activity.mCurrentPosition = mCurrentPosition;
            if (!isGoHome) {
                return;
            }
            RoomDevice d = activity.mDeviceAdapter.getData().get(mCurrentPosition);
            // The device returned by getSettingInfo fills the popups; rows change only when a
            // popup commits.
            RoomDevice mDevice = activity.baseDeviceManager.getSettingInfo(d);
            // Devices of the switch type edit their child switch list in a separate popup.
            if (mDevice.getDeviceType().equals(ModeUtils.EnumDeviceType.TUYA_SWITCH.name())) {
                SwitchPopHelper.getInstance()
                        .setActivity(activity)
                        .setChildData(mDevice.getChildList())
                        .setOnButtonListener(new SwitchChildPop.OnButtonClickListener() {
                            @Override
                            public boolean onCommit(List<ZgbSwitchBean> childZgbSwitchBeans) {
                                // Uses the position captured when the row was clicked, not the
                                // shared field.
                                mDeviceAdapter.getData().get(mCurrentPosition).setChildList(childZgbSwitchBeans);

                                mDeviceAdapter.notifyDataSetChanged();
                                return true;
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .showPop();

            } else {
                // When isAcFloorDevice is false, the setting popup opens and keeps its slider
                // position per row in mWindViewWidth.
                if (!mDevice.isAcFloorDevice()) {
                    //空调类设备，弹出设置弹窗
                    activity.mSettingPop = activity.mPopHelper.initPopupWindow(activity, PopUtil.Location.CENTER, activity.settingPop, false);

                    activity.mSettingPop.setOnButtonClickListener(new SettingPop.OnButtonClickListener() {
                        @Override
                        public boolean onCommit() {

                            if (activity.mCurrentPosition != -1) {
                                // Saves the slider x-position so that reopening this row restores
                                // it.
                                activity.mWindViewWidth[activity.mCurrentPosition] = activity.mSettingPop.getXPosition();
                                activity.mDeviceAdapter.getData().set(activity.mCurrentPosition, activity.mSettingPop.getDevice());
                                activity.mDeviceAdapter.notifyDataSetChanged();
                            }

                            return false;
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    activity.mSettingPop.setDevice(mDevice);
                    // 0 means nothing is remembered yet, so the popup keeps its default width.
                    if (activity.mWindViewWidth[activity.mCurrentPosition] > 0)
                        activity.mSettingPop.setViewWidth(activity.mWindViewWidth[activity.mCurrentPosition]);
                } else if (!mDevice.isE27()) {
                    //地暖类设备，弹出操作弹窗
                    activity.mPopHelper.initPopupWindow(activity, PopUtil.Location.CENTER, activity.settingPop2, false);
                    // Commit replaces just that row and refreshes only that item.
                    settingPop2.setListener(() -> {
                        RoomDevice roomDevice = settingPop2.getDevice();
                        activity.mDeviceAdapter.getData().set(activity.mCurrentPosition, roomDevice);
                        activity.mDeviceAdapter.notifyItemChanged(activity.mCurrentPosition);
                        Logg.e(roomDevice.toString());
                    });
                    activity.settingPop2.setDevice(mDevice);
                }
                // Shows whichever popup initPopupWindow last set up.
                activity.mPopHelper.showPop();
            }
        });
    }

    /**
     * Set on each resume; onPause turns the difference into seconds of stay time.
     */
    long startTime;
    private long dismissTime;

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long delayTime = System.currentTimeMillis() - startTime;
        if (isGoHome) {
            // For example, 12,500 ms on screen is logged as 12, because integer division drops the
            // rest.
            UMPointUtil.addTimePointValue(this, UMPointConstant.Gohome_page_stay_time, (int) (delayTime / 1000));
        } else {
            UMPointUtil.addTimePointValue(this, UMPointConstant.Leavehome_scene_detail_stay_time, (int) (delayTime / 1000));
        }
    }

    private void showData() {
        // Filters the cached response down to the selected space.
        List<RoomDevice> data = CustomScenesHelper.getSceneDeviceBySpaceId(mListBean, mSpaceID);
        mSpaceInfo = CustomScenesHelper.getSpaceInfoById(mListBean, mSpaceID);
        tvArea.setText(mSpaceInfo.getSpaceName());
        // The switch state follows mMsgFlag, which getListSuccess sets from the first space.
        isOpenHint = mMsgFlag == 1;
        switchRemind.setChecked(isOpenHint);

        setTvRemindHint(isOpenHint);
        isFirst = false;
        if (data != null && data.size() > 0) {
            // A new array per list, so remembered slider positions reset whenever the space or
            // data changes.
            mWindViewWidth = new int[data.size()];
            // onClick compares this button text to choose between running the scene and adding a
            // device.
            btnDeviceExe.setText(R.string.scenes_exe);
            tvHomeHint.setVisibility(View.VISIBLE);
            // The remind card is shown only for the master space.
            if (mSpaceInfo.isMaster())
                cvRemind.setVisibility(View.VISIBLE);
            else
                cvRemind.setVisibility(View.GONE);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rvDeviceList.getLayoutParams();
            // 小屏且显示提醒卡片时，列表最多完整显示3项
            if (ScreenUtils.getScreenHeight() <= 1920 && mSpaceInfo.isMaster()) {
                maxItemCount = 3;
            } else {
                maxItemCount = 5;
            }
            if (data.size() > maxItemCount) {
                params.height = ConvertUtils.dp2px(200f);
                viewMoreDrop.setVisibility(View.VISIBLE);
            } else {
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                viewMoreDrop.setVisibility(View.GONE);
            }
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            rvDeviceList.setLayoutParams(params);
            mDeviceAdapter.setNewData(data);

        } else {
            tvHomeHint.setVisibility(View.INVISIBLE);
            cvRemind.setVisibility(View.GONE);
            btnDeviceExe.setText(R.string.add_device);
            // Empty or null data lets the adapter show the empty view with its scan button.
            mDeviceAdapter.setNewData(data);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Click(R.id.btn_device_exe)
    public void onClick(View v) {
        // The branch follows the label showData set: run the scene, or scan to add a device.
        if (btnDeviceExe.getText().toString().equals(getString(R.string.scenes_exe))) {
            ModeUtils.SCENES_MODE mode;
            // Any scene other than leave-home is run as go-home.
            if (mScenesBean.getEnumID() == ModeUtils.SCENES_MODE.LEAVEHOME_SCENE.getModeCode())
                mode = ModeUtils.SCENES_MODE.LEAVEHOME_SCENE;
            else
                mode = ModeUtils.SCENES_MODE.GOHOME_SCENE;

            // Leave-home, or go-home without an address, runs from the locally toggled selection.
            if (!isGoHome || !isHaveAddress) {
                boolean isSelect = CustomScenesHelper.isSelectItem(mDeviceAdapter.getData());
                if (isSelect) {
                    ScenesCarryOutInfo info = CustomScenesHelper.getCarryoutInfo(mDeviceAdapter.getData(), mode);
                    mPresenter.carryoutScenes(info);
                    UMPointUtil.addPoint(this, UMPointConstant.Perform_leavehome_scene);
                } else {
                    ToastUtils.showShort("您还未选中设备");
                }

            } else {
                List<RoomDevice> list = new ArrayList<>();
                List<RoomDevice> mSelectedDeviceList;
                List<RoomDevice> mHomeDeviceList = mDeviceAdapter.getData();
                for (int i = 0; i < mHomeDeviceList.size(); i++) {
                    RoomDevice mRoomDevice = mHomeDeviceList.get(i);
                    Log.e("==BaseActivity==", mRoomDevice.getDeviceAlias() + "-isSelected:" + mRoomDevice.getSceneFlag());
                    // A selected device counts when its run mode fits the preference: non-cold
                    // when isHot, cold otherwise; with isHot false, a cold device is added.
                    if ((1 == mRoomDevice.getSceneFlag()
                            && (isHot && !ModeUtils.WORKMODE.COLD.getCode().equals(mHomeDeviceList.get(i).getRunMode())
                            || !isHot && ModeUtils.WORKMODE.COLD.getCode().equals(mHomeDeviceList.get(i).getRunMode())))) {
                        list.add(mHomeDeviceList.get(i));
                    }
                    // Selected devices with isAcFloorDevice and isWifi both false are added
                    // regardless of mode, so one device can be added twice.
                    if (!mHomeDeviceList.get(i).isAcFloorDevice() && !mHomeDeviceList.get(i).isWifi() && 1 == mRoomDevice.getSceneFlag()) {
                        list.add(mHomeDeviceList.get(i));
                    }
                }
                mSelectedDeviceList = new ArrayList<>();
                // Drops duplicates by RoomDevice equality while keeping first-seen order.
                Set<RoomDevice> set = new HashSet<>();
                for (RoomDevice roomDevice : list) {
                    if (set.add(roomDevice)) {
                        mSelectedDeviceList.add(roomDevice);
                    }
                }
                ChanegeScenesInfo changeInfo = CustomScenesHelper.getChangeInfo(mSelectedDeviceList, mode);
                // With no commands in the change info, only a toast shows.
                if (changeInfo.getCommandList() != null && changeInfo.getCommandList().size() > 0) {
                    mPresenter.regularDeviceUpdate(changeInfo);
                    UMPointUtil.addPoint(this, UMPointConstant.Perform_gohome_scene);
                } else {
                    ToastUtils.showShort("您还未选中设备");
                }
            }
        } else {
            WisdomHomeActivity activity = this;
            new RxPermissions(this)
                    .request(CaptureActivity.cameraPermissions)
                    .subscribe(b -> {
                        if (b) {
                            CaptureActivity_.intent(WisdomHomeActivity.this)
                                    .startForResult(2);
                        } else {
                            activity.showWarnMsg(R.string.string_permission_deny_msg);
                        }
                    });
        }
    }

    /**
     * Shared between the row settings click and changeStatusSuccess; holds the sceneFlag to apply
     * next.
     */
    int flag = 0;

    @Override
    public void setOtherListener() {
        WisdomHomeActivity activity = this;
        switchRemind.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Ignores changes not made by touch, so the setChecked calls here, in
            // saveAddressSuccess and in onLocationClose only change the display.
            if (!buttonView.isPressed()) {
                return;
            }
            // Turning on requires notifications, location and an address on the first space of
            // type 1; each failing check reverts the switch and offers a way to fix it. Turning
            // off skips the checks.
            if (isChecked) {
                if (!CommonUtils.isNotificationEnabled(activity)) {
                    mSettingDialog.show();
                    switchRemind.setChecked(false);
                    return;
                }
                if (!CommonUtils.isOpenLocation(activity)) {
                    CommonUtils.toOpenLocation(activity);
                    switchRemind.setChecked(false);
                    return;
                }
                SpaceInfo info = baseDeviceManager.getFirstSpaceInfoByType("1");
                if (TextUtils.isEmpty(info.getAddress())) {
                    mHintDialog.show();
                    switchRemind.setChecked(false);
                    return;
                }
            }
            // Kept for saveTipsSuccess, which updates the hint text only after the request
            // succeeds.
            isOpenHint = isChecked;
            mPresenter.setTipsStatus(isGoHome, isChecked);
            addStatusPoint(isChecked);
        });
    }

    private void addStatusPoint(boolean isChecked) {

        // The analytics event depends on the scene and the new state.
        if (!isGoHome) {
            UMPointUtil.addPoint(this, isChecked ? UMPointConstant.Open_leavehome_remind : UMPointConstant.Close_leavehome_remind);

        } else {
            UMPointUtil.addPoint(this, isChecked ? UMPointConstant.Open_gohome_remind : UMPointConstant.Close_gohome_remind);

        }
    }

    @Override
    public void getListSuccess(HomeDeviceListBean mListBean) {
        // Cached for space switching in showArea and showData.
        this.mListBean = mListBean;
        List<SpaceInfo> mSpaceInfoList = mListBean.getData();
        if (mSpaceInfoList != null && mSpaceInfoList.size() > 0) {
            // The first space becomes current, replacing any space chosen earlier.
            mSpaceID = mSpaceInfoList.get(0).getSpaceId();
            mMsgFlag = mSpaceInfoList.get(0).getMsgFalg();
            if (isGoHome && isHaveAddress) {
                mDeviceAdapter.setHaveAddress(isHaveAddress);
            }
            boolean isHaveAddress = TextUtils.equals("1", mSpaceInfoList.get(0).getAddressFlag());
            List<SpaceInfo> list = CustomScenesHelper.getHomeSpaceInfos(mSpaceInfoList);

            // The area arrow and the space picker are enabled only with more than one home space.
            if (list != null && list.size() > 1) {
                hasOtherSpaces = true;
            } else {
                hasOtherSpaces = false;
            }
            ivArrow.setVisibility(hasOtherSpaces ? View.VISIBLE : View.GONE);
            CustomScenesHelper.syncDevicesWithSpaceId(mSpaceInfoList);
            initDeviceList(mSpaceInfoList);
        }

        // Runs even when the response has no spaces.
        showData();
    }

    private void initDeviceList(List<SpaceInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        for (SpaceInfo spaceInfo : infoList) {
            List<RoomDevice> list = spaceInfo.getDeviceInfoDtos();
            for (RoomDevice roomDevice : list) {
                // Devices without a stored command keep their current values.
                if (roomDevice.getCommandPack() == null || roomDevice.getCommandPack().getCommand() == null) {
                    continue;
                }
                CommandEntity commandEntity = roomDevice.getCommandPack().getCommand();
                // The command's temperature fills both the setpoint and the displayed temperature,
                // so rows show the scene's command values.
                roomDevice.setTempSetting(commandEntity.getTemperature());
                roomDevice.setTemperature(commandEntity.getTemperature());
                roomDevice.setRunMode(commandEntity.getRunMode());
                roomDevice.setWindSpeed(commandEntity.getWindSpeed());
            }
        }
    }

    @Override
    public void getListError(String msg, String retCode) {
        isFirst = false;
        // Only the no-address code is handled, by falling back to the scenes list and local
        // selection; other errors are ignored.
        if (AcErrorCode.NO_HAVE_ADDRESS.getCode().equals(retCode)) {
            isHaveAddress = false;
            mDeviceAdapter.setHaveAddress(isHaveAddress);
            mPresenter.getScenesList(mScenesBean.getEnumID());
        }
    }

    @Override
    public void saveAddressSuccess(HaierBaseResultBean resultBaseStringBean) {
        // "000000" is the success code; other codes leave the switch off.
        if (resultBaseStringBean.getRetCode().equals("000000")) {
            if (locationInfo != null) {
                // Coordinates are stored as strings in preferences.
                prefBase.latitude().put(String.valueOf(locationInfo.getLatitude()));
                prefBase.longitude().put(String.valueOf(locationInfo.getLongitude()));
            }
            // Only ticks the switch; the listener skips unpressed changes, so no tips request is
            // sent here.
            switchRemind.setChecked(true);
        }
    }

    @Override
    public void saveAddressError(String retMsg) {

    }

    @Override
    public void saveTipsSuccess(HaierBaseResultBean resultBaseStringBean) {
        setTvRemindHint(isOpenHint);
    }

    @Override
    public void carryOutSuccess(HaierBaseResultBean resultBaseStringBean) {
        showSuccess(resultBaseStringBean.getRetInfo());
    }

    @Override
    public void changeStatusSuccess(ResultBooleanBena booleanResultBaseBean) {
        // -1 means no row has been clicked yet.
        if (mCurrentPosition < 0) return;
        // The row flips only when the server returns true; for example, sceneFlag 1 becomes 0.
        if (booleanResultBaseBean.isData()) {
            RoomDevice d = mDeviceAdapter.getData().get(mCurrentPosition);
            if (d.getSceneFlag() == 0) {
                flag = 1;
            } else if (d.getSceneFlag() == 1) {
                flag = 0;
            }
            d.setSceneFlag(flag);
            mDeviceAdapter.getData().set(mCurrentPosition, d);
            mDeviceAdapter.notifyDataSetChanged();
        }
    }

    @OnActivityResult(1315)
    void onLocationClose(int resultCode) {
        if (CommonUtils.isOpenLocation(this)) {
            switchRemind.setChecked(true);
        }
    }

    @OnActivityResult(17)
    void onMapClose(int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            // The map screen returns a serializable LocationInfo under the key location; if it is
            // missing, an error shows.
            locationInfo = (LocationInfo) intent.getSerializableExtra("location");
            if (locationInfo == null) {
                showError("定位失败!");
                return;
            }

            UserInfo info = new UserInfo();
            info.setLatitude(locationInfo.getLatitude());
            info.setLongitude(locationInfo.getLongitude());
            info.setCityName(locationInfo.getCityName());
            info.setDistrictName(locationInfo.getDistrictName());
            info.setProvinceName(locationInfo.getProvinceName());
            // Saved through the presenter; saveAddressSuccess then stores the coordinates.
            mPresenter.saveHomeAddress(info);
        }

    }

    private void setTvRemindHint(boolean isChecked) {
        String goHomeOpen = getString(R.string.scenes_go_home_remind_open);
        String goHomeClose = getString(R.string.scenes_go_home_remind_close);
        String outHomeClose = getString(R.string.scenes_out_home_remind_close);
        String outHomeOepn = getString(R.string.scenes_out_home_remind_open);

        // Picks one of four texts: go-home or leave-home, each open or closed.
        if (isGoHome) {
            tvRemindHint.setText(isChecked ? goHomeOpen : goHomeClose);
        } else {
            tvRemindHint.setText(isChecked ? outHomeOepn : outHomeClose);
        }
    }
}
