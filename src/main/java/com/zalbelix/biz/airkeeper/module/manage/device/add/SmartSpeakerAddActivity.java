/*
 * Setup screen for adding a smart speaker. On start it asks SmartSpeakerPresenter for a platform
 * token, and its SmartView callbacks pass a non-null token to the IFlyHome SDK. The user must tick
 * the confirmation mark before "next" opens the scanner activity with device type SMART.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureAmActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.view.SmartView;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultStringBean;
import com.iflytek.home.sdk.IFlyHome;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_smart_speaker_add)
public class SmartSpeakerAddActivity extends BaseActivity implements SmartView {


    @ViewById(R.id.iv_check)
    ImageView ivCheck;

    @Override
    public String title() {
        // Besides supplying the title, this hides the header's right view.
        tvRight.setVisibility(View.GONE);
        return getString(R.string.app_name);
    }

    @Override
    public void initUI() {
        initToken();
    }
    // 获取平台 token
    private void initToken(){
        SmartSpeakerPresenter.getInstance().getToken(this);
    }

    @Override
    public void getTokenSuccess(ResultStringBean bean) {
        // A success without data leaves the SDK token unchanged; a failure is only logged.
        if (bean.getData() != null){
            IFlyHome.INSTANCE.setCustomToken(bean.getData());
        }
    }

    @Override
    public void getTokenFail(String code, String message) {
        LogUtils.e("用户信息啦取失败！");
    }

    @Override
    public void bingSuccess(HaierBaseResultBean bean) {
    }

    @Override
    public void bingFail(String code, String message) {

    }

    @Click(R.id.iv_check)
    void checkHint() {
        // The view's selected flag is the checkbox state read by gotoNext, and the image is
        // swapped to match it.
        if (ivCheck.isSelected()) {
            ivCheck.setImageResource(R.drawable.shape_circel_gray);
            ivCheck.setSelected(false);
        } else {
            ivCheck.setImageResource(R.drawable.icon_check_blue);
            ivCheck.setSelected(true);
        }
    }

    @Click(R.id.btn_next)
    void gotoNext() {
        // While unticked, a toast is shown and the screen stays open.
        if (!ivCheck.isSelected())
            ToastUtils.showShort("请确认上述操作");
        else {
            CaptureAmActivity_.intent(this).deviceType("SMART").start();
        }
    }
}
