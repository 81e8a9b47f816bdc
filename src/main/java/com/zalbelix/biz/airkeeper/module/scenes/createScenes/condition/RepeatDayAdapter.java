/*
 * Binds each weekday bean to one item whose rb_day button shows the day name and its selected
 * state.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.net.entity.TestBean;

public class RepeatDayAdapter extends BaseQuickAdapter<TestBean.DemoBean, BaseViewHolder> {

    public RepeatDayAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestBean.DemoBean item) {
        helper.setText(R.id.rb_day,item.getName())
                .setChecked(R.id.rb_day,item.isSelect());
    }
}
