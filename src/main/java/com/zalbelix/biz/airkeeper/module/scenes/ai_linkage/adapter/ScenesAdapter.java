/*
 * Renders linkage condition rows with a delete icon and an arrow, each toggled for the whole
 * adapter at once. Taps on the delete icon are not handled here; they go to the adapter's
 * child-click listener.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;

public class ScenesAdapter extends BaseQuickAdapter<ScenesBean, BaseViewHolder> {

    /**
     * Adapter-wide mode read by convert for every row; its setter refreshes all rows so the delete
     * icons appear or vanish together.
     */
    private boolean isDelete = false;
    boolean showArrowsFlag;

    public void setShowArrowsFlag(boolean showArrowsFlag) {
        this.showArrowsFlag = showArrowsFlag;
        notifyDataSetChanged();
    }

    public ScenesAdapter() {
        super(R.layout.item_linkage_condition);
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ScenesBean item) {
        helper.setText(R.id.tv_item_name, item.getName())
                .setGone(R.id.iv_delete, isDelete)
                .setText(R.id.tv_content, item.getContent())
                .setGone(R.id.tv_content, item.isCustomFlag())
                .addOnClickListener(R.id.iv_delete)
                .setGone(R.id.view_condition_line, helper.getLayoutPosition() != getItemCount() - 1)
                .setGone(R.id.iv_arrow, showArrowsFlag);
    }
}
