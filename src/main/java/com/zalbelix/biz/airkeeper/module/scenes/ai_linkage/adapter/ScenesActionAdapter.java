/*
 * Binds each ScenesBean to an item_linkage_action row as a checkable entry and flips its selection
 * on tap. The selection is kept on the bean itself, so whoever owns the list reads the chosen
 * actions straight from the beans.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;

public class ScenesActionAdapter extends BaseQuickAdapter<ScenesBean, BaseViewHolder> {
    public ScenesActionAdapter() {
        super(R.layout.item_linkage_action);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ScenesBean item) {
        helper.setText(R.id.tv_item_name, item.getName())
                .setText(R.id.tv_content, item.getContent())
                .setImageResource(R.id.iv_device_check, item.isSelect() ? R.drawable.item_check : R.drawable.item_uncheck)
                .setGone(R.id.view_condition_line, helper.getLayoutPosition() != getItemCount() - 1)
                .setGone(R.id.tv_content, item.isCustomFlag());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click toggles the bound bean, then a full refresh redraws the check icon.
                item.setSelect(!item.isSelect());
                notifyDataSetChanged();
            }
        });
    }
}
