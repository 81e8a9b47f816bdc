/*
 * First guide step, a two-click screen. The first click switches the text and animation and
 * reveals a confirmation checkbox. The next button then stays disabled until the box is checked,
 * and a later click tells the listener that step 1 is done.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalbelix.biz.airkeeper.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_bind_wifi_gateway_step1_new)
public class GuideStep1Fragment extends GuideFragment {

    @ViewById(R.id.gifImg)
    ImageView gifImg;
    @ViewById(R.id.tv_bind_desc)
    TextView tvBindDesc;
    @ViewById(R.id.flashingCB)
    CheckBox flashingCB;
    @ViewById(R.id.btn_next)
    Button btnNext;

    /**
     * False until the first click; clicks after that report completion to the listener.
     */
    boolean isFirst;

    @AfterViews
    void init() {
        // With the checkbox hidden and the button enabled, the first click needs no confirmation.
        flashingCB.setVisibility(View.GONE);
        btnNext.setEnabled(true);
        tvBindDesc.setText(Html.fromHtml(getString(R.string.string_bind_wifi_desc2)));
        Glide.with(this).load(R.drawable.device_2).into(gifImg);
        flashingCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking enables the button and unchecking disables it again; the listener fires
                // only when the state actually changes.
                btnNext.setEnabled(isChecked);
            }
        });
    }

    @Click(R.id.btn_next)
    void onClickNext(){
        flashingCB.setVisibility(View.VISIBLE);
        tvBindDesc.setText(Html.fromHtml(getString(R.string.string_bind_wifi_desc3)));
        // On the first click isFirst is still false, so nothing is reported. A second click, after
        // the box has been checked, calls fragmentFinishClick(1).
        if (isFirst && mListener != null){
            mListener.fragmentFinishClick(1);
        }
        isFirst = true;
        // Disables the button after each click; clearing the box and checking it again is what
        // re-enables it.
        btnNext.setEnabled(false);
        Glide.with(this).load(R.drawable.device_1).into(gifImg);

    }
}
