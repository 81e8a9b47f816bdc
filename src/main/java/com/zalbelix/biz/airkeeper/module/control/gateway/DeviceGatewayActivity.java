/*
 * Shows one gateway device and the sub-devices attached to it, with a header menu for editing the
 * gateway and buttons for adding a new device. initUI resolves the gateway from the deviceId and
 * spaceId extras through baseDeviceManager, then sets up the title, the sub-device list and the
 * popup menu, in that order. The edit screen is launched for a result. On success the new name is
 * shown and, if sub-devices exist, the presenter reloads the device list, which getDevicesSuccess
 * hands to the device manager.
 */
package com.zalbelix.biz.airkeeper.module.control.gateway;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.control.zigbee.DeviceSwitchAdapterActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.WifiDeviceAddActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.DeviceEditActivity_;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_gateway)
public class DeviceGatewayActivity extends BaseActivity implements DeviceGatewayContract.IView {

    /**
     * Request code shared by the edit launch in initPop and the closeDeviceEdit handler.
     */
    public static final int NUM_OPEN_DEVICE_EDIT = 238;
    @ViewById(R.id.rv_device_zigbee)
    RecyclerView rvDeviceZigbee;
    @ViewById(R.id.btn_next)
    Button btnNext;
    DeviceGatewayContract.IPresenter mPresenter;
    @ViewById(R.id.lly_empty)
    LinearLayout llyEmpty;
    @ViewById(R.id.btn_device_exe)
    Button btnDevice;
    private PopupWindow mMoreSettingPop;
    /**
     * Gateway shown on this screen. initTitle, initRv and initPop all dereference it, so the
     * lookup in initUI must find a device.
     */
    public RoomDevice mCurDevice;
    GatewaySubDeviceAdapter mAdapter;
    @Extra
    public String deviceId;
    @Extra
    public String spaceId;
    /**
     * Time of the last popup dismissal in milliseconds. Starting at zero lets the very first tap
     * through.
     */
    long lastTime = 0;

    /**
     * initRv replaces this with the gateway's own list, which may be null.
     */
    List<DeviceInfo> subDevList = new ArrayList<>();

    @Override
    public String title() {
        return "网关";
    }

    @Override
    public void initUI() {
        mPresenter = new DeviceGatewayPresenter(this);
        // Both extras must be injected before initUI runs for this lookup to find the gateway.
        mCurDevice = baseDeviceManager.getDeviceBySpaceId(deviceId, spaceId);
        // This is the default state. initRv reverses it when the gateway has no sub-devices.
        llyEmpty.setVisibility(View.GONE);
        btnDevice.setVisibility(View.VISIBLE);
        initTitle();
        initRv();
        initPop();
    }

    private void initTitle() {
        tvRight.setVisibility(View.GONE);

        ivRight.setImageResource(R.drawable.more_gray);
        ivRight.setVisibility(View.VISIBLE);
        setTitle(mCurDevice.getDeviceName());
    }

    private void initRv() {
        subDevList = mCurDevice.getSubDevicelist();
        // With no sub-devices, the empty layout is shown and mAdapter stays null, so no row click
        // handler is ever set.
        if (subDevList == null || subDevList.isEmpty()) {
            llyEmpty.setVisibility(View.VISIBLE);
            rvDeviceZigbee.setVisibility(View.GONE);
            return;
        }
        rvDeviceZigbee.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GatewaySubDeviceAdapter(subDevList);
        mAdapter.bindToRecyclerView(rvDeviceZigbee);

        View view = new View(this);
        // A blank 104 dp footer leaves room below the last row.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(104)));
        mAdapter.addFooterView(view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row position indexes subDevList directly. onLineStatus is true only when the
                // status string equals "ON" exactly.
                DeviceSwitchAdapterActivity_.intent(DeviceGatewayActivity.this)
                        .deviceId(subDevList.get(position).getDeviceId())
                        .relId(subDevList.get(position).getId())
                        .spaceId(mCurDevice.getSpaceId())
                        .onLineStatus(subDevList.get(position).getOnLineStatus().equals("ON"))
                        .start();
            }
        });
    }

    @Click(R.id.iv_header_right)
    public void onShowPop() {
        // The popup is focusable and outside-touchable, so tapping this icon while it is open
        // first dismisses the popup and records lastTime, and the click that follows is then
        // ignored. Example: dismissed at 5000 ms and clicked at 5120 ms gives 120, which is not
        // above 200, so the menu stays closed instead of reopening.
        if (System.currentTimeMillis() - lastTime > 200) {
            if (mMoreSettingPop.isShowing()) {
                mMoreSettingPop.dismiss();
            } else {
                mMoreSettingPop.showAsDropDown(ivRight);
            }
        }
    }

    private void initPop() {
        final View mPopView = LayoutInflater.from(this).inflate(R.layout.layout_more_setting_pop, null);
        mPopView.findViewById(R.id.layout_pop_item1).setOnClickListener(v -> {
            DeviceEditActivity_
                    .intent(DeviceGatewayActivity.this)
                    .deviceId(DeviceGatewayActivity.this.mCurDevice.getDeviceId())
                    .isShowSpaceTitle(subDevList != null && !subDevList.isEmpty())
                    .startForResult(NUM_OPEN_DEVICE_EDIT);
            mMoreSettingPop.dismiss();
        });
        // Only the first menu entry is used. The second entry and its divider are hidden.
        mPopView.findViewById(R.id.layout_pop_item2).setVisibility(View.GONE);
        mPopView.findViewById(R.id.view_divide).setVisibility(View.GONE);
        // For a gateway that is not master, the more icon is hidden, so the popup cannot be
        // opened.
        if (!mCurDevice.isMaster()) {
            ivRight.setVisibility(View.GONE);
        }
        // Fixed size of 140 by 114 dp, converted to pixels for this display.
        mMoreSettingPop = new PopupWindow(mPopView, ConvertUtils.dp2px(140), ConvertUtils.dp2px(114));
        mMoreSettingPop.setOutsideTouchable(true);    //外部可点击
        mMoreSettingPop.setFocusable(true);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);
        mMoreSettingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lastTime = System.currentTimeMillis();
            }
        });
    }


    @OnActivityResult(NUM_OPEN_DEVICE_EDIT)
    protected void closeDeviceEdit(int resultCode, Intent data) {
        // A cancelled or failed edit leaves the title and the list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The edit screen returns the new name under "DEVICE_NAME". An empty or missing name keeps
        // the current title.
        String name = data.getStringExtra("DEVICE_NAME");
        if (!StringUtils.isEmpty(name)) {
            setTitle(name);
        }
        // The list is reloaded only when sub-devices exist, and the result arrives in
        // getDevicesSuccess.
        if (subDevList != null && !subDevList.isEmpty()) {
            mPresenter.getDevices();
        }
    }

    @Click({R.id.btn_next, R.id.btn_device_exe})
    void onClickNext() {
        // Both btn_next and btn_device_exe open the add flow in Zigbee mode.
        WifiDeviceAddActivity_.intent(this).isZigbeeDev(true).start();
    }

    @Override
    public void getDevicesSuccess(HomeDeviceListBean bean) {
        // Stores the refreshed list in the device manager. This screen's title and rows are not
        // rebuilt here.
        baseDeviceManager.setSpaceList(bean);
    }
}
