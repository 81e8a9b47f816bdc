// Stand-in for the AlertView library (com.bigkoo.alertview.AlertView + Builder), which no registry
// serves: an action sheet (or a centred alert) laid over the activity's content, showing the title,
// the message and one button per destructive and other text, then the cancel button. A tap reports
// its position to the OnItemClickListener (destructive texts first from 0, then the others; cancel
// is -1) and closes the sheet; with setCancelable(true) a tap outside closes it without a report.
package com.bigkoo.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private ViewGroup decorView;
    private boolean cancelable;
    private boolean showing;

    private AlertView(Builder builder) {
        context = builder.context;
        style = builder.style == null ? Style.Alert : builder.style;
        onItemClickListener = builder.onItemClickListener;

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> {
            if (cancelable) {
                dismiss();
            }
        });

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        int pad = dp(12);

        if (builder.title != null) {
            TextView title = text(builder.title, 0xFF8F8F8F, 13);
            title.setPadding(pad, pad, pad, 0);
            contentContainer.addView(title);
        }
        if (builder.message != null) {
            TextView message = text(builder.message, 0xFF8F8F8F, 13);
            message.setPadding(pad, pad, pad, 0);
            contentContainer.addView(message);
        }
        List<String> destructive = builder.destructive == null ? new ArrayList<>() : Arrays.asList(builder.destructive);
        List<String> others = builder.others == null ? new ArrayList<>() : Arrays.asList(builder.others);
        int position = 0;
        for (String item : destructive) {
            contentContainer.addView(button(item, Color.RED, position++));
        }
        for (String item : others) {
            contentContainer.addView(button(item, 0xFF007AFF, position++));
        }
        if (builder.cancelText != null) {
            View gap = new View(context);
            gap.setBackgroundColor(0xFFEEEEEE);
            contentContainer.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
            contentContainer.addView(button(builder.cancelText, 0xFF007AFF, CANCELPOSITION));
        }

        FrameLayout.LayoutParams params;
        if (style == Style.ActionSheet) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            params.leftMargin = params.rightMargin = dp(40);
        }
        rootView.addView(contentContainer, params);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private TextView text(String value, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private TextView button(String value, int color, int position) {
        TextView view = text(value, color, 17);
        view.setPadding(0, dp(14), 0, dp(14));
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(AlertView.this, position);
            }
            dismiss();
        });
        return view;
    }

    /** true: a tap outside the sheet closes it. */
    public AlertView setCancelable(boolean isCancelable) {
        cancelable = isCancelable;
        return this;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        if (decorView == null && context instanceof Activity) {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (decorView == null) {
            return;
        }
        showing = true;
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context,
                AlertAnimateUtil.getAnimationResource(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER, true)));
    }

    /**
     * The sheet is removed at once, with no exit animation and no dismiss callback. The library's
     * AlertView first plays the out animation from AlertAnimateUtil and only then removes the view
     * and notifies its OnDismissListener.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public static class Builder {
        private Context context;
        private Style style;
        private String title;
        private String message;
        private String cancelText;
        private String[] destructive;
        private String[] others;
        private OnItemClickListener onItemClickListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setDestructive(String... destructive) {
            this.destructive = destructive;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public AlertView build() {
            return new AlertView(this);
        }
    }
}
