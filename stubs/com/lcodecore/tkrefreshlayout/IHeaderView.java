// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.IHeaderView), which no registry
// serves: the view shown above the content while it is pulled down and while it refreshes.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction: how far the content is pulled, 1 = the refresh height. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish();

    void reset();
}
