/*
 * Binds devices into list rows. A selected device shows its edit and unbind buttons, and an
 * unselected master device shows the more icon instead. Clicks on all three buttons are routed to
 * the adapter's child-click listener.
 */
package com.zalbelix.biz.airkeeper.module.manage.device;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

public class DeviceMgrAdapter extends BaseQuickAdapter<RoomDevice, BaseViewHolder> {

    public DeviceMgrAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Clears the selection flag on every item but does not notify the adapter, so rows keep their
     * old look until the caller refreshes them.
     */
    public void setDefault() {

        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(false);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, RoomDevice item) {
        helper.setText(R.id.tv_dev_edit_name, item.getDeviceName())
                .setGone(R.id.btn_dev_edit, item.isSelected())
                .setGone(R.id.btn_dev_unbind, item.isSelected())
                .setGone(R.id.iv_more, item.isMaster() && !item.isSelected())
                .addOnClickListener(R.id.btn_dev_edit)
                .addOnClickListener(R.id.iv_more)
                .addOnClickListener(R.id.btn_dev_unbind);

        // Shows the divider on every row except the last. With five items, position 4 hides it and
        // positions 0 to 3 show it.
        helper.setGone(R.id.view_line, !(helper.getAdapterPosition() == getData().size() - 1));
    }

}
