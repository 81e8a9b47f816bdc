/*
 * Member management screen for the space whose id arrives as the spaceId extra. The presenter
 * reloads the member list on every onResume and feeds it into the adapter. Row child clicks open
 * one row's action buttons, or open the rename or remove dialogs. The member a click came from is
 * kept in tempMemberInfo so that a dialog's confirm action can use its id, name and mobile.
 * Successful rename or removal reloads the list from the server rather than patching local data.
 */
package com.zalbelix.biz.airkeeper.module.manage.member;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.manage.member.add.MemberAddActivity_;
import com.zalbelix.biz.airkeeper.pojo.MemberInfo;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The annotated fields and click handler here are filled in and wired by MemberManageActivity_,
 * which is the class callers start.
 */
@EActivity(R.layout.activity_member_manage)
public class MemberManageActivity extends BaseActivity implements MemberManageContract.IView {
    @ViewById(R.id.rv_memberlist)
    RecyclerView rvMemberList;
    /**
     * Set from the intent extra "spaceId", and left null if the extra is missing.
     */
    @Extra
    String spaceId;

    MemberManageContract.IPresenter mPresenter;
    MemberListAdapter mAdapter;
    List<MemberInfo> dataList = new ArrayList<>();
    DialogUtils.InputDialog mInputNameEditDialog;
    /**
     * Overwritten on every row child click, before any dialog opens, so the dialog callbacks act
     * on the row that opened them.
     */
    MemberInfo tempMemberInfo;
    private Dialog mDeleteMemberDialog;
    String tempName;

    /**
     * Creates the presenter before initDialog, because the dialog's callback calls it. The adapter
     * must be bound to rvMemberList, so this has to run after the view lookup.
     */
    @Override
    public void initUI() {
        mPresenter = new MemberManagePresenter(this);
        tvRight.setText("添加");
        mAdapter = new MemberListAdapter(dataList);
        rvMemberList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(rvMemberList);
        initDialog();
        showLoading();
    }

    /**
     * One input dialog is built once and reused for every rename; editMember refills its text each
     * time.
     */
    private void initDialog(){
        mInputNameEditDialog = new DialogUtils.Builder(this)
                .setEditText("",null)
                .setInputLength(20)
                .setOutsideToast("输入长度超过20字符！")
                .setNameLengthTip("成员名称最多不能超过20个字")
                .setMessage("成员备注")
                .setNegativeButton(getString(R.string.cancel), v -> {})
                .setPositiveButton(getString(R.string.confirm), v -> {})
                .createInputDialog(name -> {
                    // An unchanged name returns without sending any request.
                    if (TextUtils.equals(name, tempMemberInfo.getUserName())) {
                        return true;
                    }
                    tempName=name;
                    mPresenter.updateMember(tempMemberInfo.getId(),name);
                    return true;
                });
    }

    @Override
    public void setOtherListener() {
        super.setOtherListener();
        // position indexes the adapter's current data, which is the list last passed to
        // setNewData.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            tempMemberInfo=mAdapter.getData().get(position);
            switch (view.getId()){
                // Clears every row first, so at most one row shows its edit and delete buttons.
                case R.id.iv_more:
                    mAdapter.setDefault();
                    mAdapter.getData().get(position).setSelected(true);
                    mAdapter.notifyDataSetChanged();
                    break;
                // Tapping the row body closes any open row.
                case R.id.layout_item:
                    mAdapter.setDefault();
                    mAdapter.notifyDataSetChanged();
                    break;
                // The row is deselected after the dialog opens, so its buttons collapse behind the
                // dialog.
                case R.id.btn_edit_member:
                    editMember();
                    mAdapter.getData().get(position).setSelected(false);
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.btn_delete_member:
                    deleteMember();
                    mAdapter.getData().get(position).setSelected(false);
                    mAdapter.notifyDataSetChanged();
                    break;


                default:
                    break;
            }
        });
    }

    private void editMember(){
        mInputNameEditDialog.setEditTxt(tempMemberInfo.getUserName());
        mInputNameEditDialog.show();
    }

    /**
     * Built anew for each removal because the message embeds the member's name. Confirming sends
     * both the id and the mobile.
     */
    private void deleteMember(){
        mDeleteMemberDialog = new DialogUtils.Builder(this)
                .setMessage("是否确认移除"+tempMemberInfo.getUserName()+"?")
                .setNegativeButton(getString(R.string.cancel), v -> {})
                .setPositiveButton(getString(R.string.confirm), v -> {
                    mPresenter.deleteMember(tempMemberInfo.getId(),tempMemberInfo.getMobile());
                })
                .createDialogWithTwoBtn();
        mDeleteMemberDialog.show();
    }


    @Override
    public String title() {
        return "查看成员";
    }

    @Click(R.id.tv_head_right)
    void onClickRight(){
        MemberAddActivity_.intent(this).spaceId(spaceId).start();
    }

    /**
     * Reloading here also picks up members added on the add screen once the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getMemberList(spaceId);
    }

    /**
     * Keeps the field and the adapter on the same list instance. Any open row state is replaced by
     * the new objects' flags.
     */
    @Override
    public void getMemberSuccess(List<MemberInfo> dataList) {
        this.dataList=dataList;
        mAdapter.setNewData(dataList);
    }

    /**
     * Both success paths refresh from the server instead of editing the local list.
     */
    @Override
    public void deleteMemberSuccess() {
        mPresenter.getMemberList(spaceId);
    }

    @Override
    public void updateMemberSuccess() {
        mPresenter.getMemberList(spaceId);
    }
}
