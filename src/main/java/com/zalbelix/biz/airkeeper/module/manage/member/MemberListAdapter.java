/*
 * Shows the members of a space as list rows and toggles, per row, between a "more" icon and inline
 * edit and delete buttons. The toggle is driven only by each MemberInfo's selected flag, so
 * changing which row is open means changing flags and then refreshing the adapter. Creator rows
 * get a creator tag and never show the "more" icon. Members who have not joined get a pending tag.
 * The divider is left out on the last row.
 */
package com.zalbelix.biz.airkeeper.module.manage.member;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.MemberInfo;

import java.util.List;

public class MemberListAdapter extends BaseQuickAdapter<MemberInfo, BaseViewHolder> {

    public MemberListAdapter(@Nullable List<MemberInfo> data) {
        super(R.layout.item_member_mgr_edit, data);
    }

    /**
     * Only clears the flags and does not redraw, so callers must call notifyDataSetChanged
     * afterwards, as the activity does.
     */
    public void setDefault(){
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberInfo item) {
        // In this library's BaseViewHolder, setGone(id, true) shows a view and false removes it
        // from layout. A selected row therefore shows edit and delete and hides "more", and an
        // unselected row does the opposite. Clicks on the four registered children reach the
        // adapter's item-child click listener.
        helper.setText(R.id.tv_user_name,item.getUserName())
                .setText(R.id.tv_member_phone,item.getMobile())
                .setGone(R.id.btn_edit_member, item.isSelected())
                .setGone(R.id.btn_delete_member, item.isSelected())
                .setGone(R.id.iv_more,!item.isSelected())
                .addOnClickListener(R.id.btn_edit_member)
                .addOnClickListener(R.id.iv_more)
                .addOnClickListener(R.id.btn_delete_member)
                .addOnClickListener(R.id.layout_item)
        ;

        // Applied after the generic bindings so it overrides them: a creator row hides "more"
        // whatever its selected flag. The tag view's selected state is true here and false for
        // pending members.
        if (item.isMaster()){
            helper.setGone(R.id.tv_member_tag,true)
                    .setText(R.id.tv_member_tag,"创建者")
                    .setGone(R.id.iv_more,false);
            helper.getView(R.id.tv_member_tag).setSelected(true);
        }else {
            // Joined non-creator members show no tag at all.
            if (item.hasJoined()){
                helper.setGone(R.id.tv_member_tag, false);
            }else {
                helper.setGone(R.id.tv_member_tag, true);
                helper.getView(R.id.tv_member_tag).setSelected(false);
                helper.setText(R.id.tv_member_tag,"待加入");
            }
        }

        // setVisible only toggles visibility, so the divider keeps its space. With 3 items,
        // position 2 hides the line and positions 0 and 1 show it.
        helper.setVisible(R.id.view_line,helper.getAdapterPosition()!=getItemCount()-1?true:false);
    }

    /**
     * Positions at or past the end are ignored. Otherwise exactly one row ends up selected: with 3
     * items and position 1, the flags become false, true, false. The list then scrolls there and
     * redraws.
     */
    public void setCurrentItem(int position) {
        if (position >= getData().size()) {
            return;
        }

        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(position == i);
        }

        if (getRecyclerView() != null) {
            getRecyclerView().scrollToPosition(position);
        }

        notifyDataSetChanged();
    }
}
