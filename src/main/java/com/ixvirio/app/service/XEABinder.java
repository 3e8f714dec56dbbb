package com.ixvirio.app.service;

import android.app.Service;
import android.os.Binder;

/**
 * Binder a local service returns from onBind, so a bound client can reach the service itself.
 */
public class XEABinder extends Binder {
    private final Service mService;

    public XEABinder(Service service) {
        mService = service;
    }

    public Service getService() {
        return mService;
    }
}
