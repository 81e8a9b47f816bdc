// Stand-in for the AlertView library (com.bigkoo.alertview.AlertAnimateUtil): the enter/exit animation
// for a sheet at a gravity (slide from/to the bottom for BOTTOM, a fade otherwise).
package com.bigkoo.alertview;

import android.view.Gravity;

public class AlertAnimateUtil {

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        if (gravity == Gravity.BOTTOM) {
            return isInAnimation ? androidx.appcompat.R.anim.abc_slide_in_bottom : androidx.appcompat.R.anim.abc_slide_out_bottom;
        }
        return isInAnimation ? android.R.anim.fade_in : android.R.anim.fade_out;
    }
}
