/*
 * Draws the image as a circle painted directly with the supplied paint instead of clipping the
 * canvas. calculateBounds centres the largest square inside the padding and keeps it for the
 * border. Unless the border overlays the image, it also shrinks the image square so the picture
 * sits inside the stroke. The fill and image draws both read the stored image square, so
 * calculateBounds must run first.
 */
package com.ixvirio.app.ui.component.view.shapeimage.shader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ixvirio.app.ui.component.view.shapeimage.IShapeView;
import com.ixvirio.app.ui.component.view.shapeimage.ShapeHolder;

public class ShaderCircleShapeHolder extends ShapeHolder {
    private final RectF mDrawableRect = new RectF(); // 图片区域
    private final RectF mBorderRect = new RectF(); // 描边区域

    @Override
    public RectF calculateBounds(IShapeView view) {
        int availableWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int availableHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();

        // The side is the shorter content dimension; the square is then centred along the longer
        // one.
        int sideLength = Math.min(availableWidth, availableHeight);

        float left = view.getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top = view.getPaddingTop() + (availableHeight - sideLength) / 2f;

        int borderWidth = view.getBorderWidth();

        mBorderRect.set(left , top, left + sideLength, top + sideLength);
        mDrawableRect.set(left, top, left + sideLength, top + sideLength);

        // Inset by the border width minus one. Side 200 with border 4 shrinks by 3 on each side to
        // 194, giving radius 97. A border circle of radius 98 with a 4-pixel stroke would span 96
        // to 100, overlapping the image by one pixel.
        if (!view.isBorderOverlay() && borderWidth > 0) {
            mDrawableRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }

        return mDrawableRect;
    }

    /**
     * 显示图片前的背景填充
     *
     * @param view
     * @param canvas
     * @param paint
     */
    @Override
    public void drawFillBitmapBg(IShapeView view, Canvas canvas, Paint paint) {
        float calculateRadius = Math.min(mDrawableRect.width(), mDrawableRect.height()) / 2f;
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), calculateRadius, paint);
    }

    /**
     * 绘制图片背景
     *
     * @param view
     * @param canvas
     * @param paint
     */
    @Override
    public void drawBitmapShape(IShapeView view, Canvas canvas, Paint paint) {
        // The paint passed in supplies the image content; only the circle's geometry comes from
        // here.
        float calculateRadius = Math.min(mDrawableRect.width(), mDrawableRect.height()) / 2f;
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), calculateRadius, paint);
    }

    /**
     * 绘制描边
     *
     * @param view
     * @param canvas
     * @param borderWidth
     * @param paint
     */
    @Override
    public void drawBorder(IShapeView view, Canvas canvas, float borderWidth, Paint paint) {
        float calculateRadius = Math.min(mBorderRect.height() - borderWidth, mBorderRect.width() - borderWidth) / 2f;
        canvas.drawCircle(mBorderRect.centerX(), mBorderRect.centerY(), calculateRadius, paint);
    }
}
