// Stand-in for Android-PickerView's WheelView (com.contrarywind.view): a vertical wheel showing
// its adapter's items; the item on the centre line is the selected one. Dragging and flinging
// turn it, it always comes to rest on an item, and the OnItemSelectedListener is told which.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    /**
     * Five rows are fixed here; Android-PickerView's WheelView draws 11 by default and lets
     * setItemsVisibleCount change that number.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColorCenter = Color.parseColor("#2A2A2A");
    private int textColorOut = Color.parseColor("#A8A8A8");
    private float lineSpacingMultiplier = 1.6f;
    private boolean cyclic;
    private int selectedItem;
    /**
     * Scroll position in pixels: item i is on the centre line at i * itemHeight().
     */
    private float position;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;
    private static final int IDLE = 0;
    private static final int FLINGING = 1;
    private static final int SNAPPING = 2;
    private int motion = IDLE;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
        dividerPaint.setColor(Color.parseColor("#D5D5D5"));
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(selectedItem);
        requestLayout();
    }

    /**
     * Moves the wheel to {@code index} (kept within the items) without telling the listener.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        motion = IDLE;
        int count = count();
        selectedItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        position = selectedItem * itemHeight();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float size) {
        if (size <= 0) {
            return;
        }
        // The size is scaled as sp here, so it follows the user's font scale; Android-PickerView's
        // WheelView multiplies it by the display density instead, as dp.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        position = selectedItem * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Item height as a multiple of the text height (at least 1).
     */
    public void setLineSpacingMultiplier(float multiplier) {
        // Only the lower bound of 1 applies in this stub; Android-PickerView's WheelView also caps
        // the multiplier at 4 and ignores a value of 0.
        lineSpacingMultiplier = Math.max(1f, multiplier);
        position = selectedItem * itemHeight();
        requestLayout();
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * The text's line height (at least the text size: a host without fonts gives metrics of 0)
     * times the line spacing.
     */
    private float itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, textPaint.getTextSize()) * lineSpacingMultiplier;
    }

    private String label(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < count(); i++) {
            widest = Math.max(widest, textPaint.measureText(label(i)));
        }
        int wantedWidth = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, dividerPaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, dividerPaint);
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int middle = Math.round(position / h);
        int reach = (int) Math.ceil(centerY / h) + 1;
        for (int i = middle - reach; i <= middle + reach; i++) {
            int index = cyclic ? Math.floorMod(i, count) : i;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * h - position;
            boolean onCentre = Math.abs(y - centerY) < h / 2;
            textPaint.setColor(onCentre ? textColorCenter : textColorOut);
            canvas.drawText(label(index), centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                motion = IDLE;
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                position = clamp(position + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                releaseTracker();
                if (Math.abs(velocity) > minFlingVelocity) {
                    fling(-velocity);
                } else {
                    snap();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                releaseTracker();
                snap();
                return true;
            default:
                return true;
        }
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private float clamp(float value) {
        if (cyclic) {
            return value;
        }
        return Math.max(0, Math.min(value, (count() - 1) * itemHeight()));
    }

    private void fling(float velocity) {
        motion = FLINGING;
        int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
        int max = cyclic ? Integer.MAX_VALUE / 2 : (int) ((count() - 1) * itemHeight());
        scroller.fling(0, Math.round(position), 0, Math.round(velocity), 0, 0, min, max);
        postOnAnimation(this::turn);
    }

    /**
     * Turns the wheel onto the nearest item.
     */
    private void snap() {
        float h = itemHeight();
        int target = Math.round(Math.round(clamp(position) / h) * h);
        int start = Math.round(position);
        if (start == target) {
            motion = IDLE;
            position = target;
            settle();
            return;
        }
        motion = SNAPPING;
        scroller.startScroll(0, start, 0, target - start, 200);
        postOnAnimation(this::turn);
    }

    private void settle() {
        int count = count();
        int index = Math.round(position / itemHeight());
        index = cyclic ? Math.floorMod(index, count) : Math.max(0, Math.min(index, count - 1));
        selectedItem = index;
        position = index * itemHeight();
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    /**
     * One frame of a fling or a snap, on the animation clock (drawing needn't run for the wheel to
     * turn and come to rest).
     */
    private void turn() {
        if (scroller.computeScrollOffset()) {
            position = clamp(scroller.getCurrY());
            invalidate();
            postOnAnimation(this::turn);
            return;
        }
        if (motion == FLINGING) {
            snap();
        } else if (motion == SNAPPING) {
            motion = IDLE;
            position = scroller.getFinalY();
            settle();
        }
    }
}
