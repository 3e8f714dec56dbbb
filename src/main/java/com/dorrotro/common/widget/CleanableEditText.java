/*
 * Adds a tap-to-clear icon and optional phone-number grouping to an edit field. One text watcher,
 * registered in the constructor, runs on every edit. In phone format it first rebuilds the text
 * through formatPhone, then updateClearIcon shows or hides the end drawable; focus changes also
 * refresh the icon. onTouchEvent empties the field when a release lands on the icon, and
 * getFormatText strips the grouping spaces again. The formatting flag lets formatPhone rewrite the
 * text without formatting again inside its own change.
 */
package com.dorrotro.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框
 * <p>
 * While it has focus and text, a clear icon shows at its end; tapping the icon empties it. In
 * phone format the digits are shown in groups "138 1234 5678", and getFormatText gives them back
 * without the spaces.
 */
public class CleanableEditText extends AppCompatEditText {

    /**
     * Digits past this count are dropped; 11 digits fill the groups 3, 4 and 4.
     */
    private static final int PHONE_MAX_DIGITS = 11;

    private final Drawable clearDrawable;
    private boolean isPhoneFormat;
    private boolean formatting;

    public CleanableEditText(Context context) {
        this(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // May be null; each use of the icon checks for null, and the field then shows no icon.
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            // The icon is a square sized from the text, e.g. 40px text gives a 48px icon; bounds
            // must be set because setCompoundDrawablesRelative draws a drawable at its own bounds.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // formatPhone's replace fires this callback again; the flag skips formatting in
                // that nested call while the icon is still updated.
                if (isPhoneFormat && !formatting) {
                    formatPhone(s);
                }
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    public void setIsPhoneFormat(boolean isPhoneFormat) {
        this.isPhoneFormat = isPhoneFormat;
        // Formats text already present right away, since the watcher only reacts to later edits.
        if (isPhoneFormat && getText() != null) {
            formatPhone(getText());
        }
    }

    /**
     * The text as typed, without the grouping spaces of phone format.
     */
    public String getFormatText() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        // With phone format on, "138 1234 5678" gives "13812345678".
        return isPhoneFormat ? text.toString().replace(" ", "") : text.toString();
    }

    /**
     * Rewrites the text as "xxx xxxx xxxx" (digits only, at most 11) and keeps the cursor after the
     * same digit it followed before.
     */
    private void formatPhone(Editable s) {
        String current = s.toString();
        // A negative selection end means there is no selection, so the cursor is treated as being
        // at the end.
        int cursor = getSelectionEnd() < 0 ? current.length() : Math.min(getSelectionEnd(), current.length());
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < current.length(); i++) {
            char c = current.charAt(i);
            // Only kept digits are counted before the cursor, so spaces and other characters don't
            // shift where the cursor is put back.
            if (c >= '0' && c <= '9' && digits.length() < PHONE_MAX_DIGITS) {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        StringBuilder formatted = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++) {
            // Example: typing "1381" gives cursor 4 and 4 digits before it; a space goes in before
            // index 3, giving "138 1" with newCursor 5.
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
            // newCursor ends right after the last digit that was before the cursor; with none it
            // stays 0, the start.
            if (i < digitsBeforeCursor) {
                newCursor = formatted.length();
            }
        }
        // Returning when nothing changes also ends the nested watcher call.
        if (formatted.toString().equals(current)) {
            return;
        }
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        // Clamped to the new text length before moving the cursor.
        setSelection(Math.min(newCursor, s.length()));
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawablesRelative();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable end = show ? clearDrawable : null;
        // Replaced only on change, keeping the start, top and bottom drawables.
        if (drawables[2] != end) {
            setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] == clearDrawable
                && clearDrawable != null) {
            // The icon counts as hit anywhere from its left edge to the view's right edge, at any
            // height.
            int iconStart = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconStart) {
                // Emptying the text runs the watcher, which hides the icon; returning true keeps
                // this release from the default handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
