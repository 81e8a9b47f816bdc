/*
 * Shows an image verification code fetched from the server and lets the user tap the image to
 * fetch a new one. initUI and each tap on the image call loadImgcode, which tags the request with
 * a fresh value in the shared signal field. Only a response whose tag still matches that field is
 * loaded into the image view by Glide.
 */
package com.zalbelix.biz.airkeeper.module.user;

import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.DataResultBean;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class GetImageCodeActivity extends BaseActivity {

    @ViewById(R.id.edt_imgcode)
    public EditText edtImagecode;
    @ViewById(R.id.iv_imgcode)
    public ImageView ivImgcode;

    public String signal = "";


    private void loadImgcode() {

        // The current time in milliseconds, as a string, becomes the tag sent with the request and
        // is kept locally for comparison when the reply comes back.
        signal = "" + System.currentTimeMillis();
        final String requestSignal = signal;

        RetrofitManager.getCommService()
                .getImageCode(signal)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<DataResultBean>(this) {
                    @Override
                    public void onSuccess(DataResultBean response) {
                        // Drops stale replies: after a tap at time 1000 and another at 1500,
                        // signal is "1500", so the reply tagged "1000" is ignored.
                        if (requestSignal.equals(signal)) {
                            getImgcodeSucc(response.getData());
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        // Failures are shown whatever the tag, so an outdated request can still
                        // raise a warning.
                        showWarnMsg(errorMsg);
                    }
                });
    }


    /**
     * 获取验证码成功
     */
    private void getImgcodeSucc(String url) {

        Glide.with(this).load(url).into(ivImgcode);

    }

    @Override
    public String title() {
        return null;
    }

    @Override
    public void initUI() {

        loadImgcode();

    }


    @Click(R.id.iv_imgcode)
    public void onClickImgcode() {

        loadImgcode();

    }


}
