/*
 * Queues PopupWindows and shows them one at a time, centred on the activity's decor view, while
 * the activity window stays half transparent. add configures each new pop once and appends it; the
 * head is shown, and its dismiss listener removes it, updates the window alpha and shows the next
 * head. The queue is the only shared state: alpha is 0.5 while it holds any pop and 1 once it is
 * empty.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zalbelix.biz.airkeeper.R;

import java.util.ArrayList;
import java.util.List;

public class PopUtils {
    private Activity activity;
    private List<PopupWindow>popList=new ArrayList<>();

    public PopUtils(Activity activity){
        this.activity=activity;
    }

    /**
     * location only picks the enter and exit animation; showNext always places the pop at CENTER.
     * A pop already queued is not configured or added again.
     */
    public void add(PopupWindow pop,Location location){
        if(!popList.contains(pop)){
            pop.setClippingEnabled(false);
            pop.setBackgroundDrawable(new ColorDrawable(0));
            if (Location.LEFT == location) {
                pop.setAnimationStyle(R.style.AnimationLeftFade);
            } else if (Location.RIGHT == location) {
                pop.setAnimationStyle(R.style.AnimationRightFade);
            } else if (Location.BOTTOM == location) {
                pop.setAnimationStyle(R.style.AnimationBottomFade);
            } else if (Location.TOP == location) {
                pop.setAnimationStyle(R.style.AnimationTopFade);
            } else if (Location.CENTER == location) {
                pop.setAnimationStyle(R.style.AnimationFadeIn);
            }
            // This replaces any dismiss listener the caller set on the pop.
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Removal comes before the alpha update so the emptiness check sees the
                    // shorter queue. Example: queue A, B; A dismissed leaves B, alpha stays 0.5,
                    // and B is shown.
                    popList.remove(pop);
                    setActivityWindowColor();
                    showNext();
                }
            });
            popList.add(pop);
        }
        // Size 1 means this pop is the only entry; longer queues advance through the dismiss
        // listener instead. Re-adding the lone queued pop also reaches here, and showNext's
        // isShowing check prevents a second show.
        if(popList.size()==1){
            showNext();
        }
    }

    private void showNext(){
        if(popList.isEmpty()){
            return;
        }
        final PopupWindow pop = popList.get(0);
        // Head not yet showing: show it now if the window has focus, else check once more after
        // 1000 ms.
        if(!pop.isShowing()){
            if(activity.hasWindowFocus()) {
                showAcLocation(pop,Location.CENTER);
            }else{
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.hasWindowFocus()) {
                            showAcLocation(pop,Location.CENTER);
                        }else{
                            // A pop still lacking focus after one second leaves the queue unshown.
                            // The entries after it are started from here.
                            popList.remove(pop);
                            setActivityWindowColor();
                            showNext();
                        }
                    }
                }, 1000);
            }
        }
    }

    private void showAcLocation(PopupWindow popupWindow,Location location){
        // The queue already holds this pop, so the window becomes half transparent before it
        // appears.
        setActivityWindowColor();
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
    }

    /**
     * Alpha is 0.5 whenever the queue holds any pop, including one still waiting for focus, and 1
     * when empty.
     */
    private void setActivityWindowColor(){
        float BackGroundColor=1f;
        if(!popList.isEmpty()){
            BackGroundColor=0.5f;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = BackGroundColor;
        activity.getWindow().setAttributes(lp);
    }

    public enum Location {
        LEFT, RIGHT, TOP, BOTTOM, CENTER;
    }
}
