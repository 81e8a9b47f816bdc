/*
 * Binds each ScenesBean into a list row, showing its name and content as two titles and a
 * background image picked by the bean's id.
 */
package com.zalbelix.biz.airkeeper.module.scenes.wisdom;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.constant.CommonConstant;
import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;

public class ScenesWisdomAdapter extends BaseQuickAdapter<ScenesBean, BaseViewHolder> {

    public ScenesWisdomAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScenesBean item) {
        // The id indexes CommonConstant.SCENES_IMAGE_BG_S directly, so an id outside that array's
        // bounds throws ArrayIndexOutOfBoundsException while binding.
        helper.setText(R.id.tv_first_title, item.getName())
                .setText(R.id.tv_second_title, item.getContent()).setImageResource(R.id.iv_bg, CommonConstant.SCENES_IMAGE_BG_S[item.getId()]);
    }

}
