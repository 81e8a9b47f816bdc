// Stand-in for the AlertView library (com.bigkoo.alertview.OnItemClickListener), which no registry
// serves: told which button of an AlertView was tapped (cancel is -1, the others count from 0).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
