/*
 * Shows a fixed-width popup that lets the user confirm or change which equipment kinds (AC, floor)
 * are active, passing the choice as a code of "0", "1" or "2". initData picks between a tip panel
 * (types 1 and 2) and the switch panel, then sets the switches from the incoming code. Tapping
 * setT moves from the tip panel to the switches. Submit turns the switches back into a code and
 * hands it, with the stored type, to the listener. Submit and cancel both restore the activity
 * window's alpha to 1 and dismiss, and they and setT write the static isAutoPop flag on
 * DeviceWindControlActivity2222.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.module.control.DeviceWindControlActivity2222;

public class EquipmentTypePop extends PopupWindow implements View.OnClickListener {
    /**
     * Its window attributes are changed by backgroundAlpha, so it has to be set before submit or
     * cancel is tapped.
     */
    Activity activity;

    /**
     * type 1 or 2 shows the tip view, any other value shows the switch settings
     */
    int type;

    /**
     * Called on submit only when non-null, and on cancel.
     */
    OnEquipmentTypeReSelectListener listener;

    public void setListener(OnEquipmentTypeReSelectListener listener) {
        this.listener = listener;
    }

    public interface OnEquipmentTypeReSelectListener {
        void onReSelect(int type, String electTypeCode);

        void onCancle();
    }

    LinearLayout tipLL;
    TextView tipT;
    LinearLayout setLL;
    Switch acSwitch;
    Switch floorSwitch;

    public EquipmentTypePop(Context context, Activity activity) {
        // Width is 303 dp converted to pixels; being focusable and outside-touchable lets a touch
        // outside the popup dismiss it.
        super(ConvertUtils.dp2px(303), WindowManager.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_device_type_select, null);
        setContentView(view);
        initPopView(view);
        setOutsideTouchable(true);
        setFocusable(true);

        tipLL = (LinearLayout) view.findViewById(R.id.tipLL);
        tipT = (TextView) view.findViewById(R.id.tipT);
        setLL = (LinearLayout) view.findViewById(R.id.setLL);
        acSwitch = (Switch) view.findViewById(R.id.acSwitch);
        floorSwitch = (Switch) view.findViewById(R.id.floorSwitch);

        view.findViewById(R.id.setT).setOnClickListener(this);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);

        // at least one of the two switches must stay on
        acSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning the switch back on when the other one is already off means both can
                // never be off, so submit never has to encode that case.
                if (!isChecked) {
                    if (!floorSwitch.isChecked()) {
                        acSwitch.setChecked(true);
                    }
                }

            }
        });

        floorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirror of the AC guard, so whichever switch is switched off last is turned back
                // on.
                if (!isChecked) {
                    if (!acSwitch.isChecked()) {
                        floorSwitch.setChecked(true);
                    }
                }

            }
        });

    }


    /**
     * type is stored only to be handed back in onReSelect; for example, type 3 skips the tip and
     * shows the switches directly.
     */
    public void initData(int type, String tip, String electTypeCode) {
        this.type = type;
        if (1 == type || 2 == type) {
            tipLL.setVisibility(View.VISIBLE);
            tipT.setText(tip);
            setLL.setVisibility(View.GONE);
        } else {
            tipLL.setVisibility(View.GONE);
            setLL.setVisibility(View.VISIBLE);
        }
        initData(electTypeCode);

    }

    /**
     * Codes map as "0" to both on, "1" to AC only and "2" to floor only; any other value,
     * including null, tries to turn both off, and the check listeners may then turn one back on.
     */
    public void initData(String delectTypeCOde) {

        if ("0".equals(delectTypeCOde) || "2".equals(delectTypeCOde)) {
            floorSwitch.setChecked(true);
        }
        acSwitch.setChecked("0".equals(delectTypeCOde) || "1".equals(delectTypeCOde));
        floorSwitch.setChecked("0".equals(delectTypeCOde) || "2".equals(delectTypeCOde));


    }

    /**
     * Dims or restores the host activity's whole window, where 1f is fully opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }


    private void initPopView(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                if (listener != null) {
                    // Inverse of initData(String): AC off gives "2", else floor off gives "1",
                    // else "0"; e.g. AC on and floor off yields "1".
                    String typeCode = acSwitch.isChecked() == false ? "2" : floorSwitch.isChecked() == false ? "1" : "0";
                    listener.onReSelect(type, typeCode);
                }
                DeviceWindControlActivity2222.isAutoPop = true;
                backgroundAlpha(1f);
                dismiss();
                break;
            case R.id.btnCancel:

                DeviceWindControlActivity2222.isAutoPop = true;
                listener.onCancle();
                backgroundAlpha(1f);
                dismiss();
                break;

            // Moves from the tip panel to the settings without closing the popup.
            case R.id.setT:
                tipLL.setVisibility(View.GONE);
                setLL.setVisibility(View.VISIBLE);

                DeviceWindControlActivity2222.isAutoPop = false;
                break;
            default:
                break;
        }

    }

}
