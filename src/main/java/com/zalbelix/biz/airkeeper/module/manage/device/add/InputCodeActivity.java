/*
 * Screen for typing a device code by hand: confirming returns the text to the caller under the
 * "code" extra with RESULT_OK, and back closes it without setting a result.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_input_code)
public class InputCodeActivity extends BaseActivity {

    @ViewById(R.id.et_scan_code)
    EditText etScanCode;
    @ViewById(R.id.btn_sure)
    Button btnSure;

    @Override
    public String title() {
        return "添加设备";
    }

    @Override
    public void initUI() {
        tvRight.setVisibility(View.GONE);
    }

    @Click(R.id.iv_head_back)
    void clickBack() {
        finish();
    }

    @Click(R.id.btn_sure)
    void clickSure() {
        // The text is returned exactly as typed, even when it is empty.
        String code = etScanCode.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("code", code);
        setResult(RESULT_OK, intent);
        finish();
    }
}
