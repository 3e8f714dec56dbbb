package com.ixvirio.app.ui.component.view.textview;

import android.text.SpannableStringBuilder;
import android.view.View;

/**
 * One clickable range of a text for MultiActionTextView: the text, the range
 * [startSpan, endSpan) and who is told about a tap on it.
 */
public class InputObject {

    /**
     * Told when the range is tapped.
     */
    public interface MultiActionTextViewClickListener {
        void onTextClick(View widget, InputObject inputObject);
    }

    private final SpannableStringBuilder stringBuilder;
    private final int startSpan;
    private final int endSpan;
    private final MultiActionTextViewClickListener multiActionTextViewClickListener;

    public InputObject(SpannableStringBuilder stringBuilder, int startSpan, int endSpan,
                       MultiActionTextViewClickListener listener) {
        this.stringBuilder = stringBuilder;
        this.startSpan = startSpan;
        this.endSpan = endSpan;
        this.multiActionTextViewClickListener = listener;
    }

    public SpannableStringBuilder getStringBuilder() {
        return stringBuilder;
    }

    public int getStartSpan() {
        return startSpan;
    }

    public int getEndSpan() {
        return endSpan;
    }

    public MultiActionTextViewClickListener getMultiActionTextViewClickListener() {
        return multiActionTextViewClickListener;
    }
}
