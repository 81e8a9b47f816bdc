/*
 * Keeps at most one loading dialog, in static fields shared by every caller. show first closes
 * whatever is open, then builds a new panel with a spinner and optional text and remembers which
 * Context asked for it. close dismisses the dialog and forgets both. The package-level helpers
 * panel, message and dialogOf build the same look for Loading2.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One app-wide loading dialog: a spinner with an optional message. show replaces a dialog that is
 * still open; close dismisses it.
 */
public class Loading {

    /**
     * Because this is static, a show from one screen closes a dialog opened by another. After the
     * back key cancels the dialog, this field still holds it until the next close or show.
     */
    private static Dialog dialog;
    /**
     * isShowingFor compares this by identity, and close clears it together with dialog.
     */
    private static Context owner;

    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String msg) {
        close();
        // A finishing activity gets no dialog, but by this point the earlier dialog has already
        // been closed.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = build(context, msg);
        owner = context;
        dialog.show();
    }

    public static void close() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
            owner = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * True when the open dialog belongs to that screen.
     */
    public static boolean isShowingFor(Context context) {
        return isShowing() && owner == context;
    }

    /**
     * Converts dp to pixels and truncates the result: at density 2.0, dp(context, 20) gives 40.
     */
    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Dark rounded panel holding an optional leading view and the message, built in code.
     */
    static LinearLayout panel(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(dp(context, 120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(dp(context, 8));
        layout.setBackground(bg);
        return layout;
    }

    static TextView message(Context context, String msg) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setText(msg);
        return textView;
    }

    static Dialog dialogOf(Context context, LinearLayout content, boolean cancelable) {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        d.setCancelable(cancelable);
        // Outside touches never close the dialog; cancelable only decides whether the back key
        // does.
        d.setCanceledOnTouchOutside(false);
        Window window = d.getWindow();
        if (window != null) {
            // The window background is transparent so only the rounded panel shows.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return d;
    }

    private static Dialog build(Context context, String msg) {
        LinearLayout layout = panel(context);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);
        // Empty or null text adds no TextView and leaves the spinner alone; otherwise the text
        // sits 10dp below the spinner.
        if (!TextUtils.isEmpty(msg)) {
            TextView textView = message(context, msg);
            textView.setPadding(0, dp(context, 10), 0, 0);
            layout.addView(textView);
        }
        return dialogOf(context, layout, true);
    }
}
