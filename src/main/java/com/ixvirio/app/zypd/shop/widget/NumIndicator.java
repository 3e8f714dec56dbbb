/*
 * A fixed 40 by 20 dp indicator that reads the page count and current position from the banner
 * config each time it draws. The position is zero-based, so 1 is added for display.
 */
package com.ixvirio.app.zypd.shop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.youth.banner.indicator.BaseIndicator;

/**
 * Banner indicator that shows the page number as "current/total" on a translucent pill, e.g.
 * "2/5". Nothing is drawn for a banner with a single page.
 */
public class NumIndicator extends BaseIndicator {

    private final int width;
    private final int height;
    private final float radius;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bgRect = new RectF();

    public NumIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        width = Math.round(40 * density);
        height = Math.round(20 * density);
        // Half the height as corner radius gives fully rounded ends, turning the rectangle into a
        // pill.
        radius = height / 2f;
        bgPaint.setColor(Color.parseColor("#66000000"));
        mPaint.setColor(Color.WHITE);
        // scaledDensity makes the 12 sp text follow the user's font-size setting, unlike the
        // dp-based sizes above.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        bgRect.set(0, 0, width, height);
        canvas.drawRoundRect(bgRect, radius, radius, bgPaint);
        String text = (config.getCurrentPosition() + 1) + "/" + count;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centers the text vertically. ascent is negative, so with height 20, ascent -11 and
        // descent 3 the baseline is 10 - (-8 / 2) = 14.
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, width / 2f, baseline, mPaint);
    }
}
