/*
 * Shows the home space list and the first company space returned by the presenter, and sends taps
 * on list rows to the edit, detail and member screens. initUI builds the presenter, adapter and
 * list. Every onResume asks the presenter for the spaces with an empty search key, and the
 * presenter answers through loadSpaceList and loadCompany. dataList is shared by the adapter and
 * the item click handler, so both see the same positions.
 */
package com.zalbelix.biz.airkeeper.module.manage.room;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.manage.member.MemberManageActivity_;
import com.zalbelix.biz.airkeeper.module.manage.member.add.MemberAddActivity_;
import com.zalbelix.biz.airkeeper.module.manage.room.edit.RoomDetailActivity_;
import com.zalbelix.biz.airkeeper.module.manage.room.edit.RoomEditActivity_;
import com.zalbelix.biz.airkeeper.pojo.SpaceRelationInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_room_manage2)
public class RoomManage2Activity extends BaseActivity implements RoomManageContract.IView{
    @ViewById(R.id.layout_company_wrap)
    View layoutCompanyWrap;
    @ViewById(R.id.rv_spacelist)
    RecyclerView rvSpaceList;
    @ViewById(R.id.tv_company)
    TextView tvCompany;

    SpaceRelationAdapter mAdapter;

    /**
     * Starts empty so the adapter can be bound in initUI before any data arrives; loadSpaceList
     * later replaces it with the presenter's list.
     */
    List<SpaceRelationInfo> dataList = new ArrayList<>();

    RoomManageContract.IPresenter mPresenter;

    // 常量
    public static final int NUM_OPEN_EDIT_HOME = 1;
    public static final int NUM_OPEN_EDIT_COMPANY = 2;


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in the edit, detail or member screens show up
        // on return. mPresenter is created in initUI, which must have run before the first resume.
        mPresenter.getSpaceList("");
    }

    @Override
    public String title() {
        return "空间管理";
    }

    @Override
    public void initUI() {
        tvRight.setVisibility(View.GONE);

        mPresenter = new RoomManagePresenter(this);

        // Vertical scrolling is turned off for the list itself, so the RecyclerView never scrolls
        // its own rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvSpaceList.setLayoutManager(layoutManager);

        mAdapter = new SpaceRelationAdapter(dataList);
        mAdapter.bindToRecyclerView(rvSpaceList);

        showLoading();
    }

    @Override
    public void setOtherListener() {
        super.setOtherListener();

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes dataList, which matches the adapter's rows only while
                // loadSpaceList keeps the field and the adapter on the same list.
                SpaceRelationInfo info = dataList.get(position);
                switch (view.getId()) {
                    case R.id.layout_item:
                        // Master spaces open the editor with only the space id. Other spaces open
                        // the detail screen, which also gets the relation id and flag.
                        if (info.isMaster()) {
                            RoomEditActivity_.intent(RoomManage2Activity.this)
                                    .spaceId(info.getSpaceId())
                                    .start();
                        } else {

                            RoomDetailActivity_.intent(RoomManage2Activity.this)
                                    .spaceId(info.getSpaceId())
                                    .id(info.getId())
                                    .flag(info.getFlag())
                                    .start();
                        }
                        break;
                    case R.id.layout_view_member:
                        MemberManageActivity_.intent(RoomManage2Activity.this)
                                .spaceId(info.getSpaceId())
                                .start();

                        break;
                    case R.id.layout_add_member:
                        MemberAddActivity_.intent(RoomManage2Activity.this)
                                .spaceId(info.getSpaceId())
                                .start();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void loadSpaceList(List<SpaceRelationInfo> dataList){
        // The field and the adapter must point to the same list, because the click handler reads
        // entries from the field by adapter position.
        this.dataList = dataList;
        mAdapter.setNewData(this.dataList);
    }

    @Override
    public void loadCompany(List<SpaceRelationInfo> list){
        // Only the first company entry is shown and kept. With a null or empty list the company
        // block is hidden and companyInfo keeps whatever it held before.
        if(list != null && list.size() > 0){
            layoutCompanyWrap.setVisibility(View.VISIBLE);
            companyInfo = list.get(0);
            tvCompany.setText(companyInfo.getSpaceName());
        }else{
            layoutCompanyWrap.setVisibility(View.GONE);
        }
    }
    SpaceRelationInfo companyInfo;

    /**
     * Opens the editor for the company entry kept by loadCompany.
     */
    @Click(R.id.layout_mgr_company)
    void onClickCompany() {
        RoomEditActivity_.intent(this).spaceId(companyInfo.getSpaceId()).start();
    }

}
