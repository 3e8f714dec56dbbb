/*
 * Java handle for a native device-info object reached through XClientApiJNI. Each instance keeps a
 * native pointer in swigCPtr and forwards every setter and getter to a native call with that
 * pointer. swigCMemOwn records whether this handle must free the native object. The nested NetType
 * maps native network-type integers to named constants and back.
 */
package com.dorrotro.lib.net;

public class XDeviceInfo {
  /**
   * Zero means no native object: delete sets it to zero, and getCPtr reports zero for a null
   * handle.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected XDeviceInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(XDeviceInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent. The first call frees the native object only if this handle owns
   * it, clears ownership so it cannot free twice, and zeroes the pointer; later calls, including
   * the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XClientApiJNI.delete_XDeviceInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public XDeviceInfo() {
    // Allocates a new native object and takes ownership of it, so delete or finalization frees it.
    this(XClientApiJNI.new_XDeviceInfo(), true);
  }

  public void setModel(String model) {
    XClientApiJNI.XDeviceInfo_setModel(swigCPtr, this, model);
  }

  public void setVersion(String version) {
    XClientApiJNI.XDeviceInfo_setVersion(swigCPtr, this, version);
  }

  public void setAppVersion(String appVersion) {
    XClientApiJNI.XDeviceInfo_setAppVersion(swigCPtr, this, appVersion);
  }

  public void setNet(XDeviceInfo.NetType nettype) {
    XClientApiJNI.XDeviceInfo_setNet(swigCPtr, this, nettype.swigValue());
  }

  public String getModel() {
    return XClientApiJNI.XDeviceInfo_getModel(swigCPtr, this);
  }

  public String getVersion() {
    return XClientApiJNI.XDeviceInfo_getVersion(swigCPtr, this);
  }

  public String getAppVersion() {
    return XClientApiJNI.XDeviceInfo_getAppVersion(swigCPtr, this);
  }

  /**
   * getNet returns a String from native code, whereas getNetType turns the native integer into a
   * NetType constant.
   */
  public String getNet() {
    return XClientApiJNI.XDeviceInfo_getNet(swigCPtr, this);
  }

  public XDeviceInfo.NetType getNetType() {
    return XDeviceInfo.NetType.swigToEnum(XClientApiJNI.XDeviceInfo_getNetType(swigCPtr, this));
  }

  public final static class NetType {
    public final static XDeviceInfo.NetType NETTYPE_UNKNOWN = new XDeviceInfo.NetType("NETTYPE_UNKNOWN", XClientApiJNI.XDeviceInfo_NETTYPE_UNKNOWN_get());
    public final static XDeviceInfo.NetType NETTYPE_NON = new XDeviceInfo.NetType("NETTYPE_NON", XClientApiJNI.XDeviceInfo_NETTYPE_NON_get());
    public final static XDeviceInfo.NetType NETTYPE_WIFI = new XDeviceInfo.NetType("NETTYPE_WIFI", XClientApiJNI.XDeviceInfo_NETTYPE_WIFI_get());
    public final static XDeviceInfo.NetType NETTYPE_WAP = new XDeviceInfo.NetType("NETTYPE_WAP", XClientApiJNI.XDeviceInfo_NETTYPE_WAP_get());
    public final static XDeviceInfo.NetType NETTYPE_2G = new XDeviceInfo.NetType("NETTYPE_2G", XClientApiJNI.XDeviceInfo_NETTYPE_2G_get());
    public final static XDeviceInfo.NetType NETTYPE_3G = new XDeviceInfo.NetType("NETTYPE_3G", XClientApiJNI.XDeviceInfo_NETTYPE_3G_get());
    public final static XDeviceInfo.NetType NETTYPE_4G = new XDeviceInfo.NetType("NETTYPE_4G", XClientApiJNI.XDeviceInfo_NETTYPE_4G_get());

    public final int swigValue() {
      return swigValue;
    }

    public String toString() {
      return swigName;
    }

    public static XDeviceInfo.NetType swigToEnum(int swigValue) {
      // Fast path for when the constants' values equal their array positions, e.g. value 2 checks
      // swigValues[2]; otherwise a linear scan runs, and an unknown value throws
      // IllegalArgumentException.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + XDeviceInfo.NetType.class + " with value " + swigValue);
    }

    private NetType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private NetType(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    private NetType(String swigName, XDeviceInfo.NetType swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    /**
     * Static fields initialize top to bottom, so this array is filled only after all seven
     * constants above exist; its order gives the fast-path index used by swigToEnum.
     */
    private static XDeviceInfo.NetType[] swigValues = { NETTYPE_UNKNOWN, NETTYPE_NON, NETTYPE_WIFI, NETTYPE_WAP, NETTYPE_2G, NETTYPE_3G, NETTYPE_4G };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }

}
