/*
 * Older space management screen that shows one home space and one company space. Each opens the
 * room editor for a result and updates its label from the name that comes back.
 */
package com.zalbelix.biz.airkeeper.module.manage.room;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.manage.room.edit.RoomEditActivity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_room_manage)
@Deprecated
public class RoomManageActivity extends BaseActivity {
    @ViewById(R.id.tv_company)
    TextView tvCompany;
    @ViewById(R.id.tv_home)
    TextView tvHome;

    // 常量
    public static final int NUM_OPEN_EDIT_HOME = 1;
    public static final int NUM_OPEN_EDIT_COMPANY = 2;


    @Override
    public String title() {
        return "空间管理";
    }

    @Override
    public void initUI() {
        tvRight.setVisibility(View.GONE);

        // The labels come from the device manager's first space of type "1" for home and of type
        // "2" for company.
        tvHome.setText(baseDeviceManager.getFirstSpaceInfoByType("1").getSpaceName());
        tvCompany.setText(baseDeviceManager.getFirstSpaceInfoByType("2").getSpaceName());
    }

    @Click(R.id.layout_mgr_company)
    void onClickCompany() {
        // The company space is taken from index 1 of the space list, so the editor opens only when
        // the list has at least two entries; otherwise the tap does nothing.
        if (baseDeviceManager.getSpaceList().size() > 1){
            RoomEditActivity_
                    .intent(this)
                    .spaceId(baseDeviceManager.getSpaceList().get(1).getSpaceId())
                    .startForResult(NUM_OPEN_EDIT_COMPANY);
        }
    }

    @Click(R.id.layout_mgr_home)
    void onClickHome() {
        // The home space is taken from index 0 of the space list, so one entry is enough to open
        // the editor.
        if (baseDeviceManager.getSpaceList().size() > 0){
            RoomEditActivity_
                    .intent(this)
                    .spaceId(baseDeviceManager.getSpaceList().get(0).getSpaceId())
                    .startForResult(NUM_OPEN_EDIT_HOME);
        }
    }

    @OnActivityResult(NUM_OPEN_EDIT_HOME)
    void closeRoomEdit(int resultCode, Intent data) {
        // Only RESULT_OK updates the label, using the "name" extra. Cancelled or other results
        // leave the current text.
        switch (resultCode) {
            case Activity.RESULT_OK:
                String name = data.getStringExtra("name");
                tvHome.setText(name);
                break;
        }
    }

    @OnActivityResult(NUM_OPEN_EDIT_COMPANY)
    void closeRoomEditC(int resultCode, Intent data) {
        // Same handling as the home result, applied to the company label.
        switch (resultCode) {
            case Activity.RESULT_OK:
                String name = data.getStringExtra("name");
                tvCompany.setText(name);
                break;
        }
    }

}
