/*
 * Binds RoomDevice rows for the wisdom-home scene, showing each device's name, a checked or
 * unchecked marker and an icon that follows the same state. setNewData copies each device's
 * temperature into its temp setting before passing the list on. convert reads the state from
 * getFlag, or from getSceneFlag when both isInHome and isHaveAddress are set. In the in-home case
 * it reloads the hot-water flag from shared preferences, and for checked, powered-on floor AC
 * devices that are not E27 it dims rows whose run mode clashes with that flag and shows a tip.
 */
package com.zalbelix.biz.airkeeper.module.scenes.wisdomHome;

import android.util.Log;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;

import java.util.List;

/**
 * description: 设备列表适配器
 */
public class WisdomHomeDeviceAdapter extends BaseQuickAdapter<RoomDevice,BaseViewHolder> {
    /**
     * When true, convert shows the device settings text, applies the hot and cold mode checks and
     * copies the temperature again on every bind.
     */
    private boolean isInHome;
    /**
     * Defaults to true, so once isInHome is set the scene flag drives the marker unless this is
     * cleared.
     */
    private boolean isHaveAddress=true;
    /**
     * Replaced from the "is_hot" preference on every in-home bind, so the constructor value only
     * lasts until the first such bind.
     */
    private boolean isHotWater ; // 是否热水 热水的话不能往冷水切模式 反之冷水不能往热水切模式


    public WisdomHomeDeviceAdapter(int layoutResId, @Nullable List<RoomDevice> data) {
        super(layoutResId, data);
    }

    public WisdomHomeDeviceAdapter(int layoutResId , boolean isHotWater) {
        super(layoutResId);


        this.isHotWater = isHotWater;
    }

    public boolean isInHome() {
        return isInHome;
    }

    public void setInHome(boolean inHome) {
        isInHome = inHome;
    }

    public boolean isHaveAddress() {
        return isHaveAddress;
    }

    public void setHaveAddress(boolean haveAddress) {
        isHaveAddress = haveAddress;
    }

