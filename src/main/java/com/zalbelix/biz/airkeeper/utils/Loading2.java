/*
 * Shows a check mark over a message, using Loading's panel and dialog helpers, then dismisses it
 * from a main-thread timer after SHOW_TIME. The dialog is not kept in Loading's static fields, so
 * Loading.close does not affect it.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Short result panel in the style of Loading: a check mark and the message, closing itself after
 * SHOW_TIME ms.
 */
public class Loading2 {

    public static final long SHOW_TIME = 1500;

    public static void showSuccess(Context context, String msg) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        LinearLayout layout = Loading.panel(context);
        TextView mark = new TextView(context);
        mark.setText("✓");
        mark.setTextColor(Color.WHITE);
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        layout.addView(mark);
        layout.addView(Loading.message(context, msg));
        Dialog dialog = Loading.dialogOf(context, layout, true);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The activity may be gone when the timer fires, and then the dismiss is skipped. A
            // dialog the back key has already closed is left alone.
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }, SHOW_TIME);
    }
}
