// Stand-in for uCrop's UCropActivity (com.yalantis.ucrop): the crop screen UCrop.start opens.
// It shows the source picture under a crop frame of the requested aspect ratio; the picture can
// be dragged, and pinched when the first tab's gestures include SCALE. "确定" writes the framed
// part, scaled down to the largest output size, to the destination in the requested format and
// quality and returns RESULT_OK with its Uri; failures return UCrop.RESULT_ERROR with the error;
// "取消" or back returns RESULT_CANCELED. Needs a manifest entry.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    public static final int NONE = 0;
    /**
     * Only NONE and SCALE are declared here, so this stub offers no rotation; uCrop's
     * UCropActivity also declares ROTATE and ALL and lets the picture be turned.
     */
    public static final int SCALE = 1;

    /**
     * Longest side the source is decoded at.
     */
    private static final int MAX_DECODE_SIZE = 2048;

    private CropView cropView;
    private Uri outputUri;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private int quality = 90;
    private int maxSizeX;
    private int maxSizeY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        maxSizeX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        maxSizeY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, quality);
        String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT);
        if (formatName != null) {
            try {
                format = Bitmap.CompressFormat.valueOf(formatName);
            } catch (IllegalArgumentException e) {
                format = Bitmap.CompressFormat.JPEG;
            }
        }
        int[] gestures = intent.getIntArrayExtra(UCrop.Options.EXTRA_ALLOWED_GESTURES);
        // Only the first tab's flags are read, and a missing array allows scaling alone. uCrop
        // keeps one flag set per tab, and its default allows rotating as well.
        boolean scaleAllowed = gestures == null || (gestures[0] & SCALE) != 0;
        int toolbarColor = intent.getIntExtra(UCrop.Options.EXTRA_TOOLBAR_COLOR, Color.parseColor("#333333"));
        int widgetColor = intent.getIntExtra(UCrop.Options.EXTRA_TOOLBAR_WIDGET_COLOR, Color.WHITE);
        // The logo colour is used here as the backdrop behind the picture. In uCrop it tints the
        // logo, and the crop screen's background has an option of its own, which this stub never
        // reads.
        int backdrop = intent.getIntExtra(UCrop.Options.EXTRA_LOGO_COLOR, Color.BLACK);
        if (intent.hasExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR)) {
            getWindow().setStatusBarColor(intent.getIntExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR, Color.BLACK));
        }

        if (inputUri == null || outputUri == null) {
            finishWithError(new IllegalArgumentException("crop source or destination missing"));
            return;
        }
        Bitmap source;
        try {
            source = decode(this, inputUri);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setBackgroundColor(toolbarColor);
        TextView cancel = toolbarText("取消", widgetColor);
        // The title text is fixed here, while uCrop takes it from its toolbar title option.
        TextView title = toolbarText("裁剪", widgetColor);
        title.setGravity(Gravity.CENTER);
        TextView confirm = toolbarText("确定", widgetColor);
        toolbar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        toolbar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(this, 56)));

        // The frame keeps the requested ratio for the whole session. uCrop's free-style crop
        // option, its aspect ratio tabs and its bottom controls are not offered by this stub.
        cropView = new CropView(this, source,
                intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                scaleAllowed,
                intent.getBooleanExtra(UCrop.Options.EXTRA_SHOW_CROP_GRID, true));
        cropView.setBackgroundColor(backdrop);
        root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSave();
            }
        });
    }

    private void cropAndSave() {
        Bitmap result = null;
        try {
            Rect area = cropView.cropRect();
            result = Bitmap.createBitmap(cropView.bitmap, area.left, area.top, area.width(), area.height());
            if (maxSizeX > 0 && maxSizeY > 0 && (result.getWidth() > maxSizeX || result.getHeight() > maxSizeY)) {
                float scale = Math.min(maxSizeX / (float) result.getWidth(), maxSizeY / (float) result.getHeight());
                Bitmap scaled = Bitmap.createScaledBitmap(result,
                        Math.max(1, Math.round(result.getWidth() * scale)),
                        Math.max(1, Math.round(result.getHeight() * scale)), true);
                if (scaled != result) {
                    result.recycle();
                    result = scaled;
                }
            }
            OutputStream out = getContentResolver().openOutputStream(outputUri);
            if (out == null) {
                throw new IOException("cannot open " + outputUri);
            }
            try {
                if (!result.compress(format, quality, out)) {
                    throw new IOException("cannot encode the cropped picture");
                }
            } finally {
                out.close();
            }
            Intent data = new Intent();
            // Only the output Uri is put in the result. uCrop also returns the crop aspect ratio,
            // the output width and height and the crop offsets, and none of these are set here.
            data.putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri);
            setResult(RESULT_OK, data);
            finish();
        } catch (Exception e) {
            finishWithError(e);
        } finally {
            if (result != null && result != cropView.bitmap) {
                result.recycle();
            }
        }
    }

    private void finishWithError(Throwable error) {
        Intent data = new Intent();
        data.putExtra(UCrop.EXTRA_ERROR, error);
        setResult(UCrop.RESULT_ERROR, data);
        finish();
    }

    private TextView toolbarText(String text, int color) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(this, 16), 0, dp(this, 16), 0);
        return view;
    }

    /**
     * Decodes {@code uri} no larger than MAX_DECODE_SIZE, turned upright by its EXIF orientation.
     */
    private static Bitmap decode(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        int degrees = 0;
        in = context.getContentResolver().openInputStream(uri);
        if (in != null) {
            try {
                int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degrees = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degrees = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degrees = 270;
                }
            } catch (IOException e) {
                degrees = 0;
            } finally {
                in.close();
            }
        }
        if (degrees != 0) {
            Matrix rotate = new Matrix();
            rotate.postRotate(degrees);
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
            if (upright != bitmap) {
                bitmap.recycle();
                bitmap = upright;
            }
        }
        return bitmap;
    }

    private static int dp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The picture under a fixed crop frame; the picture always covers the frame.
     */
    private static class CropView extends View {
        private static final float MAX_ZOOM = 5f;

        final Bitmap bitmap;
        private final float aspectX;
        private final float aspectY;
        private final boolean showGrid;
        private final RectF frame = new RectF();
        private final Matrix matrix = new Matrix();
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        private final Paint dimPaint = new Paint();
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector panDetector;
        private final ScaleGestureDetector scaleDetector;
        private float scale;
        private float minScale;
        private float translateX;
        private float translateY;

        CropView(Context context, Bitmap bitmap, float aspectX, float aspectY, boolean scaleAllowed, boolean showGrid) {
            super(context);
            this.bitmap = bitmap;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.showGrid = showGrid;
            dimPaint.setColor(Color.parseColor("#8C000000"));
            linePaint.setColor(Color.WHITE);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(dp(context, 1.5f));
            panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    translateX -= distanceX;
                    translateY -= distanceY;
                    clamp();
                    invalidate();
                    return true;
                }
            });
            scaleDetector = scaleAllowed ? new ScaleGestureDetector(context,
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            float newScale = Math.max(minScale, Math.min(minScale * MAX_ZOOM,
                                    scale * detector.getScaleFactor()));
                            float factor = newScale / scale;
                            translateX = detector.getFocusX() - (detector.getFocusX() - translateX) * factor;
                            translateY = detector.getFocusY() - (detector.getFocusY() - translateY) * factor;
                            scale = newScale;
                            clamp();
                            invalidate();
                            return true;
                        }
                    }) : null;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            float margin = dp(getContext(), 16);
            float availW = Math.max(1, w - 2 * margin);
            float availH = Math.max(1, h - 2 * margin);
            float ratio = aspectX > 0 && aspectY > 0 ? aspectX / aspectY
                    : bitmap.getWidth() / (float) bitmap.getHeight();
            float fw = availW;
            float fh = fw / ratio;
            if (fh > availH) {
                fh = availH;
                fw = fh * ratio;
            }
            frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
            minScale = Math.max(fw / bitmap.getWidth(), fh / bitmap.getHeight());
            scale = minScale;
            translateX = frame.centerX() - bitmap.getWidth() * scale / 2;
            translateY = frame.centerY() - bitmap.getHeight() * scale / 2;
            clamp();
        }

        private void clamp() {
            float bw = bitmap.getWidth() * scale;
            float bh = bitmap.getHeight() * scale;
            translateX = Math.min(frame.left, Math.max(frame.right - bw, translateX));
            translateY = Math.min(frame.top, Math.max(frame.bottom - bh, translateY));
        }

        /**
         * The part of the bitmap inside the frame.
         */
        Rect cropRect() {
            if (scale <= 0) {
                return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            int left = Math.max(0, Math.round((frame.left - translateX) / scale));
            int top = Math.max(0, Math.round((frame.top - translateY) / scale));
            int right = Math.min(bitmap.getWidth(), Math.round((frame.right - translateX) / scale));
            int bottom = Math.min(bitmap.getHeight(), Math.round((frame.bottom - translateY) / scale));
            return new Rect(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            matrix.setScale(scale, scale);
            matrix.postTranslate(translateX, translateY);
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
            canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
            canvas.drawRect(frame, linePaint);
            if (showGrid) {
                for (int i = 1; i < 3; i++) {
                    float x = frame.left + frame.width() * i / 3;
                    float y = frame.top + frame.height() * i / 3;
                    canvas.drawLine(x, frame.top, x, frame.bottom, linePaint);
                    canvas.drawLine(frame.left, y, frame.right, y, linePaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(event);
                if (scaleDetector.isInProgress()) {
                    return true;
                }
            }
            panDetector.onTouchEvent(event);
            return true;
        }
    }
}
