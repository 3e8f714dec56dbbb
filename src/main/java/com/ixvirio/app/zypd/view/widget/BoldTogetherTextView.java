/*
 * Restyles the text according to the view's selected state: selected text is larger and bold,
 * unselected text is smaller and of normal weight. Colours switch between a white scheme in video
 * mode and black otherwise. The styling is reapplied on every draw and whenever video mode
 * changes, so a selection change shows up without any extra call.
 */
package com.ixvirio.app.zypd.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BoldTogetherTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Defaults to false, so the text stays black until setVideoMode(true) is called.
     */
    private boolean isVideoMode = false;

    public BoldTogetherTextView(Context context) {
        super(context);
    }

    public BoldTogetherTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
}

    public BoldTogetherTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public void setVideoMode(boolean videoMode) {
        this.isVideoMode = videoMode;
        initSize();
    }

    private void initSize() {
        if (isVideoMode) {
            if (isSelected()){
                setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                // The unselected video colour is white with alpha 0xB3, which is 179 of 255, or
                // about 70% opacity.
                setTextColor(Color.parseColor("#B3FFFFFF"));
            }
        } else {
            setTextColor(Color.BLACK);
        }

        if (isSelected()) {
            // The single-argument setTextSize takes scaled pixels, so 19 and 15 follow the user's
            // font scale.
            setTextSize(19);
            setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            setTextSize(15);
            setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs after super.onDraw, so a new selected state is painted with the previous style
        // until the view draws again.
        initSize();
    }

    @Override
    protected void onMeasure(final int width, final int height) {
        super.onMeasure(width, height);
    }
}
