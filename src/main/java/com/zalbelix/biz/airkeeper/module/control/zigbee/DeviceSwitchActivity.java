/*
 * Controls a Zigbee multi-channel switch. It loads the device by relId when one is given and by
 * space otherwise, then lists each channel in a RecyclerView through ZgbSwitchAdapter, with all-on
 * and all-off buttons. A tap first saves the current channel states, changes the ZgbSwitchBean
 * states in place, sends the whole device through VrvOperation, and records the change through the
 * presenter. mEsdkCallback then drops the saved states on success or restores them on failure, and
 * in both cases it rebuilds the UI. Renames go through an input dialog and the presenter, which
 * reports back through setDevNameSuccess. Incoming messages for this same device also rebuild the
 * UI.
 */
package com.zalbelix.biz.airkeeper.module.control.zigbee;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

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
import com.zalbelix.nbiot.esdk.logger.Logger;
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

@EActivity(R.layout.activity_device_zgbswitch)
public class DeviceSwitchActivity extends BaseActivity implements DeviceSwitchContract.IView {

    @Bean
    VrvOperation op;

    @ViewById(R.id.iv_switch_all_on)
    ImageView ivAllOn;
    @ViewById(R.id.iv_switch_all_off)
    ImageView ivAllOff;
    @ViewById(R.id.layout_buttons)
    ViewGroup layoutButtons;

    ZgbSwitchAdapter mAdapter;
    private List<ZgbSwitchBean> mChildList;

    @Extra
    public String relId;
    @Extra
    public String deviceId;
    @Extra
    public String spaceId;

    public RoomDevice mCurDevice;

    private PopupWindow mMoreSettingPop;

    @ViewById(R.id.rv_zgb_switch)
    RecyclerView rvZgbSwitch;
    @ViewById(R.id.layout_head)
    RelativeLayout rlHeader;
    @ViewById(R.id.layout_container)
    RelativeLayout layoutContainer;
    @ViewById(R.id.view_title_bar)
    View viewTitleBar;
    @ViewById(R.id.iv_bg_zgb_switch)
    ImageView ivBgZgbSwitch;

    private final int CONFIG_DURATION = 300;

    /**
     * Sets the spacer's height to the status bar height, so content keeps clear of the status bar
     * that initTitle makes transparent. The view's layout params must be MarginLayoutParams, or
     * the cast fails.
     */
    public void setHeaderHeight(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.height = getStatusBarHeight(this);
        view.setLayoutParams(layoutParams);
    }

    private DeviceSwitchContract.IPresenter mPresenter;

