/*
 * Simple bottom dialog for a CO2 setting with three fixed tabs, where both buttons just close it.
 * Its own onCreateView inflates the layout and sizes the window, and initUI fills the tabs once
 * the views are bound.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.zalbelix.biz.airkeeper.R;

import io.reactivex.annotations.Nullable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_co2_sleep)
public class Co2DialogFragment extends DialogFragment {

    @ViewById(R.id.segmentTabLayout)
    SegmentTabLayout mTablayout;

    View rootView;

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass Co2DialogFragment_ keeps this inflated view and only inflates again when
        // this returns null.
        rootView = inflater.inflate(R.layout.fragment_co2_sleep, container, false);
        // Window settings run while the view is being created, so getDialog() must already exist
        // at this point.
        initView();
        return rootView;
    }
    void initView(){
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(R.color.white);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // This assignment replaces the WRAP_CONTENT value set just before it, so the dialog is a
        // fixed 200 dp tall, converted to pixels for the screen density.
        layoutParams.height = SizeUtils.dp2px(200);
        window.setAttributes(layoutParams);
    }

    @AfterViews
    void initUI(){
        mTablayout.setTabData(new String[]{"推荐", "自定义", "关闭"});
    }
    @Click(R.id.tv_dialog_cancel)
    void onClickCancel(){
        dismiss();
    }

    @Click(R.id.tv_dialog_ok)
    void onClickOk(){
        // Confirm does nothing beyond closing, and no choice is passed on.
        dismiss();
    }
}
