/*
 * Shows and starts the sleep scene for one space. The user picks a space and rooms, and the
 * selected rooms' online devices and sensors decide which of the temperature, humidity, wind, CO2,
 * PM2.5 and TVOC rows can be edited; each row's dialog writes its settings into the shared
 * SlpSceneInfo and its device IDs into a per-item ID list. initUI builds the views and asks the
 * presenter for the saved scene and the running sleep list, and getSceneSuccess then restores
 * rooms, device groups and the end time before showData redraws everything. The execute button
 * fills defaults for untouched items, checks that the duration is 4 to 20 hours, builds the device
 * list and saves it through the presenter, while a 30-second timer keeps redrawing the running
 * list until the activity is destroyed.
 */
package com.zalbelix.biz.airkeeper.module.scenes.sleep;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.zalbelix.biz.airkeeper.constant.enumFile.DetectionTypeEnum;
import com.zalbelix.biz.airkeeper.constant.enumFile.MuteControl;
import com.zalbelix.biz.airkeeper.constant.enumFile.SceneEnum;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.RoomSelectAdapter;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.Co2SleepDialogFragment;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.Co2SleepDialogFragment_;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.HumiSleepDialogFragment;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.HumiSleepDialogFragment_;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.OnConfirmBtnClickListener;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.Pm25SleepDialogFragment;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.Pm25SleepDialogFragment_;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.TempSleepDialogFragment;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.TempSleepDialogFragment_;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.TimeSleepDialogFragment;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.TimeSleepDialogFragment_;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.TvocSleepDialogFragment;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.TvocSleepDialogFragment_;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.WindSleepDialogFragment;
import com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.WindSleepDialogFragment_;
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
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

/**
 * 睡眠模式 详情
 *
 * @see SleepSceneAdapter
 */
@EActivity(R.layout.activity_scene_sleep)
public class SceneSleepActivity extends BaseActivity implements SceneSleepContract.IView {


    /**
     * The text of this view also serves as the open or closed state of the extra settings:
     * onClickMore compares it with the "more settings" string to decide which way to toggle.
     */
    @ViewById(R.id.tv_more_setting)
    TextView tvMoreSetting;
    @ViewById(R.id.layout_sleep_params)
    View layoutSleepParams;

    @ViewById(R.id.iv_sleep_more)
    ImageView ivSleepMore;

    @ViewById(R.id.tv_scenes_content)
    TextView tvContent;// 说明文本

    @ViewById(R.id.iv_arrow)
    ImageView ivArrow;// 展开icon

    @ViewById(R.id.lly_scenes_area)
    LinearLayout llyScenesArea;//获取整体区域,设置pop样式依赖的按钮

    @ViewById(R.id.tv_area)
    TextView tvArea;// 区域名称

    @ViewById(R.id.rv_sleep_scene)
    RecyclerView rvSleepScene;//已发布睡眠模式

    @ViewById(R.id.rv_room_list)
    RecyclerView rvRoomList;// 房间列表

    /**
     * Each item row pairs a "_no" text, shown when devices are missing, with a value text and an
     * arrow, shown when the row can be edited. The click handlers open a dialog only when the
     * arrow is visible, so the init*UI methods also decide whether a row responds to taps.
     */
    @ViewById(R.id.tv_slp_temp_val_no)
    TextView tvSlpTempValNo;// 无空调设备
    @ViewById(R.id.tv_slp_temp_val)
    TextView tvSlpTempVal;// 推荐

    @ViewById(R.id.iv_slp_temp_arrow)
    ImageView ivSlpTempArrow;// 箭头

    @ViewById(R.id.tv_slp_time_val)
    TextView tvSlpTimeVal;// 时长


    @ViewById(R.id.tv_slp_wind_val_no)
    TextView tvSlpWindValNo;// 无设备
    @ViewById(R.id.tv_slp_wind_val)
    TextView tvSlpWindVal;// 微风、自动扫风

    @ViewById(R.id.iv_slp_wind_arrow)
    ImageView ivSlpWindArrow;// 箭头

    @ViewById(R.id.tv_slp_tvoc_val_no)
    TextView tvSlpTvocValNo;// Tvoc暂无设备
    @ViewById(R.id.tv_slp_tvoc_val)
    TextView tvSlpTvocVal;//浓度值

    @ViewById(R.id.iv_slp_tvoc_arrow)
    ImageView ivSlpTvocArrow;// 箭头

    @ViewById(R.id.tv_slp_co2_val_no)
    TextView tvSlpCo2ValNo;// 新风设备
    @ViewById(R.id.tv_slp_co2_val)
    TextView tvSlpCo2Val;//浓度值

    @ViewById(R.id.tv_slp_pm25_val_no)
    TextView tvSlpPm25ValNo;// 暂无 空清/新风

    @ViewById(R.id.iv_slp_pm25_arrow)
    ImageView ivSlpPm25Arrow;// 箭头

    @ViewById(R.id.tv_slp_pm25_val)
    TextView tvSlpPm25Val;//浓度值

    @ViewById(R.id.iv_slp_co2_arrow)
    ImageView ivSlpCo2Arrow;// 箭头

    @ViewById(R.id.tv_slp_humi_val_no)
    TextView tvSlpHumiValNo; // 暂无加湿、除湿设备

    @ViewById(R.id.tv_slp_humi_val)
    TextView tvSlpHumiVal;// 档位

    @ViewById(R.id.iv_slp_humi_arrow)
    ImageView ivSlpHumiArrow;// 下拉箭头

    /**
     * Each info icon opens a small tip popup through showInfoPop, anchored below that icon.
     */
    @ViewById(R.id.iv_wind_info)
    ImageView ivWindInfo;
    @ViewById(R.id.iv_co2_info)
    ImageView ivCo2Info;
    @ViewById(R.id.iv_tvoc_info)
    ImageView ivTvocInfo;
    @ViewById(R.id.iv_pm25_info)
    ImageView ivPm25Info;
    @ViewById(R.id.iv_temp_info)
    ImageView ivTempInfo;
    @ViewById(R.id.iv_humi_info)
    ImageView ivHumiInfo;

    /**
     * Created first in initUI because initRv hands it to the sleep list adapter, and every network
     * request and its callback goes through it.
     */
    SceneSleepContract.IPresenter mPresenter;

    /**
     * Spaces with their rooms and devices, taken from baseDeviceManager. If it is null the
     * activity finishes, and the code elsewhere assumes it holds at least one space.
     */
    private HomeDeviceListBean mListBean;

    private SpaceListPop       mSpaceListPop;
    private PopupWindow        mInfoPop;
    /**
     * Time of the last dismissal of the space list popup. showArea compares it with the current
     * time to ignore a tap that arrives right after the popup closes.
     */
    private long               dismissTime;

    SleepSceneAdapter mSleepSceneAdapter;
    RoomSelectAdapter   mRoomAdapter;
    private SpaceInfo   mSpaceInfo;
    /**
     * The current space. initRv sets it to the first space, the space popup changes it, and
     * showData falls back to the first space when it is empty.
     */
    private String mSpaceID;
    /**
     * reloadSelectedRoomList replaces both lists rather than editing them. mSelectedRoomDevices is
     * the pool of devices every item dialog offers, and it also drives the device checks in the
     * init*UI methods.
     */
    private List<RoomInfo>   mSelectedRoomList    = new ArrayList<>(); //选中的房间
    private List<RoomDevice> mSelectedRoomDevices = new ArrayList<>(); //选中房间的设备


    //所有的设备组
    private List<String> tempDeviceIds = new ArrayList<>();
    /**
     * There is one device-ID group per item. getSceneSuccess fills the groups from the saved
     * scene's detect types, each dialog's confirm replaces its own group, onClickBtnExe fills
     * default groups, and initAllIds resets them all together.
     */
    private List<String> timeDeviceIds = new ArrayList<>();
    private List<String> co2DeviceIds  = new ArrayList<>();
    private List<String> windDeviceIds = new ArrayList<>();
    private List<String> humiDeviceIds = new ArrayList<>();
    private List<String> tVocDeviceIds = new ArrayList<>();
    private List<String> pm25DeviceIds = new ArrayList<>();

    /**
     * Inflated once in initPop; showInfoPop builds a new PopupWindow around this same view each
     * time and changes only its text.
     */
    View        popRootView;
    TextView    tvPopInfo;
    /**
     * The last humidity option index chosen in the dialog, starting at 2. The stored humidity
     * level is always this index plus one.
     */
    private int humiSelectedIndex = 2;

    /**
     * humiValues is read at humLevel - 1; the TVOC and PM2.5 arrays are read at the option index
     * the dialogs return in param[0].
     */
    @StringArrayRes(R.array.humi_values)
    String[] humiValues;
    @StringArrayRes(R.array.tvoc_values)
    String[] tvocValues;
    @StringArrayRes(R.array.pm25_values)
    String[] pm25Values;
    /**
     * The running sleep scenes from the presenter. It is still null when initRv builds the
     * adapter, and getSleepListSuccess gives the adapter real data.
     */
    List<SleepListInfo> sleepListInfos;

    /**
     * The scene being edited. It starts without pool parameters; getSceneSuccess replaces it with
     * the server copy or a fresh one, and initPoolParam adds the parameters whenever they are
     * missing.
     */
    SlpSceneInfo mSlpSceneInfo = new SlpSceneInfo();

    /**
     * Redraws the running list every 30 seconds. startMinuteTimer replaces it and onDestroy
     * cancels it.
     */
    Timer mMinuteTimer;

