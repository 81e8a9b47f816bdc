// Stand-in for Android-PickerView 3.x (view.BasePickerView), which no registry serves: the frame
// shared by TimePickerView and OptionsPickerView. Its content is the caller's own layout
// (setLayoutRes) or a top bar built in code (cancel / submit), above a row of WheelViews. It shows
// in a Dialog (isDialog) or is added to a parent view: the one given by setDecorView, else the
// activity's content view.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

public class BasePickerView {

    protected final Context context;
    /** Everything the picker shows: top bar or the caller's layout, then the wheels. */
    protected final LinearLayout contentContainer;
    /** Row the subclasses put their WheelViews in. */
    protected final LinearLayout wheelsLayout;
    private final FrameLayout rootView;
    private ViewGroup decorView;
    private final boolean isDialog;
    private final boolean outSideCancelable;
    private Dialog dialog;
    private boolean showing;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean isDialog,
                             boolean outSideCancelable, ViewGroup decorView, String cancelText, String submitText,
                             int cancelColor, int submitColor, int titleSize) {
        this.context = context;
        this.isDialog = isDialog;
        this.outSideCancelable = outSideCancelable;
        this.decorView = decorView;

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        } else {
            contentContainer.addView(buildTopBar(cancelText, submitText, cancelColor, submitColor, titleSize));
        }
        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setGravity(Gravity.CENTER);
        contentContainer.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView = new FrameLayout(context);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                isDialog || decorView != null ? Gravity.CENTER : Gravity.BOTTOM);
        rootView.addView(contentContainer, contentParams);
        if (!isDialog) {
            if (decorView == null) {
                rootView.setBackgroundColor(0x60000000);
            }
            rootView.setOnClickListener(v -> {
                if (this.outSideCancelable) {
                    dismiss();
                }
            });
        }
    }

    /** The default bar: cancel, title and submit. Its id is the app's "rv_topbar" when the app has one. */
    private View buildTopBar(String cancelText, String submitText, int cancelColor, int submitColor, int titleSize) {
        RelativeLayout bar = new RelativeLayout(context);
        int barId = context.getResources().getIdentifier("rv_topbar", "id", context.getPackageName());
        if (barId != 0) {
            bar.setId(barId);
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        bar.setPadding(pad, pad, pad, pad);
        bar.setBackgroundColor(0xFFF5F5F5);

        TextView cancel = new TextView(context);
        cancel.setText(cancelText == null ? "取消" : cancelText);
        cancel.setTextColor(cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(cancel, lpCancel);

        TextView submit = new TextView(context);
        submit.setText(submitText == null ? "确定" : submitText);
        submit.setTextColor(submitColor);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        RelativeLayout.LayoutParams lpSubmit = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpSubmit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(submit, lpSubmit);
        if (titleSize > 0) {
            cancel.setTextSize(titleSize);
            submit.setTextSize(titleSize);
        }
        return bar;
    }

    /** Adds a wheel to the row, each wheel taking an equal share of the width. */
    protected void addWheel(View wheel) {
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Hands the current choice to the caller's listener. */
    public void returnData() {
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        show(true);
    }

    public void show(boolean withAnim) {
        if (showing) {
            return;
        }
        showing = true;
        if (isDialog) {
            if (dialog == null) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(outSideCancelable);
                dialog.setCanceledOnTouchOutside(outSideCancelable);
                dialog.setContentView(rootView);
                dialog.setOnDismissListener(d -> showing = false);
            }
            dialog.show();
            return;
        }
        // The picker is attached with no entry animation, so withAnim has no effect. The library
        // slides the picker in.
        if (decorView == null && context instanceof Activity) {
            decorView = ((Activity) context).findViewById(android.R.id.content);
        }
        if (rootView.getParent() == null && decorView != null) {
            decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (dialog != null) {
            dialog.dismiss();
            return;
        }
        // The picker is removed at once. The library first plays its exit animation and detaches
        // when that ends.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
