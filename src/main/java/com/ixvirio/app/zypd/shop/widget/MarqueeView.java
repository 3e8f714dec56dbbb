/*
 * A ViewFlipper that shows one inflated row per Tips item and cycles through the rows. Each row
 * gets an icon or an avatar chosen by the item's content and type. Items come in one of two ways.
 * startWithList, or setMarquees followed by start, supplies a ready list. startWithText instead
 * splits one long string into width-sized chunks after the first layout. Both paths end in
 * start(), which rebuilds every child, reloads the in/out animations and flips only when there are
 * at least two items. The marquees list is the shared state read by createView, getMarquees,
 * onResume and onPause. The flip interval, animation duration, text color and text size are read
 * from XML attributes in the constructor.
 */
package com.ixvirio.app.zypd.shop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ixvirio.app.common.utils.HtmlUtil;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播
 */
public class MarqueeView extends ViewFlipper {
    private Context mContext;

    /**
     * True only when the XML sets mvAnimDuration; only then does resetAnimation override the
     * durations that the animation resources declare themselves.
     */
    private boolean isSetAnimDuration = false;
    // 间隔时间
    private int interval = 2000;
    // 动画时间
    private int animDuration = 500;
    // 文字大小
    private int textSize = 12;
    // 文字颜色
    private int textColor = 0xFF000000;

