/*
 * Custom view that lays out text tags left to right, wrapping to new lines, each on a rounded
 * background; a tag wider than the view is split over several text rows inside one full-width
 * background. onMeasure and onDraw repeat largely the same wrapping and row-splitting arithmetic,
 * onMeasure only to sum the height and onDraw to place and paint, so a layout change must be made
 * in both. Line height comes from the bounds of a fixed two-character sample plus vertical padding
 * and line spacing. The add and remove methods change the tag list and then request both a new
 * layout and a redraw.
 */
package com.dorrotro.lib.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dorrotro.lib.ui.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TagLineView extends View {
    private static final String TAG = TagLineView.class.getSimpleName();

    /**
     * Tags are measured and drawn in insertion order.
     */
    private List<Tag> tags = new ArrayList<>();

    private int tagSpacing;//tag间隔
    private int tagLineSpacing;//换行时，行与行之间的距离
    /**
     * Indices follow left, top, right, bottom, as the attribute reads in init show.
     */
    private int[] tagPadding;//tag内部文字与边缘的距离
    private int tagBgCorner;//tag背景圆角尺寸
    private float tagTextSize;//tag文字大小

    //--------------------临时变量------
    private Rect textRect;
    private Paint textPaint;
    private Paint textBgPaint;
    private RectF drawRect;
    private Paint.FontMetricsInt textFontMetrics;


    public TagLineView(Context context) {
        super(context);
        init(null);
    }

    public TagLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TagLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Sets defaults, larger preview values in the layout editor, then lets XML attributes override
     * them.
     */
    private void init(AttributeSet attrs) {
        tagSpacing = 0;
        tagLineSpacing = 0;
        tagTextSize = 12;
        tagPadding = new int[4];
        lineCounter = new LinkedList<>();

        textPaint = new Paint();
        textBgPaint = new Paint();
        textRect = new Rect();
        drawRect = new RectF();
        if(isInEditMode()) {
            tagSpacing = 6;
            tagLineSpacing = 4;
            tagPadding = new int[]{5, 5, 5, 5};
            tagTextSize = 12f;
        }
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TagLineView);
            tagSpacing = ta.getDimensionPixelSize(R.styleable.TagLineView_tagSpacing, tagSpacing);
            tagLineSpacing = ta.getDimensionPixelSize(R.styleable.TagLineView_tagLineSpacing, tagLineSpacing);
            // The shared textPadding is read before the per-side attributes, so a side value wins;
            // e.g. textPadding 8px with textPaddingLeft 4px gives {4, 8, 8, 8}.
            tagPadding[0] = ta.getDimensionPixelSize(R.styleable.TagLineView_textPadding, tagPadding[0]);
            tagPadding[1] = ta.getDimensionPixelSize(R.styleable.TagLineView_textPadding, tagPadding[1]);
            tagPadding[2] = ta.getDimensionPixelSize(R.styleable.TagLineView_textPadding, tagPadding[2]);
            tagPadding[3] = ta.getDimensionPixelSize(R.styleable.TagLineView_textPadding, tagPadding[3]);
            tagPadding[0] = ta.getDimensionPixelSize(R.styleable.TagLineView_textPaddingLeft, tagPadding[0]);
            tagPadding[1] = ta.getDimensionPixelSize(R.styleable.TagLineView_textPaddingTop, tagPadding[1]);
            tagPadding[2] = ta.getDimensionPixelSize(R.styleable.TagLineView_textPaddingRight, tagPadding[2]);
            tagPadding[3] = ta.getDimensionPixelSize(R.styleable.TagLineView_textPaddingBottom, tagPadding[3]);
            tagBgCorner = ta.getDimensionPixelSize(R.styleable.TagLineView_tagCornerRadius, tagBgCorner);
            // getDimension returns pixels, and applyDimension with COMPLEX_UNIT_PX returns its
            // input unchanged, so the default 12 means 12 pixels.
            tagTextSize = ta.getDimension(R.styleable.TagLineView_tagTextSize, tagTextSize);
            ta.recycle();
        }

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, tagTextSize, getContext().getResources().getDisplayMetrics()));
        textFontMetrics = new Paint.FontMetricsInt();

    }


    /**
     * Row character counts for the over-wide tag being drawn; onDraw fills it per such tag and
     * clears it afterwards, so it is empty between tags.
     */
    private List<Integer> lineCounter;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec size whatever its mode; height is only computed when that
        // width is positive, otherwise it stays 0.
        int measuredW = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredH = 0;

        if (measuredW > 0) {
            int offsetW = 0;
            int offsetH = 0;
            int lineHeight = 0;
            for (Tag tag : tags) {
                // Line height is measured once per pass, on the first tag, so an empty tag list
                // leaves the height at 0.
                if(lineHeight == 0) {
                    textPaint.getTextBounds("文字", 0, 2, textRect);
                    lineHeight = textRect.height() + tagPadding[1] + tagPadding[3] + tagLineSpacing;
                }
                //测量并计算出文本区域的尺寸
                textPaint.getTextBounds(tag.text, 0, tag.text.length(), textRect);
                // Block width includes both horizontal paddings and one tagSpacing.
                int blockW = textRect.width() + tagPadding[0] + tagPadding[2] + tagSpacing;
                //1.计算累计宽度; 2.计算当前偏移量
                if(offsetW + blockW < measuredW) {
                    //新的文字布局在边界内
                    if(offsetW == 0) {
                        // The first tag of a line adds one line height; e.g. width 300 and blocks
                        // of 120 give offsets 120 and 240, then the third (360 not < 300) wraps.
                        offsetH += lineHeight;
                    }
                    offsetW += blockW;
                } else {
                    //布局超出边界
                    //1.换行+文字增加一行
                    //2.TAG过长为了文字绘制
                    if(blockW >= measuredW){
                        //------题外话：行数计算忽略剩余文字长度, 只考虑一次行宽，字数 可能有点问题-----
                        String curTagStr = tag.text;
                        //当前文字偏移度
                        int curOffsetH = offsetH + tagPadding[1] + (tagSpacing >> 1);
                        // Estimated row count for an over-wide tag; e.g. blockW 700 and width 300
                        // give 3 rows, so each row starts with a third of the characters.
                        int textLine = blockW / measuredW + 1;
                        int avgTextCount = curTagStr.length() / textLine;
                        //首行按平均字数测量，之后沿用上一行最后一次测量的结果
                        textPaint.getTextBounds(curTagStr, 0, avgTextCount, textRect);
                        // Each pass is one row: last is the row's start index and previous the
                        // count of the row just sized.
                        for (int last = 0, previous = 0; last < curTagStr.length(); last = last + previous) {
                            // Reuses the bounds from the previous measurement, and reserves two
                            // tagSpacings instead of one.
                            int tag_width = textRect.width() + tagPadding[0] + tagPadding[2] + (tagSpacing << 1);

                            if(curTagStr.length() > last + avgTextCount) {
                                //当前行的文字还能往里塞
                                if(tag_width > measuredW) {
                                    // Drops one character at a time until the row fits the width.
                                    while (true) {
                                        avgTextCount--;
                                        textPaint.getTextBounds(curTagStr, last, last + avgTextCount, textRect);
                                        int item = textRect.width() + tagPadding[0] + tagPadding[2] + (tagSpacing << 1);
                                        if(item <= measuredW) {
                                            break;
                                        }
                                    }
                                } else if(tag_width <= measuredW) {
                                    // Adds characters until the row reaches the width, then steps
                                    // back one, or stops at the end of the text.
                                    while (true) {
                                        avgTextCount++;
                                        textPaint.getTextBounds(curTagStr, last, last + avgTextCount, textRect);
                                        int item = textRect.width() + tagPadding[0] + tagPadding[2] + (tagSpacing << 1);
                                        if(item >= measuredW) {
                                            avgTextCount--;
                                            break;
                                        }
                                        if(last + avgTextCount >= curTagStr.length()) {
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // The rest of the text fits in this final row.
                                avgTextCount = curTagStr.length() - last;
                            }
                            previous = avgTextCount;
                            // Each row adds text height plus top padding, i.e. line height without
                            // bottom padding and line spacing.
                            curOffsetH+= lineHeight - tagPadding[3] - tagLineSpacing;
                        }
                        // Following tags start on a fresh line; with offsetW at 0 the next fitting
                        // tag adds another line height.
                        offsetW = 0;
                        offsetH = curOffsetH;
                        offsetH += tagPadding[3];
                    } else {
                        // The tag fits on a new line by itself, so the line starts with its full
                        // block width.
                        offsetH += lineHeight;
                        offsetW =  blockW;
                    }
                }
            }
            // One extra line spacing is added below the last line when anything was laid out.
            measuredH = offsetH > 0 ? offsetH + tagLineSpacing : offsetH;
        }
        // Height ignores heightMeasureSpec and is always the computed value.
        setMeasuredDimension(getDefaultSize(measuredW, widthMeasureSpec), measuredH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        if (width > 0) {
            int offsetW = 0;
            int offsetH = 0;
            int lineHeight = 0;
            //逐个绘制
            for (Tag tag : tags) {
                String curTagStr = tag.text;
                if(lineHeight == 0) {
                    textPaint.getTextBounds("文字", 0, 2, textRect);
                    lineHeight = textRect.height() +  tagPadding[1] + tagPadding[3] + tagLineSpacing;
                    // Font metrics are kept so each baseline can be placed from a rectangle top.
                    textPaint.getFontMetricsInt(textFontMetrics);
                }
                //测量并计算出文本区域的尺寸
                textPaint.getTextBounds(curTagStr, 0, curTagStr.length(), textRect);
                //标签块宽度
                int blockW = textRect.width() + tagPadding[0] + tagPadding[2] + tagSpacing;
                if(offsetW + blockW > width) {
                    // Only moves down if the current line already holds something, so an over-wide
                    // first tag stays at the top.
                    if(offsetW > 0) {
                        offsetH += lineHeight;
                    }
                    offsetW = 0;
                }
                //换行后的绘制
                //1.换行+文字增加一行
                //2.TAG过长为了文字绘制
                if(blockW < width) {
                    //---------正常背景-----
                    textBgPaint.setColor(tag.tagBgColor);
                    //绘制主体
                    drawRect.set(tagSpacing + offsetW
                            , tagLineSpacing + offsetH
                            , offsetW + blockW
                            , offsetH + lineHeight);
                    // The background begins tagSpacing right of the offset, leaving the spacing as
                    // a gap on its left, and begins tagLineSpacing below the line top.
                    canvas.drawRoundRect(drawRect, tagBgCorner, tagBgCorner, textBgPaint);
                    //---------正常文字---------
                    textPaint.setColor(tag.tagTextColor);
                    // Only this rectangle's left and top are used below, to anchor the text inside
                    // the padding.
                    drawRect.set(tagSpacing + tagPadding[0] + offsetW
                            , tagLineSpacing + tagPadding[1] + offsetH
                            , offsetW + blockW - tagPadding[2]
                            , offsetH + lineHeight - tagPadding[3]);
                    //分开绘制
                    canvas.drawText(curTagStr
                            , drawRect.left
                            , drawRect.top - textFontMetrics.ascent - 3
                            , textPaint);
                    // blockW is below width here, so the remainder equals blockW.
                    offsetW += blockW % width;
                } else {
                    //---------文字多行---------
                    //---------多行背景---------
                    //---------多行文字---------
                    //------题外话：行数计算忽略剩余文字长度, 只考虑一次行宽，字数 可能有点问题-----
                    int curOffsetH = offsetH + tagPadding[1] + (tagSpacing >> 1);
                    // Same row estimate as in onMeasure; the loop below also records each row's
                    // count in lineCounter.
                    int textLine = blockW / width + 1;
                    int avgTextCount = curTagStr.length() / textLine;
                    //首行按平均字数测量，之后沿用上一行最后一次测量的结果
                    textPaint.getTextBounds(curTagStr, 0, avgTextCount, textRect);
                    for (int last = 0, previous = 0; last < curTagStr.length(); last = last + previous) {
                        int tag_width = textRect.width() + tagPadding[0] + tagPadding[2] + (tagSpacing << 1);

                        if(curTagStr.length() > last + avgTextCount) {
                            //当前行的文字还能往里塞
                            if(tag_width > width) {
                                while (true) {
                                    avgTextCount--;
                                    textPaint.getTextBounds(curTagStr, last, last + avgTextCount, textRect);
                                    int item = textRect.width() + tagPadding[0] + tagPadding[2] + (tagSpacing << 1);
                                    if(item <= width) {
                                        break;
                                    }
                                }
                            } else if(tag_width <= width) {
                                while (true) {
                                    avgTextCount++;
                                    textPaint.getTextBounds(curTagStr, last, last + avgTextCount, textRect);
                                    int item = textRect.width() + tagPadding[0] + tagPadding[2] + (tagSpacing << 1);
                                    if(item >= width) {
                                        avgTextCount--;
                                        break;
                                    }
                                    if(last + avgTextCount >= curTagStr.length()) {
                                        break;
                                    }
                                }
                            }
                        } else {
                            avgTextCount = curTagStr.length() - last;
                        }
                        lineCounter.add(avgTextCount);
                        previous = avgTextCount;
                        curOffsetH+= lineHeight - tagPadding[3] - tagLineSpacing;
                    }
                    //绘制背景主体
                    textBgPaint.setColor(tag.tagBgColor);
                    // The background spans the view width minus tagSpacing on each side, down to
                    // the last row plus bottom padding.
                    drawRect.set(tagSpacing
                            , tagLineSpacing + offsetH
                            , getWidth() - tagSpacing
                            , curOffsetH + tagPadding[3]);
                    canvas.drawRoundRect(drawRect, tagBgCorner, tagBgCorner, textBgPaint);

                    // Row top for text; the text rectangle adds top padding again.
                    int rowOffsetH = offsetH  +  tagPadding[1];
                    textPaint.setColor(tag.tagTextColor);
                    // lastLength is the start index of row i, the sum of all earlier row counts.
                    for(int i = 0, lastLength = 0, curTagLength; i < lineCounter.size(); lastLength += lineCounter.get(i), i++) {
                        textPaint.getTextBounds(curTagStr, lastLength, lastLength + lineCounter.get(i), textRect);
                        curTagLength = textRect.width() + tagPadding[0] + tagPadding[2];
                        drawRect.set(tagSpacing + tagPadding[0]
                                , rowOffsetH + tagPadding[1]
                                , curTagLength + tagSpacing - tagSpacing - tagPadding[2]
                                , rowOffsetH  + lineHeight);
                        //分开绘制
                        canvas.drawText(curTagStr.substring(lastLength, lineCounter.get(i) + lastLength)
                                , drawRect.left
                                , drawRect.top - textFontMetrics.ascent - 3
                                , textPaint);
                        // Rows advance only between rows, not after the last one.
                        if(i != lineCounter.size() - 1) {
                            rowOffsetH += lineHeight - tagPadding[3] - tagLineSpacing;
                        }
                    }
                    // Cleared so the next over-wide tag starts with no leftover row counts.
                    lineCounter.clear();
                    // The next tag starts at x 0 below this block, bottom padding included.
                    offsetH = curOffsetH;
                    offsetH += tagPadding[3];
                    offsetW = 0;
                }
            }
        }
    }

    /**
     * 添加tag
     */
    public void addTag(Tag tag) {
        tags.add(tag);
        // Height depends on the tag list, so a new layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * 添加标签组
     */
    public void addTags(List<Tag> tagList) {
        // A null list is ignored; otherwise every element is appended in order and layout is
        // requested once for the batch.
        if (tagList == null) {
            return;
        }
        for (Tag tag : tagList) {
            tags.add(tag);
        }
        requestLayout();
        invalidate();
    }

    /**
     * 添加标签组
     */
    public void addTags(String[] tags) {
        // The parameter hides the field, so the list is reached through this.tags; each string is
        // wrapped in a new Tag.
        if (tags == null) {
            return;
        }
        for (String item : tags) {
            Tag tag = new Tag(item);
            this.tags.add(tag);
        }
        requestLayout();
        invalidate();
    }

    /**
     * 清空标签组
     */
    public void removeAll() {
        // An empty list measures to zero height.
        tags.clear();
        requestLayout();
        invalidate();
    }
}
