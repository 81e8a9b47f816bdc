/*
 * Sets the enabled flag on a RadioGroup and on each of its direct children, because disabling a
 * group alone does not disable its buttons.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.widget.RadioGroup;

/**
 * Switches every button of a RadioGroup on or off at once.
 */
public class ViewControlHelp {

    public static void enableRadioGroup(RadioGroup radioGroup) {
        setEnabled(radioGroup, true);
    }

    public static void disableRadioGroup(RadioGroup radioGroup) {
        setEnabled(radioGroup, false);
    }

    private static void setEnabled(RadioGroup radioGroup, boolean enabled) {
        radioGroup.setEnabled(enabled);
        // Only direct children change; buttons nested deeper keep their state.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(enabled);
        }
    }
}
