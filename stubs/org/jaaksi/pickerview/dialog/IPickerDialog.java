// Stand-in for the jaaksi pickerview library (dialog.IPickerDialog): the dialog a picker is shown in;
// onCreate gets the picker once it is built (its view() goes into the dialog).
package org.jaaksi.pickerview.dialog;

import org.jaaksi.pickerview.picker.BasePicker;

public interface IPickerDialog {
    void onCreate(BasePicker picker);

    void showDialog();
}
