/*
 * RecyclerView that can cap its measured height at a size read from the MaxHeightRecyclerView
 * styleable; without a positive cap it measures normally.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.R;

public class MaxHeightRecyclerView extends RecyclerView {
    int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Reads the styleable's first attribute with 0 as default; match_parent and wrap_content
        // come back negative, leaving the cap off. The one-argument constructor skips init, so its
        // cap stays 0.
        mMaxHeight = a.getLayoutDimension(0, mMaxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int usedHeightSpec = heightSpec;
        if (mMaxHeight > 0) {
            // AT_MOST lets content stay shorter but never taller, e.g. a 600px cap against a
            // parent offering 1000px measures at most 600px.
            usedHeightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, usedHeightSpec);
    }
}
