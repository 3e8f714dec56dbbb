/*
 * Draws the image as a rounded rectangle filled by the supplied paint, without clipping.
 * calculateBounds stores the padded content area as the image rectangle, shrinking it by nearly
 * the border width unless the border overlays the image. It also stores an inset copy for the
 * border. The draw methods read those rectangles and cornerRadius, so bounds must be computed
 * before drawing.
 */
package com.ixvirio.app.ui.component.view.shapeimage.shader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ixvirio.app.ui.component.R;
import com.ixvirio.app.ui.component.view.shapeimage.IShapeView;
import com.ixvirio.app.ui.component.view.shapeimage.ShapeHolder;

public class ShaderRoundRectShapeHolder extends ShapeHolder {
    private final RectF mDrawableRect = new RectF();
    private final RectF mBorderRect = new RectF();

    private int cornerRadius;

    public ShaderRoundRectShapeHolder(Context context) {
        cornerRadius = dpToPix(context, 4);
    }

    public ShaderRoundRectShapeHolder(Context context, int radius) {
        cornerRadius = radius;
    }

    public ShaderRoundRectShapeHolder(Context context, TypedArray a) {
        final int borderWidthDefault = dpToPix(context, 4);
        // Reads the styled attribute, with 4dp in pixels as the fallback.
        cornerRadius = a.getDimensionPixelSize(R.styleable.ShapeImageView_shapeImage_roundRectShapeHolder_cornerRadius, borderWidthDefault);
    }

    /**
     * Takes effect on the next draw without recomputing bounds, because every draw call reads the
     * field directly.
     */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    /**
     * Rounds to the nearest pixel: 4dp at density 3 gives 12.5, truncated to 12.
     */
    private static int dpToPix(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public RectF calculateBounds(IShapeView view) {
        int availableWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int availableHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();

        // The origin is the padding and the size removes the full padding, so padding 20
        // with width 300 gives left 20 and right 280.
        float left = view.getPaddingLeft();
        float top = view.getPaddingTop();
        float right = left + availableWidth;
        float bottom = top + availableHeight;
        int borderWidth = view.getBorderWidth();

        mBorderRect.set(left, top, right, bottom);
        // Each edge moves in by half the border width, rounded down by integer division, so border
        // 5 moves each edge by 2.
        mBorderRect.inset(borderWidth / 2, borderWidth / 2);
        mDrawableRect.set(left, top, right, bottom);

        if (!view.isBorderOverlay() && borderWidth > 0) {
            // The image rectangle shrinks by the border width minus one on each side: border 4
            // trims 3 from each edge, so a 300-wide area becomes 294.
            mDrawableRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }

        return mDrawableRect;
    }

    @Override
    public void drawFillBitmapBg(IShapeView view, Canvas canvas, Paint paint) {
        canvas.drawRoundRect(mDrawableRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void drawBitmapShape(IShapeView view, Canvas canvas, Paint paint) {
        canvas.drawRoundRect(mDrawableRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void drawBorder(IShapeView view, Canvas canvas, float borderWidth, Paint paint) {
        // Border corners use cornerRadius plus the full border width, so radius 11 with border 4
        // draws with 15.
        canvas.drawRoundRect(mBorderRect, cornerRadius + borderWidth, cornerRadius + borderWidth, paint);
    }
}
