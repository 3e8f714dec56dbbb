/*
 * A ProgressBar whose indeterminate animation is chosen by a type: TYPE_WHITE, TYPE_GREY, or a
 * circle animation for any other value. When inflated from XML, the ProgressColor attribute sets
 * the type, defaulting to 0, which is white. The one-argument constructor leaves ProgressBar's
 * default drawable. show and hide switch between VISIBLE and GONE.
 */
package com.ixvirio.app.ui.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.ixvirio.app.ui.component.R;

public class ProgressView extends ProgressBar {

    public static int TYPE_GREY = 1;
    public static int TYPE_WHITE = 0;

    /**
     * Read only during inflation; setType applies a drawable without storing the value here.
     */
    private int type = 0;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        try {
            type = a.getInt(R.styleable.ProgressView_ProgressColor, 0);
            this.invalidate();
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            a.recycle();
        }

        setType(type);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setType(int type) {
        if (type == TYPE_WHITE) {
            setIndeterminateDrawable(getResources().getDrawable(R.drawable.common_anin_progress_white));
        } else if (type == TYPE_GREY) {
            setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_view_grey_anim));
        } else {
            setIndeterminateDrawable(getResources().getDrawable(R.drawable.widget_progress_circle_anim));
        }
    }
}
