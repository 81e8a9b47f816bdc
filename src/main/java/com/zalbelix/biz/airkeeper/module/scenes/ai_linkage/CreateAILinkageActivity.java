/*
 * Edits one AI linkage rule: a name, trigger conditions joined by "any" or "all", device actions,
 * chosen scenes, an optional push notice and an effective time window. initUI asks the presenter
 * for the saved rule. getLinkageSuccess fills the form through initData, and getFail starts a
 * blank AILinkageInfo. The time, condition and action pages send JSON results back, and these are
 * merged into mLinkageInfo, the one model every handler edits. The execute button flips enableFlag
 * and submits a deep copy prepared by initSwitchDevice, and removing any item sends a delete
 * request when a rule already exists. Most edit handlers return early while isRunning is true.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.adapter.LinkageActionAdapter;
import com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.adapter.LinkageConditionAdapter;
import com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.adapter.ScenesAdapter;
import com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.net.AILinkagePresenter;
import com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.net.AILinkageView;
import com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition.EffectiveTimeActivity_;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;
import com.zalbelix.biz.airkeeper.net.newEntity.CustomScenesListBean;
import com.zalbelix.biz.airkeeper.pojo.AILinkageInfo;
import com.zalbelix.biz.airkeeper.pojo.ActionInfo;
import com.zalbelix.biz.airkeeper.pojo.ConditionInfo;
import com.zalbelix.biz.airkeeper.pojo.LinkageDevice;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.PopUtil;
import com.zalbelix.biz.airkeeper.utils.UMPointUtil;
import com.zalbelix.biz.airkeeper.widget.SettingPop;
import com.zalbelix.biz.airkeeper.widget.SettingPop2;
import com.zalbelix.biz.airkeeper.widget.switchPop.SwitchChildPop;
import com.zalbelix.biz.airkeeper.widget.switchPop.SwitchPopHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 创建AI智能联动
 */
@EActivity(R.layout.activity_create_ai_linkage)
public class CreateAILinkageActivity extends BaseActivity implements AILinkageView {

    /**
     * JSON list of CustomScenesListInfo passed in by the caller; initCustomData turns each entry
     * into a custom ScenesBean.
     */
    @Extra
    String customScenesStr;
    @ViewById(R.id.edt_scenes_name)
    TextView tvName;
    @ViewById(R.id.rv_condition)
    RecyclerView rvCondition;
    @ViewById(R.id.rv_add_action)
    RecyclerView rvAction;
    @ViewById(R.id.rv_add_scenes)
    RecyclerView rvScenes;
    @ViewById(R.id.btn_exe)
    Button btnExe;
    @ViewById(R.id.view_condition_line)
    View viewConditionLine;

    @ViewById(R.id.view_action_line)
    View viewActionLine;

    @ViewById(R.id.view_action_line0)
    View viewActionLine0;

    /**
     * The three adapters each back one list. The condition and action adapters are filled from
     * mLinkageInfo, and the scenes adapter holds only the selected entries of scenesBeans.
     */
    private LinkageConditionAdapter mConditionAdapter;
    LinkageActionAdapter mActionAdapter;
    private ScenesAdapter mScenesAdapter;

    @ViewById(R.id.iv_delete_condition)
    TextView tvDeleteC;
    @ViewById(R.id.iv_delete_linkage)
    TextView tvDeleteL;
    @ViewById(R.id.lly_add_condition)
    View layoutAddCondition;
    @ViewById(R.id.lly_add_action)
    View layoutAddAction;
    @ViewById(R.id.iv_arrow)
    ImageView ivArrow;
    @ViewById(R.id.iv_arrow_duration)
    ImageView ivArrowDuration;
    @ViewById(R.id.iv_arrow_scene_name)
    ImageView ivArrowSceneName;
    @ViewById(R.id.tv_condition_type)
    TextView tvConditionType;
    @ViewById(R.id.tv_scenes_time)
    TextView tvScenesTime;
    @ViewById(R.id.rl_push)
    RelativeLayout rlPush;
    @ViewById(R.id.view_push_line)
    View viewPushLine;


    /**
     * Presenter whose load, create and delete results come back through the AILinkageView
     * callbacks of this class.
     */
    private AILinkagePresenter mPresenter;


    private DialogUtils.InputDialog mInputNameDialog;

    /**
     * Pool of scenes the user can pick from. initCustomData builds it, onActionClose replaces it,
     * and getSelectScenes looks ids up in it and sets their select flags.
     */
    private List<ScenesBean> scenesBeans;

    /**
     * Full-screen popup offering "any condition" or "all conditions"; initPop builds it.
     */
    private PopupWindow popupWindow;
    private ImageView ivOne, ivAll;
    private PopUtil mPopHelper;
    private SettingPop mSettingPop;

    /**
     * Working model of the rule. Handlers read it directly, so it must already be set by
     * getLinkageSuccess or getFail.
     */
    private AILinkageInfo mLinkageInfo;

    /**
     * 移除指定场景
     */
    private int[] removeScenesId = {11, 12, 13, 20};
    /**
     * 需要保存的场景
     */
    private int[] savedScenesId = {4, 5, 14, 15, 16, 18};

