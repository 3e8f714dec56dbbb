/*
 * Fits a circular image and border into a view. calculateBounds lays out a centered square inside
 * the padding and stores the image and border rectangles in two fields. The three draw methods
 * read those fields, so calculateBounds must run first and again whenever size, padding or border
 * width change.
 */
package com.dorrotro.feature.account.view.widget.shapeimage.shader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dorrotro.feature.account.view.widget.shapeimage.IShapeView;
import com.dorrotro.feature.account.view.widget.shapeimage.ShapeHolder;

public class ShaderCircleShapeHolder extends ShapeHolder {
    /**
     * 绘制图片的区域
     */
    private final RectF mDrawableRect = new RectF();
    /**
     * 绘制边框的区域
     */
    private final RectF mBorderRect = new RectF();

    @Override
    public RectF calculateBounds(IShapeView view) {
        int availableWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int availableHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();

        // The circle fits the shorter side: 200 by 100 content with no padding gives side 100, and
        // the next lines center it at left 50, top 0.
        int sideLength = Math.min(availableWidth, availableHeight);

        float left = view.getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top = view.getPaddingTop() + (availableHeight - sideLength) / 2f;

        int borderWidth = view.getBorderWidth();

        mBorderRect.set(left, top, left + sideLength, top + sideLength);
        mDrawableRect.set(left, top, left + sideLength, top + sideLength);
        // Without overlay the image shrinks by borderWidth minus 1 per side, so the border covers
        // its rim by one pixel; a width of 4 turns a 100 square into 94.
        if (view.isBorderOverlay() == false && borderWidth > 0) {
            // 按边框宽度内缩，保留 1px 重叠
            mDrawableRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }
        return mDrawableRect;
    }

    @Override
    public void drawFillBitmapBg(IShapeView view, Canvas canvas, Paint fillPaint) {
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), Math.min(mDrawableRect.width(), mDrawableRect.height()) / 2.0f, fillPaint);
    }

    @Override
    public void drawBitmapShape(IShapeView view, Canvas canvas, Paint bitmapPaint) {
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), Math.min(mDrawableRect.width(), mDrawableRect.height()) / 2.0f, bitmapPaint);
    }

    @Override
    public void drawBorder(IShapeView view, Canvas canvas, float borderWidth, Paint borderPaint) {
        // The radius is half of the side less the border width: side 100 and width 4 give 48, so a
        // 4-pixel stroke centered on that path reaches the square's edge at 50.
        canvas.drawCircle(mBorderRect.centerX(), mBorderRect.centerY(), Math.min(mBorderRect.height() - borderWidth, mBorderRect.width() - borderWidth) / 2.0f, borderPaint);
    }
}
