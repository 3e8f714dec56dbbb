/*
 * Draws the image, its background fill and its border as rounded rectangles that fill the view's
 * padded content area. calculateBounds stores the border and image rectangles in fields that the
 * draw methods later read, so it has to run first. The corner radius comes from a constructor or
 * from setCornerRadius, and it is read again at each draw.
 */
package com.dorrotro.feature.account.view.widget.shapeimage.shader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dorrotro.feature.account.R;
import com.dorrotro.feature.account.view.widget.shapeimage.IShapeView;
import com.dorrotro.feature.account.view.widget.shapeimage.ShapeHolder;

public class ShaderRoundRectShapeHolder extends ShapeHolder {

    /**
     * 绘制图片的区域
     */
    private final RectF mDrawableRect = new RectF();
    /**
     * 绘制边框的区域
     */
    private final RectF mBorderRect = new RectF();

    /**
     * 圆角角度
     */
    private int cornerRadius;

    public ShaderRoundRectShapeHolder(Context context) {
        // 默认代码里创建的圆角为 4dp
        cornerRadius = dpToPix(context, 4);
    }

    /**
     * The radius is used as given, in pixels, with no dp conversion.
     */
    public ShaderRoundRectShapeHolder(Context context, int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * 从布局中创建的，圆角信息通过属性传入
     */
    public ShaderRoundRectShapeHolder(Context context, TypedArray a) {
        // 默认配置代码里创建的圆角为 4dp
        int defValue = dpToPix(context, 4);

        // 设置圆角的角度
        cornerRadius = a.getDimensionPixelSize(R.styleable.ShapeImageView_shapeImage_roundRectShapeHolder_cornerRadius, defValue);
    }

    /**
     * @param cornerRadius 圆角的角度
     */
    public void setCornerRadius(int cornerRadius) {
        // Takes effect at the next draw, since every draw method reads this field directly.
        this.cornerRadius = cornerRadius;
    }

    private static int dpToPix(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 4 dp at density 2.75 is 11.0 + 0.5,
        // giving 11, and at density 2.625 is 10.5 + 0.5, giving 11.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public RectF calculateBounds(IShapeView view) {
        int dw = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int dh = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        float left = view.getPaddingLeft();
        float top = view.getPaddingTop();
        float right = left + dw;
        float bottom = top + dh;
        int borderWidth = view.getBorderWidth();
        mBorderRect.set(left, top, right, bottom);
        // The border rectangle moves in by half the width, so a stroke centered on its edge stays
        // inside the content. Integer division means an odd width of 5 insets by only 2.
        mBorderRect.inset(borderWidth / 2, borderWidth / 2);

        mDrawableRect.set(left, top, right, bottom);
        // 按边框宽度内缩，保留 1px 重叠
        if (view.isBorderOverlay() == false && borderWidth > 0) {
            mDrawableRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }
        return mDrawableRect;
    }

    @Override
    public void drawFillBitmapBg(IShapeView view, Canvas canvas, Paint fillPaint) {
        // 绘制填充的背景
        canvas.drawRoundRect(mDrawableRect, cornerRadius, cornerRadius, fillPaint);
    }

    @Override
    public void drawBitmapShape(IShapeView view, Canvas canvas, Paint bitmapPaint) {
        // 绘制图片
        canvas.drawRoundRect(mDrawableRect, cornerRadius, cornerRadius, bitmapPaint);
    }

    /**
     * The border's corner radius is cornerRadius plus the border width, so 12 and 4 give 16,
     * larger than the image's radius.
     */
    @Override
    public void drawBorder(IShapeView view, Canvas canvas, float borderWidth, Paint borderPaint) {
        // 绘制边框
        canvas.drawRoundRect(mBorderRect, cornerRadius + borderWidth, cornerRadius + borderWidth, borderPaint);
    }
}
