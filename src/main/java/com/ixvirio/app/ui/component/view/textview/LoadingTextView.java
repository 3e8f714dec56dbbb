/*
 * Animates trailing dots after the text the view was created with, stepping every 800 ms from the
 * moment it is constructed.
 */
package com.ixvirio.app.ui.component.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 正在加载控件
 */
public class LoadingTextView extends AppCompatTextView {
    private int count = 0;
    private String text;

    public LoadingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Caches the initial text plus one dot, so text set from outside is overwritten on the
        // next tick.
        text = getText().toString() + ".";
        start();
    }

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void start() {
        // Each run schedules the next one 800 ms later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                change();
                start();
            }
        }, 800);
    }

    // 每次追加一个点，追加三次后去掉这三个点重新开始
    public void change() {
        text += ".";
        count++;
        // With initial text "Wait", the ticks show "Wait.." and "Wait...", then "Wait." once the
        // third tick trims three dots, and the cycle repeats.
        if (count == 3) {
            count = 0;
            text = text.substring(0, text.length() - 3);
        }
        setText(text);
    }
}
