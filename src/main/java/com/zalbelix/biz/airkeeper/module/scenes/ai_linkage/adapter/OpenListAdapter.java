/*
 * Lists ZgbSwitchBean child switches by alias with their status, or a fixed placeholder when there
 * is none. setChildList copies the status from an update onto the matching list items.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;

/**
 * 很简单的一个adapter
 */

public class OpenListAdapter extends BaseQuickAdapter<ZgbSwitchBean, BaseViewHolder> {

    public OpenListAdapter() {
        super(R.layout.item_linkage_condition);
    }

    public void setChildList(ZgbSwitchBean zgbSwitchBean) {
        for (ZgbSwitchBean zgbSwitchBean1 : getData()) {
            // The list item's child sign is compared with the update's child alias; every match is
            // updated, then the whole list is refreshed.
            if (zgbSwitchBean1.getChildSign().equals(zgbSwitchBean.getChildAlias())) {
                zgbSwitchBean1.setStatus(zgbSwitchBean.getStatus());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, ZgbSwitchBean item) {

        holder.setText(R.id.tv_item_name, item.getChildAlias())
                .setGone(R.id.view_condition_line, holder.getLayoutPosition() != getItemCount() - 1)
                .setText(R.id.tv_content, TextUtils.isEmpty(item.getStatus()) ? "点击设置" : item.getStatus())
                .setGone(R.id.view_condition_line, holder.getLayoutPosition() != getItemCount() - 1)
                .setVisible(R.id.iv_arrow, true);
    }
}
