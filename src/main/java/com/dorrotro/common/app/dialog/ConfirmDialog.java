/*
 * Shows a modal confirm dialog with an optional title, message, text input and cancel button,
 * configured through setters before or after it is shown. Each setter stores its value in a field
 * and, once onCreate has bound the views, also applies it to the view right away; onCreate then
 * replays every stored field, so the call order does not matter for most options. Messages
 * containing "font-size" are parsed as HTML, and their links are restyled and routed through
 * Router. Button taps are passed to the listener with the dialog itself; the dialog does not
 * dismiss itself here.
 */
package com.dorrotro.common.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.lib.R;
import com.dorrotro.common.router.Router;
import com.dorrotro.lib.ui.widget.dialog.UIDialog;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.SizeUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;

public final class ConfirmDialog extends UIDialog {

    public interface OnConfirmDialogListener {

        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog);
    }

    /**
     * Set by hasCancelButton; the cancel button stays GONE unless this is true.
     */
    private boolean hasCancel = false;
    /**
     * Set by setCancelTextBold; applied late in onCreate, so it makes cancel bold even when
     * isCancelBold is false.
     */
    private boolean isBold = false;

    public ConfirmDialog(Context context) {
        super(context, R.style.ConfirmDialog);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    // UI
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvTitle;
    private TextView tvMessage;
    /**
     * Input view shown in place of tvMessage when isShowEt is set; its text is read back by
     * getEtContent.
     */
    private TextView etMessage; // 带输入框

    // data
    private String title = null;
    private String message = null;
    private boolean isShowEt = false;
    private String etHint;
    private String confirmText = null;
    private String cancelText = null;
    /**
     * -1 means unset: onCreate leaves the layout's color in place while a field still holds -1.
     */
    private int confirmTextColor = -1;
    private int cancelTextColor = -1;
    private int titleTextColor = -1;
    /**
     * NO_GRAVITY is 0, and onCreate applies only values above 0, so the layout gravity stays until
     * a real gravity is set.
     */
    private int messageGravity = Gravity.NO_GRAVITY;
    private boolean isMsgBold = false;
    /**
     * -1 means unset; any other value is applied as a size in sp by TextView.setTextSize(float).
     */
    private float msgSize = -1;
    /**
     * Defaults to true, so the confirm button is bold unless setEnsureBold(false) is called before
     * onCreate.
     */
    private boolean isEnsureBold = true;
    private boolean isCancelBold = false;

    // event
    private OnConfirmDialogListener listener;

    // 标题图标
    private Drawable drawableTitleRight;
    private int drawTitleRightWidth;
    private int drawTitleRightHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_confirm);
        // Taps outside the dialog do not cancel it, so it closes only in code, for example from a
        // listener.
        setCanceledOnTouchOutside(false);
        setCanceledOnTouchOutside(false);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);
        etMessage = findViewById(R.id.et_message);

        tvCancel.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        if (msgSize != -1) {
            tvMessage.setTextSize(msgSize);
        }
        // Typeface.defaultFromStyle supplies both cases, so a false flag also resets the layout's
        // style to normal.
        tvMessage.setTypeface(Typeface.defaultFromStyle(isMsgBold ? Typeface.BOLD : Typeface.NORMAL));
        tvCancel.setTypeface(Typeface.defaultFromStyle(isCancelBold ? Typeface.BOLD : Typeface.NORMAL));
        tvConfirm.setTypeface(Typeface.defaultFromStyle(isEnsureBold ? Typeface.BOLD : Typeface.NORMAL));

        if (!StringUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
            // Runs after the plain setText, so the message is rewritten as HTML only when it
            // contains "font-size" and otherwise stays literal text.
            renderMessageForHtml();
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        tvCancel.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCancel(ConfirmDialog.this);
            }
        });

        tvConfirm.setOnClickListener(view -> {
            if (listener != null) {
                listener.onConfirm(ConfirmDialog.this);
            }
        });

        // With a cancel button the confirm label is reset to R.string.confirm; the confirmText
        // check below runs afterwards, so a custom label still wins.
        if (hasCancel) {
            tvConfirm.setText(R.string.confirm);
            if (!StringUtils.isEmpty(cancelText)) { // 设置取消按钮
                tvCancel.setText(cancelText);
            }
        }

        if (!StringUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }

        // 文字颜色
        if (confirmTextColor != -1) {
            tvConfirm.setTextColor(confirmTextColor);
        }

        if (cancelTextColor != -1) {
            tvCancel.setTextColor(cancelTextColor);
        }

        if (titleTextColor != -1) {
            tvTitle.setTextColor(titleTextColor);
        }

        if (messageGravity > 0) {
            tvMessage.setGravity(messageGravity);
        }

        // The input field takes the message's place, so a message set together with
        // setShowEditText(true) is hidden.
        if (isShowEt) {
            etMessage.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(etHint)) {
                etMessage.setHint(etHint);
            }
        }
        if (isBold) {
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set first,
        // converting the dp sizes given by the caller to pixels.
        if (drawableTitleRight != null) {
            drawableTitleRight.setBounds(0, 0, SizeUtils.dp2px(drawTitleRightWidth),
                    SizeUtils.dp2px(drawTitleRightHeight));
            tvTitle.setCompoundDrawables(null, null, drawableTitleRight, null);
        }
    }

    public void hasCancelButton() {
        hasCancel = true;
        if (tvCancel != null) {
            tvCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other overloads, this one also makes the title view visible when it is already
     * bound.
     */
    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(final int titleId) {
        this.title = Utils.getApp().getString(titleId);
        if (tvTitle != null) {
            tvTitle.setText(this.title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // String.valueOf turns a null title into the text "null", which onCreate then treats as a
        // non-empty title.
        this.title = String.valueOf(title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setMessage(int messageRes) {
        setMessage(getContext().getString(messageRes));
    }

    public void setMessage(String message) {
        this.message = message;
        if (tvMessage == null) {
            return;
        }
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
        renderMessageForHtml();
    }

    /**
     * Parses the message as HTML and rebuilds its spans so that only the links keep formatting.
     * The parsed text is copied into a SpannableStringBuilder and cleared of all spans, so the
     * HTML's own styling is dropped. Then each URLSpan's range, read from the original Spannable,
     * gets a bold span and a click span. For example, a parsed text "Read terms" whose link covers
     * "terms" gets both spans over 5 to 10. It expects message to be non-null.
     */
    private void renderMessageForHtml() {
        if (!message.contains("font-size")) {
            return;
        }
        tvMessage.setText(Html.fromHtml(message));
        // Alpha 00 makes the press highlight fully transparent, and LinkMovementMethod is what
        // delivers taps to the ClickableSpans.
        tvMessage.setHighlightColor(Color.parseColor("#00ffffff"));
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tvMessage.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannableText = (Spannable) tvMessage.getText();
            URLSpan[] urls = spannableText.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // Spans are cleared after the URLSpans were collected from spannableText, so the loop
            // can still read their start and end positions.
            ssb.clearSpans();
            for (URLSpan url : urls) {
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ssb.setSpan(styleSpan, spannableText.getSpanStart(url), spannableText.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    public void onClick(View view) {
                        try {
                            // The link URL is handed to Router and started from
                            // AppUtils.currentActivity(); any exception is only printed, so a bad
                            // link does nothing visible.
                            Router.createStationWithUri(url.getURL()).start(AppUtils.currentActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Link text is drawn without an underline and in a fixed color instead of
                        // the theme's link color.
                        ds.setUnderlineText(false);
                        ds.setColor(Color.parseColor("#7D90A9"));
                    }
                };
                ssb.setSpan(clickableSpan, spannableText.getSpanStart(url), spannableText.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvMessage.setText(ssb);
        }
    }

    /**
     * After onCreate only true takes effect at once; false is stored and reaches the view only
     * through onCreate. setEnsureBold and setCancelBold follow the same rule.
     */
    public void setMessageBold(boolean isMsgBold) {
        this.isMsgBold = isMsgBold;
        if (tvMessage != null && isMsgBold) {
            tvMessage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    public void setMessageSize(float size) {
        this.msgSize = size;
        if (tvMessage != null) {
            tvMessage.setTextSize(size);
        }
    }

    public void setEnsureBold(boolean isBold) {
        this.isEnsureBold = isBold;
        if (tvConfirm != null && isBold) {
            tvConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    public void setCancelBold(boolean isBold) {
        this.isCancelBold = isBold;
        if (tvCancel != null && isBold) {
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Read only in onCreate, so it must be called before the dialog is first shown; setEtHint
     * works the same way.
     */
    public void setShowEditText(boolean showEditText) {
        this.isShowEt = showEditText;
    }

    public void setEtHint(String etHint) {
        this.etHint = etHint;
    }

    /**
     * Returns an empty string when the input field is not in use, so callers need not check
     * isShowEt themselves.
     */
    public String getEtContent() {
        return isShowEt ? etMessage.getText().toString() : "";
    }

    /**
     * Not stored in a field, so a color set before onCreate is lost.
     */
    public void setMessageColor(int color) {
        if (tvMessage != null) {
            tvMessage.setTextColor(color);
        }
    }

    public void setConfirmText(int confirmRes) {
        setConfirmText(getContext().getString(confirmRes));
    }

    /**
     * A non-null tvMessage serves as the sign that onCreate has bound all the views;
     * setConfirmTextColor, setCancelTextColor, setTitleColor and setMessageGravity use the same
     * check.
     */
    public void setConfirmText(String text) {
        this.confirmText = text;
        if (tvMessage != null) {
            tvConfirm.setText(text);
        }
    }

    public void setCancelText(int cancelRes) {
        setCancelText(getContext().getString(cancelRes));
    }

    public void setCancelText(String text) {
        this.cancelText = text;
        if (tvCancel != null) {
            tvCancel.setText(text);
        }
    }

    public void setConfirmTextColor(int textColor) {
        this.confirmTextColor = textColor;
        if (tvMessage != null) {
            tvConfirm.setTextColor(textColor);
        }
    }

    public void setCancelTextColor(int textColor) {
        this.cancelTextColor = textColor;
        if (tvMessage != null) {
            tvCancel.setTextColor(textColor);
        }
    }

    public void setCancelTextBold() {
        isBold = true;
        if (tvCancel != null) {
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    public void setTitleColor(int titleColor) {
        titleTextColor = titleColor;
        if (tvMessage != null) {
            tvTitle.setTextColor(titleColor);
        }
    }

    public void setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
        if (tvMessage != null) {
            tvMessage.setGravity(messageGravity);
        }
    }

    /**
     * Width and height are in dp. They are stored so that onCreate can apply the drawable if the
     * views are not yet bound.
     */
    public void setTitleRightDraw(Drawable titleRightDrawable, int width, int height) {
        this.drawableTitleRight = titleRightDrawable;
        this.drawTitleRightWidth = width;
        this.drawTitleRightHeight = height;
        if (tvTitle != null) {
            titleRightDrawable.setBounds(0, 0,
                    SizeUtils.dp2px(width),
                    SizeUtils.dp2px(height));
            tvTitle.setCompoundDrawables(null, null, titleRightDrawable, null);
        }
    }

    /**
     * Glide loads the image at the URL as a bitmap, scaled to the dp size converted to pixels, and
     * delivers it asynchronously. The result is stored exactly as the Drawable overload stores it,
     * so it shows whether it arrives before or after onCreate.
     */
    public void setTitleRightDraw(String titleRightDrawableUrl, int width, int height) {
        GlideApp.with(getContext()).asBitmap().load(titleRightDrawableUrl)
                .override(SizeUtils.dp2px(width), SizeUtils.dp2px(height))
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Drawable drawable = new BitmapDrawable(getContext().getResources(), resource);
                        ConfirmDialog.this.drawableTitleRight = drawable;
                        ConfirmDialog.this.drawTitleRightWidth = width;
                        ConfirmDialog.this.drawTitleRightHeight = height;
                        if (tvTitle != null) {
                            drawable.setBounds(0, 0,
                                    SizeUtils.dp2px(width),
                                    SizeUtils.dp2px(height));
                            tvTitle.setCompoundDrawables(null, null, drawable, null);
                        }
                    }
                });

    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // etMessage is bound only in onCreate, so this does nothing before the dialog is shown.
        // Focus is requested before asking InputMethodManager to show the soft keyboard for the
        // field.
        if (etMessage != null) {
            etMessage.setFocusable(true);
            etMessage.setFocusableInTouchMode(true);
            etMessage.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etMessage, 0);
            etMessage.performClick();
        }
    }

    /**
     * The click lambdas read this field at tap time, so a listener set after onCreate still
     * receives clicks.
     */
    public void setClickListener(OnConfirmDialogListener listener) {
        this.listener = listener;
    }
}
