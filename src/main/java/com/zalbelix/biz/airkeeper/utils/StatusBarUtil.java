/*
 * Lets activity content draw under a transparent status bar and supplies a plain View that stands
 * in for the bar, sized to the bar height and coloured with the bar's earlier colour.
 * setStatusBarTransparent records the window's colour before clearing it, and getStatusBarColor
 * returns that recorded colour, so a view painted with it keeps the original look.
 * createStatusView adds such a view to the decor view and keeps it in a static field, which
 * hideStatusView later shows or hides while adjusting the content's top margin. A WebView setup
 * helper is also provided.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class StatusBarUtil {

    /**
     * Returned by getStatusBarHeight when non-zero, before any resource lookup.
     */
    private static int statusBarHeight = 0;
    /**
     * Colour the window had before setStatusBarTransparent; Color.BLACK is both the start value
     * and the sign that nothing was recorded.
     */
    private static int statusBarColor = Color.BLACK;
    /**
     * Set by createStatusView and, being static, shared across activities; hideStatusView acts on
     * it.
     */
    private static View statusView = null;

    public interface IWebLoadListener{
        void onPageFinished(WebView view, String url);
    }

    public static void setStatusBarTransparent(Activity context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Clearing the translucent flags and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
        // for setStatusBarColor to take effect; LAYOUT_FULLSCREEN lets content draw under the bar.
        Window window = context.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Read before it is overwritten below, otherwise the recorded colour would be TRANSPARENT.
        statusBarColor = window.getStatusBarColor();
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * The view must already have layout params, which are changed in place; below API 21 nothing
     * changes.
     */
    public static void setStatusViewAttr(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getStatusBarHeight(activity);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(getStatusBarColor(activity));
    }

    public static void createStatusView(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Each call creates a new view and replaces statusView; its params are full width and the
        // bar height in pixels.
        statusView = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusView.setLayoutParams(layoutParams);
        statusView.setBackgroundColor(getStatusBarColor(activity));
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(statusView);
    }

    public static void hideStatusView(Activity activity, boolean isHide) {
        if (statusView == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child is taken as the content, and its params must be FrameLayout
        // params or the cast throws ClassCastException.
        View realContentView = decorView.getChildAt(0);
        FrameLayout.LayoutParams contentViewLayoutParams = (FrameLayout.LayoutParams)
                realContentView.getLayoutParams();
        if (isHide) {
            contentViewLayoutParams.topMargin = 0;
            statusView.setVisibility(View.GONE);
        } else {
            // A top margin equal to the bar height moves the content below the shown status view.
            contentViewLayoutParams.topMargin = getStatusBarHeight(activity);
            statusView.setVisibility(View.VISIBLE);
        }
        realContentView.setLayoutParams(contentViewLayoutParams);
    }

    public static void changeStatusBarColor(boolean isBlack, Activity activity) {
        // This runs from M (API 23) onward. Both branches replace every visibility flag, and the
        // light-bar branch drops LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // true sets LIGHT_STATUS_BAR, which draws dark icons on the bar.
            if (isBlack) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }
        if (statusBarHeight != 0) {
            return statusBarHeight;
        } else {
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            // An id of 0 means the system dimen was not found.
            if (resourceId == 0) {
                return 0;
            } else {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
    }

    /**
     * 获取状态条的颜色
     */
    public static int getStatusBarColor(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return Color.BLACK;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return Color.BLACK;
        }
        // Example: a bar that was blue before setStatusBarTransparent yields that blue; with
        // nothing recorded the window's current colour is returned; a recorded TRANSPARENT maps to
        // black.
        if (statusBarColor == Color.BLACK) {
            return activity.getWindow().getStatusBarColor();
        } else if (statusBarColor == Color.TRANSPARENT) {
            return Color.BLACK;
        }
        return statusBarColor;
    }

    /**
     * 设置webView的通用设置
     */
    public static void setDefaultWebSettings(final Context context, final WebView webView, final IWebLoadListener listener) {
        // Configures the WebView for fixed-scale, single-column pages with JavaScript on and no
        // zoom, then installs a client that keeps navigation inside it and forwards page-finished
        // events.
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP sub-resources, as the platform decides.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        //不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        //不支持缩放
        webSettings.setSupportZoom(false);
        //不使用内置的缩放控件
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        //单列显示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 100 keeps text at the page's own size regardless of the system font scale.
        webSettings.setTextZoom(100);
        //不缓存
        webSettings.setAppCacheEnabled(false);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(false);
        removeJavascriptInterfaces(webView);
        webSettings.setLoadsImagesAutomatically(true);
        // true also deletes the disk cache, not just memory.
        webView.clearCache(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("shouldOverrideUrlLoading==>" + url);
                // Loading the url here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static final void removeJavascriptInterfaces(WebView webView) {
        // Runs only on API 11 to 16 and removes three named interfaces from the WebView; any
        // Throwable is caught and printed so the setup continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

}