    /**
     * Seconds from now until the end time, computed in onClickBtnExe and checked against the 4 to
     * 20 hour limits.
     */
    long durationLong = -1L;

    @Override
    public void initUI() {
        // Must exist before initRv, which passes it to the sleep list adapter.
        mPresenter = new SceneSleepPresenter(this);
        mListBean = baseDeviceManager.getListBean();
        // With no space data no row can be built, so the user gets a toast and the activity
        // finishes; the return keeps the rest of the setup from dereferencing the null bean.
        if (null == mListBean) {
            ToastUtils.showShort("数据请求失败，请稍后再试。");
            finish();
            return;
        }
        tvContent.setText("通过不同设备联动\n自动调节到适合睡眠的空气状态");
        // Order matters. initPop must run before any space can be picked, and initRv sets
        // mSpaceInfo and mSpaceID and creates mRoomAdapter, which the requests and showData below
        // rely on.
        initTitleStyle();
        initPop();
        initRv();
        // Runs while no room is selected, so each device row starts in its "no device" state. The
        // time row stays untouched here because endTimeMillis is still 0.
        initAllStatusUI();

        // Both requests are asynchronous. When the scene arrives, getSceneSuccess restores the
        // rooms and calls showData again.
        mPresenter.getSleepList(mSpaceID);
        mPresenter.getScene(mSpaceID);
        // Shows the first space's room chips at once, before the saved scene arrives.
        showData();
    }