    /**
     * Index of the action row last clicked. The popup callbacks run later and use it to write the
     * edited device back into the same row.
     */
    int mCurrentDevicePosition;
    /**
     * 执行状态，控制执行与取消
     */
    private int enableFlag = 0;
    /**
     * 是否执行，控制按钮显示
     */
    private boolean isRunning;
    /**
     * 标识，控制添加逻辑
     */
    private boolean isCondEditting = false;
    /**
     * True while the action and scenes lists are in delete mode. In that state item edits and both
     * add buttons are blocked.
     */
    private boolean isActEditting = false;
    /**
     * 是否已有联动场景
     */
    private boolean hasExistingScene = false;
    private boolean isShowWarnFlag = false;

    public static final int START_ACTIVE_TIME = 112;
    public static final int START_CONDITION = 128;
    public static final int START_ACTION = 144;

    /**
     * 编辑已有设备条件
     */
    public static final int START_DEVICE_SET = 153;


    /**
     * JSON of the rule as it was loaded, or empty when none was loaded. addUmStatistics compares
     * against it to decide whether an edit event is logged.
     */
    private String oldData = "";

    /**
     * Runs once the extras are injected. It merges the built-in scenes with the caller's custom
     * scenes, drops every entry whose enum id is in removeScenesId, and adds the "场景" suffix to
     * each remaining name. The filter compares ids only, so a custom scene whose pool id matches a
     * removed id is dropped too.
     */
    @AfterExtras
    void initCustomData() {
        Type type = new TypeToken<List<CustomScenesListBean.CustomScenesListInfo>>() {
        }.getType();
        List<CustomScenesListBean.CustomScenesListInfo> customInfoList = GsonUtils.fromJson(customScenesStr, type);

        List<ScenesBean> scenesList = CustomScenesHelper.getAllWisdomScenesList();
        scenesBeans = new ArrayList<>();

        // If the JSON does not parse to a list, scenesBeans stays empty and holds no built-in
        // scenes either.
        if (customInfoList == null) return;

        List<Integer> needRemoveList = new ArrayList<>();
        for (int i = 0; i < removeScenesId.length; i++) {
            needRemoveList.add(removeScenesId[i]);
        }

        for (CustomScenesListBean.CustomScenesListInfo info : customInfoList) {
            ScenesBean bean = new ScenesBean();
            bean.setCustomFlag(true);
            // A custom scene's pool id becomes its enum id, so getScenesStr and removeSceneId
            // treat it like any other scene id.
            bean.setEnumID(info.getPoolId());
            bean.setContent(info.getSnapshot());
            bean.setName(info.getSceneName());
            scenesList.add(bean);
        }

        for (ScenesBean bean : scenesList) {
            if (!needRemoveList.contains(bean.getEnumID())) {
                bean.setName(bean.getName() + "场景");
                scenesBeans.add(bean);
            }
        }
    }

    /**
     * Hides the toolbar's right-hand button on this screen.
     */
    @Override
    public String title() {
        tvRight.setVisibility(View.GONE);
        return getString(R.string.ai_linkage_title);
    }

    @Override
    public void initUI() {
        // The load result arrives in getLinkageSuccess or getFail. Those callbacks use the popup
        // icons, setting popups and adapters that the next three calls create.
        mPresenter = AILinkagePresenter.getInstance();
        mPresenter.getAILinkage(this);
        initPop();
        initDialog();
        initRecycler();

    }


    /**
     * Name dialog limited to 12 characters. Its callback writes the text to both the model and the
     * label, and checkData later validates the model's copy.
     */
    private void initDialog() {
        mInputNameDialog = new DialogUtils.Builder(this)
                .setEditText("", null)
                .setInputLength(12)
                .setOutsideToast("输入长度超过12字符！")
                .setMessage(getString(R.string.create_set_name))
                .setNegativeButton(getString(R.string.cancel), (View view) -> {

                })
                .setPositiveButton(getString(R.string.confirm), (View v) -> {

                }).createInputDialog(str -> {
                    mLinkageInfo.setAiSceneName(str);
                    tvName.setText(str);
                    return true;
                });
    }

