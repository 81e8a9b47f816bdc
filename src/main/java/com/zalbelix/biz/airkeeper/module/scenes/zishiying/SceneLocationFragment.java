/*
 * Shows the devices of one space for a single scene and lets the user switch that scene on or off
 * per device, or pick a device's location on a map. The scene id decides the path: the location
 * scene loads its list through getScenesList and saves a per-device position flag, while every
 * other scene loads through getAIModeList. The energy and comfort scenes then change AI status,
 * and may ask for confirmation first; the remaining scenes send a weather switch. A tap stores the
 * row index and requested state in mCurrentPosition and mStatus, and the presenter callbacks read
 * them back to set that row's flag and rebind it. Picking a space in the drop-down popup, or
 * receiving a new device list, redraws through showData.
 */
package com.zalbelix.biz.airkeeper.module.scenes.zishiying;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseSupportFragment;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.AcErrorCode;
import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.zalbelix.biz.airkeeper.constant.enumFile.SceneEnum;
import com.zalbelix.biz.airkeeper.module.map.LocationMapActivity;
import com.zalbelix.biz.airkeeper.module.map.LocationMapActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.wisdomHome.WisdomContract;
import com.zalbelix.biz.airkeeper.module.scenes.wisdomHome.WisdomPresenter;
import com.zalbelix.biz.airkeeper.module.scenes.wisdomScenes.PlayScenesDeviceAdapter;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ChangeAIStatusResult;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultBooleanBena;
import com.zalbelix.biz.airkeeper.pojo.LocationInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.UMPointUtil;
import com.zalbelix.biz.airkeeper.widget.SpaceListPop;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * The annotation names the layout that is inflated; the class takes the play-view callbacks that
 * WisdomPresenter sends back with list results and save outcomes.
 */
@EFragment(R.layout.fragment_scene_location)
public class SceneLocationFragment extends BaseSupportFragment implements WisdomContract.IPlayView {

    private String logTag = "==SceneLocationFragment==";

    /**
     * Request code used both to start the map screen for a result and to route that result into
     * closeMap.
     */
    public static final int NUM_START_MAP = 16;
    /**
     * Static, so every instance of this fragment shares it; while it is true the switch listener
     * ignores toggles, and it is set true after each handled toggle.
     */
    public static boolean isFirst = false;
    @ViewById(R.id.btn_device_exe)
    Button btnDeviceExe;
    private WisdomContract.IWisdomPresenter mPresenter;

    /**
     * Row device whose location was last edited on the map; savePositionSuccess writes it back
     * into the list.
     */
    private RoomDevice mLocationDevice;
    private PlayScenesDeviceAdapter mPlayAdapter;
    /**
     * Scene id from the fragment arguments; it picks which list is loaded, how a toggle is sent
     * and which analytics tag is recorded.
     */
    @FragmentArg
    int scenesID;
    @ViewById(R.id.tv_area)
    TextView tvArea;
    @ViewById(R.id.rv_device_list)
    RecyclerView rvDeviceList;
    @ViewById(R.id.iv_arrow)
    ImageView ivArrow;


    @ViewById(R.id.lly_scenes_area)
    LinearLayout llyScenesArea;

    @ViewById(R.id.view_more_drop)
    View viewMoreDrop;

