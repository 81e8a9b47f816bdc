/*
 * Shows the devices of one space in a list, either one room's devices or, when roomId is "0", all
 * of the space's devices, and lets the user open a device's edit screen or unbind it. The spaceId
 * and roomId fragment arguments are filled in before init() runs. init() builds the presenter and
 * adapter and loads the list from baseDeviceManager. A row's more button marks that row as
 * selected, and edit or unbind clears the mark again. Unbinding goes through SmartSpeakerPresenter
 * for smart speakers and through the DeviceManageContract presenter otherwise. Both success
 * callbacks report to the OnDeviceUnbindListener set by the host, which is the only way the result
 * leaves this fragment.
 */
package com.zalbelix.biz.airkeeper.module.manage.device;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseSupportFragment;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.module.manage.device.add.SmartSpeakerPresenter;
import com.zalbelix.biz.airkeeper.module.manage.device.add.view.UnbindView;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.DeviceEditActivity_;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.BindRequestInfo;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_device_list)
public class DeviceListFragment extends BaseSupportFragment implements DeviceManageContract.IView, UnbindView {
    @ViewById(R.id.rv_device)
    RecyclerView rvDevice;

    @FragmentArg
    String spaceId;
    @FragmentArg
    String roomId;

    DeviceMgrAdapter mDeviceMgrAdapter;

    /**
     * The list handed to the adapter by setNewData; the click handlers read rows back through
     * getData() using the clicked position.
     */
    List<RoomDevice> roomDevices;

    int unBindPosition = -1;
    DeviceManageContract.IPresenter mPresenter;

    /**
     * May be null; both success callbacks check it, so an unbind that finishes before the host
     * sets a listener is not reported anywhere.
     */
    OnDeviceUnbindListener unbindListener;

    public void setUnbindListener(OnDeviceUnbindListener unbindListener) {
        this.unbindListener = unbindListener;
    }

    /**
     * Runs after the fragment arguments are injected, so spaceId and roomId already hold the
     * bundle values, or null when a key was absent.
     */
    @AfterInject
    void inject() {
        Log.e(getClass().getName(), "inject(),spaceId=" + spaceId + ",roomId=" + roomId);
    }