    /**
     * Items to display. init sets it to an empty list, setMarquees replaces the reference (it may
     * become null, and then start returns false), and startWithFixedWidth appends to it.
     */
    private List<HomeCouplesPointModel.Tips> marquees;
    /**
     * Read when a row is clicked, not when it is built, so it may be set before or after start().
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Only the XML constructor exists; it passes 0 as the default style attribute.
     */
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        if (marquees == null) {
            marquees = new ArrayList<>();
        }
        // Each getter below falls back to the current field value when the attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        interval = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
        isSetAnimDuration = typedArray.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        animDuration = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
        textColor = typedArray.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);
        // The size is read in pixels and converted to sp. For example, 42px with a scaledDensity
        // of 3.0 gives 14. startWithFixedWidth treats each character as textSize dp wide.
        if (typedArray.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            textSize = (int) typedArray.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = px2sp(mContext, textSize);
        }
        LogUtil.e("marqueeView color = {}, size = {}", textColor, textSize);
        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used once recycled.
        typedArray.recycle();
        // ViewFlipper takes the interval in milliseconds, so the default 2000 means one flip every
        // two seconds.
        setFlipInterval(interval);
    }


    /**
     * A null or empty notice is ignored. Otherwise the split waits for the next global layout,
     * because getWidth() is only meaningful after the view has been measured.
     */
    public void startWithText(final String notice) {
        if (TextUtils.isEmpty(notice)) {
            return;
        }
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the notice is split and appended once
                // instead of on every later layout pass.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                startWithFixedWidth(notice, getWidth());
            }
        });
    }

    /**
     * Replaces the current list with the caller's list (no copy is made) and rebuilds the rows
     * right away.
     */
    public void startWithList(List<HomeCouplesPointModel.Tips> marquees) {
        setMarquees(marquees);
        start();
    }

    /**
     * Splits the notice into lines of perTextCount characters. Example: width 1080px at density
     * 3.0 gives 360dp, and 360 / 12 gives 30 characters per line. A 75-character notice then needs
     * 75 / 30 = 2 lines plus one for the remainder of 15, so the lines cover 0–30, 30–60 and
     * 60–75.
     */
    private void startWithFixedWidth(String notice, int width) {
        int textLength = notice.length();
        int perTextCount; // 一行中显示的文字数量
        List data = new ArrayList<>();

        int dipWidth = px2dip(mContext, width);
        perTextCount = dipWidth / textSize;
        // A width of 0 dp throws, so the view must have a real laid-out width.
        if (dipWidth == 0) {
            throw new RuntimeException("Please set MarqueeView width !");
        }

        if (textLength <= perTextCount) {
            data.add(notice);
        } else {
            int size = textLength / perTextCount;
            // Ceiling division: one extra line whenever characters remain after the full lines.
            size = textLength % perTextCount == 0 ? size : size + 1;
            for (int i = 0; i < size; i++) {
                int start = i * perTextCount;
                int end = (i + 1) * perTextCount;
                // Clamps the last line so substring does not run past the end of the notice.
                if (end >= textLength) {
                    end = textLength;
                }
                data.add(notice.substring(start, end));
            }
        }
        // Each line becomes a Tips with only its content set. It is appended to the existing list
        // rather than replacing it.
        for (Object line : data) {
            HomeCouplesPointModel.Tips tips = new HomeCouplesPointModel.Tips();
            tips.setContent((String) line);
            marquees.add(tips);
        }
        start();
    }

    /**
     * Returns false and leaves the current children untouched when there are no items. Otherwise
     * it returns true after rebuilding.
     */
    public boolean start() {
        boolean isShow = false;

        if (marquees == null || marquees.size() == 0) {
            return false;
        }

        // remove all view
        this.removeAllViews();
        resetAnimation();

        for (int i = 0; i < marquees.size(); i++) {
            View view = createView(i);
            HomeCouplesPointModel.Tips tips = marquees.get(i);
            // The index and item are captured per row, so the listener reports the clicked row's
            // own position and data.
            final int index = i;
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index, view, tips);
                }
            });

            addView(view);
        }
        isShow = true;
        // A single item stays still, and stopFlipping also halts a cycle left running by an
        // earlier call with more items.
        if (marquees.size() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }

        return isShow;
    }

    /**
     * 重新开始播放
     */
    public void onResume() {
        // Uses the same two-item rule as start(), so a single item is never set flipping here.
        if (marquees != null && marquees.size() > 1) {
            startFlipping();
        }
    }

    /**
     * 停止播放
     */
    public void onPause() {
        // Stops only when start() would have been flipping, which is with at least two items.
        if (marquees != null && marquees.size() > 1) {
            stopFlipping();
        }
    }

    /**
     * 设置切换动画
     */
    private void resetAnimation() {
        // Fresh animation instances are loaded on every call, so a duration override applies to
        // these new objects.
        this.clearAnimation();
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        if (isSetAnimDuration) animIn.setDuration(animDuration);
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    /**
     * Inflates a row and configures it from the item. The icon views and the avatar are shown or
     * hidden depending on whether the content is HTML and on the item's type.
     */
    private View createView(int position) {
        HomeCouplesPointModel.Tips tips = marquees.get(position);

        View view;
        TextView tv_marquee;
        ImageView iv_marquee_head;
        ImageView iv_voise_icon;
        VoisePlayingIcon voisePlayingIcon;
        view = LayoutInflater.from(mContext).inflate(R.layout.show_love_marquee_view_item, null);
        voisePlayingIcon = (VoisePlayingIcon) view.findViewById(R.id.voise_playint_icon);
        iv_voise_icon = (ImageView) view.findViewById(R.id.marquee_view_icon_img);
        iv_marquee_head = (ImageView) view.findViewById(R.id.marquee_view_head_img);
        tv_marquee = (TextView) view.findViewById(R.id.marquee_view_text);
        LogUtil.d("滚动内容：{}", tv_marquee.getText().toString());
        // Content starting with "<span" is rendered as HTML with the yellow news icon and no
        // avatar, whatever the item's type.
        if (tips.getContent().startsWith("<span")) {
            tv_marquee.setText((HtmlUtil.fromHtml(tips.getContent(), tv_marquee)));
            voisePlayingIcon.setVisibility(View.GONE);
            iv_voise_icon.setImageResource(R.drawable.icon_news_yellow);
            iv_marquee_head.setVisibility(View.GONE);
        } else {
            tv_marquee.setText(tips.getContent());
            // Type 1 shows the animated voice icon instead of the static icon, starts its
            // animation, and loads the avatar circle-cropped with a placeholder.
            if (tips.getType() == 1) {
                voisePlayingIcon.setVisibility(View.VISIBLE);
                iv_voise_icon.setVisibility(View.GONE);
                iv_marquee_head.setVisibility(View.VISIBLE);
                voisePlayingIcon.start();
                Glide.with(mContext)
                        .load(tips.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.drawable.empty)
                        .dontAnimate()
                        .into(iv_marquee_head);
            } else if (tips.getType() == 2) {
                // Type 2 sets the games icon and loads the avatar. The visibility of the avatar
                // and static icon is not changed here, so it stays as the layout defines it.
                voisePlayingIcon.setVisibility(View.GONE);
                iv_voise_icon.setImageResource(R.drawable.icon_games);
                Glide.with(mContext)
                        .load(tips.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.drawable.empty)
                        .dontAnimate()
                        .into(iv_marquee_head);
            } else if (tips.getType() == 3) {
                // Types 3 and 4 are handled identically: news icon, no avatar.
                voisePlayingIcon.setVisibility(View.GONE);
                iv_voise_icon.setImageResource(R.drawable.icon_news);
                iv_marquee_head.setVisibility(View.GONE);
            } else if (tips.getType() == 4) {
                voisePlayingIcon.setVisibility(View.GONE);
                iv_voise_icon.setImageResource(R.drawable.icon_news);
                iv_marquee_head.setVisibility(View.GONE);
            } else {
                // Any other type hides the voice icon, the static icon and the avatar, leaving
                // only the text.
                voisePlayingIcon.setVisibility(View.GONE);
                iv_voise_icon.setImageResource(R.drawable.search);
                iv_voise_icon.setVisibility(View.GONE);
                iv_marquee_head.setVisibility(View.GONE);
            }
        }

        // The tag holds the row's position so that getPosition can recover it from the displayed
        // child.
        view.setTag(position);
        return view;
    }


    /**
     * 返回当前view对应的位置
     */
    public int getPosition() {
        // Requires start() to have added children, because the cast reads the tag set in
        // createView on the child currently displayed.
        return (int) getCurrentView().getTag();
    }

    /**
     * 返回内容
     */
    public List<HomeCouplesPointModel.Tips> getMarquees() {
        // Returns the live list itself, so changes made by the caller affect later start() calls.
        return marquees;
    }

    // ============================ 外部调用方法 ==============================

    /**
     * 设置滚动内容
     */
    public void setMarquees(List<HomeCouplesPointModel.Tips> marquees) {
        LogUtil.d("滚动列表数据={}", String.valueOf(marquees));
        // Only stores the reference; nothing is redrawn until start() is called.
        this.marquees = marquees;
    }

    // ================================ 其它 ===================================

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The second argument is the clicked row's root view, not only its text view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View textView, HomeCouplesPointModel.Tips tips);
    }

    /**
     * Divides by display density and rounds half up; for example, 1080px at density 3.0 gives
     * 360dp.
     */
    public int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Like px2dip but uses scaledDensity, so the user's font-scale setting affects the result.
     */
    public int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

}