    /**
     * All three lists use layout managers that return false from canScrollVertically, so none of
     * the lists scrolls vertically on its own.
     */
    private void initRecycler() {
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvCondition.setLayoutManager(layoutManager1);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvAction.setLayoutManager(layoutManager2);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvScenes.setLayoutManager(layoutManager3);


        mConditionAdapter = new LinkageConditionAdapter(this);
        mConditionAdapter.bindToRecyclerView(rvCondition);
        // A child click only comes from the delete control shown in delete mode. The row is
        // removed, deleteSceneCondition sends the server delete when a rule exists, and the
        // divider lines are refreshed.
        mConditionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            mConditionAdapter.remove(position);
            deleteSceneCondition();
            initLine();

        });

        // Opens the device condition page with the whole condition list as JSON and the clicked
        // device id. Its result comes back under START_DEVICE_SET and goes to setCondition, which
        // replaces the matching entry.
        mConditionAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isRunning) return;

            if (isCondEditting) return;

            ConditionInfo info = mConditionAdapter.getData().get(position);
            List<ConditionInfo> conditionList = mLinkageInfo.getConditionList();

            SetDeviceConditionActivity_.intent(this)
                    .conditionStr(conditionList == null ? "" : GsonUtils.toJson(conditionList))
                    .deviceId(info.getDeviceId())
                    .startForResult(START_DEVICE_SET);

        });

        mActionAdapter = new LinkageActionAdapter();
        // Chooses the editor by device type: multi-way switches get the child-switch popup,
        // two-in-one units get settingPop2, and every other type gets settingPop. The switch
        // branch returns before mPopHelper.showPop because SwitchPopHelper shows its own popup.
        mActionAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isRunning) return;

            if (isActEditting) return;

            mCurrentDevicePosition = position;
            LinkageDevice action = mActionAdapter.getData().get(position);
            if (action.getDeviceType().equals(ModeUtils.EnumDeviceType.TUYA_SWITCH.name())) {
                SwitchPopHelper.getInstance().setActivity(CreateAILinkageActivity.this)
                        .setChildData(action.getChildList())
                        .setOnButtonListener(new SwitchChildPop.OnButtonClickListener() {
                            @Override
                            public boolean onCommit(List<ZgbSwitchBean> childList) {
                                // On commit the new child list is stored on the device at the
                                // remembered position, and the whole list is redrawn.
                                LinkageDevice linkageDevice = mActionAdapter.getData().get(mCurrentDevicePosition);
                                linkageDevice.setChildList(childList);
                                mActionAdapter.notifyDataSetChanged();
                                return true;
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .showPop();
                return;
            } else if (action.getDeviceType().equals(ModeUtils.EnumDeviceType.AC_TWO_IN_ONE.name())) {
                // getSettingInfo prepares the device for the popup. Its result is cast back to
                // LinkageDevice and handed to settingPop2 below.
                LinkageDevice device = (LinkageDevice) baseDeviceManager.getSettingInfo(action);
                mPopHelper.initPopupWindow(CreateAILinkageActivity.this, PopUtil.Location.CENTER, settingPop2, false);
                settingPop2.setListener(new SettingPop2.OnStateSelectListener() {
                    @Override
                    public void onStateSelect() {
                        //选择设备
                        LinkageDevice selectDevice = (LinkageDevice) settingPop2.getDevice();
                        if (selectDevice != null) {
                            // The chosen device replaces the list entry, and only that row is
                            // redrawn.
                            mActionAdapter.getData().set(mCurrentDevicePosition, selectDevice);
                            mActionAdapter.notifyItemChanged(mCurrentDevicePosition);
                        }

                    }
                });
                settingPop2.setDevice(device);
            } else {
                LinkageDevice device = (LinkageDevice) baseDeviceManager.getSettingInfo(action);
                // initPopupWindow returns the SettingPop it was given, so the listener and the
                // device are set on the shared instance.
                mSettingPop = mPopHelper.initPopupWindow(CreateAILinkageActivity.this, PopUtil.Location.CENTER, settingPop, false);
                mSettingPop.setOnButtonClickListener(new SettingPop.OnButtonClickListener() {
                    @Override
                    public boolean onCommit() {
                        //选择设备
                        LinkageDevice selectDevice = (LinkageDevice) settingPop.getDevice();
                        if (selectDevice != null) {
                            mActionAdapter.getData().set(mCurrentDevicePosition, selectDevice);
                            mActionAdapter.notifyDataSetChanged();
                        }

                        return false;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                mSettingPop.setDevice(device);
            }

            mPopHelper.showPop();
        });

        // Same delete path as for conditions, applied to device actions.
        mActionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            mActionAdapter.remove(position);
            deleteSceneCondition();
            initLine();

        });

        mActionAdapter.bindToRecyclerView(rvAction);


        mScenesAdapter = new ScenesAdapter();
        // Removes this scene's id from the comma-separated list for its kind, custom or regular.
        // Only whole ids are removed, with their separating comma. For example,
        // "4,5" minus 4 gives "5". The select flag is cleared so that getScenesStr no longer
        // counts the scene.
        mScenesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ScenesBean scenesBean = mScenesAdapter.getData().get(position);
            if (scenesBean.isCustomFlag()) {
                String custom = mLinkageInfo.getCustomScene();
                custom = removeSceneId(custom, scenesBean.getEnumID());
                mLinkageInfo.setCustomScene(custom);
            } else {
                String regular = mLinkageInfo.getRegularScene();
                regular = removeSceneId(regular, scenesBean.getEnumID());
                mLinkageInfo.setRegularScene(regular);
            }

            // The delete request copies the model after the id has been taken out of its scene
            // string.
            deleteSceneCondition();
            scenesBean.setSelect(false);
            mScenesAdapter.remove(position);
            initLine();

        });
        mScenesAdapter.bindToRecyclerView(rvScenes);
    }

    /**
     * Splits on commas and keeps every token that is not exactly this id. For example, "14,4"
     * minus 4 gives "14". A null or empty input comes back unchanged, and removing the only id
     * gives "".
     */
    private String removeSceneId(String ids, int id) {
        if (TextUtils.isEmpty(ids)) return ids;
        List<String> kept = new ArrayList<>();
        for (String part : ids.split(",")) {
            if (!part.equals(String.valueOf(id))) kept.add(part);
        }
        return TextUtils.join(",", kept);
    }

    /**
     * Builds the "any/all" popup and the shared helper and device popups. A click on lly_one
     * stores scene type 1 ("any"), lly_all stores 0 ("all"), and rl_drop only dismisses. The touch
     * listener returns false, so touches still reach the child views.
     */
    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_linkage_condition_change, null);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        ivOne = view.findViewById(R.id.iv_one);
        ivAll = view.findViewById(R.id.iv_all);
        view.setOnTouchListener((v, event) -> {
            return false;
        });

        view.findViewById(R.id.lly_one).setOnClickListener(v -> {
            mLinkageInfo.setSceneType(1);
            tvConditionType.setText("当满足任一条件时");
            ivAll.setVisibility(View.GONE);
            ivOne.setVisibility(View.VISIBLE);
            popupWindow.dismiss();
        });

        view.findViewById(R.id.lly_all).setOnClickListener(v -> {
            mLinkageInfo.setSceneType(0);
            tvConditionType.setText("当满足所有条件时");
            ivAll.setVisibility(View.VISIBLE);
            ivOne.setVisibility(View.GONE);
            popupWindow.dismiss();
        });
        view.findViewById(R.id.rl_drop).setOnClickListener(v -> {
            popupWindow.dismiss();
        });

        mPopHelper = new PopUtil();
        settingPop = new SettingPop(this);
        // settingPop2 reads the hot-water flag once, when it is created here.
        settingPop2 = new SettingPop2(this, baseDeviceManager.isHotWater());
    }

    /**
     * Shared popups that are reused for every action row click; initPop creates both.
     */
    SettingPop settingPop;
    SettingPop2 settingPop2;

    /**
     * Fills the form from a loaded rule and marks it as existing, so later removals send delete
     * requests. Any scene type other than 1 is shown as "all". The push row is shown whenever
     * enableNotify is non-zero.
     */
    private void initData(AILinkageInfo linkageInfo) {
        hasExistingScene = true;
        mLinkageInfo = linkageInfo;
        // For example, scene type 2 gives type 0 here, so the "all" icon and text are shown.
        int type = linkageInfo.getSceneType() == 1 ? 1 : 0;

        ivAll.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        ivOne.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        rlPush.setVisibility(linkageInfo.getEnableNotify() == 0 ? View.GONE : View.VISIBLE);
        tvName.setText(linkageInfo.getAiSceneName());
        tvConditionType.setText(linkageInfo.getSceneType() == 1 ? "当满足任一条件时" : "当满足所有条件时");
        mConditionAdapter.setNewData(linkageInfo.getConditionList());
        reSizeRecycler(rvCondition, 0);
        mActionAdapter.setNewData(linkageInfo.getDeviceList());
        reSizeRecycler(rvAction, 0);

        // getScenesBeans also sets the select flag on each matching entry of scenesBeans, and
        // getScenesStr later depends on those flags.
        List<ScenesBean> mScenesList = getScenesBeans(linkageInfo);
        mScenesAdapter.setNewData(mScenesList);
        reSizeRecycler(rvScenes, 0);

        setActiveTime(linkageInfo.getWeekRule(), linkageInfo.getStartTime(), linkageInfo.getEndTime());

        // An enable flag of 1 means the rule is running, which locks editing through
        // initRunningUI.
        isRunning = linkageInfo.getEnableFlag() == 1;
        initRunningUI();
        initLine();
    }

    /**
     * Shows the section dividers to match the list contents. Example: 0 devices, 2 scenes and
     * notify 0 give line0 hidden, the action line shown and the push line shown. It reads
     * mLinkageInfo, so it must run after the model is set.
     */
    private void initLine() {
        if (mConditionAdapter.getItemCount() > 0) {
            viewConditionLine.setVisibility(View.VISIBLE);
        } else {
            viewConditionLine.setVisibility(View.GONE);
        }

        int actionItemCount = mActionAdapter.getItemCount() + mScenesAdapter.getItemCount();

        if (actionItemCount > 0) {
            if (mActionAdapter.getItemCount() > 0) {
                viewActionLine0.setVisibility(View.VISIBLE);
            } else {
                viewActionLine0.setVisibility(View.GONE);
            }
            viewActionLine.setVisibility(View.VISIBLE);

            if (mScenesAdapter.getItemCount() > 0) {
                viewPushLine.setVisibility(View.VISIBLE);
            } else {
                viewPushLine.setVisibility(View.GONE);
            }

        } else {
            viewActionLine0.setVisibility(View.GONE);
            viewPushLine.setVisibility(View.GONE);
            viewActionLine.setVisibility(View.GONE);

        }

        // An enabled push notice counts as an action, so the action divider is shown even when
        // both lists are empty.
        if (mLinkageInfo.getEnableNotify() == 1) {
            viewActionLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Switches the screen between its running and editable states. The button label set here ("停止"
     * or "执行") is what exeAILinkage reads to decide whether to start or stop.
     */
    private void initRunningUI() {
        if (this.isRunning) {
            btnExe.setText("停止");
            setTitle(getString(R.string.ai_linkage_title_ing));

            tvDeleteC.setVisibility(View.GONE);
            tvDeleteL.setVisibility(View.GONE);
            layoutAddCondition.setVisibility(View.GONE);
            layoutAddAction.setVisibility(View.GONE);

            ivArrowSceneName.setVisibility(View.GONE);
            ivArrowDuration.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);

            mConditionAdapter.setShowArrowsFlag(false);
            mActionAdapter.setShowArrowsFlag(false);
            mScenesAdapter.setShowArrowsFlag(false);
        } else {
            btnExe.setText("执行");
            setTitle(getString(R.string.ai_linkage_title));

            tvDeleteC.setVisibility(View.VISIBLE);
            tvDeleteL.setVisibility(View.VISIBLE);

            layoutAddCondition.setVisibility(View.VISIBLE);
            layoutAddAction.setVisibility(View.VISIBLE);

            ivArrowSceneName.setVisibility(View.VISIBLE);
            ivArrowDuration.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);

            mConditionAdapter.setShowArrowsFlag(true);
            mActionAdapter.setShowArrowsFlag(true);
            mScenesAdapter.setShowArrowsFlag(true);
        }

    }


    /**
     * Opens the time page with the current window, and its result goes to onTimeClose. Any edit
     * turns the execute button on.
     */
    @Click(R.id.lly_time)
    void setTime() {
        if (isRunning) return;
        btnExe.setEnabled(true);
        EffectiveTimeActivity_.intent(this)
                .startTime(mLinkageInfo.getStartTime())
                .endTime(mLinkageInfo.getEndTime())
                .weekRule(mLinkageInfo.getWeekRule())
                .startForResult(START_ACTIVE_TIME);
    }


    @Click(R.id.rl_task_change)
    void changeType() {
        if (isRunning) return;
        btnExe.setEnabled(true);
        // Shows the any/all popup centred over the whole window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    @Click(R.id.lly_add_condition)
    void addCondition() {
        if (isRunning) return;

        // Adding is blocked while either list is in delete mode, so rows are not added under an
        // open delete state.
        if (isCondEditting || isActEditting) return;
        UMPointUtil.addPoint(this, UMPointConstant.ailink_add_condition);
        btnExe.setEnabled(true);
        List<ConditionInfo> conditionList = mLinkageInfo.getConditionList();
        AddConditionActivity_.intent(this)
                .conditionStr(conditionList == null ? "" : GsonUtils.toJson(conditionList))
                .startForResult(START_CONDITION);
    }

    @Click(R.id.lly_add_action)
    void addAction() {
        if (isRunning) return;

        if (isCondEditting || isActEditting) return;
        UMPointUtil.addPoint(this, UMPointConstant.ailink_add_active);
        btnExe.setEnabled(true);

        // The action page gets the current device list, or an empty string when none exists yet.
        List<LinkageDevice> actionList = mLinkageInfo.getDeviceList();
        AddLinkageActionActivity_.intent(this)
                .deviceStr(actionList == null ? "" : GsonUtils.toJson(actionList))
                .enableNotify(mLinkageInfo.getEnableNotify())
                .scenesStr(GsonUtils.toJson(scenesBeans))
                .startForResult(START_ACTION);
    }

    /**
     * Toggles delete mode for conditions, using the label itself as the state. "删除" means not
     * deleting, and a click enters delete mode, disables execute and sets isCondEditting. The "完成"
     * label reverses all three.
     */
    @Click(R.id.iv_delete_condition)
    void deleteCondition() {
        if (isRunning) return;

        if (!tvDeleteC.getText().toString().equals("删除")) {

            tvDeleteC.setTextColor(getResources().getColor(R.color.colorTxGray9));
            mConditionAdapter.setDelete(false);
            btnExe.setEnabled(true);
            isCondEditting = false;
            tvDeleteC.setText("删除");
        } else {
            mConditionAdapter.setDelete(true);
            btnExe.setEnabled(false);
            tvDeleteC.setText("完成");
            tvDeleteC.setTextColor(getResources().getColor(R.color.btn_blue_deep));
            isCondEditting = true;
        }
    }

    @Click(R.id.iv_delete_linkage)
    void deleteLinkage() {
        if (isRunning) return;

        // Execute is turned on first and then turned off again when delete mode starts.
        btnExe.setEnabled(true);
        if (!tvDeleteL.getText().toString().equals("删除")) {
            tvDeleteL.setTextColor(getResources().getColor(R.color.colorTxGray9));
            mActionAdapter.setDelete(false);
            mScenesAdapter.setDelete(false);

            btnExe.setEnabled(true);
            isActEditting = false;
            tvDeleteL.setText("删除");
        } else {
            // Devices and scenes enter or leave delete mode together under the single
            // isActEditting flag.
            mActionAdapter.setDelete(true);
            mScenesAdapter.setDelete(true);
            btnExe.setEnabled(false);
            tvDeleteL.setText("完成");
            tvDeleteL.setTextColor(getResources().getColor(R.color.btn_blue_deep));
            isActEditting = true;
        }
    }


    @Click(R.id.edt_scenes_name)
    void editName() {
        if (isRunning) return;

        btnExe.setEnabled(true);
        // Fills the dialog with the current name before showing it.
        mInputNameDialog.setEditTextStr(tvName.getText().toString());

        mInputNameDialog.show();
    }

    /**
     * Asks for confirmation with a message built from the button label. "执行" validates through
     * checkData, sets the enable flag to 1, submits, and logs the start and statistics events. The
     * other label sets the flag to 0 and submits with no validation.
     */
    @Click(R.id.btn_exe)
    void exeAILinkage() {
        String buttonStr = btnExe.getText().toString();
        new DialogUtils.Builder(this)
                .setMessage("立即" + buttonStr + "该联动场景？")
                .setNegativeButton("取消", (v) -> {

                }).setPositiveButton("确认", (v) -> {
            if (btnExe.getText().toString().equals("执行")) {
                if (checkData()) {
                    enableFlag = 1;
                    mLinkageInfo.setEnableFlag(enableFlag);
                    createScene();
                    UMPointUtil.addPoint(this, UMPointConstant.ailink_manual_start);
                    addUmStatistics(mLinkageInfo);
                }

            } else {
                enableFlag = 0;
                mLinkageInfo.setEnableFlag(enableFlag);
                createScene();
                UMPointUtil.addPoint(this, UMPointConstant.ailink_manual_stop);
            }

        }).createDialogWithTwoBtn().show();
    }

    /**
     * Logs analytics for a started rule. The edit event fires when the JSON differs from oldData.
     * Each condition device type sets its own bit, so each type is logged at most once: AC, AC and
     * HT conditions give 0x1001 and one AC event plus one HT event. Only custom scenes, not
     * regular ones, trigger the scene event.
     */
    private void addUmStatistics(AILinkageInfo linkageInfo) {
        if (!TextUtils.equals(oldData, GsonUtils.toJson(linkageInfo))) {
            UMPointUtil.addPoint(this, UMPointConstant.ailink_edit);
        }

        int conditionBit = 0x0000;
        if (linkageInfo.getConditionList() != null) {
            for (ConditionInfo info : linkageInfo.getConditionList()) {
                if (TextUtils.equals(info.getDeviceType(), ModeUtils.EnumDeviceType.AC.name())) {
                    conditionBit |= 0x0001;
                } else if (TextUtils.equals(info.getDeviceType(), ModeUtils.EnumDeviceType.AM.name())) {
                    conditionBit |= 0x0010;
                } else if (TextUtils.equals(info.getDeviceType(), ModeUtils.EnumDeviceType.TUYA_SWITCH.name())) {
                    conditionBit |= 0x0100;
                } else if (TextUtils.equals(info.getDeviceType(), ModeUtils.EnumDeviceType.HT.name())) {
                    conditionBit |= 0x1000;
                }
            }

            if ((conditionBit & 0x0001) == 0x0001) {
                UMPointUtil.addPoint(this, UMPointConstant.ailink_condition_ac);
            }

            if ((conditionBit & 0x0010) == 0x0010) {
                UMPointUtil.addPoint(this, UMPointConstant.ailink_condition_am);
            }

            if ((conditionBit & 0x0100) == 0x0100) {
                UMPointUtil.addPoint(this, UMPointConstant.ailink_condition_switch);
            }

            if ((conditionBit & 0x1000) == 0x1000) {
                UMPointUtil.addPoint(this, UMPointConstant.ailink_condition_ht);
            }
        }

        // A non-null device list counts even when it is empty.
        if (linkageInfo.getDeviceList() != null) {
            UMPointUtil.addPoint(this, UMPointConstant.ailink_active_dev);
        }

        if (!TextUtils.isEmpty(linkageInfo.getCustomScene())) {
            UMPointUtil.addPoint(this, UMPointConstant.ailink_active_scene);
        }
    }

    /**
     * The delete flag is reset to 0 before the copy is made, so the posted copy carries 0 even
     * after earlier removals set it to 1.
     */
    private void createScene() {
        isShowWarnFlag = true;
        mLinkageInfo.setDeleteFlag(0);
        initSwitchDevice();
        mPresenter.createLinkage(postData, this);
    }


    /**
     * Deep copy sent to the server, rebuilt by initSwitchDevice before every create or delete
     * request.
     */
    private AILinkageInfo postData;

    /**
     * 复制提交给服务器的AI联动数据，将多路开关按子开关拆分，并移除运行模式不符的二合一设备
     */
    private void initSwitchDevice() {
        //深度 copy
        postData = GsonUtils.fromJson(GsonUtils.toJson(mLinkageInfo), AILinkageInfo.class);
        // When the copy has no devices it is sent as it is, with no splitting or filtering.
        if (postData == null || postData.getDeviceList() == null || postData.getDeviceList().isEmpty()) {
            return;
        }

        List<LinkageDevice> acDeviceList = new ArrayList<>();//需要移除的设备列表
        List<LinkageDevice> switchDeviceList = new ArrayList<>();//原有开关设备列表按开关数量拆分的多个开关设备集合
        // A switch with a child list is replaced by one clone per child. For example, a 3-way
        // switch becomes 3 entries, each with its own sign, alias and status, a change value
        // defaulting to "1", and switchStatus "ON". A switch with no child list is kept unchanged.
        for (LinkageDevice acDevice : postData.getDeviceList()) {
            if (ModeUtils.EnumDeviceType.TUYA_SWITCH.name().equals(acDevice.getDeviceType())) {
                if (acDevice.getChildList() != null) {
                    acDeviceList.add(acDevice);
                    for (ZgbSwitchBean zgbSwitchBean : acDevice.getChildList()) {
                        LinkageDevice switchDevice = acDevice.clone();//创建一个独立实例
                        switchDevice.setIsChange(TextUtils.isEmpty(zgbSwitchBean.getChange()) ? "1" : zgbSwitchBean.getChange());//设置状态
                        switchDevice.setChildSign(zgbSwitchBean.getChildSign());
                        switchDevice.setChildAlias(zgbSwitchBean.getChildAlias());
                        switchDevice.setChildStatus(zgbSwitchBean.isChildStatus());
                        switchDevice.setSwitchStatus("ON");
                        switchDevice.setChildList(null);
                        switchDeviceList.add(switchDevice);
                    }
                }

            } else if (ModeUtils.EnumDeviceType.AC_TWO_IN_ONE.name().equals(acDevice.getDeviceType())) {
                // The hot-water flag comes from the shared preference "is_hot", and an AC type of
                // "Hot_Water" forces it on.
                boolean isHotWater = SPUtils.getInstance().getBoolean("is_hot");
                Log.e("SettingPop2:", "getE27RunMode():" + SPUtils.getInstance().getBoolean("is_hot"));
                if ("Hot_Water".equals(acDevice.getAcType())) {
                    isHotWater = true;
                }
                // A two-in-one unit is dropped when hot water is paired with COLD mode, or no hot
                // water with any other mode. Only hot water with a non-COLD mode, or no hot water
                // with COLD mode, is posted.
                if (isHotWater && ModeUtils.WORKMODE.COLD.getCode().equals(acDevice.getRunMode())) {
                    acDeviceList.add(acDevice);
                } else if (!isHotWater && !ModeUtils.WORKMODE.COLD.getCode().equals(acDevice.getRunMode())) {
                    acDeviceList.add(acDevice);
                }

            }
        }
        if (postData.getDeviceList() != null) {
            // Originals are removed first and the split switch entries are appended, so the
            // switches end up after all other devices in the posted list.
            postData.getDeviceList().removeAll(acDeviceList);
            postData.getDeviceList().addAll(switchDeviceList);
        }

    }

    /**
     * Sets the delete flag on the model itself, where it stays until createScene resets it. A
     * request is sent only once a rule exists, either loaded or created here.
     */
    private void deleteSceneCondition() {
        mLinkageInfo.setDeleteFlag(1);
        if (hasExistingScene) {//已有联动场景时才提交删除
            initSwitchDevice();
            mPresenter.deleteLinkage(postData, this);
        }
    }


    /**
     * Checks the name, then the conditions, then the actions, then the start time, and shows a
     * toast and returns false at the first gap. The end time is not checked. An action can be a
     * device, a regular scene, a custom scene or an enabled push notice.
     */
    public boolean checkData() {
        if (TextUtils.isEmpty(mLinkageInfo.getAiSceneName())) {
            ToastUtils.showShort("请输入联动场景名称");
            return false;
        }

        if (mLinkageInfo.getConditionList() == null || mLinkageInfo.getConditionList().size() == 0) {
            ToastUtils.showShort("请选择执行条件");
            return false;
        }

        // Rebuilds the regular and custom id strings from the adapter's selected entries before
        // the action check reads them.
        getScenesStr(mScenesAdapter.getData());

        if ((mLinkageInfo.getDeviceList() == null || mLinkageInfo.getDeviceList().size() == 0)
                && TextUtils.isEmpty(mLinkageInfo.getRegularScene())
                && TextUtils.isEmpty(mLinkageInfo.getCustomScene())
                && mLinkageInfo.getEnableNotify() == 0) {
            ToastUtils.showShort("请选择执行动作");
            return false;
        }


        if (StringUtils.isEmpty(mLinkageInfo.getStartTime())) {
            ToastUtils.showShort("请选择生效时间段");
            return false;
        }
        return true;
    }


    /**
     * 获得所选中的场景实体类
     */
    public List<ScenesBean> getScenesBeans(AILinkageInfo linkageInfo) {
        // Regular ids are looked up first and custom ids after, so the list shows regular scenes
        // before custom ones.
        String regularScene = linkageInfo.getRegularScene();//所选常规场景的enumId
        String customScene = linkageInfo.getCustomScene();
        List<ScenesBean> mList = getSelectScenes(regularScene);
        List<ScenesBean> customList = getSelectScenes(customScene);


        if (mList != null && customList != null) {
            mList.addAll(customList);
        } else {
            mList = new ArrayList<>();
        }


        return mList;
    }

    /**
     * Works on either id string, regular or custom. A comma-separated value is split, and a single
     * value is parsed whole. For example, "4,15" adds every pool entry with enum id 4 and then 15,
     * and marks each as selected. A non-numeric token makes Integer.parseInt throw
     * NumberFormatException.
     */
    private List<ScenesBean> getSelectScenes(String regularScene) {
        List<ScenesBean> mList = new ArrayList<>();
        if (!TextUtils.isEmpty(regularScene)) {
            if (regularScene.contains(",")) {
                String[] regulars = regularScene.split(",");
                for (int i = 0; i < regulars.length; i++) {
                    for (ScenesBean scenesBean : scenesBeans) {
                        if (scenesBean.getEnumID() == Integer.parseInt(regulars[i])) {
                            mList.add(scenesBean);
                            scenesBean.setSelect(true);
                        }
                    }
                }
            } else {
                for (ScenesBean scenesBean : scenesBeans) {
                    if (scenesBean.getEnumID() == Integer.parseInt(regularScene)) {
                        mList.add(scenesBean);
                        scenesBean.setSelect(true);
                    }
                }
            }

        }
        return mList;
    }


    /**
     * A null result is ignored. Otherwise the loaded JSON is stored as the baseline for the edit
     * event before the form is filled.
     */
    @Override
    public void getLinkageSuccess(AILinkageInfo linkageInfo) {
        if (linkageInfo != null) {
            oldData = GsonUtils.toJson(linkageInfo);
            initData(linkageInfo);
        }
    }

    /**
     * A fresh model is created only when none exists. It starts with enable flag 1 and execute
     * turned off until the first edit. Clearing hasExistingScene stops deleteSceneCondition from
     * sending requests.
     */
    @Override
    public void getFail(String code, String error) {
        if (mLinkageInfo == null) {
            mLinkageInfo = new AILinkageInfo();
            mLinkageInfo.setEnableFlag(1);
            btnExe.setEnabled(false);
        }
        hasExistingScene = false;
        initLine();
    }

    @Override
    public void deleteSuccess(HaierBaseResultBean bean) {
    }

    @Override
    public void deleteFail(String code, String error) {
    }

    /**
     * Running state follows the enableFlag sent with the request. For example, a successful stop
     * gives flag 0, and the form is editable again.
     */
    @Override
    public void createSuccess(HaierBaseResultBean bean) {
        ToastUtils.showShort(bean.getRetInfo());
        isRunning = enableFlag == 1;
        hasExistingScene = true;
        initRunningUI();
    }

    /**
     * Shows the server error in a one-button dialog. enableFlag keeps the value set before the
     * request, but isRunning and the screen state are not changed.
     */
    @Override
    public void exeFail(String code, String error) {
        new DialogUtils.Builder(this)
                .setMessage(error)
                .setConfirmButton("我知道了", null)
                .createDialogWithOneBtn()
                .show();
    }


    /**
     * A cancelled page leaves the time unchanged. Otherwise the three extras replace the model's
     * window and label.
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


    /**
     * Replaces the device actions and the scene pool with the page's result. getScenesStr then
     * rebuilds the id strings and shows only the selected scenes. The notice flag drives both the
     * model and the push row.
     */
    @OnActivityResult(START_ACTION)
    void onActionClose(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String actionInfoStr = data.getStringExtra("actionInfo");

        ActionInfo info = GsonUtils.fromJson(actionInfoStr, ActionInfo.class);
        if (info == null) return;
        mLinkageInfo.setDeviceList(info.getSelectDevice());
        mActionAdapter.setNewData(info.getSelectDevice());

        scenesBeans = info.getData();
        getScenesStr(scenesBeans);

        rlPush.setVisibility(info.getEnableNotify() == 1 ? View.VISIBLE : View.GONE);
        mLinkageInfo.setEnableNotify(info.getEnableNotify());

        reSizeRecycler(rvAction, 0);
    }

    /**
     * New conditions and edited conditions share the same merge in setCondition.
     */
    @OnActivityResult(START_CONDITION)
    void closeCondition(int resultCode, Intent data) {
        setCondition(resultCode, data);
    }

    @OnActivityResult(START_DEVICE_SET)
    void closeSetCondition(int resultCode, Intent data) {
        setCondition(resultCode, data);
    }

    /**
     * Merges one returned condition into the list. A condition matches on device id, condition
     * type and child name, where TextUtils.equals treats two nulls as equal. Every match is
     * replaced, and when there is none the condition is appended. Example: device X, type 1, child
     * "A" replaces an existing X/1/"A", while X/1/"B" is added.
     */
    private void setCondition(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String conditionStr = data.getStringExtra("CONDITION");
        ConditionInfo info = GsonUtils.fromJson(conditionStr, ConditionInfo.class);
        List<ConditionInfo> conditionList = mLinkageInfo.getConditionList();
        if (conditionList == null) {
            conditionList = new ArrayList<>();
        }

        boolean isExit = false;
        for (int i = 0; i < conditionList.size(); i++) {

            ConditionInfo conditionInfo = conditionList.get(i);
            if (conditionInfo.getDeviceId().equals(info.getDeviceId())) {
                if (conditionInfo.getConditionType() == info.getConditionType()) {
                    if (TextUtils.equals(conditionInfo.getChildName(),info.getChildName())){
                        conditionList.set(i, info);
                        isExit = true;
                    }
                }
            }
        }

        if (!isExit) {
            conditionList.add(info);
        }

        mLinkageInfo.setConditionList(conditionList);
        mConditionAdapter.setNewData(mLinkageInfo.getConditionList());
        reSizeRecycler(rvCondition, 0);
    }


    /**
     * Ignores both arguments and only refreshes the divider lines.
     */
    public void reSizeRecycler(RecyclerView recyclerView, int leftMargin) {
        initLine();
    }

    /**
     * Collects the enum ids of the selected scenes into two comma lists, custom and regular, and
     * trims the trailing comma. Example: selected regular 4, custom 101 and regular 15 give rule
     * "4,15" and scenes "101". When nothing is selected both are "". The adapter then holds only
     * the selected entries.
     */
    private void getScenesStr(List<ScenesBean> data) {
        String rule = "";
        String scenes = "";
        List<ScenesBean> mList = new ArrayList<>();
        for (ScenesBean scenesBean : data) {
            if (scenesBean.isSelect()) {
                if (scenesBean.isCustomFlag()) {
                    scenes += scenesBean.getEnumID() + ",";
                } else {
                    rule += scenesBean.getEnumID() + ",";
                }
                mList.add(scenesBean);
            }
        }

        // 去掉末尾的逗号
        if (scenes.length() > 0) {
            scenes = scenes.substring(0, scenes.length() - 1);
        }


        if (rule.length() > 0) {
            rule = rule.substring(0, rule.length() - 1);
        }
        mLinkageInfo.setRegularScene(rule);
        mLinkageInfo.setCustomScene(scenes);
        mScenesAdapter.setNewData(mList);
        reSizeRecycler(rvScenes, 0);
    }

    /**
     * Stores the window in the model and shows the day text from getRuleDay with the times. For
     * example, start "08:00" and end "18:00" give "<days> 08:00-18:00".
     */
    private void setActiveTime(String weekRule, String startTime, String endTime) {
        mLinkageInfo.setStartTime(startTime);
        mLinkageInfo.setEndTime(endTime);
        mLinkageInfo.setWeekRule(weekRule);
        String timeStr = CustomScenesHelper.getRuleDay(weekRule) + " " + startTime + "-" + endTime;
        tvScenesTime.setText(timeStr);
    }


}
