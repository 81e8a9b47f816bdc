// Stand-in for the AlertView library (com.bigkoo.alertview.OnDismissListener): told that a sheet went away.
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