    /**
     * Runs each time the rv_device view is looked up, once per view creation, so a recreated view
     * gets a new presenter and adapter and reloads the data.
     */
    @AfterViews
    void init() {
        mPresenter = new DeviceManagePresenter(this);

        mDeviceMgrAdapter = new DeviceMgrAdapter(R.layout.item_device_mgr_edit);
        // Position indexes the adapter's current data, so each branch acts on the row whose child
        // view was clicked.
        mDeviceMgrAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.btn_dev_edit: {
                    gotoEditDev(mDeviceMgrAdapter.getData().get(position));
                    // The edit screen is launched first; then the row's selected flag is cleared
                    // and the list redrawn.
                    mDeviceMgrAdapter.getData().get(position).setSelected(false);
                    mDeviceMgrAdapter.notifyDataSetChanged();
                }
                break;
                case R.id.btn_dev_unbind: {
                    showUnbind(mDeviceMgrAdapter.getData().get(position), position);
                    mDeviceMgrAdapter.getData().get(position).setSelected(false);
                    mDeviceMgrAdapter.notifyDataSetChanged();
                }
                break;
                case R.id.iv_more: {
                    // setDefault runs before the clicked row is marked, so the flag set on this
                    // row comes last and is not overwritten.
                    mDeviceMgrAdapter.setDefault();
                    mDeviceMgrAdapter.getData().get(position).setSelected(true);
                    mDeviceMgrAdapter.notifyDataSetChanged();
                }
                break;
                default:
                    break;
            }
        });
        // A tap on the row body only calls setDefault and redraws; it selects nothing.
        mDeviceMgrAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mDeviceMgrAdapter.setDefault();
                mDeviceMgrAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvDevice.setLayoutManager(mLayoutManager);
        // setEmptyView with a layout id inflates against the bound RecyclerView, so the adapter
        // must be bound first.
        mDeviceMgrAdapter.bindToRecyclerView(rvDevice);
        mDeviceMgrAdapter.setEmptyView(R.layout.layout_device_empty_noadd);
        initData();
    }

    private void initData() {
        // roomId "0" loads every device of the space; any other value, e.g. "12", loads
        // getRoomDeviceList(spaceId, "12"). A null roomId also takes the else branch, because
        // "0".equals(null) is false.
        if ("0".equals(roomId)) {
            roomDevices = baseDeviceManager.getAllRoomDevice(spaceId);
        } else {
            roomDevices = baseDeviceManager.getRoomDeviceList(spaceId, roomId);
        }
        Log.e(getClass().getName(), "AfterViews(),spaceId=" + spaceId + ",roomId=" + roomId);
        mDeviceMgrAdapter.setNewData(roomDevices);
    }

    /**
     * Extras depend on the device type string. A Zigbee gateway gets isShowSpaceTitle true only
     * when it has at least one sub-device. A switch gets canChangeSpace false, and a sensor gets
     * isShowLocation true. Any other type, including a null type (TextUtils.equals handles null),
     * gets only the deviceId.
     */
    private void gotoEditDev(RoomDevice roomDevice) {
        if (TextUtils.equals(ModeUtils.EnumDeviceType.TUYA_ZIGBEE_GATEWAY.name(), roomDevice.getDeviceType())) {
            DeviceEditActivity_.intent(this).deviceId(roomDevice.getDeviceId())
                    .isShowSpaceTitle(roomDevice.getSubDevicelist() != null && roomDevice.getSubDevicelist().size() > 0).start();
        } else if (TextUtils.equals(ModeUtils.EnumDeviceType.TUYA_SWITCH.name(), roomDevice.getDeviceType())) {
            DeviceEditActivity_.intent(this).deviceId(roomDevice.getDeviceId()).canChangeSpace(false).start();
        } else if (TextUtils.equals(ModeUtils.EnumDeviceType.SENSOR.name(), roomDevice.getDeviceType())) {
            DeviceEditActivity_.intent(this).deviceId(roomDevice.getDeviceId()).isShowLocation(true).start();
        } else {
            DeviceEditActivity_.intent(this).deviceId(roomDevice.getDeviceId()).start();
        }
    }


    /**
     * Nothing is sent until the positive button is pressed; the negative button has no listener
     * and only closes the dialog. The device and position are captured by the lambda when the
     * dialog is built.
     */
    private void showUnbind(RoomDevice mSelectedDevice, int position) {
        new DialogUtils.Builder(getActivity()).setMessage("确定要解绑该设备(" + mSelectedDevice.getDeviceName() + ")吗？")
                .setPositiveButton("确定", v -> {
                    if (mSelectedDevice.getDeviceType().equals(ModeUtils.EnumDeviceType.SMARTSPEAKERS.name())) {
                        // Smart speakers are unbound by a request holding the numeric id parsed
                        // from getId() plus the deviceId; the result comes back through unBindSucc
                        // because this fragment is passed as the UnbindView.
                        BindRequestInfo unBindStarDevice = new BindRequestInfo();
                        unBindStarDevice.setId(Integer.parseInt(mSelectedDevice.getId()));
                        unBindStarDevice.setDeviceId(mSelectedDevice.getDeviceId());
                        SmartSpeakerPresenter.getInstance().unBind(this, unBindStarDevice);
                    } else {
                        // Other devices are unbound by bind id through the presenter, whose result
                        // arrives in unBindSuccess or unBindFail.
                        mPresenter.unBindDevice(mSelectedDevice.getBindId());
                    }
                    unBindPosition = position;
                })
                .setNegativeButton("取消", null)
                .createDialogWithTwoBtn().show();
    }

    @Override
    public void getDevicesSuccess(HomeDeviceListBean homeDeviceListBean) {

    }

    /**
     * Result of the presenter path in showUnbind.
     */
    @Override
    public void unBindSuccess(HaierBaseResultBean haierBaseResultBean) {
        if (unbindListener != null) {
            unbindListener.onDeviceUnbindSuccess();
        }
    }

    @Override
    public void unBindFail(String code, String msg) {

    }

    /**
     * Result of the SmartSpeakerPresenter path in showUnbind.
     */
    @Override
    public void unBindSucc() {
        if (unbindListener != null) {
            unbindListener.onDeviceUnbindSuccess();
        }
    }

    /**
     * Package-private callback implemented by the hosting screen to learn that an unbind
     * succeeded.
     */
    interface OnDeviceUnbindListener {
        void onDeviceUnbindSuccess();
    }
}
