/*
 * Fits the largest square centred inside the view's padding and uses its inscribed circle as the
 * image shape. calculateBounds fills both rectangles and rebuilds the circular path. The three
 * draw methods only read that state, so calculateBounds has to run first after any size or padding
 * change. The background fill paints the circle, drawBitmapShape clips the canvas to it, and the
 * border circle is shrunk by half the border width.
 */
package com.ixvirio.app.ui.component.view.shapeimage.cover;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvirio.app.ui.component.view.shapeimage.IShapeView;
import com.ixvirio.app.ui.component.view.shapeimage.ShapeHolder;

public class CoverCircleShapeHolder extends ShapeHolder {

    private final RectF mDrawableRect = new RectF(); // 图片区域
    private final RectF mBorderRect = new RectF(); // 描边区域
    /**
     * Circle outline used as the clip region; it stays empty until calculateBounds runs.
     */
    private final Path path = new Path();

    @Override
    public RectF calculateBounds(IShapeView view) {
        int availableWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int availableHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();

        int sideLength = Math.min(availableWidth, availableHeight);

        // Centres the square along the longer axis: a 300x200 content area with no padding gives
        // side 200, left 50 and top 0.
        float left = view.getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top = view.getPaddingTop() + (availableHeight - sideLength) / 2f;

        view.getBorderWidth();

        mBorderRect.set(left, top, left + sideLength, top + sideLength);
        mDrawableRect.set(left, top, left + sideLength, top + sideLength);

        float calculateRadius = Math.min(mDrawableRect.width(), mDrawableRect.height()) / 2f;

        path.reset();
        path.addCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), calculateRadius, Path.Direction.CW);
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
        // 圈中间填充
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), calculateRadius, paint);
    }

    /**
     * 按圆形路径裁剪图片区域
     *
     * @param view
     * @param canvas
     * @param paint
     */
    @Override
    public void drawBitmapShape(IShapeView view, Canvas canvas, Paint paint) {
        // Only clips; later drawing on this canvas stays inside the circle until the canvas is
        // restored.
        canvas.clipPath(path);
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
        // The radius is half of the side minus the border width. Side 200 with border 4 gives 98,
        // so a stroke of width 4 would reach 100, the edge of the square.
        float calculateRadius = Math.min(mBorderRect.height() - borderWidth, mBorderRect.width() - borderWidth) / 2f;
        canvas.drawCircle(mBorderRect.centerX(), mBorderRect.centerY(), calculateRadius, paint);
    }
}
