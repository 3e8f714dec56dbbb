/*
 * Holds one entry of a service grid: a title, a local drawable id or a remote icon URL with a jump
 * URL, scrolling tips, a red-dot flag with a count, and a callback. The constructor used decides
 * which icon form is filled. Every field is public and can be changed after construction.
 */
package com.ixvirio.app.zypd.model;

import android.webkit.ValueCallback;

import java.util.List;

public class ServiceSetItem {
    public String module;
    public String moduleId;
    /**
     * Left at 0 by the remote constructor, because that constructor never assigns it.
     */
    public int imgRsId;
    public String icon_url;
    public String title;
    public List<RollTip> rollTips;
    public boolean isRed; //小红点
    public int redValue; //红点数量
    public ValueCallback call;
    /**
     * Set only by the remote constructor, so it is null for items built from a resource id.
     */
    public String jumpUrl;

    /**
     * Resource form: the drawable id goes into imgRsId, while icon_url and jumpUrl stay null.
     */
    public ServiceSetItem(int outResId,String module,String moduleId,String title, List<RollTip> rollTips, boolean isRed, int redValue, ValueCallback call) {
        this.imgRsId = outResId;
        this.module = module;
        this.moduleId = moduleId;
        this.title = title;
        this.rollTips = rollTips;
        this.isRed = isRed;
        this.call = call;
        this.redValue = redValue;
    }

    /**
     * Remote form: the first argument is stored as icon_url, and imgRsId stays 0.
     */
    public ServiceSetItem(String iconUrl,String jumpUrl,String module,String moduleId,String title, List<RollTip> rollTips, boolean isRed, int redValue, ValueCallback call) {
        this.jumpUrl = jumpUrl;
        this.icon_url = iconUrl;
        this.module = module;
        this.moduleId = moduleId;
        this.title = title;
        this.rollTips = rollTips;
        this.isRed = isRed;
        this.call = call;
        this.redValue = redValue;
    }

    @Override
    public String toString() {
        // The text leaves out redValue and jumpUrl.
        return "ServiceSetItem{" +
                "module='" + module + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", imgRsId=" + imgRsId +
                ", icon_url='" + icon_url + '\'' +
                ", title='" + title + '\'' +
                ", rollTips=" + rollTips +
                ", isRed=" + isRed +
                ", call=" + call +
                '}';
    }

    /**
     * One line of tip text with an optional icon; color stays null when the two-argument
     * constructor is used.
     */
    public static class RollTip {
        public String content;
        public String icon;
        public String color;

        public RollTip(String content, String icon) {
            this.content = content;
            this.icon = icon;
        }

        public RollTip(String content, String icon, String color) {
            this.content = content;
            this.icon = icon;
            this.color = color;
        }
    }
}
