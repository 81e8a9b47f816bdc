/*
 * Shows one of two HTML pages from the app's assets in a WebView, with the header title chosen by
 * the same isProtocol flag, so the page and the title always match.
 */
package com.zalbelix.biz.airkeeper.module.protocol;

import android.view.View;
import android.webkit.WebView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 用户协议 / 隐私政策。isProtocol 为 true 显示用户协议，false 显示隐私政策；
 * 两个页面都随应用打包在 assets 中。
 */
@EActivity(R.layout.activity_webview)
public class UserUsageProtocolActivity extends BaseActivity {

    static final String URL_PROTOCOL = "file:///android_asset/user_protocol.html";
    static final String URL_PRIVACY = "file:///android_asset/privacy_policy.html";

    @ViewById(R.id.web)
    WebView webView;

    @Extra
    boolean isProtocol;

    @Override
    public void initUI() {
        // The header's right-hand text is hidden on this screen.
        tvRight.setVisibility(View.GONE);
        StatusBarUtil.setDefaultWebSettings(this, webView, null);
        // When the intent carries no isProtocol extra, the flag stays false and the privacy page
        // loads.
        webView.loadUrl(isProtocol ? URL_PROTOCOL : URL_PRIVACY);
    }

    @Override
    public String title() {
        return isProtocol ? "用户协议" : "隐私政策";
    }
}
