/*
 * Pull-to-refresh layout that, from either constructor, installs a SinaRefreshView header using
 * the app's refresh_arrow drawable as its arrow.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalbelix.biz.airkeeper.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

/**
 * 下拉提示
 */
public class CustomRefreshLayout extends TwinklingRefreshLayout {

    public CustomRefreshLayout(Context context) {
        super(context);
        initHeaderView();
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView();
    }

    private void initHeaderView() {
        // getContext() is available here because both constructors call this after super.
        SinaRefreshView headerView = new SinaRefreshView(getContext());
        headerView.setArrowResource(R.drawable.refresh_arrow);
        setHeaderView(headerView);
    }
}
