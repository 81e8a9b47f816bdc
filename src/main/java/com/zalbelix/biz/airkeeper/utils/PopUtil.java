/*
 * Builds, places, shows and dismisses one PopupWindow over an activity, dimming the activity
 * window while popups are up. An initPopupWindow overload stores the activity and width fraction,
 * builds or adopts the window, and hands it to setPop. setPop sets the animation, background and
 * height, shows the window through showPop and attaches the dismiss listener. popCount counts
 * shows minus dismissals, so the window returns to full opacity only when the last popup closes.
 * Each instance holds one popupWindow, activity and location at a time, and a new init call
 * replaces them.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.widget.SettingPop;

public class PopUtil {

    /**
     * The window that showPop, setPop's height step and dismissCurentPop act on; every init path
     * sets it before setPop runs.
     */
    private PopupWindow popupWindow;
    /**
     * Fraction of screen width for the popup width; it persists, since overloads without a
     * fraction leave it unchanged, and 0 means no fraction.
     */
    private double mScreenPresent = 0;
    private Activity activity;
    private Location location;
    private int mHeight = 0;
    /**
     * ARGB colour for the popup background; its alpha byte is zero, so the default draws fully
     * transparent.
     */
    private int mBackColor = 0x000000;

    public void setBackColor(int backColor) {
        mBackColor = backColor;
    }

    private boolean isDismiss = false;
    /**
     * The dismiss listener restores full window opacity when this drops to zero or below.
     */
    private int popCount = 0;

    public PopUtil() {

    }

    /**
     * Width in pixels for TOP, BOTTOM and CENTER, used only when no screen fraction is set; 0
     * means wrap content.
     */
    private int mPopWidth;

    public int getPopWidth() {
        return mPopWidth;
    }

    public void setPopWidth(int mPopWidth) {
        this.mPopWidth = mPopWidth;
    }

    public PopupWindow initPopupWindow(Activity activity, Location location, @NonNull View popupView
            , @NonNull double screenPresent) {
        this.activity = activity;
        this.mScreenPresent = screenPresent;
        return getPopupWindow(activity, location, popupView, true);
    }

    public PopupWindow initPopupWindow(Activity activity, Location location, @LayoutRes int layoutId
            , @NonNull double screenPresent) {
        this.activity = activity;
        this.mScreenPresent = screenPresent;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View popupView = layoutInflater.inflate(layoutId, null);
        return getPopupWindow(activity, location, popupView, true);
    }

    public PopupWindow initPopupWindow(Activity activity, Location location, @NonNull View popupView
            , @NonNull double screenPresent, boolean isFull) {
        this.activity = activity;
        this.mScreenPresent = screenPresent;
        return getPopupWindow(activity, location, popupView, isFull);
    }

    public PopupWindow initPopupWindow(Activity activity, Location location, @NonNull View popupView
            , boolean isFull) {
        this.activity = activity;
        return getPopupWindow(activity, location, popupView, isFull);
    }

    /**
     * setPop returns the object it was given, so the cast hands back popupView; its width and
     * height rules come from the SettingPop itself, apart from the height setPop applies.
     */
    public SettingPop initPopupWindow(Activity activity, Location location, @NonNull SettingPop popupView
            , boolean isFull) {
        this.activity = activity;
        this.popupWindow = popupView;
        this.location = location;
        return (SettingPop) setPop(popupView, location, isFull);
    }

    public PopupWindow initPopupWindow(Activity activity, Location location, @NonNull PopupWindow popupView
            , boolean isFull) {
        this.activity = activity;
        this.popupWindow = popupView;
        this.location = location;
        return setPop(popupView, location, isFull);
    }

    public PopupWindow initPopupWindow(Activity activity, Location location, @LayoutRes int layoutId
            , @NonNull double screenPresent, boolean isFull) {
        this.activity = activity;
        this.mScreenPresent = screenPresent;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View popupView = layoutInflater.inflate(layoutId, null);
        return getPopupWindow(activity, location, popupView, isFull);
    }

    public void setDismiss(boolean dismiss) {
        isDismiss = dismiss;
    }

    /**
     * Height in pixels applied by setPop; 0 keeps the per-side default.
     */
    public void setHeight(int height) {
        this.mHeight = height;
    }

    @NonNull
    private PopupWindow getPopupWindow(Activity activity, Location location, View popupView, boolean isFull) {
        this.location = location;
        if (Location.BOTTOM == location || Location.TOP == location || Location.CENTER == location) {
            // Example: fraction 0 and mPopWidth 600 gives 600; fraction 0.8 on a 1080-pixel-wide
            // screen gives 864 whatever mPopWidth is.
            int width = mScreenPresent == 0 && mPopWidth != 0 ? mPopWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
            width = mScreenPresent == 0 ? width : (int) (getScreenSize(activity).x * mScreenPresent);
            popupWindow = new PopupWindow(popupView, width,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            // Side panels take the fraction of screen width, e.g. 0.75 × 1080 = 810, and start at
            // full height.
            popupWindow = new PopupWindow(popupView, (int) (getScreenSize(activity).x * mScreenPresent),
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        // Returning false leaves every touch unconsumed by this listener, so the content view
        // handles it as usual.
        popupView.setOnTouchListener((v, event) -> false);
        return setPop(popupWindow, location, isFull);
    }

    /**
     * Applies its own settings to popW but sets height and shows through the popupWindow field, so
     * callers must point the field at popW first. When isFull is false the dismissal runs before
     * the listener is attached, so popCount is not touched.
     */
    private PopupWindow setPop(PopupWindow popW, Location location, boolean isFull) {
        // 设置好参数之后再show
        popW.setClippingEnabled(false);
        if (Location.LEFT == location) {
            popW.setAnimationStyle(R.style.AnimationLeftFade);
        } else if (Location.RIGHT == location) {
            popW.setAnimationStyle(R.style.AnimationRightFade);
        } else if (Location.BOTTOM == location) {
            popW.setAnimationStyle(R.style.AnimationBottomFade);
        } else if (Location.TOP == location) {
            popW.setAnimationStyle(R.style.AnimationTopFade);
        } else if (Location.CENTER == location) {
            popW.setAnimationStyle(R.style.AnimationFadeIn);
        }

        popW.setBackgroundDrawable(new ColorDrawable(mBackColor));

        // An mHeight of 0 means full height for LEFT and RIGHT, and wrap content otherwise.
        popupWindow.setHeight(mHeight != 0 ? mHeight
                : (Location.LEFT == location || Location.RIGHT == location)
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);

        // 显示出来
        showPop(isFull);

        // 设置popupwindow关闭监听，恢复背景色彩度
        popW.setOnDismissListener(new PopupDismissListener());

        return popW;
    }

    /**
     * Shows only when the activity window has focus; otherwise it retries once after 1000 ms and
     * does nothing if focus is still missing. new Handler() binds to the calling thread's Looper,
     * so call it from a Looper thread such as the UI thread.
     */
    public void showPop() {
        if (activity.hasWindowFocus()) {
            showPop(0.5f);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.hasWindowFocus()) {
                        showPop(0.5f);
                    }
                }
            }, 1000);
        }
    }
    /**
     * Skips the focus check and dims to 0.5.
     */
    public void showPopForce() {
        showPop(0.5f);
    }

    /**
     * screenAt is the window alpha while shown, e.g. 0.5 for half opacity.
     */
    public void showPop(float screenAt) {
        showPop(true, screenAt);
    }

    private void showPop(boolean isFull) {
        showPop(isFull, 0.5f);
    }

    /**
     * When isFull is false the popup is dismissed instead of shown. Each show dims the window to
     * screenAt and adds one to popCount; the dismiss listener takes it away again. A popup that
     * is already showing is left as it is.
     */
    private void showPop(boolean isFull, float screenAt) {
        if (isFull) {
            // Returning here also skips the dimming and the popCount increment, so a repeated show
            // needs no matching dismiss.
            if (popupWindow.isShowing()) {
                return;
            }
            // Every side anchors to the decor view with zero offsets; a null location shows
            // nothing yet still dims and counts.
            if (Location.LEFT == location) {
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT
                        , 0, 0);
            } else if (Location.RIGHT == location) {
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT
                        , 0, 0);
            } else if (Location.BOTTOM == location) {
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                        , 0, 0);
            } else if (Location.TOP == location) {
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL
                        , 0, 0);
            } else if (Location.CENTER == location) {
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER
                        , 0, 0);
            }
            backgroundAlpha(screenAt);
            popCount++;
            Logg.e("popCount++ =" + popCount);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Dismissing a shown window fires PopupDismissListener, which lowers popCount.
     */
    public void dismissCurentPop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Looks up the platform dimension "status_bar_height" by name; when it is missing the id is 0
     * and the view gets height 0. The view must already have layout params.
     */
    public void setStatusBarHeight(Context context, View statusBarView) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);
    }

    //获取屏幕分辨率
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Before API 13 Display offers only the width and height getters; from then on getSize
        // fills a Point.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            return new Point(display.getWidth(), display.getHeight());
        } else {
            Point screenSize = new Point();
            display.getSize(screenSize);
            return screenSize;
        }
    }

    // 设置屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Acts on the whole activity window behind the popups and needs activity set by an init
        // call; 1 restores full opacity.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0 窗口透明度
        activity.getWindow().setAttributes(lp);
    }

    // 关闭时恢复Window的背景透明度
    public class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Shares popCount and activity with the PopUtil that attached it. Example: two popups
            // shown give popCount 2; closing one leaves 1 and the window stays dimmed; closing the
            // other reaches 0 and restores it.
            popCount--;
            if (popCount <= 0) {
                backgroundAlpha(1f);
            }
            Logg.e("--popCount=" + popCount);
        }
    }

    /**
     * Picks the gravity, animation style and sizing rules; LEFT and RIGHT are full-height side
     * panels sized by screen fraction.
     */
    public enum Location {
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }
}
