/*
 * Java handle for a native packet carrying a type, URI, meta string and a body tagged with a codec
 * id. Each accessor forwards the stored pointer and this object to XClientApiJNI, so the data
 * lives on the native side and the Java object holds only the pointer and an ownership flag. Type
 * and CodecNum translate native integer codes to named constants. numSeq is a static native query
 * that needs no instance.
 */
package com.dorrotro.lib.net;

public class XPacket {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected XPacket(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(XPacket obj) {
    // Returns 0 for null, the same value delete leaves in a released handle.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native packet only when this handle owns it, and zeroes the pointer so repeated
   * calls, including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XClientApiJNI.delete_XPacket(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public XPacket() {
    // Allocates a native packet owned by this handle, so delete or finalization frees it.
    this(XClientApiJNI.new_XPacket(), true);
  }

  public void setType(int type) {
    XClientApiJNI.XPacket_setType(swigCPtr, this, type);
  }

  public void setUri(String uri) {
    XClientApiJNI.XPacket_setUri(swigCPtr, this, uri);
  }

  public void setMeta(String meta) {
    XClientApiJNI.XPacket_setMeta(swigCPtr, this, meta);
  }

  public void setBody(int codecid, byte[] body) {
    XClientApiJNI.XPacket_setBody(swigCPtr, this, codecid, body);
  }

  public int getType() {
    return XClientApiJNI.XPacket_getType(swigCPtr, this);
  }

  public String getUri() {
    return XClientApiJNI.XPacket_getUri(swigCPtr, this);
  }

  public String getMeta() {
    return XClientApiJNI.XPacket_getMeta(swigCPtr, this);
  }

  public int getBodyCodecId() {
    return XClientApiJNI.XPacket_getBodyCodecId(swigCPtr, this);
  }

  public byte[] getBody() {
    return XClientApiJNI.XPacket_getBody(swigCPtr, this);
  }

  public long getSeq() {
    return XClientApiJNI.XPacket_getSeq(swigCPtr, this);
  }

  public String getPath() {
    return XClientApiJNI.XPacket_getPath(swigCPtr, this);
  }

  public boolean needOrder() {
    return XClientApiJNI.XPacket_needOrder(swigCPtr, this);
  }

  public void enableOrder() {
    XClientApiJNI.XPacket_enableOrder(swigCPtr, this);
  }

  /**
   * Static, so it calls native code without any packet pointer.
   */
  public static long numSeq() {
    return XClientApiJNI.XPacket_numSeq();
  }

  public final static class Type {
    public final static XPacket.Type UNKNOW = new XPacket.Type("UNKNOW", XClientApiJNI.XPacket_UNKNOW_get());
    public final static XPacket.Type PULL = new XPacket.Type("PULL", XClientApiJNI.XPacket_PULL_get());
    public final static XPacket.Type REPLY = new XPacket.Type("REPLY", XClientApiJNI.XPacket_REPLY_get());
    public final static XPacket.Type PUSH = new XPacket.Type("PUSH", XClientApiJNI.XPacket_PUSH_get());

    public final int swigValue() {
      return swigValue;
    }

    public String toString() {
      return swigName;
    }

    public static XPacket.Type swigToEnum(int swigValue) {
      // Same lookup as the other code tables: a direct index when the value equals its position
      // (value 1 checks swigValues[1]), else a scan, else IllegalArgumentException.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + XPacket.Type.class + " with value " + swigValue);
    }

    private Type(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private Type(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      // Each constant's value comes from native code; swigNext is set one past it, which only the
      // name-only constructor reads.
      swigNext = swigValue+1;
    }

    private Type(String swigName, XPacket.Type swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    /**
     * This order defines each constant's fast-path index in swigToEnum; the array is built after
     * the four constants because static fields initialize top to bottom.
     */
    private static XPacket.Type[] swigValues = { UNKNOW, PULL, REPLY, PUSH };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }

  public final static class CodecNum {
    public final static XPacket.CodecNum JSON = new XPacket.CodecNum("JSON", XClientApiJNI.XPacket_JSON_get());
    public final static XPacket.CodecNum PROTOBUF = new XPacket.CodecNum("PROTOBUF", XClientApiJNI.XPacket_PROTOBUF_get());

    public final int swigValue() {
      return swigValue;
    }

    public String toString() {
      return swigName;
    }

    public static XPacket.CodecNum swigToEnum(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + XPacket.CodecNum.class + " with value " + swigValue);
    }

    private CodecNum(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private CodecNum(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    private CodecNum(String swigName, XPacket.CodecNum swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    /**
     * Only two codec constants exist, so swigToEnum throws for any other native value.
     */
    private static XPacket.CodecNum[] swigValues = { JSON, PROTOBUF };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }

}
