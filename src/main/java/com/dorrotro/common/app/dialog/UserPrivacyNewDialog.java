package com.dorrotro.common.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.dorrotro.common.lib.R;
import com.dorrotro.common.router.Router;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;

public class UserPrivacyNewDialog extends CenterPopupView {

    public interface OnConfirmDialogListener {

        void onCancel();

        void onConfirm();
    }



    /**
     * Defaults to true, so the cancel button shows and the confirm label is reset to
     * R.string.confirm unless confirmText replaces it.
     */
    private boolean hasCancel = true;

    public UserPrivacyNewDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // CenterPopupView inflates this layout, which must provide the four TextView ids looked up
        // in onCreate.
        return R.layout.privacy_dialog_confirm;
    }

    // UI
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvTitle;
    private TextView tvMessage;

    // data
    private String title = null;
    private String message = null;
    private String confirmText = null;
    private String cancelText = null;
    private int confirmTextColor = -1;
    private int messageGravity = Gravity.NO_GRAVITY;

    // event
    private UserPrivacyNewDialog.OnConfirmDialogListener listener;
    @Override
    protected void onCreate() {
        super.onCreate();
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);

        tvCancel.setVisibility(hasCancel ? VISIBLE : GONE);

        if (!StringUtils.isEmpty(title)) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(GONE);
        }

        if (!StringUtils.isEmpty(message)) {
            // Goes through setMessage, so a message stored before the popup was created gets the
            // same HTML and link handling.
            setMessage(message);
        } else {
            tvMessage.setVisibility(GONE);
        }

        tvCancel.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCancel();
                dismiss();
            }
        });

        tvConfirm.setOnClickListener(view -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });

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

        if (messageGravity > 0) {
            tvMessage.setGravity(messageGravity);
        }

    }

    /**
     * Only TextViews are changed; their press highlight is set to the platform's transparent
     * color.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(getContext().getResources().
                    getColor(android.R.color.transparent));
        }
    }

    public void hasCancelButton() {
        hasCancel = true;
        if (tvCancel != null) {
            tvCancel.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The string is looked up through Utils.getApp() instead of the popup's own context.
     */
    public void setTitle(int titleId) {
        this.title = Utils.getApp().getString(titleId);
        if (tvTitle != null) {
            tvTitle.setText(this.title);
        }
    }

    /**
     * String.valueOf turns a null title into the text "null", which onCreate then shows as the
     * title.
     */
    public void setTitle(CharSequence title) {
        this.title = String.valueOf(title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Before onCreate this only stores the message. Afterwards the message is parsed as HTML, all
     * spans are cleared, and each URLSpan's range, read from the parsed text, gets a bold span and
     * a click span. For example, "Read terms" with a link on "terms" gets both spans over 5 to 10.
     * It expects message to be non-null.
     */
    public void setMessage(String message) {
        this.message = message;
        if (tvMessage != null) {
            tvMessage.setVisibility(VISIBLE);
            tvMessage.setText(Html.fromHtml(message));
            tvMessage.setHighlightColor(Color.parseColor("#00ffffff"));
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = tvMessage.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable spannableText = (Spannable) tvMessage.getText();
                URLSpan[] urls = spannableText.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                ssb.clearSpans();
                for (URLSpan url : urls) {
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    ssb.setSpan(styleSpan, spannableText.getSpanStart(url), spannableText.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        public void onClick(View view) {
                            LogUtil.d("onClick url:{}",url.getURL());
                             if (url.getURL().contains("zypd://")) {
                                 try {
                                     LogUtil.d("onClick url:{1}");
                                     Router.createStationWithUri(url.getURL()).start(getContext());
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }else {
                                 LogUtil.d("onClick url:{2}");
                                 // Every other link opens in the shared web view station, started
                                 // from the popup's context.
                                 Router.Common.createWebViewStation().setUrl(url.getURL()).start(getContext());
                             }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            // Link text is drawn without an underline and in a fixed color instead
                            // of the theme's link color.
                            ds.setColor(Color.parseColor("#835501"));
                        }
                    };
                    ssb.setSpan(clickableSpan, spannableText.getSpanStart(url), spannableText.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvMessage.setText(ssb);
            }
        }
    }



    public void setConfirmText(int confirmRes) {
        setConfirmText(getContext().getString(confirmRes));
    }

    public void setConfirmText(String text) {
        this.confirmText = text;
        // A non-null tvMessage serves as the sign that onCreate has bound all the views;
        // setConfirmTextColor and setMessageGravity use the same check.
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


    public void setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
        if (tvMessage != null) {
            tvMessage.setGravity(messageGravity);
        }
    }


    /**
     * The click lambdas read this field at tap time, so it may be set before or after onCreate.
     */
    public void setClickListener(OnConfirmDialogListener listener) {
        this.listener = listener;
    }
}
