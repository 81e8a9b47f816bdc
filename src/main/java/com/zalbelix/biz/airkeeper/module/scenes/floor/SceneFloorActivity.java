/*
 * Shows the floor-heating timer screen for one space of the home. A header picks the space from a
 * dropdown, and a list shows each device of that space that has timers. On start it reads the
 * cached home list from the device manager, selects the first space and asks the presenter for
 * that space's devices. The view-contract callbacks showDeviceList, onAddResult and onEditResult
 * bring results back to the screen. The selected id, mSpaceID, is shared by every reload and by
 * the add and edit popups, so changing the space redirects all later requests. The adapter calls
 * showFloorAddClockPop to edit an existing timer.
 */
package com.zalbelix.biz.airkeeper.module.scenes.floor;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.pojo.ClockDevice;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.zalbelix.biz.airkeeper.utils.Loading2;
import com.zalbelix.biz.airkeeper.utils.PopUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.widget.FloorAddClockPop;
import com.zalbelix.biz.airkeeper.widget.SpaceListPop;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_scene_floor)
public class SceneFloorActivity extends BaseActivity implements SceneFloorConstract.IView {
    /**
     * The same presenter instance is handed to the adapter and to every FloorAddClockPop this
     * screen opens.
     */
    SceneFloorPresenter        presenter          = new SceneFloorPresenter(this);
    private HomeDeviceListBean mListBean;
    private SpaceInfo          mSpaceInfo;
    private String             mSpaceID;
    private SpaceListPop       mSpaceListPop;
    /**
     * Time in milliseconds of the last space-list dismissal; showArea compares against it to
     * ignore a tap arriving within 200 ms after the list closed.
     */
    private long               dismissTime;
    @ViewById(R.id.lly_scenes_area)
    LinearLayout    llyScenesArea;
    @ViewById(R.id.iv_arrow)
    ImageView       ivArrow;
    @ViewById(R.id.tv_area)
    TextView        tvArea;
    @ViewById(R.id.tv_scenes_content)
    TextView        tvContent;
    @ViewById
    TextView        tipT;
    @ViewById
    RecyclerView    deviceRV;
    SceneFloorAdapter adapter;

    @Override
    public String title() {
        return "地暖模式";
    }