    private void initRv() {
        // Starts on the first space, so the data must contain at least one space.
        mSpaceInfo = mListBean.getData().get(0);
        mSpaceID = mSpaceInfo.getSpaceId();
        mRoomAdapter = new RoomSelectAdapter(mSpaceInfo.getRoomList());
        // Room chips flow left to right and wrap onto new lines.
        rvRoomList.setLayoutManager(new FlexboxLayoutManager(this));
        mRoomAdapter.bindToRecyclerView(rvRoomList);

        // Receives the still-null sleepListInfos; getSleepListSuccess supplies the list later
        // through setNewData.
        mSleepSceneAdapter = new SleepSceneAdapter(sleepListInfos);
        mSleepSceneAdapter.setPresenter(mPresenter);
        // Vertical scrolling is turned off, so the running list does not take vertical drags
        // itself and lays out all its rows within the page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvSleepScene.setLayoutManager(layoutManager);
        mSleepSceneAdapter.bindToRecyclerView(rvSleepScene);


        // Toggling a room flips the flag on mSpaceInfo's room, and reloadSelectedRoomList then
        // reads the adapter's data. This works because showData gives the adapter mSpaceInfo's own
        // room list, so both refer to the same objects.
        mRoomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != mRoomAdapter) {
                    boolean selected = !mRoomAdapter.getData().get(position).isSelected();
                    mSpaceInfo.getRoomList().get(position).setSelected(selected);
                    reloadSelectedRoomList();
                    mRoomAdapter.notifyDataSetChanged();
                }
            }
        });

        // Child taps in the running list. The function button asks to stop that scene; the AI mode
        // label shows only a notice, since a scene tied to an AI link is not stopped from here.
        mSleepSceneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_func:
                        showStopDialog(mSleepSceneAdapter.getData().get(position));
                        break;
                    case R.id.tv_ai_mode:
                        showAIStopDialog(mSleepSceneAdapter.getData().get(position));
                        break;
                }
            }

        });
    }


    /**
     * On confirm it records the stop event and asks the presenter to stop the scene, passing the
     * sleep scene type code and the item id as strings. stopSleepSceneSuccess then reloads the
     * running list.
     */
    private void showStopDialog(SleepListInfo sleepListInfo) {
        new DialogUtils.Builder(SceneSleepActivity.this)
                .setTitle("确认结束睡眠模式")
                .setMessage("结束后将执行之前状态", Gravity.CENTER)
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_stop);
                        mPresenter.stopScene(SceneEnum.SLEEP_SCENE.getCode() + "", sleepListInfo.getId() + "");
                    }
                })
                .createDialogWithTwoBtnWithTitle()
                .show();
    }

    /**
     * A one-button notice with no action: the user must turn off the related AI link first.
     */
    private void showAIStopDialog(SleepListInfo sleepListInfo) {
        new DialogUtils.Builder(SceneSleepActivity.this)
                .setMessage("若要关闭该睡眠\n请先关闭相关AI联动")
                .setConfirmButton("我知道了", null)
                .createDialogWithOneBtn()
                .show();
    }

    /**
     * Rebuilds the selected rooms from the adapter's flags, then derives the usable devices and
     * redraws every row.
     */
    private void reloadSelectedRoomList() {
        mSelectedRoomList = new ArrayList<>();
        for (int i = 0; i < mRoomAdapter.getData().size(); i++) {
            if (mRoomAdapter.getData().get(i).isSelected()) {
                mSelectedRoomList.add(mRoomAdapter.getData().get(i));
            }
        }

        // With no room selected, every device group is reset so that IDs from rooms no longer
        // chosen are not carried into a save.
        if (mSelectedRoomList.isEmpty()) {// 未选择房间情况下 清空设置项
            initAllIds();
        }
        // Recomputed on every change, so each row's device check and each dialog's device pool
        // follow the current room selection.
        mSelectedRoomDevices = getRoomDevice(mSelectedRoomList);
        initAllStatusUI();
    }

    /**
     * 初始化包括时间在内的所有 7项设备的状态
     */
    private void initAllStatusUI() {
        // The order has no dependencies: each method reads only the shared device list and scene
        // values and updates its own row.
        initTimeUI();
        initTempUI();
        initHumiUI();
        initWindUI();
        initCo2UI();
        initPm25UI();
        initTvocUI();
    }

    private void initTimeUI() {
        // endTimeMillis stays 0 until getSceneSuccess or the time dialog sets it, so the row keeps
        // its layout text until then.
        if (mSlpSceneInfo == null || endTimeMillis == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTimeMillis);
        // customFlag "0" shows the fixed recommended eight hours; any other value shows the custom
        // end time as hour and minute.
        if ("0".equals(mSlpSceneInfo.getCustomFlag())) {
            builder.append("推荐 8小时");
        } else {
            builder.append("自定义 至");
            // Pads to two digits, so an end time of 7:05 shows as "07:05".
            builder.append(CommonUtils.addZeroForNum(calendar.get(Calendar.HOUR_OF_DAY) + "", 2));
            builder.append(":");
            builder.append(CommonUtils.addZeroForNum(calendar.get(Calendar.MINUTE) + "", 2));
        }
        tvSlpTimeVal.setText(builder.toString());
    }

    private void initTempUI() {
        // Editable only when the rooms have both a detecting and an executing device for
        // temperature. Otherwise the text names what is missing: both, the detecting device, or
        // the air conditioner.
        boolean hasCheckDevice = SlpDeviceHelper.hasCheckDevice(mSelectedRoomDevices, SlpDevEnum.CheckDevEnum.TEMP);
        boolean hasExeDevice = SlpDeviceHelper.hasExeDevice(mSelectedRoomDevices, SlpDevEnum.ExeDevEnum.TEMP);
        if (hasCheckDevice && hasExeDevice) {
            tvSlpTempValNo.setVisibility(View.GONE);
            tvSlpTempVal.setVisibility(View.VISIBLE);
            ivSlpTempArrow.setVisibility(View.VISIBLE);
        } else {
            tvSlpTempValNo.setVisibility(View.VISIBLE);
            tvSlpTempVal.setVisibility(View.GONE);
            ivSlpTempArrow.setVisibility(View.GONE);
            // Inside this branch at least one flag is false, so equal flags mean both are false.
            if (hasCheckDevice == hasExeDevice) {
                tvSlpTempValNo.setText("无检测及执行设备");
            } else {
                if (!hasCheckDevice) {
                    tvSlpTempValNo.setText("无检测设备");
                } else {
                    tvSlpTempValNo.setText("无空调设备");
                }
            }

        }
        // The value text is set even while hidden, so it is already correct when a later room
        // change makes the row visible.
        if (mSlpSceneInfo != null && mSlpSceneInfo.getPoolParam() != null) {
            int tempFlag = mSlpSceneInfo.getPoolParam().getTempFlag();
            tvSlpTempVal.setText(SlpDevEnum.StatusEnum.fromTypeName(tempFlag).getName());
        }
    }

    private void initHumiUI() {
        // Uses the same visibility rules as temperature, with humidifying or dehumidifying devices
        // as the executing side.
        boolean hasCheckDevice = SlpDeviceHelper.hasCheckDevice(mSelectedRoomDevices, SlpDevEnum.CheckDevEnum.HUMI);
        boolean hasExeDevice = SlpDeviceHelper.hasExeDevice(mSelectedRoomDevices, SlpDevEnum.ExeDevEnum.HUMI);
        if (hasCheckDevice && hasExeDevice) {
            tvSlpHumiValNo.setVisibility(View.GONE);
            tvSlpHumiVal.setVisibility(View.VISIBLE);
            ivSlpHumiArrow.setVisibility(View.VISIBLE);
        } else {
            tvSlpHumiValNo.setVisibility(View.VISIBLE);
            tvSlpHumiVal.setVisibility(View.GONE);
            ivSlpHumiArrow.setVisibility(View.GONE);
            if (hasCheckDevice == hasExeDevice) {
                tvSlpHumiValNo.setText("无检测及执行设备");
            } else {
                if (!hasCheckDevice) {
                    tvSlpHumiValNo.setText("无检测设备");
                } else {
                    tvSlpHumiValNo.setText("无加湿或除湿设备");
                }
            }

        }
        if (mSlpSceneInfo != null && mSlpSceneInfo.getPoolParam() != null) {
            // humLevel is one-based, with 0 meaning off. For example, level 3 shows humiValues[2],
            // and 0 or below shows the close string.
            if (mSlpSceneInfo.getPoolParam().getHumLevel() > 0) {
                tvSlpHumiVal.setText(humiValues[mSlpSceneInfo.getPoolParam().getHumLevel() - 1]);
            } else {
                tvSlpHumiVal.setText(R.string.string_slp_close);
            }
        }
    }

    private void initWindUI() {
        // Unlike the other rows, wind checks only for a detecting device for the wind item; no
        // executing device is checked.
        boolean hasCheckDevice = SlpDeviceHelper.hasCheckDevice(mSelectedRoomDevices, SlpDevEnum.CheckDevEnum.WIND);
        if (hasCheckDevice) {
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
            // windFlag 1 means wind control is on; any other value shows the close string.
            if (mSlpSceneInfo.getPoolParam().getWindFlag() == 1) {
                StringBuilder builder = new StringBuilder();
                // A mute value that is set and is not OFF takes the place of the wind speed, so
                // the text reads "<mute mode>、<swing>" instead of "<speed>、<swing>".
                if (!TextUtils.isEmpty(mSlpSceneInfo.getPoolParam().getMute()) && !TextUtils.equals(MuteControl.OFF.name(), mSlpSceneInfo.getPoolParam().getMute())) {
                    builder.append(MuteControl.fromName(mSlpSceneInfo.getPoolParam().getMute()).getModeName());
                } else {
                    builder.append(ModeUtils.WINDLEVEL.fromTypeName(mSlpSceneInfo.getPoolParam().getWindSpeed()).getName());
                }
                builder.append("、");
                builder.append(ModeUtils.WindSwingEnum.fromTypeName(mSlpSceneInfo.getPoolParam().getSwing()).getName());
                tvSlpWindVal.setText(builder.toString());
            } else {
                tvSlpWindVal.setText(R.string.string_slp_close);
            }
        }
    }

    private void initCo2UI() {
        // Same visibility rules, with fresh-air devices as the executing side. The value text
        // comes from co2Flag through StatusEnum.
        boolean hasCheckDevice = SlpDeviceHelper.hasCheckDevice(mSelectedRoomDevices, SlpDevEnum.CheckDevEnum.CO2);
        boolean hasExeDevice = SlpDeviceHelper.hasExeDevice(mSelectedRoomDevices, SlpDevEnum.ExeDevEnum.CO2);
        if (hasCheckDevice && hasExeDevice) {
            tvSlpCo2ValNo.setVisibility(View.GONE);
            tvSlpCo2Val.setVisibility(View.VISIBLE);
            ivSlpCo2Arrow.setVisibility(View.VISIBLE);
        } else {
            tvSlpCo2ValNo.setVisibility(View.VISIBLE);
            tvSlpCo2Val.setVisibility(View.GONE);
            ivSlpCo2Arrow.setVisibility(View.GONE);
            if (hasCheckDevice == hasExeDevice) {
                tvSlpCo2ValNo.setText("无检测及执行设备");
            } else {
                if (!hasCheckDevice) {
                    tvSlpCo2ValNo.setText("无检测设备");
                } else {
                    tvSlpCo2ValNo.setText("无新风设备");
                }
            }

        }
        if (mSlpSceneInfo != null && mSlpSceneInfo.getPoolParam() != null) {
            int co2Flag = mSlpSceneInfo.getPoolParam().getCo2Flag();
            tvSlpCo2Val.setText(SlpDevEnum.StatusEnum.fromTypeName(co2Flag).getName());
        }
    }

    private void initPm25UI() {
        // Same visibility rules, with fresh-air or purifier devices as the executing side.
        boolean hasCheckDevice = SlpDeviceHelper.hasCheckDevice(mSelectedRoomDevices, SlpDevEnum.CheckDevEnum.PM25);
        boolean hasExeDevice = SlpDeviceHelper.hasExeDevice(mSelectedRoomDevices, SlpDevEnum.ExeDevEnum.PM25);
        if (hasCheckDevice && hasExeDevice) {
            tvSlpPm25ValNo.setVisibility(View.GONE);
            tvSlpPm25Val.setVisibility(View.VISIBLE);
            ivSlpPm25Arrow.setVisibility(View.VISIBLE);
        } else {
            tvSlpPm25ValNo.setVisibility(View.VISIBLE);
            tvSlpPm25Val.setVisibility(View.GONE);
            ivSlpPm25Arrow.setVisibility(View.GONE);
            if (hasCheckDevice == hasExeDevice) {
                tvSlpPm25ValNo.setText("无检测及执行设备");
            } else {
                if (!hasCheckDevice) {
                    tvSlpPm25ValNo.setText("无检测设备");
                } else {
                    tvSlpPm25ValNo.setText("无新风或净化设备");
                }
            }

        }
        if (mSlpSceneInfo != null && mSlpSceneInfo.getPoolParam() != null) {
            // A positive value is a limit shown with its unit, such as 35 showing as "35μg/m³"; 0
            // means off.
            if (mSlpSceneInfo.getPoolParam().getPm25() > 0) {
                tvSlpPm25Val.setText(mSlpSceneInfo.getPoolParam().getPm25() + "μg/m³");
            } else {
                tvSlpPm25Val.setText(R.string.string_slp_close);
            }
        }
    }

    // 是否存在Tvoc空清执行设备
    private void initTvocUI() {

        // Same visibility rules, with fresh-air or formaldehyde-removal devices as the executing
        // side.
        boolean hasCheckDevice = SlpDeviceHelper.hasCheckDevice(mSelectedRoomDevices, SlpDevEnum.CheckDevEnum.TVOC);
        boolean hasExeDevice = SlpDeviceHelper.hasExeDevice(mSelectedRoomDevices, SlpDevEnum.ExeDevEnum.TVOC);
        if (hasCheckDevice && hasExeDevice) {
            tvSlpTvocValNo.setVisibility(View.GONE);
            tvSlpTvocVal.setVisibility(View.VISIBLE);
            ivSlpTvocArrow.setVisibility(View.VISIBLE);
        } else {
            tvSlpTvocValNo.setVisibility(View.VISIBLE);
            tvSlpTvocVal.setVisibility(View.GONE);
            ivSlpTvocArrow.setVisibility(View.GONE);
            if (hasCheckDevice == hasExeDevice) {
                tvSlpTvocValNo.setText("无检测及执行设备");
            } else {
                if (!hasCheckDevice) {
                    tvSlpTvocValNo.setText("无检测设备");
                } else {
                    tvSlpTvocValNo.setText("无新风或除醛设备");
                }
            }

        }
        if (mSlpSceneInfo != null && mSlpSceneInfo.getPoolParam() != null) {
            // A non-zero value goes through df ("0.#"), so 0.3 shows as "0.3mg/m³" and 1.0 as
            // "1mg/m³".
            if (mSlpSceneInfo.getPoolParam().getTvoc() != 0) {
                tvSlpTvocVal.setText(df.format(mSlpSceneInfo.getPoolParam().getTvoc()) + "mg/m³");
            } else {
                tvSlpTvocVal.setText(R.string.string_slp_close);
            }
        }
    }

    private void initPop() {
        mSpaceListPop = new SpaceListPop(SceneSleepActivity.this);
        mSpaceListPop.setSpaceCheckListener(new SpaceListPop.OnSpaceCheckListener() {
            @Override
            public void check(String spaceId) {
                // Switching space dismisses the list, stores the ID and requests that space's
                // scene and running list. showData runs at once with the new space's rooms, and
                // getSceneSuccess redraws again when the scene arrives.
                mSpaceListPop.dismiss();
                mSpaceID = spaceId;
                mPresenter.getScene(mSpaceID);
                mPresenter.getSleepList(mSpaceID);

                showData();
            }
        });
        mSpaceListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Stored for showArea's 200 ms guard. Resetting the arrow keeps the area header in
                // step with the closed popup.
                dismissTime = System.currentTimeMillis();
                ivArrow.setImageResource(R.drawable.icon_arrow_down_black);
            }
        });
        // The tip view is inflated once; its text view is kept so showInfoPop only has to change
        // the message.
        popRootView = LayoutInflater.from(this).inflate(R.layout.layout_pop_sleep_info, null);
        tvPopInfo = popRootView.findViewById(R.id.tv_tips);
        // Sized 150 by 80 dp; showInfoPop replaces this window with a new one on every tap.
        mInfoPop = new PopupWindow(popRootView, SizeUtils.dp2px(150), SizeUtils.dp2px(80));
        mInfoPop.setOutsideTouchable(true);
        mInfoPop.setFocusable(true);
    }

    private void showData() {
        // An empty ID, such as before any space is chosen, falls back to the first space.
        if (TextUtils.isEmpty(mSpaceID)) {
            mSpaceID = mListBean.getData().get(0).getSpaceId();
        }
        // Looks the space up again by ID so that mSpaceInfo matches mSpaceID after a space switch.
        mSpaceInfo = CustomScenesHelper.getSpaceInfoById(mListBean, mSpaceID);
        // From here on, the adapter and mSpaceInfo share one room list, which the room toggle
        // listener depends on.
        mRoomAdapter.setNewData(mSpaceInfo.getRoomList());
        tvArea.setText(mSpaceInfo.getSpaceName());
        // Rebuilds the selected rooms and devices and redraws all seven rows for the shown space.
        reloadSelectedRoomList();
    }

    private void initTitleStyle() {
        // Makes the status bar transparent and switches the header to white icons and text on a
        // transparent background.
        StatusBarUtil.setStatusBarTransparent(this);
        ivBack.setImageResource(R.drawable.btn_back_white);
        tvTitle.setTextColor(getResources().getColor(R.color.colorWhite));
        layoutHeader.setBackgroundColor(Color.TRANSPARENT);
        tvRight.setVisibility(View.GONE);
    }

    @Click(R.id.tv_more_setting)
    void onClickMore() {
        // Toggles on the current label: "more settings" expands the parameter block and flips the
        // icon up, and any other label collapses it again.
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
        // A tap that closes the open list through an outside touch can reach this handler at once.
        // For example, a dismissal at t and a click at t+120 ms is ignored, so the same tap does
        // not reopen the list.
        if (System.currentTimeMillis() - dismissTime > 200) {
            // The list is rebuilt from mListBean on every open, with the current space marked.
            mSpaceListPop.setSpaceInfoList(CustomScenesHelper.getHomeSpaceInfos(mListBean.getData()), null, mSpaceID);
            mSpaceListPop.showAsDropDown(llyScenesArea);
            ivArrow.setImageResource(R.drawable.icon_arrow_up_black);
        }
    }

    @Click(R.id.tv_slp_time_val)
    void onClickTime() {
        String str = tvSlpTimeVal.getText().toString();
        // Only customFlag "1" opens the custom tab (1); a null flag or any other value opens the
        // recommended tab (0).
        String code = mSlpSceneInfo.getCustomFlag();
        int customFlag = 0;

        if (TextUtils.equals(code, "1")) {
            customFlag = 1;
        }
        // The current end time is passed in so the custom tab can preselect it.
        TimeSleepDialogFragment dialogFragment = TimeSleepDialogFragment_.builder().optType(customFlag).endTime(endTimeMillis).build();
        dialogFragment.setDeviceList(mSelectedRoomDevices, timeDeviceIds);
        dialogFragment.show(getFragmentManager(), "time");
        // The listener runs only on confirm; cancelling leaves the time group, flag and end time
        // unchanged.
        dialogFragment.setConfirmListener(new OnConfirmBtnClickListener() {
            @Override
            public void onClick(int position, List<String> selectedDeviceList, Object... param) {
                // The dialog's list replaces the group rather than merging into it.
                timeDeviceIds = selectedDeviceList;
                mSlpSceneInfo.setCustomFlag(position + ""); // "0"用户未自定义  "1"用户自定义
                // param[1] holds the end time in epoch milliseconds. It is stored on the scene and
                // in endTimeMillis, then initTimeUI redraws the row.
                mSlpSceneInfo.setEndTime(param[1] + ""); // 结束时间 原时间戳，毫秒
                endTimeMillis = Long.parseLong(param[1] + "");

                initTimeUI();
            }
        });
    }

    @Click(R.id.tv_slp_temp_val)
    void onClickTemp() {
        // A hidden arrow means the rooms lack a detecting or executing device, so the tap does
        // nothing.
        if (ivSlpTempArrow.getVisibility() != View.VISIBLE) {
            return;
        }
        String temp = mSlpSceneInfo.getPoolParam().getTemp();
        String strRunMode = mSlpSceneInfo.getPoolParam().getRunMode();

        // The dialog opens on the stored flag, run mode and comma-separated temperature curve. It
        // also gets the custom flag and end time, which set the span of the curve.
        TempSleepDialogFragment dialogFragment = TempSleepDialogFragment_
                .builder()
                .optType(mSlpSceneInfo.getPoolParam().getTempFlag())
                .modeCode(strRunMode)
                .customFlag(mSlpSceneInfo.getCustomFlag())
                .endTime(endTimeMillis)
                .selectedItem(temp)
                .build();
        dialogFragment.setDeviceList(mSelectedRoomDevices, tempDeviceIds);
        dialogFragment.show(getFragmentManager(), "temp");
        dialogFragment.setConfirmListener(new OnConfirmBtnClickListener() {
            @Override
            public void onClick(int position, List<String> selectedDeviceList, Object... param) {
                tempDeviceIds = selectedDeviceList;
                // The status name is written first; choosing close (position 2) overwrites it with
                // the close string below.
                tvSlpTempVal.setText(SlpDevEnum.StatusEnum.fromTypeName(position).getName());
                // 温度value用param1   [runmode,temp,]
                if (position != 2) {
                    // param[0] is the run mode code and param[1] the comma-separated temperature
                    // curve.
                    mSlpSceneInfo.getPoolParam().setTemp((String) param[1]);
                    mSlpSceneInfo.getPoolParam().setRunMode((String) param[0]);
                } else {// 关闭
                    mSlpSceneInfo.getPoolParam().setTemp("");
                    tvSlpTempVal.setText(R.string.string_slp_close);
                }
                // Stored last; onClickBtnExe and addUmstatistics read this flag to choose between
                // recommended, custom and closed.
                mSlpSceneInfo.getPoolParam().setTempFlag(position);// 0 : 推荐  1:自定义  2: 关闭
            }
        });
    }


    @Click(R.id.tv_slp_wind_val)
    void onClickWind() {
        // No dialog when the rooms have no wind detecting device.
        if (ivSlpWindArrow.getVisibility() != View.VISIBLE) {
            return;
        }

        // 静音开启时用静音值，否则用风速
        String wing = !MuteControl.OFF.name().equals(mSlpSceneInfo.getPoolParam().getMute())
                && !TextUtils.isEmpty(mSlpSceneInfo.getPoolParam().getMute())
                ? mSlpSceneInfo.getPoolParam().getMute()
                : mSlpSceneInfo.getPoolParam().getWindSpeed();
        // The swing value is passed as a string so the dialog can match it against its own
        // options.
        String windSwing = "" + mSlpSceneInfo.getPoolParam().getSwing();

        // 选项卡下标 = windFlag - 1
        WindSleepDialogFragment dialogFragment = WindSleepDialogFragment_
                .builder()
                .optType(mSlpSceneInfo.getPoolParam().getWindFlag() - 1)
                .selectedItem(wing)
                .selectedItem2(windSwing)
                .build();
        // windFlag 1 (on) opens tab 0 and windFlag 2 (off) opens tab 1.
        dialogFragment.setDeviceList(mSelectedRoomDevices, windDeviceIds);
        dialogFragment.show(getFragmentManager(), "wind");
        dialogFragment.setConfirmListener(new OnConfirmBtnClickListener() {
            @Override
            public void onClick(int position, List<String> selectedDeviceList, Object... param) {
                windDeviceIds = selectedDeviceList;
                // Maps the tab back to a flag: position 0 gives 1 (on) and position 1 gives 2
                // (off).
                mSlpSceneInfo.getPoolParam().setWindFlag(position + 1);
                if (position == 0) {// 风速用param0/1 ，扫风用param2/3，静音用param4
                    // The tags keep the chosen speed and swing codes next to the shown names,
                    // which come from param[1] and param[3].
                    tvSlpWindVal.setTag(R.integer.tag1, param[0]);
                    tvSlpWindVal.setTag(R.integer.tag2, param[2]);
                    tvSlpWindVal.setText(param[1] + "、" + param[3]);
                    mSlpSceneInfo.getPoolParam().setWindSpeed(param[0] + "");
                    // param[4] is the mute value; when it is not OFF, initWindUI and onClickWind
                    // use it in place of the wind speed.
                    mSlpSceneInfo.getPoolParam().setMute(param[4] + "");
                    // param[2] is parsed as an integer, so the dialog must return the swing code
                    // as a numeric value.
                    mSlpSceneInfo.getPoolParam().setSwing(Integer.parseInt(param[2] + ""));
                } else {
                    tvSlpWindVal.setText(R.string.string_slp_close);
                }
            }
        });

    }

    @Click(R.id.tv_slp_co2_val)
    void onClickCo2() {
        // No dialog unless the rooms have both a CO2 detecting device and a fresh-air device.
        if (ivSlpCo2Arrow.getVisibility() != View.VISIBLE) {
            return;
        }
        String content2 = mSlpSceneInfo.getPoolParam().getCo2();

        // Opens on the stored co2Flag and the comma-separated CO2 curve, with the custom flag and
        // end time for the curve's span.
        Co2SleepDialogFragment dialogFragment = Co2SleepDialogFragment_
                .builder()
                .optType(mSlpSceneInfo.getPoolParam().getCo2Flag())
                .endTime(endTimeMillis)
                .customFlag(mSlpSceneInfo.getCustomFlag())
                .selectedItem(content2).build();
        dialogFragment.setDeviceList(mSelectedRoomDevices, co2DeviceIds);
        dialogFragment.show(getFragmentManager(), "co2");
        dialogFragment.setConfirmListener(new OnConfirmBtnClickListener() {
            @Override
            public void onClick(int position, List<String> selectedDeviceList, Object... param) {
                co2DeviceIds = selectedDeviceList;
                mSlpSceneInfo.getPoolParam().setCo2Flag(position);
                tvSlpCo2Val.setText(SlpDevEnum.StatusEnum.fromTypeName(position).getName());
                // Any position other than 2 stores the curve from param[0]; closing stores an
                // empty curve and shows the close string.
                if (position != 2){
                    mSlpSceneInfo.getPoolParam().setCo2((String) param[0]);
                }else {
                    mSlpSceneInfo.getPoolParam().setCo2("");
                    tvSlpCo2Val.setText(R.string.string_slp_close);
                }
            }
        });
    }

    @Click(R.id.tv_slp_pm25_val)
    void onClickPm25() {
        if (ivSlpPm25Arrow.getVisibility() != View.VISIBLE) {
            return;
        }
        // The shown text decides the tab: the close string opens tab 1, and a value such as
        // "35μg/m³" opens tab 0.
        String str = tvSlpPm25Val.getText().toString();// 35μg/m³
        // Passed as plain digits, such as "35", for preselection; a closed value passes "0".
        String content2 = mSlpSceneInfo.getPoolParam().getPm25() + "";
        int optType = TextUtils.equals(str, getString(R.string.string_slp_close)) ? 1 : 0;// 0:有数值  1：关闭

        Pm25SleepDialogFragment dialogFragment = Pm25SleepDialogFragment_
                .builder()
                .optType(optType)
                .selectedItem(content2).build();
        dialogFragment.setDeviceList(mSelectedRoomDevices, pm25DeviceIds);
        dialogFragment.show(getFragmentManager(), "pm25");
        dialogFragment.setConfirmListener(new OnConfirmBtnClickListener() {
            @Override
            public void onClick(int position, List<String> selectedDeviceList, Object... param) {
                pm25DeviceIds = selectedDeviceList;
                // param[1] is the limit, stored as an integer, and param[0] is its index in
                // pm25Values for the label. Closing stores 0, which every PM2.5 check treats as
                // off.
                if (position == 0) {
                    mSlpSceneInfo.getPoolParam().setPm25(Integer.valueOf(param[1] + ""));
                    tvSlpPm25Val.setText(pm25Values[(int) param[0]]);
                } else {
                    mSlpSceneInfo.getPoolParam().setPm25(0);
                    tvSlpPm25Val.setText(R.string.string_slp_close);
                }
            }
        });
    }


    /**
     * Drops a trailing zero and keeps at most one decimal: 0.3 becomes "0.3", 1.0 becomes "1", and
     * 0.35 rounds to one digit.
     */
    DecimalFormat df = new DecimalFormat("0.#");

    @Click(R.id.tv_slp_tvoc_val)
    void onClickTvoc() {
        if (ivSlpTvocArrow.getVisibility() != View.VISIBLE) {
            return;
        }
        String str = tvSlpTvocVal.getText().toString();

        // Tab 1 when the row shows the close string, otherwise tab 0 with the current value
        // preselected.
        int optType = TextUtils.equals(str, getString(R.string.string_slp_close)) ? 1 : 0;
        // Formatted with df so it matches the dialog's option strings, for example "0.3".
        String item = df.format(mSlpSceneInfo.getPoolParam().getTvoc());


        TvocSleepDialogFragment dialogFragment = TvocSleepDialogFragment_
                .builder()
                .optType(optType)
                .selectedItem(item)
                .build();
        dialogFragment.setDeviceList(mSelectedRoomDevices, tVocDeviceIds);
        dialogFragment.show(getFragmentManager(), "tvoc");
        dialogFragment.setConfirmListener(new OnConfirmBtnClickListener() {
            @Override
            public void onClick(int position, List<String> selectedDeviceList, Object... param) {
                tVocDeviceIds = selectedDeviceList;
                // param[0] indexes tvocValues for the label and param[1] is the float limit;
                // closing stores 0, which the TVOC checks treat as off.
                if (position == 0) {
                    tvSlpTvocVal.setText(tvocValues[(int) param[0]]);
                    mSlpSceneInfo.getPoolParam().setTvoc(Float.valueOf(param[1] + ""));
                } else {
                    mSlpSceneInfo.getPoolParam().setTvoc(0);
                    tvSlpTvocVal.setText(R.string.string_slp_close);
                }
            }
        });
    }

    @Click(R.id.tv_slp_humi_val)
    void onClickHumi() {
        if (ivSlpHumiArrow.getVisibility() != View.VISIBLE) {
            return;
        }
        String str = tvSlpHumiVal.getText().toString();

        // Tab 1 when the row shows the close string, otherwise tab 0.
        int optType = TextUtils.equals(str, getString(R.string.string_slp_close)) ? 1 : 0;
        // The stored level is passed as the preselection; "0" means off.
        String selectedItem = mSlpSceneInfo.getPoolParam().getHumLevel() + ""; // 0: 关闭


        HumiSleepDialogFragment dialogFragment = HumiSleepDialogFragment_
                .builder()
                .optType(optType)
                .selectedItem(selectedItem)
                .build();
        dialogFragment.setDeviceList(mSelectedRoomDevices, humiDeviceIds);
        dialogFragment.show(getFragmentManager(), "humi");
        dialogFragment.setConfirmListener(new OnConfirmBtnClickListener() {
            @Override
            public void onClick(int position, List<String> selectedDeviceList, Object... param) {
                humiDeviceIds = selectedDeviceList;
                // param[0] must be an Integer option index. It is remembered as the last chosen
                // humidity index.
                humiSelectedIndex = (int) param[0];
                if (position == 0) {
                    // The level is the index plus one: index 2 stores level 3 and shows
                    // humiValues[2].
                    mSlpSceneInfo.getPoolParam().setHumLevel(Integer.parseInt(param[0] + "") + 1);// 档位 = 下标 + 1
                    tvSlpHumiVal.setText(humiValues[humiSelectedIndex]);
                } else {//关闭
                    mSlpSceneInfo.getPoolParam().setHumLevel(0);
                    tvSlpHumiVal.setText(R.string.string_slp_close);
                }
            }
        });
    }

    @Click(R.id.iv_temp_info)
    void onClickTempInfo() {
        String str = getString(R.string.string_sleep_temp_info);

        // Each info handler passes its own icon as the anchor and its own tip string.
        showInfoPop(ivTempInfo, str);
    }

    @Click(R.id.iv_humi_info)
    void onClickHumiInfo() {
        String str = getString(R.string.string_sleep_humi_info);

        // The humidity tip needs a taller window, 90 dp instead of the default 80 dp.
        showInfoPop(ivHumiInfo, str, SizeUtils.dp2px(90));
    }

    @Click(R.id.iv_wind_info)
    void onClickWindInfo() {
        String str = getString(R.string.string_sleep_wind_info);

        showInfoPop(ivWindInfo, str);
    }

    @Click(R.id.iv_co2_info)
    void onClickCo2Info() {
        String str = getString(R.string.string_sleep_co2_info);

        showInfoPop(ivCo2Info, str);
    }

    @Click(R.id.iv_tvoc_info)
    void onClickTvocInfo() {
        String str = getString(R.string.string_sleep_tvoc_info);

        showInfoPop(ivTvocInfo, str);
    }

    @Click(R.id.iv_pm25_info)
    void onClickPm25Info() {
        String str = getString(R.string.string_sleep_pm25_info);

        showInfoPop(ivPm25Info, str);
    }

    @Click(R.id.btn_exe)
    void onClickBtnExe() {
        // The start event is recorded before validation, so it counts taps that the checks below
        // reject.
        UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_start);
        // Makes sure the scene and its pool parameters exist before any item reads or writes them.
        if (mSlpSceneInfo == null) {
            mSlpSceneInfo = new SlpSceneInfo();
            initPoolParam();
        }
        if (mSlpSceneInfo.getPoolParam() == null) {
            initPoolParam();
        }
        // At least one room and one usable device are required before anything else is built.
        if (mSelectedRoomList == null || mSelectedRoomList.isEmpty()) {
            showWarnMsg("请选择房间");
            return;
        }
        if (mSelectedRoomDevices == null || mSelectedRoomDevices.isEmpty()) {
            showWarnMsg("你还没有选择设备");
            return;
        }
        // Rebuilt here because getDeviceListByIds keeps only devices whose room is in this list,
        // so it must run before the device list is assembled.
        roomIdList = new ArrayList<>();
        for (int i = 0; i < mSelectedRoomList.size(); i++) {
            roomIdList.add(mSelectedRoomList.get(i).getRoomId());
        }
        String[] roomIdArray = new String[roomIdList.size()];
        roomIdList.toArray(roomIdArray);
        // Sent as comma-joined IDs, such as "r1,r3", and the same format getSceneSuccess splits
        // when restoring rooms.
        String roomIdString = TextUtils.join(",", roomIdArray);

        mSlpSceneInfo.setStartTime(System.currentTimeMillis() + "");// 开始时间
        mSlpSceneInfo.setSpaceId(mSpaceID);
        mSlpSceneInfo.setSceneType(SceneEnum.SLEEP_SCENE.getCode() + "");
        // A missing end time or the recommended flag resets the end to now plus eight hours (a
        // start at 23:00 ends at 07:00 the next day) and forces customFlag to "0".
        if (TextUtils.isEmpty(mSlpSceneInfo.getEndTime()) || "0".equals(mSlpSceneInfo.getCustomFlag())) {

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY, 8);
            mSlpSceneInfo.setEndTime(calendar.getTimeInMillis() + "");
            mSlpSceneInfo.setCustomFlag("0");
        }
        endTimeMillis = Long.valueOf(mSlpSceneInfo.getEndTime());
        // Whole seconds left until the end; an end eight hours away gives 28800.
        durationLong = (endTimeMillis - System.currentTimeMillis()) / 1000;//间隔秒数

        // The allowed range is 14400 to 72000 seconds; anything outside shows a warning and stops
        // the save.
        if (durationLong < 4 * 3600) {
            showWarnMsg("睡眠时间不能小于4小时");
            return;
        }
        if (durationLong > 20 * 3600) {
            showWarnMsg("睡眠时间不能大于20小时");
            return;
        }

        mSlpSceneInfo.setRoomList(roomIdString);

        List<SlpSceneInfo.DeviceListBean> deviceList = new ArrayList<>();
        // Whole hours, truncated: an end 9 h 30 min away gives 9. Curves are sized to hour + 1
        // points from this.
        int hour = (int) ((endTimeMillis - System.currentTimeMillis()) / (1000 * 60 * 60));//间隔小时

        // An untouched, enabled and visible temperature row gets a default group of the selected
        // AC devices and the recommended curve for the seasonal run mode and hour count, and is
        // marked recommended.
        if (tempDeviceIds.isEmpty() && mSlpSceneInfo.getPoolParam().getTempFlag() != SlpDevEnum.StatusEnum.GUANBI.getCode() && tvSlpTempVal.getVisibility() == View.VISIBLE) {
            //创建设备组，设备检测类型默认赋值
            tempDeviceIds = new ArrayList<>();
            for (RoomDevice item : mSelectedRoomDevices) {
                if (TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), item.getDeviceType())) {
                    tempDeviceIds.add(item.getDeviceId());
                }
            }

            ModeUtils.WORKMODE dtfRunMode = getDtfRunMode();
            String defaultData = TextUtils.join(",", TempSleepDialogFragment.getDftIntTempData(dtfRunMode, hour).toArray());
            mSlpSceneInfo.getPoolParam().setTemp(defaultData);
            mSlpSceneInfo.getPoolParam().setRunMode(dtfRunMode.getCode());
            mSlpSceneInfo.getPoolParam().setTempFlag(SlpDevEnum.StatusEnum.TUIJIAN.getCode());
        } else if (mSlpSceneInfo.getPoolParam().getTempFlag() == 2) {
            mSlpSceneInfo.getPoolParam().setTempFlag(SlpDevEnum.StatusEnum.GUANBI.getCode());
            mSlpSceneInfo.getPoolParam().setTemp("");
            mSlpSceneInfo.getPoolParam().setRunMode("");
            tempDeviceIds.clear();
        } else if (!TextUtils.isEmpty(mSlpSceneInfo.getPoolParam().getTemp())) {// 按时长调整数据
            String[] temps = mSlpSceneInfo.getPoolParam().getTemp().split(",");
            List<Object> newTemp = new ArrayList<>();
            Collections.addAll(newTemp, temps);
            fixDataByHour(newTemp, hour);
            mSlpSceneInfo.getPoolParam().setTemp(TextUtils.join(",", newTemp.toArray()));
        }

        // An untouched wind row that is not off and is visible gets the selected AC devices, low
        // wind speed, swing 0 and the StatusEnum.ZIDINGYI code as its flag.
        if (windDeviceIds.isEmpty() && mSlpSceneInfo.getPoolParam().getWindFlag() != 2 && tvSlpWindVal.getVisibility() == View.VISIBLE) {
            windDeviceIds = new ArrayList<>();
            for (RoomDevice item : mSelectedRoomDevices) {
                if (TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), item.getDeviceType())) {
                    windDeviceIds.add(item.getDeviceId());
                }
            }
            mSlpSceneInfo.getPoolParam().setWindSpeed(ModeUtils.WINDLEVEL.LOW.getCode());
            mSlpSceneInfo.getPoolParam().setSwing(0);
            mSlpSceneInfo.getPoolParam().setWindFlag(SlpDevEnum.StatusEnum.ZIDINGYI.getCode());

        } else if (mSlpSceneInfo.getPoolParam().getWindFlag() == 2) {
            // Closed wind is saved with the close code, swing 0, an empty speed and no devices.
            mSlpSceneInfo.getPoolParam().setWindFlag(SlpDevEnum.StatusEnum.GUANBI.getCode());
            mSlpSceneInfo.getPoolParam().setSwing(0);
            mSlpSceneInfo.getPoolParam().setWindSpeed("");
            windDeviceIds.clear();
        }

        // An untouched, enabled and visible humidity row gets a default device group and level 3,
        // which is index 2 plus one.
        if (humiDeviceIds.isEmpty() && mSlpSceneInfo.getPoolParam().getHumLevel() > 0 && tvSlpHumiVal.getVisibility() == View.VISIBLE) {
            humiDeviceIds = new ArrayList<>();
            for (RoomDevice item : mSelectedRoomDevices) {
                if (TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), item.getDeviceType())) {
                    humiDeviceIds.add(item.getDeviceId());
                }
            }
            mSlpSceneInfo.getPoolParam().setHumLevel(2 + 1);
        } else if (mSlpSceneInfo.getPoolParam().getHumLevel() == 0) {
            // Level 0 means off, so the humidity group is emptied and no humidity devices are
            // sent.
            mSlpSceneInfo.getPoolParam().setHumLevel(0);// 0关闭
            humiDeviceIds.clear();
        }

