/*
 * Shows the loaded emojis as swipeable grid pages with a row of dot indicators, one dot per page,
 * and reports taps through OnEmojiClickListener. init builds all of it: it takes the shared list
 * from EmojiManager, drops one face074 entry, computes the page count, creates the dots, and wires
 * the pager and the dots so each one moves the other. EmojiManager.init must run before this view
 * is created, or the list is empty and no pages appear.
 */
package com.ixvirio.app.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvirio.app.common.R;
import com.ixvirio.app.utils.extras.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiPickerView extends RelativeLayout {

    /**
     * This is the same list object EmojiManager holds, not a copy, so removals here change it for
     * every other reader.
     */
    private List<Emoji> emojiList;
    private AdapterView.OnItemClickListener emojiViewClickListener;
    private EmojiPagerAdapter pagerAdapter;
    private ViewPager vpFace;
    private int pageNum;//共多少屏
    private int currentPage;
    private static final int MAX_DOTS_NUM = 5;
    private List<View> dotList = new ArrayList<>();
    private LinearLayout llDotsIndicator;
    private OnDotsClickListener onDotClickListener = new OnDotsClickListener();
    private OnEmojiClickListener onEmojiClickListener;

    public EmojiPickerView(Context context) {
        super(context);
        init();
    }

    public EmojiPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EmojiPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_emoji_picker, this);
        vpFace = (ViewPager) findViewById(R.id.vp_face);
        llDotsIndicator = (LinearLayout) findViewById(R.id.ll_dots_indicator);

        pagerAdapter = new EmojiPagerAdapter();
        vpFace.setAdapter(pagerAdapter);
        emojiList = EmojiManager.getDefaultEmojiList();
        // Scans from the end and removes at most one entry whose file is face074 on each
        // construction. Since the list is shared, if it held only one such entry, later pickers
        // find none.
        if (null != emojiList && !emojiList.isEmpty()) {
            for (int i = emojiList.size() - 1; i >= 0; i--) {
                Emoji emoji = emojiList.get(i);
                if ("face074".equals(emoji.getFile())) {
                    emojiList.remove(i);
                    break;
                }
            }
        }
        // Rounds up so a partial page still counts: 45 emojis give ceil(2.25) = 3 pages.
        pageNum = (int) Math.ceil(emojiList.size() / 20.0);

        //初始化指示的小点
        View view;
        ViewGroup.LayoutParams lp;
        for (int i = 0; i < pageNum; i++) {
            view = new ImageView(getContext());
            ((ImageView) view).setImageResource(R.drawable.selector_face_viewpager_tab);
            lp = view.getLayoutParams();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            int hSpacing = ScreenUtils.dip2px(getContext(), 5.0f);
            int vSpacing = ScreenUtils.dip2px(getContext(), 6.0f);
            view.setPadding(hSpacing, vSpacing, hSpacing, vSpacing);
            llDotsIndicator.addView(view, layoutParams);
            dotList.add(view);
            // The dot's index is stored as its tag so OnDotsClickListener can jump to that page.
            view.setTag(i);
            view.setOnClickListener(onDotClickListener);
        }

        // Keeps the dots in step with swipes.
        vpFace.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter was attached before pageNum was computed, when its count was still 0, so the
        // pager must be told the count changed.
        pagerAdapter.notifyDataSetChanged();
        // Selecting the first page is deferred through post, so it runs later on the UI thread
        // instead of during construction.
        post(new Runnable() {
            @Override
            public void run() {
                vpFace.setCurrentItem(0);
            }
        });

        updateIndicator(0);
    }

    /**
     * Clears every dot, then selects the one for vpPosition if it exists, so an out-of-range
     * position leaves all dots unselected.
     */
    private void updateIndicator(int vpPosition) {
        for (int i = 0; i < dotList.size(); i++) {
            dotList.get(i).setSelected(false);
        }
        if (vpPosition < dotList.size() && !dotList.isEmpty()) {
            dotList.get(vpPosition).setSelected(true);
        }
    }

    private class EmojiPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageNum;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new 7-column grid of 21 cells, which makes three rows.
            GridView gridView = new GridView(getContext());

            gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
            gridView.setHorizontalScrollBarEnabled(false);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setSelector(R.drawable.selector_emoji);

            int horizontalSpacing = ScreenUtils.dip2px(getContext(), 20.0f);
            int verticalSpacing = ScreenUtils.dip2px(getContext(), 20.0f);
            gridView.setOnItemClickListener(emojiViewClickListener);
            gridView.setNumColumns(7);  //定义列数
            // The page index times 20 gives this page's first emoji; for example, page 2 starts at
            // emoji 40.
            gridView.setAdapter(new EmojiAdapter(getContext(), position * EmojiManager.PRE_PAGE_COUNT, emojiList));
            gridView.setVerticalSpacing(verticalSpacing);
            gridView.setGravity(Gravity.CENTER);//设置GridView布局居中
            gridView.setPadding(0, horizontalSpacing, 0, verticalSpacing);

            // Replaces the listener set above. The tapped cell's tag is what gets reported.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (null != onEmojiClickListener) {
                        // The tag is an Emoji, or the delete marker with tag Emoji.DELETE_TAG and
                        // a null file, or null for a blank cell, so listeners must handle all
                        // three.
                        onEmojiClickListener.onEmojiClick((Emoji) view.getTag());
                    }
                }
            });

            container.addView(gridView);
            return gridView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of keeping
         * the existing grids.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(Emoji emoji);
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.onEmojiClickListener = listener;
    }

    private class OnDotsClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Unboxes the Integer index set when the dot was created.
            int position = (int) v.getTag();
            vpFace.setCurrentItem(position, true);
        }
    }


}
