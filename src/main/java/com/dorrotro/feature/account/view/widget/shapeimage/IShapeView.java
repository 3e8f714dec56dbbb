package com.dorrotro.feature.account.view.widget.shapeimage;

import androidx.annotation.ColorInt;

/**
 * A view drawn in the shape of a ShapeHolder. The size and padding getters are the View's own.
 */
public interface IShapeView {

    int getWidth();

    int getHeight();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();

    /**
     * True when the border is drawn over the image instead of shrinking it.
     */
    boolean isBorderOverlay();

    void setBorderOverlay(boolean overlay);

    void setShapeHolder(ShapeHolder shapeHolder);

    @ColorInt
    int getBorderColor();

    void setBorderColor(@ColorInt int borderColor);

    @ColorInt
    int getFillColor();

    void setFillColor(@ColorInt int fillColor);

    int getBorderWidth();

    void setBorderWidth(int borderWidth);
}
