/*
 * Builds a title bar in code. init creates a left and a right horizontal button row, each pinned
 * to one edge of the parent, plus a single-line centred title. The add methods put image or text
 * buttons into those rows at the bar's 48dp height. onMeasure forces the height when the parent
 * does not fix it, and gives the title equal side margins taken from the wider row, so a long
 * title ellipsizes before it reaches the buttons while staying centred. titleTextColor is shared
 * state: each text button takes the colour that is current when it is created.
 */
package com.dorrotro.lib.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrotro.lib.ui.R;
import com.dorrotro.lib.ui.widget.alpha.AlphaImageButton;

/**
 * 标题栏：居中标题，左侧和右侧按钮组。
 * 左侧按钮从左往右依次排列，右侧按钮从右往左依次排列。
 * 标题栏内容高度固定为 48dp，paddingTop（沉浸式状态栏高度）额外计入。
 */
public class TopBarLayout extends RelativeLayout {

    private static final int DEFAULT_TITLE_COLOR = Color.parseColor("#333333");

    private LinearLayout leftViewContainer;
    private LinearLayout rightViewContainer;
    private TextView titleView;
    /**
     * Pixel height of the content band, computed once from 48dp at construction. It is also the
     * side of every image button and the height of every text button.
     */
    private int topBarHeight;
    private int titleTextColor = DEFAULT_TITLE_COLOR;

    public TopBarLayout(Context context) {
        super(context);
        init();
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        topBarHeight = dp(48);

        leftViewContainer = new LinearLayout(getContext());
        leftViewContainer.setOrientation(LinearLayout.HORIZONTAL);
        leftViewContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(leftViewContainer, leftLp);

        rightViewContainer = new LinearLayout(getContext());
        rightViewContainer.setOrientation(LinearLayout.HORIZONTAL);
        rightViewContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(rightViewContainer, rightLp);

        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // At this point titleTextColor still holds the default, because the field initializer runs
        // before the constructor body calls init.
        titleView.setTextColor(titleTextColor);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres within the padded area, which keeps the title in the same 48dp band as the
        // buttons.
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(titleView, titleLp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any mode other than EXACTLY, including AT_MOST, is replaced. For example, at density 3
        // with paddingTop 72 px and no bottom padding, the height becomes 144 + 72 = 216 px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    topBarHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        // The title stays centred, so it keeps the same distance from both edges: the width of
        // the wider button group.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED yields each row's natural width regardless of the parent. super.onMeasure
        // measures the rows again with the real specs.
        leftViewContainer.measure(unspecified, unspecified);
        rightViewContainer.measure(unspecified, unspecified);
        // For example, a 144 px back button on the left and 200 px of text buttons on the right
        // give sideWidth 200, so the title can use the bar width minus 400 px.
        int sideWidth = Math.max(leftViewContainer.getMeasuredWidth(), rightViewContainer.getMeasuredWidth());
        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // The fields are written directly, not through setLayoutParams, so no extra layout pass is
        // requested. They must be set before super.onMeasure, which reads them.
        if (titleLp.leftMargin != sideWidth || titleLp.rightMargin != sideWidth) {
            titleLp.leftMargin = sideWidth;
            titleLp.rightMargin = sideWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置标题
     *
     * @param title
     * @return 标题 TextView
     */
    public TextView setTitle(String title) {
        titleView.setText(title);
        return titleView;
    }

    /**
     * 设置标题
     *
     * @param titleResId 字符串资源
     * @return 标题 TextView
     */
    public TextView setTitle(int titleResId) {
        // Resolves the string resource and passes it on, so both overloads return the same
        // TextView.
        return setTitle(getContext().getString(titleResId));
    }

    /**
     * 标题颜色，也用作之后添加的文字按钮颜色
     *
     * @param color
     */
    public void setTitleTextColor(int color) {
        // Text buttons already added keep their old colour; only text buttons created after this
        // call use the new one.
        titleTextColor = color;
        titleView.setTextColor(color);
    }

    /**
     * 左侧添加默认返回按钮
     *
     * @return
     */
    public AlphaImageButton addLeftBackImageButton() {
        return addLeftImageButton(R.drawable.lib_ui_icon_back, R.id.lib_ui_topbar_item_back);
    }

    public AlphaImageButton addLeftImageButton(int drawableResId, int viewId) {
        AlphaImageButton button = createImageButton(drawableResId, viewId);
        // Appended at the end of the left row, so left buttons run left to right in the order they
        // were added. Image buttons are squares of topBarHeight.
        leftViewContainer.addView(button, new LinearLayout.LayoutParams(topBarHeight, topBarHeight));
        return button;
    }

    public Button addLeftTextButton(int stringResId, int viewId) {
        Button button = createTextButton(getContext().getString(stringResId), viewId);
        // Width wraps the text plus the 12dp side padding from createTextButton.
        leftViewContainer.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, topBarHeight));
        return button;
    }

    public AlphaImageButton addRightImageButton(int drawableResId, int viewId) {
        AlphaImageButton button = createImageButton(drawableResId, viewId);
        // Index 0 inserts at the front of a row anchored to the right edge, so the first right
        // button added stays outermost. Adding A then B gives the row B, A.
        rightViewContainer.addView(button, 0, new LinearLayout.LayoutParams(topBarHeight, topBarHeight));
        return button;
    }

    public Button addRightTextButton(int stringResId, int viewId) {
        return addRightTextButton(getContext().getString(stringResId), viewId);
    }

    public Button addRightTextButton(String text, int viewId) {
        Button button = createTextButton(text, viewId);
        // Inserted at the front for the same reason as right image buttons; text and image buttons
        // share one ordering.
        rightViewContainer.addView(button, 0, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, topBarHeight));
        return button;
    }

    public void removeAllLeftViews() {
        // The emptied row measures 0 wide, so the title's margins shrink on the next measure if
        // the other row is narrower.
        leftViewContainer.removeAllViews();
    }

    public void removeAllRightViews() {
        rightViewContainer.removeAllViews();
    }

    private AlphaImageButton createImageButton(int drawableResId, int viewId) {
        AlphaImageButton button = new AlphaImageButton(getContext());
        button.setId(viewId);
        // A null background removes the platform button chrome; press feedback comes from
        // AlphaImageButton's alpha.
        button.setBackground(null);
        // CENTER draws the drawable at its own size, with no scaling, in the middle of the square.
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setImageResource(drawableResId);
        return button;
    }

    private Button createTextButton(String text, int viewId) {
        Button button = new Button(getContext());
        button.setId(viewId);
        button.setBackground(null);
        // Keeps the text as given instead of upper-casing it.
        button.setAllCaps(false);
        // TextView and View each hold their own minimum, and the measured size respects both, so
        // both pairs are zeroed to let the button wrap tightly.
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(12), 0, dp(12), 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(titleTextColor);
        button.setText(text);
        return button;
    }

    private int dp(int value) {
        // The cast truncates instead of rounding. For example, 12 dp at density 2.625 is 31.5,
        // which becomes 31 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
