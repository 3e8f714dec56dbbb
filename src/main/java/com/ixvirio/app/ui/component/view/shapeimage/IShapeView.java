package com.ixvirio.app.ui.component.view.shapeimage;

/**
 * What a ShapeHolder reads from the view it shapes: size, padding and border settings.
 */
public interface IShapeView {
    int getWidth();

    int getHeight();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();

    int getBorderWidth();

    /**
     * True when the border is drawn over the image instead of shrinking it.
     */
    boolean isBorderOverlay();
}
