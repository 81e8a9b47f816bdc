/*
 * Draws a row of star images and fills them up to a fractional score, and can let the user set
 * that score by touch. init reads the star count, spacing, size and both images from XML
 * attributes, and turns the fill image into a bitmap shader on the shared paint. onMeasure sizes
 * the view to fit the row exactly. onDraw paints every empty star, then paints shader-filled
 * rectangles over them up to starMark. Touch input and setStarMark go through the same rounding
 * and lower bound, notify the listener and trigger a redraw.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalbelix.biz.airkeeper.R;

/**
 * 功能：支持自定义部分星星图样
 * 可通过 setStarMark 设置分数确定显示多少颗
 * <p/>
 * 读取【starCount】【starDistance】【starEmpty】【starFill】【starSize】5个属性
 * 表示【星星个数】【星星间距】【未填充状态图样】【填满状态图样】【星星大小】
 */
public class ViewStar extends View {

    /**
     * Drawn at full size in every star slot as the background; if it or the fill bitmap is null,
     * onDraw draws nothing.
     */
    private Drawable starEmptyDrawable;
    /**
     * Fill image pre-rendered at starSize by drawableToBitmap; it is used only through the paint's
     * shader, never drawn directly.
     */
    private Bitmap starFillBitmap;
    private int starDistance = 0;
    private int starSize;
    private int starCount = 5;
    /**
     * Current score in star units, from minValue upward; 2.5 means two full stars and half of the
     * third.
     */
    private float starMark = 0;
    private Paint paint;
    private OnStarChangeListener onStarChangeListener;
    /**
     * When true, setStarMark rounds scores up to whole stars instead of to one decimal.
     */
    private boolean integerMark = false;
    /**
     * When false, onTouchEvent ignores touches, so the score changes only through setStarMark.
     */
    private boolean click = true;

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    /**
     * Clamps to minValue, then rounds: with integerMark, 2.1 becomes 3; otherwise 2.34 becomes
     * round(23.4)/10 = 2.3. No upper limit is applied here, but touch input stays within starCount
     * because onTouchEvent clamps x to the view width. The listener receives the rounded value.
     */
    public void setStarMark(float starMark) {
        if (starMark < minValue){
            starMark = minValue;
        }
        if (integerMark ){
            this.starMark =(int)Math.ceil(starMark);
        }else {
            this.starMark = (float)(Math.round(starMark * 10)) * 1.0f / 10;
        }
        if (onStarChangeListener != null) onStarChangeListener.onStarChange(this.starMark);
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    public ViewStar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ViewStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Being clickable makes View.onTouchEvent return true on ACTION_DOWN, so the view keeps
        // receiving the move events that drive the score.
        setClickable(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        // 索引：0 starCount，1 starDistance，2 starEmpty，3 starFill，4 starSize
        starDistance = (int) typedArray.getDimension(1, 0);
        // The default 20 is in pixels; starSize must be read before the fill drawable is
        // rasterised below, since drawableToBitmap sizes its bitmap from it.
        starSize = (int) typedArray.getDimension(4, 20);
        starCount = typedArray.getInteger(0, 5);
        starEmptyDrawable = typedArray.getDrawable(2);
        starFillBitmap = drawableToBitmap(typedArray.getDrawable(3));
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        if (starFillBitmap != null) {
            // With CLAMP the shader maps the bitmap once from the canvas origin, so a rectangle at
            // 0,0 after a translate shows exactly one star, and a narrower rectangle shows only
            // its left part.
            Shader fillShader = new BitmapShader(starFillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(fillShader);
        }

    }

    public void setTouchEvent(boolean click) {
        this.click = click;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints: 5 stars of 20px with 4px spacing give 5*20 + 4*4 = 116
        // wide and 20 high.
        setMeasuredDimension(starSize * starCount + starDistance * (starCount - 1), starSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (starFillBitmap == null || starEmptyDrawable == null) return;
        for (int i = 0; i < starCount; i++) {
            starEmptyDrawable.setBounds((starDistance + starSize) * i,
                    0,
                    (starDistance + starSize) * i + starSize,
                    starSize);
            starEmptyDrawable.draw(canvas);
        }
        // The fill is drawn star by star by translating the canvas one slot at a time; the
        // translations accumulate for the rest of this draw call.
        if (starMark > 1) { //超过一颗
            canvas.drawRect(0, 0, starSize, starSize, paint);//画第一个

            // For 3.0 the loop runs i = 1, 2, which fills stars two and three after the first.
            if ((starMark - (int) starMark) == 0) {//总分数是整数

                for (int i = 1; i < starMark; i++) {
                    canvas.translate(starDistance + starSize, 0);
                    canvas.drawRect(0, 0, starSize, starSize, paint);
                }
            } else {//总分数是小数
                // For 3.5 the loop runs i = 1, 2 (while i < 2.5) and fills stars two and three;
                // the fourth star then gets a 0.5*starSize partial rectangle.
                for (int i = 1; i < (starMark - 1); i++) {
                    canvas.translate(starDistance + starSize, 0);
                    canvas.drawRect(0, 0, starSize, starSize, paint);
                }
                canvas.translate(starDistance + starSize, 0);
                canvas.drawRect(0, 0, starSize * ((float) (Math.round((starMark - (int) starMark) * 10)) * 1.0f / 10), starSize, paint);
            }
        } else {
            // Scores up to 1 fill only part of the first star, so 0.6 covers 60% of its width;
            // exactly 1 fills it completely.
            canvas.drawRect(0, 0, starSize * starMark, starSize, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!click) {
            return false;
        }
        // Clamping keeps the computed score between 0 and starCount even when a drag leaves the
        // view.
        int x = (int) event.getX();
        if (x < 0) x = 0;
        if (x > getMeasuredWidth()) x = getMeasuredWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Each star is treated as width/starCount wide, with the spacing included: 116px
                // and 5 stars make 23.2px per star, so x = 58 gives 2.5.
                setStarMark(x * 1.0f / ((float) getMeasuredWidth() * 1.0f / starCount));
                break;
            case MotionEvent.ACTION_DOWN:
                setStarMark(x * 1.0f / ((float) getMeasuredWidth() * 1.0f / starCount));
                break;
        }
        invalidate();
        // Only down and move change the score; every event is still passed to View for normal
        // click handling.
        return super.onTouchEvent(event);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        // Rendered as a starSize square so the shader bitmap matches one star slot; a missing
        // drawable returns null, which turns off filling.
        Bitmap bitmap = Bitmap.createBitmap(starSize, starSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, starSize, starSize);
        drawable.draw(canvas);
        return bitmap;
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    /**
     * Lower bound applied by setStarMark; changing it does not adjust the current score until the
     * next set.
     */
    float minValue = 0;

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }
}
