/*
 * Java handle over a native register-info object, holding its address in swigCPtr. Each getter,
 * setter, clear, isValid and compareObject passes that address to XClientApiJNI, so the values
 * live natively and not in Java fields. The public constructor allocates a native object and owns
 * it. delete() frees it at most once, either when called directly or from finalize(), and then
 * sets the address to zero.
 */
package com.dorrotro.lib.net;

public class XRegisterInfo {
    /**
     * Address of the native object; zero means none is attached, either because 0 was passed in or
     * because delete() already ran.
     */
    private transient long swigCPtr;
    /**
     * True when this wrapper must free the native object; it is cleared before the native delete
     * so a second delete() cannot free it again.
     */
    protected transient boolean swigCMemOwn;
  
    /**
     * Wraps an existing native address; passing cMemoryOwn false means delete() only drops the
     * address and never frees the object.
     */
    protected XRegisterInfo(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
  
    /**
     * Gives native calls the raw address of another wrapper; a null wrapper maps to 0, which
     * compareObject relies on for a null argument.
     */
    protected static long getCPtr(XRegisterInfo obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }
  
    /**
     * Frees an owned native object at garbage collection when delete() was never called; after an
     * explicit delete() the pointer is zero and this does nothing.
     */
    @SuppressWarnings("deprecation")
    protected void finalize() {
      delete();
    }
  
    /**
     * Synchronized so that delete() and finalize() cannot both see a nonzero pointer and free it
     * twice; the pointer is zeroed even when not owned, which detaches the wrapper.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          XClientApiJNI.delete_XRegisterInfo(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
  
    /**
     * Allocates a fresh native object and takes ownership, so delete() or finalization will free
     * it.
     */
    public XRegisterInfo() {
      this(XClientApiJNI.new_XRegisterInfo(), true);
    }
  
    public void setToken(String token) {
      XClientApiJNI.XRegisterInfo_setToken(swigCPtr, this, token);
    }
  
    public void setSecretKey(String key) {
      XClientApiJNI.XRegisterInfo_setSecretKey(swigCPtr, this, key);
    }
  
    public void setUid(long uid) {
      XClientApiJNI.XRegisterInfo_setUid(swigCPtr, this, uid);
    }
  
    public void setOffsetTs(long ts) {
      XClientApiJNI.XRegisterInfo_setOffsetTs(swigCPtr, this, ts);
    }
  
    public void setServerUrl(String url) {
      XClientApiJNI.XRegisterInfo_setServerUrl(swigCPtr, this, url);
    }
  
    public void setAuthType(String authType) {
      XClientApiJNI.XRegisterInfo_setAuthType(swigCPtr, this, authType);
    }
  
    public void setUserCachePath(String cachePath) {
      XClientApiJNI.XRegisterInfo_setUserCachePath(swigCPtr, this, cachePath);
    }
  
    public String getToken() {
      return XClientApiJNI.XRegisterInfo_getToken(swigCPtr, this);
    }
  
    public String getSecretKey() {
      return XClientApiJNI.XRegisterInfo_getSecretKey(swigCPtr, this);
    }
  
    public long getUid() {
      return XClientApiJNI.XRegisterInfo_getUid(swigCPtr, this);
    }
  
    public long getOffsetTs() {
      return XClientApiJNI.XRegisterInfo_getOffsetTs(swigCPtr, this);
    }
  
    public String getServerUrl() {
      return XClientApiJNI.XRegisterInfo_getServerUrl(swigCPtr, this);
    }
  
    public String getAuthType() {
      return XClientApiJNI.XRegisterInfo_getAuthType(swigCPtr, this);
    }
  
    public String getUserCachePath() {
      return XClientApiJNI.XRegisterInfo_getUserCachePath(swigCPtr, this);
    }
  
    /**
     * Equality is decided natively from the two addresses, not by Java identity; a null other is
     * passed as address 0.
     */
    public boolean compareObject(XRegisterInfo other) {
      return XClientApiJNI.XRegisterInfo_compareObject(swigCPtr, this, XRegisterInfo.getCPtr(other), other);
    }
  
    public void clear() {
      XClientApiJNI.XRegisterInfo_clear(swigCPtr, this);
    }
  
    public boolean isValid() {
      return XClientApiJNI.XRegisterInfo_isValid(swigCPtr, this);
    }
  
  }
