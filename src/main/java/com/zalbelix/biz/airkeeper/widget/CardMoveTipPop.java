package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalbelix.biz.airkeeper.R;

/**
 * Full-screen tip that device cards can be moved by long-pressing them. Like SceneTipPop, only the
 * OK view closes it, and the listener hears about it after the dismiss.
 */
public class CardMoveTipPop extends PopupWindow implements View.OnClickListener {

    public CardMoveTipPop(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_card_move_tip, null);
        setContentView(view);
        setOutsideTouchable(false);
        setFocusable(true);

        view.findViewById(R.id.cardMoveOkV).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cardMoveOkV) {
            CardMoveTipPop.this.dismiss();
            if (onClickListener != null) {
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
