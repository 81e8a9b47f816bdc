/*
 * Binds each custom scene to a row with two titles and either a manual-run button or an on/off
 * switch. User toggles go to the OnSwitchChange callback with the row's position, which is read at
 * the moment of the toggle.
 */
package com.zalbelix.biz.airkeeper.module.scenes.play;

import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.net.newEntity.CustomScenesListBean;

/**
 * 自定义模式的adapter
 */
public class ScenesCustomizeAdapter extends BaseQuickAdapter<CustomScenesListBean.CustomScenesListInfo, BaseViewHolder> {

    public ScenesCustomizeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomScenesListBean.CustomScenesListInfo item) {
        helper.setText(R.id.tv_first_title, item.getSceneName())
                .setText(R.id.tv_second_title, item.getSnapshot())
                .setGone(R.id.btn_hand_exe, item.getSceneType() == 9)
                .setGone(R.id.switch_scenes_open, item.getSceneType() != 9)
                .addOnClickListener(R.id.btn_hand_exe);

        Switch switchView = helper.getView(R.id.switch_scenes_open);
        // Only an enableFlag of exactly 1 checks the switch; 0 or any other value leaves it off.
        if (item.getEnableFlag() == 1) {
            switchView.setChecked(true);
        } else {
            switchView.setChecked(false);
        }
        // 只响应用户手动切换
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A recycled row keeps its previous listener, so without this check the setChecked
            // calls above would fire it with another row's position.
            if (!buttonView.isPressed()) {
                return;
            }
            if (onSwitchChange != null) {
                onSwitchChange.switchChange(isChecked, helper.getAdapterPosition());
            }
        });
    }

    private OnSwitchChange onSwitchChange;

    public interface OnSwitchChange {
        void switchChange(boolean isChecked, int position);
    }

    public void setOnSwitchChange(OnSwitchChange onSwitchChange) {
        this.onSwitchChange = onSwitchChange;
    }
}
