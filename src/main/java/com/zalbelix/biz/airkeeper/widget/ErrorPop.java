/*
 * Shows a 303 dp wide popup with a single error message. initData fills in the text, and tapping
 * the ok view dismisses the popup. Because it is focusable and outside-touchable, touching outside
 * it also closes it.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalbelix.biz.airkeeper.R;

public class ErrorPop extends PopupWindow implements View.OnClickListener {
    TextView msgT;
    public ErrorPop(Context context) {
        super(ConvertUtils.dp2px(303), WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_error, null);
        setContentView(view);
        initPopView(view);
        setOutsideTouchable(true);
        setFocusable(true);

        msgT = (TextView) view.findViewById(R.id.errorContentT);
        view.findViewById(R.id.okT).setOnClickListener(this);
    }

    /**
     * Replaces the message text and does not show the popup, so it can be called again before each
     * display.
     */
    public void initData(String msg){
        msgT.setText(msg);
    }

    private void initPopView(View view) {

    }

    @Override
    public void onClick(View v) {
        // Only okT is wired to this listener; any other id does nothing.
        switch (v.getId()){
            case R.id.okT:
                dismiss();
                break;
        }
    }
}
