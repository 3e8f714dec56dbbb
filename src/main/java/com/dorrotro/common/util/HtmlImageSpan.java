/*
 * An ImageSpan that resizes the text line around its drawable and draws the drawable either
 * bottom-aligned or vertically centred. getSize compares the drawable bounds with the paint's font
 * metrics, rewrites the line metrics, and records in isSmallImage whether the image fit within the
 * text height. draw reads that flag to choose its vertical offset, so draw depends on getSize
 * having run first for the same span. The constructors only forward to ImageSpan.
 */
package com.dorrotro.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class HtmlImageSpan extends ImageSpan {


    /**
     * Written by getSize and read by draw; true when the drawable is no taller than the font's
     * ascent-to-descent height.
     */
    private boolean isSmallImage = false;


    public HtmlImageSpan(Bitmap b) {
        super(b);
    }


    public HtmlImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }


    public HtmlImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }


    public HtmlImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }


    public HtmlImageSpan(Drawable d) {
        super(d);
    }


    public HtmlImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }


    public HtmlImageSpan(Drawable d, String source) {
        super(d, source);
    }


    public HtmlImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }


    public HtmlImageSpan(Context context, Uri uri) {
        super(context, uri);
    }


    public HtmlImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }


    public HtmlImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }


    public HtmlImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }


    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();


        //先判断是否需要设置fm
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            //get text line height;
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            //image height;
            int drHeight = rect.bottom - rect.top;
            // Example: ascent -30 and descent 10 give fontHeight 40; a 60-pixel image gives offset
            // 10, so ascent and top become -40 and descent and bottom become 20. The result is a
            // 60-pixel line that grows evenly above and below the text.
            if (drHeight > fontHeight) {
                isSmallImage = false;
                // 图片比文字高：上下各扩展一半差值
                int offset = (drHeight - fontHeight) / 2;

                fm.ascent = fmPaint.ascent - offset;
                fm.top = fmPaint.ascent - offset;
                fm.bottom = fmPaint.descent + offset;
                fm.descent = fmPaint.descent + offset;
            } else {
                isSmallImage = true;
                // The image fits, so the line is set to exactly the drawable's bottom above the
                // baseline and nothing below it.
                fm.ascent = -rect.bottom;
                fm.descent = 0;


                fm.top = fm.ascent;
                fm.bottom = 0;
            }


        }


        // The width advance is the right edge of the bounds, which equals the drawable width only
        // when its left edge is 0.
        return rect.right;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // restore undoes the translation, so later drawing on this canvas starts from the
        // unshifted origin.
        canvas.save();
        int transY;
        if (!isSmallImage) {
            // For a tall image, its bottom edge is placed on the line's bottom.
            transY = bottom - drawable.getBounds().bottom;
        } else {
            // 小图在行内垂直居中
            transY = (bottom - top) / 2 - drawable.getBounds().height() / 2;
            // Example: top 60, bottom 100 and bounds 0 to 20 give a first transY of 20 - 10 = 10,
            // then 100 - 20 - 10 = 70. The image spans 70 to 90, centred on the line's middle at
            // 80.
            transY = bottom - drawable.getBounds().bottom - transY;
        }


        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
