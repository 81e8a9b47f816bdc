/*
 * Edits one space: its name, its address picked on a map screen, and its rooms, which can be
 * added, renamed, deleted and drag-reordered. Room add, rename and delete requests go to the
 * presenter at once, and their results come back through the IView callbacks below. The name,
 * address and room order are only gathered in mSortSpaceInfo and the adapter's data, and they are
 * sent together by the save button. That button starts disabled and each editing action enables
 * it, and beforeBack treats the enabled state as unsaved changes. initUI must run before any
 * handler, since it creates the presenter, mSortSpaceInfo, the list and every dialog they use.
 */
package com.zalbelix.biz.airkeeper.module.manage.room.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.home.AirHomeFragment;
import com.zalbelix.biz.airkeeper.module.map.LocationMapActivity;
import com.zalbelix.biz.airkeeper.module.map.LocationMapActivity_;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.LocationInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomRenameInfo;
import com.zalbelix.biz.airkeeper.pojo.SortSpaceInfo;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_room_edit)
public class RoomEditActivity extends BaseActivity implements RoomEditContract.IView {

    //已绑定无法删除
    private static final String KEY_HAVE_DEVICE = "221508";
    /**
     * Along with KEY_HAVE_DEVICE, one of the only two failure codes for which deleteRoomFail shows
     * the returned message in a dialog.
     */
    private static final String KEY_DEFAULT_ROOM = "221506";
    /**
     * 点击地址框上拉 打开地图
     */
    public final static int NUM_OPEN_LOCATION = 1;

    @ViewById(R.id.rv_room_edit_list)
    RecyclerView rvRoomEditList;

    @ViewById(R.id.tv_space_name)
    TextView tvSpaceName;

    @ViewById(R.id.tv_home_address)
    TextView tvHomeAddress;

    @ViewById(R.id.tv_room_sort)
    TextView tvRoomSort;

    @ViewById(R.id.tv_area_location)
    TextView tvAreaLocation;

    @ViewById(R.id.lly_name)
    LinearLayout llyName;

    /**
     * Id of the space being edited, used for cache lookups, room-name checks, add-room requests
     * and matching the room data.
     */
    @Extra
    String spaceId;
    @Extra
    String flag;

    /**
     * Dialog for adding a room; mInputNameEditDialog below renames renameRoomInfo.
     */
    DialogUtils.InputDialog mInputNameDialog;
    DialogUtils.InputDialog mInputNameEditDialog;
    private Dialog mEditBackDialog;
    private DialogUtils.InputDialog mEditSpaceNameDialog;

    RoomEditAdapter mAdapter;
    RoomEditContract.IPresenter mPresenter;

    //本地房间数据
    List<RoomInfo> roomInfos;
    /**
     * Payload for updateSpace, filled in stages by getRoomSuccess, closeLocation, checkInfo and
     * saveSpaceInfo.
     */
    private SortSpaceInfo mSortSpaceInfo;

    private View mFootView;

    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Row whose edit, delete or more button was tapped last; rename and delete act on it.
     */
    RoomInfo renameRoomInfo;
    private String mAreaStr;
    /**
     * Adapter position of the pending delete, or -1 when none; deleteSuccess removes this
     * position.
     */
    private int mCurrentPosition = -1;
    private SpaceInfo mSpaceInfo;
    /**
     * Name sent with the last rename request, written to renameRoomInfo when renameRoomSucc
     * confirms the same room id.
     */
    String tempName;

    @Override
    public String title() {
        return "空间管理";
    }


    @Override
    public void initUI() {
        mPresenter = new RoomEditPresenter(this);
        // Created before initRecyclerView, because getRoomSuccess, reached from getRoomData there,
        // writes into it.
        mSortSpaceInfo = new SortSpaceInfo();

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.save);
        // Disabled until something is edited; beforeBack reads this state to decide whether to ask
        // before leaving.
        tvRight.setEnabled(false);
        // While not sorting the sort label is selected; sortRoom keeps selected equal to the
        // opposite of the sort flag.
        tvRoomSort.setSelected(true);

        setAreaText();

