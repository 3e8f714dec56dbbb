/*
 * Image view that clips its content to a circle or rounded rectangle chosen by XML attributes,
 * optionally paints a fill color under the image and strokes a border over it. The geometry lives
 * in a ShapeHolder: setup() asks it to recompute and cache its bounds and clip path whenever size,
 * padding, border width or the holder itself change, and onDraw then has it clip, fill and stroke
 * using this view's three paints. The constructor configures the holder and paints before setting
 * mReady, so setup() does geometry work only after that point.
 */
package com.dorrotro.feature.account.view.widget.shapeimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import com.dorrotro.feature.account.R;
import com.dorrotro.feature.account.view.widget.shapeimage.cover.CoverCircleShapeHolder;
import com.dorrotro.feature.account.view.widget.shapeimage.cover.CoverRoundRectShapeHolder;

public class ShapeCoverImageView extends AppCompatImageView implements IShapeView {
    private static final int SHAPEHOLDER_CIRCLE = 0;
    private static final int SHAPEHOLDER_ROUNDRECT = 1;

    private static final boolean DEFAULT_BORDER_OVERLAY = false;

    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final int DEFAULT_FILL_COLOR = Color.TRANSPARENT; // 填充背景
    private static final int DEFAULT_COVER_COLOR = Color.BLACK;
    private static final int DEFAULT_BORDER_WIDTH = 0;

    /**
     * Passed to the holder's drawBitmapShape and colored with the cover color.
     */
    private final Paint mBitmapPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final Paint mFillPaint = new Paint();

    /**
     * Owns the cached bounds and clip path; onDraw relies on them being up to date.
     */
    private ShapeHolder mShapeHolder;
    /**
     * Stays false until the constructor has built the holder and paints; setup() does nothing
     * useful before that.
     */
    private boolean mReady;
    private boolean mSetupPending;
    private boolean mBorderOverlay;

    private int mBorderColor = DEFAULT_BORDER_COLOR;
    private int mBorderWidth = DEFAULT_BORDER_WIDTH;
    private int mFillColor = DEFAULT_FILL_COLOR;
    private int mCoverColor = DEFAULT_COVER_COLOR;

    public ShapeCoverImageView(Context context) {
        this(context, null);
    }

    public ShapeCoverImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeCoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeCoverImageView, defStyle, 0);

        mBorderWidth = a.getDimensionPixelSize(R.styleable.ShapeCoverImageView_shapeImage_border_width,
                DEFAULT_BORDER_WIDTH);
        mBorderColor = a.getColor(R.styleable.ShapeCoverImageView_shapeImage_border_color, DEFAULT_BORDER_COLOR);
        mBorderOverlay = a.getBoolean(R.styleable.ShapeCoverImageView_shapeImage_border_overlay,
                DEFAULT_BORDER_OVERLAY);
        mFillColor = a.getColor(R.styleable.ShapeCoverImageView_shapeImage_fill_color, DEFAULT_FILL_COLOR);
        mCoverColor = a.getColor(R.styleable.ShapeCoverImageView_shapeImage_cover_color, DEFAULT_COVER_COLOR);

        // Any value other than 0 gives a rounded rectangle, so an absent attribute (default 1) or
        // an unknown value both pick the rounded rectangle; only 0 picks the circle.
        if (a.getInt(R.styleable.ShapeCoverImageView_shapeImage_shapeHolder, SHAPEHOLDER_ROUNDRECT) != SHAPEHOLDER_CIRCLE) {
            // The rounded-rect holder reads its corner radius from this same TypedArray, so it
            // must be built before the recycle below.
            mShapeHolder = new CoverRoundRectShapeHolder(context, a);
        } else {
            mShapeHolder = new CoverCircleShapeHolder();
        }
        a.recycle();

        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setColor(mCoverColor);

        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBorderColor);
        // The stroke is centered on the path the holder draws, so each holder places that path
        // half a border width inside its shape.
        mBorderPaint.setStrokeWidth(mBorderWidth);



        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setAntiAlias(true);
        mFillPaint.setColor(mFillColor);

        // Set only now, so a setup() reached earlier cannot call into a null holder.
        mReady = true;
        // At construction the size is usually still 0x0, so this call normally returns early and
        // the first real bounds come from onSizeChanged.
        setup();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        setup();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        setup();
    }

    /**
     * Recomputes the holder's cached geometry and schedules a redraw; every change that moves or
     * resizes the shape must pass through here.
     */
    private void setup() {
        if (!mReady) {
            mSetupPending = true;
            return;
        }

        // Skips only when both sides are zero; a view 0 wide but 100 tall still computes bounds,
        // giving an empty shape.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        // The returned rectangle is ignored; the holder keeps its own copy for the draw calls.
        mShapeHolder.calculateBounds(this);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip set below stays on the canvas until restoreToCount, so later drawing of this
        // view, such as its foreground, is not cut to the shape.
        int saveCount = canvas.save();
        // Clipping comes first, so the fill, the image and the border are all confined to the
        // shape.
        mShapeHolder.drawBitmapShape(this, canvas, mBitmapPaint);

        // A transparent fill would paint nothing, so the extra shape draw is skipped.
        if (mFillColor != Color.TRANSPARENT) {
            mShapeHolder.drawFillBitmapBg(this, canvas, mFillPaint);
        }

        // The image is drawn after the fill, so the fill shows through its transparent pixels.
        super.onDraw(canvas);

        // The border goes last so it sits on top of the image; a width of 0 or less draws none.
        if (mBorderWidth > 0) {
            mShapeHolder.drawBorder(this, canvas, mBorderWidth, mBorderPaint);
        }

        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean isBorderOverlay() {
        return mBorderOverlay;
    }

    @Override
    public void setBorderOverlay(boolean overlay) {
        // Only stores the flag; no bounds are recomputed and no redraw is requested.
        mBorderOverlay = overlay;
    }

    @Override
    public void setShapeHolder(ShapeHolder shapeHolder) {
        // Bounds are recomputed at once because onDraw uses the path the new holder caches in
        // calculateBounds.
        mShapeHolder = shapeHolder;
        setup();
    }

    @Override
    @ColorInt
    public int getBorderColor() {
        return mBorderColor;
    }

    @Override
    public void setBorderColor(@ColorInt int borderColor) {
        // A color change leaves the geometry alone, so a redraw is enough.
        this.mBorderColor = borderColor;
        mBorderPaint.setColor(mBorderColor);
        invalidate();
    }

    @Override
    @ColorInt
    public int getFillColor() {
        return mFillColor;
    }

    @Override
    public void setFillColor(@ColorInt int fillColor) {
        // Setting Color.TRANSPARENT turns the fill pass off entirely in onDraw.
        this.mFillColor = fillColor;
        mFillPaint.setColor(mFillColor);
        invalidate();
    }

    public void setCoverColor(@ColorInt int coverColor) {
        this.mCoverColor = coverColor;
        // Updates the paint handed to drawBitmapShape and redraws.
        mBitmapPaint.setColor(mCoverColor);
        invalidate();
    }

    public int getCoverColor() {
        return mCoverColor;
    }

    @Override
    public int getBorderWidth() {
        return mBorderWidth;
    }

    @Override
    public void setBorderWidth(int borderWidth) {
        // Goes through setup() rather than a plain redraw because the rounded-rect holder insets
        // its border rectangle by half this width.
        this.mBorderWidth = borderWidth;
        mBorderPaint.setStrokeWidth(borderWidth);
        setup();
    }
}
