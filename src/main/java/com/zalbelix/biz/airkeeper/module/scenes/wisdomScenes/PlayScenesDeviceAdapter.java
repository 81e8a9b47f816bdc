/*
 * Binds RoomDevice rows to a list with an on/off switch, and in location mode also shows each
 * device's city and district, or a button to fetch them. A switch click does not change any data
 * here; it reports the row's adapter position and the opposite of the shown state through
 * OnStatusChange.
 */
package com.zalbelix.biz.airkeeper.module.scenes.wisdomScenes;

import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.module.scenes.zishiying.SceneLocationFragment;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

/**
 *  空调播放设备列表adapter
 */
public class PlayScenesDeviceAdapter extends BaseQuickAdapter<RoomDevice, BaseViewHolder> {

    private OnStatusChange onStatusChange;
    /**
     * When true, rows show position info, and a row without a position gets a switch that is
     * forced off and made invisible. Set it before binding, or refresh the list afterwards.
     */
    private boolean isLocation = false;

    public PlayScenesDeviceAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnStatusChange(OnStatusChange onStatusChange) {
        this.onStatusChange = onStatusChange;
    }

    public void setLocation(boolean location) {
        isLocation = location;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomDevice item) {
        String cityName = item.getCityName();
        String disName = item.getDistrictName();
        // A position counts only when both the city and the district are non-empty.
        boolean noPosition = StringUtils.isEmpty(cityName) || StringUtils.isEmpty(disName);
        ModeUtils.DEVICE_TYPE_S type = ModeUtils.DEVICE_TYPE_S.fromTypeName(item.getProductId());
        boolean checked = item.getFlag() == 1;
        // For example, a device with flag 1 but no district shows as off in location mode.
        if (isLocation && noPosition) checked = false;
        // btn_get_position is visible only in location mode without a position, and tv_position
        // only in location mode with one. Outside location mode both are gone.
        helper.setText(R.id.tv_name, item.getDeviceName())
                .setText(R.id.tv_position, cityName + " " + disName)
                .addOnClickListener(R.id.btn_get_position)
                .setImageResource(R.id.iv_device_icon, type.getIDByStatus(checked))
                .setGone(R.id.btn_get_position, noPosition && isLocation)
                .setGone(R.id.tv_position, !noPosition && isLocation);
        if (isLocation) {
            helper.setVisible(R.id.switch_device_open, !noPosition);
        } else {
            // Outside location mode, the name is capped at 8 ems and its layout weight is reset.
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setMaxEms(8);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvName.getLayoutParams();
            params.weight = ConvertUtils.dp2px(150);
            tvName.setLayoutParams(params);
        }
        Switch switchOpen = helper.getView(R.id.switch_device_open);
        switchOpen.setChecked(checked);
        // The click asks for the opposite of the shown state: when checked is true it sends
        // statusChange(pos, false).
        final boolean checkFinal = checked;
        switchOpen.setOnClickListener(v -> {
            // Clears the shared SceneLocationFragment.isFirst flag on every switch click, even
            // when no listener is set.
            SceneLocationFragment.isFirst = false;

            if (onStatusChange != null) {
                if (checkFinal) {
                    onStatusChange.statusChange(helper.getAdapterPosition(), false);
                } else {
                    onStatusChange.statusChange(helper.getAdapterPosition(), true);
                }

            }
        });
    }

    public interface OnStatusChange {
        void statusChange(int pos, boolean flag);
    }
}
