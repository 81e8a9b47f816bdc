/*
 * Shows the detail page of one smart scene: it resolves the scene, loads the devices of a chosen
 * space through the presenter and lets the user toggle, configure or run the scene for them.
 * Aged-home scenes use WisdomScenesDeviceAdapter with a settings popup and an execute button.
 * Other scenes use PlayScenesDeviceAdapter with one switch per device. Each user action stores the
 * row in mCurrentPosition and the switch value in mStatus before calling the presenter. The
 * IPlayView callbacks later read both fields to update or restore that row. The time spent on the
 * page is sent as an analytics value on every pause.
 */
package com.zalbelix.biz.airkeeper.module.scenes.wisdomScenes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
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
import com.zalbelix.biz.airkeeper.module.scenes.wisdomHome.WisdomContract;
import com.zalbelix.biz.airkeeper.module.scenes.wisdomHome.WisdomPresenter;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ChangeAIStatusResult;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultBooleanBena;
import com.zalbelix.biz.airkeeper.pojo.LocationInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.PopUtil;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.utils.UMPointUtil;
import com.zalbelix.biz.airkeeper.widget.SettingPop;
import com.zalbelix.biz.airkeeper.widget.SpaceListPop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates the WisdomScenesActivity_ subclass, which injects the extras and
 * views below and calls the annotated click and result methods.
 */
@EActivity(R.layout.activity_wisdom_scenes)
public class WisdomScenesActivity extends BaseActivity implements WisdomContract.IPlayView {
    /**
     * JSON form of the ScenesBean to show; when it is non-empty it takes precedence over scenesID
     * in initData.
     */
    @Extra("scenesBean")
    String mScenesBeanStr = "";
    /**
     * Enum ID of a scene, looked up in CustomScenesHelper.getWisdomScenesList() only when the JSON
     * extra is empty; zero skips the lookup.
     */
    @Extra("scenesID")
    int scenesID;
    @Extra
    boolean isShowHome;
    /**
     * Resolved scene; it stays null when neither extra matches, and in that case initData returns
     * early.
     */
    private ScenesBean mScenesBean;
    /**
     * True for AGED_SCENE; this selects the home-only space list, the lower row limit of six and
     * the visible home hint.
     */
    private boolean isOldMan = false;
    private boolean isLocation = false;
    @ViewById(R.id.iv_scenes_bg)
    ImageView ivScenesBg;
    @ViewById(R.id.tv_scenes_content)
    TextView tvContent;
    @ViewById(R.id.rv_device_list)
    RecyclerView rvDeviceList;
    @ViewById(R.id.btn_device_exe)
    Button btnDeviceExe;
    @ViewById(R.id.lly_scenes_area)
    LinearLayout llyScenesArea;
    @ViewById(R.id.tv_area)
    TextView tvArea;
    @ViewById(R.id.toolbarRL)
    RelativeLayout rlHeader;
    @ViewById(R.id.view_more_drop)
    View viewMoreDrop;
    @ViewById(R.id.iv_arrow)
    ImageView ivArrow;
    @ViewById(R.id.tv_home_hint)
    TextView tvHomeHint;
    /**
     * Confirmation shown before AI mode is switched on for a device whose suit status is not the
     * OFF code.
     */
    private Dialog mOpneHintDialog;
    /**
     * Selected space; showData defaults it to the first device's space, and the space popup
     * replaces it.
     */
    private String mSpaceID;
    /**
     * Last switch value; the success and error callbacks use it to set or restore the row's flag.
     */
    private boolean mStatus;
    /**
     * Device edited in the map picker; savePositionSuccess writes it back into the play list.
     */
    private RoomDevice mLocationDevice;
    public static final int NUM_START_MAP = 16;
    private SpaceListPop mSpaceListPop;
    private HomeDeviceListBean mListBean;
    private PopUtil mPopHelper;
    private SettingPop mPopupWindow;
    private SettingPop mSettingPop;
    /**
     * Time the space popup was dismissed; showArea ignores taps within 200 ms of it, so the tap
     * that closes the popup does not reopen it.
     */
    private long dismissTime;
    private long startTime;
    /**
     * Row of the last action, or -1 for none; callbacks return early when it is negative.
     */
    private int mCurrentPosition = -1;
    private WisdomContract.IWisdomPresenter mPresenter;
    private SpaceInfo mSpaceInfo;
    private PlayScenesDeviceAdapter mPlayAdapter;
    private WisdomScenesDeviceAdapter mDeviceAdapter;
    private String mHomeStr;
    private String mCompanyStr;
    // 记录每一个设备坐标
    private int[] mWindViewWidth = null;
    /**
     * Cleared when the list request fails with NO_HAVE_ADDRESS; after that, aged-scene toggles
     * change only local data and execute calls carryoutScenes.
     */
    private boolean isHaveAddress = true;

