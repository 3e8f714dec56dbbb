/*
 * Gives subclasses a shared title bar and back behavior. onCreate inflates the layout from
 * getContentLayout, then finds tl_topbar and, if it exists, sets the bar and status bar colors by
 * whether the default skin is active. It also sets the title and adds a left button chosen by
 * baseStation. The hardware back key, that button and back() all close the soft keyboard and
 * finish with backAnimType. On each resume while closeSoftKeyboardOnFirstOpen is true, the
 * keyboard is hidden after a short delay.
 */
package com.ixvirio.app.common.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.ui.widget.TopBarLayout;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.common.R;
import com.ixvirio.app.feature.skinlib.SkinManager;
import com.ixvirio.app.utils.extras.KeyboardUtils;

public abstract class LoveTitleBarActivity extends LoveBaseActivity {

    public static final int BACK_ANIM_TOP2DOWN = 1;
    public static final int BACK_ANIM_LET2RIGHT = 2;

    protected TopBarLayout topBarLayout;

    public Handler mMainHandler = new Handler();
    /**
     * This flag is read on every onResume, not only the first one, and nothing shown here clears
     * it; setCloseSoftKeyboardOnFirstOpen(false) turns the delayed hide off.
     */
    private boolean closeSoftKeyboardOnFirstOpen = true;

    public void setCloseSoftKeyboardOnFirstOpen(boolean b) {
        this.closeSoftKeyboardOnFirstOpen = b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar, which looks up tl_topbar in it.
        // setContentView also calls setStatusBar, which therefore runs before the title bar sets
        // its status bar mode.
        setContentView(getContentLayout());
        initTitleBar();
    }

    protected abstract int getContentLayout();

    @Override
    protected void onResume() {
        super.onResume();
        if (closeSoftKeyboardOnFirstOpen) {
            // Posted 200 ms later on mMainHandler. If no decor view exists by then, hideInput does
            // nothing.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideInput();
                }
            }, 200);
        }

    }


    public void back(int type) {
        // Writes the type into the inherited backAnimType, which the no-argument back() reuses.
        // For example, after back(BACK_ANIM_TOP2DOWN), later plain back() calls also pass 1.
        this.backAnimType = type;
        // 关闭软键盘
        KeyboardUtils.closeSoftKeyboard(LoveTitleBarActivity.this);
        finish();
    }

    public void back() {
        back(backAnimType);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key, so the superclass never sees it; every other
            // key is passed to super.onKeyDown.
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    protected void initTitleBar() {
        topBarLayout = findViewById(R.id.tl_topbar);
        if (topBarLayout != null) {
            // Registers the bar's background attribute with bg_title_bar through dynamicAddView,
            // before the skin-specific resources below are applied.
            dynamicAddView(topBarLayout, "background", R.color.bg_title_bar);
            // The default skin gets a light status bar with black title text; any other skin gets
            // a dark status bar with white text.
            if (SkinManager.getInstance().isDefaultSkin()) {
                topBarLayout.setBackgroundResource(R.drawable.xea_top_bar_bg);
                StatusBarHelper.setStatusBarLightMode(this);
                topBarLayout.setTitleTextColor(Color.BLACK);
            } else {
                StatusBarHelper.setStatusBarDarkMode(this);
                topBarLayout.setTitleTextColor(Color.WHITE);
            }
            if (!StringUtils.isEmpty(baseStation.getTitle())) {
                topBarLayout.setTitle(baseStation.getTitle());
            }
            View view = null;
            // Type 2 adds a text cancel button, 3 a close icon, and any other value a back icon.
            // Cases 2 and 3, and the default-skin back icon, use the id ui_topbar_item_left_back
            // that onClick checks.
            switch (baseStation.getLeftButtonType()) {
                // 文字取消按钮
                case 2:
                    view = topBarLayout.addLeftTextButton(R.string.cancel, R.id.ui_topbar_item_left_back);
                    break;
                // 关闭按钮
                case 3:
                    if (SkinManager.getInstance().isDefaultSkin()) {
                        view = topBarLayout.addLeftImageButton(R.drawable.title_bar_icon_close_black, R.id.ui_topbar_item_left_back);
                    } else {
                        view = topBarLayout.addLeftImageButton(R.drawable.title_bar_icon_close, R.id.ui_topbar_item_left_back);
                    }
                    break;
                default:
                    LogUtil.d("默认主题返回按钮");
                    if (SkinManager.getInstance().isDefaultSkin()) {
                        view = topBarLayout.addLeftImageButton(R.drawable.black_back, R.id.ui_topbar_item_left_back);
                    } else {
                        view = topBarLayout.addLeftBackImageButton();
                    }
                    break;
            }
            if (view != null) {
                view.setOnClickListener(customClickListener);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the title bar's left button id leads to back(); all clicks still go to
        // super.onClick first.
        if (id == R.id.ui_topbar_item_left_back) {
            back();
        }
    }

    // 隐藏软键盘
    protected void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null when no decor view has been created, and then no hide is
        // requested.
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void showInput(final EditText et) {
        // Focus and the show request run 300 ms later on the EditText's own queue. Flag 1 is
        // InputMethodManager.SHOW_IMPLICIT, and any exception is swallowed.
        et.postDelayed(() -> {
            try {
                et.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 1);
            } catch (Exception ignored) {
            }
        }, 300);
    }
}
