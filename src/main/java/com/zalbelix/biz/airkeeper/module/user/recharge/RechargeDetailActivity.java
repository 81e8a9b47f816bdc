package com.zalbelix.biz.airkeeper.module.user.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recharge_detail)
public class RechargeDetailActivity extends BaseActivity {

    @ViewById(R.id.tv_head_title)
    TextView tv_head_title;

    @ViewById(R.id.iv_head_back)
    ImageView iv_head_back;

    @ViewById(R.id.rechargeWebview)
    WebView rechargeWebview;

    /**
     * The subclass fills these from intent extras before onCreate; iCCID goes into the page
     * address.
     */
    @Extra
    String iCCID, imuSerialCode, systemName;

    @Override
    public String title() {
        // title() also gives the header a black title and back icon on a white background, so
        // tv_head_title, iv_head_back and layoutHead have to be bound before it is called.
        tv_head_title.setTextColor(getResources().getColor(R.color.color_black_t8));
        iv_head_back.setImageResource(R.drawable.ic_back_black);
        layoutHead.setBackground(getResources().getDrawable(R.color.white));

        return "流量续费";
    }

    @ViewById(R.id.tv_head_right)
    TextView tv_head_right;
    @ViewById(R.id.layout_head)
    public RelativeLayout layoutHead;
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initUI() {

        tvRight.setVisibility(View.GONE);

        WebSettings webSettings = rechargeWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        rechargeWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                // 判断是否是微信或支付宝支付,如果是就启动微信或支付宝

                String ALIPAY_SCHEME = "alipays://";
                String WEIXIN_SCHEME = "weixin://";


                // contains() matches these schemes anywhere in the URL, not only at its start.
                if (url.contains(WEIXIN_SCHEME) || url.contains(ALIPAY_SCHEME) || url.contains("tel:")) {
                    try {
                        // If no installed app can handle the URI, startActivity throws, a toast is
                        // shown and the URL falls through to the default handling below.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        ToastUtils.showShort("请安装微信");
                    }
                }

                // The default WebViewClient returns false, so the WebView loads every other URL
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Without an iCCID extra, string concatenation puts the text null into the query.
        rechargeWebview.loadUrl("https://portal.example/Recharge.html?iccID=" + iCCID);

        // setOnClickListener replaces any listener already on this view, including one attached
        // when the header was bound.
        iv_head_back.setOnClickListener(view -> {
            if (rechargeWebview.canGoBack()) {
                rechargeWebview.goBack();
            } else {
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both back branches return true so the key is consumed; other keys keep the default
        // behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && rechargeWebview.canGoBack()) {
            rechargeWebview.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.hideSoftInputFromWindow(this);
    }
}
