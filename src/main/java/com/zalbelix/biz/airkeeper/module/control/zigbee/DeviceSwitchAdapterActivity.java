/*
 * Shows and controls a Zigbee wall switch with one to four channels, drawing each channel in one
 * of two fixed layouts: a two-slot layout for one or two channels and a four-slot layout for three
 * or four. initUI finds the device by space id or relation id and creates the presenter. Every
 * later handler reads mCurDevice and mPresenter, so initUI must run first. Each per-channel,
 * all-on or all-off tap works the same way: it snapshots the old statuses once, changes the child
 * beans, sends the device through vrvOperation with the shared mEsdkCallback, and logs the change
 * through the presenter. The callback then redraws, or restores the snapshot and redraws.
 */
package com.zalbelix.biz.airkeeper.module.control.zigbee;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.VrvOperation;
import com.zalbelix.biz.airkeeper.module.control.history.SwitchHistoryActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.DeviceEditActivity_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 智能开关单键，两路，三路，四路
 */
@EActivity(R.layout.activity_device_zgbswitch_adap)
public class DeviceSwitchAdapterActivity extends BaseActivity implements DeviceSwitchContract.IView {

    /**
     * Used with spaceId or relId to look up the device, and passed unchanged to the history
     * screen.
     */
    @Extra
    public String deviceId;

    @Extra
    public String spaceId;

    /**
     * When this is null or empty the device is looked up by spaceId; otherwise relId takes
     * precedence.
     */
    @Extra
    public String relId;

    @ViewById(R.id.layout_container)
    RelativeLayout layoutContainer;

    @ViewById(R.id.iv_bg_zgb_switch)
    ImageView ivBgZgbSwitch;

    @ViewById(R.id.iv_switch_all_off)
    ImageView ivAllOff;

    @ViewById(R.id.iv_switch_all_on)
    ImageView ivAllOn;

    @ViewById(R.id.layout_switch2)
    View layoutSwitch2;

    @ViewById(R.id.layout_switch4)
    View layoutSwitch4;

    @ViewById(R.id.layout_child2_1)
    View layoutChild2_1;

    @ViewById(R.id.layout_child2_2)
    View layoutChild2_2;

    @ViewById(R.id.layout_switch4_1)
    View layoutSwitch4_1;

    @ViewById(R.id.layout_switch4_2)
    View layoutSwitch4_2;

    @ViewById(R.id.layout_switch4_3)
    View layoutSwitch4_3;

    @ViewById(R.id.layout_switch4_4)
    View layoutSwitch4_4;

    @ViewById(R.id.tv_child_name2_1)
    TextView tvChildName2_1;

    @ViewById(R.id.iv_rename2_1)
    ImageView ivRename2_1;

    @ViewById(R.id.iv_child_power2_1)
    ImageView ivChildPower2_1;

    @ViewById(R.id.tv_child_name2_2)
    TextView tvChildName2_2;

    @ViewById(R.id.iv_rename2_2)
    ImageView ivRename2_2;

    @ViewById(R.id.iv_child_power2_2)
    ImageView ivChildPower2_2;

    @ViewById(R.id.tv_child_name4_1)
    TextView tvChildName4_1;

    @ViewById(R.id.iv_rename4_1)
    ImageView ivRename4_1;

    @ViewById(R.id.iv_child_power4_1)
    ImageView ivChildPower4_1;

    @ViewById(R.id.tv_child_name4_2)
    TextView tvChildName4_2;

    @ViewById(R.id.iv_rename4_2)
    ImageView ivRename4_2;

    @ViewById(R.id.iv_child_power4_2)
    ImageView ivChildPower4_2;

    @ViewById(R.id.tv_child_name4_3)
    TextView tvChildName4_3;

    @ViewById(R.id.iv_rename4_3)
    ImageView ivRename4_3;

    @ViewById(R.id.iv_child_power4_3)
    ImageView ivChildPower4_3;

    @ViewById(R.id.tv_child_name4_4)
    TextView tvChildName4_4;

    @ViewById(R.id.iv_rename4_4)
    ImageView ivRename4_4;

    @ViewById(R.id.iv_child_power4_4)
    ImageView ivChildPower4_4;

    /**
     * Built once in initNameDialog and reused for every channel rename; tempZgb decides which
     * channel the entered name applies to.
     */
    private DialogUtils.InputDialog mInputNameDialog;

