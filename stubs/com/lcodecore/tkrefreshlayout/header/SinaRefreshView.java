// Stand-in for TwinklingRefreshLayout (header.SinaRefreshView), which no registry serves: a pull-down
// header with an arrow that turns once the pull is far enough, and a text that says what happens.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class SinaRefreshView extends LinearLayout implements IHeaderView {

    private final ImageView refreshArrow;
    private final ProgressBar loadingView;
    private final TextView refreshTextView;

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // No image is set on the arrow here, so it stays empty until setArrowResource is called;
        // the library's header shows its own arrow image from the start.
        refreshArrow = new ImageView(context);
        addView(refreshArrow, new LayoutParams(size, size));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(size, size));
        refreshTextView = new TextView(context);
        refreshTextView.setText("下拉刷新");
        refreshTextView.setPadding(size / 2, 0, 0, 0);
        addView(refreshTextView);
    }

    public void setArrowResource(int resId) {
        refreshArrow.setImageResource(resId);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        if (fraction < 1f) {
            refreshTextView.setText("下拉刷新");
            refreshArrow.setRotation(0);
        } else {
            refreshTextView.setText("释放刷新");
            refreshArrow.setRotation(180);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        refreshTextView.setText("正在刷新...");
        refreshArrow.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void onFinish() {
        refreshTextView.setText("刷新完成");
        loadingView.setVisibility(GONE);
    }

    @Override
    public void reset() {
        refreshArrow.setRotation(0);
        refreshArrow.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        refreshTextView.setText("下拉刷新");
    }
}
