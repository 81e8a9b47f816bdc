/*
 * Test screen that loads a bundled chart page into one WebView and swaps in an empty page before
 * the back action goes ahead.
 */
package com.zalbelix.biz.airkeeper.chatTest;

import android.view.View;
import android.webkit.WebView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {
    @ViewById(R.id.web)
    WebView webView;

    @Override
    public void initUI() {
        // The callback has an empty body, so nothing extra happens when it is invoked.
        StatusBarUtil.setDefaultWebSettings(this, webView, (view, url) -> {

        });
        webView.loadUrl("file:///android_asset/data-charts/index.html");

    }


    /**
     * Loads a blank page first, then leaves it to BaseActivity whether going back continues.
     */
    @Override
    public boolean beforeBack(View v) {
        // 加载空白页
        webView.loadUrl("file:///android_asset/empty.html");
        return super.beforeBack(v);
    }

    @Override
    public String title() {
        return "web 测试";
    }
}
