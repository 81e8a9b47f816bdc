/*
 * Keeps one process-wide helper that owns the current SwitchChildPop and the PopUtil that shows
 * it. setActivity must run before every other call, because each of those reads pop or popHelper.
 * It must run again after the owning activity is destroyed, since that clears both. The setters
 * return the singleton so calls can be chained, and showPop goes through PopUtil while dismiss
 * calls the popup directly.
 */
package com.zalbelix.biz.airkeeper.widget.switchPop;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;
import com.zalbelix.biz.airkeeper.utils.PopUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SwitchPopHelper {
    private static SwitchPopHelper instance = null;
    private SwitchChildPop pop;
    private PopUtil popHelper;

    private SwitchPopHelper() {
    }

    /**
     * Created lazily on first use; the lock is taken only while the instance is still null.
     */
    public static SwitchPopHelper getInstance() {
        if (instance == null) {
            synchronized (SwitchPopHelper.class) {
                if (instance == null) instance = new SwitchPopHelper();
            }
        }
        return instance;
    }

    /**
     * Each call builds a fresh popup and PopUtil, so the data and listeners set on an earlier
     * popup are lost.
     */
    public SwitchPopHelper setActivity(Activity activity) {
        pop = new SwitchChildPop(activity);
        popHelper = new PopUtil();
        popHelper.setDismiss(false);
        // Hands the popup to PopUtil to be shown centred on this activity.
        popHelper.initPopupWindow(activity, PopUtil.Location.CENTER, pop, false);
        releaseOnDestroy(activity, pop);
        return instance;
    }

    private void releaseOnDestroy(final Activity owner, final SwitchChildPop built) {
        owner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {
                // The callbacks are application-wide and fire for every activity, so only the
                // owner's destruction matters here.
                if (a != owner) return;
                // Unregistering stops this callback, which holds the owner, from outliving the
                // activity.
                owner.getApplication().unregisterActivityLifecycleCallbacks(this);
                // Clears the fields only if no later setActivity has replaced them. For example,
                // with A then B set and A destroyed, pop is B's and is kept.
                if (pop == built) {
                    pop = null;
                    popHelper = null;
                }
            }
        });
    }


    public SwitchPopHelper setOnButtonListener(SwitchChildPop.OnButtonClickListener l) {
        // A null listener is ignored, and the popup keeps any listener it already had.
        if (l == null) return instance;
        pop.setOnButtonClickListener(l);
        return instance;
    }

    public SwitchPopHelper setChildData(@NotNull List<ZgbSwitchBean> childAlias) {
        pop.setData(childAlias);
        return instance;
    }

    public SwitchPopHelper setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (onDismissListener == null) return instance;
        pop.setOnDismissListener(onDismissListener);
        return instance;
    }

    public List<ZgbSwitchBean> getChildData() {
        // Returns the popup's list, which holds the user's radio edits, or an empty list if no
        // data was set.
        return pop.getData();
    }

    public boolean isShow() {
        return pop.isShowing();
    }

    public void showPop() {
        popHelper.showPop();
    }

    public void dismiss() {
        pop.dismiss();
    }
}