    @Override
    public void initUI() {
        // A null or empty relId selects the lookup by space; otherwise the lookup uses the
        // relation id.
        if (TextUtils.isEmpty(relId)) {
            mCurDevice = baseDeviceManager.getDeviceBySpaceId(deviceId, spaceId);
        } else {
            mCurDevice = baseDeviceManager.getDeviceByRelId(deviceId, relId);
        }
        // mCurDevice must be resolved before the calls below, because every one of them reads it.
        mPresenter = new DeviceSwitchPresenter(this);
        initTitle();
        initSwitchUI();
        initPop();
        initNameDialog();

        Rect rect = new Rect();
        getWindowManager().getDefaultDisplay().getRectSize(rect);

        height = rect.height();

        // height is the display height in pixels. On a display 1794 px tall, for example, the
        // button row's top margin becomes 10dp; at 1920 px or more the layout's own margin stays.
        if (height < 1920) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutButtons.getLayoutParams();
            params.topMargin = SizeUtils.dp2px(10);
            layoutButtons.setLayoutParams(params);
        }

    }

    int height = 0;

    /**
     * 根据屏幕高度调整按钮区域的上边距
     */
    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            getWindowManager().getDefaultDisplay().getRectSize(rect);
            height = rect.height();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutButtons.getLayoutParams();
            if (height < 1920) {
                params.topMargin = SizeUtils.dp2px(10);
            } else {
                params.topMargin = SizeUtils.dp2px(30);
            }
            layoutButtons.setLayoutParams(params);
        }
    };

    /**
     * Runs on the UI thread, so the ESDK callback and onMessageIn can call it from any thread.
     */
    @UiThread
    void initSwitchUI() {
        ivBgZgbSwitch.setImageResource((mCurDevice.isOnline()) ? (R.drawable.ic_zgb_switch_online) : (R.drawable.ic_zgb_switch_offline));
        ivAllOn.setImageResource(mCurDevice.isOnline() ? (R.drawable.ic_switch_all_on) : (R.drawable.ic_switch_offline_all_on));
        ivAllOff.setImageResource(mCurDevice.isOnline() ? (R.drawable.ic_switch_all_off) : (R.drawable.ic_switch_offline_all_off));
        // The adapter keeps the list it received when it was created; later refreshes reassign
        // mChildList but do not hand a new list to the adapter.
        mChildList = mCurDevice.getChildList();
        rvZgbSwitch.setLayoutManager(new LinearLayoutManager(this));

        // A single-channel switch has no use for all-on or all-off, so that row is hidden.
        if (mCurDevice.getChildCount() == 1) {
            layoutButtons.setVisibility(View.GONE);
        } else {
            layoutButtons.setVisibility(View.VISIBLE);
        }

        // Two or fewer channels use the large item layout, and more use the compact one. Because
        // the adapter is built only once, the first refresh fixes this choice for the life of the
        // activity.
        if (mCurDevice.getChildCount() <= 2) {
            if (mAdapter == null) {
                mAdapter = new ZgbSwitchAdapter(R.layout.item_zgb_big_switch_ctrl, mChildList);
                mAdapter.bindToRecyclerView(rvZgbSwitch);
                mAdapter.setOnItemChildClickListener(mItemChildClickListener);
            }
        } else {
            if (mAdapter == null) {
                mAdapter = new ZgbSwitchAdapter(R.layout.item_zgb_switch_ctrl, mChildList);
                mAdapter.bindToRecyclerView(rvZgbSwitch);
                mAdapter.setOnItemChildClickListener(mItemChildClickListener);
            }
        }

        // The online and master flags are pushed on every refresh, so the items follow changes
        // reported by the device.
        mAdapter.setOnline(mCurDevice.isOnline());
        mAdapter.setIsMaster(mCurDevice.isMaster());
    }

    @Click(R.id.iv_switch_all_on)
    void onClickAllOn() {
        if (!mCurDevice.isOnline()) {
            showWarnMsg("设备离线");
            return;
        }
        // States are saved before any change, so a failed send can roll back to what was shown
        // before the tap. The offline check comes first, so an offline tap saves nothing.
        saveStatuses();
        for (ZgbSwitchBean bean : mChildList) {
            bean.setChildStatus(true);
        }
        VibrateUtils.vibrate(300);
        op.sendCommondDelay(mCurDevice, mEsdkCallback);
        // The record covers every channel, since all of them were set.
        mPresenter.operationRecord(mChildList, mCurDevice.getDevId());
    }

    @Click(R.id.iv_switch_all_off)
    void onClickAllOff() {
        if (!mCurDevice.isOnline()) {
            showWarnMsg("设备离线");
            return;
        }
        saveStatuses();
        for (ZgbSwitchBean bean : mChildList) {
            bean.setChildStatus(false);
        }
        VibrateUtils.vibrate(300);
        op.sendCommondDelay(mCurDevice, mEsdkCallback);
        mPresenter.operationRecord(mChildList, mCurDevice.getDevId());
    }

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
     * 开启设备编辑界面的请求码
     */
    public final static int NUM_OPEN_DEVICE_EDIT = 0xee;

    /**
     * 初始化popupWindow
     */
    private void initPop() {
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_more_setting_pop, null);
        popView.findViewById(R.id.layout_pop_item1).setOnClickListener(v -> {
            DeviceEditActivity_.intent(this)
                    .deviceId(mCurDevice.getDeviceId())
                    .canChangeSpace(false)
                    .startForResult(NUM_OPEN_DEVICE_EDIT);
            mMoreSettingPop.dismiss();
        });

        // The history entry uses the extras deviceId and spaceId, not fields of mCurDevice.
        popView.findViewById(R.id.layout_pop_item2).setOnClickListener(v -> {
            SwitchHistoryActivity_.intent(this)
                    .deviceId(deviceId)
                    .spaceId(spaceId)
                    .start();
            mMoreSettingPop.dismiss();
        });

        // Non-master users keep only the history entry; the edit entry and its divider are hidden.
        if (!mCurDevice.isMaster()) {
            popView.findViewById(R.id.layout_pop_item1).setVisibility(View.GONE);
            popView.findViewById(R.id.view_divide).setVisibility(View.GONE);
        }


        mMoreSettingPop = new PopupWindow(popView,
                ConvertUtils.dp2px(140),
                ConvertUtils.dp2px(114));

        mMoreSettingPop.setOutsideTouchable(true);
        mMoreSettingPop.setFocusable(true);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);


        mMoreSettingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lastTime = System.currentTimeMillis();
            }
        });
    }

    long lastTime = 0;

    @Click(R.id.iv_header_right)
    public void onShowPop() {

        long currentTime = System.currentTimeMillis();

        // Same 200 ms debounce as the dismiss listener: a tap that closes the popup by outside
        // touch sets lastTime, and the click that follows within 200 ms is ignored.
        if (currentTime - lastTime > 200) {
            if (mMoreSettingPop.isShowing()) {
                mMoreSettingPop.dismiss();
            } else {
                mMoreSettingPop.showAsDropDown(ivRight);
            }

        }
    }

    @OnActivityResult(DeviceSwitchActivity.NUM_OPEN_DEVICE_EDIT)
    protected void closeDeviceEdit(final int resultCode, Intent data) {
        if (RESULT_OK != resultCode) {
            return;
        } else {
            // An OK result with a null or empty DEVICE_NAME leaves the title unchanged.
            String devName = data.getStringExtra("DEVICE_NAME");
            if (!StringUtils.isEmpty(devName)) {
                this.setTitle(devName);
            }
        }
    }

    BaseQuickAdapter.OnItemChildClickListener mItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.iv_child_power:
                    if (!mCurDevice.isOnline()) {
                        showWarnMsg("设备离线");
                        return;
                    }
                    VibrateUtils.vibrate(300);
                    saveStatuses();
                    // Flips only the tapped channel. For example, if position 1 is on, it turns
                    // off and the whole device state is sent.
                    mChildList.get(position).setChildStatus(!mChildList.get(position).isChildStatus());
                    op.sendCommondDelay(mCurDevice, mEsdkCallback);
                    // tempList is reused, and clearing it first makes the record hold just the
                    // tapped channel.
                    tempList.clear();
                    tempList.add(mChildList.get(position));
                    mPresenter.operationRecord(tempList, mCurDevice.getDevId());
                    break;
                case R.id.iv_rename:
                    // tempZgb remembers which channel the dialog is renaming; the dialog's confirm
                    // callback and setDevNameSuccess both use it.
                    tempZgb = mChildList.get(position);
                    mInputNameDialog.setEditTxt(tempZgb.getChildAlias());
                    mInputNameDialog.show();
                    break;
            }
        }
    };
    List<ZgbSwitchBean> tempList = new ArrayList<>();

    private List<Boolean> mSavedStatuses = null;

    private void saveStatuses() {
        // A snapshot is taken only when none is pending, so quick taps before a reply all roll
        // back to the state before the first tap. For example, with [on, off]: a tap on 0 saves
        // [on, off] and shows [off, off]; a tap on 1 then shows [off, on]; on failure the list
        // returns to [on, off].
        if (mSavedStatuses == null) {
            mSavedStatuses = new ArrayList<>();
            for (ZgbSwitchBean bean : mChildList) {
                mSavedStatuses.add(bean.isChildStatus());
            }
        }
    }

    /**
     * On success the UI is rebuilt from mCurDevice. On failure the statuses are restored, the UI is
     * rebuilt and the error message is shown.
     */
    EsdkCallback mEsdkCallback = new EsdkCallback() {
        @Override
        public void success() {
            mSavedStatuses = null;
            initSwitchUI();
        }

        @Override
        public void fail(ESDKError esdkError) {
            if (mSavedStatuses != null) {
                // The loop is bounded by both sizes, so a channel list that changed length since
                // the snapshot cannot index past either list.
                for (int i = 0; i < mSavedStatuses.size() && i < mChildList.size(); i++) {
                    mChildList.get(i).setChildStatus(mSavedStatuses.get(i));
                }
                mSavedStatuses = null;
            }
            // The UI is rebuilt in both outcomes, so it shows the confirmed state or the restored
            // one.
            initSwitchUI();
            showWarnMsg(esdkError.getErrorMessage());
        }
    };

    private DialogUtils.InputDialog mInputNameDialog;

    private void initNameDialog() {
        // The dialog limits input to 8 characters, and its button listeners do nothing themselves.
        // The entered text reaches the presenter through the callback passed to createInputDialog.
        mInputNameDialog = new DialogUtils.Builder(this)
                .setEditText("", null)
                .setInputLength(8)
                .setMessage("名称修改")
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }

                })
                .createInputDialog(data -> {
                    // With no channel chosen yet, nothing is sent; the callback still returns
                    // true.
                    if (tempZgb != null) {
                        mPresenter.setDevName(mCurDevice.getDeviceId(), tempZgb.getChildSign(), data);
                    }
                    return true;
                });
    }

    ZgbSwitchBean tempZgb = null;

    @Override
    public void onMessageIn(RoomDevice device) {
        super.onMessageIn(device);
        // Only a message whose device equals mCurDevice, by RoomDevice.equals, refreshes the
        // screen.
        if (device.equals(mCurDevice)) {
            Logger.e("onMessageIn==>curDevice:" + GsonUtils.toJson(device));
            initSwitchUI();
        }
    }

    @Override
    public String title() {
        return "智能开关";
    }

    @Override
    public void setDevNameSuccess(String name) {
        // The alias is changed locally on the channel last opened in the rename dialog, and the
        // list is then rebuilt to show it.
        if (tempZgb != null) {
            tempZgb.setChildAlias(name);
            initSwitchUI();
        }
    }
}
