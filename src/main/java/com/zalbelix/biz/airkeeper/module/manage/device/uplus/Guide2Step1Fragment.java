package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import android.text.Html;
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

/**
 * First page of the soft-AP guide (BindUplusDevActivity2): put the device into network setup
 * mode and confirm that its light flashes. Next is enabled only while the confirmation is
 * checked.
 */
@EFragment(R.layout.activity_bind_wifi_gateway_step1_new)
public class Guide2Step1Fragment extends GuideFragment {

    @ViewById(R.id.gifImg)
    ImageView gifImg;
    @ViewById(R.id.tv_bind_desc)
    TextView tvBindDesc;
    @ViewById(R.id.flashingCB)
    CheckBox flashingCB;
    @ViewById(R.id.btn_next)
    Button btnNext;

    @AfterViews
    void init() {
        tvBindDesc.setText(Html.fromHtml(getString(R.string.string_bind_wifi_desc3)));
        Glide.with(this).load(R.drawable.device_1).into(gifImg);
        btnNext.setEnabled(flashingCB.isChecked());
        flashingCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnNext.setEnabled(isChecked);
            }
        });
    }

    @Click(R.id.btn_next)
    void onClickNext() {
        if (mListener != null) {
            mListener.fragmentFinishClick(BindUplusDevActivity2.step1);
        }
    }
}
