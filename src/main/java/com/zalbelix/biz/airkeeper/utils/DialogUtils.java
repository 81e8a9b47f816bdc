/*
 * Builds small modal dialogs from one shared set of options. A Builder fills an AlertParams
 * object, and each create method passes that same object to a Dialog subclass. The subclass
 * inflates its layout and wires its buttons inside its constructor, so texts, colours and
 * visibility are fixed at creation. Click handlers still read the shared params when clicked, so a
 * later setter call on the same Builder changes, for example, the length limit used on confirm.
 * Every button handler calls the caller's listener or callback first and dismisses afterwards; the
 * input dialogs dismiss only once the entered text passes their checks.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;

public class DialogUtils {

    /**
     * Plain holder for every option the Builder collects. A single instance is shared by reference
     * between the Builder and each dialog it creates.
     */
    static class AlertParams {

        Context mContext;
        int themeId; //dialog theme
        CharSequence title;
        CharSequence message;
        CharSequence cfmText;
        CharSequence posText;
        CharSequence negText;
        CharSequence desc;
        CharSequence etText;
        String inputHint;
        /**
         * Default toast texts. The Builder replaces them only with non-null, non-empty strings.
         */
        String inputOutsideError = "用户名长度超限";
        String inputEmptyError = "名称不能为空";
        /**
         * Upper limit on the trimmed input length, checked on confirm and, in InputDialog, while
         * typing. The Builder only accepts values above 1.
         */
        int length = 32;
        /**
         * Empty means InputDialog formats its length warning from a string resource instead of
         * using this text.
         */
        String nameLengthTip = "";
        /**
         * -1 marks "not set" for these three, and the dialogs then leave the layout's own colour
         * or gravity unchanged.
         */
        int tvPosColor = -1;
        int msgGravity = -1;
        int descGravity = -1;

        /**
         * Null listeners are allowed. The matching button then only dismisses the dialog.
         */
        View.OnClickListener cfmListener;
        View.OnClickListener posListener;
        View.OnClickListener negListener;
    }

    /**
     * Setters return this so calls can be chained. Every option must be set before a create method
     * runs, because the dialog builds its views in its constructor.
     */
    public static class Builder{
        private final AlertParams p;
        /**
         * Holds only the most recently created dialog. Each create call overwrites it.
         */
        Dialog dialog;

        /**
         * Falls back to the R.style.dialog theme.
         */
        public Builder(Context context) {
            this(context,R.style.dialog);
        }

        public Builder(Context context, int themeResId) {
            p = new AlertParams();
            p.mContext = context;
            p.themeId = themeResId;
        }

        public Builder setTitle(String title){
            p.title = title;
            return this;
        }

        public Builder setMessage(String message){
            p.message = message;
            return this;
        }
        /**
         * Text shown under the message in the one-button dialog. An empty value hides that view.
         */
        public Builder setDescOnebtn(String desc){
            p.desc = desc;
            return this;
        }
        /**
         * A gravity of -1 keeps the layout default, the same as the single-argument overload.
         */
        public Builder setDescOnebtn(String desc,int descGravity){
            p.desc = desc;
            p.descGravity = descGravity;
            return this;
        }

        public Builder setMessage(String message,int gravity){
            p.message = message;
            p.msgGravity = gravity;
            return this;
        }

        public Builder setNegativeButton(CharSequence text,View.OnClickListener listener){
            p.negText = text;
            p.negListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text,View.OnClickListener listener){
            p.posText = text;
            p.posListener = listener;
            return this;
        }
        /**
         * The colour is applied with setTextColor, so it must be a resolved colour value, not a
         * resource id.
         */
        public Builder setPositiveButton(CharSequence text,int color, View.OnClickListener listener){
            p.posText = text;
            p.posListener = listener;
            p.tvPosColor = color;
            return this;
        }

        public Builder setConfirmButton(CharSequence text,View.OnClickListener listener){
            p.cfmText = text;
            p.cfmListener = listener;
            return this;
        }

        /**
         * Writes the same cfmListener field as setConfirmButton, so whichever of the two is called
         * last supplies it. The text pre-fills the input field of both input dialogs.
         */
        public Builder setEditText(CharSequence text,View.OnClickListener listener){
            p.etText = text;
            p.cfmListener = listener;
            return this;
        }
       public Builder setInputHint(String inputHint){
            p.inputHint = inputHint;
            return this;
        }

        /**
         * A null or empty argument keeps the current message.
         */
        public Builder setEmptyToast(String emptyErrorToast){
            if (emptyErrorToast!= null && !emptyErrorToast.isEmpty()) {
                p.inputEmptyError = emptyErrorToast;
            }
            return this;
        }

        /**
         * Values of 1 or less are ignored. For example, setInputLength(0) leaves the limit at 32.
         */
        public Builder setInputLength(int length){
            if (length>1)p.length = length;
            return this;
        }

        public Builder setOutsideToast(String outsideToast){
            if (outsideToast!= null && !outsideToast.isEmpty()) {
                p.inputOutsideError = outsideToast;
            }
            return this;
        }

        /**
         * An empty tip keeps the resource-based warning in InputDialog.
         */
        public Builder setNameLengthTip(String nameLengthTip){
            if (!TextUtils.isEmpty(nameLengthTip)) {
                p.nameLengthTip = nameLengthTip;
            }
            return this;
        }

        /**
         * Each create method builds a new dialog around the same params object. Two dialogs
         * created from one Builder therefore see each other's later setter changes at click time.
         */
        public Dialog createDialogWithOneBtn(){
            dialog = new AlertOneDialog(p);
            return dialog;
        }

        public Dialog createDialogWithTwoBtn(){
            dialog = new AlertTwoDialog(p);
            return dialog;
        }

        public Dialog createDialogWithTwoBtnWithTitle(){
            dialog = new AlertTwoDialogWithTitle(p);
            return dialog;
        }

        public Dialog createDialogWithTwoBtnWithTitleRed(){
            dialog = new AlertTwoDialogWithTitleRed(p);
            return dialog;
        }


       /**
        * The callback receives the trimmed text. It is called only when a positive listener has
        * also been set, because that listener's presence is what enables validation on the right
        * button.
        */
       public Dialog createAlertInputDialog(DialogInputCallback callback){
            dialog = new AlertInputDialog(p,callback);
            return dialog;
       }

        /**
         * The cast is sound because the field was just assigned an InputDialog.
         */
        public InputDialog createInputDialog(InputCallback callback){
            dialog = new InputDialog(p,callback);
            return (InputDialog) dialog;
        }
    }

    /**
     * Single confirm button with a message and an optional description below it.
     */
    static class AlertOneDialog extends Dialog {
        AlertParams p;
        public AlertOneDialog(AlertParams p) {
            this(p.mContext, p.themeId);
            this.p = p;
            initView();
        }

        public AlertOneDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        void initView(){
            View dialogview = LayoutInflater.from(p.mContext).inflate(R.layout.dialog_one_btn, null);
            setContentView(dialogview);

            TextView tmsg = (TextView) findViewById(R.id.dialog_message);
            tmsg.setText(p.message);
            // Gravity is applied only when a value was given. Otherwise the layout's own gravity
            // stays.
            if (p.msgGravity != -1) tmsg.setGravity(p.msgGravity);

            TextView tdesc = (TextView) findViewById(R.id.dialog_desc);
            // TextUtils.isEmpty treats null and "" alike, so an unset description is hidden with
            // GONE and takes no space.
            if (TextUtils.isEmpty(p.desc)) {
                tdesc.setVisibility(View.GONE);
            }

            else {
                tdesc.setVisibility(View.VISIBLE);
                tdesc.setText(p.desc);
                if (p.descGravity != -1) tdesc.setGravity(p.descGravity);
            }

            TextView tvConfirm = (TextView) findViewById(R.id.dialog_confirm);
            tvConfirm.setText(p.cfmText);
            // Which handler is installed is decided once, here. The listener runs before dismiss,
            // so if it throws, the dialog stays open.
            if (p.cfmListener != null) {
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.cfmListener.onClick(v);
                        dismiss();
                    }
                });
            } else {
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

        }
    }

    /**
     * Message with a left (negative) and a right (positive) button and no title.
     */
    static class AlertTwoDialog extends Dialog {
        AlertParams p;
        public AlertTwoDialog(AlertParams p) {
            this(p.mContext, p.themeId);
            this.p = p;
            initView();
        }

        public AlertTwoDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        void initView(){
            View dialogview = LayoutInflater.from(p.mContext).inflate(R.layout.dialog_two_btn, null);
            setContentView(dialogview);

            TextView tmsg = (TextView) findViewById(R.id.dialog_message);
            tmsg.setText(p.message);

            TextView tvleft = (TextView) findViewById(R.id.dialog_left);
            tvleft.setText(p.negText);
            // Both buttons follow the same pattern: call the listener if there is one, then
            // dismiss.
            if (p.negListener != null) {
                tvleft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.negListener.onClick(v);
                        dismiss();
                    }
                });
            } else {
                tvleft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            TextView tvright = (TextView) findViewById(R.id.dialog_right);
            tvright.setText(p.posText);
            // -1 keeps the layout colour. Any other int is used as the text colour.
            if (p.tvPosColor != -1) {
                tvright.setTextColor(p.tvPosColor);
            }
            if (p.posListener != null) {
                tvright.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.posListener.onClick(v);
                        dismiss();
                    }
                });
            } else {
                tvright.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

        }
    }

    /**
     * Same two-button behaviour as AlertTwoDialog, plus an optional title and message gravity,
     * using the titled layout.
     */
    static class AlertTwoDialogWithTitle extends Dialog {
        AlertParams p;
        public AlertTwoDialogWithTitle(AlertParams p) {
            this(p.mContext, p.themeId);
            this.p = p;
            initView();
        }

        public AlertTwoDialogWithTitle(Context context, int themeResId) {
            super(context, themeResId);
        }

        void initView(){
            View dialogview = LayoutInflater.from(p.mContext).inflate(R.layout.dialog_two_btn_title, null);
            setContentView(dialogview);

            TextView tmsg = (TextView) findViewById(R.id.dialog_message);
            tmsg.setText(p.message);
            if (p.msgGravity != -1) tmsg.setGravity(p.msgGravity);

            TextView ttitle = (TextView) findViewById(R.id.dialog_title);

            TextView tvleft = (TextView) findViewById(R.id.dialog_left);
            tvleft.setText(p.negText);

            // An empty or null title removes the title view with GONE.
            if (TextUtils.isEmpty(p.title)) {
                ttitle.setVisibility(View.GONE);
            }

            else {
                ttitle.setVisibility(View.VISIBLE);
                ttitle.setText(p.title);
            }

            if (p.negListener != null) {
                tvleft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.negListener.onClick(v);
                        dismiss();
                    }
                });
            } else {
                tvleft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            TextView tvright = (TextView) findViewById(R.id.dialog_right);
            tvright.setText(p.posText);
            if (p.tvPosColor != -1) {
                tvright.setTextColor(p.tvPosColor);
            }
            if (p.posListener != null) {
                tvright.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.posListener.onClick(v);
                        dismiss();
                    }
                });
            } else {
                tvright.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

        }
    }

    /**
     * Builds the same views from the same titled layout and wires them exactly as
     * AlertTwoDialogWithTitle does.
     */
    static class AlertTwoDialogWithTitleRed extends Dialog {
        AlertParams p;
        public AlertTwoDialogWithTitleRed(AlertParams p) {
            this(p.mContext, p.themeId);
            this.p = p;
            initView();
        }

        public AlertTwoDialogWithTitleRed(Context context, int themeResId) {
            super(context, themeResId);
        }

        void initView(){
            View dialogview = LayoutInflater.from(p.mContext).inflate(R.layout.dialog_two_btn_title, null);
            setContentView(dialogview);

            TextView tmsg = (TextView) findViewById(R.id.dialog_message);
            tmsg.setText(p.message);
            if (p.msgGravity != -1) tmsg.setGravity(p.msgGravity);

            TextView ttitle = (TextView) findViewById(R.id.dialog_title);

            TextView tvleft = (TextView) findViewById(R.id.dialog_left);
            tvleft.setText(p.negText);

            if (TextUtils.isEmpty(p.title)) {
                ttitle.setVisibility(View.GONE);
            }

            else {
                ttitle.setVisibility(View.VISIBLE);
                ttitle.setText(p.title);
            }

            if (p.negListener != null) {
                tvleft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.negListener.onClick(v);
                        dismiss();
                    }
                });
            } else {
                tvleft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            TextView tvright = (TextView) findViewById(R.id.dialog_right);
            tvright.setText(p.posText);
            if (p.tvPosColor != -1) {
                tvright.setTextColor(p.tvPosColor);
            }
            if (p.posListener != null) {
                tvright.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.posListener.onClick(v);
                        dismiss();
                    }
                });
            } else {
                tvright.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

        }
    }

    /**
     * Message, an editable field and two buttons. The right button validates the trimmed text
     * before handing it to a DialogInputCallback.
     */
    static public class AlertInputDialog extends Dialog {

        AlertParams p;
        /**
         * Only stored by setEditTextStr. The field's content itself is read back from editText.
         */
        String editTextStr;
        private DialogInputCallback callback;
        EditText editText;
        TextView tvError;

        public AlertInputDialog(AlertParams p, DialogInputCallback callback) {
            this(p.mContext, p.themeId);
            this.p = p;
            this.callback = callback;
            initView();
        }

        /**
         * Can be called before or after showing. editText is null only when the two-argument
         * constructor was used, because initView never runs then.
         */
        public void setEditTextStr(String editTextStr) {
            this.editTextStr = editTextStr;
            if (editText != null) {
                editText.setText(editTextStr);
            }
        }

        /**
         * Does not call initView. Subclasses use this chain and must assign p before building
         * their views.
         */
        public AlertInputDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        void initView(){
            View dialogview = LayoutInflater.from(p.mContext).inflate(R.layout.dialog_input, null);
            setContentView(dialogview);

            TextView tmsg = (TextView) findViewById(R.id.dialog_message);
            tmsg.setText(p.message);

            TextView tvleft = (TextView) findViewById(R.id.dialog_left);
            tvError = (TextView) findViewById(R.id.tv_error_hint);
            tvleft.setText(p.negText);
            editText = (EditText) findViewById(R.id.et_content);
            editText.setText(p.etText);
            // setMaxEms limits the width in ems, not the character count. The character limit is
            // enforced on confirm instead.
            editText.setMaxEms(p.length);
            // Index 2 of getCompoundDrawables is the right-hand drawable, which acts as a clear
            // button.
            editText.setOnTouchListener((v, event) -> {
                Drawable drawable = editText.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // Hit test for the drawable area. With a width of 300, right padding of 20 and a
                // drawable width of 40, a release at x greater than 240 clears the text. Returning
                // false lets the EditText still handle the touch normally, for example placing the
                // cursor.
                if (event.getX() > editText.getWidth()
                        - editText.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    editText.setText("");
                }
                return false;
            });
            if (p.negListener != null) {
                tvleft.setOnClickListener(v -> {
                    p.negListener.onClick(v);
                    dismiss();
                });
            } else {
                tvleft.setOnClickListener(v -> dismiss());
            }

            TextView tvright = (TextView) findViewById(R.id.dialog_right);
            tvright.setText(p.posText);
            // Kept as an overridable method so InputDialog can swap in its own confirm logic.
            // initView reaches the subclass version through dynamic dispatch.
            setCloseListener(editText,tvright);

        }

        /**
         * posListener only acts as a switch here and is never invoked. When it is null, the right
         * button just dismisses and the callback never receives the text.
         */
        protected void setCloseListener(EditText editText,TextView tvright){
            if (p.posListener != null) {
                tvright.setOnClickListener(v -> {
                    // Checks run in this order: empty after trim shows the empty toast, then too
                    // long shows the length toast, and only otherwise is the callback run. For
                    // example, with a limit of 32, the input "  abc  " passes as "abc" (length 3).
                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                        if (editText.getText().toString().trim().length()>p.length){
                            ToastUtils.showShort(p.inputOutsideError);
                        }else {
                            // The trimmed text is read again here. Dismissing after the callback
                            // keeps the dialog open if the callback throws.
                            callback.dialogCallBackName(editText.getText().toString().trim());
                            dismiss();
                        }
                    }else {
                        ToastUtils.showShort(p.inputEmptyError);
                    }
                });
            } else {
                tvright.setOnClickListener(v -> dismiss());
            }
        }

    }


    /**
     * Input dialog whose callback decides whether it closes, with a live length warning under the
     * field.
     */
    static public class InputDialog extends AlertInputDialog {

        /**
         * Separate from the parent's DialogInputCallback, which stays null in this class. Only the
         * overridden setCloseListener uses this field.
         */
        private InputCallback callback;

        /**
         * Order matters: p must be set before initView, because the views are built from it. The
         * parent constructor reached through this(...) does not build views, so initView runs
         * once.
         */
        public InputDialog(AlertParams p, InputCallback callback) {
            this(p.mContext, p.themeId);
            this.p = p;
            this.callback = callback;
            initView();
        }

        public InputDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        protected void initView() {
            super.initView();
            // Re-applies the width limit already set by super.initView, then adds the optional
            // hint.
            if (p.length != 0) {
                editText.setMaxEms(p.length);
            }
            if (!TextUtils.isEmpty(p.inputHint)) editText.setHint(p.inputHint);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Uses the raw, untrimmed length, unlike the trimmed check on confirm. With a
                    // limit of 4, "abcd " shows the warning while confirm still accepts "abcd".
                    if (s.toString().length() > p.length) {
                        tvError.setVisibility(View.VISIBLE);
                        // The resource string is formatted with the current limit when no custom
                        // tip was set.
                        if (TextUtils.isEmpty(p.nameLengthTip)) {
                            tvError.setText(p.mContext.getString(R.string.setting_dev_name_length, p.length));
                        } else {
                            tvError.setText(p.nameLengthTip);
                        }
                    } else {
                        // INVISIBLE rather than GONE, so the warning's space stays reserved and
                        // the layout does not jump as it toggles.
                        tvError.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        /**
         * Same validation order as the parent, but the callback's boolean decides the outcome.
         * True clears the field and dismisses; false leaves the dialog open with the text kept so
         * the user can correct it.
         */
        @Override
        protected void setCloseListener(EditText editText,TextView tvright){
            if (p.posListener != null) {
                tvright.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                        if (editText.getText().toString().trim().length()>p.length){
                            ToastUtils.showShort(p.inputOutsideError);
                        }else {
                            if (callback.dialogCallBackName(editText.getText().toString().trim())) {
                                editText.setText("");
                                dismiss();
                            }
                        }
                    }else {
                        ToastUtils.showShort(p.inputEmptyError);
                    }
                });
            } else {
                tvright.setOnClickListener(v -> dismiss());
            }
        }

        /**
         * Looks the field up again instead of using editText. A null text is ignored and leaves
         * the current content.
         */
        public void setEditTxt(CharSequence text){
            EditText et = findViewById(R.id.et_content);
            if (et != null){
                if (text!=null)et.setText(text);
            }
        }
    }


    /**
     * Returns true to accept the name and close the dialog, false to keep it open.
     */
    public interface InputCallback {
        boolean dialogCallBackName(String string);
    }

    /**
     * Receives the trimmed, length-checked text. The dialog always closes after the call returns.
     */
    public interface DialogInputCallback {
        void dialogCallBackName(String content);
    }


}
