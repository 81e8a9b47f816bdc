/*
 * Runs the screen for creating or editing a custom scene: one trigger condition, a list of actions
 * (device settings, preset scenes and a notify entry), an optional effective time window and a
 * name, all gathered in the shared mCustomScenesInfo. initUI builds the presenter, popups, action
 * list and dialogs; in edit mode it asks the presenter for the saved scene, and getCustomSuccess
 * renders it. Sub-screens are opened with request codes and send back JSON, which the matching
 * @OnActivityResult handlers parse into mCustomScenesInfo before refreshing the rows. Saving runs
 * checkScenes, trims and expands the device list, then calls the presenter, whose callbacks record
 * analytics points and close the screen. The isChange flag, set by almost any click, enables
 * saving and makes back press ask before leaving.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.AcErrorCode;
import com.zalbelix.biz.airkeeper.constant.CommonConstant.Condition;
import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.zalbelix.biz.airkeeper.constant.enumFile.RuleDay;
import com.zalbelix.biz.airkeeper.constant.enumFile.SceneEnum;
import com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition.AddConditionActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition.AddDeviceWithScenesActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition.AddPositionActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition.AddTimeConditionActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition.AddWeatherActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition.EffectiveTimeActivity_;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;
import com.zalbelix.biz.airkeeper.net.newEntity.CustomScenesBean;
import com.zalbelix.biz.airkeeper.pojo.ActionInfo;
import com.zalbelix.biz.airkeeper.pojo.CustomScenesInfo;
import com.zalbelix.biz.airkeeper.pojo.DeleteScenesInfo;
import com.zalbelix.biz.airkeeper.pojo.LinkageDevice;
import com.zalbelix.biz.airkeeper.pojo.ScenesDevice;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.PopUtil;
import com.zalbelix.biz.airkeeper.utils.ScenesCreateItemHelper;
import com.zalbelix.biz.airkeeper.utils.UMPointUtil;
import com.zalbelix.biz.airkeeper.widget.SettingPop;
import com.zalbelix.biz.airkeeper.widget.SettingPop2;
import com.zalbelix.biz.airkeeper.widget.switchPop.SwitchChildPop;
import com.zalbelix.biz.airkeeper.widget.switchPop.SwitchPopHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import logger.Logger;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_create_scenes)
public class CreateScenesActivity extends BaseActivity implements CustomScenesContract.ICustomView {


    /**
     * Created in initUI with this activity as its view and released in onDestroy; load, save and
     * delete all go through it.
     */
    private CustomScenesContract.ICustomPresenter iCustomPresenter;
    /**
     * Popup for ordinary device settings; the row click handler reassigns it to whatever
     * mPopHelper.initPopupWindow returns.
     */
    SettingPop settingPop;
    /**
     * Popup used only for AC_TWO_IN_ONE rows, built with the hot-water flag from
     * baseDeviceManager.
     */
    SettingPop2 settingPop2;
    /**
     * True opens an empty scene; false loads the scene for scenesId, shows the delete button and
     * changes how saveScenes builds the device list.
     */
    @Extra
    boolean isCreate;
    /**
     * Read only when isCreate is false, as the id passed to the presenter's getCustomScenes.
     */
    @Extra
    long scenesId;
    /**
     * Shown only in edit mode; clicking it opens the delete confirmation, not a save.
     */
    @ViewById(R.id.btn_save_scenes)
    TextView btnSaveScenes;
    /**
     * Holds the action rows (devices, preset scenes, notify entry); its layout manager turns off
     * vertical scrolling.
     */
    @ViewById(R.id.rv_add_device)
    RecyclerView rvAddDevice;

    @ViewById(R.id.tv_add_condition)
    TextView tvAddCondition;
    @ViewById(R.id.iv_add_condition)
    ImageView ivAddCondition;
    @ViewById(R.id.tv_scenes_time)
    TextView tvScenesTime;
    /**
     * Holds the shown scene name. clickSave reads it as the name to save, and getAutoName may
     * overwrite it.
     */
    @ViewById(R.id.edt_scenes_name)
    TextView tvScenesName;
    @ViewById(R.id.lly_device)
    LinearLayout llyDevice;
    @ViewById(R.id.lly_select_time)
    LinearLayout llySelectTime;
    @ViewById(R.id.lly_add_condition)
    LinearLayout llyAddCondition;
    @ViewById(R.id.lly_add_device)
    LinearLayout llyAddDevice;
    /**
     * initItem adds the condition row here; setCondition removes the child at index 0 when there
     * is more than one.
     */
    @ViewById(R.id.lly_condition)
    LinearLayout llyCondition;
    @ViewById(R.id.lly_scenes_name)
    LinearLayout llyScenesName;

    /**
     * Effective time row: shown for weather and location conditions and after a reset, hidden for
     * manual and time conditions.
     */
    @ViewById(R.id.lly_time_show)
    LinearLayout llyTimeShow;
    /**
     * Toggles the edit mode of mHelper, tracked in isEdit.
     */
    @ViewById(R.id.iv_delete_device)
    ImageView ivDeleteDevice;

    /**
     * The scene being built and sent to the presenter. A result from the condition picker or a
     * loaded scene replaces it entirely, and onDestroy sets it to null.
     */
    private CustomScenesInfo mCustomScenesInfo;
    /**
     * Holds the displayed action rows; in edit mode its data, not mAddDevices, is what saveScenes
     * sends.
     */
    DeviceInfoAdapter mInfoAdapter;
    private DialogUtils.AlertInputDialog mInputNameDialog;
    private String mScenesName;
    /**
     * Builds the condition row views added in initItem.
     */
    private ScenesCreateItemHelper mHelper;
    private Gson gson;
    private static final String KEY_ADD = "add";
    private static final String KEY_UPDATE = "update";
    private static final String KEY_DELETE = "delete";
    public static final int START_CONDITION = 80;
    public static final int START_ADD_DEVICE = 96;
    public static final int START_ACTIVE_TIME = 112;
    /**
     * Request codes for the time, weather and location editors, opened from an existing condition
     * row in initItem.
     */
    public static final int NUM_START_TIME = 16;
    public static final int NUM_START_WEATHER = 32;
    public static final int NUM_START_LOCATION = 48;
    /**
     * Positions popups at the center; showPop shows the popup most recently passed to
     * initPopupWindow.
     */
    private PopUtil mPopHelper;
    private SettingPop mPopupWindow;
    /**
     * The popup returned for mPopupWindow; its commit writes the edited device into both the
     * adapter and the scene's device list.
     */
    private SettingPop mSettingPop;
    /**
     * Set on each row click; the popup callbacks run later and use it to know which row to
     * replace.
     */
    int mCurrentDevicePosition;
    private boolean isEdit;
    /**
     * One slot per action row for the popup's X position, reallocated by setDevice whenever the
     * row list is non-empty.
     */
    private int[] mWindWidth;
    private Dialog mEditBackDialog;
    private Dialog mResetDialog;
    private Dialog mDeleteScenesDialog;
    private List<ScenesBean> mScenesBeanList;
    /**
     * Set by any row or button click; enables the back confirmation and lets clickSave save in
     * edit mode.
     */
    private boolean isChange = false;
    /**
     * Analytics point for the last rendered condition type, recorded in saveCustomSuccess; when it
     * is null a log line is written instead.
     */
    private UMPointConstant mPointConstant = null;
    /**
     * Action rows from the add-device screen; on create, checkScenes keeps only the type "1" rows
     * from it as the device list.
     */
    private List<ScenesDevice> mAddDevices = new ArrayList<>();
    private int mSpaceType;
    /**
     * Codes of the six preset scenes that may be picked as actions; initAllSceneBean filters the
     * full scene list down to these.
     */
    private Integer[] regularScenes = {
            SceneEnum.LEAVEHOME_SCENE.getCode(),// 离家场景
            SceneEnum.GOHOME_SCENE.getCode(),// 回家场景
            SceneEnum.SLEEP_SCENE.getCode(),// 睡眠场景
            SceneEnum.GET_UP_SCENE.getCode(),// 起床场景
            SceneEnum.STUDENT_SCENE.getCode(),// 学生场景
            SceneEnum.AGED_SCENE.getCode()// 老人场景
    };


    @Override
    public String title() {
        // Title shown by the base activity.
        return getString(R.string.create_scenes);
    }

    @Override
    public void initUI() {
        // Order matters here: initAllSceneBean must run before initEdit, because the rows built
        // for a loaded scene match preset ids against mScenesBeanList. initRecycler and initDialog
        // must also come first, since setDevice and the dialogs use the adapter and the scene
        // object.
        gson = new Gson();
        iCustomPresenter = new CustomScenesPresenter(this);
        mHelper = new ScenesCreateItemHelper(this);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.save);
        // Save stays disabled until a click marks the scene as changed.
        tvRight.setEnabled(false);
        initAllSceneBean();
        initPop();
        initRecycler();
        initDialog();
        initEdit();
    }

    /**
     * Fills mScenesBeanList with the scenes from getAllWisdomScenesList whose enum id is one of
     * regularScenes, and appends "场景" (scene) to each kept name.
     */
    private void initAllSceneBean() {
        mScenesBeanList = new ArrayList<>();
        List<ScenesBean> allScenesBean = CustomScenesHelper.getAllWisdomScenesList();
        List<Integer> temp = new ArrayList<>();
        // A List is used so contains can test each bean's id against the six codes through Integer
        // equality.
        Collections.addAll(temp, regularScenes);
        for (ScenesBean scenesBean : allScenesBean) {
            if (temp.contains(scenesBean.getEnumID())) {
                scenesBean.setName(scenesBean.getName() + "场景");
                mScenesBeanList.add(scenesBean);
            }
        }
    }

    private void initPop() {
        settingPop=new SettingPop(this);
        // The hot-water flag decides how the two-in-one popup is built.
        settingPop2=new SettingPop2(this, baseDeviceManager.isHotWater());
        mPopHelper = new PopUtil();
        mPopupWindow = new SettingPop(this);
        mSettingPop = mPopHelper.initPopupWindow(this, PopUtil.Location.CENTER, mPopupWindow, false);
        // Commit handler for mSettingPop: it stamps the edited device as type "1", stores the
        // popup X position, then replaces the adapter row and every entry with the same deviceId
        // in the scene list.
        mSettingPop.setOnButtonClickListener(new SettingPop.OnButtonClickListener() {
            @Override
            public boolean onCommit() {
                ScenesDevice scenesDevice = (ScenesDevice) mPopupWindow.getDevice();
                if (scenesDevice != null) {
                    scenesDevice.setCustomDataType("1");
                    // Relies on mWindWidth having been allocated by setDevice with at least
                    // mCurrentDevicePosition + 1 slots.
                    mWindWidth[mCurrentDevicePosition] = mSettingPop.getXPosition();
                    mInfoAdapter.getData().set(mCurrentDevicePosition, scenesDevice);
                    // Every entry with a matching deviceId is replaced, so duplicates of one
                    // device in the scene list all receive the new settings.
                    for (int i = 0; i < mCustomScenesInfo.getSceneCustomDeviceList().size(); i++) {
                        if (TextUtils.equals(scenesDevice.getDeviceId(), mCustomScenesInfo.getSceneCustomDeviceList().get(i).getDeviceId())) {
                            mCustomScenesInfo.getSceneCustomDeviceList().set(i, scenesDevice);
                        }
                    }
                    mInfoAdapter.notifyDataSetChanged();
                    // The edited settings may change the on/off summary, so the automatic name is
                    // recomputed.
                    getAutoName();
                }
                return false;
            }

            @Override
            public void onCancel() {

            }
        });

    }

    private void initEdit() {
        // 如果是编辑，则进行查询，再初始化数据；创建则直接设置
        btnSaveScenes.setVisibility(isCreate ? View.GONE : View.VISIBLE);
        tvAddCondition.setText(isCreate ? R.string.create_add_condition : R.string.create_reset_condition);
        ivAddCondition.setImageResource(isCreate ? R.mipmap.scenes_create_add : R.mipmap.scenes_create_reset);
        // 获取自定义场景
        if (!isCreate) {
            // Asynchronous; mCustomScenesInfo is filled later, in getCustomSuccess.
            iCustomPresenter.getCustomScenes(scenesId);
        } else {
            // Create mode starts from an empty scene; checkScenes rejects it while its scene type
            // is 0, that is, until a condition is chosen.
            mCustomScenesInfo = new CustomScenesInfo();
        }
    }

    private void initRecycler() {
        // Vertical scrolling is turned off on this list.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvAddDevice.setLayoutManager(manager);
        mInfoAdapter = new DeviceInfoAdapter();
        mInfoAdapter.bindToRecyclerView(rvAddDevice);
        // Every row tap counts as a change. Switch devices open a child picker; AC_TWO_IN_ONE
        // devices use settingPop2; all other devices use settingPop, each filled with the row's
        // current settings.
        mInfoAdapter.setOnItemClickListener((adapter, view, position) -> {
            tvRight.setEnabled(true);
            isChange = true;
            mCurrentDevicePosition = position;
            ScenesDevice scenesDevice = mInfoAdapter.getData().get(position);
            if (scenesDevice.getDeviceType().equals(ModeUtils.EnumDeviceType.TUYA_SWITCH.name())) {
                // The picker gets the row's child list, and its commit stores the chosen children
                // back on the row at mCurrentDevicePosition.
                SwitchPopHelper.getInstance().setActivity(CreateScenesActivity.this).setChildData(scenesDevice.getChildList()).setOnButtonListener(new SwitchChildPop.OnButtonClickListener() {
                    @Override
                    public boolean onCommit(List<ZgbSwitchBean> childList) {
                        mInfoAdapter.getData().get(mCurrentDevicePosition).setChildList(childList);
                        mInfoAdapter.notifyDataSetChanged();
                        return true;
                    }

                    @Override
                    public void onCancel() {

                    }
                }).showPop();
            } else {
                // Two-in-one devices apply each state selection at once and refresh only that row,
                // without a commit step.
                if (scenesDevice.getDeviceType().equals(ModeUtils.EnumDeviceType.AC_TWO_IN_ONE.name())) {//e27
                    // baseDeviceManager prepares the device whose settings the popup shows.
                    ScenesDevice device = baseDeviceManager.getSettingInfo(scenesDevice);
                    mPopHelper.initPopupWindow(CreateScenesActivity.this, PopUtil.Location.CENTER, settingPop2, false);
                    settingPop2.setListener(new SettingPop2.OnStateSelectListener() {
                        @Override
                        public void onStateSelect() {
                            ScenesDevice scenesDevice1 = (ScenesDevice) settingPop2.getDevice();
                            Log.e("==BaseActivity==", "当前222：" + scenesDevice1.getCustomDataType());
                            mInfoAdapter.getData().set(mCurrentDevicePosition, scenesDevice1);
                            mInfoAdapter.notifyItemChanged(mCurrentDevicePosition);
                            Log.e("==BaseActivity==", scenesDevice1.toString());
                        }
                    });
                    // The listener is set before the device, so the popup is ready when it is
                    // shown.
                    settingPop2.setDevice(device);
                    Log.e("==BaseActivity==", "当前添加2222：" + device.getCustomDataType());
                } else {
                    ScenesDevice device = baseDeviceManager.getSettingInfo(scenesDevice);
                    // A null result means this device has no settings popup, so nothing is shown.
                    if (device == null) {
                        return;
                    }
                    // settingPop is reassigned to the instance returned by initPopupWindow, and
                    // the listener and device are set on that instance.
                    settingPop = mPopHelper.initPopupWindow(CreateScenesActivity.this, PopUtil.Location.CENTER, settingPop, false);
                    settingPop.setOnButtonClickListener(new SettingPop.OnButtonClickListener() {

                        @Override
                        public boolean onCommit() {
                            ScenesDevice scenesDevice1 = (ScenesDevice) settingPop.getDevice();
                            // Marks the row as a device action (type "1"), the only type
                            // getCustomDeviceList keeps on create.
                            scenesDevice1.setCustomDataType("1");
                            Log.e("==BaseActivity==", "当前1111：" + scenesDevice1.getCustomDataType());
                            if (scenesDevice1 != null) {
                                mInfoAdapter.getData().set(mCurrentDevicePosition, scenesDevice1);
                                mInfoAdapter.notifyDataSetChanged();
                            }
                            return false;
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    settingPop.setDevice(device);
                }
                // Shows whichever popup was last passed to initPopupWindow in the branch above.
                mPopHelper.showPop();
            }

        });
    }

    private void initDialog() {
        // 输入
        mInputNameDialog = new DialogUtils.Builder(this)
                .setEditText("", null)
                .setInputLength(12)
                .setOutsideToast("输入长度超过12字符！")
                .setMessage(getString(R.string.create_set_name))
                .setNegativeButton(getString(R.string.cancel), v -> {
                })
                .setPositiveButton(getString(R.string.confirm), v -> {
                })
                .createInputDialog(content -> {
                    mScenesName = content;
                    mCustomScenesInfo.setSceneName(mScenesName);
                    tvScenesName.setText(mScenesName);
                    return true;
                });


        // Back confirmation: confirm leaves without saving and, in create mode only, first records
        // the custom_scenes_dont_save point.
        mEditBackDialog = new DialogUtils.Builder(this)
                .setMessage(getString(R.string.dialog_edit_cancel))
                .setNegativeButton(getString(R.string.cancel), v -> {
                })
                .setPositiveButton(getString(R.string.confirm), v -> {
                    if (isCreate) {
                        UMPointUtil.addPoint(this, UMPointConstant.custom_scenes_dont_save);
                    }
                    finish();
                })
                .createDialogWithTwoBtn();
        // Reset confirmation: setScenesByType(DEFAULT) sets the default scene type and clears the
        // time, weather and location entities, then the time row is shown and the condition picker
        // opens with the current scene as JSON.
        mResetDialog = new DialogUtils.Builder(this)
                .setMessage(getString(R.string.dialog_reset_condition))
                .setNegativeButton(getString(R.string.cancel), v -> {
                })
                .setPositiveButton(getString(R.string.confirm), v -> {
                    setScenesByType(Condition.DEFAULT);
                    llyTimeShow.setVisibility(View.VISIBLE);
                    AddConditionActivity_.intent(CreateScenesActivity.this)
                            .mScenesInfoStr(gson.toJson(mCustomScenesInfo)).startForResult(START_CONDITION);
                })
                .createDialogWithTwoBtn();
        mDeleteScenesDialog = new DialogUtils.Builder(this)
                .setMessage(getString(R.string.dialog_scenes_delete))
                .setNegativeButton(getString(R.string.cancel), v -> {
                })
                .setPositiveButton(getString(R.string.confirm), v -> {
                    // Delete needs a loaded scene with a non-zero poolId; otherwise a toast asks
                    // the user to leave and retry. The request carries the poolId and the deviceId
                    // of each device in the scene, and a null device list is first replaced by an
                    // empty one so the loop can run.
                    DeleteScenesInfo deleteScenesInfo = new DeleteScenesInfo();
                    if (mCustomScenesInfo == null || mCustomScenesInfo.getPoolId() == 0) {
                        ToastUtils.showShort("数据获取异常，请退出后重试");
                        return;
                    }
                    deleteScenesInfo.setPoolId(mCustomScenesInfo.getPoolId());
                    List<DeleteScenesInfo.SceneDeviceEntity> sceneCustomDeviceList = new ArrayList<>();
                    if (mCustomScenesInfo.getSceneCustomDeviceList() == null) {
                        mCustomScenesInfo.setSceneCustomDeviceList(new ArrayList<>());
                    }
                    for (ScenesDevice scenesDevice : mCustomScenesInfo.getSceneCustomDeviceList()) {
                        sceneCustomDeviceList.add(new DeleteScenesInfo.SceneDeviceEntity(scenesDevice.getDeviceId()));
                    }
                    deleteScenesInfo.setSceneCustomDeviceList(sceneCustomDeviceList);
                    iCustomPresenter.deleteCustomScenes(deleteScenesInfo);
                })
                .createDialogWithTwoBtn();
    }

    /**
     * Adds one condition row to viewGroup with content as its value and title as its key and tag.
     * Its hand flag is set when sceneType is 9, and tapping it opens the editor chosen by
     * sceneType.
     */
    private void initItem(ViewGroup viewGroup, String content, String title) {
        mHelper.setKey(title)
                .setClick(true)
                .setDevice(false)
                .setValue(content)
                .setTag(title)
                .setHand(mCustomScenesInfo.getSceneType() == 9 ? true : false)
                .setSettingListener((v, tag) -> {
                    // The tag passed back is compared by reference with the title captured by this
                    // lambda.
                    if (tag == title) {
                        isChange = true;
                        tvRight.setEnabled(true);
                        // Scene type 1 opens the time editor, 2 the weather editor and 3 the
                        // location editor, each given the current entity as JSON, or a new one if
                        // none is set, so it can prefill. Type 9 (manual) opens nothing; any other
                        // type opens the full condition picker.
                        switch (mCustomScenesInfo.getSceneType()) {
                            case 1: // 时间
                                // 跳转时间条件设置
                                CustomScenesInfo.SceneTimeEntity timeEntity = mCustomScenesInfo.getSceneTime();
                                timeEntity = timeEntity == null ? new CustomScenesInfo.SceneTimeEntity() : timeEntity;
                                AddTimeConditionActivity_.intent(CreateScenesActivity.this).timeEntityStr(gson.toJson(timeEntity))
                                        .startForResult(NUM_START_TIME);
                                break;
                            case 2: // 天气
                                // 跳转天气条件设置
                                CustomScenesInfo.SceneWeatherEntity sceneWeatherEntity = mCustomScenesInfo.getSceneWeather();
                                sceneWeatherEntity = sceneWeatherEntity == null ? new CustomScenesInfo.SceneWeatherEntity() : sceneWeatherEntity;
                                AddWeatherActivity_.intent(CreateScenesActivity.this).weatherEntityStr(gson.toJson(sceneWeatherEntity))
                                        .startForResult(NUM_START_WEATHER);
                                break;
                            case 3: // 地理位置
                                // 跳转地址条件设置
                                CustomScenesInfo.SceneLocationEntity sceneLocationEntity = mCustomScenesInfo.getSceneLocation();
                                sceneLocationEntity = sceneLocationEntity == null ? new CustomScenesInfo.SceneLocationEntity() : sceneLocationEntity;
                                AddPositionActivity_.intent(CreateScenesActivity.this).locationStr(gson.toJson(sceneLocationEntity))
                                        .startForResult(NUM_START_LOCATION);
                                break;
                            case 9: // 手动
                                return;
                            default:
                                AddConditionActivity_.intent(CreateScenesActivity.this)
                                        .mScenesInfoStr(gson.toJson(mCustomScenesInfo)).startForResult(START_CONDITION);
                                break;
                        }

                    }
                })
                .addView(viewGroup);
    }


    /**
     * Every listed click, including the delete button, first marks the scene as changed and
     * enables save.
     */
    @Click(value = {R.id.iv_delete_device, R.id.lly_add_condition, R.id.lly_add_device
            , R.id.btn_save_scenes, R.id.lly_scenes_name, R.id.lly_select_time})
    public void clickListener(View view) {
        isChange = true;
        tvRight.setEnabled(true);
        int id = view.getId();
        switch (id) {
            case R.id.btn_save_scenes: // 删除
                mDeleteScenesDialog.show();
                break;
            case R.id.lly_select_time:
                // Passes the current window and week rule so the time screen opens prefilled.
                EffectiveTimeActivity_.intent(this).startTime(mCustomScenesInfo.getStartTime()).
                        endTime(mCustomScenesInfo.getEndTime()).weekRule(mCustomScenesInfo.getWeekRule())
                        .startForResult(START_ACTIVE_TIME);
                break;
            case R.id.iv_delete_device:
                mHelper.setEdit(!isEdit);
                isEdit = !isEdit;
                break;
            case R.id.lly_scenes_name: // 自设场景名称
                // The dialog opens prefilled with the name shown now, which may be an automatic
                // one.
                mInputNameDialog.setEditTextStr(tvScenesName.getText().toString());
                mInputNameDialog.show();
                break;
            case R.id.lly_add_condition: // 添加条件
                // The reset dialog is used in edit mode or once a condition exists; in a fresh
                // scene the picker opens directly.
                if (!isCreate || mCustomScenesInfo.getSceneType() != 0) {
                    mResetDialog.show();
                } else {
                    AddConditionActivity_.intent(this).mScenesInfoStr(gson.toJson(mCustomScenesInfo)).startForResult(START_CONDITION);
                }
                break;
            case R.id.lly_add_device: // 添加设备
                List<ScenesDevice> scenesDevices = mCustomScenesInfo.getSceneCustomDeviceList();
                // Sends the current device list as JSON, or "" when it is null, along with the
                // notify flag and the preset scene list, whose select flags mark the current
                // choices.
                AddDeviceWithScenesActivity_.intent(this).deviceStr(scenesDevices == null ? "" : GsonUtils.toJson(scenesDevices))
                        .enableNotify(mCustomScenesInfo.getEnableNotify()).scenesStr(GsonUtils.toJson(mScenesBeanList)).startForResult(START_ADD_DEVICE);

                break;
            default:
                break;
        }

    }

    /**
     * Takes the name from the TextView. In edit mode with an unchanged name and isChange false, it
     * only shows a "no changes" toast. Create mode always tries to save, and edit mode saves
     * whenever isChange is set.
     */
    @Click(value = {R.id.tv_right})
    void clickSave() {
        mScenesName = tvScenesName.getText().toString();
        if (TextUtils.equals(mScenesName, mCustomScenesInfo.getSceneName()) && !isChange && !isCreate) {
            ToastUtils.showShort("您未做任何修改");
        }
        if (isChange || isCreate) {
            saveScenes();
        }
    }

    /**
     * Saves only if checkScenes passes (on create, checkScenes also replaces the device list with
     * the type "1" rows of mAddDevices). It then drops two-in-one devices by heating state,
     * expands switch children, rebuilds the list from the adapter in edit mode, and calls the
     * presenter.
     */
    private void saveScenes() {
        List<ScenesDevice> scenesDeviceList = new ArrayList<>();
        //保存的数据去除  冷暖不匹配的
        if (checkScenes()) {
            mCustomScenesInfo.setSceneName(mScenesName);
            Logger.e("==saveScenes()=="+GsonUtils.toJson(mCustomScenesInfo));
            if (mCustomScenesInfo.getSceneCustomDeviceList() == null) {
                mCustomScenesInfo.setSceneCustomDeviceList(new ArrayList<>());
            }
            for (ScenesDevice scenesDevice : mCustomScenesInfo.getSceneCustomDeviceList()) {
                if (ModeUtils.EnumDeviceType.AC_TWO_IN_ONE.name().equals(scenesDevice.getDeviceType()) ) {
                    // Heating state comes from the stored "is_hot" preference, and a device whose
                    // acType is "Hot_Water" is always treated as heating.
                    boolean is_hot = SPUtils.getInstance().getBoolean("is_hot");
                    Log.e("SettingPop2:", "getE27RunMode():" + SPUtils.getInstance().getBoolean("is_hot"));
                    if("Hot_Water".equals(scenesDevice.getAcType())){
                        is_hot=true;
                    }
                    // Example: heating with run mode COLD is removed, as is not heating with any
                    // other mode. Heating with a non-COLD mode, or not heating with COLD, is kept.
                    if (is_hot && ModeUtils.WORKMODE.COLD.getCode().equals(scenesDevice.getRunMode())) {
                        scenesDeviceList.add(scenesDevice);
                        continue;
                    }
                    if (!is_hot && !ModeUtils.WORKMODE.COLD.getCode().equals(scenesDevice.getRunMode())) {
                        scenesDeviceList.add(scenesDevice);
                    }
                }
            }
            if(mCustomScenesInfo.getSceneCustomDeviceList()!=null) {
                mCustomScenesInfo.getSceneCustomDeviceList().removeAll(scenesDeviceList);
            }
            // Replaces switch rows with one entry per aliased child before sending.
            addSwtichDevice();
            // In edit mode the list filtered above is replaced by the adapter rows, expanded
            // again, and stripped of entries with an empty or null deviceId, such as preset-scene
            // and notify rows that were built without an id.
            if (!isCreate) {
                List<ScenesDevice> removeDevices = new ArrayList<>();
                List<ScenesDevice> updateDevices = mInfoAdapter.getData();
                mCustomScenesInfo.getSceneCustomDeviceList().clear();
                mCustomScenesInfo.getSceneCustomDeviceList().addAll(updateDevices);
                addSwtichDevice();

                for (ScenesDevice device : mCustomScenesInfo.getSceneCustomDeviceList()) {
                    if (TextUtils.isEmpty(device.getDeviceId())) {
                        removeDevices.add(device);
                    }
                }
                mCustomScenesInfo.getSceneCustomDeviceList().removeAll(removeDevices);
            }
            // isCreate tells the presenter whether to add a new scene or update an existing one.
            iCustomPresenter.saveCustomScenes(isCreate,mCustomScenesInfo);

        }

    }

    /**
     * Expands each switch-type entry into one entry per child with a non-empty alias, copying the
     * parent's id, alias, room, status, data source and type plus the child's sign, alias, status
     * and change flag. Example: one switch with three children, two of them aliased, gives two
     * appended entries and removes the parent. If no entry is produced at all, the list is left
     * unchanged, parents included.
     */
    private void addSwtichDevice() {
        List<ScenesDevice> removeDevices = new ArrayList<>();
        List<ScenesDevice> addDevices = new ArrayList<>();

        for (ScenesDevice device : mCustomScenesInfo.getSceneCustomDeviceList()) {
            // getDeviceType is dereferenced here, so every entry reaching this loop needs a
            // non-null device type.
            if (device.getDeviceType().equals(ModeUtils.EnumDeviceType.TUYA_SWITCH.name())) {
                removeDevices.add(device);
            }
        }
        for (ScenesDevice device : mCustomScenesInfo.getSceneCustomDeviceList()) {
            if (device.getDeviceType().equals(ModeUtils.EnumDeviceType.TUYA_SWITCH.name())) {
                for (ZgbSwitchBean childDevice : device.getChildList()) {
                    if (!TextUtils.isEmpty(childDevice.getChildAlias())) {
                        ScenesDevice scenesDevice = new ScenesDevice();
                        scenesDevice.setDeviceId(device.getDeviceId());
                        scenesDevice.setDeviceAlias(device.getDeviceAlias());
                        scenesDevice.setRoomId(device.getRoomId());
                        scenesDevice.setSwitchStatus(device.getSwitchStatus());
                        scenesDevice.setDataSource(device.getDataSource());
                        scenesDevice.setDeviceType(device.getDeviceType());
                        scenesDevice.setChildSign(childDevice.getChildSign());
                        scenesDevice.setChildAlias(childDevice.getChildAlias());
                        scenesDevice.setChildStatus(childDevice.isChildStatus());
                        scenesDevice.setIsChange(childDevice.getChange());
                        addDevices.add(scenesDevice);
                    }
                }
            }
        }

        if(mCustomScenesInfo.getSceneCustomDeviceList()!=null) {
            if (addDevices.size() > 0) {
                // Parents are removed only when at least one child entry was built, so a switch
                // with no aliased children stays as it is.
                mCustomScenesInfo.getSceneCustomDeviceList().removeAll(removeDevices);
                mCustomScenesInfo.getSceneCustomDeviceList().addAll(addDevices);
            }
        }
    }

    /**
     * Checks in order, stopping at the first failure with a toast: a condition is chosen (scene
     * type not 0); at least one action exists (devices, preset scenes or notify); a name is set;
     * and weather or location conditions have a start time. Devices with an empty switch status
     * are set to OFF.
     */
    private boolean checkScenes() {
        // 校验各个字段不能为空

        if (mCustomScenesInfo.getSceneType() == 0) {
            ToastUtils.showShort("请至少选择一项条件");
            return false;
        }
        List<ScenesDevice> scenesDevices;
        // On create the devices come from mAddDevices filtered to type "1"; on edit they come from
        // the adapter rows.
        if (isCreate) {
            mCustomScenesInfo.setSceneCustomDeviceList(getCustomDeviceList(mAddDevices));
            scenesDevices = mCustomScenesInfo.getSceneCustomDeviceList();
        } else {
            scenesDevices = mInfoAdapter.getData();
        }

        // Preset scenes alone or notify alone also count as an action, even with no devices.
        if ((scenesDevices != null && !scenesDevices.isEmpty()) || !TextUtils.isEmpty(mCustomScenesInfo.getRegularScene()) || mCustomScenesInfo.getEnableNotify() != 0) {
            Logger.e(GsonUtils.toJson(scenesDevices));

            for (ScenesDevice scenesDevice : scenesDevices) {
                if (TextUtils.isEmpty(scenesDevice.getSwitchStatus())) {
                    scenesDevice.setSwitchStatus(ModeUtils.STATUS.OFF.getCode());
                }
            }
        } else {
            ToastUtils.showShort("请选择执行动作");
            return false;
        }
        if (StringUtils.isEmpty(mCustomScenesInfo.getSceneName()) && StringUtils.isEmpty(mScenesName)) {
            ToastUtils.showShort("请输入自设定场景名称");
            return false;
        }
        // Only location and weather conditions use the effective time window, so only they require
        // a start time.
        boolean hasTime = mCustomScenesInfo.getSceneType() == Condition.LocationCondition.getCondition()
                || mCustomScenesInfo.getSceneType() == Condition.WeatherCondition.getCondition();
        if (hasTime && StringUtils.isEmpty(mCustomScenesInfo.getStartTime())) {
            ToastUtils.showShort("请选择生效时间段");
            return false;
        }
        return true;
    }

    /**
     * Keeps the rows marked as device actions ("1"), dropping preset-scene ("2") and notify ("3")
     * rows.
     */
    private List<ScenesDevice> getCustomDeviceList(List<ScenesDevice> addDevices) {
        List<ScenesDevice> scenesDeviceList = new ArrayList<>();
        for (ScenesDevice device : addDevices) {
            if ("1".equals(device.getCustomDataType())) {
                scenesDeviceList.add(device);
            }
        }
        return scenesDeviceList;
    }

    /**
     * The picker returns the whole scene as JSON under "condition", which replaces
     * mCustomScenesInfo before the condition row and automatic name are refreshed.
     */
    @OnActivityResult(START_CONDITION)
    void onConditionClose(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String customScenesInfo = data.getStringExtra("condition");
        CustomScenesInfo scenesInfo = gson.fromJson(customScenesInfo, CustomScenesInfo.class);
        mCustomScenesInfo = scenesInfo;
        setCondition(scenesInfo);
        getAutoName();
    }

    /**
     * Renders the condition row for customScenesInfo. It also copies the chosen entity into
     * mCustomScenesInfo and sets mPointConstant and the time row's visibility for that condition.
     */
    private void setCondition(CustomScenesInfo customScenesInfo) {
        Condition condition = getCondition(customScenesInfo);

        // Drops the child at index 0 first, so rendering again does not stack condition rows.
        if (llyCondition.getChildCount() > 1) {
            llyCondition.removeViewAt(0);
        }
        // With no recognised condition, or condition 0, the labels revert to "add" and no row is
        // added.
        if (condition == null || condition.getCondition() == 0) {
            tvAddCondition.setText(getString(R.string.create_add_condition));
            ivAddCondition.setImageResource(R.mipmap.scenes_create_add);
            return;
        }
        switch (condition) {
            case Hand:
                mPointConstant = UMPointConstant.add_hand_exe;
                llyTimeShow.setVisibility(View.GONE);
                initItem(llyCondition, "", "手动执行");
                break;
            case TimeCondition:  // 时间
                mPointConstant = UMPointConstant.add_time_condition;
                CustomScenesInfo.SceneTimeEntity sceneTimeEntity = customScenesInfo.getSceneTime();
                mCustomScenesInfo.setSceneTime(sceneTimeEntity);
                // A known cycle rule gives the RuleDay text, and any other rule is converted by
                // CustomScenesHelper.getRuleDay; the row shows the execution time as key and the
                // day text as value.
                RuleDay ruleDay = RuleDay.fromTypeName(sceneTimeEntity.getCycleRule());
                String day = ruleDay == null ? CustomScenesHelper.getRuleDay(sceneTimeEntity.getCycleRule()) : ruleDay.getContent();

                initItem(llyCondition, day, sceneTimeEntity.getExecutionTime());
                llyTimeShow.setVisibility(View.GONE);
                break;
            case WeatherCondition: // 天气
                mPointConstant = UMPointConstant.add_weather_condition;
                mCustomScenesInfo.setSceneWeather(customScenesInfo.getSceneWeather());
                initItem(llyCondition, CustomScenesHelper.getWeatherStr(customScenesInfo), "室外温度");
                llyTimeShow.setVisibility(View.VISIBLE);

                break;
            case LocationCondition:// 地点
                CustomScenesInfo.SceneLocationEntity locationEntity = customScenesInfo.getSceneLocation();
                // A location condition of 0 means arrive ("到达") and anything else means leave
                // ("离开"), for both the analytics point and the row key.
                mPointConstant = locationEntity.getLocationCondition() == 0 ? UMPointConstant.add_arrive_condition : UMPointConstant.add_leave_condition;
                mCustomScenesInfo.setSceneLocation(locationEntity);
                initItem(llyCondition, locationEntity.getAddress(), locationEntity.getLocationCondition() == 0 ? "到达" : "离开");
                llyTimeShow.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }

        // Reached for every matched condition, so the labels switch to their reset form.
        tvAddCondition.setText(R.string.create_reset_condition);
        ivAddCondition.setImageResource(R.mipmap.scenes_create_reset);
    }

    /**
     * Also writes the type into mCustomScenesInfo, so a rendered condition and the scene being
     * saved always agree on the type.
     */
    private Condition getCondition(CustomScenesInfo customScenesInfo) {
        int type = customScenesInfo.getSceneType();
        mCustomScenesInfo.setSceneType(type);
        return Condition.getConditions(type);
    }

    /**
     * Rebuilds mAddDevices from the add-device result: selected devices become type "1" rows,
     * selected preset scenes become type "2" rows, and an enabled notify becomes a type "3" row.
     * Device rows also replace the scene's device list.
     */
    @OnActivityResult(START_ADD_DEVICE)
    void onDeviceClose(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        String string = data.getStringExtra("actionInfo");
        Logger.e(string);
        ActionInfo actionInfo = GsonUtils.fromJson(string, ActionInfo.class);
        if (actionInfo == null) {
            return;
        }
        mAddDevices = new ArrayList<>();
        List<ScenesDevice> scenesDevices = new ArrayList<>();
        List<LinkageDevice> selectDevices = actionInfo.getSelectDevice();
        if (selectDevices != null && !selectDevices.isEmpty()) {
            for (LinkageDevice linkageDevice : selectDevices) {
                // A JSON round trip copies the fields that LinkageDevice and ScenesDevice share.
                ScenesDevice scenesDevice = GsonUtils.fromJson(GsonUtils.toJson(linkageDevice), ScenesDevice.class);
                scenesDevice.setCustomDataType("1");
                scenesDevices.add(scenesDevice);
            }
        }
        mAddDevices.addAll(scenesDevices);
        mCustomScenesInfo.setSceneCustomDeviceList(scenesDevices);
        StringBuilder builder = new StringBuilder();
        List<Integer> temp = new ArrayList<>();
        if (actionInfo.getData() != null) {
            for (ScenesBean scenesBean : actionInfo.getData()) {
                if (scenesBean.isSelect()) {
                    ScenesDevice scenesDevice = new ScenesDevice();
                    scenesDevice.setCustomDataType("2");
                    scenesDevice.setScenesBean(scenesBean);
                    // Ids are joined with commas, e.g. selecting ids 3 and 5 gives regularScene
                    // "3,5"; no preset scene gives "".
                    if (!TextUtils.isEmpty(builder)) {
                        builder.append(",");
                    }
                    builder.append(scenesBean.getEnumID());
                    temp.add(scenesBean.getEnumID());
                    mAddDevices.add(scenesDevice);
                }
            }
        }
        mCustomScenesInfo.setRegularScene(builder.toString());
        // Updates the select flags in mScenesBeanList so the next add-device screen shows the same
        // choices.
        setSelectScene(temp);
        if (actionInfo.getEnableNotify() == 1) {
            ScenesDevice scenesDevice = new ScenesDevice();
            scenesDevice.setCustomDataType("3");
            mAddDevices.add(scenesDevice);
        }
        mCustomScenesInfo.setEnableNotify(actionInfo.getEnableNotify());

        setDevice(mAddDevices);
    }

    private void setSelectScene(List<Integer> temp) {
        for (ScenesBean scenesBean : mScenesBeanList) {
            scenesBean.setSelect(temp.contains(scenesBean.getEnumID()));
        }
    }

    /**
     * Shows the rows, or hides the list when empty, and refreshes the automatic name. mWindWidth
     * is allocated anew for a non-empty list, so earlier popup positions are lost.
     */
    private void setDevice(List<ScenesDevice> scenesDevices) {
        if (scenesDevices.size() > 0) {
            mWindWidth = new int[scenesDevices.size()];
            rvAddDevice.setVisibility(View.VISIBLE);
        } else {
            rvAddDevice.setVisibility(View.GONE);
        }
        mInfoAdapter.setNewData(scenesDevices);
        getAutoName();
    }

    /**
     * Runs only while CustomScenesHelper.isNeedChangeName accepts the current name. The adapter's
     * summary gives 1 for turning the AC on, 2 for off and 3 for both, and any other value leaves
     * the action text empty. Example: a manual condition with summary 1 gives "手动开启空调"; any other
     * condition gives the "自动" (automatic) prefix.
     */
    private void getAutoName() {
        if (!CustomScenesHelper.isNeedChangeName(tvScenesName.getText().toString())) {
            return;
        }
        int deviceType = mInfoAdapter.getDeviceType();
        Logger.i("deviceType==>" + deviceType);
        String work = "";
        switch (deviceType) {
            case 1:
                work = "开启空调";
                break;
            case 2:
                work = "关闭空调";
                break;
            case 3:
                work = "开启/关闭空调";
                break;
        }
        String name = mCustomScenesInfo.getSceneType() == Condition.Hand.getCondition() ? "手动" + work : "自动" + work;
        tvScenesName.setText(name);

    }

    /**
     * The effective time screen returns weekRule, startTime and endTime as separate extras.
     */
    @OnActivityResult(START_ACTIVE_TIME)
    void onTimeClose(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String weekRule = data.getStringExtra("weekRule");
        String startTime = data.getStringExtra("startTime");
        String endTime = data.getStringExtra("endTime");
        setActiveTime(weekRule, startTime, endTime);
    }

    @OnActivityResult(NUM_START_TIME)
    void onResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String entityStr = data.getStringExtra("timeEntity");
        CustomScenesInfo.SceneTimeEntity sceneTimeEntity = gson.fromJson(entityStr, CustomScenesInfo.SceneTimeEntity.class);
        // Clearing must come before setting the new entity; otherwise setScenesByType would erase
        // it. Only one condition entity is kept at a time.
        setScenesByType(Condition.TimeCondition);
        mCustomScenesInfo.setSceneTime(sceneTimeEntity);
        setCondition(mCustomScenesInfo);
    }

    @OnActivityResult(NUM_START_WEATHER)
    void onWeatherResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String entityStr = data.getStringExtra("weatherEntity");
        CustomScenesInfo.SceneWeatherEntity entity = gson.fromJson(entityStr, CustomScenesInfo.SceneWeatherEntity.class);
        // Same order as the time result: clear the conditions, set the weather entity, then
        // re-render.
        setScenesByType(Condition.WeatherCondition);
        mCustomScenesInfo.setSceneWeather(entity);
        setCondition(mCustomScenesInfo);
    }


    @OnActivityResult(NUM_START_LOCATION)
    void onLocationResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String entityStr = data.getStringExtra("locationEntity");
        CustomScenesInfo.SceneLocationEntity entity = gson.fromJson(entityStr, CustomScenesInfo.SceneLocationEntity.class);
        // Same order as the other editors: clear the conditions, set the location entity, then
        // re-render.
        setScenesByType(Condition.LocationCondition);
        mCustomScenesInfo.setSceneLocation(entity);
        setCondition(mCustomScenesInfo);
    }

    /**
     * @param condition 设置条件选择
     */
    public void setScenesByType(Condition condition) {
        // Sets the type and clears every condition entity, so stale time, weather or location data
        // never stays alongside a new type.
        mCustomScenesInfo.setSceneType(condition.getCondition());
        mCustomScenesInfo.setSceneTime(null);
        mCustomScenesInfo.setSceneWeather(null);
        mCustomScenesInfo.setSceneLocation(null);
    }

    /**
     * Stores the window on the scene and shows the day text followed by "start-end", e.g. "<days>
     * 08:00-18:00".
     */
    private void setActiveTime(String rule, String start, String end) {
        mCustomScenesInfo.setStartTime(start);
        mCustomScenesInfo.setEndTime(end);
        mCustomScenesInfo.setWeekRule(rule);
        String time = CustomScenesHelper.getRuleDay(rule) + " " + start + "-" + end;
        tvScenesTime.setText(time);
    }

    @Override
    public boolean beforeBack(View view) {
        // With unsaved changes, the confirmation is shown and false stops the back action;
        // otherwise the base class decides.
        if (isChange) {
            mEditBackDialog.show();
            return false;
        }
        return super.beforeBack(view);
    }

    /**
     * Ignores a null response or null data, leaving the page empty.
     */
    @Override
    public void getCustomSuccess(CustomScenesBean customScenesBean) {
        // 渲染界面
        if (customScenesBean == null || customScenesBean.getData() == null) {
            return;
        }
        mCustomScenesInfo=customScenesBean.getData();
        CustomScenesInfo customScenesInfo = customScenesBean.getData();
        initPageInfo(customScenesInfo);
    }

    /**
     * Order matters: setDevice may apply an automatic name, so the saved name is written to the
     * TextView afterwards and wins. The active time is shown only when both weekRule and startTime
     * are non-empty.
     */
    private void initPageInfo(CustomScenesInfo customScenesInfo) {
        // 条件处理
        mScenesName = customScenesInfo.getSceneName();
        setTitle(customScenesInfo.getSceneName());
        setCondition(customScenesInfo);
        //设备处理
        List<ScenesDevice> scenesDevices = getSceneDeviceListByInfo(customScenesInfo);
        setDevice(scenesDevices);
        // 设置场景
        setScenes(customScenesInfo);
        // 设置场景名称
        tvScenesName.setText(customScenesInfo.getSceneName());
        // 设置生效时间
        boolean hasRuleAndStart = !StringUtils.isEmpty(customScenesInfo.getWeekRule()) && !StringUtils.isEmpty(customScenesInfo.getStartTime());
        if (!hasRuleAndStart) {
            return;
        }
        setActiveTime(customScenesInfo.getWeekRule(), customScenesInfo.getStartTime(), customScenesInfo.getEndTime());
    }

    /**
     * Splits regularScene on commas and compares the parts as strings, so "3,5" selects the beans
     * with ids 3 and 5 and clears the rest.
     */
    private void setScenes(CustomScenesInfo customScenesInfo) {
        if (TextUtils.isEmpty(customScenesInfo.getRegularScene())) {
            return;
        }
        String[] scenes = customScenesInfo.getRegularScene().split(",");
        List<String> temp = new ArrayList<>();
        Collections.addAll(temp, scenes);
        for (ScenesBean scenesBean : mScenesBeanList) {
            scenesBean.setSelect(temp.contains(scenesBean.getEnumID() + ""));
        }
    }

    /**
     * Builds the rows for a loaded scene: saved devices marked "1", then type "2" rows for
     * matching preset scenes in mScenesBeanList order, then a type "3" row when notify is 1.
     */
    private List<ScenesDevice> getSceneDeviceListByInfo(CustomScenesInfo customScenesInfo) {
        List<ScenesDevice> scenesDevices = new ArrayList<>();
        if(customScenesInfo.getSceneCustomDeviceList()!=null && !customScenesInfo.getSceneCustomDeviceList().isEmpty()) {
            for (ScenesDevice scenesDevice : customScenesInfo.getSceneCustomDeviceList()) {
                scenesDevice.setCustomDataType("1");
                scenesDevices.add(scenesDevice);
            }
        }
        if (!TextUtils.isEmpty(customScenesInfo.getRegularScene())) {
            String[] scenes = customScenesInfo.getRegularScene().split(",");
            List<String> temp = new ArrayList<>();
            Collections.addAll(temp, scenes);
            for (ScenesBean scenesBean : mScenesBeanList) {
                if (temp.contains(scenesBean.getEnumID() + "")) {
                    ScenesDevice scenesDevice = new ScenesDevice();
                    scenesDevice.setScenesBean(scenesBean);
                    scenesDevice.setCustomDataType("2");
                    scenesDevices.add(scenesDevice);
                }
            }
        }
        if (customScenesInfo.getEnableNotify() == 1) {
            ScenesDevice scenesDevice = new ScenesDevice();
            scenesDevice.setCustomDataType("3");
            scenesDevices.add(scenesDevice);

        }
        return scenesDevices;
    }

    /**
     * A "scene deleted" error closes the screen with RESULT_OK, like a success; other errors close
     * the screen. The presenter has already shown the message.
     */
    @Override
    public void getCustomFail(String errorCode, String errorMsg) {
        if (AcErrorCode.SCENES_DELETE.getCode().equals(errorCode)) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void saveCustomSuccess(HaierBaseResultBean baseResultBean ,boolean isAdd) {
        // Shows the server's retInfo, records the generic save point and the condition point, then
        // the space points, and returns RESULT_OK.
        ToastUtils.showShort(baseResultBean.getRetInfo());
        UMPointUtil.addPoint(this, UMPointConstant.custom_scenes_save);
        if (mPointConstant != null) {
            UMPointUtil.addPoint(this, mPointConstant);
        } else {
            Log.e("umPointLog", "未获取到custom_scenes_save埋点枚举信息");
        }
        // Space type 1 records the home point, 2 the company point, and 3 both; any other value
        // only logs.
        switch (mSpaceType) {
            case 1:
                UMPointUtil.addPoint(this, UMPointConstant.custom_add_home_device);
                break;
            case 2:
                UMPointUtil.addPoint(this, UMPointConstant.custom_add_company_device);
                break;
            case 3:
                UMPointUtil.addPoint(this, UMPointConstant.custom_add_home_device);
                UMPointUtil.addPoint(this, UMPointConstant.custom_add_company_device);
                break;
            default:
                Log.e("umPointLog", "未获取到设备空间类型埋点枚举信息");
                break;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void saveFail(String errorMsg) {
        // Shows the server message in a one-button dialog and keeps the screen open so the user
        // can adjust and retry.
        new DialogUtils.Builder(this)
                .setMessage(errorMsg)
                .setConfirmButton("我知道了", null)
                .createDialogWithOneBtn()
                .show();
    }

    /**
     * Records the deleted scene's poolId and name with the delete point, then returns RESULT_OK.
     */
    @Override
    public void deleteSuccess(HaierBaseResultBean baseResultBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("custom_scenes_id", String.valueOf(mCustomScenesInfo.getPoolId()));
        map.put("custom_scenes_name", mCustomScenesInfo.getSceneName());
        UMPointUtil.addOtherValuePoint(this, UMPointConstant.custom_scenes_delete, map);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void deleteError(String errorMessage) {

    }

    @Override
    protected void onDestroy() {
        // Unregisters the soft-input listener on this window and releases the presenter after the
        // base class cleanup.
        super.onDestroy();
        mCustomScenesInfo=null;
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        iCustomPresenter.onDestroy();
    }

}
