package com.ixvirio.app.zypd.shop.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Small "voice playing" animation: a few vertical bars that rise and fall out of step with each
 * other. start() runs it until the view is detached.
 */
public class VoisePlayingIcon extends View {

    private static final int BAR_COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Animation phase in [0, 1).
     */
    private float phase;

    public VoisePlayingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FE6C38"));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Starts (or keeps) the bar animation.
     */
    public void start() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(14 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Bars and gaps share the width equally: bar, gap, bar, gap, bar.
        float barWidth = w / (BAR_COUNT * 2f - 1f);
        float bottom = getPaddingTop() + h;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Each bar is a third of a cycle behind the previous one; heights run 30%..100%.
            double angle = 2 * Math.PI * (phase + i / (float) BAR_COUNT);
            float level = 0.3f + 0.7f * (float) ((Math.sin(angle) + 1) / 2);
            float left = getPaddingLeft() + i * barWidth * 2;
            canvas.drawRect(left, bottom - h * level, left + barWidth, bottom, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
