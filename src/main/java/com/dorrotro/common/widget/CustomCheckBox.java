package com.dorrotro.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 底部导航栏的选中标记
 * <p>
 * Its checked state is set only by code. It takes no touches, so a tap on it reaches the tab
 * layout around it, which decides what to check.
 */
public class CustomCheckBox extends AppCompatCheckBox {

    public CustomCheckBox(Context context) {
        this(context, null);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setFocusable(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
