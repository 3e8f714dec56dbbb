/*
 * Draws five star paths and lets the user pick a rating by touch. onMeasure asks for five 36dp
 * stars with 8dp gaps. When drawing, starSize fits the stars into the real content area and
 * rowStart centres the row; onDraw and ratingAt both use these two, so the drawn stars and the
 * touched star agree. Touches update the rating as the finger moves through setRatingInternal,
 * which redraws only on change, and the listener gets the value on release.
 */
package com.dorrotro.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分条
 * <p>
 * Five stars in a row; touching a star fills the stars up to it, and lifting the finger reports
 * the rating (1 to 5) to the listener.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = Color.parseColor("#FFB800");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * 8dp between stars, in pixels.
     */
    private final float starGap;
    /**
     * Number of filled stars, 0 until the first touch; only touches set it.
     */
    private int rating;
    private OnRatingBarChangeListener listener;

    public interface OnRatingBarChangeListener {
        void onRatingChange(int rating);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starGap = 8 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: at density 2 stars are 72px and gaps 16px, so the wanted width is 5*72 + 4*16 =
        // 424px plus padding.
        int defaultStar = (int) (36 * getResources().getDisplayMetrics().density);
        int width = resolveSize((int) (defaultStar * STAR_COUNT + starGap * (STAR_COUNT - 1))
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(defaultStar + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float starSize() {
        // The star is the smaller of its width share and the content height, so it stays square
        // and fits both; with 424px of content width at density 2, byWidth is (424 - 64) / 5 = 72.
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - starGap * (STAR_COUNT - 1)) / STAR_COUNT;
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Negative when padding and gaps exceed the view; clamped to 0, which callers treat as
        // nothing to draw or hit.
        return Math.max(0, Math.min(byWidth, byHeight));
    }

    /**
     * Left edge of the first star: the row is centred horizontally.
     */
    private float rowStart(float size) {
        float rowWidth = size * STAR_COUNT + starGap * (STAR_COUNT - 1);
        // Leftover width is split evenly on both sides, and is zero when width sets the star size.
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0) {
            return;
        }
        float left = rowStart(size);
        // Centres the square stars vertically in the content height.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            paint.setColor(i < rating ? COLOR_ON : COLOR_OFF);
            // Centre of star i is its left edge plus half a size; the outer radius is half the
            // size, so the star fits its square.
            buildStar(left + i * (size + starGap) + size / 2f, top + size / 2f, size / 2f);
            canvas.drawPath(starPath, paint);
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        // Inner corners sit at 45% of the tip radius.
        float inner = outer * 0.45f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up at -90 degrees, alternating
            // between tips and inner corners.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    /**
     * Star (1 to 5) under x, clamped to the row.
     */
    private int ratingAt(float x) {
        float size = starSize();
        if (size <= 0) {
            return 0;
        }
        // The gap after a star counts toward that star. Example: 72px stars, 16px gaps, row start
        // 0: x = 100 gives (int) (100 / 88) = 1, so rating 2.
        int index = (int) ((x - rowStart(size)) / (size + starGap));
        // Clamped, so a touch always gives at least 1, even left of the row, and at most 5 past
        // its end.
        return Math.max(1, Math.min(STAR_COUNT, index + 1));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled, the bar takes no touches and keeps its rating.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setRatingInternal(ratingAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setRatingInternal(ratingAt(event.getX()));
                if (listener != null) {
                    // Reported on every release, even when the value did not change.
                    listener.onRatingChange(rating);
                }
                return true;
            default:
                return true;
        }
    }

    private void setRatingInternal(int value) {
        // No redraw while the finger stays on the same star.
        if (value != rating) {
            rating = value;
            invalidate();
        }
    }
}
