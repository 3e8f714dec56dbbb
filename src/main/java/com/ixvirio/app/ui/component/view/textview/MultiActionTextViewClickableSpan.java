package com.ixvirio.app.ui.component.view.textview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable range of a MultiActionTextView. With a link look the range is drawn in the link color
 * and underlined; without it the text looks like the rest and is only clickable.
 */
public abstract class MultiActionTextViewClickableSpan extends ClickableSpan {

    private final InputObject inputObject;
    private final boolean underLine;

    public MultiActionTextViewClickableSpan(InputObject inputObject, boolean underLine) {
        this.inputObject = inputObject;
        this.underLine = underLine;
    }

    public InputObject getInputObject() {
        return inputObject;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (underLine) {
            super.updateDrawState(ds);
        } else {
            ds.setUnderlineText(false);
        }
    }
}