    /**
     * Set by showData when the aged scene has more than one home space; showArea opens the popup
     * for the aged scene only when it is true.
     */
    private boolean hasOtherSpaces = false;
    @Override
    public void initUI() {
        getSpaceName();//获取房间信息
        initPop();
        initData();
        initDialog();
        initTitleStyle();
        initRecycler();
    }

    private void initDialog() {
        // Enum ID 11 selects the "ec" hint string; any other ID selects the "cf" one.
        String hintString = getString(mScenesBean.getEnumID() == 11 ? R.string.scenes_ai_ec_open_hint : R.string.scenes_ai_cf_open_hint);
        mOpneHintDialog = new DialogUtils.Builder(this)
                .setMessage(hintString)
                .setPositiveButton(getString(R.string.goon), v -> {
                    if (mCurrentPosition < 0) {
                        return;
                    }
                    // Continue re-sends the pending toggle for the stored row, using the value
                    // kept in mStatus.
                    RoomDevice roomDevice = mPlayAdapter.getItem(mCurrentPosition);
                    if (roomDevice == null) {
                        return;
                    }

                    String deviceCode = roomDevice.getDeviceId();
                    changeAIStatus(mStatus, deviceCode);
                })
                .setNegativeButton(getString(R.string.cancel), v -> {
                    // Cancel only redraws the row, so the switch goes back to the flag still held
                    // in the adapter data.
                    if (mCurrentPosition < 0) {
                        return;
                    }
                    if (mDeviceAdapter != null) {
                        mDeviceAdapter.notifyItemChanged(mCurrentPosition);
                    } else {
                        mPlayAdapter.notifyItemChanged(mCurrentPosition);
                    }
                })
                .createDialogWithTwoBtn();
    }

    private void getSpaceName() {
        // Reads the names of the first spaces of type "2" and "1" from the device manager.
        mCompanyStr = baseDeviceManager.getFirstSpaceInfoByType("2").getSpaceName();
        mHomeStr = baseDeviceManager.getFirstSpaceInfoByType("1").getSpaceName();
    }

