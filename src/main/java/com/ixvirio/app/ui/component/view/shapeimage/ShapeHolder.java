package com.ixvirio.app.ui.component.view.shapeimage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One shape (circle, rounded rectangle, ...) for a shaped image view. The view calls
 * calculateBounds whenever its size changes and the draw methods, in the order fill, image,
 * border, on every draw.
 */
public abstract class ShapeHolder {

    /**
     * Works out the image and border areas for the view's current size.
     *
     * @return the area the image is drawn in
     */
    public abstract RectF calculateBounds(IShapeView view);

    /**
     * Fills the shape behind the image.
     */
    public abstract void drawFillBitmapBg(IShapeView view, Canvas canvas, Paint paint);

    /**
     * Limits the image to the shape, by clipping the canvas or by drawing the shape with the
     * image's shader paint.
     */
    public abstract void drawBitmapShape(IShapeView view, Canvas canvas, Paint paint);

    /**
     * Draws the outline of the shape.
     */
    public abstract void drawBorder(IShapeView view, Canvas canvas, float borderWidth, Paint paint);
}
