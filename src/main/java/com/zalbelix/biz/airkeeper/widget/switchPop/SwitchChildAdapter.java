/*
 * Shows each ZgbSwitchBean row as a name plus a three-way radio group (open, close, keep), checks
 * the button that matches the bean's change flag and status, then writes the user's later choice
 * back into that same bean. The adapter's list is therefore edited in place, and whoever reads
 * that list later sees the choices.
 */
package com.zalbelix.biz.airkeeper.widget.switchPop;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;

public class SwitchChildAdapter extends BaseQuickAdapter<ZgbSwitchBean, BaseViewHolder> {

    public SwitchChildAdapter() {
        super(R.layout.item_pop_linkage_open);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZgbSwitchBean item) {
        helper.setText(R.id.item_name, item.getChildAlias());
        // 获取控件
        RadioButton rbOpen = helper.getView(R.id.rb_open);
        RadioButton rbClose = helper.getView(R.id.rb_close);
        RadioButton rbKeep = helper.getView(R.id.rb_keep);
        RadioGroup rgStatus = helper.getView(R.id.rg_child_status);
        // The listener is removed first so that setting the checked button on a recycled row does
        // not fire the old listener and overwrite the previous row's bean.
        rgStatus.setOnCheckedChangeListener(null);
        //默认根据change判断
        if ("0".equals(item.getChange())) {
            rbKeep.setChecked(true);
        } else {
            if (item.isChildStatus()) {
                rbOpen.setChecked(true);
            } else {
                rbClose.setChecked(true);
            }
        }

        //监听rbg点击事件
        rgStatus.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rb_open:
                    item.setChange("1");
                    item.setChildStatus(true);
                    break;
                case R.id.rb_close:
                    item.setChange("1");
                    item.setChildStatus(false);
                    break;
                // Keep resets only the change flag and leaves childStatus as it was, so picking
                // open and then keep still leaves childStatus true.
                case R.id.rb_keep:
                    item.setChange("0");
                    break;
            }
        });
    }

}
