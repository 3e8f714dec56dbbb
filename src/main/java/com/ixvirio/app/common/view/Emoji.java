/*
 * Holds one emoji's text tag and drawable file name, plus a visibility flag.
 */
package com.ixvirio.app.common.view;

public class Emoji {
    public static String DELETE_TAG = "[删除]";
    private String tag;
    private String file;
    public boolean isShow = true;

    public Emoji(String tag, String file) {
        this.tag = tag;
        this.file = file;
    }

    public String getTag() {
        return tag;
    }

    public String getFile() {
        return file;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isSystemEmoji() {
        if (tag.startsWith("{"))
            return true;
        else
            return false;
    }

    public String getContent() {
        // Strips one character from each end, so a tag "{smile}" yields "smile". A tag shorter
        // than two characters makes substring throw.
        return tag.substring(1, tag.length() - 1);
    }

}
