package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EFragment;

/**
 * Last page of the soft-AP guide, shown when the device could not join the network. It has no
 * layout resource: the view is built here, and Guide2FailedFragment_ keeps it.
 */
@EFragment
public class Guide2FailedFragment extends GuideFragment {

    TextView tvTitle;
    TextView tvDesc;
    Button btnBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (24 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        tvTitle = new TextView(inflater.getContext());
        tvTitle.setText("设备联网失败");
        tvTitle.setTextSize(18);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvDesc = new TextView(inflater.getContext());
        tvDesc.setText("请确认设备处于配网状态、手机连接的是2.4G Wi-Fi且密码正确，然后重新添加设备");
        tvDesc.setGravity(Gravity.CENTER);
        tvDesc.setPadding(0, pad, 0, pad);
        root.addView(tvDesc, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnBack = new Button(inflater.getContext());
        btnBack.setText("返回");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });
        root.addView(btnBack, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * Reports the failed page to the host when one is set, then leaves the guide.
     */
    void onClickBack() {
        if (mListener != null) {
            mListener.fragmentFinishClick(BindUplusDevActivity2.failed);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tvTitle = null;
        tvDesc = null;
        btnBack = null;
    }
}
