/*
 * Fills each built-in scene row with its name, its content text and a background image; the rows
 * come from the list the fragment hands in.
 */
package com.zalbelix.biz.airkeeper.module.scenes.play;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.constant.CommonConstant;
import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;

/**
 * 普通模式的adapter
 */
public class ScenesAdaptiveAdapter extends BaseQuickAdapter<ScenesBean, BaseViewHolder> {

    public ScenesAdaptiveAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScenesBean item) {
        // getId() is used directly as an array index, so every id given to this adapter must lie
        // within SCENES_IMAGE_BG_S.
        helper.setText(R.id.tv_first_title, item.getName())
                .setText(R.id.tv_second_title, item.getContent())
                .setImageResource(R.id.iv_bg, CommonConstant.SCENES_IMAGE_BG_S[item.getId()]);
    }
}
