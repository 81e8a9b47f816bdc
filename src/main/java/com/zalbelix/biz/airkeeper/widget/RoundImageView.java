/*
 * Clips drawing to a circle by saving the canvas, clipping it to a path rebuilt from the current
 * size on each draw, letting the image view draw and then restoring.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its picture inside a circle (the user's portrait), clipped to the largest
 * circle that fits the view.
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Reused and reset on each draw, so onDraw allocates no new path.
     */
    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before the view has a size, the clip would be empty, so the image draws unclipped.
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        // The radius is half the shorter side, so a 200x100 view gets a radius-50 circle at
        // (100,50).
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring removes the clip, so later drawing on the shared canvas is not cut.
        canvas.restore();
    }
}
