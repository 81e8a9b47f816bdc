/*
 * Adapts a flat list of history entries into a two-level expandable list: group rows show a masked
 * phone number and a time and toggle their children on tap, while child rows show the details of
 * one recorded operation. Rows are cast by view type, so each entry reporting type 0 must be a
 * HistoryGroupBean and each reporting type 1 must be a HistoryChildBean.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.net.entity.HistoryChildBean;
import com.zalbelix.biz.airkeeper.net.entity.HistoryGroupBean;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;

import java.util.Date;
import java.util.List;

public class NewHistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View-type codes paired with their layouts in the constructor; entities in the list must
     * return these values as their item type.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public NewHistoryAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_history_title);
        addItemType(TYPE_LEVEL_1, R.layout.item_history_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                HistoryGroupBean group = (HistoryGroupBean) item;
                helper.setText(R.id.tv_phone, CommonUtils.getHideMobile(group.getPhone()))
                        .setImageResource(R.id.iv_icon, group.isExpanded() ? R.drawable.ic_up : R.drawable.ic_down_arrow)
                        .setText(R.id.tv_time, TimeUtils.date2String(new Date(group.getTime())));
                // An expanded group swaps to a background rounded only on top, so it reads as
                // joined to the child rows below it.
                helper.setBackgroundRes(R.id.lly_item, group.isExpanded() ? R.drawable.shape_dialog_ios_top_round : R.drawable.shape_dialog_ios);

                // The position is read when the row is tapped, not when it is bound, because
                // expanding or collapsing earlier groups shifts later rows.
                helper.itemView.setOnClickListener(view -> {
                    int pos = helper.getAdapterPosition();
                    if (group.isExpanded()) {
                        collapse(pos, true);
                    } else {
                        expand(pos, true);
                    }
                });
                break;
            case TYPE_LEVEL_1:
                HistoryChildBean child = (HistoryChildBean) item;
                // Visibility is set on every bind because recycled holders keep the state of the
                // row they showed before.
                helper.setGone(R.id.rl_mode, true);
                // TextUtils.equals treats a null operation type as matching neither literal, so
                // such a row takes the final else branch.
                if (TextUtils.equals(child.getOperationType(), "关机")) {
                    helper.setText(R.id.tv_power, child.getOperationType())
                            .setGone(R.id.lly_other, false);
                } else if (TextUtils.equals(child.getOperationType(), "开机")) {
                    helper.setText(R.id.tv_model, child.getModel())
                            .setText(R.id.tv_power, child.getOperationType())
                            .setText(R.id.tv_temperature, child.getTemperature() + "℃")
                            .setText(R.id.tv_windspeed, child.getWindspeed())
                            .setText(R.id.tv_shajun, child.getSterilizeStatus())
                            .setGone(R.id.layout_shajun, !TextUtils.isEmpty(child.getSterilizeStatus()))
                            .setGone(R.id.lly_other, true);
                    helper.setGone(R.id.rl_windspeed, !TextUtils.isEmpty(child.getWindspeed()));
                } else {
                    helper.setGone(R.id.rl_mode, false);
                }

                // Runs after the operation-type branch, so a non-empty disinfect value overrides
                // the lly_other visibility chosen above.
                if (TextUtils.isEmpty(child.getDisinfectWind())) {
                    helper.setGone(R.id.layout_xiaodu, false);
                } else {
                    helper.setGone(R.id.lly_other, false)
                            .setText(R.id.tv_xiaodu, child.getDisinfectWind())
                            .setGone(R.id.layout_xiaodu, true);
                }

                break;
        }
    }

}
