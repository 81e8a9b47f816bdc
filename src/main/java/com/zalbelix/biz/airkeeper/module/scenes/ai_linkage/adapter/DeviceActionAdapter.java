/*
 * Shows LinkageDevice rows with a check icon and keeps selectDevice, the list of picked devices,
 * in step with each item's selected flag. setSelectDevice marks data items whose id matches, and a
 * click toggles an item and adds it to or removes it from the list. Unless alwaysShowCheckbox is
 * set, an offline device or one already enabled in a scene shows a status label in place of its
 * checkbox and ignores clicks.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.LinkageDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作列表
 */

public class DeviceActionAdapter extends BaseQuickAdapter<LinkageDevice, BaseViewHolder> {

    /**
     * Holds the very list passed to setSelectDevice, and clicks add and remove entries in it, so
     * the caller's list reflects every change.
     */
    private List<LinkageDevice> selectDevice;
    private boolean alwaysShowCheckbox = false;

    public void setAlwaysShowCheckbox(boolean alwaysShowCheckbox) {
        this.alwaysShowCheckbox = alwaysShowCheckbox;
        notifyDataSetChanged();
    }

    public List<LinkageDevice> getSelectDevice() {
        return selectDevice;
    }

    /**
     * Needs a non-null list and data that is already loaded. It only ever sets flags to true, so
     * items missing from the list keep any earlier selected state. Matching is by device id over
     * every pair.
     */
    public void setSelectDevice(List<LinkageDevice> selectDevice) {
        this.selectDevice = selectDevice;
        for (LinkageDevice device : selectDevice) {
            for (LinkageDevice deviceFromList : getData()) {
                if (TextUtils.equals(device.getDeviceId(), deviceFromList.getDeviceId())) {
                    deviceFromList.setSelected(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    public DeviceActionAdapter() {
        super(R.layout.item_linkage_action);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LinkageDevice item) {

        helper.setText(R.id.tv_item_name, item.getDeviceAlias())
                .setText(R.id.tv_room, item.getRoomName())
                .setGone(R.id.tv_content, false)
                .setGone(R.id.iv_device_check, true)
                .setImageResource(R.id.iv_device_check, item.isSelected() ? R.drawable.item_check : R.drawable.item_uncheck)
                .setGone(R.id.view_condition_line, helper.getLayoutPosition() != getItemCount() - 1)
                .setGone(R.id.tv_room, true);

        TextView view = helper.getView(R.id.tv_content);

        // When an item is both in a scene and offline, the offline text is written second and is
        // the one shown. In checkbox-always mode neither label appears.
        if (!alwaysShowCheckbox) {
            if (item.getEnabledInScene() == 1) {
                view.setText("已在场景中启用");
                view.setVisibility(View.VISIBLE);
                helper.setGone(R.id.iv_device_check, false);
            }
            if (!item.isOnline()) {
                view.setText("离线");
                view.setVisibility(View.VISIBLE);
                helper.setGone(R.id.iv_device_check, false);
            }
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same rule as the display, so an item without a visible checkbox can
                // never be toggled.
                if (!alwaysShowCheckbox && (!item.isOnline() || item.getEnabledInScene() == 1)) {
                    return;
                }
                // The icon and the flag are flipped first; the list update below then relies on
                // the new flag.
                boolean selected = item.isSelected();
                helper.setImageResource(R.id.iv_device_check, selected ? R.drawable.item_uncheck : R.drawable.item_check);
                item.setSelected(!selected);
                boolean hasSelected = false;
                LinkageDevice selectDevice1 = null;
                // Created lazily, so a first click works even if setSelectDevice was never called.
                if (selectDevice == null) selectDevice = new ArrayList<>();
                // The loop variable shadows the field; the remove and add after the loop act on
                // the field. A matching id means the entry is removed, whatever the new flag. For
                // example, the first tap adds the item and the next tap removes it.
                for (LinkageDevice selectDevice : selectDevice) {
                    if (selectDevice.getDeviceId().equals(item.getDeviceId())) {
                        hasSelected = true;
                        selectDevice1 = selectDevice;
                    }
                }
                if (hasSelected) {
                    selectDevice.remove(selectDevice1);
                } else {
                    if (item.isSelected()) {
                        selectDevice.add(item);
                    }
                }
            }
        });

    }

}
