/*
 * Zero-width span that draws nothing and only rewrites its line's font metrics, so the line gains
 * a fixed extra height above the baseline.
 */
package com.dorrotro.lib.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.dorrotro.lib.ui.util.DeviceHelper;

/**
 * 占位符的span, 一般用与首行缩进
 *
 */
public class UIBlockSpaceSpan extends ReplacementSpan {

    private int mHeight;

    public UIBlockSpaceSpan(int height) {
        this.mHeight = height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null && !DeviceHelper.isMeizu()) {
            // getFontMetricsInt(fm) fills fm and returns the paint's line spacing, so ascent
            // becomes -(mHeight + spacing); e.g. 20 and 16 give -36, and zero descent adds nothing
            // below the baseline.
            fm.ascent = fm.top = -mHeight - paint.getFontMetricsInt(fm);//测量高度,即只需要获取需要测量文本的fontmetrics
            fm.bottom = fm.descent = 0;//决定上下两行之间的行距
        }
        return 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

    }


}
