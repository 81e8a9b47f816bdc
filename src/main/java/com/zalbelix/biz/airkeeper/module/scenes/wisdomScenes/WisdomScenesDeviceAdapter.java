/*
 * Binds each RoomDevice in a scene list to a row showing its name, a check toggle and a type icon.
 * The two flags choose which device field drives the checked state and whether an info line is
 * filled. They are read only at bind time, so changing them takes effect when the list is next
 * redrawn. setNewData sets each device's tempSetting from its temperature before the list is
 * shown.
 */
package com.zalbelix.biz.airkeeper.module.scenes.wisdomScenes;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;

import java.util.List;

public class WisdomScenesDeviceAdapter extends BaseQuickAdapter<RoomDevice, BaseViewHolder> {

    /**
     * 适老模式
     */
    private boolean isOldMan = false;

    /**
     * When this and isOldMan are both true, rows take their checked state from getSceneFlag
     * instead of getFlag.
     */
    private boolean isHaveAddress =false;

    public WisdomScenesDeviceAdapter(int layoutResId) {
        super(layoutResId);
    }

    public WisdomScenesDeviceAdapter(int layoutResId, @Nullable List<RoomDevice> data) {
        super(layoutResId, data);
    }

    public boolean isHaveAddress() {
        return isHaveAddress;
    }

    public void setHaveAddress(boolean haveAddress) {
        isHaveAddress = haveAddress;
    }

    public boolean isOldMan() {
        return isOldMan;
    }

    public void setOldMan(boolean oldMan) {
        isOldMan = oldMan;
    }

    @Override
    public void setNewData(@Nullable List<RoomDevice> data) {
        // A null list is passed on unchanged; otherwise every device's tempSetting starts equal to
        // its temperature.
        if (data!=null){
            for (RoomDevice roomDevice : data) {
                roomDevice.setTempSetting(roomDevice.getTemperature());
            }
        }
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomDevice item) {

        String productId = item.getProductId();
        // The product id picks the device type, which supplies the icon for the on or off state.
        ModeUtils.DEVICE_TYPE_S type = ModeUtils.DEVICE_TYPE_S.fromTypeName(productId);
        int flag = item.getFlag();
        if (isOldMan && isHaveAddress){
            flag = item.getSceneFlag();
        }
        // Only a flag of exactly 1 counts as checked: 1 gives item_check and the type's icon for
        // true, while 0 or any other value gives item_uncheck and the false icon. Clicks on the
        // toggle go to the adapter's child click listener.
        helper.setText(R.id.tv_device_name,item.getDeviceName())
                .setImageResource(R.id.iv_device_setting,flag== 1 ? R.drawable.item_check : R.drawable.item_uncheck)
                .setImageResource(R.id.iv_device_icon, type.getIDByStatus(flag==1))
                .addOnClickListener(R.id.iv_device_setting);


        if (isOldMan){
            // tempSetting is reset from temperature on every bind before the info text is built,
            // so the text is always built with tempSetting equal to the current temperature.
            item.setTempSetting(item.getTemperature());
            helper.setText(R.id.tv_device_info,CustomScenesHelper.getDeviceSetting(item));
        }

    }
}
