/*
 * Lists devices chosen as actions for a get-up scene, showing name, room and a setting summary
 * from CustomScenesHelper. For floor-AC devices that are not E27 and are powered on, it compares
 * the stored water mode with the device run mode. When the command cannot run in that water mode,
 * it dims the row and shows a tip. Delete clicks reach the host through the child-click listener.
 */
package com.zalbelix.biz.airkeeper.module.scenes.getup;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;

public class GetupActionAdapter extends BaseQuickAdapter<RoomDevice, BaseViewHolder> {

    /**
     * The constructor value is overwritten on every bind by the stored is_hot preference, so the
     * preference decides the tip.
     */
    private boolean isHotWater;

    public GetupActionAdapter(boolean isHotWater) {
        super(R.layout.item_getup_condition);
        this.isHotWater = isHotWater;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomDevice item) {
        helper.setText(R.id.tv_item_name, item.getDeviceName())
                .setText(R.id.tv_room, item.getRoomName())
                .setGone(R.id.tv_room, true)
                .addOnClickListener(R.id.iv_delete)
                .setGone(R.id.iv_arrow, true)
                .setGone(R.id.tv_content, true)
                .setText(R.id.tv_content, CustomScenesHelper.getDeviceSetting(item));

        // SPUtils returns false for a missing key, so that case is treated as cold water.
        isHotWater = SPUtils.getInstance().getBoolean("is_hot");
        if(item.isAcFloorDevice() && !item.isE27() && item.isPowOn()){
            // Hot water conflicts with a COLD run mode, and cold water conflicts with every mode
            // except COLD. Example: is_hot false and runMode HOT shows the cold-water tip with the
            // row at half alpha.
            if(isHotWater && ModeUtils.WORKMODE.COLD.getCode().equals(item.getRunMode())){
                helper.setText(R.id.tipT,"热水下将无法执行该命令，请点击切换其他模式");
                helper.setGone(R.id.tipT,true);
                helper.setAlpha(R.id.bodyLL,0.5f);
                helper.setAlpha(R.id.tv_content,0.5f);
                helper.setAlpha(R.id.tv_room,0.5f);
                helper.setAlpha(R.id.tipT,0.5f);
            }else if(!isHotWater && !ModeUtils.WORKMODE.COLD.getCode().equals(item.getRunMode())){
                helper.setText(R.id.tipT,"冷水下将无法执行该命令，请点击切换其他模式");
                helper.setGone(R.id.tipT,true);
                helper.setAlpha(R.id.bodyLL,0.5f);
                helper.setAlpha(R.id.tv_content,0.5f);
                helper.setAlpha(R.id.tv_room,0.5f);
                helper.setAlpha(R.id.tipT,0.5f);
            }else{
                // Resetting text, visibility and alpha is needed because a recycled holder may
                // still carry an earlier row's dimmed state.
                helper.setText(R.id.tipT,"");
                helper.setGone(R.id.tipT,false);
                helper.setAlpha(R.id.bodyLL,1);
                helper.setAlpha(R.id.bodyLL,1);
                helper.setAlpha(R.id.tv_content,1);
                helper.setAlpha(R.id.tv_room,1);
                helper.setAlpha(R.id.tipT,1);
            }
        }else{
            // Devices outside the checked case never show the tip and are drawn at full alpha.
            helper.setGone(R.id.tipT,false);
            helper.setAlpha(R.id.bodyLL,1);
            helper.setAlpha(R.id.tv_content,1);
            helper.setAlpha(R.id.tv_room,1);
        }


        //处理为间距10dp
        ImageView imageView = helper.getView(R.id.iv_arrow);
        // The cast requires the arrow's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.setMarginStart(ConvertUtils.dp2px(10));
        imageView.setLayoutParams(layoutParams);
    }
}
