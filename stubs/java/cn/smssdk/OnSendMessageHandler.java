// Stand-in for SMSSDK's (cn.smssdk) OnSendMessageHandler, the optional last argument of
// SMSSDK.getVerificationCode; the app always passes null, so the type has no members.
package cn.smssdk;

public interface OnSendMessageHandler {
}
