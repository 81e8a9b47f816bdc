/*
 * Shows the devices of one room, or of every room in a space when roomId is "0", as a two-column
 * grid that can be tapped, toggled, dragged and pulled to refresh. initData loads the list from
 * baseDeviceManager and initRecycler wires the adapter and its listeners. A tap opens a control
 * screen chosen by device type. A switch toggle copies the device, logs the command and sends it
 * off the main thread; the callbacks find the row again by device id and update it on the UI
 * thread. A drag renumbers every item's sort value and uploads the whole order through the
 * presenter. Pull-to-refresh posts RefreshDeviceListEvent and stops when
 * RefreshDeviceListSuccEvent arrives.
 */
package com.zalbelix.biz.airkeeper.module.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseSupportFragment;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.biz.VrvOperation;
import com.zalbelix.biz.airkeeper.event.RefreshDeviceListEvent;
import com.zalbelix.biz.airkeeper.event.RefreshDeviceListSuccEvent;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureActivity;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureActivity_;
import com.zalbelix.biz.airkeeper.module.control.DeviceAmActivity_;
import com.zalbelix.biz.airkeeper.module.control.DeviceHtSubActivity_;
import com.zalbelix.biz.airkeeper.module.control.DeviceWindControlActivity2222_;
import com.zalbelix.biz.airkeeper.module.control.DeviceWindControlActivity_;
import com.zalbelix.biz.airkeeper.module.control.HumSensorActivity_;
import com.zalbelix.biz.airkeeper.module.control.gateway.DeviceGatewayActivity_;
import com.zalbelix.biz.airkeeper.module.control.smartbox.SmartBoxActivity_;
import com.zalbelix.biz.airkeeper.module.control.zigbee.DeviceSwitchAdapterActivity_;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.SortBean;
import com.zalbelix.biz.airkeeper.pojo.CommandPackEntity;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.widget.CustomRefreshLayout;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKError;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logger.Logger;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备列表Fragment
 */
@EFragment(R.layout.fragment_device_list_gray_bg)
public class DeviceListFragment extends BaseSupportFragment implements DeviceListConstract.IView {


    @ViewById(R.id.rv_device)
    RecyclerView                  rvDevice;
    
    /**
     * Room to show; the string "0" selects every device in the space and switches sorting and drag
     * renumbering from rsort to dsort.
     */
    @FragmentArg
    String roomId;

    @FragmentArg
    String                      spaceId;
    /**
     * Backing list shared with the adapter through setNewData; drag swaps reorder it in place.
     */
    List<RoomDevice>            mRoomDeviceList;
    DeviceListPresenter         presenter = new DeviceListPresenter( this );
    private DeviceListAdapter   mDeviceListAdapter;
    VrvOperation                op;
    @ViewById(R.id.rv_refreshView)
    CustomRefreshLayout         refreshView;
    /**
     * Request code used only by the fallback branch of the item click, which starts the control
     * screen for a result.
     */
    public static final int     OPEN_CONTROL_PAGE = 1;


    /**
     * Runs once when arguments are injected, before any view exists, and again on every onStart.
     * On the first run the adapter is still null, so only the list is loaded; later runs also push
     * the reloaded list into the adapter. A room list is sorted by ascending rsort, while the
     * all-rooms list keeps the order the manager returns.
     */
    @AfterInject
    public void initData() {
        if (roomId.equals("0")){
            mRoomDeviceList = baseDeviceManager.getAllRoomDevice( spaceId );
        }else {
            mRoomDeviceList = baseDeviceManager.getRoomDeviceList( spaceId, roomId );
            Collections.sort( mRoomDeviceList, (o1, o2) -> o1.getRsort() - o2.getRsort() );
        }
        if (mDeviceListAdapter != null) {
            if (mRoomDeviceList != null) {
                mDeviceListAdapter.setNewData( mRoomDeviceList );
            }
        }
    }

