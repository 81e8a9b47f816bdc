/*
 * Binds each space relation to an item_space_list row, labelling master and non-master spaces
 * differently.
 */
package com.zalbelix.biz.airkeeper.module.manage.room;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.SpaceRelationInfo;

import java.util.List;

public class SpaceRelationAdapter extends BaseQuickAdapter<SpaceRelationInfo, BaseViewHolder> {
    public SpaceRelationAdapter(@Nullable List<SpaceRelationInfo> data) {
        super(R.layout.item_space_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpaceRelationInfo item) {
        // setGone shows the master block only for master spaces, and only those rows get a member
        // count written.
        helper
                .setGone(R.id.layout_master, item.isMaster())
                .setText(R.id.tv_space_name, item.getSpaceName())
        ;
        if(item.isMaster()){
            helper.setText(R.id.tv_space_type, "我创建的")
                    .setText(R.id.tv_member_count, "查看成员(" + item.getMemberCount() + ")")
            ;
        }else {
            helper.setText(R.id.tv_space_type, "成员");
        }
        // The divider is hidden on the last row only: with 3 rows, positions 0 and 1 show it and
        // position 2 does not.
        helper.setGone(R.id.view_divide, helper.getAdapterPosition() != getItemCount() - 1);
        // These child ids are what the activity's item child click listener switches on.
        helper.addOnClickListener(R.id.layout_item)
                .addOnClickListener(R.id.layout_view_member)
                .addOnClickListener(R.id.layout_add_member);
    }
}
