/*
 * Binds LinkageDevice action rows with name, room, a setting summary from CustomScenesHelper, and
 * optional delete and arrow icons. For each row, checkTip uses a stored "is_hot" flag and the
 * device's own fields to decide whether a floor device's command can't run in the current mode. If
 * so it dims the row and returns tip text; otherwise it restores full opacity and hides the tip.
 * Clicks on the delete icon go through the adapter's child-click listener.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.pojo.LinkageDevice;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;

/**
 * 条件列表
 */

public class LinkageActionAdapter extends BaseQuickAdapter<LinkageDevice, BaseViewHolder> {

    private boolean isDelete = false;

    //是否显示箭头图标
    boolean showArrowsFlag;

    public void setShowArrowsFlag(boolean showArrowsFlag) {
        this.showArrowsFlag = showArrowsFlag;
        notifyDataSetChanged();
    }

    public LinkageActionAdapter() {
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
    protected void convert(BaseViewHolder holder, LinkageDevice item) {
        // checkTip runs while this chain is built and sets alpha and tip visibility directly on
        // the holder, besides returning the tip text.
        holder.setText(R.id.tv_item_name, item.getDeviceName())
                .setText(R.id.tv_room, item.getRoomName())
                .setText(R.id.tipT, checkTip(holder,item))
                .setGone(R.id.iv_delete, isDelete)
                .setGone(R.id.tv_room, true)
                .addOnClickListener(R.id.iv_delete)
                .setGone(R.id.iv_arrow,showArrowsFlag)
                .setGone(R.id.tv_content, true)
                .setGone(R.id.view_condition_line, holder.getLayoutPosition() != getItemCount() - 1)
                .setText(R.id.tv_content, CustomScenesHelper.getDeviceSetting(item));
        //箭头图标左边距
        ImageView imageView = holder.getView(R.id.iv_arrow);
        // The cast assumes the arrow's parent is a LinearLayout; the 10dp start margin is
        // converted to pixels for the current screen density.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.setMarginStart(ConvertUtils.dp2px(10));
        imageView.setLayoutParams(params);
    }

    //1.如果当前机身状态为热水模式，而绑定了某个制冷地暖设备，则该地暖设备不可操作。
    //2,如果当前机身状态为制冷模式，而绑定了某个制热地暖设备，则该地暖设备不可操作。
    private String checkTip(BaseViewHolder holder, LinkageDevice item) {
        // SPUtils returns false when "is_hot" has never been stored. The log line below reads the
        // same value a second time.
        boolean e27RunMode = SPUtils.getInstance().getBoolean("is_hot");
        Log.e("SettingPop2:", "getE27RunMode():"+SPUtils.getInstance().getBoolean("is_hot"));
        // A Hot_Water acType forces the hot branch whatever the stored flag says.
        if(("Hot_Water").equals(item.getAcType())){
            Log.e("SettingPop2:", "acType：Hot_Water");
            e27RunMode = true;
        }
        //热水模式
        if (e27RunMode && ModeUtils.WORKMODE.COLD.getCode().equals(item.getRunMode())&&item.isAcFloorDevice()) {
            holder.setAlpha(R.id.tv_item_name,0.5f);
            holder.setAlpha(R.id.tv_content,0.5f);
            holder.setAlpha(R.id.tipT,0.5f);
            holder.setVisible(R.id.tipT,true);
            return  "热水下将无法执行该命令，请点击切换其他模式";
        } else if (!e27RunMode&&!ModeUtils.WORKMODE.COLD.getCode().equals(item.getRunMode())&&item.isAcFloorDevice()) {
            holder.setAlpha(R.id.tv_item_name,0.5f);
            holder.setAlpha(R.id.tv_content,0.5f);
            holder.setAlpha(R.id.tipT,0.5f);
            holder.setVisible(R.id.tipT,true);
            return "冷水下将无法执行该命令，请点击切换其他模式";
        }else {
            // Rows are recycled, so this branch must undo any dimming and tip a previous item left
            // on the same views.
            holder.getView(R.id.tipT).setVisibility(View.GONE);
            holder.setAlpha(R.id.tv_item_name,1f);
            holder.setAlpha(R.id.tv_content,1f);
            holder.setAlpha(R.id.tipT,1f);
        }
        // Rows that are not blocked get empty tip text.
        return "";
    }

}
