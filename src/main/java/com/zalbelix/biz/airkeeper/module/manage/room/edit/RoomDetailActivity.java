/*
 * Shows one space's name, its family-or-company type, its address and its room list, and lets the
 * user leave the space. initUI creates the presenter and asks it for the detail by spaceId, then
 * builds the exit dialog and the room list adapter. The presenter answers through
 * getSpaceInfoSuccess, which fills the text views and passes the rooms to the adapter. Confirming
 * the dialog asks the presenter to exit using the id extra, and exitSpaceSuccess then closes the
 * screen.
 */
package com.zalbelix.biz.airkeeper.module.manage.room.edit;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 描述：空间管理
 */
@EActivity(R.layout.activity_room_detail)
public class RoomDetailActivity extends BaseActivity implements RoomEditContract.IView {

    public static final int NUM_OPEN_LOCATION = 1;
    @ViewById(R.id.tv_space_name)
    TextView tvSpaceName;
    @ViewById(R.id.rv_room_edit_list)
    RecyclerView rvRoomEditList;
    @ViewById(R.id.tv_home_address)
    TextView tvHomeAddress;
    @ViewById(R.id.tv_area_location)
    TextView tvAreaLocation;
    @ViewById(R.id.lly_name)
    LinearLayout llyName;
    @Extra
    String spaceId;
    @Extra
    String id;
    @Extra
    String flag;

    RoomEditAdapter mAdapter;
    RoomEditContract.IPresenter mPresenter;
    private Dialog exitSpaceDialog;

    private static final String KEY_DEFAULT_ROOM = "221506";
    List<RoomInfo> roomInfos;
    private static final String KEY_HAVE_DEVICE = "221508";

    @Override
    public void initUI() {
        // The presenter keeps this view so it can deliver the callbacks below.
        mPresenter = new RoomEditPresenter(this);
        mPresenter.getSpaceDetail(spaceId);
        tvRight.setVisibility(View.GONE);
        initDialog();
        initRecyclerView();
    }

    private void initDialog() {
        final RoomDetailActivity activity = this;
        exitSpaceDialog = new DialogUtils.Builder(this)
                .setMessage(getString(R.string.dialog_exit_space))
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    // Cancel adds no action of its own.
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the id extra, not spaceId; a successful exit comes back as
                        // exitSpaceSuccess.
                        activity.mPresenter.exitSpace(id);
                    }
                })
                .createDialogWithTwoBtn();
    }

    private SpaceInfo mSpaceInfo;
    private String mAreaStr;

    /**
     * 设置空间 地址
     */
    private void setAreaText() {
        // Reads mSpaceInfo, so the caller must assign it first.
        tvSpaceName.setText(mSpaceInfo.getSpaceName());
        // Only the type "1" gives the family label; any other value, null included, gives the
        // company label, because TextUtils.equals treats null as unequal to "1".
        if (TextUtils.equals(mSpaceInfo.getSpaceType(), "1")) {
            mAreaStr = getString(R.string.family);
        } else {
            mAreaStr = getString(R.string.company);
        }
        // A null or empty address shows a fixed not-set label instead of a blank line.
        String address = TextUtils.isEmpty(mSpaceInfo.getAddress()) ? "未设置" : mSpaceInfo.getAddress();
        tvHomeAddress.setText(address);
        // area_location is a format string whose placeholder takes the label chosen above; for
        // example, type "1" puts the family label into it.
        String format = String.format(getString(R.string.area_location), mAreaStr);
        tvAreaLocation.setText(format);
    }

    private void initRecyclerView() {
        // roomInfos is assigned only in getSpaceInfoSuccess, so the adapter starts with whatever
        // the field holds now and gets its rows later through setNewData.
        mAdapter = new RoomEditAdapter(roomInfos);
        rvRoomEditList.setLayoutManager(new LinearLayoutManager(this));
        // Binding attaches the adapter to the list, so later data changes show without further
        // wiring.
        mAdapter.bindToRecyclerView(rvRoomEditList);

    }


    @Click(R.id.btn_exit_space)
    void exitSpace() {
        // The dialog is built in initDialog, so initUI must have run before this click can be
        // handled.
        exitSpaceDialog.show();
    }

    @Override
    public void deleteSuccess(boolean isSuccess) {

    }

    @Override
    public void getRoomSuccess(List<SpaceInfo> roomlist) {

    }

    @Override
    public void addRoomSucc(RoomInfo addRoomInfo) {

    }

    @Override
    public void deleteRoomFail(String roomID, String roomName) {

    }

    @Override
    public void renameRoomSucc(String id, String name) {

    }

    @Override
    public void getSpaceInfoSuccess(SpaceInfo spaceInfo) {
        // Stored before setAreaText, which reads the field.
        mSpaceInfo = spaceInfo;
        setAreaText();
        roomInfos = spaceInfo.getRoomList();
        // Replaces the adapter's rows with the space's room list.
        mAdapter.setNewData(roomInfos);
    }

    @Override
    public void exitSpaceSuccess() {
        finish();
    }

    @Override
    public void updateSpaceSuccess(HaierBaseResultBean result) {

    }

    @Override
    public String title() {
        return "空间管理";
    }
}
