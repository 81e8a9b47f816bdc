/*
 * Collects the texts and listeners through chained setters; then build inflates a fresh view and
 * wires both choices. build does not show the dialog, so the caller must call show(). The setters
 * can be called in any order, and each call replaces the earlier value.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbelix.biz.airkeeper.R;

/**
 * Dialog with a message, a confirm button and, under the message, a second choice shown as a
 * tappable line (desc), e.g. "需要重新配网？". Both choices close the dialog after their listener
 * has run. Uses the one-button layout of DialogUtils (dialog_message, dialog_desc,
 * dialog_confirm).
 */
public class ConfirmDialogUtlis {

    public static class Builder {
        private final Context context;
        private String message;
        private String confirmText;
        private View.OnClickListener confirmListener;
        private String desc;
        private View.OnClickListener descListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfirm(String text, View.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        public Builder setDesc(String desc, View.OnClickListener listener) {
            this.desc = desc;
            this.descListener = listener;
            return this;
        }

        /**
         * Each call makes a new Dialog. The click lambdas read confirmListener and descListener
         * from the Builder when tapped, so a later setConfirm or setDesc changes which listener an
         * already-built dialog runs, though not its texts.
         */
        public Dialog build() {
            final Dialog dialog = new Dialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_one_btn, null);
            dialog.setContentView(view);

            TextView tvMessage = view.findViewById(R.id.dialog_message);
            tvMessage.setText(message);

            TextView tvDesc = view.findViewById(R.id.dialog_desc);
            // An empty or null desc hides the line and attaches no listener, so only the confirm
            // button remains.
            if (TextUtils.isEmpty(desc)) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(desc);
                tvDesc.setOnClickListener(v -> {
                    // A null listener is allowed: a tap then only closes the dialog, which is what
                    // setConfirm("好的", null) relies on.
                    if (descListener != null) {
                        descListener.onClick(v);
                    }
                    dialog.dismiss();
                });
            }

            TextView tvConfirm = view.findViewById(R.id.dialog_confirm);
            tvConfirm.setText(confirmText);
            tvConfirm.setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                dialog.dismiss();
            });
            return dialog;
        }
    }
}
