package com.dorrotro.common.tools;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 按长度限制输入: 单字节字符(U0000 到 U00FF)计 1, 其他字符计 2, 超过 maxLen 时截断
 */
public class EnglishCharFilter implements InputFilter {

    int maxLen = 0;

    /**
     * 构造函数.
     *
     * @param l 最大长度
     */
    public EnglishCharFilter(int l) {
        this.maxLen = l;
    }

    /**
     * 计算长度: 单字节字符计 1, 其他字符计 0.5, standForAlphabetLetter1 为 false 时结果翻倍.
     *
     * @param c the c
     * @return the int
     */
    public static int calculateLength(CharSequence c, boolean standForAlphabetLetter1 ) {
        double len = 0.0d;
        for (int idx = 0 ; idx < c.length() ; ++idx) {
            char c1 = c.charAt(idx);
            if ((c1 & 0xffff) <= 255) {
                // U0000 to U00FF 为单字节
                len++;
            } else {
                len += 0.5;
            }
        }
        if (!standForAlphabetLetter1) {
            len *= 2;
        }
        return (int)Math.round(len);
    }




    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
        // Counts all of dest, then src, at 1 per char up to U+00FF and 2 otherwise. Returning null
        // keeps src as typed.
        int destLen = 0;
        int i = 0;
        int maxLen = this.maxLen;
        while (destLen <= maxLen && i < dest.length()) {
            char c = dest.charAt(i++);
            if ((c & 0xffff) <= 255) {
                // U0000 to U00FF 为单字节
                destLen++;
            } else {
                destLen += 2;
            }
        }

        if (destLen > maxLen) return "";

        i = 0;
        while (destLen <= maxLen && i < src.length()) {
            char c = src.charAt(i++);
            if ((c & 0xffff) <= 255) {
                // U0000 to U00FF 为单字节
                destLen++;
            } else {
                destLen += 2;
            }
        }
        // E.g. with maxLen 4, dest "ab" and src "中文": 中 reaches 4 and 文 reaches 6, so only "中" is
        // kept.
        if (destLen > maxLen) return src.subSequence(0,i - 1);

        return null;
    }

}
