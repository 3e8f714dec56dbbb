/*
 * A URLSpan that also carries a color string, an alpha and a size for the code that renders it. It
 * only stores these values and returns them through getters, and does no drawing of its own.
 */
package com.dorrotro.common.util;

import android.text.style.URLSpan;

/**
 * 自定义UrlSpan，用于随意设置字符颜色
 *
 */

public class CustomUrlSpan extends URLSpan {
    private String color;
    private float alpha;
    private int size;

    public CustomUrlSpan(String url,String color,float alpha,int size) {
        super(url);
        this.color = color;
        this.alpha = alpha;
        this.size=size;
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
