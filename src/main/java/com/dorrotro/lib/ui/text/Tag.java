package com.dorrotro.lib.ui.text;

/**
 * TagLineView 中的一个标签：文字、背景色和文字颜色
 */
public class Tag {

    /** 默认背景色：浅灰 **/
    private static final int DEFAULT_BG_COLOR = 0xFFF2F2F2;
    /** 默认文字颜色：深灰 **/
    private static final int DEFAULT_TEXT_COLOR = 0xFF666666;

    public String text;
    public int tagBgColor = DEFAULT_BG_COLOR;
    public int tagTextColor = DEFAULT_TEXT_COLOR;

    public Tag(String text) {
        // TagLineView measures text.length(), so a null text becomes an empty tag.
        this.text = text != null ? text : "";
    }
}
