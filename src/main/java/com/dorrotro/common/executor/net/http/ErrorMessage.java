package com.dorrotro.common.executor.net.http;

/**
 * 服务端错误信息
 * <p>
 * The message of a business error is JSON of this shape, for example
 * {"display":2,"title":"提示","content":"..."}. display 2 asks for a titled dialog, any other value
 * for a short tip.
 */
public class ErrorMessage {

    private int display;
    private String title;
    private String content;

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
