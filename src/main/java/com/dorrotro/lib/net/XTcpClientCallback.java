/*
 * Java handle for a native TCP client callback object that is linked back to this Java instance.
 * The constructor allocates the native object and then calls the director-connect entry with this
 * instance, its address and its ownership flag. Each on* method checks the runtime class. An
 * instance of exactly this class uses the plain native entry, while a subclass uses the matching
 * SwigExplicit entry. The ownership flag, which can be changed in either direction, decides
 * whether delete() frees the native object.
 */
package com.dorrotro.lib.net;

public class XTcpClientCallback {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
  
    protected XTcpClientCallback(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
  
    protected static long getCPtr(XTcpClientCallback obj) {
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
          XClientApiJNI.delete_XTcpClientCallback(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
  
    /**
     * Clears ownership first, so delete() only zeroes the Java pointer and leaves the native
     * object alive.
     */
    protected void swigDirectorDisconnect() {
      swigCMemOwn = false;
      delete();
    }
  
    /**
     * Updates both the Java flag and the native side's ownership record; afterwards delete() will
     * not free the native object.
     */
    public void swigReleaseOwnership() {
      swigCMemOwn = false;
      XClientApiJNI.XTcpClientCallback_change_ownership(this, swigCPtr, false);
    }
  
    /**
     * Reverse of swigReleaseOwnership: a later delete() or finalization frees the native object
     * again.
     */
    public void swigTakeOwnership() {
      swigCMemOwn = true;
      XClientApiJNI.XTcpClientCallback_change_ownership(this, swigCPtr, true);
    }
  
    /**
     * The connect call must come after this(...) because it reads the swigCPtr and swigCMemOwn
     * that this(...) just set.
     */
    public XTcpClientCallback() {
      this(XClientApiJNI.new_XTcpClientCallback(), true);
      XClientApiJNI.XTcpClientCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
    }
  
    /**
     * Example: for a subclass instance, getClass() differs from XTcpClientCallback.class, so the
     * SwigExplicit variant receives the packet's raw address and the packet itself.
     */
    public void onLoginMessage(XPacket packet) {
      if (getClass() == XTcpClientCallback.class) XClientApiJNI.XTcpClientCallback_onLoginMessage(swigCPtr, this, XPacket.getCPtr(packet), packet); else XClientApiJNI.XTcpClientCallback_onLoginMessageSwigExplicitXTcpClientCallback(swigCPtr, this, XPacket.getCPtr(packet), packet);
    }
  
    public void onPushMessage(XPacket packet) {
      if (getClass() == XTcpClientCallback.class) XClientApiJNI.XTcpClientCallback_onPushMessage(swigCPtr, this, XPacket.getCPtr(packet), packet); else XClientApiJNI.XTcpClientCallback_onPushMessageSwigExplicitXTcpClientCallback(swigCPtr, this, XPacket.getCPtr(packet), packet);
    }
  
    public void onConnectionState(int state) {
      if (getClass() == XTcpClientCallback.class) XClientApiJNI.XTcpClientCallback_onConnectionState(swigCPtr, this, state); else XClientApiJNI.XTcpClientCallback_onConnectionStateSwigExplicitXTcpClientCallback(swigCPtr, this, state);
    }
  
    public void onNetworkDelay(long mill) {
      if (getClass() == XTcpClientCallback.class) XClientApiJNI.XTcpClientCallback_onNetworkDelay(swigCPtr, this, mill); else XClientApiJNI.XTcpClientCallback_onNetworkDelaySwigExplicitXTcpClientCallback(swigCPtr, this, mill);
    }
  
  }
