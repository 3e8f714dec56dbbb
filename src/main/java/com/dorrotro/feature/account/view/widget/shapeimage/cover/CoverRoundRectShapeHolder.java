/*
 * Clips to a rounded rectangle covering the whole padded area, using a corner radius given in
 * pixels or read from an attribute, 4dp by default. calculateBounds caches the drawable rectangle,
 * a border rectangle inset by half the border width, and the rounded clip path; the draw calls
 * then reuse those.
 */
package com.dorrotro.feature.account.view.widget.shapeimage.cover;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.dorrotro.feature.account.R;
import com.dorrotro.feature.account.view.widget.shapeimage.IShapeView;
import com.dorrotro.feature.account.view.widget.shapeimage.ShapeHolder;

public class CoverRoundRectShapeHolder extends ShapeHolder {
    private final RectF mDrawableRect = new RectF();
    private final RectF mBorderRect = new RectF();

    /**
     * In pixels; the same value rounds the clip path and the fill.
     */
    private int cornerRadius;
    private Path path = new Path();

    public CoverRoundRectShapeHolder(Context context) {
        // Default radius of 4dp.
        cornerRadius = dpToPix(context, 4);
    }

    /**
     * Takes the radius in pixels as given, with no density scaling.
     */
    public CoverRoundRectShapeHolder(Context context, int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public CoverRoundRectShapeHolder(Context context, TypedArray ta) {
        // The 4dp value only serves as the fallback when the attribute is missing.
        cornerRadius = dpToPix(context, 4);
        this.cornerRadius = ta.getDimensionPixelSize(R.styleable.ShapeCoverImageView_shapeImage_roundRectShapeHolder_cornerRadius,
                cornerRadius);
    }

    private static int dpToPix(Context context, int dps) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values; 4dp at
        // density 2.625 is 10.5, plus 0.5 is 11.0, giving 11.
        return (int) (dps * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public RectF calculateBounds(IShapeView shapeView) {
        // 计算出最大的宽高
        int availableWidth = shapeView.getWidth() - shapeView.getPaddingLeft() - shapeView.getPaddingRight();
        int availableHeight = shapeView.getHeight() - shapeView.getPaddingTop() - shapeView.getPaddingBottom();

        float left = shapeView.getPaddingLeft(); // 左边距
        float top = shapeView.getPaddingTop(); // 顶部距离

        float right = left + availableWidth; // 右边距
        float bottom = top + availableHeight; // 底部距离

        int borderWidth = shapeView.getBorderWidth();

        // The stroke is centered on this rectangle's edge, so insetting by half the width keeps
        // its outer edge on the padded area; area (0,0,100,60) with width 4 gives (2,2,98,58).
        mBorderRect.set(left, top, right, bottom);
        // Integer division drops the half pixel for odd widths, so a 5px border is inset by 2.
        mBorderRect.inset(borderWidth / 2, borderWidth / 2);

        // Not inset, so the clip and fill cover the full padded area, under the border.
        mDrawableRect.set(left, top, right, bottom);

        // Cleared first because bounds are recomputed on every resize and would otherwise pile up
        // shapes.
        path.reset();
        path.addRoundRect(mDrawableRect, cornerRadius, cornerRadius, Path.Direction.CW);
        return mDrawableRect;
    }

    @Override
    public void drawFillBitmapBg(IShapeView shapeView, Canvas canvas, Paint bitmapPaint) {
        // Same rectangle and radius as the clip path, so the fill matches the visible area
        // exactly.
        canvas.drawRoundRect(mDrawableRect, cornerRadius, cornerRadius, bitmapPaint);
    }

    @Override
    public void drawBitmapShape(IShapeView shapeView, Canvas canvas, Paint bitmapPaint) {
        // Only sets the clip; the paint is not used, and before calculateBounds the empty path
        // hides everything.
        canvas.clipPath(path);
    }

    @Override
    public void drawBorder(IShapeView shapeView, Canvas canvas, float borderWidth, Paint borderPaint) {
        // The corner radius shrinks by half the border width, so the stroke's outer edge follows
        // the clip path; 4px corners with a 2px border are drawn with 3px corners.
        float borderRadius = Math.max(0f, cornerRadius - borderWidth / 2f);
        canvas.drawRoundRect(mBorderRect, borderRadius, borderRadius, borderPaint);
    }

}
