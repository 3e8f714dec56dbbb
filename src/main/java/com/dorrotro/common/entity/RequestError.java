/*
 * Pairs a server error code with text for the user. The empty constructor leaves code 0 and
 * content null until the setters run.
 */
package com.dorrotro.common.entity;

/**
 * 请求错误：服务端错误码和可展示给用户的文字
 */
public class RequestError {

    private int code;
    private String content;

    public RequestError() {
    }

    public RequestError(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
