/*
 * Builds a popup, 303dp wide, that lists the beans in a RecyclerView through SwitchChildAdapter.
 * The list given to setData is passed to the adapter as is, so radio choices change the caller's
 * beans. The cancel and confirm buttons each notify the optional listener and then dismiss the
 * popup; confirm passes the adapter's edited list to onCommit.
 */
package com.zalbelix.biz.airkeeper.widget.switchPop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;

import java.util.ArrayList;
import java.util.List;

public class SwitchChildPop extends PopupWindow {
    private Context mContext;
    private SwitchChildAdapter mAdapter;
    private List<ZgbSwitchBean> data;

    public List<ZgbSwitchBean> getData() {
        // With no data set, a new empty list is returned each time, and changes made to it never
        // reach the adapter.
        return this.data == null ? new ArrayList<>() : this.data;
    }

    public void setData(List<ZgbSwitchBean> data) {
        this.data = data;
        // mAdapter is created in the constructor, so after construction the list always goes
        // straight to the adapter and replaces the rows on screen.
        if (mAdapter != null) mAdapter.setNewData(data);
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    private OnButtonClickListener onButtonClickListener;

    public interface OnButtonClickListener {
        void onCancel();

        /**
         * Called with the adapter's current list. The popup dismisses whatever value this returns.
         */
        boolean onCommit(List<ZgbSwitchBean> data);
    }

    public SwitchChildPop(Context context) {
        // The width is fixed at 303dp, converted to pixels, and the height wraps the list.
        super(ConvertUtils.dp2px(303), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mContext = context;
        //设置PopupWindow的View
        View view = LayoutInflater.from(context).inflate(R.layout.pop_ai_linkage_open, null);
        setContentView(view);
        //设置PopupWindow 点击外部是否影响该弹框
        initPopView(view);
        // Outside touches are allowed and the window is focusable, so tapping outside or pressing
        // back can close it.
        setOutsideTouchable(true);
        setFocusable(true);
    }


    private void initPopView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_child);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SwitchChildAdapter();
        recyclerView.setAdapter(mAdapter);

        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (onButtonClickListener != null) onButtonClickListener.onCancel();
            dismiss();
        });

        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Without a listener, both buttons only dismiss the popup.
            if (onButtonClickListener != null)
                onButtonClickListener.onCommit(mAdapter.getData());
            dismiss();
        });

    }
}
