/*
 * Draws a row or column of equal-sized text segments, tracks one selected index and reports taps
 * to registered listeners, with optional red dots on chosen segments. Labels come from a
 * pipe-separated XML attribute, from setLabels, or from a ViewPager adapter's page titles.
 * onMeasure sizes every segment from the widest and tallest label and fills the segment rects and
 * text bounds that onDraw, drawRedPoint and onTouchEvent later read, so layout must run before
 * drawing or tapping gives sensible results. setupWithViewPager links the two widgets both ways:
 * page changes select segments, and selected segments set the pager's current item.
 */
package com.ixvirio.app.ui.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.ui.component.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SegmentView extends View {
    public static final String TAG = "Segment";
    /**
     * One rect per label, sized and placed in onMeasure, in view coordinates; drawing and touch
     * hit-testing both rely on them.
     */
    private Rect[] mSegmentRects;
    /**
     * Text bounds per label, filled by getTextBounds in onMeasure and reused to place the red dots
     * beside each label.
     */
    private Rect[] mTextRects;
    private String[] mTextLabels;
    private final Paint mPaint = new Paint();
    private final TextPaint mTextPaint = new TextPaint();
    private final ArrayList<OnSegmentSelectedListener> mSelectedListeners = new ArrayList<>();
    /**
     * Keys are segment indices with a dot; values are unused. An index beyond the current label
     * count is kept but not drawn.
     */
    private SparseIntArray mRedPoints;

    /**
     * Coordinates of the last ACTION_DOWN; the tapped segment is chosen from these, not from the
     * ACTION_UP position.
     */
    private float mDownX, mDownY;
    /**
     * Size of one segment along the main axis, set in onMeasure and used by onTouchEvent to turn a
     * coordinate into an index.
     */
    private int mItemWidth;
    private int mItemHeight;

    /** 边框半径 */
    private int mCornerRadius;
    /** 红点半径 */
    private int mRadius;
    private int mTextSize;
    /** 未选择文字颜色 */
    private int mTextUnSelectedColor;
    /** 选择文字颜色 */
    private int mTextSelectedColor;
    /** 选择的背景颜色 */
    private int mSelectedColor;
    /** 未选择的背景颜色 */
    private int mUnSelectedColor;
    /** 边框宽度 */
    private int mStrokeWidth;
    /**
     * Thickness of the lines between segments; it falls back to mStrokeWidth when the dividerWidth
     * attribute is absent.
     */
    private int mDividerWidth;
    private int mHorizontalPadding;
    private int mVerticalPadding;
    /**
     * Eight-value corner radii (x and y for top-left, top-right, bottom-right, bottom-left) for
     * the selected background of the first and last segment, so only the outer corners are
     * rounded.
     */
    private float[] mRadiiFirst, mRadiiLast;
    /**
     * True while the current gesture has stayed within the touch slop of its down point; only then
     * does ACTION_UP select.
     */
    private boolean inTapRegion;
    /**
     * Fill for a selected first or last segment, whose outer corners must match the rounded
     * border.
     */
    private GradientDrawable mSelectedDrawable;

    /**
     * The pager currently bound by setupWithViewPager, or null; AdapterChangeListener compares
     * against it to ignore other pagers.
     */
    ViewPager mViewPager;

    private PagerAdapter mPagerAdapter;
    private OnSegmentSelectedListener mInternalSegmentSelectedListener;
    private SegmentOnPageChangeListener mPageChangeListener;
    private AdapterChangeListener mAdapterChangeListener;
    private DataSetObserver mPagerAdapterObserver;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HORIZONTAL, VERTICAL})
    public @interface OrientationMode {
    }

    private @OrientationMode
    int mOrientation = HORIZONTAL;
    public static final int DEFAULT_PADDING = 8;
    public static final int DEFAULT_TEXT_SIZE = 14;
    public static final int DEFAULT_RED_POINT_RADIUS = 4;
    private int mTouchSlop;

    public SegmentView(Context context) {
        this(context, null);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes, builds the rounded border background and prepares the paints.
     * Dimension defaults are converted with density, the text size with scaledDensity, so they
     * follow the screen and the user's font scale.
     */
    public SegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRedPoints = new SparseIntArray();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentView);
        // -1 marks the attribute as absent, leaving the HORIZONTAL default in place.
        int orientation = typedArray.getInt(R.styleable.SegmentView_android_orientation, -1);
        if (orientation >= 0) {
            setOrientation(orientation);
        }
        mCornerRadius = typedArray.getDimensionPixelSize(R.styleable.SegmentView_cornerRadius, 0);
        // With the default of 4 and a density of 2, the dot radius is 8 px.
        mRadius = typedArray.getDimensionPixelSize(R.styleable.SegmentView_redPointRadius, (int) (DEFAULT_RED_POINT_RADIUS * metrics.density));
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.SegmentView_android_textSize, (int) (DEFAULT_TEXT_SIZE * metrics.scaledDensity));
        mTextUnSelectedColor = typedArray.getColor(R.styleable.SegmentView_textUnselectedColor, 0);
        mTextSelectedColor = typedArray.getColor(R.styleable.SegmentView_textSelectedColor, 0);
        mSelectedColor = typedArray.getColor(R.styleable.SegmentView_selectedColor, 0);
        mUnSelectedColor = typedArray.getColor(R.styleable.SegmentView_unselectedColor, 0);
        mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.SegmentView_strokeWidth, 0);
        // Checking hasValue lets an explicit 0 divider differ from a missing one, which copies the
        // border stroke width.
        if (!typedArray.hasValue(R.styleable.SegmentView_dividerWidth)) {
            mDividerWidth = mStrokeWidth;
        } else {
            mDividerWidth = typedArray.getDimensionPixelSize(R.styleable.SegmentView_dividerWidth, 0);
        }
        mHorizontalPadding = typedArray.getDimensionPixelSize(R.styleable.SegmentView_horizontalPadding, (int) (DEFAULT_PADDING* metrics.density));
        mVerticalPadding = typedArray.getDimensionPixelSize(R.styleable.SegmentView_verticalPadding, (int) (DEFAULT_PADDING* metrics.density));
        String label = typedArray.getString(R.styleable.SegmentView_textLabels);
        // For example "Day|Week|Month" splits into three labels; the regex escape is needed
        // because split takes a pattern.
        if (!StringUtils.isEmpty(label)) {
            setLabels(TextUtils.split(label, "\\|"));
        }
        typedArray.recycle();

        // The view's background draws the whole border: unselected fill, a stroke in the selected
        // colour, and the shared corner radius.
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable.setColor(mUnSelectedColor);
        shapeDrawable.setStroke(mStrokeWidth, mSelectedColor);
        shapeDrawable.setCornerRadius(mCornerRadius);
        ViewCompat.setBackground(this, shapeDrawable);
        mSelectedDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        mSelectedDrawable.setColor(mSelectedColor);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mDividerWidth);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        // Text size must be set before onMeasure calls getTextBounds, since every segment's size
        // is derived from it.
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        inTapRegion = false;
        // The radii are rebuilt here because a setOrientation call made earlier in this
        // constructor ran while mCornerRadius was still 0.
        if (mOrientation == HORIZONTAL) {
            mRadiiFirst = new float[]{mCornerRadius, mCornerRadius, 0, 0, 0, 0, mCornerRadius, mCornerRadius};
            mRadiiLast = new float[]{0, 0, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, 0, 0};
        } else {
            mRadiiFirst = new float[]{mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, 0, 0, 0, 0};
            mRadiiLast = new float[]{0, 0, 0, 0, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius};
        }
    }

    /**
     * Replaces the labels and allocates fresh parallel rect arrays. A null or empty array is
     * stored but leaves the old rects, selection and dots untouched and triggers no layout.
     */
    public void setLabels(String... labels) {
        this.mTextLabels = labels;
        if (labels != null && labels.length > 0) {
            mSegmentRects = new Rect[labels.length];
            mTextRects = new Rect[labels.length];
            for (int i = 0; i < labels.length; i++) {
                mSegmentRects[i] = new Rect();
                mTextRects[i] = new Rect();
            }
            // A new label set always starts on the first segment and drops every red dot, without
            // notifying listeners.
            mCurrentIndex = 0;
            mRedPoints.clear();
            requestLayout();
        }
    }

    /**
     * Stays -1 until labels are set; setLabels in the constructor runs after this initializer, so
     * XML labels leave it at 0.
     */
    private int mCurrentIndex = -1;

    /**
     * Out-of-range indices are ignored silently. Listeners are called after mCurrentIndex changes,
     * so they see the new value through getSelectedSegmentIndex.
     */
    public void setSelectedSegment(int index) {
        if (checkIndexInvalid(index)) {
            return;
        }
        if (mCurrentIndex != index) {
            this.mCurrentIndex = index;
            invalidate();
            if (mSelectedListeners != null && !mSelectedListeners.isEmpty()) {
                for (OnSegmentSelectedListener listener : mSelectedListeners) {
                    listener.onSegmentSelected(mCurrentIndex);
                }
            }
        } else {
            // Selecting the current index again only raises onSegmentReselected and skips the
            // redraw.
            if (mSelectedListeners != null && !mSelectedListeners.isEmpty()) {
                for (OnSegmentSelectedListener listener : mSelectedListeners) {
                    listener.onSegmentReselected(mCurrentIndex);
                }
            }
        }
    }

    public int getSelectedSegmentIndex() {
        return mCurrentIndex;
    }

    /**
     * Returns 0 when no labels are set, which the pager sync and the touch handler use as their
     * bound.
     */
    public int getSegmentCount() {
        return mTextLabels != null ? mTextLabels.length : 0;
    }

    /**
     * Calling it twice for the same index keeps a single dot.
     */
    public void showCirclePoint(int index) {
        mRedPoints.put(index, 0);
        invalidate();
    }

    public void hideCirclePoint(int index) {
        mRedPoints.delete(index);
        invalidate();
    }

    /**
     * Valid indices run from 0 to length - 1; with three labels, 3 and -1 are both rejected.
     */
    private boolean checkIndexInvalid(int index) {
        return index < 0 || index > mTextLabels.length - 1;
    }

    /**
     * Detaches from any previously bound pager before binding the new one, so each pager has at
     * most one of this view's listeners. Passing null unbinds and detaches the adapter observer,
     * leaving the current labels in place.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            if (mPageChangeListener != null) {
                mViewPager.removeOnPageChangeListener(mPageChangeListener);
            }
            if (mAdapterChangeListener != null) {
                mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
            }
        }
        // The internal listener belongs to the old pager, so it is always removed even when the
        // new pager is null.
        if (mInternalSegmentSelectedListener != null) {
            removeOnSegmentSelectedListener(mInternalSegmentSelectedListener);
            mInternalSegmentSelectedListener = null;
        }
        if (viewPager != null) {
            mViewPager = viewPager;
            if (mPageChangeListener == null) {
                // Created once and reused for later pagers; it holds this view only weakly, so the
                // pager's reference does not keep the view reachable.
                mPageChangeListener = new SegmentOnPageChangeListener(this);
            }
            viewPager.addOnPageChangeListener(mPageChangeListener);
            // Sends taps back to the pager. A tap sets mCurrentIndex before the pager reports the
            // page, so onPageSelected finds the indices equal and does not select again.
            mInternalSegmentSelectedListener = new ViewPagerOnSegmentSelectedListener(viewPager);
            addOnSegmentSelectedListener(mInternalSegmentSelectedListener);
            final PagerAdapter mAdapter = viewPager.getAdapter();
            // Loads labels from the adapter now; the observer and adapter-change listener keep
            // them current afterwards.
            setPagerAdapter(mAdapter);
            if (mAdapterChangeListener == null) {
                mAdapterChangeListener = new AdapterChangeListener();
            }
            viewPager.addOnAdapterChangeListener(mAdapterChangeListener);
        } else {
            mViewPager = null;
            setPagerAdapter(null);
        }
    }

    /**
     * Only a real change rebuilds the corner radii and requests layout, because segment rects are
     * laid out along the orientation axis.
     */
    public void setOrientation(@OrientationMode int orientation) {
        if (this.mOrientation != orientation) {
            this.mOrientation = orientation;
            if (orientation == HORIZONTAL) {
                mRadiiFirst = new float[]{mCornerRadius, mCornerRadius, 0, 0, 0, 0, mCornerRadius, mCornerRadius};
                mRadiiLast = new float[]{0, 0, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, 0, 0};
            } else {
                mRadiiFirst = new float[]{mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, 0, 0, 0, 0};
                mRadiiLast = new float[]{0, 0, 0, 0, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius};
            }
            requestLayout();
        }
    }

    /**
     * Every segment gets the same size, large enough for the widest label plus twice
     * mHorizontalPadding and the tallest label plus twice mVerticalPadding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 确定控件大小
        if (mTextLabels == null || mTextLabels.length == 0) {
            // 没有设置label时按0测量
            int widthSize = resolveSize(0, widthMeasureSpec);
            int heightSize = resolveSize(0, heightMeasureSpec);
            setMeasuredDimension(widthSize, heightSize);
        } else {
            int expectItemWidth = 0;
            int expectItemHeight = 0;
            // Padding is applied on both sides of each label, hence the doubling.
            int mHPadding = mHorizontalPadding * 2;
            int mVPadding = mVerticalPadding * 2;
            int labelCount = mTextLabels.length;
            // With 16 px of horizontal padding and labels 10 px and 40 px wide, expectItemWidth
            // ends at 56.
            for (int i = 0; i < labelCount; ++i) {
                String label = mTextLabels[i];
                Rect rect = mTextRects[i];
                mTextPaint.getTextBounds(label, 0, label.length(), rect);
                expectItemWidth = Math.max(expectItemWidth, rect.width() + mHPadding);
                expectItemHeight = Math.max(expectItemHeight, rect.height() + mVPadding);
            }
            int width;
            int height;
            // 每个选项的实际宽度
            if (mOrientation == HORIZONTAL) {
                // Two labels of 56 px request 112 px; under an exact 300 px spec each segment gets
                // 150 px.
                width = resolveSize(labelCount * expectItemWidth, widthMeasureSpec);//  单个item的最大宽度 *item总数量
                height = resolveSize(expectItemHeight, heightMeasureSpec);
                // Integer division can leave a remainder: 301 px over two labels gives 150 px
                // each, and the final pixel lies outside all segments.
                mItemWidth = width / labelCount;
                mItemHeight = height;
            } else {
                width = resolveSize(expectItemWidth, widthMeasureSpec);
                height = resolveSize(labelCount * expectItemHeight, heightMeasureSpec);
                mItemWidth = width;
                mItemHeight = height / labelCount;
            }
            Log.i(TAG, "expectItemWidth = " + expectItemWidth + "width = " + width + "expectItemHeight = " + expectItemHeight);
            // Segments are laid out end to end from the origin: in horizontal mode segment 2 of
            // 150 px wide items starts at x = 300.
            for (int i = 0; i < labelCount; ++i) {
                Rect rect = mSegmentRects[i];
                rect.set(0, 0, mItemWidth, mItemHeight);
                if (mOrientation == HORIZONTAL) {
                    rect.offsetTo(mItemWidth * i, 0);
                } else {
                    rect.offsetTo(0, mItemHeight * i);
                }
            }
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Draws per segment the divider, the selected background if any, and the label, then the red
     * dots on top so they are never hidden.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTextLabels == null || mTextLabels.length == 0) {
            return;
        }
        int labels = mTextLabels.length;
        // ascent is negative and descent positive, so their mean is the offset from baseline to
        // text middle; with ascent -28 and descent 8 it is -10, and the baseline goes 10 px below
        // the segment centre.
        float textYOffset = (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
        // Reset every frame because drawRedPoint leaves mPaint red.
        mPaint.setColor(mSelectedColor);
        for (int i = 0; i < labels; ++i) {
            final Rect rect = mSegmentRects[i];
            final boolean selected = mCurrentIndex == i;
            // 分割线
            if (i > 0) {
                // Each divider sits on a segment's left edge (top edge when vertical) and is skipped
                // for the first segment. It uses the selected colour at mDividerWidth.
                if (mOrientation == HORIZONTAL) {
                    canvas.drawLine(rect.left, 0, rect.left, rect.height(), mPaint);
                } else {
                    canvas.drawLine(0, rect.top, rect.width(), rect.top, mPaint);
                }
            }
            // 背景
            if (selected) {
                // Only the first and last segments touch the rounded border, so only they need
                // rounded corners.
                if (i != 0 && i != labels - 1) {
                    // 中间的item使用canvas绘制，高效
                    canvas.drawRect(rect, mPaint);
                } else {
                    // 首尾两个item使用GradientDrawable
                    mSelectedDrawable.setBounds(rect);
                    // A single segment touches the border on every side, so all four corners are
                    // rounded.
                    if (labels == 1) {
                        mSelectedDrawable.setCornerRadius(mCornerRadius);
                    } else {
                        // With more than one label, i here is either 0 or labels - 1.
                        mSelectedDrawable.setCornerRadii(i == 0 ? mRadiiFirst : mRadiiLast);
                    }
                    mSelectedDrawable.draw(canvas);
                }
            }
            // The label colour switches with selection so it stays readable against the selected
            // fill.
            mTextPaint.setColor(selected ? mTextSelectedColor : mTextUnSelectedColor);
            canvas.drawText(mTextLabels[i], rect.exactCenterX(), rect.exactCenterY() - textYOffset, mTextPaint);
        }
        // draw red point
        drawRedPoint(canvas);
    }

    /**
     * Each dot sits near the top-right corner of its label's measured text bounds, pushed outwards
     * by the square root of mRadius on both axes.
     */
    private void drawRedPoint(Canvas canvas) {
        if (mRedPoints.size() > 0) {
            Paint paint = this.mPaint;
            // With mRadius 4 the shift is 2 px right and 2 px up from the corner of the text
            // bounds.
            float translation = (float) Math.sqrt(mRadius);
            paint.setColor(0xFFFF0000);
            for (int it = 0; it < mRedPoints.size(); ++it) {
                int whichSegment = mRedPoints.keyAt(it);
                // Dots set for indices beyond the current labels are skipped rather than read past
                // the arrays.
                if (whichSegment < mTextLabels.length) {
                    final Rect segment = mSegmentRects[whichSegment];
                    final Rect text = mTextRects[whichSegment];
                    canvas.drawCircle(segment.centerX() + text.width() / 2 + translation, segment.centerY() - text.height() / 2 - translation, mRadius, mPaint);
                }
            }
        }
    }

    /**
     * Treats a gesture as a tap only if it never moves more than the system touch slop from where
     * it started; the segment under the down point is then selected. Returning true for every
     * event keeps this view receiving the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // affect selected postion if touching up event inside segment view
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                this.inTapRegion = true;
                this.mDownX = event.getX();
                this.mDownY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Movement is measured from the down point, so a drag that returns to its start
                // still stays cancelled.
                final int deltaX = (int) (event.getX() - mDownX);
                final int deltaY = (int) (event.getY() - mDownY);
                final int slopSquare = mTouchSlop;
                // Either axis beyond the slop ends the tap; with a slop of 8 px, moving 9 px to
                // the side is enough.
                if (Math.abs(deltaX) > slopSquare || Math.abs(deltaY) > slopSquare) {
                    inTapRegion = false;
                }
                break;
            case MotionEvent.ACTION_UP: {
                if (inTapRegion) {
                    // compute the segment position
                    float delta = this.mOrientation == HORIZONTAL ? this.mDownX : mDownY;
                    int itemExtend = this.mOrientation == HORIZONTAL ? mItemWidth : mItemHeight;
                    // Truncation maps a coordinate to its segment: with 150 px items, a down at x
                    // = 320 gives index 2.
                    int newIndex = (int) (delta / itemExtend);
                    // Points in the remainder past the last segment give an index equal to the
                    // count and are ignored.
                    if (newIndex >= getSegmentCount()) {
                        break;
                    }
                    // Mirrors setSelectedSegment: the same segment only reports a reselect, a new
                    // one updates the index, notifies and redraws.
                    if (newIndex == mCurrentIndex) {
                        for (OnSegmentSelectedListener listener : mSelectedListeners) {
                            listener.onSegmentReselected(newIndex);
                        }
                    } else {
                        this.mCurrentIndex = newIndex;
                        for (OnSegmentSelectedListener listener : this.mSelectedListeners) {
                            listener.onSegmentSelected(newIndex);
                        }
                        invalidate();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }


    /**
     * Moves the data-set observer from the old adapter to the new one so only the bound adapter's
     * changes rebuild the labels, then reloads labels at once.
     */
    void setPagerAdapter(final PagerAdapter adapter) {
        if (mPagerAdapter != null && mPagerAdapterObserver != null) {
            // Unregister our observer from the old adapter
            mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
        }

        mPagerAdapter = adapter;

        if (adapter != null) {
            if (mPagerAdapterObserver == null) {
                mPagerAdapterObserver = new PagerAdapterObserver();
            }
            adapter.registerDataSetObserver(mPagerAdapterObserver);
        }

        populateFromPagerAdapter();
    }

    /**
     * Rebuilds the labels from the adapter's page titles, which resets the selection to 0 and
     * clears red dots through setLabels. It then moves the selection to the pager's current page,
     * so a pager on page 2 ends with segment 2 selected and listeners notified.
     */
    void populateFromPagerAdapter() {
        if (mPagerAdapter != null) {
            final int adapterCount = mPagerAdapter.getCount();
            mTextLabels = new String[adapterCount];
            for (int i = 0; i < adapterCount; ++i) {
                mTextLabels[i] = mPagerAdapter.getPageTitle(i).toString();
                setLabels(mTextLabels);
            }
            // Make sure we reflect the currently set ViewPager item
            if (mViewPager != null && adapterCount > 0) {
                final int curItem = mViewPager.getCurrentItem();
                // The count check skips pages the labels do not cover.
                if (curItem != getSelectedSegmentIndex() && curItem < getSegmentCount()) {
                    setSelectedSegment(curItem);
                }
            }
        }
    }

    /**
     * Rebuilds the labels whenever the bound adapter reports its data changed or invalidated.
     */
    private class PagerAdapterObserver extends DataSetObserver {
        PagerAdapterObserver() {
        }

        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    }

    /**
     * Follows adapter swaps on the pager so the labels keep matching its current adapter.
     */
    private class AdapterChangeListener implements ViewPager.OnAdapterChangeListener {
        AdapterChangeListener() {
        }

        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            // Events from a pager that is no longer bound are ignored.
            if (mViewPager == viewPager) {
                setPagerAdapter(newAdapter);
            }
        }
    }

    /**
     * Returns false when the listener was not registered.
     */
    public boolean removeOnSegmentSelectedListener(@NonNull OnSegmentSelectedListener listener) {
        return mSelectedListeners.remove(listener);
    }

    /**
     * Duplicate registration is ignored, so a listener is called once per event.
     */
    public void addOnSegmentSelectedListener(@NonNull OnSegmentSelectedListener listener) {
        if (!mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }

    /**
     * Forwards segment selection to a ViewPager by setting its current item to the same index.
     */
    public static class ViewPagerOnSegmentSelectedListener implements OnSegmentSelectedListener {
        private final ViewPager mViewPager;

        public ViewPagerOnSegmentSelectedListener(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        @Override
        public void onSegmentSelected(int newIndex) {
            mViewPager.setCurrentItem(newIndex);
        }

        /**
         * A reselect has no effect on the pager.
         */
        @Override
        public void onSegmentReselected(int newIndex) {

        }
    }

    /**
     * Selected fires when the index changes; reselected fires when the already selected segment is
     * chosen again.
     */
    public interface OnSegmentSelectedListener {
        public abstract void onSegmentSelected(int newIndex);

        public abstract void onSegmentReselected(int newIndex);
    }

    /**
     * Selects the matching segment when the pager settles on a page, while the view is still
     * reachable.
     */
    public static class SegmentOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final WeakReference<SegmentView> mSegmentRef;

        private int mPreviousScrollState;
        private int mScrollState;

        public SegmentOnPageChangeListener(SegmentView segmentView) {
            mSegmentRef = new WeakReference<>(segmentView);
        }

        @Override
        public void onPageSelected(int position) {
            final SegmentView segmentView = mSegmentRef.get();
            // Skipping an equal index avoids a redundant notification when the pager change was
            // itself caused by a tap, and positions beyond the labels are ignored.
            if (segmentView != null && segmentView.getSelectedSegmentIndex() != position
                    && position < segmentView.getSegmentCount()) {
                segmentView.setSelectedSegment(position);
            }
        }
    }

}
