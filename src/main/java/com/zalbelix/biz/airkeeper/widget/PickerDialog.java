/*
 * Hosts a pickerview picker inside a bottom-anchored dialog that has cancel and confirm buttons
 * and a title view. The library hands the picker to onCreate, which builds the dialog around the
 * picker's view. showDialog then displays it, and onClick routes button taps to the optional
 * choose listener and back to the picker. The dialog is created only in onCreate, so showDialog,
 * onCancel and onClick need onCreate to have run first.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.zalbelix.biz.airkeeper.R;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.dialog.OnPickerChooseListener;
import org.jaaksi.pickerview.picker.BasePicker;

public class PickerDialog implements IPickerDialog, View.OnClickListener {
    /**
     * Read once in each onCreate, so a change affects only dialogs built afterwards.
     */
    public static boolean sDefaultCanceledOnTouchOutside = true;
    protected OnPickerChooseListener mOnPickerChooseListener;

    private Dialog dialog;
    private BasePicker picker;

    public void setOnPickerChooseListener(
            OnPickerChooseListener mOnPickerChooseListener) {
        this.mOnPickerChooseListener = mOnPickerChooseListener;
    }

    public Dialog getDialog() {
        return dialog;
    }

    private TextView mBtnCancel, mBtnConfirm, mTvTitle;

    @Override
    public void onCreate(final BasePicker picker) {
        this.picker = picker;
        LinearLayout container = picker.view();
        Context context = container.getContext();

        // root view
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pickerview_custom, null);
        mBtnCancel = root.findViewById(R.id.btn_cancel);
        mBtnConfirm = root.findViewById(R.id.btn_confirm);
        mTvTitle = root.findViewById(R.id.tv_title);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        // Index 2 inserts the picker view as the third child of the inflated root, so the layout
        // needs at least two children ahead of that slot.
        root.addView(container, 2);

        // dialog
        dialog = new Dialog(context, R.style.dialog_pickerview) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Window animation, full-width wrap-content size and bottom gravity are applied
                // when the dialog is first created.
                final Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_dialog_anim);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                }
            }
        };
        dialog.setCanceledOnTouchOutside(sDefaultCanceledOnTouchOutside);
        dialog.setContentView(root);
    }

    @Override
    public void showDialog() {
        dialog.show();
    }

    @Override
    @CallSuper
    public void onClick(View v) {
        // Taps on either button are ignored while the picker's canSelected() returns false.
        if (!picker.canSelected()) {
            return;
        }
        if (v == getBtnConfirm()) {
            // With no listener, confirm always goes through. A listener that returns false from
            // onConfirm keeps the dialog open and skips the picker's confirm. The dialog is
            // dismissed before picker.onConfirm runs.
            if (mOnPickerChooseListener == null || mOnPickerChooseListener.onConfirm()) {
                dialog.dismiss();
                picker.onConfirm();
            }
        } else if (v == getBtnCancel()) {
            onCancel();
            if (mOnPickerChooseListener != null) {
                mOnPickerChooseListener.onCancel();
            }
        }
    }

    public View getBtnCancel() {
        return mBtnCancel;
    }

    public View getBtnConfirm() {
        return mBtnConfirm;
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    /**
     * Dismisses without notifying the listener; onClick calls this first and then the listener's
     * onCancel, so overrides keep that order.
     */
    public void onCancel() {
        dialog.dismiss();
    }
}
