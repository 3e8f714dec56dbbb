/*
 * Gives a text view one of two fixed looks, depending on whether it is selected. Each constructor
 * lets the superclass build the view and read any XML attributes first. It then applies the style
 * for the current selected state, so the size, typeface and color set here replace the XML values.
 * Overriding setSelected applies the style again on every change. onDraw and onMeasure only pass
 * through to the superclass.
 */
package com.ixvirio.app.zypd.shop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BoldShopTextView extends AppCompatTextView {
    public BoldShopTextView(Context context) {
        super(context);
        initSize();
    }

    public BoldShopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    public BoldShopTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize();
    }


    /**
     * Selected views get 14sp bold default typeface in black, and all others get 13sp normal
     * sans-serif in grey. Size, typeface and color are all set in both branches, so moving from
     * one state to the other fully undoes the previous style.
     */
    private void initSize() {
        if (this.isSelected()) {
            this.setTextSize(14f);
            this.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.setTextColor(Color.parseColor("#000000"));
        } else {
            this.setTextSize(13f);
            this.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            this.setTextColor(Color.parseColor("#989898"));
        }

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The style is read again from isSelected() whenever the selected state is set, so it
        // always reflects the current state before the next measure and draw.
        initSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
