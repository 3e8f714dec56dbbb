/*
 * A URLSpan that also carries a color string, an alpha and a size; it only stores and returns
 * them, and toString lists them, without applying any of them to the text itself.
 */
package com.ixvirio.app.common.utils;

import android.text.style.URLSpan;

public class CustomUrlSpan extends URLSpan {

    private String color;
    private float alpha;
    private int size;

    public CustomUrlSpan(String url, String color, float alpha, int size) {
        super(url);
        this.color = color;
        this.alpha = alpha;
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public float getAlpha() {
        return alpha;
    }


    public int getSize() {
        return size;
    }


    @Override
    public String toString() {
        return "CustomUrlSpan{" +
                "color='" + color + '\'' +
                ", alpha=" + alpha +
                ", size=" + size +
                '}';
    }
}
