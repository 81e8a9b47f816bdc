package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalbelix.biz.airkeeper.R;

/**
 * Tells the user that this indoor unit cannot be switched on while the outdoor unit runs cold
 * water. Only informs: the OK view or a touch outside closes it.
 */
public class CannotOpenPop extends PopupWindow implements View.OnClickListener {

    public CannotOpenPop(Context context) {
        super(ConvertUtils.dp2px(303), WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_cannot_open, null);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);

        view.findViewById(R.id.cannotOpenOkT).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cannotOpenOkT) {
            dismiss();
        }
    }
}
