/*
 * Draws its image clipped to a circle, a rounded rectangle or an oval, then strokes an optional
 * border over it. On each draw the drawable is made into a BitmapShader that is scaled and
 * centered to cover the shape, like a center crop. The shape is filled with that shader and then
 * stroked with the border paint. The circle's size comes from onMeasure, which forces a square
 * view; the rectangle used by the round and oval shapes comes from onSizeChanged or
 * updateShapedRect. XML attributes set the starting shape (oval by default), border and radii, and
 * the chained setters change them and trigger a redraw or relayout.
 */
package com.ixvirio.app.presentation.home.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.ixvirio.app.R;

public class ShapedImageView extends ImageView {

    /**
     * These are the values for the radius_type attribute and for setType; setType turns any other
     * value into TYPE_OVAL.
     */
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    public static final int TYPE_OVAL = 2;

    /**
     * Applies to all four corners only when every per-corner radius is 0; it defaults to 10dp.
     */
    private float mCornerRadius;
    /**
     * Per-corner radii in px. If any one of them is non-zero, all four replace mCornerRadius, and
     * corners left at 0 stay square.
     */
    private float mRightTopCornerRadius;
    private float mLeftBottomCornerRadius;
    private float mRightBottomCornerRadius;
    private float mLeftTopCornerRadius;

    /**
     * Stroke width in px. Shapes are inset by half of it so that the stroke, which is centered on
     * the outline, stays inside the view.
     */
    private float mBorderWidth;
    private int mBorderColor;

    private Paint mBitmapPaint;
    private BitmapShader mBitmapShader;
    private Matrix mMatrix;

    private Paint mBorderPaint;//Drawing border brush
    private Path mShapedPath;

    private int type;
    /**
     * Circle radius and diameter, set in onMeasure; both stay 0 until a measure pass with
     * TYPE_CIRCLE.
     */
    private float mRadius;
    private int mWidth;

    /**
     * Border-inset bounds for the round and oval shapes. It stays null until a size is known, and
     * while it is null onDraw draws no oval.
     */
    private RectF mShapedRect;

    public ShapedImageView(Context context) {
        this(context, null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dimensions come back in px; radius_type defaults to oval and the border color to white.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapedImageView, defStyleAttr, 0);
        this.type = typedArray.getInt(R.styleable.ShapedImageView_radius_type, TYPE_OVAL);
        this.mBorderColor = typedArray.getColor(R.styleable.ShapedImageView_border_color, Color.WHITE);
        this.mBorderWidth = typedArray.getDimension(R.styleable.ShapedImageView_border_width, 0);

        this.mCornerRadius = typedArray.getDimension(R.styleable.ShapedImageView_corner_radius, dp2px(10));
        this.mLeftTopCornerRadius = typedArray.getDimension(R.styleable.ShapedImageView_leftTop_corner_radius, 0);
        this.mLeftBottomCornerRadius = typedArray.getDimension(R.styleable.ShapedImageView_leftBottom_corner_radius, 0);
        this.mRightTopCornerRadius = typedArray.getDimension(R.styleable.ShapedImageView_rightTop_corner_radius, 0);
        this.mRightBottomCornerRadius = typedArray.getDimension(R.styleable.ShapedImageView_rightBottom_corner_radius, 0);

        typedArray.recycle();
        init();
    }

