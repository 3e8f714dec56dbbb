/*
 * An InputFilter that caps a field at mMax chars. It trims inserted text to the room left and
 * shows the toast only when no room remains at all.
 */
package com.dorrotro.common.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.dorrotro.common.widget.TipsToastTools;

public class EditTextLengthFilter implements InputFilter {

    private int mMax;
    private String toast;

    public void MyLengthFilter(int max, String toast) {
        mMax = max;
        this.toast = toast;
    }


    public EditTextLengthFilter(int mMax, String toast) {
        this.mMax = mMax;
        this.toast = toast;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


        // Room left once the replaced range is removed. For example, max 10, length 8 and 5 chars
        // inserted give keep 2, so only the first 2 chars are accepted.
        int keep = mMax - (dest.length() - (dend - dstart));

        if (keep <= 0) {
            TipsToastTools.showToast(toast);
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            // Turns keep from a count into an end index within source.
            keep += start;
            // do not cut a surrogate pair in half
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }

    public int getMax() {
        return mMax;
    }

}
