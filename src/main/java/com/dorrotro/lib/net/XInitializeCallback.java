/*
 * Java handle for a native completion callback, meant to be subclassed with its own onComplete.
 * The constructor passes the new object, its pointer and ownership flag to
 * XInitializeCallback_director_connect. swigReleaseOwnership and swigTakeOwnership move ownership
 * of the native object away from or back to Java.
 */
package com.dorrotro.lib.net;

public class XInitializeCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected XInitializeCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(XInitializeCallback obj) {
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
        XClientApiJNI.delete_XInitializeCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Clearing ownership first means delete only zeroes the pointer and never frees the native
    // object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    XClientApiJNI.XInitializeCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    XClientApiJNI.XInitializeCallback_change_ownership(this, swigCPtr, true);
  }

  public XInitializeCallback() {
    this(XClientApiJNI.new_XInitializeCallback(), true);
    XClientApiJNI.XInitializeCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
  }

  public void onComplete() {
    // A plain instance calls the native onComplete. A subclass instance, such as one whose
    // override calls super.onComplete(), goes to the explicit base-class native entry instead.
    if (getClass() == XInitializeCallback.class) XClientApiJNI.XInitializeCallback_onComplete(swigCPtr, this); else XClientApiJNI.XInitializeCallback_onCompleteSwigExplicitXInitializeCallback(swigCPtr, this);
  }

}
