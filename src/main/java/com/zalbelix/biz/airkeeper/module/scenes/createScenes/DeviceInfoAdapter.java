/*
 * Binds each scene-device row of the scene-creation list and sums up the switch state of the whole
 * list. Rows are chosen by custom data type. Type "1" rows show the device name, its setting text
 * and a mode-conflict tip from checkTip, which also dims the row. Other types show a scene name or
 * a fixed phone-notification label, and resetAlpha gives them full opacity. Row views are reused,
 * so every branch sets alpha itself and a dimmed row cannot carry over to another item.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.pojo.ScenesDevice;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;

import java.util.List;

public class DeviceInfoAdapter extends BaseQuickAdapter<ScenesDevice, BaseViewHolder> {

    public DeviceInfoAdapter(int layoutResId, @Nullable List<ScenesDevice> data) {
        super(layoutResId, data);
    }

    public DeviceInfoAdapter() {
        super(R.layout.item_scenes_add_device);
    }

    /**
     * Returns 1 when no row is OFF, 2 when at least one row is OFF and none is ON, and 3 when both
     * appear. The inner scan runs only once an OFF row is found, and it ends the method as soon as
     * any ON row exists. For example, statuses [ON, OFF] give 3 at i=1, [OFF, OFF] give 2, and an
     * empty list gives 1. Rows with any other status count as neither.
     */
    public int getDeviceType() {
        int type = 1;//1全开，2全关，3部分开
        List<ScenesDevice> data = getData();
        for (int i = 0; i < data.size(); i++) {
            String switchStatus = data.get(i).getSwitchStatus();
            if (ModeUtils.STATUS.OFF.getCode().equals(switchStatus)) {
                type = 2;
                for (int j = 0; j < data.size(); j++) {
                    if (ModeUtils.STATUS.ON.getCode().equals(data.get(j).getSwitchStatus())) {
                        return 3;
                    }
                }
            }
        }
        return type;
    }


    @Override
    protected void convert(BaseViewHolder helper, ScenesDevice item) {
        // Only type "1" rows go through checkTip. The other two row types reset their alpha and tip
        // in their own branches.
        if ("1".equals(item.getCustomDataType())) {
            String str = ModeUtils.STATUS.ON.getCode();
            TextUtils.equals(item.getSwitchStatus(), str);

            helper.setText(R.id.tv_device_name, item.getDeviceName())
                    .setText(R.id.tipT, checkTip(helper, item))
                    .setText(R.id.tv_device_info, CustomScenesHelper.getDeviceSetting(item))
                    .setGone(R.id.iv_rightarrow, true);
        } else if ("2".equals(item.getCustomDataType())) {
            // Type "2" rows show the linked scene's name, so getScenesBean must be non-null for
            // them.
            helper.setText(R.id.tv_device_name, item.getScenesBean().getName())
                    .setText(R.id.tv_device_info, "")
                    .setText(R.id.tipT, "")
                    .setGone(R.id.iv_rightarrow, false);
            resetAlpha(helper);
        } else {
            // Any type other than "1" or "2" is shown as the fixed row that sends a notification
            // to the phone.
            helper.setText(R.id.tv_device_name, "给手机发送通知")
                    .setText(R.id.tv_device_info, "")
                    .setText(R.id.tipT, "")
                    .setGone(R.id.iv_rightarrow, false);
            resetAlpha(helper);
        }
    }

    private void resetAlpha(BaseViewHolder helper) {
        helper.getView(R.id.tv_device_name).setAlpha(1.0f);
        helper.getView(R.id.tipT).setAlpha(1.0f);
        helper.getView(R.id.tv_device_info).setAlpha(1.0f);
    }

    /**
     * Picks the tip for a type "1" row and sets the alpha of the three text views to match. The
     * hot flag comes from the stored "is_hot" preference and is forced true when the row's AC type
     * is "Hot_Water". Only floor AC devices can conflict: hot with COLD run mode, or not hot with
     * any non-COLD mode, dims the row to 0.5 and returns the matching hot- or cold-water warning.
     * Every other case restores 1.0 and returns an empty tip.
     */
    private String checkTip(BaseViewHolder helper, ScenesDevice item) {
        // The tip view is made visible for every type "1" row, so an empty return leaves it
        // visible but blank.
        helper.setVisible(R.id.tipT, true);
        boolean isHot = SPUtils.getInstance().getBoolean("is_hot");
        Log.e("SettingPop2:", "getE27RunMode():" + SPUtils.getInstance().getBoolean("is_hot"));
        if ("Hot_Water".equals(item.getAcType())) {
            isHot = true;
            Log.e("SettingPop2:", "acType：Hot_Water");
        }
        if (isHot && ModeUtils.WORKMODE.COLD.getCode().equals(item.getRunMode()) && item.isAcFloorDevice()) {
            //热水模式下制冷命令无法执行，置为半透明
            helper.getView(R.id.tv_device_name).setAlpha(0.5f);
            helper.getView(R.id.tipT).setAlpha(0.5f);
            helper.getView(R.id.tv_device_info).setAlpha(0.5f);
            return "热水下将无法执行该命令，请点击切换其他模式";
        } else if (!isHot && !ModeUtils.WORKMODE.COLD.getCode().equals(item.getRunMode()) && item.isAcFloorDevice()) {
            //冷水模式下非制冷命令无法执行，置为半透明
            helper.getView(R.id.tv_device_name).setAlpha(0.5f);
            helper.getView(R.id.tipT).setAlpha(0.5f);
            helper.getView(R.id.tv_device_info).setAlpha(0.5f);
            return "冷水下将无法执行该命令，请点击切换其他模式";
        } else {
            helper.getView(R.id.tv_device_name).setAlpha(1.0f);
            helper.getView(R.id.tipT).setAlpha(1.0f);
            helper.getView(R.id.tv_device_info).setAlpha(1.0f);
        }

        return "";
    }
}
