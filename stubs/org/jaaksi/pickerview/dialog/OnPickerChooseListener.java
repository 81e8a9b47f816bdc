// Stand-in for the jaaksi pickerview library (dialog.OnPickerChooseListener): told of the picker
// dialog's confirm (returning false keeps the dialog open) and cancel.
package org.jaaksi.pickerview.dialog;

public interface OnPickerChooseListener {
    boolean onConfirm();

    void onCancel();
}
