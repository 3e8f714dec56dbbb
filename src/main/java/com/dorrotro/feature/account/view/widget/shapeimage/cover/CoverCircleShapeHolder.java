/*
 * Fits the largest circle into the padded area, centered, and keeps its circle path to clip with,
 * its rectangle to fill, and a stroked border whose outer edge meets the circle's edge. For a
 * 200x120 view with 10px padding on every side, the area is 180x100, the side is 100, the square
 * is (50,10,150,110) and the radius is 50.
 */
package com.dorrotro.feature.account.view.widget.shapeimage.cover;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.dorrotro.feature.account.view.widget.shapeimage.IShapeView;
import com.dorrotro.feature.account.view.widget.shapeimage.ShapeHolder;

public class CoverCircleShapeHolder extends ShapeHolder {
    private final RectF mDrawableRect = new RectF();
    private final RectF mBorderRect = new RectF();

    private final Path path = new Path();

    @Override
    public RectF calculateBounds(IShapeView shapeView) {
        int availableWidth = shapeView.getWidth() - shapeView.getPaddingLeft() - shapeView.getPaddingRight();

        int availableHeight = shapeView.getHeight() - shapeView.getPaddingTop() - shapeView.getPaddingBottom();

        // The shorter side becomes the square's side so the circle fits both ways.
        int sideLength = Math.min(availableWidth, availableHeight);

        // Dividing by 2f keeps half pixels, so a leftover of 41px centers at 20.5 rather than 20.
        float left = shapeView.getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top = shapeView.getPaddingTop() + (availableHeight - sideLength) / 2f;

        shapeView.getBorderWidth();

        mBorderRect.set(left, top, left + sideLength, top + sideLength);

        mDrawableRect.set(left, top, left + sideLength, top + sideLength);

        float radius = Math.min(mDrawableRect.width(), mDrawableRect.height()) / 2f;
        // calculateBounds runs on every resize, and without the reset each run would add another
        // circle to the same path.
        path.reset();
        path.addCircle(mDrawableRect.centerX(), mDrawableRect.centerY(),
                radius, Path.Direction.CW);

        return mDrawableRect;
    }

    @Override
    public void drawFillBitmapBg(IShapeView shapeView, Canvas canvas, Paint bitmapPaint) {
        float radius = Math.min(mDrawableRect.width(), mDrawableRect.height()) / 2f;
        // Uses the same center and radius as the clip path, so the fill covers exactly the visible
        // circle.
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(),
                radius, bitmapPaint);
    }

    @Override
    public void drawBitmapShape(IShapeView shapeView, Canvas canvas, Paint bitmapPaint) {
        // 裁剪掉多余部分
        canvas.clipPath(path);
    }

    @Override
    public void drawBorder(IShapeView shapeView, Canvas canvas, float borderWidth, Paint borderPaint) {
        // Subtracting the width before halving moves the stroke's center inward by half a width;
        // with side 100 and width 4 the radius is 48 and the stroke spans 46 to 50.
        float radius = Math.min(mBorderRect.height() - borderWidth, mBorderRect.width() - borderWidth) / 2f;
        canvas.drawCircle(mBorderRect.centerX(), mBorderRect.centerY(), radius, borderPaint);
    }

}
