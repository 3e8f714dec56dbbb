// Stand-in for LargeImageView (com.shizhefei.view.largeimage.LargeImageView): shows the Bitmap or
// Drawable it is given at the view's width (long pictures scroll), with pinch and double-tap
// zoom and dragging. Taps and long presses reach the view's click listeners.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class LargeImageView extends View {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private Drawable drawable;
    private float zoom = 1f;
    private float offsetX;
    private float offsetY;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomAround(zoom > 1f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                offsetX -= distanceX;
                offsetY -= distanceY;
                clampOffsets();
                invalidate();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setImage(Bitmap bitmap) {
        setImage(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    public void setImage(final Drawable image) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    setImage(image);
                }
            });
            return;
        }
        drawable = image;
        zoom = 1f;
        offsetX = 0;
        offsetY = 0;
        clampOffsets();
        invalidate();
    }

    /**
     * Scale at zoom 1: the picture is as wide as the view.
     */
    private float baseScale() {
        int w = drawable == null ? 0 : drawable.getIntrinsicWidth();
        return w <= 0 ? 1f : getWidth() / (float) w;
    }

    private float contentWidth() {
        if (drawable == null) {
            return 0;
        }
        int w = drawable.getIntrinsicWidth();
        // A drawable without a size (a colour) fills the view.
        return w <= 0 ? getWidth() * zoom : w * baseScale() * zoom;
    }

    private float contentHeight() {
        if (drawable == null) {
            return 0;
        }
        int h = drawable.getIntrinsicHeight();
        return h <= 0 ? getHeight() * zoom : h * baseScale() * zoom;
    }

    private void zoomAround(float newZoom, float focusX, float focusY) {
        newZoom = Math.max(1f, Math.min(MAX_ZOOM, newZoom));
        float factor = newZoom / zoom;
        offsetX = focusX - (focusX - offsetX) * factor;
        offsetY = focusY - (focusY - offsetY) * factor;
        zoom = newZoom;
        clampOffsets();
        invalidate();
    }

    private void clampOffsets() {
        float cw = contentWidth();
        float ch = contentHeight();
        offsetX = cw <= getWidth() ? (getWidth() - cw) / 2 : Math.max(getWidth() - cw, Math.min(0, offsetX));
        offsetY = ch <= getHeight() ? (getHeight() - ch) / 2 : Math.max(getHeight() - ch, Math.min(0, offsetY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clampOffsets();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null || getWidth() == 0) {
            return;
        }
        int cw = Math.round(contentWidth());
        int ch = Math.round(contentHeight());
        canvas.save();
        canvas.translate(offsetX, offsetY);
        // The whole drawable is drawn at its full content size on every frame. The library's
        // LargeImageView instead decodes large images in tiles at the visible scale, so memory use
        // and rendering differ for very big pictures.
        drawable.setBounds(0, 0, cw, ch);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        float cw = contentWidth();
        if (cw <= getWidth()) {
            return false;
        }
        return direction < 0 ? offsetX < 0 : offsetX > getWidth() - cw;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        float ch = contentHeight();
        if (ch <= getHeight()) {
            return false;
        }
        return direction < 0 ? offsetY < 0 : offsetY > getHeight() - ch;
    }
}