    @Override
    public void initUI() {
        initTitleStyle();
        mListBean = baseDeviceManager.getListBean();
        // Without the cached home list there is no space to select, so the screen shows a toast
        // and closes at once.
        if (mListBean == null) {
            ToastUtils.showShort("数据请求失败，请稍后再试。");
            finish();
            return;
        }
        // initPop must run before the first getDeviceList call because it sets mSpaceID; otherwise
        // the request would carry null.
        initPop();
        initRV();
        presenter.getDeviceList(mSpaceID);
        // The tip is visible only when the device manager reports no hot-water support.
        if (!baseDeviceManager.isHotWater()) {
            tipT.setVisibility(View.VISIBLE);
        } else {
            tipT.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the header transparent with a white back arrow and title, and hides the right header
     * action.
     */
    private void initTitleStyle() {
        StatusBarUtil.setStatusBarTransparent(this);
        ivBack.setImageResource(R.drawable.btn_back_white);
        tvTitle.setTextColor(getResources().getColor(R.color.colorWhite));
        layoutHeader.setBackgroundColor(Color.TRANSPARENT);
        tvRight.setVisibility(View.GONE);
    }

    private void initPop() {//初始化空间列表PopupWindow
        // Assumes the home has at least one space, since an empty data list would throw here; the
        // first space is the default selection.
        mSpaceInfo = mListBean.getData().get(0);
        tvArea.setText(mSpaceInfo.getSpaceName());
        mSpaceID = mSpaceInfo.getSpaceId();
        mSpaceListPop = new SpaceListPop(this);
        mSpaceListPop.setSpaceCheckListener(new SpaceListPop.OnSpaceCheckListener() {
            @Override
            public void check(String spaceId) {
                mSpaceListPop.dismiss();
                // mSpaceID is replaced before the reload, so later add, edit and refresh calls
                // also target the newly chosen space.
                mSpaceID = spaceId;
                presenter.getDeviceList(mSpaceID);
                mSpaceInfo = CustomScenesHelper.getSpaceInfoById(mListBean, mSpaceID);
                tvArea.setText(mSpaceInfo.getSpaceName());
            }
        });
        mSpaceListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Recording the dismissal time lets showArea tell a fresh tap from the tap that
                // just closed the list.
                dismissTime = System.currentTimeMillis();
                ivArrow.setImageResource(R.drawable.icon_arrow_down_black);
            }
        });
    }


    @Click({R.id.lly_scenes_area})
    void showArea() {
        // Example: the list closed at t=1000 ms; a click handled at t=1150 ms is ignored (150 is
        // not above 200), while one at t=1300 ms opens it. The entries are rebuilt from mListBean
        // on every open, with mSpaceID passed along.
        if (System.currentTimeMillis() - dismissTime > 200) {
            mSpaceListPop.setSpaceInfoList(CustomScenesHelper.getHomeSpaceInfos(mListBean.getData()), null, mSpaceID);
            mSpaceListPop.showAsDropDown(llyScenesArea);
            ivArrow.setImageResource(R.drawable.icon_arrow_up_black);
        }
    }

    private void initRV() {
        deviceRV.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed twice, once as a Context and once as the target for
        // showFloorAddClockPop.
        adapter = new SceneFloorAdapter(SceneFloorActivity.this, presenter, SceneFloorActivity.this);
        adapter.bindToRecyclerView(deviceRV);
    }

    @Override
    public void showDeviceList(List<ClockDevice> data) {
        List<ClockDevice> floorClockDeviceList = new ArrayList<>();
        // A null or empty result installs the empty-state view. When data is non-empty but no
        // device has timers, the filtered list is empty and this call sets no empty view.
        if (data == null || data.isEmpty()) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_clocklist_floor, null);
            if (emptyView != null) {
                adapter.setEmptyView(emptyView);
            }
        } else {
            // Only devices with at least one timer job are kept, so a device whose last timer is
            // removed drops out on the next reload.
            for (ClockDevice device : data) {
                if (device.getDeviceJobList() != null && !device.getDeviceJobList().isEmpty()) {
                    floorClockDeviceList.add(device);
                }
            }
        }
        adapter.setNewData(floorClockDeviceList);
    }

    @Override
    public void onEditResult(Boolean success, RoomDevice device, ClockBean clock) {
        // A failed edit leaves the popup open and the list unchanged; on success the popup closes
        // and the current space reloads.
        if (success) {
            if (floorAddClockPop != null && floorAddClockPop.isShowing()) {
                floorAddClockPop.dismiss();
            }
            presenter.getDeviceList(mSpaceID);
        }
    }

    @Override
    public void onAddResult(Boolean success, RoomDevice device, ClockBean clock) {
        if (success) {
            if (floorAddClockPop != null && floorAddClockPop.isShowing()) {
                floorAddClockPop.dismiss();
            }
            presenter.getDeviceList(mSpaceID);
            Loading2.showSuccess(this, "定时添加完成");
        }
    }

    /**
     * Public reload of the current space for callers outside this class.
     */
    public void getListt() {
        presenter.getDeviceList(mSpaceID);
    }

    /**
     * Holds the most recently opened add or edit popup so the result callbacks can close it; each
     * new open replaces it.
     */
    FloorAddClockPop floorAddClockPop;

    @Click(R.id.addTimeT)
    void addTime() {
        // A null device and clock open the popup for a new timer, and only this path passes the
        // device manager. A missing user id falls back to "0".
        floorAddClockPop = new FloorAddClockPop(mSpaceID, null, null, this, presenter, baseDeviceManager, prefBase.userId().getOr("0"));
        if (popUtils == null) {
            popUtils = new PopUtils(this);
        }
        popUtils.add(floorAddClockPop, PopUtils.Location.CENTER);
    }

    /**
     * Created lazily on the first popup and reused afterwards.
     */
    PopUtils popUtils;

    public void showFloorAddClockPop(RoomDevice device, ClockBean clock) {
        // Editing path, reached from a tap on a timer row: the device and clock prefill the popup,
        // and no device manager is passed.
        floorAddClockPop = new FloorAddClockPop(mSpaceID, device, clock, this, presenter, null, prefBase.userId().getOr("0"));
        if (popUtils == null) {
            popUtils = new PopUtils(this);
        }
        popUtils.add(floorAddClockPop, PopUtils.Location.CENTER);
    }

}
