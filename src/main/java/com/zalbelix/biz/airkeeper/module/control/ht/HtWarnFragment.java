/*
 * Shows a filter-maintenance screen for one RoomDevice in clean or replace mode, chosen by
 * isClean, with a ring progress view, percent text and a confirm button. initUI fills every view
 * from the device; it runs after the views are bound, again when a matching device message
 * arrives, and again after a reset. Tapping the button marks the device as reset, sends it through
 * op, and on success chains two delayed UI steps and a Handler message that end by redrawing from
 * the device.
 */
package com.zalbelix.biz.airkeeper.module.control.ht;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseSupportFragment;
import com.zalbelix.biz.airkeeper.biz.VrvOperation;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKError;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_ht_warn)
public class HtWarnFragment extends BaseSupportFragment implements View.OnClickListener {

    /**
     * What of the Handler message that triggers the redraw after a reset.
     */
    private static final int SEND_MSG = 2;
    @ViewById(R.id.tv_warn_percent)
    TextView tvWarnPercent;
    @ViewById(R.id.progressview_load)
    ColorfulRingProgressView progressView;
    @ViewById(R.id.tv_warn_desc)
    TextView tvWarnDesc;
    @ViewById(R.id.btn_ht_warn)
    Button btnHtWarn;
    @ViewById(R.id.img_ht_warn)
    ImageView imgHtWarn;
    @ViewById(R.id.tv_warn_title)
    TextView tvWarnTitle;

    @FragmentArg
    RoomDevice mDevice;

    @FragmentArg
    boolean isClean;

    @Bean
    VrvOperation op;

    /**
     * Used for both gradient ends, so a device needing service gets a solid warning-colored ring.
     */
    int warnColor = Color.parseColor("#EC5959");
    /**
     * Percent shown when the views were last filled; updateUI animates from here to 100.
     */
    int startVal;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Both branches set the same views; only the device getters, texts and icon differ. The button
     * is enabled, and the percent text selected, only while the device reports it needs cleaning
     * or replacing. Several callers run this repeatedly, so each call must rebuild the whole
     * state.
     */
    @AfterViews
    public void initUI() {
        progressView.setStrokeWidthDp(7f);
        if (isClean) {
            tvWarnPercent.setSelected(mDevice.needClean());
            startVal = mDevice.getStrainerNeedCleanValue();
            tvWarnPercent.setText(startVal + "%");
            tvWarnDesc.setText("请将滤网拆下清洗后点击已清洗");
            tvWarnDesc.setTextColor(Color.parseColor("#333333"));
            btnHtWarn.setEnabled(mDevice.needClean());
            btnHtWarn.setText("已清洗");
            tvWarnTitle.setText("滤网清洗");
            imgHtWarn.setImageResource(R.drawable.ic_ht_lwclean);

            progressView.setPercent(mDevice.getStrainerNeedCleanValue());
            if (mDevice.needClean()) {
                progressView.setFgColorStart(warnColor);
                progressView.setFgColorEnd(warnColor);
            } else {
                // 蓝色渐变
                progressView.setFgColorStart(getResources().getColor(R.color.btn_blue_deep));
                progressView.setFgColorEnd(getResources().getColor(R.color.btn_blue_light));
            }
        } else {
            startVal = mDevice.getStrainerNeedReplaceValue();
            tvWarnPercent.setSelected(mDevice.needReplace());
            tvWarnPercent.setText(startVal + "%");
            tvWarnDesc.setText("请将滤网拆下更换后点击已更换");
            tvWarnDesc.setTextColor(Color.parseColor("#333333"));
            btnHtWarn.setEnabled(mDevice.needReplace());
            btnHtWarn.setText("已更换");
            tvWarnTitle.setText("滤网更换");
            imgHtWarn.setImageResource(R.drawable.ic_ht_lwreplace);
            progressView.setPercent(mDevice.getStrainerNeedReplaceValue());
            if (mDevice.needReplace()) {
                progressView.setFgColorStart(warnColor);
                progressView.setFgColorEnd(warnColor);
            } else {
                // 蓝色渐变
                progressView.setFgColorStart(getResources().getColor(R.color.btn_blue_deep));
                progressView.setFgColorEnd(getResources().getColor(R.color.btn_blue_light));
            }
        }
        btnHtWarn.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ht_warn) {
            sendCmd();
        }
    }

    /**
     * Zeroes the local progress and sets the reset flag to "1" before sending, so the command
     * carries the reset; mDevice keeps these changes even if the send fails.
     */
    private void sendCmd() {
        if (isClean) {
            mDevice.setStrainerCleanProgress(0);
            mDevice.setStrainerCleanReset("1");
        } else {
            mDevice.setStrainerUseProgress(0);
            mDevice.setStrainerReplaceReset("1");
        }

        op.sendCommondDelay(mDevice, new EsdkCallback() {
            @Override
            public void success() {
                // Each delay counts from this call, so the description changes about 500 ms after
                // success and the animation starts at about 1000 ms.
                initDescSuccess();
                updateUI();

            }

            @Override
            public void fail(ESDKError error) {
                showError(error.getErrorMessage());
            }
        });
    }

    @UiThread(delay = 500)
    public void initDescSuccess() {
        // The delayed task can fire after the view is destroyed, when the view fields are null, so
        // it does nothing then.
        if (getView() == null) return;
        tvWarnDesc.setText("将在30s内完成状态重置");
        btnHtWarn.setText("重置中");
        tvWarnDesc.setTextColor(getResources().getColor(R.color.colorTxtRed));
    }

    @UiThread(delay = 1000)
    public void updateUI() {
        if (getView() == null) return;
        // For example, startVal 30 fills the ring from 30 to 100 over 1000 ms, easing in and out.
        ValueAnimator va = ValueAnimator.ofInt(startVal, 100);
        va.setDuration(1000);
        va.addUpdateListener(animation -> {
            // Frames can still arrive after the view is gone, so each one checks again.
            if (getView() == null) return;
            int currentValue = (Integer) animation.getAnimatedValue();
            progressView.setPercent(currentValue);
        });
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.start();

        sendDelay();
    }

    /**
     * Bound to the looper of the thread that builds the fragment; returning false lets Handler's
     * own handleMessage run too.
     */
    private Handler mHandler = new Handler(msg -> {
        if(msg.what == SEND_MSG && getView() != null){
            btnHtWarn.setEnabled(false);
            initUI();
        }
        return false;
    });

    private void sendDelay(){
        // Dropping any pending message first means back-to-back successes cause one redraw, not
        // several.
        mHandler.removeMessages(SEND_MSG);
        mHandler.sendEmptyMessageDelayed(SEND_MSG, 1000);
    }

    @Override
    public void onMessageIn(RoomDevice device) {
        super.onMessageIn(device);
        // Only messages for the same device, by RoomDevice.equals, refresh the screen; with no
        // mDevice every message is ignored.
        if (mDevice != null && mDevice.equals(device)) {
            initUI();
        }
    }
}
