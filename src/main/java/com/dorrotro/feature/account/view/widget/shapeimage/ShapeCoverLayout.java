/*
 * Frame layout that clips all of its children to a circle or rounded rectangle, paints an optional
 * fill behind them and strokes a border over them. Configuration, the mReady guard and the setup()
 * flow match the image view: a ShapeHolder built from XML attributes caches bounds and a clip path
 * whenever size, padding, border width or holder change. Drawing happens in dispatchDraw, which
 * surrounds the children's drawing with the holder's clip, fill and border calls. A software layer
 * is forced on API levels below 16.
 */
package com.dorrotro.feature.account.view.widget.shapeimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import com.dorrotro.feature.account.R;
import com.dorrotro.feature.account.view.widget.shapeimage.cover.CoverCircleShapeHolder;
import com.dorrotro.feature.account.view.widget.shapeimage.cover.CoverRoundRectShapeHolder;

public class ShapeCoverLayout extends FrameLayout implements IShapeView {
    private static final int SHAPEHOLDER_CIRCLE = 0;
    private static final int SHAPEHOLDER_ROUNDRECT = 1;

    private static final boolean DEFAULT_BORDER_OVERLAY = false;

    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final int DEFAULT_FILL_COLOR = Color.TRANSPARENT; // 填充背景
    private static final int DEFAULT_COVER_COLOR = Color.BLACK;
    private static final int DEFAULT_BORDER_WIDTH = 0;

    /**
     * Handed to drawBitmapShape; its color is set once, from the cover color, in the constructor.
     */
    private final Paint mBitmapPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final Paint mFillPaint = new Paint();

    /**
     * Holds the cached bounds and clip path that dispatchDraw depends on.
     */
    private ShapeHolder mShapeHolder;
    /**
     * False until the holder and paints exist, so setup() cannot reach a null holder during
     * construction.
     */
    private boolean mReady;
    private boolean mSetupPending;
    private boolean mBorderOverlay;

    private int mBorderColor = DEFAULT_BORDER_COLOR;
    private int mBorderWidth = DEFAULT_BORDER_WIDTH;
    private int mFillColor = DEFAULT_FILL_COLOR;
    private int mCoverColor = DEFAULT_COVER_COLOR;

    public ShapeCoverLayout(Context context) {
        this(context, null);
    }

    public ShapeCoverLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeCoverLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeCoverLayout, defStyle, 0);

        mBorderWidth = a.getDimensionPixelSize(R.styleable.ShapeCoverLayout_shapeImage_border_width,
                DEFAULT_BORDER_WIDTH);
        mBorderColor = a.getColor(R.styleable.ShapeCoverLayout_shapeImage_border_color, DEFAULT_BORDER_COLOR);
        mBorderOverlay = a.getBoolean(R.styleable.ShapeCoverLayout_shapeImage_border_overlay,
                DEFAULT_BORDER_OVERLAY);
        mFillColor = a.getColor(R.styleable.ShapeCoverLayout_shapeImage_fill_color, DEFAULT_FILL_COLOR);
        mCoverColor = a.getColor(R.styleable.ShapeCoverLayout_shapeImage_cover_color, DEFAULT_COVER_COLOR);

        // Only 0 selects the circle; a missing attribute (default 1) or any other value gives the
        // rounded rectangle.
        if (a.getInt(R.styleable.ShapeCoverLayout_shapeImage_shapeHolder, SHAPEHOLDER_ROUNDRECT) != SHAPEHOLDER_CIRCLE) {
            // Built before recycle because it reads its corner radius from this TypedArray.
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
        // The stroke straddles the path the holder draws, which is why holders place it half a
        // border width inside the shape.
        mBorderPaint.setStrokeWidth(mBorderWidth);

        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setAntiAlias(true);
        mFillPaint.setColor(mFillColor);

        mReady = true;

        // The view usually has no size yet, so this returns early and real bounds arrive through
        // onSizeChanged.
        setup();

        // 如果小于版本16，则使用软件绘制层
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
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
     * Every change that affects the shape's position or size must come through here so the
     * holder's cached path is rebuilt before the next draw.
     */
    private void setup() {
        if (!mReady) {
            mSetupPending = true;
            return;
        }

        // Returns only when both sides are zero; one zero side still yields bounds, just an empty
        // shape.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        // The rectangle is returned but not kept here; the holder stores it for the draw calls.
        mShapeHolder.calculateBounds(this);

        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving before the clip lets restoreToCount drop it, so drawing done after this method on
        // the same canvas is not cut to the shape.
        int saveCount = canvas.save();

        // The clip is set before the children are drawn, so every child, including those extending
        // past the shape, is cut to it.
        mShapeHolder.drawBitmapShape(this, canvas, mBitmapPaint);

        // Skipped for a transparent fill, which would paint nothing.
        if (mFillColor != Color.TRANSPARENT) {
            mShapeHolder.drawFillBitmapBg(this, canvas, mFillPaint);
        }
        // Children are drawn here, over the fill and under the border.
        super.dispatchDraw(canvas);

        // Border last so it lies over the children; widths of 0 or less draw nothing.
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
        // Stores the flag only; bounds and drawing are not refreshed.
        mBorderOverlay = overlay;
    }

    @Override
    public void setShapeHolder(ShapeHolder shapeHolder) {
        // Rebuilds bounds right away since dispatchDraw uses the path this holder caches.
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
        // Only the paint color changes, so no bounds work is needed.
        this.mBorderColor = borderColor;
        mBorderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    @ColorInt
    public int getFillColor() {
        return mFillColor;
    }

    @Override
    public void setFillColor(@ColorInt int fillColor) {
        // Color.TRANSPARENT disables the fill pass in dispatchDraw.
        this.mFillColor = fillColor;
        mFillPaint.setColor(fillColor);
        invalidate();
    }

    public void setCoverColor(@ColorInt int coverColor) {
        this.mCoverColor = coverColor;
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
        // The border rectangle of the rounded-rect holder depends on this width, so bounds are
        // recomputed.
        this.mBorderWidth = borderWidth;
        mBorderPaint.setStrokeWidth(borderWidth);
        setup();
    }
}