    /**
     * Set only from the intent in the code here. It picks online or offline artwork and blocks
     * every command path while false.
     */
    @Extra
    public boolean onLineStatus;

    @ViewById(R.id.rv_zgb_switch)
    RecyclerView rvZgbSwitch;

    @ViewById(R.id.layout_buttons)
    ViewGroup layoutButtons;

    /**
     * Vibration length in milliseconds, given to VibrateUtils on each command tap.
     */
    private final int CONFIG_DURATION = 300;

    public RoomDevice mCurDevice;

    private DeviceSwitchContract.IPresenter mPresenter;

    private List<ZgbSwitchBean> mChildList;

    /**
     * Request code for the device edit screen; closeDeviceEdit receives only results carrying this
     * code.
     */
    public static final int NUM_OPEN_DEVICE_EDIT = 238;

    private PopupWindow mMoreSettingPop;

    @ViewById(R.id.layout_head)
    RelativeLayout rlHeader;

    @ViewById(R.id.view_title_bar)
    View viewTitleBar;

    /**
     * Sizes the title-bar spacer to the status bar height, so content starts below the transparent
     * status bar. The cast needs the view's parent to give it MarginLayoutParams.
     */
    public void setHeaderHeight(View headGroup) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headGroup.getLayoutParams();
        int statusHeight = getStatusBarHeight(this);
        params.height = statusHeight;
        headGroup.setLayoutParams(params);
    }

    @Override
    public void initUI() {
        // An empty relId means the device is identified by its space; otherwise the relation id
        // picks the exact device instance.
        if (TextUtils.isEmpty(relId)) {
            mCurDevice = baseDeviceManager.getDeviceBySpaceId(deviceId, spaceId);
        } else {
            mCurDevice = baseDeviceManager.getDeviceByRelId(deviceId, relId);
        }
        mPresenter = new DeviceSwitchPresenter(this);

        // initTitle reads the device name, and initSwitchUI and initPop read the child list and
        // master flag, so these calls must follow the lookup above.
        initTitle();
        initNameDialog();
        initSwitchUI();
        initPop();

        //初始按钮距顶部间距
        Rect rect = new Rect();
        // Only shrinks the margin. For example, a 1080x1794 display gives height 1794, which is
        // under 1920, so the top margin becomes 10dp. At 1920 or more the layout's own margin is
        // kept.
        getWindowManager().getDefaultDisplay().getRectSize(rect);
        height = rect.height();
        if (height < 1920) {//高度小于1920px时减小上边距
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutButtons.getLayoutParams();
            params.topMargin = SizeUtils.dp2px(10);
            layoutButtons.setLayoutParams(params);
        }
    }

    /**
     * Runs on the UI thread, so the SDK callback and incoming device messages can call it from any
     * thread. It is the single redraw path for every state change.
     */
    @UiThread
    void initSwitchUI() {
        //背景
        ivBgZgbSwitch.setImageResource(onLineStatus ? R.drawable.ic_zgb_switch_online : R.drawable.ic_zgb_switch_offline);
        //全开全关
        ivAllOn.setImageResource(onLineStatus ? R.drawable.ic_switch_all_on : R.drawable.ic_switch_offline_all_on);
        ivAllOff.setImageResource(onLineStatus ? R.drawable.ic_switch_all_off : R.drawable.ic_switch_offline_all_off);
        //子开关
        mChildList = mCurDevice.getChildList();
        rvZgbSwitch.setLayoutManager(new LinearLayoutManager(this));
        // Called before the null check because it hides both layouts first; a null list therefore
        // leaves no channel layout visible.
        initSwitchAdapterUI();
        if (mChildList == null) {
            return;
        }
        // The button group is hidden only for one channel. Any other size shows it, including zero
        // or more than four, where no channel layout is drawn.
        if (mChildList.size() == 1) {//单键开关，界面与两路开关一样，不过是第二路开关隐藏
            layoutButtons.setVisibility(View.GONE);
        } else {
            layoutButtons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the three views of one channel slot; a holder's position in switchUIS equals the index
     * of its bean in mChildList.
     */
    class SwitchUI {

        TextView tvName;

        ImageView ivRename;

        ImageView ivPower;

        public SwitchUI(TextView tvName, ImageView ivRename, ImageView ivPower) {
            this.tvName = tvName;
            this.ivRename = ivRename;
            this.ivPower = ivPower;
        }
    }

    /**
     * Replaced with a fresh list at each initSwitchAdapterUI call, so repeated redraws never stack
     * duplicate holders.
     */
    List<SwitchUI> switchUIS = new ArrayList<>();

    private void initSwitchAdapterUI() {
        switchUIS = new ArrayList<>();
        // Rename icons are shown only on a master device; other devices can still toggle channels
        // but cannot rename them.
        if (mCurDevice.isMaster()) {
            ivRename2_1.setVisibility(View.VISIBLE);
            ivRename2_2.setVisibility(View.VISIBLE);
            ivRename4_1.setVisibility(View.VISIBLE);
            ivRename4_2.setVisibility(View.VISIBLE);
            ivRename4_3.setVisibility(View.VISIBLE);
            ivRename4_4.setVisibility(View.VISIBLE);
        } else {
            ivRename2_1.setVisibility(View.GONE);
            ivRename2_2.setVisibility(View.GONE);
            ivRename4_1.setVisibility(View.GONE);
            ivRename4_2.setVisibility(View.GONE);
            ivRename4_3.setVisibility(View.GONE);
            ivRename4_4.setVisibility(View.GONE);
        }
        // Both containers start hidden, and the initSwitchN method matching the channel count
        // shows exactly one of them.
        layoutSwitch2.setVisibility(View.GONE);
        layoutSwitch4.setVisibility(View.GONE);
        if (mChildList == null) {
            return;
        }
        // Counts outside 1..4 match no case, so no channel views are bound and no listeners are
        // set.
        switch (mChildList.size()) {
            case 1:
                initSwitch1();
                break;
            case 2:
                initSwitch2();
                break;
            case 3:
                initSwitch3();
                break;
            case 4:
                initSwitch4();
                break;
        }
    }

    /**
     * Only one holder is added, so the invisible second slot keeps its old text and any listeners
     * a previous binding left on it.
     */
    private void initSwitch1() {
        layoutSwitch2.setVisibility(View.VISIBLE);
        //第二开关只做不可见，保留占位
        layoutChild2_1.setVisibility(View.VISIBLE);
        layoutChild2_2.setVisibility(View.INVISIBLE);
        //第一开关
        switchUIS.add(new SwitchUI(tvChildName2_1, ivRename2_1, ivChildPower2_1));
        initSwitchsUI(switchUIS);
    }

    private void initSwitch2() {
        layoutSwitch2.setVisibility(View.VISIBLE);
        layoutChild2_1.setVisibility(View.VISIBLE);
        layoutChild2_2.setVisibility(View.VISIBLE);
        //第一开关
        switchUIS.add(new SwitchUI(tvChildName2_1, ivRename2_1, ivChildPower2_1));
        //第二开关
        switchUIS.add(new SwitchUI(tvChildName2_2, ivRename2_2, ivChildPower2_2));
        initSwitchsUI(switchUIS);
    }

    private void initSwitch3() {
        layoutSwitch4.setVisibility(View.VISIBLE);
        layoutSwitch4_1.setVisibility(View.VISIBLE);
        layoutSwitch4_2.setVisibility(View.VISIBLE);
        layoutSwitch4_3.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE here, so the fourth slot takes no space when the device has
        // three channels.
        layoutSwitch4_4.setVisibility(View.GONE);
        //第一路开关
        switchUIS.add(new SwitchUI(tvChildName4_1, ivRename4_1, ivChildPower4_1));
        //第二路开关
        switchUIS.add(new SwitchUI(tvChildName4_2, ivRename4_2, ivChildPower4_2));
        //第三路开关
        switchUIS.add(new SwitchUI(tvChildName4_3, ivRename4_3, ivChildPower4_3));
        initSwitchsUI(switchUIS);
    }

    private void initSwitch4() {
        layoutSwitch4.setVisibility(View.VISIBLE);
        layoutSwitch4_1.setVisibility(View.VISIBLE);
        layoutSwitch4_2.setVisibility(View.VISIBLE);
        layoutSwitch4_3.setVisibility(View.VISIBLE);
        layoutSwitch4_4.setVisibility(View.VISIBLE);
        //第一路开关
        switchUIS.add(new SwitchUI(tvChildName4_1, ivRename4_1, ivChildPower4_1));
        //第二路开关
        switchUIS.add(new SwitchUI(tvChildName4_2, ivRename4_2, ivChildPower4_2));
        //第三路开关
        switchUIS.add(new SwitchUI(tvChildName4_3, ivRename4_3, ivChildPower4_3));
        //第四路开关
        switchUIS.add(new SwitchUI(tvChildName4_4, ivRename4_4, ivChildPower4_4));
        initSwitchsUI(switchUIS);
    }

    /**
     * Pairs holder i with mChildList.get(i); this holds because each initSwitchN adds exactly as
     * many holders as the list size. The icon is picked from channel count (two or fewer vs three
     * or more), online flag and channel status. For example, an online three-channel switch whose
     * second channel is on gets ic_switch_ctrl_on2.
     */
    private void initSwitchsUI(List<SwitchUI> switchsUI) {
        if (switchsUI == null || switchsUI.isEmpty()) {
            return;
        }
        int size = switchsUI.size();
        for (int i = 0; i < size; i++) {
            ZgbSwitchBean switchBean = mChildList.get(i);
            SwitchUI child = switchsUI.get(i);
            child.tvName.setText(switchBean.getChildAlias());
            if (onLineStatus) {
                if (size <= 2) {//1路、2路开关
                    child.ivPower.setImageResource(switchBean.isChildStatus() ? R.drawable.ic_switch_ctrl_on : R.drawable.ic_switch_ctrl_off);
                } else {//3路、4路开关图片变更
                    child.ivPower.setImageResource(switchBean.isChildStatus() ? R.drawable.ic_switch_ctrl_on2 : R.drawable.ic_switch_ctrl_off2);
                }
            } else {
                if (size <= 2) {
                    child.ivPower.setImageResource(switchBean.isChildStatus() ? R.drawable.ic_switch_ctrl_offline_on : R.drawable.ic_switch_ctrl_offline_off);
                } else {
                    child.ivPower.setImageResource(switchBean.isChildStatus() ? R.drawable.ic_switch_ctrl_offline_on2 : R.drawable.ic_switch_ctrl_offline_off2);
                }
            }
            // The listeners capture the index, not the bean. A tap acts on whatever bean sits at
            // that index when it fires, and each redraw replaces the previous listeners.
            child.ivRename.setOnClickListener(rename(i));
            child.ivPower.setOnClickListener(power(i));
        }
    }

    private View.OnClickListener rename(int i) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog(i);
            }
        };
    }

    private View.OnClickListener power(int i) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPower(i);
            }
        };
    }

    /**
     * Reads the bean through mCurDevice rather than mChildList, and stores it in tempZgb for the
     * dialog callback and setDevNameSuccess.
     */
    private void showRenameDialog(int i) {
        tempZgb = mCurDevice.getChildList().get(i);
        mInputNameDialog.setEditTxt(tempZgb.getChildAlias());
        mInputNameDialog.show();
    }

    private void clickPower(int i) {
        // The offline check comes before the vibration, so a tap on an offline device only shows a
        // warning.
        if (!onLineStatus) {
            showWarnMsg("设备离线");
            return;
        }
        VibrateUtils.vibrate(CONFIG_DURATION);
        // The status is flipped on the bean before the command is sent. The screen is only redrawn
        // when the callback reports success or a device message arrives. On fail, the statuses
        // saved before the flip are restored and a warning is shown.
        saveStatuses();
        mChildList.get(i).setChildStatus(!mChildList.get(i).isChildStatus());
        vrvOperation.sendCommondDelay(mCurDevice, mEsdkCallback);
        // tempList is cleared and refilled so the operation record holds only the channel that was
        // toggled.
        tempList.clear();
        tempList.add(mChildList.get(i));
        mPresenter.operationRecord(tempList, mCurDevice.getDevId());
    }

    /**
     * Sets every channel on, whatever its current state, and logs the whole child list as one
     * operation.
     */
    @Click(R.id.iv_switch_all_on)
    void onClickAllOn() {
        if (!onLineStatus) {
            showWarnMsg("设备离线");
            return;
        }
        saveStatuses();
        for (ZgbSwitchBean zgbChild : mChildList) {
            zgbChild.setChildStatus(true);
        }
        VibrateUtils.vibrate(CONFIG_DURATION);
        vrvOperation.sendCommondDelay(mCurDevice, mEsdkCallback);
        mPresenter.operationRecord(mChildList, mCurDevice.getDevId());
    }

    /**
     * Mirror of onClickAllOn, setting every channel off.
     */
    @Click(R.id.iv_switch_all_off)
    void onClickAllOff() {
        if (!onLineStatus) {
            showWarnMsg("设备离线");
            return;
        }
        saveStatuses();
        for (ZgbSwitchBean zgbChild : mChildList) {
            zgbChild.setChildStatus(false);
        }
        VibrateUtils.vibrate(CONFIG_DURATION);
        vrvOperation.sendCommondDelay(mCurDevice, mEsdkCallback);
        mPresenter.operationRecord(mChildList, mCurDevice.getDevId());
    }

    /**
     * tvRight, ivRight, ivBack and tvTitle are inherited views. The right icon opens the settings
     * popup, and the header is made transparent with no elevation so it sits over the switch
     * background.
     */
    private void initTitle() {
        StatusBarUtil.setStatusBarTransparent(this);
        tvRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.more);
        ivBack.setImageResource(R.drawable.btn_back_white);
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        setTitle(mCurDevice.getDeviceName());
        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
        rlHeader.setElevation(0);
        setHeaderHeight(viewTitleBar);
    }

    /**
     * The first item opens device editing for a result and the second opens switch history by
     * deviceId and spaceId. relId is not passed on. The popup keeps its fixed 140x114dp size even
     * when a non-master device hides the first item and its divider.
     */
    private void initPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_more_setting_pop, null);
        contentView.findViewById(R.id.layout_pop_item1).setOnClickListener(o -> {
            DeviceEditActivity_.intent(DeviceSwitchAdapterActivity.this).deviceId(mCurDevice.getDeviceId()).canChangeSpace(false).startForResult(NUM_OPEN_DEVICE_EDIT);
            mMoreSettingPop.dismiss();
        });
        contentView.findViewById(R.id.layout_pop_item2).setOnClickListener(o -> {
            SwitchHistoryActivity_.intent(DeviceSwitchAdapterActivity.this).deviceId(deviceId).spaceId(spaceId).start();
            mMoreSettingPop.dismiss();
        });
        if (!mCurDevice.isMaster()) {
            contentView.findViewById(R.id.layout_pop_item1).setVisibility(View.GONE);
            contentView.findViewById(R.id.view_divide).setVisibility(View.GONE);
        }
        mMoreSettingPop = new PopupWindow(contentView, ConvertUtils.dp2px(140), ConvertUtils.dp2px(114));
        mMoreSettingPop.setOutsideTouchable(true);
        mMoreSettingPop.setFocusable(true);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);
        // Records when the popup closed so that onShowPop can ignore a tap arriving right after
        // that.
        mMoreSettingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lastTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Time of the last popup dismissal; 0 lets the first tap through.
     */
    long lastTime = 0;

    @Click(R.id.iv_right)
    public void onShowPop() {
        // A tap on the more icon while the popup is open first dismisses it by outside touch and
        // then arrives here. The 200ms window stops it from reopening at once. For example, a
        // dismissal at t followed by a click at t+50 fails the check and does nothing.
        if (System.currentTimeMillis() - lastTime > 200) {
            if (mMoreSettingPop.isShowing()) {
                mMoreSettingPop.dismiss();
            } else {
                mMoreSettingPop.showAsDropDown(ivRight);
            }
        }
    }

    /**
     * Only a successful edit updates the title. A missing or empty DEVICE_NAME extra keeps the
     * current title.
     */
    @OnActivityResult(NUM_OPEN_DEVICE_EDIT)
    protected void closeDeviceEdit(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String deviceName = data.getStringExtra("DEVICE_NAME");
        if (!StringUtils.isEmpty(deviceName)) {
            setTitle(deviceName);
        }
    }

    /**
     * Input is capped at 8 characters. The button handlers are empty; the rename request is sent
     * from the input callback, and only when a channel has been picked into tempZgb.
     */
    private void initNameDialog() {
        mInputNameDialog = new DialogUtils.Builder(this)
                .setEditText("", null)
                .setInputLength(8)
                .setMessage("名称修改")
                .setNegativeButton(getString(R.string.cancel), (view) -> {
                })
                .setPositiveButton(getString(R.string.confirm), (view) -> {
                }).createInputDialog((name) -> {
                    if (tempZgb != null) {
                        // The channel is identified to the presenter by its child sign, not by its
                        // list index.
                        mPresenter.setDevName(mCurDevice.getDeviceId(), tempZgb.getChildSign(), name);
                    }
                    return true;
                });
    }

    /**
     * The channel chosen for renaming. It is not cleared after a rename, so it still points to the
     * last chosen channel.
     */
    ZgbSwitchBean tempZgb = null;

    /**
     * Redraws only for this screen's device. The redraw reads mCurDevice, not the curDevice
     * argument, so it shows whatever state mCurDevice holds.
     */
    @Override
    public void onMessageIn(RoomDevice curDevice) {
        super.onMessageIn(curDevice);
        if (curDevice.equals(mCurDevice)) {
            Log.e("==BaseActivity==", "onMessageIn==>curDevice:" + GsonUtils.toJson(curDevice));
            initSwitchUI();
        }
    }

    /**
     * Updates the alias locally once the presenter reports success, then redraws so the new name
     * appears.
     */
    @Override
    public void setDevNameSuccess(String name) {
        if (tempZgb != null) {
            tempZgb.setChildAlias(name);
            initSwitchUI();
        }
    }

    /**
     * Single-element list reused by both per-channel toggle paths for the operation record.
     */
    List<ZgbSwitchBean> tempList = new ArrayList<>();

    @Bean
    VrvOperation vrvOperation;

    /**
     * Null means no snapshot is pending. saveStatuses fills it only when null, so quick repeated
     * taps keep the oldest snapshot. For example, with channel A on, one tap turns it off and a
     * second tap before any callback turns it back on without a new snapshot. A fail then restores
     * A to on.
     */
    private List<Boolean> mSavedStatuses = null;

    private void saveStatuses() {
        if (mSavedStatuses == null) {
            mSavedStatuses = new ArrayList<>();
            for (ZgbSwitchBean bean : mChildList) {
                mSavedStatuses.add(bean.isChildStatus());
            }
        }
    }

    /**
     * Shared by every send. The first callback to arrive clears the snapshot, so a later callback
     * from an overlapping send finds null and only redraws.
     */
    EsdkCallback mEsdkCallback = new EsdkCallback() {
        @Override
        public void success() {
            mSavedStatuses = null;
            initSwitchUI();
        }

        @Override
        public void fail(ESDKError error) {
            if (mSavedStatuses != null) {
                // Bounded by both sizes because mChildList is re-read during redraws and could
                // differ in length from the snapshot.
                for (int i = 0; i < mSavedStatuses.size() && i < mChildList.size(); i++) {
                    mChildList.get(i).setChildStatus(mSavedStatuses.get(i));
                }
                mSavedStatuses = null;
            }
            initSwitchUI();
            showWarnMsg(error.getErrorMessage());
        }
    };

    /**
     * Unlike initUI, this sets the margin both ways: 10dp below 1920px of display height and 30dp
     * otherwise.
     */
    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //获取屏幕高度
            Rect rect = new Rect();
            getWindowManager().getDefaultDisplay().getRectSize(rect);
            height = rect.height();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutButtons.getLayoutParams();
            if (height < 1920) {//高度小于1920px时减小上边距
                params.topMargin = SizeUtils.dp2px(10);
            } else {
                params.topMargin = SizeUtils.dp2px(30);
            }
            layoutButtons.setLayoutParams(params);
        }
    };

    /**
     * Last measured display height in pixels, written by initUI and by the layout listener.
     */
    int height = 0;

    /**
     * Row-click handler that repeats the rename and toggle logic by adapter position. It vibrates
     * before taking the snapshot, but the snapshot still comes before the flip.
     */
    BaseQuickAdapter.OnItemChildClickListener mItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.iv_rename:
                    tempZgb = mChildList.get(position);
                    mInputNameDialog.setEditTxt(tempZgb.getChildAlias());
                    mInputNameDialog.show();
                    break;
                case R.id.iv_child_power:
                    if (!onLineStatus) {
                        showWarnMsg("设备离线");
                        return;
                    }
                    VibrateUtils.vibrate(CONFIG_DURATION);
                    saveStatuses();
                    mChildList.get(position).setChildStatus(!mChildList.get(position).isChildStatus());
                    vrvOperation.sendCommondDelay(mCurDevice, mEsdkCallback);
                    tempList.clear();
                    tempList.add(mChildList.get(position));
                    mPresenter.operationRecord(tempList, mCurDevice.getDevId());
                    break;
                default:
                    break;
            }
        }
    };

    ZgbSwitchAdapter mAdapter;

    /**
     * A fixed label; initTitle and closeDeviceEdit set the displayed title to the device name
     * through setTitle.
     */
    @Override
    public String title() {
        return "智能开关";
    }
}
