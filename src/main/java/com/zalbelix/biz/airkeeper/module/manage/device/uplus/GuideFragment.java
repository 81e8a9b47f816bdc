/*
 * Base for the guide step fragments, holding the FragmentClickListener through which each step
 * reports to its host.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import com.zalbelix.biz.airkeeper.base.BaseSupportFragment;

public class  GuideFragment extends BaseSupportFragment {

    FragmentClickListener mListener;

    public FragmentClickListener getmListener() {
        return mListener;
    }

    public void setmListener(FragmentClickListener mListener) {
        this.mListener = mListener;
    }
}
