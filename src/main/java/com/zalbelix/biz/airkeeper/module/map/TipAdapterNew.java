package com.zalbelix.biz.airkeeper.module.map;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;

/**
 * One row per input tip: its name and its address. Tapping the row is reported through the
 * item-child click listener (InputTipsActivity returns the tip from there).
 */
public class TipAdapterNew extends BaseQuickAdapter<Tip, BaseViewHolder> {

    public TipAdapterNew(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tip item) {
        String district = item.getDistrict() == null ? "" : item.getDistrict();
        String address = item.getAddress() == null ? "" : item.getAddress();
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_address, district + address)
                .addOnClickListener(R.id.lly_item);
    }
}