//设置推荐还是自定义 0,1,2 : 推荐/自定义/关闭
        if (co2DeviceIds.isEmpty() && mSlpSceneInfo.getPoolParam().getCo2Flag() != 2 && tvSlpCo2Val.getVisibility() == View.VISIBLE) {
            // An untouched CO2 row that is not closed and is visible gets the selected HT devices
            // and the recommended CO2 curve for the hour count, and is marked recommended.
            co2DeviceIds = new ArrayList<>();
            for (RoomDevice item : mSelectedRoomDevices) {
                if (TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), item.getDeviceType())) {
                    co2DeviceIds.add(item.getDeviceId());
                }
            }
            String defaultData = TextUtils.join(",", Co2SleepDialogFragment.getDftRealCo2Data(hour).toArray());
            mSlpSceneInfo.getPoolParam().setCo2(defaultData);// 默认推荐
            mSlpSceneInfo.getPoolParam().setCo2Flag(SlpDevEnum.StatusEnum.TUIJIAN.getCode());
        } else if (mSlpSceneInfo.getPoolParam().getCo2Flag() == 2) {
            // A closed CO2 item is saved with an empty curve and no devices.
            mSlpSceneInfo.getPoolParam().setCo2Flag(SlpDevEnum.StatusEnum.GUANBI.getCode());
            mSlpSceneInfo.getPoolParam().setCo2("");
            co2DeviceIds.clear();
        } else if (!TextUtils.isEmpty(mSlpSceneInfo.getPoolParam().getCo2())) {// 按时长调整数据
            // A kept CO2 curve is resampled to hour + 1 points, in the same way as the temperature
            // curve.
            String[] temps = mSlpSceneInfo.getPoolParam().getCo2().split(",");
            List<Object> newTemp = new ArrayList<>();
            Collections.addAll(newTemp, temps);
            fixDataByHour(newTemp, hour);
            mSlpSceneInfo.getPoolParam().setCo2(TextUtils.join(",", newTemp.toArray()));
        }

