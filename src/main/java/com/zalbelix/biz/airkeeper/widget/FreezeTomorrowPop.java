/*
 * Builds a popup 303dp wide from pop_freeze_tomorrow. Both buttons use this instance as their
 * click listener, and onClick tells them apart by view id.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalbelix.biz.airkeeper.R;

/**
 * Anti-freeze warning for tomorrow. OK reports onOk, "no more" reports onNoMore; both close it
 * first. A touch outside does not close it.
 */
public class FreezeTomorrowPop extends PopupWindow implements View.OnClickListener {

    public FreezeTomorrowPop(Context context) {
        super(ConvertUtils.dp2px(303), WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_freeze_tomorrow, null);
        setContentView(view);
        setOutsideTouchable(false);
        // Because it is focusable, the popup also takes the back key, which dismisses it without
        // calling either listener method.
        setFocusable(true);

        view.findViewById(R.id.freezeTomorrowOkT).setOnClickListener(this);
        view.findViewById(R.id.freezeTomorrowNoMoreT).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other id are ignored.
        switch (v.getId()) {
            case R.id.freezeTomorrowOkT:
                // The popup is dismissed before the callback, so the listener runs with it already
                // closed.
                dismiss();
                if (onBtnClickListener != null) {
                    onBtnClickListener.onOk();
                }
                break;
            case R.id.freezeTomorrowNoMoreT:
                dismiss();
                if (onBtnClickListener != null) {
                    onBtnClickListener.onNoMore();
                }
                break;
        }
    }

    /**
     * Optional; with no listener, both buttons only close the popup.
     */
    OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {

        void onOk();

        void onNoMore();
    }
}