    private SpaceListPop mSpaceListPop;
    /**
     * Time in milliseconds when the space popup was last dismissed, used to debounce the area
     * click.
     */
    private long dismissTime;
    private SpaceInfo mSpaceInfo;
    /**
     * Selected space id; it stays empty until showData falls back to the first known space.
     */
    private String mSpaceID;
    private HomeDeviceListBean mListBean;
    private boolean isLocation;
    private Dialog mOpneHintDialog;
    /**
     * Row index of the last tapped switch or row child; -1 means none yet, and most callbacks
     * return early on it.
     */
    private int mCurrentPosition = -1;
    /**
     * Switch state the user last requested; the callbacks turn it into the row flag, 1 for on and
     * 0 for off.
     */
    private boolean mStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println(logTag + "onCreate,sceneId=" + scenesID);
        // The presenter is created before the views exist so reloadData can use it from initUI;
        // reloadData still returns if it is null.
        mPresenter = new WisdomPresenter(this);

    }

    @AfterViews
    public void initUI() {
        System.out.println(logTag + "initUI(),sceneId=" + scenesID);
        // Must be computed before initRecycler, which hands it to the adapter.
        isLocation = scenesID == SceneEnum.LOCATION_SCENE.getCode();
        initDialog();
        initPop();
        // The adapter must exist before showData fills it; on this first pass showData may have no
        // list, and the list requested by reloadData redraws on success.
        initRecycler();
        showData();
        reloadData();
    }

    public void reloadData() {
        System.out.println(logTag + "reloadData,sceneId=" + scenesID);
        if (mPresenter == null) return;
        if (SceneEnum.LOCATION_SCENE.getCode() == scenesID) {
            // The location scene asks for its list with the fixed id 13 instead of its own scene
            // id.
            mPresenter.getScenesList(13);
        } else {
            mPresenter.getAIModeList(scenesID);
        }
    }

    private void initDialog() {
        // The energy scene gets its own hint text; any other scene id gets the comfort hint.
        String msg = getString(scenesID == SceneEnum.ENERGY_SCENE.getCode() ?
                R.string.scenes_ai_ec_open_hint :
                R.string.scenes_ai_cf_open_hint);
        mOpneHintDialog = new DialogUtils.Builder(getActivity())
                .setMessage(msg)
                .setPositiveButton(getString(R.string.goon), view -> {
                    // The positive button sends the pending change for the remembered row, using
                    // the stored mStatus.
                    if (mCurrentPosition < 0) {
                        return;
                    }
                    RoomDevice item = mPlayAdapter.getItem(mCurrentPosition);
                    if (item == null) return;
                    String deviceId = item.getDeviceId();
                    changeAIStatus(mStatus, deviceId);
                })
                .setNegativeButton(getString(R.string.cancel), view -> {
                    if (mCurrentPosition < 0) {
                        return;
                    }
                    // Cancel rebinds the row from its unchanged data, so the switch shows its
                    // earlier state again.
                    mPlayAdapter.notifyItemChanged(mCurrentPosition);
                })
                .createDialogWithTwoBtn();

    }

    private void changeAIStatus(boolean status, String deviceId) {
        String scenesMode = status ? ModeUtils.STATUS.ON.getCode() : ModeUtils.STATUS.OFF.getCode();
        // Id 11 picks ENERGY; 12 and every other id pick COMFORTABLE. For example, status true
        // with id 11 sends ON with the ENERGY code, while status false sends the OFF code for both
        // values whatever the scene.
        String mode = scenesID == 11 ?
                ModeUtils.AI_MODE.ENERGY.getCode() :
                scenesID == 12 ?
                        ModeUtils.AI_MODE.COMFORTABLE.getCode() :
                        ModeUtils.AI_MODE.COMFORTABLE.getCode();
        mode = status ? mode : ModeUtils.STATUS.OFF.getCode();
        mPresenter.changeAIStatus(deviceId, mode, scenesMode);
    }

    private void initPop() {
        //场地选择
        mSpaceListPop = new SpaceListPop(getActivity());
        mSpaceListPop.setSpaceCheckListener(new SpaceListPop.OnSpaceCheckListener() {
            @Override
            public void check(String spaceId) {
                // Picking a space closes the popup, stores its id and redraws the list for that
                // space.
                mSpaceListPop.dismiss();
                mSpaceID = spaceId;
                showData();
            }
        });
        mSpaceListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Records the dismiss time so clickSceneArea can ignore a tap that arrives right
                // after the popup closed.
                dismissTime = System.currentTimeMillis();
                ivArrow.setImageResource(R.drawable.icon_arrow_down_black);
            }
        });

    }

    /**
     * 显示数据
     */
    private void showData() {
        // With no space chosen, the first entry of the manager's space list is taken; if that list
        // is null or empty, both fields keep their values and the area text may be blank.
        if (TextUtils.isEmpty(mSpaceID)) {
            if (baseDeviceManager.getSpaceList() != null && !baseDeviceManager.getSpaceList().isEmpty()) {
                mSpaceInfo = baseDeviceManager.getSpaceList().get(0);
                mSpaceID = mSpaceInfo.getSpaceId();
            }
        } else {
            mSpaceInfo = baseDeviceManager.getSpaceInfoById(mSpaceID);
        }
        // The drop-down arrow shows only when there is more than one space to switch between.
        ivArrow.setVisibility(baseDeviceManager.getSpaceList() != null && baseDeviceManager.getSpaceList().size() > 1 ? View.VISIBLE : View.GONE);
        tvArea.setText(mSpaceInfo == null ? "" : mSpaceInfo.getSpaceName());

        // mListBean is null until a list callback arrives; a null result is replaced by an empty
        // list, so the code below always has a list.
        List<RoomDevice> deviceList = CustomScenesHelper.getSceneDeviceBySpaceId(mListBean,mSpaceID);
        if (deviceList == null) deviceList = new ArrayList<>();
        if ((deviceList == null || deviceList.size() <= 0)) {
            btnDeviceExe.setText(R.string.add_device);
            btnDeviceExe.setVisibility(View.VISIBLE);
        } else {
            btnDeviceExe.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvDeviceList.getLayoutParams();
        // The height is chosen from the count before two-in-one units are removed: 9 devices, 2 of
        // them two-in-one, still cap the list at 300 dp with the more indicator, though only 7
        // rows show.
        if (deviceList.size() > 8) {
            layoutParams.height = ConvertUtils.dp2px(300);
            viewMoreDrop.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewMoreDrop.setVisibility(View.GONE);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rvDeviceList.setLayoutParams(layoutParams);

        // drop two-in-one air conditioners from the list
        for (int i = 0; i < deviceList.size(); i++) {
            if (TextUtils.equals(deviceList.get(i).getDeviceType(), ModeUtils.EnumDeviceType.AC_TWO_IN_ONE.name())) {
                // After a removal the index steps back, so the item that moved into slot i is
                // checked too: in [A, T, T, B], removing index 1 moves the second T there, and the
                // next pass checks index 1 again.
                deviceList.remove(i);
                i--;
            }
        }
        mPlayAdapter.setNewData(deviceList);
    }

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvDeviceList.setLayoutManager(manager);
        mPlayAdapter = new PlayScenesDeviceAdapter(R.layout.item_play_device_info);
        mPlayAdapter.setLocation(isLocation);
        rvDeviceList.setAdapter(mPlayAdapter);
        // Binding the adapter to the view lets it show the empty layout whenever the data is
        // empty.
        mPlayAdapter.bindToRecyclerView(rvDeviceList);
        mPlayAdapter.setEmptyView(R.layout.layout_device_empty);
        // Tapping a child view in a row remembers that row and opens the map screen for a result;
        // the picked place comes back through closeMap.
        mPlayAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            mCurrentPosition = position;
            LocationMapActivity_.intent(SceneLocationFragment.this)
                    .clickType(LocationMapActivity.CLICK_TO_FINISH)
                    .startForResult(NUM_START_MAP);
        });
        mPlayAdapter.setOnStatusChange(new PlayScenesDeviceAdapter.OnStatusChange() {
            @Override
            public void statusChange(int position, boolean status) {
                if (isFirst) {
                    return;
                }
                // Position and requested state are stored first because the dialog and the
                // presenter callbacks read them later.
                mCurrentPosition = position;
                mStatus = status;
                RoomDevice device = mPlayAdapter.getData().get(position);
                // The analytics event is recorded before the request is sent, whatever its
                // outcome.
                addPointSwitch(device, status);
                String deviceId = device.getDeviceId();
                if (isLocation) {//位置自适应
                    // The location scene saves a position flag of 1 or 0 for this device in the
                    // current space.
                    mPresenter.savePositionFlag(deviceId, mSpaceID, status ? 1 : 0);
                } else if (scenesID == SceneEnum.ENERGY_SCENE.getCode()
                        || scenesID == SceneEnum.COMFORTABLE_SCENE.getCode()) {
                    // ai 智能开关  关闭直接操作
                    // 打开 弹框操作;
                    if (status && !ModeUtils.AI_MODE.OFF.getCode().equals(device.getSuitStatus())) {
                        // Turning on while the device's suit status is anything but the AI OFF
                        // code asks for confirmation first; isFirst is not set on this path, and
                        // the dialog's buttons send or undo the change.
                        mOpneHintDialog.show();
                        return;
                    }
                    // Turning off, or turning on from the OFF suit status, is sent at once.
                    changeAIStatus(status, deviceId);
                } else { //其他天气场景
                    // For weather scenes the flag is written to the row before the request, and
                    // nothing is sent when the scene id maps to no scene mode.
                    ModeUtils.SCENES_MODE scenesMode = ModeUtils.SCENES_MODE.fromTypeName(scenesID);
                    device.setFlag(status ? 1 : 0);
                    if (scenesMode != null) {
                        mPresenter.weatherSwitch(CustomScenesHelper.getWeatherInfo(device, scenesMode));
                    }
                }
                // Set after every branch except the confirmation-dialog path.
                isFirst = true;
            }
        });
    }

    @Click(R.id.lly_scenes_area)
    void clickSceneArea() {
        // Opens only if the popup was not dismissed within the last 200 ms; it is filled with home
        // and company spaces and marks the current selection.
        if (System.currentTimeMillis() - dismissTime > 200) {
            mSpaceListPop.setSpaceInfoList(baseDeviceManager.getHomeSpaceInfos(), baseDeviceManager.getCompanySpaceInfos(), mSpaceID);
            mSpaceListPop.showAsDropDown(llyScenesArea);
            ivArrow.setImageResource(R.drawable.icon_arrow_up_black);
        }
    }

    @Override
    public void getListSuccess(HomeDeviceListBean listBean) {
        // The bean is stored even when null; it is synced and redrawn only when its data is
        // non-null.
        mListBean = listBean;
        if (mListBean != null && mListBean.getData() != null) {
            CustomScenesHelper.syncDevicesWithSpaceId(mListBean.getData());
            showData();
        }
    }

    @Override
    public void getListError(String result, String code) {
        if (AcErrorCode.NO_HAVE_ADDRESS.getCode().equals(code)) {
            // On the no-address error code, the list is requested again with the scene id itself
            // rather than the fixed id that reloadData uses.
            mPresenter.getScenesList(scenesID);
        }
    }

    @Override
    public void carryOutSuccess(HaierBaseResultBean bean) {
        // The message is shown before the guard, so it appears even when no row is remembered.
        showSuccess(bean.getRetInfo());
        if (mCurrentPosition < 0 || mPlayAdapter == null) {
            return;
        }
        // The remembered row takes the requested state as its flag and is rebound.
        RoomDevice device = mPlayAdapter.getData().get(mCurrentPosition);
        device.setFlag(mStatus ? 1 : 0);
        mPlayAdapter.notifyItemChanged(mCurrentPosition);
    }

    @Override
    public void getAIListSuccess(HomeDeviceListBean listBean) {
        mListBean = listBean;
        // Unlike getListSuccess, this does not check the data for null before syncing.
        if (mListBean != null) {
            CustomScenesHelper.syncDevicesWithSpaceId(mListBean.getData());
            showData();
        }
    }

    @Override
    public void changeStatusSuccess(ResultBooleanBena bena) {
        if (mCurrentPosition < 0) return;
        // Confirms the requested state onto the remembered row.
        RoomDevice device = mPlayAdapter.getData().get(mCurrentPosition);
        device.setFlag(mStatus ? 1 : 0);
        mPlayAdapter.notifyItemChanged(mCurrentPosition);
    }

    @Override
    public void changeAISuccess(ChangeAIStatusResult result) {
        if (mCurrentPosition < 0) return;
        // The expected mode is COMFORTABLE when the scene id equals the comfort scene's mode code,
        // otherwise ENERGY.
        boolean isComfortable = scenesID == ModeUtils.SCENES_MODE.COMFORTABLE_SCENE.getModeCode();
        ModeUtils.AI_MODE aiMode = isComfortable ?
                ModeUtils.AI_MODE.COMFORTABLE :
                ModeUtils.AI_MODE.ENERGY;
        // The row keeps the requested state only if the returned algorithm status equals the
        // expected mode code; any other status forces flag 0.
        if (aiMode.getCode().equals(result.getResult().getAlgStatus())) {
            mPlayAdapter.getData().get(mCurrentPosition).setFlag(mStatus ? 1 : 0);
        } else {
            mPlayAdapter.getData().get(mCurrentPosition).setFlag(0);
        }
        if (!StringUtils.isEmpty(result.getResult().getMessage())) {
            ToastUtils.showShort(result.getResult().getMessage());
        }
        // The whole list is rebound, not just the one row.
        mPlayAdapter.notifyDataSetChanged();

    }

    @Override
    public void saveError(String s) {
        if (mCurrentPosition < 0) return;
        // The row's flag is restored to the state before the toggle, then rebinding puts the
        // switch back.
        mPlayAdapter.getData().get(mCurrentPosition).setFlag(mStatus ? 0 : 1);
        mPlayAdapter.notifyItemChanged(mCurrentPosition);
    }

    @Override
    public void savePositionSuccess(HaierBaseResultBean bena) {
        // mLocationDevice is the same object that closeMap took from this row and edited, so the
        // set mainly triggers a full rebind showing the new location.
        if (mCurrentPosition == -1) return;
        mPlayAdapter.getData().set(mCurrentPosition, mLocationDevice);
        mPlayAdapter.notifyDataSetChanged();
    }

    @OnActivityResult(NUM_START_MAP)
    void closeMap(Intent intent, int resultCode) {
        // A cancel or any other non-OK result leaves the row unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        // Reads the "location" extra as a LocationInfo and applies it to the row remembered when
        // the map was opened.
        LocationInfo info = (LocationInfo) intent.getSerializableExtra("location");
        mLocationDevice = mPlayAdapter.getData().get(mCurrentPosition);
        mLocationDevice.setLatitude(info.getLatitude());
        mLocationDevice.setLongitude(info.getLongitude());
        mLocationDevice.setCityCode(info.getCityCode());
        mLocationDevice.setCityName(info.getCityName());
        // The map's adCode is stored as the district code.
        mLocationDevice.setDistrictCode(info.getAdCode());
        mLocationDevice.setDistrictName(info.getDistrictName());
        // The edited device is sent to the presenter; the list is rebound only when
        // savePositionSuccess runs.
        mPresenter.saveDevicePosition(mLocationDevice);
    }

    private void addPointSwitch(RoomDevice device, boolean status) {
        // Scene ids with no scene mode record nothing; each mapped mode picks its open or close
        // tag from status.
        ModeUtils.SCENES_MODE scenesMode = ModeUtils.SCENES_MODE.fromTypeName(scenesID);
        if (scenesMode == null)
            return;
        UMPointConstant pointTag = null;
        switch (scenesMode) {
            case RAIN_SCENE:
                pointTag = status ? UMPointConstant.Open_rainyday_adaptive : UMPointConstant.Close_rainyday_adaptive;
                break;
            case SNOWY_SCENE:
                pointTag = status ? UMPointConstant.Open_snowday_adaptive : UMPointConstant.Close_snowday_adaptive;
                break;
            case SMOG_SCENE:
                pointTag = status ? UMPointConstant.Open_haze_adaptive : UMPointConstant.Close_haze_adaptive;
                break;
            case ENERGY_SCENE:
                pointTag = status ? UMPointConstant.Open_aienergyconservation_adaptive : UMPointConstant.Close_aienergyconservation_adaptive;
                break;
            case COMFORTABLE_SCENE:
                pointTag = status ? UMPointConstant.Open_aicomfortable_adaptive : UMPointConstant.Close_aicomfortable_adaptive;
                break;
            case POSITION_ADAPTAION_SCENE:
                pointTag = status ? UMPointConstant.Open_location_adaptive : UMPointConstant.Close_location_adative;
                break;
        }
        // Modes not listed in the switch leave the tag null, and no event is sent.
        if (pointTag != null) {
            UMPointUtil.addPoint(getActivity(), pointTag);
        }
    }
}
