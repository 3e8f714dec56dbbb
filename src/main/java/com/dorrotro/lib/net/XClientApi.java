package com.dorrotro.lib.net;

/**
 * Entry points of the native TCP client. Each call hands the native pointer of its argument (0 for
 * null) together with the Java object to {@link XClientApiJNI}.
 */
public class XClientApi {

  public static void XInitialize(XInitializeCallback callback) {
    XClientApiJNI.XInitialize(XInitializeCallback.getCPtr(callback), callback);
  }

  public static void XSetClientCallback(XTcpClientCallback callback) {
    XClientApiJNI.XSetClientCallback(XTcpClientCallback.getCPtr(callback), callback);
  }

  public static void XSetDevice(XDeviceInfo deviceInfo) {
    XClientApiJNI.XSetDevice(XDeviceInfo.getCPtr(deviceInfo), deviceInfo);
  }

  public static void XRegister(XRegisterInfo registerInfo) {
    XClientApiJNI.XRegister(XRegisterInfo.getCPtr(registerInfo), registerInfo);
  }

  public static void XUnRegister() {
    XClientApiJNI.XUnRegister();
  }

  public static void XSendPacket(XPacket packet, XTcpResponse response) {
    XClientApiJNI.XSendPacket(XPacket.getCPtr(packet), packet, XTcpResponse.getCPtr(response), response);
  }

  public static void XToBackground() {
    XClientApiJNI.XToBackground();
  }

  public static void XToForeground() {
    XClientApiJNI.XToForeground();
  }

  public static void XNetWorkChange(XDeviceInfo.NetType netType) {
    XClientApiJNI.XNetWorkChange(netType.swigValue());
  }

}
