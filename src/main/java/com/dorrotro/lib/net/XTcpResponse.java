/*
 * Java handle for a native response object that carries a timeout and a retry limit. It uses the
 * same pointer, ownership and director-connect pattern as a native callback. The no-argument
 * constructor passes no values. The two-argument constructor hands both numbers to the native
 * constructor. The instance getters read values back from the native object. The static getters
 * read class-wide native values and need no instance.
 */
package com.dorrotro.lib.net;

public class XTcpResponse {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
  
    protected XTcpResponse(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
  
    protected static long getCPtr(XTcpResponse obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }
  
    @SuppressWarnings("deprecation")
    protected void finalize() {
      delete();
    }
  
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          XClientApiJNI.delete_XTcpResponse(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
  
    protected void swigDirectorDisconnect() {
      swigCMemOwn = false;
      delete();
    }
  
    public void swigReleaseOwnership() {
      swigCMemOwn = false;
      XClientApiJNI.XTcpResponse_change_ownership(this, swigCPtr, false);
    }
  
    public void swigTakeOwnership() {
      swigCMemOwn = true;
      XClientApiJNI.XTcpResponse_change_ownership(this, swigCPtr, true);
    }
  
    public XTcpResponse() {
      this(XClientApiJNI.new_XTcpResponse__SWIG_0(), true);
      XClientApiJNI.XTcpResponse_director_connect(this, swigCPtr, swigCMemOwn, false);
    }
  
    /**
     * Neither argument is range-checked in Java; both go straight to the native constructor, and
     * getTimeoutTs/getRetryLimit return whatever it stored.
     */
    public XTcpResponse(int timeoutTs, int retryLimit) {
      this(XClientApiJNI.new_XTcpResponse__SWIG_1(timeoutTs, retryLimit), true);
      XClientApiJNI.XTcpResponse_director_connect(this, swigCPtr, swigCMemOwn, false);
    }
  
    /**
     * An instance of exactly XTcpResponse uses the plain native entry; any subclass uses the
     * SwigExplicit variant instead.
     */
    public void onMessage(XPacket packet) {
      if (getClass() == XTcpResponse.class) XClientApiJNI.XTcpResponse_onMessage(swigCPtr, this, XPacket.getCPtr(packet), packet); else XClientApiJNI.XTcpResponse_onMessageSwigExplicitXTcpResponse(swigCPtr, this, XPacket.getCPtr(packet), packet);
    }
  
    public int getTimeoutTs() {
      return XClientApiJNI.XTcpResponse_getTimeoutTs(swigCPtr, this);
    }
  
    public int getRetryLimit() {
      return XClientApiJNI.XTcpResponse_getRetryLimit(swigCPtr, this);
    }
  
    /**
     * Static, so it can be read before any response object exists.
     */
    public static int getDefaultTimeoutTs() {
      return XClientApiJNI.XTcpResponse_defaultTimeoutTs_get();
    }
  
    public static int getDefaultRetryLimit() {
      return XClientApiJNI.XTcpResponse_defaultRetryLimit_get();
    }
  
  }