    /**
     * Runs after the views are bound, so rvDevice and refreshView are usable here and the
     * VrvOperation exists before any switch can be toggled.
     */
    @AfterViews
    public void init() {
        op = new VrvOperation();
        initRecycler();
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    private void initRecycler() {
        //  设置布局方式为两列
        GridLayoutManager manager = new GridLayoutManager( getActivity(), 2 );
        rvDevice.setLayoutManager( manager );
        //  设置适配器
        mDeviceListAdapter = new DeviceListAdapter( R.layout.item_device_info );
        // The empty view is inflated without a parent; its scan button is wired further down.
        View            view    = LayoutInflater.from( getActivity() ).inflate( R.layout.layout_device_empty, null );
        mDeviceListAdapter.bindToRecyclerView( rvDevice );
        mDeviceListAdapter.setEmptyView( view );
        mDeviceListAdapter.setNewData( mRoomDeviceList );

        //  设备item点击事件
        mDeviceListAdapter.setOnItemClickListener( (adapter, view1, position) -> {
            RoomDevice device = mRoomDeviceList.get( position );
            if (ModeUtils.EnumDeviceType.SENSOR.name().equals( device.getDeviceType() )) {
                HumSensorActivity_
                        .intent( getActivity() )
                        .spaceId( device.getSpaceId() )
                        .deviceId( device.getDeviceId() )
                        .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();

            } else if (ModeUtils.EnumDeviceType.AC.name().equals( device.getDeviceType() )) {
                DeviceWindControlActivity_
                        .intent( getActivity() )
                        .spaceId( device.getSpaceId() )
                        .deviceId( device.getDeviceId() )
                        .start();

            } else if (ModeUtils.EnumDeviceType.AC_TWO_IN_ONE.name().equals( device.getDeviceType() )) {
                // A run mode of "Stop", in any case, is cleared on the list item itself before the
                // control screen opens.
                if ("Stop".equalsIgnoreCase(device.getRunMode())) {
                    device.setRunMode("");
                }
                DeviceWindControlActivity2222_
                        .intent(getActivity())
                        .spaceId(device.getSpaceId())
                        .deviceId(device.getDeviceId())
                        .start();

            } else if (ModeUtils.EnumDeviceType.HT.name().equals( device.getDeviceType() )) {
                DeviceHtSubActivity_
                        .intent( getActivity() )
                        .spaceId( device.getSpaceId() )
                        .deviceId( device.getDeviceId() )
                        .start();

            } else if (ModeUtils.EnumDeviceType.AM.name().equals( device.getDeviceType() )) {
                DeviceAmActivity_
                        .intent( getActivity() )
                        .spaceId( device.getSpaceId() )
                        .deviceId( device.getDeviceId() )
                        .start();
            }else if (ModeUtils.EnumDeviceType.TUYA_SWITCH.name().equals( device.getDeviceType() )) {
                // A switch whose online status is still unknown does not open; otherwise only an
                // exact "ON" is passed as online.
                if (device.getOnLineStatus() == null){
                    return;
                }
                DeviceSwitchAdapterActivity_
                        .intent( getActivity() )
                        .spaceId( device.getSpaceId() )
                        .deviceId( device.getDeviceId() )
                        .onLineStatus(device.getOnLineStatus().equals("ON") ? true : false)
                        .start();
            }else if (ModeUtils.EnumDeviceType.TUYA_ZIGBEE_GATEWAY.name().equals( device.getDeviceType() )) {
                DeviceGatewayActivity_
                        .intent( getActivity() )
                        .spaceId( device.getSpaceId() )
                        .deviceId( device.getDeviceId() )
                        .start();
            }else if (ModeUtils.EnumDeviceType.SMARTSPEAKERS.name().equals( device.getDeviceType() )) {
                SmartBoxActivity_
                        .intent( getActivity() )
                        .spaceId( device.getSpaceId() )
                        .deviceId( device.getDeviceId() )
                        .start();
            }else {
                DeviceWindControlActivity_
                        .intent( getActivity() )
                        .spaceId( device.getSpaceId() )
                        .deviceId( device.getDeviceId() )
                        .startForResult( OPEN_CONTROL_PAGE );
            }

        } );

        //  设备开关点击事件
        mDeviceListAdapter.setOnPowerChange( (isChecked, position, switchView) -> {
            // The listener's return value tells the adapter whether the toggle was accepted; a
            // missing or offline device resets the switch to off and returns false.
            RoomDevice device = mDeviceListAdapter.getItem( position );
            if (device == null) {
                switchView.setChecked( false );
                return false;
            }
            if (!device.isOnline()) {
                switchView.setChecked( false );
                ToastUtils.showShort( getString( R.string.keeper_outline_device ) );
                return false;
            }

            //  复制一个设备用于发送开关命令
            RoomDevice newDevice = getNewDevice( device );
            sendPowerCmd( isChecked,newDevice );
            return true;
        } );

        //  拖动列表
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // A grid allows dragging in all four directions, any other layout only up and
                // down; the swipe flags are 0, so items cannot be swiped away.
                return makeMovementFlags(recyclerView.getLayoutManager() instanceof GridLayoutManager?ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN:ItemTouchHelper.UP | ItemTouchHelper.DOWN,0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // Moves the item by swapping neighbours one step at a time so the items between
                // shift by one. For example, from 1 to 3 swaps (1,2) then (2,3): the dragged item
                // lands at 3 and the items at 2 and 3 move up to 1 and 2.
                if (from < to){
                    for (int i = from; i < to; i++) {
                        Collections.swap(mRoomDeviceList,i,i+1);
                    }
                }else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(mRoomDeviceList,i,i-1);
                    }
                }
                mDeviceListAdapter.notifyItemMoved(from,to);
                // Numbers every item from 1 in its new list order, so sort values stay dense after
                // each move; the all-rooms view rewrites dsort and a single room rewrites rsort.
                if (roomId.equals("0")){
                    int k = 1;
                    for (RoomDevice deviceInfo : mRoomDeviceList) {
                        deviceInfo.setDsort(k++);
                    }
                }else {
                    int k = 1;
                    for (RoomDevice deviceInfo : mRoomDeviceList) {
                        deviceInfo.setRsort(k++);
                    }
                }
                // Called on each one-step move during a drag, so one drag across several cells
                // sends several uploads; a failed upload is ignored.
                updateSort();
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                // Pull-to-refresh is turned off while an item is held or dragged so the vertical
                // drag does not also start a refresh, and it is turned back on when the gesture
                // ends.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE){
                    refreshView.setEnableRefresh( false );
                }else {
                    refreshView.setEnableRefresh( true );
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

        }).attachToRecyclerView(rvDevice);

        // The scan button in the empty view requests the camera permissions and starts the scanner
        // with request code 2, or shows a warning if they are denied.
        view.findViewById( R.id.btn_device_exe ).setVisibility( View.VISIBLE );
        view.findViewById( R.id.btn_device_exe ).setOnClickListener( (v) -> {
            new RxPermissions( getActivity() ).request( CaptureActivity.cameraPermissions ).subscribe( granted -> {
                if (granted) {
                    CaptureActivity_.intent( getActivity() ).startForResult( 2 );
                }else {
                     showWarnMsg( R.string.string_permission_deny_msg );
                }
            } );
        } );

        //  下拉刷新设置
        refreshView.setEnableRefresh( true );
        // Only pull-down refresh is enabled; load-more and over-scroll are turned off.
        refreshView.setEnableLoadmore( false );
        refreshView.setTargetView( rvDevice );
        refreshView.setEnableOverScroll( false );

        refreshView.setOnRefreshListener( new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh( refreshLayout );
                //  设置下拉刷新触发操作事件
                EventBus.getDefault().post( new RefreshDeviceListEvent() );
            }
        } );
    }

    /**
     * Builds one entry per device holding both its dsort and rsort as strings plus its device id,
     * so the server receives the full order even though a drag changes only one of the two sort
     * values.
     */
    private void updateSort() {
        List<SortBean.SortInfo> mList = new ArrayList<>();
        for (RoomDevice roomDevice : mRoomDeviceList) {
            mList.add(new SortBean.SortInfo(String.valueOf(roomDevice.getDsort()),String.valueOf(roomDevice.getRsort()),roomDevice.getDeviceId()));
        }
        SortBean sortBean = new SortBean(roomId, mList);
        presenter.updateNewSort(sortBean, new ObserverHandler<HaierBaseResultBean>(this) {
            @Override
            public void onFail(String code, String msg) {
            }
            @Override
            public void onSuccess(HaierBaseResultBean data) {
            }
        });
    }

    //  订阅下拉刷新完成事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevice(RefreshDeviceListSuccEvent event) {
        refreshView.finishRefreshing();
        if (event.isChange()) {
            if (mDeviceListAdapter != null) {
                mDeviceListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 发送开关命令
     * @param isChecked 开关状态
     * @param device 设备状态
     */
    @Background
    void sendPowerCmd(boolean isChecked, RoomDevice device) {
        String err = ModeUtils.STATUS.OFF.getCode();
        String succ = ModeUtils.STATUS.ON.getCode();
        //  记录操作日志
        String param = setPowerOff( device, isChecked );
        // The command log is sent before the SDK call, so it records the attempt whatever the
        // outcome.
        presenter.sendDeviceCommandLog( param );
        if (!isChecked) {
            op.setPowerOff( device, new EsdkCallback() {
                @Override
                public void success() {
                    Logger.i( "open success" );
                    // The row is found again by device id, not by the tapped position, because a
                    // drag may have moved it while the command was in flight; if the device is no
                    // longer listed, nothing is updated.
                    int position = findPosition( device.getDeviceId() );
                    if (position >= 0) {
                        doPowerSuccess( position, err );
                        recordOperation( position );
                    }
                }

                @Override
                public void fail(ESDKError esdkError) {
                    Logger.i( "open fail" );
                    int position = findPosition( device.getDeviceId() );
                    if (position >= 0) {
                        // On a failed power-off the switch is set back to checked; in the power-on
                        // branch a failure sets it back to unchecked.
                        doPowerFail( position, true );
                    }
                }
            } );
        } else {
            op.setPowerOn( device, new EsdkCallback() {
                @Override
                public void success() {
                    Logger.i( "close success" );
                    int position = findPosition( device.getDeviceId() );
                    if (position >= 0) {
                        doPowerSuccess( position, succ );
                        recordOperation( position );
                    }
                }

                @Override
                public void fail(ESDKError esdkError) {
                    Logger.i( "close fail" );
                    int position = findPosition( device.getDeviceId() );
                    if (position >= 0) {
                        doPowerFail( position, false );
                    }
                }
            } );
        }
    }
    /**
     * Despite its name, sets the device's switch status to ON or OFF according to isChecked and
     * returns a JSON array holding the single command built from that device. It changes the
     * object it is given, which in sendPowerCmd is the copy.
     */
    public String setPowerOff(DeviceInfo device, boolean isChecked) {

        if (isChecked) {
            device.setSwitchStatus( ModeUtils.STATUS.ON.getCode() );
        } else {
            device.setSwitchStatus( ModeUtils.STATUS.OFF.getCode() );
        }
        List<CommandPackEntity> datas = new ArrayList<>();
        datas.add( CommandPackEntity.build( device ) );
        return new Gson().toJson( datas );
    }

    /**
     * Looks the device up again by position on the UI thread and passes it to the presenter as the
     * operation record.
     */
    @UiThread
    public void recordOperation(int position) {
        RoomDevice deviceInfo = mDeviceListAdapter.getData().get( position );
        if (deviceInfo != null) {
            presenter.operationRecord( deviceInfo );
        }
    }


    /**
     * 设备开关失败
     * @param position 位置
     * @param isChecked 开关状态
     */
    @UiThread
    public void doPowerFail(int position,boolean isChecked) {
        Switch openView = (Switch) mDeviceListAdapter.getViewByPosition( position, R.id.switch_device_open );
        if (openView != null) {
            openView.setChecked( isChecked );
        }
    }

    /**
     * 设备开关成功
     * @param position 位置
     * @param status 状态
     */
    @UiThread
    public void doPowerSuccess(int position, String status) {
        mDeviceListAdapter.getData().get( position ).setSwitchStatus( status );
        mDeviceListAdapter.notifyDataSetChanged();
    }

    /**
     * 消息推送
     * @param inMessage 推送的设备
     */
    @Override
    public void onMessageIn(RoomDevice inMessage) {
        super.onMessageIn( inMessage );
        List data = mDeviceListAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (((RoomDevice) data.get( i )).getDeviceId().equals( inMessage.getDeviceId() )) {
                baseDeviceManager.getDeviceById(((RoomDevice) data.get( i )).getDeviceId());
                ((List) mDeviceListAdapter.getData()).set( i, data.get( i ) );
                break;
            }
        }
        mDeviceListAdapter.notifyDataSetChanged();
    }

    /**
     * The copy carries only the identifying fields (data source, the two ids, product, device and
     * sub code); the switch status is then set on it by setPowerOff.
     */
    private RoomDevice getNewDevice(RoomDevice roomDevice) {
        RoomDevice newDevice = new RoomDevice();
        newDevice.setDataSource(roomDevice.getDataSource());
        newDevice.setDeviceId(roomDevice.getDeviceId());
        newDevice.setDevId(roomDevice.getDevId());
        newDevice.setProductId(roomDevice.getProductId());
        newDevice.setDeviceCode(roomDevice.getDeviceCode());
        newDevice.setSubCode(roomDevice.getSubCode());
        return newDevice;
    }

    /**
     * Linear scan by device id; returns -1 when the id is null or no item matches, and callers
     * skip the update on a negative result.
     */
    private int findPosition(String deviceId) {
        List data = mDeviceListAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (deviceId != null && deviceId.equals( ((RoomDevice) data.get( i )).getDeviceId() )) {
                return i;
            }
        }
        return -1;
    }
}