    private void init() {
        mShapedPath = new Path();
        mMatrix = new Matrix();
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (type == TYPE_CIRCLE) {
            // The smaller spec size sets a square. For example, a 200x120 spec gives a size of
            // 120.
            int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            mWidth = size;
            // size / 2 is integer division, so a size of 101 with a 4px border gives 50 - 2 = 48.
            mRadius = size / 2 - mBorderWidth / 2;
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle does not use this rectangle, so it is built only for the round and oval
        // shapes.
        if (type == TYPE_ROUND || type == TYPE_OVAL) {
            this.mShapedRect = new RectF(
                    mBorderWidth / 2,
                    mBorderWidth / 2,
                    w - mBorderWidth / 2,
                    h - mBorderWidth / 2
            );
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border paint is refreshed on every draw, so the border color setter only needs
        // invalidate().
        mBorderPaint.setColor(this.mBorderColor);
        mBorderPaint.setStrokeWidth(this.mBorderWidth);

        // With no drawable, nothing is drawn, not even the border.
        if (getDrawable() == null) {
            return;
        }
        // The shader is rebuilt from the current drawable on every draw, so a changed image needs
        // no extra step.
        setUpShader();
        if (type == TYPE_ROUND) {
            setRoundPath();
            // The image fill comes first and the border stroke second, so the border stays on top.
            canvas.drawPath(mShapedPath, mBitmapPaint);
            canvas.drawPath(mShapedPath, mBorderPaint);
        } else if (type == TYPE_CIRCLE) {
            float tempRadius = mRadius;
            // The center is offset by half the border so that the stroke ends at the view edge;
            // for example, radius 58 with a 4px border puts the center at 60.
            canvas.drawCircle(tempRadius + mBorderWidth / 2, tempRadius + mBorderWidth / 2, tempRadius, mBitmapPaint);
            tempRadius = mRadius;
            canvas.drawCircle(tempRadius + mBorderWidth / 2, tempRadius + mBorderWidth / 2, tempRadius, mBorderPaint);
        } else if (mShapedRect != null) {
            canvas.drawOval(mShapedRect, mBitmapPaint);
            canvas.drawOval(mShapedRect, mBorderPaint);
        }
    }

    private void setRoundPath() {
        mShapedPath.reset();
        // The uniform radius applies only when all four corners are 0. Each corner takes an x and
        // y radius, in the order top-left, top-right, bottom-right, bottom-left.
        if (this.mLeftTopCornerRadius == 0f && this.mLeftBottomCornerRadius == 0
                && this.mRightTopCornerRadius == 0 && this.mRightBottomCornerRadius == 0) {
            mShapedPath.addRoundRect(mShapedRect, new float[]{
                    mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius,
                    mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius
            }, Path.Direction.CW);
        } else {
            mShapedPath.addRoundRect(mShapedRect, new float[]{
                    mLeftTopCornerRadius, mLeftTopCornerRadius, mRightTopCornerRadius, mRightTopCornerRadius,
                    mRightBottomCornerRadius, mRightBottomCornerRadius, mLeftBottomCornerRadius, mLeftBottomCornerRadius
            }, Path.Direction.CW);
        }
    }

    private void setUpShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bmp = drawableToBitamp(drawable);
        if (bmp == null) {
            return;
        }
        float scale = 1.0f;
        mBitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (type == TYPE_CIRCLE) {
            // The shorter bitmap side is scaled to the diameter. For example, a 400x300 bitmap
            // with diameter 120 gives scale 0.4, a 160x120 image, dx 20 and dy 0.
            int bSize = Math.min(bmp.getWidth(), bmp.getHeight());
            scale = mWidth * 1.0f / bSize;

            // shader的变换矩阵，也是影像处理的核心要义。
            float dx = (bmp.getWidth() * scale - mWidth) / 2;
            float dy = (bmp.getHeight() * scale - mWidth) / 2;
            mMatrix.setTranslate(-dx, -dy);
        } else if (type == TYPE_ROUND || type == TYPE_OVAL) {
            if (bmp.getWidth() != getWidth() || bmp.getHeight() != getHeight()) { // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
                // For example, a 300x300 view over a 600x400 bitmap gives max(0.5, 0.75) = 0.75, a
                // 450x300 image, dx 75 and dy 0.
                scale = Math.max(getWidth() * 1.0f / bmp.getWidth(), getHeight() * 1.0f / bmp.getHeight());

                float dx = (bmp.getWidth() * scale - getWidth()) / 2;
                float dy = (bmp.getHeight() * scale - getHeight()) / 2;
                mMatrix.setTranslate(-dx, -dy);
            }
        }

        // preScale makes the scale act on bitmap coordinates before the translate, so dx and dy
        // are in scaled pixels.
        mMatrix.preScale(scale, scale);
        mBitmapShader.setLocalMatrix(mMatrix);
        // 设置变换矩阵
        mBitmapShader.setLocalMatrix(mMatrix);
        // 设置shader
        mBitmapPaint.setShader(mBitmapShader);
    }

    /**
     * A BitmapDrawable's own bitmap is returned. Other drawables are rendered at intrinsic size,
     * or at the view size when that is unset; null is returned when neither is positive.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        // For drawables that are not BitmapDrawables, a new bitmap is allocated on each call, and
        // onDraw reaches this through setUpShader.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * An unknown type falls back to oval. The rectangle is rebuilt for the current size, and
     * requestLayout lets onMeasure set up the circle's size.
     */
    public ShapedImageView setType(int type) {
        if (this.type != type) {
            this.type = type;
            if (type != TYPE_ROUND && type != TYPE_CIRCLE && type != TYPE_OVAL) {
                this.type = TYPE_OVAL;
            }
            updateShapedRect();
            requestLayout();
        }
        return this;
    }

    /**
     * Takes dp and stores px; only a changed value redraws. While any per-corner radius is
     * non-zero, this value has no visible effect.
     */
    public ShapedImageView setCornerRadius(int cornerRadiusDP) {
        float cornerRadius = dp2px(cornerRadiusDP);
        if (this.mCornerRadius != cornerRadius) {
            this.mCornerRadius = cornerRadius;
            invalidate();
        }
        return this;
    }

    /**
     * Setting any corner to a non-zero value puts setRoundPath into per-corner mode for all four
     * corners.
     */
    public ShapedImageView setLeftTopCornerRadius(int cornerRadiusDP) {
        float cornerRadius = dp2px(cornerRadiusDP);
        if (this.mLeftTopCornerRadius != cornerRadius) {
            this.mLeftTopCornerRadius = cornerRadius;
            invalidate();
        }
        return this;
    }

    public ShapedImageView setRightTopCornerRadius(int cornerRadiusDP) {
        float cornerRadius = dp2px(cornerRadiusDP);
        if (this.mRightTopCornerRadius != cornerRadius) {
            this.mRightTopCornerRadius = cornerRadius;
            invalidate();
        }
        return this;
    }

    public ShapedImageView setLeftBottomCornerRadius(int cornerRadiusDP) {
        float cornerRadius = dp2px(cornerRadiusDP);
        if (this.mLeftBottomCornerRadius != cornerRadius) {
            this.mLeftBottomCornerRadius = cornerRadius;
            invalidate();
        }
        return this;
    }

    public ShapedImageView setRightBottomCornerRadius(int cornerRadiusDP) {
        float cornerRadius = dp2px(cornerRadiusDP);
        if (this.mRightBottomCornerRadius != cornerRadius) {
            this.mRightBottomCornerRadius = cornerRadius;
            invalidate();
        }
        return this;
    }

    /**
     * Recomputes the circle radius from the last measured mWidth and the rectangle from the
     * current size, so a border change takes effect without a relayout.
     */
    public ShapedImageView setBorderWidth(int borderWidthDP) {
        float borderWidth = dp2px(borderWidthDP);
        if (this.mBorderWidth != borderWidth) {
            this.mBorderWidth = borderWidth;
            mRadius = mWidth / 2 - mBorderWidth / 2;
            updateShapedRect();
            invalidate();
        }
        return this;
    }

    /**
     * Uses the current view size, which is 0 before layout; onSizeChanged rebuilds the rectangle
     * once a size arrives.
     */
    private void updateShapedRect() {
        if (type == TYPE_ROUND || type == TYPE_OVAL) {
            this.mShapedRect = new RectF(
                    mBorderWidth / 2,
                    mBorderWidth / 2,
                    getWidth() - mBorderWidth / 2,
                    getHeight() - mBorderWidth / 2
            );
        }
    }

    public ShapedImageView setBorderColor(int color) {
        if (this.mBorderColor != color) {
            this.mBorderColor = color;
            invalidate();
        }
        return this;
    }

    /**
     * 将dp转换为px
     */
    private int dp2px(int dpVal) {
        // The int cast rounds down: at density 1.5, 10dp gives 15px and 1dp gives 1px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }
}
