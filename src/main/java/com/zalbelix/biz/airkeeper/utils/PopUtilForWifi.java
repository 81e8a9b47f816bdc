/*
 * Builds a PopupWindow from a view, a layout or an existing pop, styles it by Location, then shows
 * it on the activity's decor view while making the whole activity window half transparent.
 * initPopupWindow must run before showPop, because it stores the activity, location and
 * popupWindow that showing reads. setPopWidth, setHeight and setBackColor must run before
 * initPopupWindow, since their values are read only while the pop is built. Each show adds one to
 * popCount and each dismiss of a pop built here takes one away; the window's alpha returns to 1
 * only once the count drops to 0 or below.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.widget.SettingPop;

public class PopUtilForWifi {
    private Activity activity;
    /**
     * Example: 0.8 on a 1080 px wide screen gives 864 px. The overloads without a screenPresent
     * parameter leave it at the last value set, or 0.
     */
    private double mScreenPresent =0;//屏幕占有率。如果是0，就是设置的宽的大小
    private int mPopWidth;
    private int mHeight=0;
    private int mBackColor=0;  //默认背景颜色
    private PopupWindow popupWindow;
    private Location location;
    private boolean isDismiss = false;
    /**
     * Shared by every pop this instance has shown: re-initialising replaces popupWindow, but the
     * earlier pop's dismiss listener still decrements this same counter.
     */
    private int popCount = 0;
    public void setBackColor(int color){
        mBackColor=color;
    }

    public PopUtilForWifi(){
    }

    public int getPopWidth() {
        return mPopWidth;
    }

    public void setPopWidth(int mPopWidth) {
        this.mPopWidth = mPopWidth;
    }

    public PopupWindow initPopupWindow(Activity activity, Location location, @NonNull View view,
                                       @NonNull double screenPresent) {
        this.activity = activity;
        this.mScreenPresent = screenPresent;
        return getPopupWindow(activity, location, view, true);
    }
    public PopupWindow initPopupWindow(Activity activity, Location location,
                                       @LayoutRes int view, @NonNull double screenPresent) {
        this.activity = activity;
        this.mScreenPresent = screenPresent;
        return getPopupWindow(activity, location, activity.getLayoutInflater().inflate(view, null), true);
    }
    public PopupWindow initPopupWindow(Activity activity, Location location,
                                       @NonNull View view, @NonNull double screenPresent, boolean focusable) {
        this.activity = activity;
        this.mScreenPresent = screenPresent;
        return getPopupWindow(activity, location, view, focusable);
    }
    public PopupWindow initPopupWindow(Activity activity, Location location,
                                       @NonNull View view, boolean focusable) {
        this.activity = activity;
        return getPopupWindow(activity, location, view, focusable);
    }
    /**
     * Adopts a ready-made pop rather than building one, so the screen fraction and popWidth are
     * not applied; only the settings in setPop are.
     */
    public SettingPop initPopupWindow(Activity activity, Location location,
                                      @NonNull SettingPop view, boolean focusable) {
        this.activity = activity;
        popupWindow=view;
        this.location=location;
        return (SettingPop) setPop(view,location,focusable);
    }
    public PopupWindow initPopupWindow(Activity activity, Location location,
                                      @NonNull PopupWindow view, boolean focusable) {
        this.activity = activity;
        popupWindow=view;
        this.location=location;
        return setPop(view,location,focusable);
    }
    public PopupWindow initPopupWindow(Activity activity, Location location,
                                       @LayoutRes int view, @NonNull double screenPresent, boolean focusable) {
        this.activity = activity;
        this.mScreenPresent = screenPresent;
        return getPopupWindow(activity, location, activity.getLayoutInflater().inflate(view, null), focusable);
    }

    public void setDismiss(boolean dismiss) {
        isDismiss = dismiss;
    }
    public void setHeight(int height){
        mHeight=height;
    }

    @NonNull
    private PopupWindow getPopupWindow(Activity activity, Location location, View view, boolean focusable) {
        this.location = location;
        if (Location.BOTTOM == location || Location.TOP == location
                || Location.CENTER==location) {
          //如果设置了宽度，就用设置的宽度；
            // 1.如果没设置宽度，宽度就等于内容宽度；
            // 2.如果设置了相对屏幕的占比，按照相对屏幕的占比来设置宽度；
            int popWidth;
            if (mScreenPresent== 0) {
                // A width of 0 means wrap content. Otherwise the width set
                // through setPopWidth is used as is.
                popWidth =(float) mPopWidth==0f ? ViewGroup.LayoutParams.WRAP_CONTENT:mPopWidth;
            } else {
                // The product is truncated toward zero, e.g. 1080 × 0.75 = 810.
                popWidth = (int) (getScreenSize(activity).x * mScreenPresent);
            }
            popupWindow = new PopupWindow(view,popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        } else {
            // Side panels always take a screen fraction as their width and ask for full height.
            popupWindow = new PopupWindow(view,
                    (int) (getScreenSize(activity).x * mScreenPresent), ViewGroup.LayoutParams.MATCH_PARENT, focusable);
        }
        // The listener returns false, so touches are not consumed here and still reach the view's
        // own handling.
        view.setOnTouchListener((view1, motionEvent) -> false);
        return setPop(popupWindow,location,focusable);
    }

    /**
     * Animation style is chosen from location; a value outside the five constants leaves the pop's
     * current style unchanged.
     */
    private PopupWindow setPop(PopupWindow popupWindow, Location location,boolean focusable) {
        popupWindow.setClippingEnabled(false);
        if (Location.LEFT == location) {
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        } else if (Location.RIGHT == location) {
            popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        } else if (Location.BOTTOM == location) {
            popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        } else if (Location.TOP == location) {
            popupWindow.setAnimationStyle(R.style.AnimationTopFade);
        } else if (Location.CENTER == location) {
            popupWindow.setAnimationStyle(R.style.AnimationFadeIn);
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(mBackColor));
        // This replaces the height passed to the constructor for every location, side panels
        // included; mHeight 0 means wrap content.
        popupWindow.setHeight(mHeight==0?ViewGroup.LayoutParams.WRAP_CONTENT:mHeight);
        // A new listener per built pop; it is what lowers popCount and restores the window alpha.
        popupWindow.setOnDismissListener(new PopupDismissListener());
        return popupWindow;
    }

    /**
     * Shows only when the activity window has focus; otherwise it checks once more after 1000 ms
     * and gives up if focus is still missing. new Handler() binds to the calling thread's Looper,
     * so this must run on a thread that has one, such as the main thread.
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

    //强制显示
    public void showPopForce() {
        // Skips the focus check, so the caller must be sure the activity window can already host a
        // pop.
        showPop(0.5f);
    }

    public void showPop(float float1) {
        showPop(true,float1);
    }

    private void showPop(boolean focusable){
        showPop(focusable,0.5f);
    }
    private void showPop(boolean focusable,float float1) {
        // Returning early when already showing keeps popCount from counting one pop twice.
        if (popupWindow.isShowing()) {
            return;
        }
        if (Location.LEFT == location) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT, 0, 0);
        } else if (Location.RIGHT == location) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
        } else if (Location.BOTTOM == location) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (Location.TOP == location) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (Location.CENTER == location) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        // Opacity of the activity window, 0.5 from the public showPop paths, so content behind the
        // pop shows half transparent.
        backgroundAlpha(float1);
        // Trace: pop A shown (1), pop rebuilt and B shown (2), A dismissed (1, still half
        // transparent), B dismissed (0, alpha back to 1).
        popCount++;
        Logg.e("popCount++ ="+popCount);
    }

    public void dismissCurentPop(){
        if(popupWindow!=null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sets the view's height to the system status bar height in pixels, or 0 when the
     * status_bar_height dimen is not found. The view must already have layout params, since they
     * are changed in place.
     */
    public void setStatusBarHeight(Context context, View view) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int result=0;
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = result;
        view.setLayoutParams(layoutParams);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public Point getScreenSize(Context context) {
        // Screen size in pixels; below API 13 the older per-axis getters are used because getSize
        // is not available there.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB_MR2) {
            return new Point(display.getWidth(), display.getHeight());
        } else {
            Point point = new Point();
            display.getSize(point);
            return point;
        }
    }

    /**
     * Changes the opacity of the whole activity window rather than adding a dim layer: 1 is fully
     * opaque, 0.5 half transparent.
     */
    public void backgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            popCount--;
            // Testing <= 0 rather than == 0 still restores full opacity if dismissals ever
            // outnumber shows.
            if(popCount<=0){
                backgroundAlpha(1f);
            }
            Logg.e("--popCount="+popCount);
        }
    }

    /**
     * Separate from PopUtils.Location; the two enums are not interchangeable even though their
     * constants match.
     */
    public enum Location {
        LEFT, RIGHT, TOP, BOTTOM, CENTER;
    }

}