//        无设备组时创建设备组赋初值
        if (tVocDeviceIds.isEmpty() && mSlpSceneInfo.getPoolParam().getTvoc() == 0 && tvSlpTvocVal.getVisibility() == View.VISIBLE && !"关闭".equals(tvSlpTvocVal.getText().toString())) {
            // A visible TVOC row whose value is still 0 and which does not show "关闭" gets the
            // selected HT devices and the default limit of 0.3.
            tVocDeviceIds = new ArrayList<>();
            for (RoomDevice item : mSelectedRoomDevices) {
                if (TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), item.getDeviceType())) {
                    tVocDeviceIds.add(item.getDeviceId());
                }
            }
            // 0.3 is also the value addUmstatistics counts as the recommended TVOC choice.
            mSlpSceneInfo.getPoolParam().setTvoc(0.3F);
        } else if (mSlpSceneInfo.getPoolParam().getTvoc() == 0) {
            // Any other zero value means off, so the TVOC group is emptied.
            mSlpSceneInfo.getPoolParam().setTvoc(0);
            tVocDeviceIds.clear();
        }

        // A positive PM2.5 limit with a visible row and an empty group takes the selected HT
        // devices; the limit itself is left as chosen.
        if (pm25DeviceIds.isEmpty() && mSlpSceneInfo.getPoolParam().getPm25() > 0 && tvSlpPm25Val.getVisibility() == View.VISIBLE && !"关闭".equals(tvSlpPm25Val.getText().toString())) {
            pm25DeviceIds = new ArrayList<>();
            for (RoomDevice item : mSelectedRoomDevices) {
                if (TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), item.getDeviceType())) {
                    pm25DeviceIds.add(item.getDeviceId());
                }
            }
        } else if (mSlpSceneInfo.getPoolParam().getPm25() == 0) {
            // A limit of 0 means off, so the PM2.5 group is emptied.
            mSlpSceneInfo.getPoolParam().setPm25(0);
            pm25DeviceIds.clear();
        }

        // Groups are merged as temperature, wind, humidity, TVOC, CO2 and PM2.5. A device in
        // several groups appears once per detect type.
        deviceList.addAll(getDeviceListByIds(tempDeviceIds, DetectionTypeEnum.TEMP.name()));
        deviceList.addAll(getDeviceListByIds(windDeviceIds, DetectionTypeEnum.WIND.name()));
        deviceList.addAll(getDeviceListByIds(humiDeviceIds, DetectionTypeEnum.HUM.name()));
        deviceList.addAll(getDeviceListByIds(tVocDeviceIds, DetectionTypeEnum.TVOC.name()));
        deviceList.addAll(getDeviceListByIds(co2DeviceIds, DetectionTypeEnum.CO2.name()));
        deviceList.addAll(getDeviceListByIds(pm25DeviceIds, DetectionTypeEnum.PM25.name()));

        // Every group may be empty or filtered out by getDeviceListByIds, in which case nothing is
        // saved.
        if (deviceList.isEmpty()) {
            showWarnMsg("你还没有选择设备");
            return;
        }
        mSlpSceneInfo.setDeviceList(deviceList);

        // The statistics events are sent from the final values, after all defaults above have been
        // applied.
        addUmstatistics(mSlpSceneInfo);
        // On success the presenter calls saveSleepSceneSuccess.
        mPresenter.saveSleepScene(mSlpSceneInfo);
    }

    /**
     * Sends one event per item describing the final choice: recommended, custom, closed, or for
     * some items no device.
     */
    private void addUmstatistics(SlpSceneInfo mSlpSceneInfo) {
        // 时间 : 推荐、定制/其他
        if ("0".equals(mSlpSceneInfo.getCustomFlag()))
            UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_time_recommend);
        else
            UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_time_custom);
        // 温度 推荐、定制/其他
        if (mSlpSceneInfo.getPoolParam().getTempFlag() == 0)
            UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_temperature_recommend);
        else if (mSlpSceneInfo.getPoolParam().getTempFlag() == 1)
            UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_temperature_custom);
        else if (mSlpSceneInfo.getPoolParam().getTempFlag() == 2)
            UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_temperature_close);

        // 湿度
        if (mSlpSceneInfo.getPoolParam().getHumLevel() == 0) {//关闭
            // Level 3 counts as recommended because it is the default level onClickBtnExe assigns.
            UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_humidity_close);
        } else if (mSlpSceneInfo.getPoolParam().getHumLevel() == 3) {//推荐
            UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_humidity_recommend);
        } else//定制
            UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_humidity_custom);

        // 风速 自动/低 +静音/扫风自动 推荐、定制/其他
        if (mSlpSceneInfo.getPoolParam().getWindFlag() == 2) {//选择关闭
            // windFlag 2 is off. Otherwise only the speed "Low" with swing 0 counts as
            // recommended, and every other pair counts as custom.
            UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_wind_close);
        } else {
            if ("Low".equals(mSlpSceneInfo.getPoolParam().getWindSpeed())
                    && mSlpSceneInfo.getPoolParam().getSwing() == 0)//低风   关闭自动扫风
                UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_wind_recommend);
            else    //其他选择
                UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_wind_custom);
        }
        // co2
        if (tvSlpCo2Val.getVisibility() == View.VISIBLE) {
            // With the row visible the event follows co2Flag, and any flag other than 0 or 1
            // counts as closed; a hidden row counts as no device.
            if (mSlpSceneInfo.getPoolParam().getCo2Flag() == 0)//recommend
                UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_co2_recommend);
            else if (mSlpSceneInfo.getPoolParam().getCo2Flag() == 1)//custom
                UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_co2_custom);
            else    //close
                UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_co2_close);
        } else
            UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_co2_none);
        // pm2.5
        if (tvSlpPm25Val.getVisibility() == View.VISIBLE) {
            // 0 counts as closed and 75 as recommended; any other limit is custom.
            if (mSlpSceneInfo.getPoolParam().getPm25() == 0)   //关闭
                UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_pm25_close);
            else if (mSlpSceneInfo.getPoolParam().getPm25() == 75)//推荐
                UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_pm25_recommend);
            else//定制
                UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_pm25_custom);
        } else
            UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_pm25_none);
        // tvoc
        if (tvSlpTvocVal.getVisibility() == View.VISIBLE) {
            // The exact float comparison works because the stored recommended value comes from the
            // same 0.3F literal.
            if (mSlpSceneInfo.getPoolParam().getTvoc() == 0)   //关闭
                UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_tvoc_close);
            else if (mSlpSceneInfo.getPoolParam().getTvoc() == 0.3F)//推荐
                UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_tvoc_recommend);
            else//定制
                UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_tvoc_custom);
        } else
            UMPointUtil.addPoint(SceneSleepActivity.this, UMPointConstant.sleep_execute_stop);
    }


    private void showInfoPop(View rootView, String msg) {
        // The default tip height is 80 dp.
        showInfoPop(rootView, msg, SizeUtils.dp2px(80));
    }

    private void showInfoPop(View rootView, String msg, int height) {
        // A new window is built on each tap around the shared view; outside touch and focus let a
        // tap elsewhere close it.
        mInfoPop = new PopupWindow(popRootView, SizeUtils.dp2px(150), height);
        mInfoPop.setOutsideTouchable(true);
        mInfoPop.setFocusable(true);
        tvPopInfo.setText(msg);

        // 设置显示位置 /弹窗效果
        mInfoPop.showAsDropDown(rootView, SizeUtils.dp2px(24), -(height / 2 + SizeUtils.dp2px(16)));
    }

    private List<RoomDevice> getRoomDevice(List<RoomInfo> rooms) {
        // Collects the devices a sleep scene can use from the given rooms; no rooms gives an empty
        // list.
        List<RoomDevice> devices = new ArrayList<>();
        if (rooms == null || rooms.isEmpty()) {
            return devices;
        } else {
            for (RoomInfo roomInfo : rooms) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                for (RoomDevice roomDevice : deviceList) {
                    // Sensors are kept even when offline, while other device types must be online.
                    if (roomDevice.isOnline() ||
                            ModeUtils.EnumDeviceType.SENSOR.name().equals(roomDevice.getDeviceType())) {
                        // 可选择：传感器 + 在线设备
                        devices.add(roomDevice);
                    }
                }
            }
        }
        return devices;
    }

    /**
     * 0 means no end time is known yet, so initTimeUI leaves the time row alone.
     */
    private long endTimeMillis = 0;

    private String getTag(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    // 按设备ID生成设备列表，只保留已选房间内的设备
    private List<SlpSceneInfo.DeviceListBean> getDeviceListByIds(List<String> ids, String type) {
        // Turns one item's IDs into device entries tagged with that item's detect type. Devices no
        // longer found in the space, or whose room is not selected, are dropped.
        List<SlpSceneInfo.DeviceListBean> deviceList = new ArrayList<>();
        if (ids == null || ids.isEmpty()) {
            return deviceList;
        }
        for (int i = 0; i < ids.size(); i++) {
            String deviceId = ids.get(i);
            boolean isHotWater = baseDeviceManager.isHotWater(mSpaceID);
            RoomDevice device = baseDeviceManager.getDeviceBySpaceId(deviceId, mSpaceID);
            // The ID may belong to a device that has been removed from the space.
            if (device == null) {
                continue;
            }
            // For AC floor and Wi-Fi devices, a space in hot-water state drops devices whose run
            // mode is COLD, and any other space keeps only devices whose run mode is COLD.
            if (device.isAcFloorDevice() || device.isWifi()) {
                //热水  去除冷暖 (  热水状态下，已经选择了制冷 | 单冷 在选择列表，去掉)
                //非热水       不包含制冷    去掉
                if ((isHotWater && ModeUtils.WORKMODE.COLD.getCode().equals(device.getRunMode())) ||
                        (!isHotWater && !ModeUtils.WORKMODE.COLD.getCode().equals(device.getRunMode()))) {
                    continue;
                }
            }
            // roomIdList must already hold the selected room IDs, which onClickBtnExe builds just
            // before calling this.
            if (device != null && roomIdList.contains(device.getRoomId())) {
                SlpSceneInfo.DeviceListBean deviceListBean = new SlpSceneInfo.DeviceListBean();
                deviceListBean.setDetectType(type);
                deviceListBean.setDeviceId(deviceId);
                deviceListBean.setProductid(device.getProductId());
                deviceListBean.setSelected(true);
                deviceListBean.setRoomId(device.getRoomId());
                deviceListBean.setDeviceType(device.getDeviceType());
                deviceListBean.setRoomName(device.getRoomName());
                deviceListBean.setComponentType(device.getComponentType());
                deviceListBean.setDeviceAlias(device.getDeviceAlias());
                deviceList.add(deviceListBean);
            }
        }
        return deviceList;
    }

    // 判断房间是否还包含已选设备
    List<String> roomIdList = new ArrayList<>();

    @Override
    public void getSceneSuccess(SlpSceneInfo response) {
        // With no saved scene, an empty scene with fresh pool parameters and no devices is used,
        // and the method returns early.
        if (response == null) {
            mSlpSceneInfo = new SlpSceneInfo();
            initPoolParam();
            mSlpSceneInfo.setDeviceList(new ArrayList<SlpSceneInfo.DeviceListBean>());
            return;
        }
        mSlpSceneInfo = response;

        // Restores the saved room selection from its comma-separated IDs: "r1,r3" selects those
        // two rooms and clears the rest.
        String roomStr = mSlpSceneInfo.getRoomList();
        if (!TextUtils.isEmpty(roomStr)) {
            if (mSpaceInfo == null
                    || mSpaceInfo.getRoomList() == null
                    || mSpaceInfo.getRoomList().isEmpty()) {

            } else {
                List<String> roomArr = Arrays.asList(roomStr.split(","));
                List<RoomInfo> roomList = mSpaceInfo.getRoomList();
                for (RoomInfo roomInfo : roomList) {
                    if (roomArr.contains(roomInfo.getRoomId())) {
                        roomInfo.setSelected(true);
                    } else {
                        roomInfo.setSelected(false);
                    }
                }
            }
        }
        // noSeleted becomes true as soon as any room is selected.
        boolean noSeleted = false;
        List<RoomInfo> roomList = mSpaceInfo.getRoomList();
        for (RoomInfo roomInfo : roomList == null ? new ArrayList<RoomInfo>() : roomList) {
            if (roomInfo.isSelected()) {
                noSeleted = true;
                break;
            }
        }
        // If nothing is selected, the rooms named "卧室" become the default selection.
        if (!noSeleted && roomList != null) {
            selectDefaultRoom(mSpaceInfo.getRoomList());
        }

        // The groups are reset first, so IDs from an earlier space or load are not mixed in, and
        // then refilled by each saved device's detect type.
        initAllIds();
        List<SlpSceneInfo.DeviceListBean> deviceList = mSlpSceneInfo.getDeviceList();
        if (deviceList != null && !deviceList.isEmpty()) {
            for (SlpSceneInfo.DeviceListBean item : deviceList) {
                // Entries without a detect type belong to no item and are skipped.
                if (TextUtils.isEmpty(item.getDetectType())) {
                    continue;
                }
                DetectionTypeEnum typeByName = DetectionTypeEnum.getTypeByName(item.getDetectType());
                switch (typeByName) {
                    case TEMP:
                        tempDeviceIds.add(item.getDeviceId());
                        break;
                    case TVOC:
                        tVocDeviceIds.add(item.getDeviceId());
                        break;
                    case CO2:
                        co2DeviceIds.add(item.getDeviceId());
                        break;
                    case PM25:
                        pm25DeviceIds.add(item.getDeviceId());
                        break;
                    case HUM:
                        humiDeviceIds.add(item.getDeviceId());
                        break;
                    case WIND:
                        windDeviceIds.add(item.getDeviceId());
                        break;
                    default:
                        break;
                }
            }
        }
        // Ensures pool parameters exist before the rows read them.
        if (mSlpSceneInfo.getPoolParam() == null) {
            initPoolParam();
        }

        Calendar calendar = Calendar.getInstance();
        // 设置默认结束时间
        if (TextUtils.isEmpty(mSlpSceneInfo.getEndTime())) {
            // With no saved end, the default is now plus 8 h 10 min, marked recommended; a load at
            // 22:00 gives 06:10 the next day.
            calendar.add(Calendar.HOUR_OF_DAY, 8);
            calendar.add(Calendar.MINUTE, 10);
            endTimeMillis = calendar.getTimeInMillis();
            mSlpSceneInfo.setEndTime(endTimeMillis + "");
            mSlpSceneInfo.setCustomFlag("0"); // 0 推荐  1 自定义
        } else {
            // A saved end keeps only its hour and minute, placed on today's date, and moves to
            // tomorrow if that time has already passed. A saved 07:30 read at 23:00 becomes 07:30
            // the next day.
            endTimeMillis = Long.parseLong(mSlpSceneInfo.getEndTime());
            Calendar endTimeCalendar = Calendar.getInstance();
            endTimeCalendar.setTimeInMillis(endTimeMillis);
            calendar.set(Calendar.HOUR_OF_DAY, endTimeCalendar.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, endTimeCalendar.get(Calendar.MINUTE));
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.DATE, 1);
            }
            endTimeMillis = calendar.getTimeInMillis();
            mSlpSceneInfo.setEndTime(endTimeMillis + "");
        }


        // Redraws rooms and all rows with the restored scene, groups and end time.
        showData();
    }

    /**
     * 设置默认 选中房间 卧室
     */
    private void selectDefaultRoom(List<RoomInfo> roomList) {
        // Selects only rooms named "卧室" and deselects every other room.
        for (RoomInfo room : roomList) {

            room.setSelected("卧室".equals(room.getRoomName()));
        }
    }

    /**
     * 初始化7个设备组ID
     */
    private void initAllIds() {
        // New lists are assigned rather than the old ones cleared, so lists held elsewhere, such
        // as those passed to a dialog, stay unchanged.
        tempDeviceIds = new ArrayList<>();
        timeDeviceIds = new ArrayList<>();
        co2DeviceIds = new ArrayList<>();
        windDeviceIds = new ArrayList<>();
        humiDeviceIds = new ArrayList<>();
        tVocDeviceIds = new ArrayList<>();
        pm25DeviceIds = new ArrayList<>();
    }

    private void initPoolParam() {
        // mSlpSceneInfo must be non-null; the new parameters start with the seasonal run mode and
        // an empty temperature curve.
        mSlpSceneInfo.setPoolParam(new SlpSceneInfo.PoolParamBean());
        mSlpSceneInfo.getPoolParam().setRunMode(getDtfRunMode().getCode());
        mSlpSceneInfo.getPoolParam().setTemp("");
    }

    private ModeUtils.WORKMODE getDtfRunMode() {
        ModeUtils.WORKMODE mode = ModeUtils.WORKMODE.COLD;
        // Calendar.MONTH is zero-based. December to May gives HOT and June to November gives COLD,
        // so all twelve months are covered and the default branch is never reached.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.FEBRUARY:
            case Calendar.MARCH:
            case Calendar.APRIL:
            case Calendar.MAY:
            case Calendar.DECEMBER:
                mode = ModeUtils.WORKMODE.HOT;
                break;
            case Calendar.JUNE:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.SEPTEMBER:
            case Calendar.OCTOBER:
            case Calendar.NOVEMBER:
                mode = ModeUtils.WORKMODE.COLD;
                break;
            default:
                break;

        }
        return mode;
    }


    @Override
    public void saveSceneSuccessWithId(String sceneId) {

    }

    @Override
    public void getSleepListSuccess(List<SleepListInfo> response) {
        // New running data replaces the adapter's list, and the refresh timer restarts.
        sleepListInfos = response;
        mSleepSceneAdapter.setNewData(sleepListInfos);
        startMinuteTimer();

    }

    private void startMinuteTimer() {
        // 计时器刷新
        if (null == mMinuteTimer) {
            // A cancelled Timer cannot schedule new tasks, so a new one replaces it. Only one
            // timer runs at a time.
            mMinuteTimer = new Timer();
        } else {
            mMinuteTimer.cancel();
            mMinuteTimer = new Timer();
        }
        // First run at once, then every 30 seconds, so time-based text in the running list stays
        // current.
        mMinuteTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's background thread; refreshAdapter's @UiThread moves the
                // redraw onto the main thread.
                refreshAdapter();
            }
        }, 0, 30 * 1000);
    }

    @UiThread
    void refreshAdapter() {
        if (null != mSleepSceneAdapter) {
            mSleepSceneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveSleepSceneSuccess() {
        // Reloads the running list so the new scene appears there, then shows a notice that it has
        // started.
        mPresenter.getSleepList(mSpaceID);
        new DialogUtils.Builder(this)
                .setMessage("睡眠模式已开启")
                .setDescOnebtn("结束后将执行之前状态\n调整设备状态将自动退出该模式")
                .setConfirmButton("我知道了", null)
                .createDialogWithOneBtn()
                .show();
    }

    @Override
    public void saveSleepSceneFail(String respCode, String failMsg) {
    }


    @Override
    public void stopSleepSceneSuccess() {
        // Reloads the running list so the stopped scene disappears from it.
        mPresenter.getSleepList(mSpaceID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no refresh runs after the activity is gone.
        if (null != mMinuteTimer) {
            mMinuteTimer.cancel();
            mMinuteTimer = null;
        }
    }

    /**
     * 根据时间（小时），调整数据
     */
    public static void fixDataByHour(List list, int hour) {
        // Changes the list in place to hour + 1 entries; null, empty or a non-positive hour leaves
        // it unchanged.
        if (null == list || list.isEmpty() || hour <= 0) {
            return;
        }

        int size = list.size();
        // Removes entries from the middle until the size is hour + 1. For example, a, b, c, d, e,
        // f with hour 3 first drops index 2 (c), then index 2 again (d), leaving a, b, e, f.
        if (size > hour + 1) {
            for (int i = 0; i < size - hour - 1; i++) {
                list.remove((list.size() - 1) / 2);
            }
        } else if (size < hour + 1) {
            // Inserts copies of the entry just before the middle index until the size is hour + 1.
            // For example, a, b, c, d, e with hour 6 uses index 2 and inserts b twice, giving a,
            // b, b, b, c, d, e; a, b, c with hour 4 uses index 1 and gives a, a, a, b, c.
            int index = Math.max(1, (size - 1) / 2);
            Object val = list.get(index - 1);
            for (int i = size; i < hour + 1; i++) {
                list.add(index, val);
            }
        }
    }

    @Override
    public String title() {
        // Header title text.
        return "睡眠";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports time on screen in whole seconds since umStartTime; 95,400 ms is reported as 95.
        long time = System.currentTimeMillis() - umStartTime;
        UMPointUtil.addTimePointValue(this, UMPointConstant.sleep_detail_duration, (int) (time / 1000));
    }
}
