/*
 * Screen for choosing how to add a device, where each clickable tile launches a different binding
 * flow and some of them forward deviceCode, hasBound and a fixed device type id. initUI hides the
 * right header action, reduces the tiles to switch options when isZigbeeDev is set, and loads the
 * stored gateway list with the first gateway preselected. Both switch tiles open a dialog over
 * that list: with no gateway it leads to gateway binding, otherwise the user picks one and switch
 * binding starts with that gateway's device id and space id. onResume writes "1" into the bindType
 * preference whenever the screen returns to the foreground.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureActivity;
import com.zalbelix.biz.airkeeper.module.QRScan.HeatAcCaptureActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.adapter.GatewayAdapter;
import com.zalbelix.biz.airkeeper.module.manage.device.add.airgruard.BindAirGuardStep1Activity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.gateway.BindGatewayStep1Activity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.gateway2.BindGatewayStep1ActivityNew_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3.BindUplusDevWifiActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.zgbswitch.BindZgbSwitchStep1Activity_;
import com.zalbelix.biz.airkeeper.module.manage.device.uplus.BindUplusDevActivity2_;
import com.zalbelix.biz.airkeeper.module.manage.device.uplus.BindUplusDevActivity_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_wifi_device_add_new)
public class WifiDeviceAddActivity extends BaseActivity {

    /**
     * Filled from the launching intent and passed unchanged to the Wi-Fi binding screens.
     */
    @Extra
    String deviceCode;
    @Extra
    boolean hasBound;
    @Extra
    boolean isZigbeeDev;

    @ViewById(R.id.layout_add_type_ac)
    View layoutAddTypeAc;
    @ViewById(R.id.layout_add_type_jc)
    View layoutAddTypeJc;
    @ViewById(R.id.layout_add_type_zgb)
    View layoutAddTypeZgb;
    @ViewById(R.id.layout_add_type_etc)
    View layoutAddTypeEtc;
    @ViewById(R.id.layout_add_type_ifly)
    View layoutAddTypeIFly;
    @ViewById(R.id.lly_gateway)
    LinearLayout llyGateway;
    @ViewById(R.id.lly_zgb_switch_horizontal)
    LinearLayout llyZgbSwitchHorizontal;
    @ViewById(R.id.tv_other)
    TextView tvOther;

    RxPermissions mRxPermissions;
    /**
     * The dialog's confirm button reads the selected flags on these entries to decide which
     * gateway id and space id to pass on.
     */
    List<RoomDevice> gatewayList = new ArrayList<>();


    @Override
    public String title() {
        return getString(R.string.add_device);
    }

    @Override
    public void initUI() {
        // Created in initUI because addHeadAC needs it to request the camera permission.
        mRxPermissions = new RxPermissions(this);
        tvRight.setVisibility(View.GONE);
        initZigbeeUI();
        initGatewayList();
    }

    // Preselects the first gateway
    private void initGatewayList() {
        gatewayList = new ArrayList<>();
        gatewayList = baseDeviceManager.getGatewayList();
        // Every flag is cleared before index 0 is set, so exactly one gateway is marked; with
        // three gateways only the first ends selected, and an empty list is left as it is.
        if (!gatewayList.isEmpty()) {
            for (RoomDevice roomDevice : gatewayList) {
                roomDevice.setSelected(false);
            }
            gatewayList.get(0).setSelected(true);
        }
    }

    private void initZigbeeUI() {
        // Hides the air-conditioner tile, the air-guard tile and the gateway row, shows the
        // horizontal switch row, and replaces the text of the other-devices label.
        if (isZigbeeDev) {
            layoutAddTypeAc.setVisibility(View.GONE);
            layoutAddTypeJc.setVisibility(View.GONE);
            llyGateway.setVisibility(View.GONE);
            llyZgbSwitchHorizontal.setVisibility(View.VISIBLE);
            tvOther.setText("开关");
        }
    }

    @Click(R.id.layout_add_one_to_one)
    void addOneToOne() {
        // Passes a fixed device type id together with the extras this screen received.
        BindUplusDevWifiActivity_.intent(this)
                .deviceCode(deviceCode)
                .hasBound(hasBound)
                .deviceTypeId("890e4d7efa9de286")
                .start();
    }

    @Click(R.id.layout_add_type_smart)
    void addWifiSmart() {
        BindUplusDevWifiActivity_.intent(this)
                .deviceCode(deviceCode)
                .hasBound(hasBound)
                .deviceTypeId("45fe8e95aee88851")
                .start();
    }


    @Click(R.id.layout_add_type_jc)
    void addAirGuard() {
        BindAirGuardStep1Activity_.intent(this).start();
    }

    @Click(R.id.layout_add_type_gateway)
    void addGateway() {
        BindGatewayStep1Activity_.intent(this).start();
    }

    @Click(R.id.layout_add_type_zgb_switch)
    void addZgbSwitch() {
        showGatewayDialog();
    }


    @Click(R.id.layout_add_x_switch2)
    void addZgbSwitchHorizontal() {
        showGatewayDialog();
    }

    @Click(R.id.layout_add_type_ifly)
    void addIFlySpeaker(){
        SmartSpeakerAddActivity_.intent(this).start();
    }


    @Click(R.id.layout_add_type_etc)
    void addHeadACWifi() {
        BindGatewayStep1ActivityNew_.intent(this).start();
    }

    @Click(R.id.layout_add_type_head_ac)
    void addHeadAC() {
        // The permission is requested on every tap; the scan screen opens only when it is granted,
        // otherwise a warning is shown.
        mRxPermissions.request(CaptureActivity.cameraPermissions).subscribe(granted -> {
            if (granted) {
                HeatAcCaptureActivity_.intent(this)
                        .start();
            } else {
                showWarnMsg(R.string.string_permission_deny_msg);
            }
        });
    }

    private void showGatewayDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_choose_gateway);
        dialog.findViewById(R.id.dialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without any gateway there is nothing to attach a switch to, so confirming starts
                // gateway binding instead.
                if (gatewayList == null || gatewayList.isEmpty()) {
                    gotoBindGateway();
                } else {
                    // Defaults to the first gateway in case none is flagged; the loop then takes
                    // the first flagged one, e.g. flags false, true, false choose the second
                    // gateway's id and space id.
                    String select = gatewayList.get(0).getDeviceId();
                    String spaceId = gatewayList.get(0).getSpaceId();
                    for (RoomDevice roomDevice : gatewayList) {
                        if (roomDevice.isSelected()) {
                            select = roomDevice.getDeviceId();
                            spaceId = roomDevice.getSpaceId();
                            break;
                        }
                    }
                    gotoBindSwitch(select, spaceId);
                }
                // The dialog closes after either branch has started its flow.
                dialog.dismiss();
            }
        });
        // Shows either the empty-state panel or the list panel; the list and its adapter are built
        // only when at least one gateway exists.
        if (gatewayList == null || gatewayList.isEmpty()) {
            dialog.findViewById(R.id.layout_no_gateway).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.layout_has_gateway).setVisibility(View.GONE);
        } else {
            dialog.findViewById(R.id.layout_no_gateway).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_has_gateway).setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.tv_gateway_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            GatewayAdapter mAdapter = new GatewayAdapter(gatewayList);
            mAdapter.bindToRecyclerView(recyclerView);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Keeps a single selection: tapping position 2 of three sets only index 2 to
                    // true and clears the rest, then the whole list is redrawn.
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (i == position) {
                            mAdapter.getData().get(i).setSelected(true);
                        } else {
                            mAdapter.getData().get(i).setSelected(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        // Clears the window background so only the dialog layout's own background is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    private void gotoBindGateway() {
        BindGatewayStep1Activity_.intent(this).start();
    }

    private void gotoBindSwitch(String id, String spaceId) {
        BindZgbSwitchStep1Activity_.intent(this)
                .gatewayId(id)
                .spaceId(spaceId)
                .start();
    }

    private void gotoWifi(String s){
        BindUplusDevActivity_.intent(this)
                .deviceCode(deviceCode)
                .hasBound(hasBound)
                .deviceTypeId(s)
                .start();
    }

    private void gotoWifi2(String s){
        BindUplusDevActivity2_.intent(this)
                .deviceCode(deviceCode)
                .hasBound(hasBound)
                .deviceTypeId(s)
                .start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Written on every resume, including each return from one of the binding flows launched
        // here.
        prefBase.bindType().put("1");
    }
}
