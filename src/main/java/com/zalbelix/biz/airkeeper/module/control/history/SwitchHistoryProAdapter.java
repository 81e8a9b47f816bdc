/*
 * Binds one row per history entry, showing its time, the mobile number after
 * CommonUtils.getHideMobile, and a collapsible nested list of switch states. Tapping the row flips
 * the entry's expanded flag.
 */
package com.zalbelix.biz.airkeeper.module.control.history;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.SwitchHistoryBean;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;

import java.util.Date;
import java.util.List;

public class SwitchHistoryProAdapter extends BaseQuickAdapter<SwitchHistoryBean, BaseViewHolder> {

    public SwitchHistoryProAdapter(@Nullable List<SwitchHistoryBean> data) {
        super(R.layout.item_history_switch_pro, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SwitchHistoryBean bean) {
        // createTime is read as milliseconds since the epoch. setGone shows the nested list with
        // the up arrow when expanded, and hides it with the down arrow otherwise.
        helper.setText(R.id.tv_time, TimeUtils.date2String(new Date(bean.getCreateTime())))
                .setText(R.id.tv_phone, CommonUtils.getHideMobile(bean.getMobile()))
                .setGone(R.id.rv_switch, bean.isExpanded())
                .setImageResource(R.id.iv_icon, bean.isExpanded() ? R.drawable.ic_up : R.drawable.ic_down_arrow);
        // The expanded flag lives on the bean, so it survives rebinding. A tap updates list
        // visibility and the arrow together.
        helper.itemView.setOnClickListener(v -> {
            bean.setExpanded(!bean.isExpanded());

            helper.setGone(R.id.rv_switch, bean.isExpanded())
                    .setImageResource(R.id.iv_icon, bean.isExpanded() ? R.drawable.ic_up : R.drawable.ic_down_arrow);
        });


        // Each bind builds a fresh SwitchStatusAdapter and layout manager over the entry's
        // DataBean list, so a recycled row shows the entry now bound to it.
        RecyclerView recyclerView = helper.getView(R.id.rv_switch);
        SwitchStatusAdapter mAdapter = new SwitchStatusAdapter(bean.getData());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        mAdapter.bindToRecyclerView(recyclerView);
    }
}
