/*
 * Full-screen tip popup whose only action is the okV button. A tap on it dismisses the popup and
 * then forwards the tapped view to the optional OnClickListener. The popup takes focus and does
 * not treat outside touches as dismissing.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.utils.PopUtils;

public class SceneTipPop extends PopupWindow implements View.OnClickListener{

    public PopUtils.Location location = PopUtils.Location.CENTER;

    public SceneTipPop(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_scene_tip, null);
        setContentView(view);//设置视图
        initPopView(view);
        setOutsideTouchable(false);
        setFocusable(true);

        view.findViewById(R.id.okV).setOnClickListener(this);
    }
    private void initPopView(View view) {

    }

    public void initData(String snName) {

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.okV){
            // Dismissal comes before the callback, so the listener runs with the popup already
            // closed. With no listener set, the tap only dismisses.
            SceneTipPop.this.dismiss();
            if (onClickListener!=null){
                onClickListener.onClick(view);
            }
        }
    }

    OnClickListener onClickListener;
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public interface OnClickListener {

        void onClick(View view);
    }
}
