/*
 * Static helpers that attach click handlers to ranges of a SpannableStringBuilder and install the
 * builder in a TextView. Each add method puts a clickable span over the input object's
 * start-to-end range, and the span forwards the click to the object's listener. setSpannableText
 * then enables link movement so those spans receive taps.
 */
package com.ixvirio.app.ui.component.view.textview;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

public class MultiActionTextView {

    public static void setSpannableText(TextView textView, SpannableStringBuilder builder, int highLightColor) {
        // Without LinkMovementMethod, clickable spans in the text do not react to touches.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder, TextView.BufferType.SPANNABLE);
        textView.setLinkTextColor(highLightColor);
    }

    public static void addActionOnTextViewWithLink(final InputObject inputObject) {

        // The span is exclusive at both ends, so text inserted exactly at either boundary is not
        // covered by it.
        inputObject.getStringBuilder().
                setSpan(new MultiActionTextViewClickableSpan(inputObject, true) {
                    @Override
                    public void onClick(View widget) {
                        // Looks up the listener from the input object at click time and passes it
                        // the clicked view and that same object.
                        getInputObject().getMultiActionTextViewClickListener().
                                onTextClick(widget, getInputObject());
                    }
                }, inputObject.getStartSpan(), inputObject.getEndSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void addActionOnTextViewWithoutLink(final InputObject inputObject) {

        inputObject.getStringBuilder().
                setSpan(new MultiActionTextViewClickableSpan(inputObject, false) {
                    @Override
                    public void onClick(View widget) {
                        getInputObject().getMultiActionTextViewClickListener().
                                onTextClick(widget, getInputObject());
                    }
                }, inputObject.getStartSpan(), inputObject.getEndSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