        initRecyclerView();
        initDialog();
    }

    private void setAreaText() {
        // Cached in mSpaceInfo for updateSpaceSuccess and the space-name dialog, which compare
        // against or read its type and name.
        mSpaceInfo = baseDeviceManager.getSpaceInfoById(spaceId);
        tvSpaceName.setText(mSpaceInfo.getSpaceName());
        // Type "1" is labelled as a family and any other value as a company; mAreaStr then fills
        // the hint, the label and the missing-address toast.
        if (TextUtils.equals(mSpaceInfo.getSpaceType(), "1")) {
            mAreaStr = getString(R.string.family);
        } else {
            mAreaStr = getString(R.string.company);
        }
        tvHomeAddress.setHint(String.format(getString(R.string.area_default_hint), mAreaStr));
        tvAreaLocation.setText(String.format(getString(R.string.area_location), mAreaStr));

    }

    /**
     * 初始化数据
     */
    private void initRecyclerView() {
        // getRoomData answers through getRoomSuccess, which sets roomInfos, the list the adapter
        // is built from on the next line.
        mPresenter.getRoomData();
        mAdapter = new RoomEditAdapter(roomInfos);
        rvRoomEditList.setLayoutManager(new LinearLayoutManager(this));
        rvRoomEditList.setAdapter(mAdapter);

        //增加添加房间
        mFootView = LayoutInflater.from(this).inflate(R.layout.layout_food_add_room, null);
        mFootView.findViewById(R.id.lly_add_room).setOnClickListener(view -> {
            tvRight.setEnabled(true);
            onClickRoomAdd();
        });

        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        // Swipe is allowed in both horizontal directions; dragging stays off until sortRoom turns
        // it on.
        mItemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(rvRoomEditList);
        mAdapter.setOnItemDragListener(listener);
        mAdapter.addFooterView(mFootView);
        // Each child button enables save and records its row in renameRoomInfo before acting.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            tvRight.setEnabled(true);
            renameRoomInfo = mAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.iv_more:
                    // Marks only the tapped row selected after setDefault; the edit and delete
                    // branches clear that flag again.
                    mAdapter.setDefault();
                    mAdapter.getData().get(position).setSelected(true);
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.btn_room_edit:
                    //修改名字
                    mInputNameEditDialog.setEditTxt(renameRoomInfo.getRoomName());
                    mInputNameEditDialog.show();
                    mAdapter.getData().get(position).setSelected(false);
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.btn_room_unbind:
                    //删除房间
                    mCurrentPosition = position;
                    deleteRoom();
                    mAdapter.getData().get(position).setSelected(false);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        });
        //点击其他位置移除滑块菜单
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mAdapter.setDefault();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private OnItemDragListener listener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            //拖拽开始的时候调用
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            //拖拽交换的时候调用
        }

        // Rewrites every item's sort to its list index, so the order sent on save matches the
        // screen; dragging the third of three rooms to the top gives that room 0 and the others 1
        // and 2.
        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            //拖拽结束的时候调用
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                mAdapter.getData().get(i).setSort(i);
            }
        }
    };

    private void deleteRoom() {
        // The result arrives through deleteSuccess or deleteRoomFail.
        mPresenter.deleteRoom(renameRoomInfo.getRoomId());
    }

    @Override
    public void exitSpaceSuccess() {

    }

    @Override
    public void getSpaceInfoSuccess(SpaceInfo spaceInfo) {

    }

    @Override
    public void updateSpaceSuccess(HaierBaseResultBean resultBean) {
        // Only retCode "000000" counts as success; any other code leaves the screen open with
        // nothing shown here.
        if (resultBean.getRetCode().equals("000000")) {
            // Updates the cached space so it matches the name that was just saved.
            baseDeviceManager.getSpaceInfoById(spaceId).setSpaceName(tvSpaceName.getText().toString());
            showSuccess("保存成功");

            Intent intent = new Intent();
            // Type "1" raises AirHomeFragment's home flag and any other type its company flag.
            if ("1".equals(mSpaceInfo.getSpaceType())) {
                AirHomeFragment.GET_NEW_H_WEATHER_FLAG = true;
            } else {
                AirHomeFragment.GET_NEW_C_WEATHER_FLAG = true;
            }
            // Returns the saved name to the caller under "name" with RESULT_OK.
            intent.putExtra("name", tvSpaceName.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void addRoomSucc(RoomInfo roomInfo) {
        // Adds the room to the cache and the adapter; resetHeight then sizes the list from
        // roomInfos and resets the adapter data to it.
        baseDeviceManager.addRoom(roomInfo, spaceId);
        mAdapter.addData(roomInfo);
        resetHeight();
    }

    @Override
    public void renameRoomSucc(String roomId, String roomName) {
        // The name is applied only while the targeted room still has the confirmed id; the adapter
        // is refreshed either way.
        if (renameRoomInfo != null && TextUtils.equals(renameRoomInfo.getRoomId(), roomId)) {
            renameRoomInfo.setRoomName(tempName);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSuccess(boolean isSuccess) {
        if (isSuccess) {
            showSuccess("删除成功");
            // Skips removal when no delete position was recorded.
            if (mCurrentPosition != -1) {
                mAdapter.remove(mCurrentPosition);
                resetHeight();
            }
        } else {
            showError("删除失败");
        }
    }

    @Override
    public void deleteRoomFail(String code, String msg) {
        // Only these two codes show the message; other failure codes show nothing.
        if (TextUtils.equals(code, KEY_HAVE_DEVICE) || TextUtils.equals(code, KEY_DEFAULT_ROOM)) {
            new DialogUtils.Builder(this)
                    .setMessage(msg)
                    .setConfirmButton("我知道了", null)
                    .createDialogWithOneBtn()
                    .show();
        }
    }


    @Override
    public void getRoomSuccess(List<SpaceInfo> spaceInfolist) {
        // Uses the first entry whose id matches spaceId; with no match nothing is filled or shown.
        for (int i = 0; i < spaceInfolist.size(); i++) {
            if (TextUtils.equals(spaceInfolist.get(i).getSpaceId(), spaceId)) {
                roomInfos = spaceInfolist.get(i).getRoomList();

                mSortSpaceInfo.setSpaceId(spaceId);
                mSortSpaceInfo.setSpaceName(spaceInfolist.get(i).getSpaceName());
                mSortSpaceInfo.setAddress(spaceInfolist.get(i).getAddress());
                mSortSpaceInfo.setDistrictCode(spaceInfolist.get(i).getDistrictCode());

                resetHeight();
                tvSpaceName.setText(spaceInfolist.get(i).getSpaceName());
                tvHomeAddress.setText(spaceInfolist.get(i).getAddress());
                break;
            }
        }
    }

    void onClickRoomAdd() {
        mInputNameDialog.setEditTxt("");
        mInputNameDialog.show();
    }

    private void resetHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvRoomEditList.getLayoutParams();
        // One 45dp row per room plus one for the footer, e.g. 3 rooms give (3 + 1) × 45 = 180dp,
        // converted to pixels.
        layoutParams.height = SizeUtils.dp2px((roomInfos.size() + 1) * 45);
        rvRoomEditList.setLayoutParams(layoutParams);
        mAdapter.setNewData(roomInfos);
    }

    @Click({R.id.tvRight})
    void saveSpaceInfo() {
        // The room list is taken from the adapter only after validation, so it carries the order
        // and sort values left by dragging.
        if (checkInfo()) {
            mSortSpaceInfo.setRoomList(mAdapter.getData());
            mPresenter.updateSpace(mSortSpaceInfo);
        }
    }

    private boolean checkInfo() {
        String spaceName = tvSpaceName.getText().toString();
        // An empty name stops the save with a toast before the address is checked.
        if (TextUtils.isEmpty(spaceName)) {
            ToastUtils.showShort("请输入空间名称");
            return false;
        }
        // The address comes either from getRoomSuccess or from a map pick in closeLocation.
        if (TextUtils.isEmpty(mSortSpaceInfo.getAddress())) {
            ToastUtils.showShort(getString(R.string.save_check_address, mAreaStr));
            return false;
        }
        // The typed name enters the payload only after both checks pass.
        mSortSpaceInfo.setSpaceName(spaceName);
        return true;
    }

    @Click({R.id.tv_room_sort})
    void sortRoom() {
        tvRight.setEnabled(true);
        // Toggles sort mode; the label shows "over" while sorting and "sort" otherwise.
        mAdapter.setSortFlag(!mAdapter.isSortFlag());
        tvRoomSort.setText(mAdapter.isSortFlag() ? R.string.over : R.string.sort);
        tvRoomSort.setSelected(!mAdapter.isSortFlag());
        //开启拖拽
        mAdapter.enableDragItem(mItemTouchHelper, 0, mAdapter.isSortFlag());
    }

    @Click({R.id.lly_name})
    void changeSpaceName() {
        tvRight.setEnabled(true);
        // Prefills the dialog with the name currently shown, which may already differ from the
        // stored one.
        mEditSpaceNameDialog.setEditTxt(tvSpaceName.getText().toString());
        mEditSpaceNameDialog.show();
    }

    @Click(R.id.lly_address)
    void getAddress() {
        tvRight.setEnabled(true);
        // The picked location returns to closeLocation under request code NUM_OPEN_LOCATION; save
        // is enabled even if the pick is cancelled.
        LocationMapActivity_.intent(this)
                .clickType(LocationMapActivity.CLICK_TO_FINISH)
                .startForResult(NUM_OPEN_LOCATION);
    }

    @OnActivityResult(NUM_OPEN_LOCATION)
    void closeLocation(int resultCode, final Intent intent) {
        // Only RESULT_OK with a location carrying a non-empty address changes anything; otherwise
        // the earlier address stays.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The map screen's result is read from the "location" extra as a LocationInfo.
                LocationInfo info = (LocationInfo) intent.getSerializableExtra("location");
                if (info != null && !TextUtils.isEmpty(info.getAddress())) {
                    tvHomeAddress.setText(info.getAddress());
                    // City, district, code, address and coordinates are all copied into the
                    // payload, overwriting what getRoomSuccess set.
                    mSortSpaceInfo.setCityName(info.getCityName());
                    mSortSpaceInfo.setDistrictName(info.getDistrictName());
                    mSortSpaceInfo.setDistrictCode(info.getAdCode());
                    mSortSpaceInfo.setAddress(info.getAddress());
                    mSortSpaceInfo.setLatitude(info.getLatitude());
                    mSortSpaceInfo.setLongitude(info.getLongitude());
                }
                break;
            default:
                break;
        }
    }

    private void initDialog() {
        // Add-room dialog limited to 6 characters; its check returns false after warning when the
        // name exists in this space, otherwise it sends the add request and returns true.
        mInputNameDialog = new DialogUtils.Builder(this)
                .setEditText("", null)
                .setInputLength(6)
                .setOutsideToast("输入长度超过6字符！")
                .setNameLengthTip("空间名称最多不能超过6个字")
                .setMessage(getString(R.string.string_add_room))
                .setNegativeButton(getString(R.string.cancel), view -> {

                })
                .setPositiveButton(getString(R.string.confirm), view -> {

                })
                .createInputDialog(name -> {
                    if (baseDeviceManager.isRoomNameExist(spaceId, name)) {
                        showWarnMsg(R.string.string_room_exist);
                    } else {
                        mPresenter.addRoom(name, spaceId);
                        return true;
                    }
                    return false;
                });


        // Rename dialog with the same 6-character limit, checking the typed name against
        // renameRoomInfo.
        mInputNameEditDialog = new DialogUtils.Builder(this)
                .setEditText("", null)
                .setInputLength(6)
                .setOutsideToast("输入长度超过6字符！")
                .setNameLengthTip("空间名称最多不能超过6个字")
                .setMessage(getString(R.string.string_space_type_name))
                .setNegativeButton(getString(R.string.cancel), view -> {

                })
                .setPositiveButton(getString(R.string.confirm), view -> {

                })
                .createInputDialog(name -> {
                    // An unchanged name returns true without sending a request.
                    if (TextUtils.equals(name, renameRoomInfo.getRoomName())) {
                        return true;
                    }

                    if (baseDeviceManager.isRoomNameExist(spaceId, name)) {
                        showWarnMsg(R.string.string_room_exist);
                    } else {
                        tempName = name;
                        // The request takes a list; here it always holds exactly one entry for the
                        // room being renamed.
                        List<RoomRenameInfo> roomRenameInfos = new ArrayList<>();
                        RoomRenameInfo roomRenameInfo = new RoomRenameInfo();
                        roomRenameInfo.setRoomId(renameRoomInfo.getRoomId());
                        roomRenameInfo.setSpaceId(spaceId);
                        roomRenameInfo.setIsCustomFlag(renameRoomInfo.getIsCustomFlag());
                        roomRenameInfo.setRoomName(name);
                        roomRenameInfos.add(roomRenameInfo);
                        mPresenter.renameRoom(roomRenameInfos);
                        return true;
                    }
                    return false;
                });

        // Space-name dialog that changes only the displayed name; the change reaches the presenter
        // on save through checkInfo.
        mEditSpaceNameDialog = new DialogUtils.Builder(this)
                .setEditText(tvSpaceName.getText().toString(), null)
                .setInputLength(6)
                .setOutsideToast("输入长度超过6字符！")
                .setNameLengthTip("空间名称最多不能超过6个字")
                .setMessage(getString(R.string.string_space_name))
                .setNegativeButton(getString(R.string.cancel), view -> {

                })
                .setPositiveButton(getString(R.string.confirm), view -> {

                })
                .createInputDialog(name -> {
                    // Compared with the stored space name from mSpaceInfo, not with the text
                    // shown; a name equal to the stored one leaves the display as it is.
                    if (TextUtils.equals(name, mSpaceInfo.getSpaceName())) {
                        return true;
                    }
                    tvSpaceName.setText(name);
                    return true;
                });
        // Confirming discards the edits by closing the screen; cancel just closes the dialog.
        mEditBackDialog = new DialogUtils.Builder(this)
                .setMessage(getString(R.string.dialog_edit_cancel))
                .setNegativeButton(getString(R.string.cancel), view -> {
                })
                .setPositiveButton(getString(R.string.confirm), v -> finish())
                .createDialogWithTwoBtn();
    }

    @Override
    public boolean beforeBack(View v) {
        // Save still disabled means nothing was edited, so it returns true; otherwise it shows the
        // discard dialog and returns false.
        if (!tvRight.isEnabled()) {
            return true;
        }
        mEditBackDialog.show();
        return false;
    }
}
