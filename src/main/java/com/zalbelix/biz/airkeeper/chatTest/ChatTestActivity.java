/*
 * Test screen that shows two bundled local web pages side by side and restyles the inherited
 * header into a transparent bar. Its view fields are filled by ChatTestActivity_ before initUI
 * reads them.
 */
package com.zalbelix.biz.airkeeper.chatTest;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_chat_test)
public class ChatTestActivity extends BaseActivity {
    @ViewById(R.id.toolbarRL)
    RelativeLayout rlHeader;
    @ViewById(R.id.web_test)
    WebView webTest;
    @ViewById(R.id.web_test1)
    WebView webTest1;
    public static WebView webTest2;

    @Override
    public void initUI() {
        initTitle();

        // Both views get the same default settings before loading, so the settings apply to the
        // first page load.
        StatusBarUtil.setDefaultWebSettings(this, webTest, null);
        StatusBarUtil.setDefaultWebSettings(this, webTest1, null);
        webTest.loadUrl("file:///android_asset/index.html");
        webTest1.loadUrl("file:///android_asset/data-charts/index.html");

    }

    /**
     * The header views used here come from BaseActivity and are bound in
     * ChatTestActivity_.onViewChanged, so this must run after binding, or they are null.
     */
    private void initTitle() {
        StatusBarUtil.setStatusBarTransparent(ChatTestActivity.this);

        tvRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.more);
        ivBack.setImageResource(R.drawable.btn_back_white);
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Zero elevation removes the header shadow, which would otherwise show against the
        // transparent background.
        rlHeader.setElevation(0);
    }

    @Override
    public String title() {
        return "网页测试";
    }
}
