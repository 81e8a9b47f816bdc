/*
 * Base for the guide steps; holds the listener the steps notify, which stays null until
 * setmListener is called.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import com.zalbelix.biz.airkeeper.base.BaseSupportFragment;

public class GuideFragment extends BaseSupportFragment {

    FragmentClickListener mListener;

    public FragmentClickListener getmListener() {
        return mListener;
    }

    public void setmListener(FragmentClickListener mListener) {
        this.mListener = mListener;
    }
}
