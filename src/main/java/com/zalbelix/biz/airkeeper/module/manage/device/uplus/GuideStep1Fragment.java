/*
 * First guide step: shows the binding description rendered from an HTML string resource and
 * reports step 1 to the listener when Next is pressed.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import android.text.Html;
import android.widget.TextView;

import com.zalbelix.biz.airkeeper.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_guide_step1)
public class GuideStep1Fragment extends GuideFragment {

    @ViewById(R.id.tv_bind_desc)
    TextView tvBindDesc;

    @AfterViews
    void init(){
        tvBindDesc.setText(Html.fromHtml(getString(R.string.string_bind_desc)));
    }

    @Click(R.id.btn_next)
    void onClickNext(){
        // Without a listener the click has no effect.
        if(mListener != null){
            mListener.fragmentFinishClick(1);
        }
    }
}
