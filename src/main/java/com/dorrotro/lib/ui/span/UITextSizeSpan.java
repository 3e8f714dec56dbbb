/*
 * Span that measures and draws its text at its own size and shifted vertically; getSize builds the
 * resized paint that draw reuses, so draw relies on getSize having run first.
 */
package com.dorrotro.lib.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 调整字号大小的span,同时调整竖直方向偏移量
 *
 */
public class UITextSizeSpan extends ReplacementSpan {
    private int mTextSize;
    private Paint mPaint;
    private int mVerticalOffset;

    public UITextSizeSpan(int textSize, int verticalOffset) {
        this.mTextSize = textSize;
        this.mVerticalOffset = verticalOffset;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        //复制画笔避免修改画笔属性影响其他文本
        mPaint = new Paint(paint);
        mPaint.setTextSize(mTextSize);
        // Metrics are copied only when the span is larger than the surrounding text, so a bigger
        // size raises the line height while a smaller one leaves it unchanged.
        if (mTextSize > paint.getTextSize() && fm != null) {
            Paint.FontMetricsInt tmp = mPaint.getFontMetricsInt();
            fm.descent = tmp.descent;
            fm.ascent = tmp.ascent;
            fm.top = tmp.top;
            fm.bottom = tmp.bottom;
        }
        //返回drawText需要的宽度
        return (int) mPaint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //x和y为绘图起点坐标
        canvas.drawText(text, start, end, x, y + mVerticalOffset, mPaint);
    }
}
