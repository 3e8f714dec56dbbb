package com.dorrotro.feature.account.view.widget.shapeimage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The shape an IShapeView is drawn in. The view calls calculateBounds on every size or padding
 * change, then the draw methods from onDraw in the order clip, fill, (content), border.
 */
public abstract class ShapeHolder {

    /**
     * Works out the shape for the view's current size and padding.
     *
     * @return the area the content is drawn in
     */
    public abstract RectF calculateBounds(IShapeView shapeView);

    /**
     * Fills the shape behind the content.
     */
    public abstract void drawFillBitmapBg(IShapeView shapeView, Canvas canvas, Paint fillPaint);

    /**
     * Clips or paints the content into the shape.
     */
    public abstract void drawBitmapShape(IShapeView shapeView, Canvas canvas, Paint bitmapPaint);

    /**
     * Draws the border along the shape.
     */
    public abstract void drawBorder(IShapeView shapeView, Canvas canvas, float borderWidth, Paint borderPaint);
}