    @Override
    public void setNewData(@Nullable List<RoomDevice> data) {
        // A null list skips the copy and is passed on unchanged.
        if (data!=null){
            for (RoomDevice device:data){
                device.setTempSetting(device.getTemperature());
            }
        }
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomDevice item) {
        //设备名称，设备图标，单品是否勾选，设置框，单品副标题

        ModeUtils.DEVICE_TYPE_S deviceTypeS = ModeUtils.DEVICE_TYPE_S.fromTypeName(item.getProductId());
        // Example: a row with flag 0 and sceneFlag 1 shows unchecked, unless isInHome and
        // isHaveAddress are both true, in which case it shows checked.
        int status = item.getFlag();
        if (isInHome&&isHaveAddress) {
            status = item.getSceneFlag();
        }
        helper.setText(R.id.tv_device_name,item.getDeviceName())
                .setImageResource(R.id.iv_device_setting, status==1?R.drawable.item_check:R.drawable.item_uncheck)//1选中，0未选中
                .setImageResource(R.id.iv_device_icon,deviceTypeS.getIDByStatus(status==1))
                .addOnClickListener(R.id.iv_device_setting);

        if(isInHome){
            item.setTempSetting(item.getTemperature());
            // Read on each bind, so a change to the preference takes effect the next time a row is
            // bound.
            isHotWater = SPUtils.getInstance().getBoolean("is_hot");
            Log.e("SettingPop2:","getE27RunMode():"+SPUtils.getInstance().getBoolean("is_hot"));
            helper.setText(R.id.tv_device_info, CustomScenesHelper.getDeviceSetting(item));

            // Only checked, powered-on floor AC devices other than E27 go through the mode check;
            // every other row has its tip cleared and its full opacity restored.
            if(status==1&&item.isAcFloorDevice()&&!item.isE27()&&item.isPowOn()){
                if(isHotWater){
                    // Example: with isHotWater true and a run mode equal to the COLD code, the row
                    // drops to half opacity and the tip shows; any other mode keeps full opacity.
                    if(ModeUtils.WORKMODE.COLD.getCode().equals(item.getRunMode())){
                        helper.setText(R.id.tipT, "热水下将无法执行该命令，请点击切换其他模式");

                        // In this adapter library, setGone with true shows the tip and false hides
                        // it.
                        helper.setGone(R.id.tipT, true);
                        helper.setAlpha(R.id.bodyLL, 0.5f);
                        helper.setAlpha(R.id.tv_device_name, 0.5f);
                        helper.setAlpha(R.id.tv_device_info, 0.5f);
                        helper.setAlpha(R.id.tipT, 0.5f);
                        // setCommit(false) is applied in all four mode outcomes, while the reset
                        // branch below leaves commit unchanged.
                        item.setCommit(false);
                    }else {
                        if(item.isWifi()){
                            helper.setText(R.id.tipT, "执行后，外机将以“强力”模式运行");
                            helper.setGone(R.id.tipT, true);
                            helper.setAlpha(R.id.bodyLL, 1f);
                        }else {
                            helper.setText(R.id.tipT, "");
                            helper.setGone(R.id.tipT, false);
                            helper.setAlpha(R.id.bodyLL, 1f);
                        }
                        helper.setAlpha(R.id.bodyLL, 1f);
                        helper.setAlpha(R.id.tv_device_name, 1f);
                        helper.setAlpha(R.id.tv_device_info, 1f);
                        helper.setAlpha(R.id.tipT, 1f);
                        item.setCommit(false);
                    }
                }else {
                    // Mirrors the branch above: without hot water, COLD is the accepted mode and
                    // every other mode is dimmed.
                    if(ModeUtils.WORKMODE.COLD.getCode().equals(item.getRunMode())){
                        if(item.isWifi()){
                            helper.setText(R.id.tipT, "执行后，外机将以“强力”模式运行");
                            helper.setGone(R.id.tipT, true);
                            helper.setAlpha(R.id.bodyLL, 1f);
                        }else {
                            helper.setText(R.id.tipT, "");
                            helper.setGone(R.id.tipT, false);
                            helper.setAlpha(R.id.bodyLL, 1f);
                        }
                        helper.setAlpha(R.id.bodyLL, 1f);
                        helper.setAlpha(R.id.tv_device_name, 1f);
                        helper.setAlpha(R.id.tv_device_info, 1f);
                        helper.setAlpha(R.id.tipT, 1f);
                        item.setCommit(false);
                    }else {
                        helper.setText(R.id.tipT, "冷水下将无法执行该命令，请点击切换其他模式");
                        helper.setGone(R.id.tipT, true);
                        helper.setAlpha(R.id.bodyLL, 0.5f);
                        helper.setAlpha(R.id.tv_device_name, 0.5f);
                        helper.setAlpha(R.id.tv_device_info, 0.5f);
                        helper.setAlpha(R.id.tipT, 0.5f);
                        item.setCommit(false);
                    }
                }
            }else {
                helper.setText(R.id.tipT, "");
                helper.setGone(R.id.tipT, false);
                helper.setAlpha(R.id.bodyLL, 1f);
                helper.setAlpha(R.id.tv_device_name, 1f);
                helper.setAlpha(R.id.tv_device_info, 1f);
                helper.setAlpha(R.id.tipT, 1f);
            }
        }else {

            // Outside home mode only the tip changes, showing for checked Wi-Fi devices that are
            // not E27; opacity is not set here.
            if(status==1&&item.isWifi()&&!item.isE27()){
                helper.setGone(R.id.tipT, true);
                helper.setText(R.id.tipT, "执行后，外机将以“节能”模式运行");
            }else {
                helper.setGone(R.id.tipT, false);
                helper.setText(R.id.tipT, "");
            }


        }

    }
}
