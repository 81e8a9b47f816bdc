package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalbelix.biz.airkeeper.R;

/**
 * Anti-freeze warning for today. The OK view closes it and reports onOk, so the user's answer can
 * be stored; a touch outside does not close it.
 */
public class FreezeTodayPop extends PopupWindow implements View.OnClickListener {

    public FreezeTodayPop(Context context) {
        super(ConvertUtils.dp2px(303), WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_freeze_today, null);
        setContentView(view);
        setOutsideTouchable(false);
        setFocusable(true);

        view.findViewById(R.id.freezeTodayOkT).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.freezeTodayOkT) {
            dismiss();
            if (onBtnClickListener != null) {
                onBtnClickListener.onOk();
            }
        }
    }

    OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {

        void onOk();
    }
}