    private void initTitleStyle() {
        StatusBarUtil.setStatusBarTransparent(this);
        // The presenter is created here because initRecycler, which runs next, sends the first
        // list request through it.
        mPresenter = new WisdomPresenter(this);
        ivBack.setImageResource(R.drawable.btn_back_white);
        tvTitle.setTextColor(getResources().getColor(R.color.colorWhite));
        tvRight.setVisibility(View.INVISIBLE);
        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void initData() {
        // The JSON extra wins; scenesID is used only when the JSON extra is null or empty.
        if (mScenesBeanStr != null && !mScenesBeanStr.isEmpty()) {
            mScenesBean = new Gson().fromJson(mScenesBeanStr, ScenesBean.class);
        } else if (scenesID != 0){
            for (ScenesBean bean : CustomScenesHelper.getWisdomScenesList()) {
                if (bean.getEnumID() == scenesID) {
                    mScenesBean = bean;
                    break;
                }
            }
        }

        if (mScenesBean == null) {
            return;
        }
        isOldMan = mScenesBean.getEnumID() == SceneEnum.AGED_SCENE.getCode();
        isLocation = mScenesBean.getEnumID() == SceneEnum.LOCATION_SCENE.getCode();
        setTitle(mScenesBean.getName());
        tvContent.setText(mScenesBean.getDetail());
        // The large background is indexed by the bean's getId(), not by its enum ID.
        ivScenesBg.setImageResource(CommonConstant.SCENES_IMAGE_BG_Big[mScenesBean.getId()]);
        tvHomeHint.setVisibility(isOldMan ? View.VISIBLE : View.GONE);
    }

    private void initRecycler() {
        LinearLayoutManager mGridLayoutManager = new LinearLayoutManager(this);
        rvDeviceList.setLayoutManager(mGridLayoutManager);
        // Every scene except AGED_SCENE gets the switch list, and the execute button starts
        // hidden.
        if (mScenesBean.getEnumID() != SceneEnum.AGED_SCENE.getCode()) {
            //智慧场景
            btnDeviceExe.setVisibility(View.GONE);
            mPlayAdapter = new PlayScenesDeviceAdapter(R.layout.item_play_device_info);
            mPlayAdapter.setLocation(isLocation);
            rvDeviceList.setAdapter(mPlayAdapter);
            mPlayAdapter.bindToRecyclerView(rvDeviceList);
            mPlayAdapter.setEmptyView(R.layout.layout_device_empty, rvDeviceList);
            // A child click opens the map picker for a result; the row is stored so that closeMap
            // can find the device.
            mPlayAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                mCurrentPosition = position;
                LocationMapActivity_.intent(WisdomScenesActivity.this)
                        .clickType(LocationMapActivity.CLICK_TO_FINISH)
                        .startForResult(NUM_START_MAP);
            });

            // The value is stored before any request, so that the success and error callbacks know
            // which state to apply or undo.
            mPlayAdapter.setOnStatusChange((position, checked) -> {
                mCurrentPosition = position;
                mStatus = checked;
                RoomDevice roomDevice = mPlayAdapter.getData().get(position);
                //统计控制皓丽管家的开关数量
                addPointSwitch(roomDevice, checked);
                String deviceCode = roomDevice.getDeviceId();
                if (isLocation) {
                    //位置自适应开关业务处理
                    mPresenter.savePositionFlag(deviceCode, mSpaceID, checked ? 1 : 0);
                } else if (mScenesBean.getEnumID() == 12
                || mScenesBean.getEnumID() == 11){
                    //AI控制逻辑处理
                    if (checked && !ModeUtils.AI_MODE.OFF.getCode().equals(roomDevice.getSuitStatus())) {
                        mOpneHintDialog.show();
                    } else {
                        changeAIStatus(checked, deviceCode);
                    }
                } else {
                    //其他天气类型切换开关处理
                    ModeUtils.SCENES_MODE mode = ModeUtils.SCENES_MODE.fromTypeName(mScenesBean.getEnumID());
                    // The flag is set before the weather info is built, so the request carries the
                    // new value; when the mode is null, only the local flag changes.
                    roomDevice.setFlag(checked ? 1 : 0);
                    if (mode != null)
                    mPresenter.weatherSwitch(CustomScenesHelper.getWeatherInfo(roomDevice, mode));
                }

            });
            // Location and weather scenes load through getScenesList, while enum IDs 11 and 12
            // load through getAIModeList.
            if (isLocation) {
                mPresenter.getScenesList(mScenesBean.getEnumID());
            } else if (mScenesBean.getEnumID() == 12
                    || mScenesBean.getEnumID() == 11) {
                mPresenter.getAIModeList(mScenesBean.getEnumID());
            } else {
                mPresenter.getScenesList(mScenesBean.getEnumID());
            }
        } else {
            //老人居家场景
            mDeviceAdapter = new WisdomScenesDeviceAdapter(R.layout.item_old_man_home);
            mDeviceAdapter.setOldMan(isOldMan);
            rvDeviceList.setAdapter(mDeviceAdapter);
            mDeviceAdapter.setEmptyView(R.layout.layout_device_empty, rvDeviceList);
            mDeviceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                switch (view.getId()) {
                    // With an address, the inverted sceneFlag is sent and changeStatusSuccess
                    // flips it locally later. Without one, the plain flag, not sceneFlag, is
                    // flipped at once.
                    case R.id.iv_device_setting:
                        mCurrentPosition = position;
                        RoomDevice roomDevice = mDeviceAdapter.getData().get(mCurrentPosition);

                        if (isHaveAddress) {
                            mPresenter.changeDeviceStatus(mScenesBean.getEnumID(),
                                    roomDevice.getDeviceId(),
                                    roomDevice.getSceneFlag() == 1 ? 0 : 1,
                                    mSpaceID);
                        } else {
                            roomDevice.setFlag(roomDevice.getFlag() == 1 ? 0 : 1);
                            mDeviceAdapter.getData().set(mCurrentPosition, roomDevice);
                            mDeviceAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            });

            // A row click fills the settings popup from getSettingInfo for that device and passes
            // the stored width only when it is positive.
            mDeviceAdapter.setOnItemClickListener((adapter, view, position) -> {
                mCurrentPosition = position;
                RoomDevice device = mDeviceAdapter.getData().get(position);
                int xPosition = mWindViewWidth[position];
                RoomDevice roomDevice = baseDeviceManager.getSettingInfo(device);
                mSettingPop.setDevice(roomDevice);
                if (mWindViewWidth[mCurrentPosition] > 0)
                    mSettingPop.setViewWidth(mWindViewWidth[mCurrentPosition]);
                mPopHelper.showPop();
            });
            // The aged list is requested with the scene's enum ID as a string.
            mPresenter.getDeviceListAlgorithm(
                    String.valueOf(mScenesBean.getEnumID()));
        }

    }

    private void changeAIStatus(boolean checked, String deviceCode) {
        // For example, with enum ID 11 and checked set, the mode is the ENERGY code and the status
        // is the ON code. When unchecked, both the mode and the status sent are the OFF code.
        String status = checked ? ModeUtils.STATUS.ON.getCode() : ModeUtils.STATUS.OFF.getCode();
        String tMode = mScenesBean.getEnumID() == 11
                ? ModeUtils.AI_MODE.ENERGY.getCode()
                : mScenesBean.getEnumID() == 12
                ? ModeUtils.AI_MODE.COMFORTABLE.getCode() : ModeUtils.AI_MODE.COMFORTABLE.getCode();
        String tModeStatus = checked ? tMode : ModeUtils.STATUS.OFF.getCode();
        mPresenter.changeAIStatus(deviceCode, tModeStatus, status);
    }

    private void addPointSwitch(RoomDevice roomDevice, boolean checked) {
        // Maps the scene mode and the switch direction to an open or close event; modes without a
        // case, or a null mode, record nothing.
        ModeUtils.SCENES_MODE mode = ModeUtils.SCENES_MODE.fromTypeName(mScenesBean.getEnumID());
        if (mode == null) return;
        UMPointConstant mPointConstant = null;

        switch (mode) {
            case RAIN_SCENE://雨天自适应
                mPointConstant = checked ? UMPointConstant.Open_rainyday_adaptive
                        : UMPointConstant.Close_rainyday_adaptive;
                break;
            case SNOWY_SCENE://雪天自适应
                mPointConstant = checked ? UMPointConstant.Open_snowday_adaptive
                        : UMPointConstant.Close_snowday_adaptive;
                break;
            case SMOG_SCENE://雾霾自适应
                mPointConstant = checked ? UMPointConstant.Open_haze_adaptive
                        : UMPointConstant.Close_haze_adaptive;
                break;
            case ENERGY_SCENE://AI节能
                mPointConstant = checked ? UMPointConstant.Open_aienergyconservation_adaptive
                        : UMPointConstant.Close_aienergyconservation_adaptive;
                break;
            case COMFORTABLE_SCENE://AI舒适
                mPointConstant = checked ? UMPointConstant.Open_aicomfortable_adaptive
                        : UMPointConstant.Close_aicomfortable_adaptive;
                break;
            case POSITION_ADAPTAION_SCENE://位置自适应
                mPointConstant = checked ? UMPointConstant.Open_location_adaptive
                        : UMPointConstant.Close_location_adative;
                break;
            default:
                break;
        }

        if (mPointConstant != null) {
            UMPointUtil.addPoint(this, mPointConstant);
        }
    }

    @Click(R.id.lly_scenes_area)
    void showArea() {
       // Nothing opens until a list response has been stored.
       if (mListBean == null || mListBean.getData() == null) return;
       if (System.currentTimeMillis() - dismissTime > 200) {
            // The aged scene offers only home spaces and needs more than one of them; other scenes
            // offer both home and company spaces.
            if (isOldMan) {
                if (hasOtherSpaces) {
                    mSpaceListPop.setSpaceInfoList(CustomScenesHelper.getHomeSpaceInfos(mListBean.getData()), null, mSpaceID);
                    mSpaceListPop.showAsDropDown(llyScenesArea);
                    ivArrow.setImageResource(R.drawable.icon_arrow_up_black);
                }
            } else {
                mSpaceListPop.setSpaceInfoList(CustomScenesHelper.getHomeSpaceInfos(mListBean.getData()),
                        baseDeviceManager.getCompanySpaceInfos(), mSpaceID);
                mSpaceListPop.showAsDropDown(llyScenesArea);
                ivArrow.setImageResource(R.drawable.icon_arrow_up_black);
            }
        }
    }

    @Click(R.id.btn_device_exe)
    void exeClick() {
        // showData sets this text when the space has no devices, so the button then requests
        // camera permission and starts the scanner with request code 2.
        if (TextUtils.equals(btnDeviceExe.getText().toString(), getString(R.string.add_device))) {
            //绑定设备
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(CaptureActivity.cameraPermissions)
                    .subscribe(granted -> {
                        if (granted) {
                            CaptureActivity_.intent(this).startForResult(2);
                        } else {
                            showWarnMsg(R.string.string_permission_deny_msg);
                        }
                    });
        } else {
            //执行场景
            ModeUtils.SCENES_MODE mode = ModeUtils.SCENES_MODE.fromTypeName(mScenesBean.getEnumID());
            if (mode != null && mDeviceAdapter != null) {
                // With an address, the aged scene sends a regular device update and records an
                // execute event; without one, it goes through carryoutScenes.
                if (isOldMan && isHaveAddress) {
                    mPresenter.regularDeviceUpdate(CustomScenesHelper.getChangeInfo(mDeviceAdapter.getData(), mode));
                    UMPointUtil.addPoint(this, UMPointConstant.Perform_oldman_scene);
                } else {
                    mPresenter.carryoutScenes(CustomScenesHelper.getCarryoutInfo(mDeviceAdapter.getData(), mode));
                }
            } else {
                ToastUtils.showShort("当前场景不可执行！");
            }
        }
    }

    private void initPop() {
        mPopHelper = new PopUtil();
        mPopupWindow = new SettingPop(this);
        // The SettingPop returned by the helper is the one wired up and shown later;
        // mPopHelper.showPop() displays it.
        mSettingPop = mPopHelper.initPopupWindow(this, PopUtil.Location.CENTER, mPopupWindow, false);
        mSettingPop.setOnButtonClickListener(new SettingPop.OnButtonClickListener() {
            @Override
            public boolean onCommit() {
                // Commit copies the popup's x position and its edited device into the current row;
                // it returns false in both branches.
                if (mCurrentPosition == -1) return false;
                mWindViewWidth[mCurrentPosition] = mSettingPop.getXPosition();
                mDeviceAdapter.getData().set(mCurrentPosition, mSettingPop.getDevice());
                mDeviceAdapter.notifyItemChanged(mCurrentPosition);
                return false;
            }

            @Override
            public void onCancel() {
            }
        });

        mSpaceListPop = new SpaceListPop(this);
        // Picking a space rebuilds the list from the cached mListBean without a new request.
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
                // Records the dismissal for the debounce in showArea and turns the arrow back
                // down.
                dismissTime = System.currentTimeMillis();
                ivArrow.setImageResource(R.drawable.icon_arrow_down_black);
            }
        });

    }

    @Override
    public String title() {
        return "智慧场景名称";
    }

    @Override
    public void setOtherListener() {

    }

    @Override
    public void getListSuccess(HomeDeviceListBean mListBean) {
        // The response is stored even when it is null, so showArea and the space popup then do
        // nothing.
        this.mListBean = mListBean;
        // The address state goes to the adapter before the null checks, so the adapter receives it
        // even for an empty response.
        if (mDeviceAdapter != null) mDeviceAdapter.setHaveAddress(isHaveAddress);
        if (mListBean == null || mListBean.getData() == null) return;
        //更新所有的位置标志，通过space_id来判断，保证不遗漏
        CustomScenesHelper.syncDevicesWithSpaceId(this.mListBean.getData());
        // For the aged scene, a first device with addressFlag "1" triggers a warning that no home
        // address is set.
        if (isOldMan && !this.mListBean.getData().isEmpty() && TextUtils.equals("1", this.mListBean.getData().get(0).getAddressFlag())) {
            showWarnMsg("用户未添加家庭地址信息");
        }
        showData();
    }

    @Override
    public void getListError(String errorType, String errorCode) {
        // Only NO_HAVE_ADDRESS is handled: the page switches to no-address mode and reloads
        // through getScenesList, and other errors leave the page as it is.
        if (AcErrorCode.NO_HAVE_ADDRESS.getCode().equals(errorCode)) {
            isHaveAddress = false;
            mDeviceAdapter.setHaveAddress(isHaveAddress);
            mPresenter.getScenesList(mScenesBean.getEnumID());
        }
    }

    @Override
    public void carryOutSuccess(HaierBaseResultBean haierBaseResultBean) {
        // After showing the server message, it applies the stored switch value to the current row;
        // for the aged list only the message is shown.
        showSuccess(haierBaseResultBean.getRetInfo());
        if (mCurrentPosition < 0 || mPlayAdapter == null) return;
        mPlayAdapter.getData().get(mCurrentPosition).setFlag(mStatus ? 1 : 0);
        mPlayAdapter.notifyItemChanged(mCurrentPosition);
    }

    @Override
    public void getAIListSuccess(HomeDeviceListBean listBean) {
        // The response is stored before the null check, and showData runs only for a non-null
        // response.
        mListBean = listBean;
        if (mListBean != null) {
            //更新所有的位置标志，通过space_id来判断，保证不遗漏
            CustomScenesHelper.syncDevicesWithSpaceId(mListBean.getData());
            showData();
        }
    }

    @Override
    public void changeStatusSuccess(ResultBooleanBena bena) {
        // The aged list flips sceneFlag, which matches the inverted value sent earlier; the play
        // list takes the stored switch value.
        if (mCurrentPosition < 0) return;
        if (mDeviceAdapter != null) {
            RoomDevice roomDevice = mDeviceAdapter.getData().get(mCurrentPosition);
            roomDevice.setSceneFlag( roomDevice.getSceneFlag() == 1 ? 0 : 1);
            mDeviceAdapter.getData().set(mCurrentPosition, roomDevice);
            mDeviceAdapter.notifyItemChanged(mCurrentPosition);
        } else {
            mPlayAdapter.getData().get(mCurrentPosition).setFlag(mStatus ? 1 : 0);
            mPlayAdapter.notifyItemChanged(mCurrentPosition);
        }
    }

    @Override
    public void changeAISuccess(ChangeAIStatusResult changeAIStatusResult) {
        if (mCurrentPosition < 0) return;

        // If the returned algStatus equals the scene's mode code, the row takes mStatus; any other
        // status sets the flag to 0. For example, an energy scene whose result reports the
        // comfortable code is shown as off.
        boolean isComfortable = mScenesBean.getEnumID() == ModeUtils.SCENES_MODE.COMFORTABLE_SCENE.getModeCode();
        ModeUtils.AI_MODE aiMode = isComfortable ? ModeUtils.AI_MODE.COMFORTABLE : ModeUtils.AI_MODE.ENERGY;
        if (aiMode.getCode().equals(changeAIStatusResult.getResult().getAlgStatus())) {
            mPlayAdapter.getData().get(mCurrentPosition).setFlag(mStatus ? 1 : 0);
        } else {
            mPlayAdapter.getData().get(mCurrentPosition).setFlag(0);
        }
        if (!StringUtils.isEmpty(changeAIStatusResult.getResult().getMessage())) {
            ToastUtils.showShort(changeAIStatusResult.getResult().getMessage());
        }
        mPlayAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveError(String error) {
        // Redrawing the row puts the switch back; a switch row's flag is first restored to the
        // state before the toggle.
        if (mCurrentPosition < 0) return;
        // The aged list only redraws its row, because its flag changes only after a successful
        // request.
        if (mDeviceAdapter != null)mDeviceAdapter.notifyItemChanged(mCurrentPosition);
        else {
            // The flag is set to the opposite of the request, for example 0 when the user had
            // switched the row on.
            mPlayAdapter.getData().get(mCurrentPosition).setFlag(mStatus ? 0 : 1);
            mPlayAdapter.notifyItemChanged(mCurrentPosition);
        }
    }

    @Override
    public void savePositionSuccess(HaierBaseResultBean haierBaseResultBean) {
        // The edited device from closeMap replaces the current row.
        if (mCurrentPosition == -1) return;
        mPlayAdapter.getData().set(mCurrentPosition, mLocationDevice);
        mPlayAdapter.notifyDataSetChanged();
    }

    @OnActivityResult(NUM_START_MAP)
    void closeMap(Intent intent, int result) {
        // A cancelled pick sends nothing.
        if (result != Activity.RESULT_OK) return;
        LocationInfo info = (LocationInfo) intent.getSerializableExtra("location");
        // The device is changed in place in the adapter data; the picker's AdCode is saved as the
        // district code.
        mLocationDevice = mPlayAdapter.getData().get(mCurrentPosition);
        mLocationDevice.setLatitude(info.getLatitude());
        mLocationDevice.setLongitude(info.getLongitude());
        mLocationDevice.setCityCode(info.getCityCode());
        mLocationDevice.setCityName(info.getCityName());
        mLocationDevice.setDistrictCode(info.getAdCode());
        mLocationDevice.setDistrictName(info.getDistrictName());
        mPresenter.saveDevicePosition(mLocationDevice);
    }

    /**
     * Rebuilds the area label, the button and the list for mSpaceID from the cached mListBean. It
     * expects mListBean and its data to be non-null.
     */
    public void showData() {
        if (isOldMan) {
            if (CustomScenesHelper.getHomeSpaceInfos(mListBean.getData()).size() > 1) {
                ivArrow.setVisibility(View.VISIBLE);
                hasOtherSpaces = true;
            } else {
                ivArrow.setVisibility(View.GONE);
                hasOtherSpaces = false;
            }
        } else {
            ivArrow.setVisibility(View.VISIBLE);
        }
        // With no space chosen yet, the first device's space becomes the selection.
        if (TextUtils.isEmpty(mSpaceID) && !mListBean.getData().isEmpty()) {
            mSpaceID = mListBean.getData().get(0).getSpaceId();
        }
        mSpaceInfo = CustomScenesHelper.getSpaceInfoById(mListBean, mSpaceID);
        if (mSpaceInfo != null) tvArea.setText(mSpaceInfo.getSpaceName());
        List<RoomDevice> deviceList = CustomScenesHelper.getSceneDeviceBySpaceId(mListBean, mSpaceID);
        // The execute button shows only for the aged scene, but an empty device list below
        // overrides this with a visible "add device" button.
        if (mScenesBean.getEnumID() == SceneEnum.AGED_SCENE.getCode()) {
            btnDeviceExe.setVisibility(View.VISIBLE);
        } else {
            btnDeviceExe.setVisibility(View.GONE);
        }
        if (deviceList == null || deviceList.size() <= 0) {
            btnDeviceExe.setText(R.string.add_device);
            btnDeviceExe.setVisibility(View.VISIBLE);
        } else {
            btnDeviceExe.setText(R.string.scenes_exe);
            // A new array on each call resets the stored popup positions for the rows now shown.
            mWindViewWidth = new int[deviceList.size()];
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rvDeviceList.getLayoutParams();
        // Beyond 8 rows (6 for the aged scene), the list is fixed at 300 dp and the "more" marker
        // appears. For example, 7 aged devices get the fixed height, but 7 devices of another
        // scene wrap their content.
        int maxCount = 8;

        if (isOldMan) maxCount = 6;
        if (deviceList != null && deviceList.size() > maxCount) {
            lp.height = ConvertUtils.dp2px(300);
            viewMoreDrop.setVisibility(View.VISIBLE);
        } else {
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            viewMoreDrop.setVisibility(View.GONE);
        }
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rvDeviceList.setLayoutParams(lp);
        // initRecycler creates only one of the two adapters, so this null check picks the list in
        // use.
        if (mPlayAdapter != null) {
            mPlayAdapter.setNewData(deviceList);
        } else {
            mDeviceAdapter.setNewData(deviceList);
        }
    }

    @Override
    public boolean beforeBack(View view) {
        // Pressing back while loading hides the loader and clears mCurrentPosition, so later
        // callbacks that check the position leave the rows alone. It returns false instead of
        // deferring to the base class.
        if (isShowLoading()) {
            mCurrentPosition = -1;
            hideLoading();
            return false;
        } else {
            return super.beforeBack(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the dwell period measured in onPause.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        if (mScenesBean != null) {
            // The dwell time is truncated to whole seconds; for example, 2,900 ms records 2.
            addPointValue((int) (time / 1000), mScenesBean.getEnumID());
        }
    }


    /**
     * Maps the scene's mode to its stay-time event; a null mode or a mode with no case records
     * nothing.
     */
    public void addPointValue(int time, int scenesId) {
        ModeUtils.SCENES_MODE mode = ModeUtils.SCENES_MODE.fromTypeName(scenesId);
        if (mode == null) return;
        switch (mode) {
            case RAIN_SCENE:
                UMPointUtil.addTimePointValue(this, UMPointConstant.Rainyday_scene_detail_stay_time, time);
                break;
            case SNOWY_SCENE:
                UMPointUtil.addTimePointValue(this, UMPointConstant.Snowday_scene_detail_stay_time, time);
                break;
            case SMOG_SCENE:
                UMPointUtil.addTimePointValue(this, UMPointConstant.Haze_scene_detail_stay_time, time);
                break;
            case ENERGY_SCENE:
                UMPointUtil.addTimePointValue(this, UMPointConstant.AIEnergyconservation_adaptive_scene_detail_stay_time, time);
                break;
            case COMFORTABLE_SCENE:
                UMPointUtil.addTimePointValue(this, UMPointConstant.AIComfortable_adaptive_scene_detail_stay_time, time);
                break;
            case POSITION_ADAPTAION_SCENE:
                UMPointUtil.addTimePointValue(this, UMPointConstant.Location_adaptive_scene_detail_stay_time, time);
                break;
            case OLDMAN_SCENE:
                UMPointUtil.addTimePointValue(this, UMPointConstant.Oldman_scene_detail_stay_time, time);
                break;
            default:
                break;
        }
    }
}
