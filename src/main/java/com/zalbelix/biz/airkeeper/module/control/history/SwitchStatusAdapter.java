/*
 * Lists the child switches of one history entry, one row per DataBean with its name and status
 * text. The names already carry the aliases that SwitchHistoryActivity substituted.
 */
package com.zalbelix.biz.airkeeper.module.control.history;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.SwitchHistoryBean;

import java.util.List;

public class SwitchStatusAdapter extends BaseQuickAdapter<SwitchHistoryBean.DataBean, BaseViewHolder> {


    public SwitchStatusAdapter( @Nullable List<SwitchHistoryBean.DataBean> data) {
        super(R.layout.item_history_child_switch, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SwitchHistoryBean.DataBean bean) {
        // Status is shown as the bean's raw string.
        helper.setText(R.id.tv_switch_name, bean.getName())
                .setText(R.id.tv_switch_status, bean.getStatus());

    }
}
