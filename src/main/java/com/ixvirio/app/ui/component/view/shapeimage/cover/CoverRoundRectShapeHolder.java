/*
 * Gives the image a rounded-rectangle shape filling the whole padded content area. calculateBounds
 * stores the content rectangle, a border rectangle inset by half the border width, and a rounded
 * clip path built from cornerRadius. The draw methods only read that state, so they depend on
 * calculateBounds having run for the current size. The background is painted as the same rounded
 * rectangle, the image is clipped to the path, and the border is stroked inside the content edge.
 */
package com.ixvirio.app.ui.component.view.shapeimage.cover;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvirio.app.ui.component.R;
import com.ixvirio.app.ui.component.view.shapeimage.IShapeView;
import com.ixvirio.app.ui.component.view.shapeimage.ShapeHolder;

public class CoverRoundRectShapeHolder extends ShapeHolder {
    private final RectF mDrawableRect = new RectF();
    private final RectF mBorderRect = new RectF();
    private Path path = new Path();

    /**
     * Corner radius in pixels, used for the fill and the clip path, and reduced for the border.
     */
    private int cornerRadius;

    public CoverRoundRectShapeHolder(Context context) {
        // The default radius is 4dp converted to pixels.
        cornerRadius = dpToPix(context, 4);
    }

    public CoverRoundRectShapeHolder(Context context, int radius) {
        cornerRadius = radius;
    }

    public CoverRoundRectShapeHolder(Context context, TypedArray a) {
        final int borderWidthDefault = dpToPix(context, 4);
        // The radius comes from the styled attribute, with 4dp in pixels as the fallback when it
        // is absent.
        cornerRadius = a.getDimensionPixelSize(R.styleable.ShapeCoverImageView_shapeImage_roundRectShapeHolder_cornerRadius, borderWidthDefault);
    }

    /**
     * Rounds to the nearest pixel: 4dp at density 2.75 gives 11.0 + 0.5 = 11.5, truncated to 11.
     */
    private static int dpToPix(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public RectF calculateBounds(IShapeView view) {
        int availableWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int availableHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();

        // The origin uses the full left and top padding, and the size removes the full padding
        // on both sides. Padding 20 with width 300 gives left 20 and right 280.
        float left = view.getPaddingLeft();
        float top = view.getPaddingTop();
        float right = left + availableWidth;
        float bottom = top + availableHeight;
        int borderWidth = view.getBorderWidth();

        mBorderRect.set(left, top, right, bottom);
        // Pulls each edge in by half the border width using integer division, so border 5 moves
        // each edge by 2.
        mBorderRect.inset(borderWidth / 2, borderWidth / 2);
        mDrawableRect.set(left, top, right, bottom);

        path.reset();
        // The clip path covers the full content rectangle, not the inset border rectangle.
        path.addRoundRect(mDrawableRect, cornerRadius, cornerRadius, Path.Direction.CW);

        return mDrawableRect;
    }

    @Override
    public void drawFillBitmapBg(IShapeView view, Canvas canvas, Paint paint) {
        canvas.drawRoundRect(mDrawableRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void drawBitmapShape(IShapeView view, Canvas canvas, Paint paint) {
        canvas.clipPath(path);
    }

    @Override
    public void drawBorder(IShapeView view, Canvas canvas, float borderWidth, Paint paint) {
        // The corner radius shrinks by half the border width, so the stroke's outer edge follows
        // the clip path; radius 11 with border 4 draws with 9.
        float borderRadius = Math.max(0f, cornerRadius - borderWidth / 2f);
        canvas.drawRoundRect(mBorderRect, borderRadius, borderRadius, paint);
    }
}
