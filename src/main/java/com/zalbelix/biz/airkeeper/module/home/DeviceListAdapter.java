/*
 * Binds each RoomDevice to a home-screen card and wires up its power switch. convert first picks
 * an on/off-state icon from the product id and the device type, and hides every optional
 * sub-layout. It then fills in the block for the matching device type (AC, two-in-one, sensor, HT,
 * AM, Zigbee switch, gateway or speaker) and applies offline overrides last. A checked-change
 * listener on the switch blocks toggles during self-cleaning, disinfecting wind or some
 * floor-heating states, and otherwise asks the OnPowerChange callback. Only when that callback
 * returns true are the card's text selection, icon and background flipped.
 */
package com.zalbelix.biz.airkeeper.module.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.biz.ModeUtils.DEVICE_TYPE;
import com.zalbelix.biz.airkeeper.biz.ModeUtils.EnumDeviceType;
import com.zalbelix.biz.airkeeper.biz.ModeUtils.WORKMODE;
import com.zalbelix.biz.airkeeper.biz.constant.DeviceStatic;
import com.zalbelix.biz.airkeeper.constant.enumFile.AirIndexEnum;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;
import com.zalbelix.biz.airkeeper.utils.AmIndexUtils;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<RoomDevice, BaseViewHolder> {
    private static final String TAG = "DeviceListAdapter";
    List<RoomDevice> mRoomDeviceList;
    /**
     * Set through setOnPowerChange; when it is null, user toggles still run the mode checks but
     * never change the card visuals.
     */
    private OnPowerChange onPowerChange;

    public DeviceListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnPowerChange(OnPowerChange onPowerChange) {
        this.onPowerChange = onPowerChange;
    }

    @Override
    public void setNewData(@Nullable List<RoomDevice> data) {
        super.setNewData(data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final RoomDevice item) {
        int type;
        String typeName = item.getProductId();
        // StringUtils.isEmpty treats null as empty, so a missing product id also falls back to the
        // name "default" before the DEVICE_TYPE lookup.
        typeName = StringUtils.isEmpty(typeName) ? "default" : typeName;
        boolean isOnline = item.isOnline();
        if (item.getOnLineStatus() == null) {
            //不存在在线离线状态字段时，默认认为在线
            isOnline = true;
        }
        boolean isPowOn = item.isPowOn();
        DEVICE_TYPE deviceType = DEVICE_TYPE.fromTypeName(typeName);
        // The default icon comes from the product-id type and uses the lit variant only when the
        // device is both online and powered. The branches below override it by device type, and a
        // sensor always gets the lit icon.
        type = deviceType.getIDByStatus(isOnline && isPowOn);
        if (EnumDeviceType.SENSOR.name().equals(item.getDeviceType())) {
            type = deviceType.getIDByStatus(true);
        } else if (EnumDeviceType.HT.name().equals(item.getDeviceType())) {
            deviceType = DEVICE_TYPE.HT;
            type = DEVICE_TYPE.HT.getIDByStatus(isOnline && isPowOn);
        } else if (EnumDeviceType.AM.name().equals(item.getDeviceType())) {
            deviceType = DEVICE_TYPE.AM;
            // AM, switch, gateway and speaker icons depend on online state alone, so they stay lit
            // while powered off.
            type = DEVICE_TYPE.AM.getIDByStatus(isOnline);
        } else if (TextUtils.equals(EnumDeviceType.TUYA_SWITCH.name(), item.getDeviceType())) {
            deviceType = DEVICE_TYPE.SWITCH;
            type = DEVICE_TYPE.SWITCH.getIDByStatus(isOnline);
        } else if (TextUtils.equals(EnumDeviceType.TUYA_ZIGBEE_GATEWAY.name(), item.getDeviceType())) {
            deviceType = DEVICE_TYPE.GATEWAY;
            type = DEVICE_TYPE.GATEWAY.getIDByStatus(isOnline);
        } else if (TextUtils.equals(EnumDeviceType.SMARTSPEAKERS.name(), item.getDeviceType())) {
            deviceType = DEVICE_TYPE.SMART;
            type = DEVICE_TYPE.SMART.getIDByStatus(isOnline);
        } else if (TextUtils.equals(EnumDeviceType.AC_TWO_IN_ONE.name(), item.getDeviceType())) {
            deviceType = DEVICE_TYPE.TWO_TO_ONE;
            type = DEVICE_TYPE.TWO_TO_ONE.getIDByStatus(isOnline && isPowOn);
        }

        // The card background starts from the combined online-and-powered state, and several type
        // branches below replace it.
        holder.setText(R.id.tv_device_name, item.getDeviceName())
                .setImageResource(R.id.iv_air_type, type)
                .setBackgroundRes(R.id.lly_device_card, (isOnline && isPowOn) ? R.drawable.home_device_open : R.drawable.home_device_close);

        Switch switchOpen = (Switch) holder.getView(R.id.switch_device_open);
        TextView tvDeviceName = (TextView) holder.getView(R.id.tv_device_name);
        TextView tvDeviceTep = (TextView) holder.getView(R.id.tv_device_tep);
        TextView tvUnit = (TextView) holder.getView(R.id.tv_unit);
        TextView tvSensorTep = (TextView) holder.getView(R.id.tv_sensor_tep);
        TextView tvSensorHum = (TextView) holder.getView(R.id.tv_sensor_hum);

        tvDeviceName.setSelected(isOnline && isPowOn);

        // Holders are recycled, so every optional block is hidden first and each branch re-shows
        // only its own. In this library setGone(id, true) shows a view and false removes it from
        // layout, while setVisible switches between VISIBLE and INVISIBLE.
        holder.setGone(R.id.lly_close_hide, false)
                .setGone(R.id.layout_ac_health, false)
                .setGone(R.id.rl_sensor, false)
                .setGone(R.id.layout_ht, false)
                .setGone(R.id.layout_airguard, false)
                .setGone(R.id.layout_zgb_switch, false)
                .setGone(R.id.layout_zgb_gateway, false);
        if (EnumDeviceType.AC.name().equals(item.getDeviceType())) {
            switchOpen.setVisibility(View.VISIBLE);
            // In FUN work mode the temperature text is emptied and the unit hidden. lly_close_hide
            // is kept visible only while the device is powered.
            holder.setText(R.id.tv_device_tep, WORKMODE.FUN.equals(item.getWorkMode()) ? "" : String.valueOf(item.getTempSetting()))
                    .setImageResource(R.id.iv_mode, CustomScenesHelper.getImgByModeCode(item.getRunMode()))
                    .setVisible(R.id.lly_close_hide, isPowOn)
                    .setGone(R.id.rl_sensor, false)
                    .setVisible(R.id.tv_unit, !WORKMODE.FUN.equals(item.getWorkMode()))
                    .setImageResource(R.id.iv_wind_speed, CustomScenesHelper.getImgByWindSpeed(item.getWindSpeed()));
            tvDeviceTep.setSelected(isOnline && isPowOn);
            tvUnit.setSelected(isOnline && isPowOn);
            // 自清洁or消毒风
            if ((item.isHealthVrfDevice() || item.isHealthHomeDevice()) && item.isOnline()) {
                // This applies only to health-capable devices whose raw isOnline() is true, not
                // the defaulted local flag. A running self-clean takes priority over disinfecting
                // wind, and either one replaces lly_close_hide with the health label.
                if (ModeUtils.STATUS.ONGONING.getCode().equals(item.getSystemSelfCleaningFinishFlag())) {
                    holder.setGone(R.id.lly_close_hide, false)
                            .setGone(R.id.layout_ac_health, true)
                            .setText(R.id.tv_ac_health, "自清洁");
                } else if (ModeUtils.STATUS.ON.getCode().equals(item.getDisinfectWind())) {
                    holder.setGone(R.id.lly_close_hide, false)
                            .setGone(R.id.layout_ac_health, true)
                            .setText(R.id.tv_ac_health, "消毒风");
                    // The disinfecting-wind label is white when powered and grey otherwise; the
                    // self-clean branch sets no text color.
                    if (item.isPowOn()) {
                        holder.setTextColor(R.id.tv_ac_health, Color.parseColor("#ffffff"));
                    } else {
                        holder.setTextColor(R.id.tv_ac_health, Color.parseColor("#999999"));
                    }
                }
            }
        } else if (EnumDeviceType.AC_TWO_IN_ONE.name().equals(item.getDeviceType())) {
            switchOpen.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_device_tep, WORKMODE.FUN.equals(item.getWorkMode()) ? "" : String.valueOf(item.getTempSetting()))
                    .setVisible(R.id.lly_close_hide, isPowOn)
                    .setGone(R.id.rl_sensor, false)
                    .setVisible(R.id.tv_unit, !WORKMODE.FUN.equals(item.getWorkMode()));
            // For two-in-one units the auto wind-speed icon is replaced by a transparent image.
            // Any exception from the lookup is printed and the earlier image stays.
            try {
                int imgByWindSpeed = CustomScenesHelper.getImgByWindSpeed(item.getWindSpeed());
                if (R.drawable.wind_auto == imgByWindSpeed) {
                    holder.setImageResource(R.id.iv_wind_speed, R.color.transparent);
                } else {
                    holder.setImageResource(R.id.iv_wind_speed, imgByWindSpeed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            WORKMODE runMode = WORKMODE.fromTypeName(item.getRunMode());
            // The wind-speed icon starts hidden and is shown again only in the cold-E27, COLD,
            // HOT_FLOOR_AC and HOT cases below.
            holder.setGone(R.id.iv_wind_speed, false);
            int iconRes;
            // Outdoor components get a water icon. A Hot_Water AC type always shows hot water;
            // otherwise the HOT and COLD run modes choose hot or cold water, and any other mode
            // gets the heat icon.
            if ("OUTTER".equals(item.getComponentType())) {
                if ("Hot_Water".equals(item.getAcType())) {
                    Log.e(TAG, "acTypeHome:" + item.getAcType());
                    iconRes = R.mipmap.icon_108_hotwater;
                } else {
                    switch (runMode) {
                        case HOT:
                            iconRes = R.mipmap.icon_108_hotwater;
                            break;
                        case COLD:
                            iconRes = R.mipmap.icon_108_coldwater;
                            break;
                        default:
                            iconRes = R.mipmap.icon_108_heat;
                            break;
                    }
                }
            } else {
                // Indoor components are checked in this order: an E27 run mode equal to COLD's
                // code, then equipment type "2", then the general run mode. For example, an E27
                // cold reading shows the cool icon even when runMode is HOT_FLOOR.
                if (WORKMODE.COLD.getCode().equals(item.getE27RunMode())) {
                    iconRes = R.mipmap.icon_108_cool;
                    holder.setGone(R.id.iv_wind_speed, true);
                } else if ("2".equals(item.getEquipmentType())) {
                    iconRes = R.mipmap.icon_108_dn;
                } else {
                    switch (runMode) {
                        case COLD:
                            iconRes = R.mipmap.icon_108_cool;
                            holder.setGone(R.id.iv_wind_speed, true);
                            break;
                        case HOT_FLOOR_AC:
                            holder.setGone(R.id.iv_wind_speed, true);
                            iconRes = R.mipmap.icon_108_dnkt;
                            break;
                        case HOT:
                            holder.setGone(R.id.iv_wind_speed, true);
                            iconRes = R.mipmap.icon_108_heat;
                            break;
                        case HOT_FLOOR:
                            iconRes = R.mipmap.icon_108_dn;
                            break;
                        default:
                            iconRes = R.mipmap.icon_108_heat;
                            break;
                    }
                }

            }

            holder.setImageResource(R.id.iv_mode, iconRes);

            tvDeviceTep.setSelected(isOnline && isPowOn);
            tvUnit.setSelected(isOnline && isPowOn);

            // 自清洁or消毒风
            if ((item.isHealthVrfDevice() || item.isHealthHomeDevice()) && item.isOnline()) {
                if (ModeUtils.STATUS.ONGONING.getCode().equals(item.getSystemSelfCleaningFinishFlag())) {
                    holder.setGone(R.id.lly_close_hide, false)
                            .setGone(R.id.layout_ac_health, true)
                            .setText(R.id.tv_ac_health, "自清洁");
                } else if (ModeUtils.STATUS.ON.getCode().equals(item.getDisinfectWind())) {
                    holder.setGone(R.id.lly_close_hide, false)
                            .setGone(R.id.layout_ac_health, true)
                            .setText(R.id.tv_ac_health, "消毒风");
                    // 文字颜色处理
                    if (item.isPowOn()) {
                        holder.setTextColor(R.id.tv_ac_health, Color.parseColor("#ffffff"));
                    } else {
                        holder.setTextColor(R.id.tv_ac_health, Color.parseColor("#999999"));
                    }
                }
            }

        } else if (EnumDeviceType.SENSOR.name().equals(item.getDeviceType())) {
            // The second setBackgroundRes replaces the first, so a sensor card ends with the open
            // background whatever its online state. The switch is hidden, and the name and
            // readings are always drawn as selected.
            holder.setBackgroundRes(R.id.lly_device_card, isOnline ? R.drawable.home_device_open : R.drawable.home_device_close)
                    .setGone(R.id.lly_close_hide, false)
                    .setBackgroundRes(R.id.lly_device_card, R.drawable.home_device_open)
                    .setGone(R.id.rl_sensor, true);
            switchOpen.setVisibility(View.GONE);
            tvDeviceName.setSelected(true);
            tvSensorTep.setSelected(true);
            tvSensorHum.setSelected(true);
            tvSensorTep.setText(String.format(mContext.getString(R.string.keeper_sensor_temp), String.valueOf(item.getIndoorTemp())));
            // Temperature and humidity are inserted into the string resources with String.valueOf,
            // and a percent sign is appended to the humidity text.
            tvSensorHum.setText(String.format(mContext.getString(R.string.keeper_sensor_hum), String.valueOf(item.getIndoorHumidity())) + "%");
        } else if (EnumDeviceType.HT.name().equals(item.getDeviceType())) {
            // setVisible overrides the earlier gone state, so offline the HT block becomes
            // INVISIBLE and still takes up space. Its mode icon comes from the run mode.
            holder
                    .setVisible(R.id.layout_ht, isOnline)
                    .setImageResource(R.id.iv_ht_mode, CustomScenesHelper.getHtImgByModeCode(item.getRunMode()));
            switchOpen.setVisibility(View.VISIBLE);
        } else if (EnumDeviceType.AM.name().equals(item.getDeviceType())) {
            AmIndexUtils.AirIndexItem item1;
            // The configured air index decides which reading and which grading to show; any enum
            // value other than the four named cases falls through to PM2.5.
            AirIndexEnum indexEnum = AirIndexEnum.getTypeByName(item.getAirIndex());
            switch (indexEnum) {
                case Temperature:
                    item1 = AmIndexUtils.getTempIndex(item.getIndoorTemp());
                    break;
                case Humidity:
                    item1 = AmIndexUtils.getHumidityIndex(item.getIndoorHumidity());
                    break;
                case Tvoc:
                    item1 = AmIndexUtils.getTvocMgIndex(item.gettVoc());
                    break;
                case Carbondioxide:
                    item1 = AmIndexUtils.getCo2Index(item.getCarbonDioxide());
                    break;
                default:
                    item1 = AmIndexUtils.getPm25Index(item.getPmValue());
                    break;
            }
            // The air-guard block appears only while online. It shows the index label, the graded
            // value followed by the index's unit, and the grade description.
            holder.setGone(R.id.layout_airguard, isOnline)
                    .setText(R.id.tv_item_unit, indexEnum.getDesc())
                    .setText(R.id.tv_pm25, item1.getValueStr() + indexEnum.getUnit())
                    .setText(R.id.tv_pm_index, item1.getIndexDesc());
            switchOpen.setVisibility(View.GONE);
        } else if (EnumDeviceType.TUYA_SWITCH.name().equals(item.getDeviceType())) {
            switchOpen.setVisibility(View.GONE);
            int close = 0;
            int open = 0;
            // Each child switch is counted as open or closed. A null or empty child list shows 0
            // and 0; for example, three children with two on show open 2 and closed 1.
            if (item.getChildList() != null && !item.getChildList().isEmpty()) {
                for (ZgbSwitchBean switchBean : item.getChildList()) {
                    if (switchBean.isChildStatus()) {
                        open++;
                    } else {
                        close++;
                    }
                }
            }
            holder.setGone(R.id.layout_zgb_switch, isOnline)
                    .setText(R.id.tv_home_switch_open, "开 " + open)
                    .setText(R.id.tv_home_switch_close, "关 " + close)
                    .setBackgroundRes(R.id.lly_device_card, isOnline ? R.drawable.home_device_open : R.drawable.home_device_close);
            // Switch and gateway names are highlighted by online state alone, ignoring power.
            tvDeviceName.setSelected(isOnline);
        } else if (EnumDeviceType.TUYA_ZIGBEE_GATEWAY.name().equals(item.getDeviceType())) {
            switchOpen.setVisibility(View.GONE);
            // The gateway block shows the sub-device count only while online.
            holder.setGone(R.id.layout_zgb_gateway, isOnline)
                    .setText(R.id.tv_home_gateway, "设备数 " + item.getSubDeviceCount())
                    .setBackgroundRes(R.id.lly_device_card, isOnline ? R.drawable.home_device_open : R.drawable.home_device_close);
            tvDeviceName.setSelected(isOnline);
        } else if (EnumDeviceType.SMARTSPEAKERS.name().equals(item.getDeviceType())) {
            switchOpen.setVisibility(View.GONE);
            holder.setBackgroundRes(R.id.lly_device_card, isOnline ? R.drawable.home_device_open : R.drawable.home_device_close);
        }

        // This runs after every branch, so it overrides them: the switch is unchecked,
        // lly_close_hide becomes invisible, and the offline label is shown for every type except
        // sensors.
        if (!isOnline) {
            switchOpen.setChecked(false);
            holder.setVisible(R.id.lly_close_hide, false);
            if (EnumDeviceType.SENSOR.name().equals(item.getDeviceType())) {
                holder.setGone(R.id.tv_online_status, false);
            } else {
                holder.setGone(R.id.tv_online_status, true);
            }
        } else {
            holder.setGone(R.id.tv_online_status, false);
            // When online, the switch mirrors the power flag.
            switchOpen.setChecked(isPowOn);
        }


        // Captured for the listener, so its icon swap uses the type chosen by the branches above
        // rather than the product-id default.
        final DEVICE_TYPE finalDeviceType = deviceType;
        switchOpen.setOnCheckedChangeListener((view, isChecked) -> {
            // Only user touches go further. Programmatic setChecked calls return here, including
            // the rebinding of a recycled switch that still holds its earlier listener.
            if (!view.isPressed())
                return;

            // A rejected toggle flips the switch back and shows a toast, so onPowerChange is not
            // called.
            if ((item.isHealthVrfDevice() || item.isHealthHomeDevice()) && item.isOnline()) {
                // 状态判断，显示toast
                if (ModeUtils.STATUS.ONGONING.getCode().equals(item.getSystemSelfCleaningFinishFlag())) {
                    switchOpen.setChecked(!isChecked);
                    ToastUtils.showLong("自清洁模式下不能开关机，请先关闭执行设备的自清洁功能");
                    return;
                } else if (ModeUtils.STATUS.ON.getCode().equals(item.getDisinfectWind())) {
                    switchOpen.setChecked(!isChecked);
                    ToastUtils.showLong("消毒风模式下不能开关机，请先关闭执行设备的消毒风功能");
                    return;
                }
            }
            if (item.isAcFloorDevice()) {
                // 地暖管理
                if (isChecked && !item.isE27() && !item.isHotWater() && "2".equals(item.getEquipmentType())) {
                    switchOpen.setChecked(!isChecked);
                    ToastUtils.showLong("冷水模式下不能开启地暖，请先切换到热水模式再开启");
                    return;
                }
                // Runs for every floor device that passes the check, before onPowerChange and
                // whether or not that callback later succeeds.
                DeviceStatic.afterSend(item.getDeviceCode(), null);
            }

            // A null callback or a false return leaves the switch at its new position but keeps
            // the old card colors and icon.
            if (onPowerChange != null && onPowerChange.powerChanged(isChecked, holder.getAdapterPosition(), switchOpen)) {
                //开关回调成功后才变化控件，然后变更颜色
                tvDeviceName.setSelected(isChecked);
                tvDeviceTep.setSelected(isChecked);
                tvUnit.setSelected(isChecked);
                tvSensorTep.setSelected(isChecked);
                tvSensorHum.setSelected(isChecked);

                // The icon and background follow the new switch state; online state is not checked
                // again here.
                holder.setImageResource(R.id.iv_air_type, finalDeviceType.getIDByStatus(isChecked))
                        .setBackgroundRes(R.id.lly_device_card,
                                isChecked ? R.drawable.home_device_open : R.drawable.home_device_close);
            }
        });

    }


    /**
     * Called on every user toggle that passes the checks above; a true return makes the adapter
     * restyle the card.
     */
    public interface OnPowerChange {
        /**
         * @param isOpen 是否打开电源
         * @param position 当前位置
         * @param switchOpen 开关按钮
         * @return 状态是否正常为真改变控件颜色，为假就不改变控件颜色
         */
        boolean powerChanged(boolean isOpen, int position, Switch switchOpen);
    }
}
