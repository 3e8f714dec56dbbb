// Stand-in for ShareSDK's (cn.sharesdk.wechat.utils) WechatClientNotExistException: the WeChat
// client needed for the action is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
