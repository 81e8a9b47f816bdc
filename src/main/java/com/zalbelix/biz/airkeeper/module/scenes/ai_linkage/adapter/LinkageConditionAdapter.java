/*
 * Binds ConditionInfo rows: the title comes from CustomScenesHelper.getConditionName using one
 * DeviceManager, and the subtitle is the room and device name. The delete and arrow icons are
 * optional, and a divider appears on every row except the last.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.pojo.ConditionInfo;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;

/**
 * 条件列表
 */

public class LinkageConditionAdapter extends BaseQuickAdapter<ConditionInfo, BaseViewHolder> {

    private boolean isDelete = false;
    /**
     * Fetched once in the constructor and handed to getConditionName for every row.
     */
    DeviceManager deviceManager;

    //是否显示箭头图标
    boolean showArrowsFlag;

    public void setShowArrowsFlag(boolean showArrowsFlag) {
        this.showArrowsFlag = showArrowsFlag;
        notifyDataSetChanged();
    }

    public LinkageConditionAdapter(Context context) {
        super(R.layout.item_linkage_condition);
        // The given context is used only to obtain the DeviceManager instance.
        deviceManager = DeviceManager_.getInstance_(context);
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, ConditionInfo item) {
        holder.setText(R.id.tv_item_name, CustomScenesHelper.getConditionName(item, deviceManager))
                .setGone(R.id.tv_content, true)
                .setGone(R.id.iv_delete, isDelete)
                .addOnClickListener(R.id.iv_delete)
                .setGone(R.id.view_condition_line, holder.getLayoutPosition() != getItemCount() - 1)
                .setText(R.id.tv_content, item.getRoomName() + " " + item.getDeviceName())
                .setGone(R.id.iv_arrow,showArrowsFlag);
    }
}
