/*
 * Binds a context to a service in this application's package and passes the Service taken from an
 * XEABinder to a ServiceBindListener. bind and unbind are synchronized and share isBind, so unbind
 * calls unbindService only after a bind. One ServiceConnection is reused for both calls, because
 * unbindService must receive the same connection that was bound.
 */
package com.ixvirio.app.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorrotro.common.tools.AppTools;

/**
 * 本地服务助手类
 */
public class ServiceHelper {
    private Context context;
    private ServiceBindListener bindListener;
    private boolean isBind = false;

    public ServiceHelper(Context context, ServiceBindListener listener) {
        this.context = context;
        this.bindListener = listener;
    }

    public synchronized void bind(Class<?> local) {
        Intent intent = new Intent();
        intent.setClass(context, local);
        intent.setPackage(AppTools.getApplicationId());
        context.bindService(intent, srvConn, Context.BIND_AUTO_CREATE);
        // The flag is set as soon as the bind request is made, and unbind relies on it alone.
        isBind = true;
    }

    public synchronized void unbind() {
        if (isBind) {
            context.unbindService(srvConn);
            isBind = false;
        }
    }

    private ServiceConnection srvConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Any other binder type is ignored, and the listener gets no connect call.
            if (binder instanceof XEABinder) {
                Service service = ((XEABinder) binder).getService();
                bindListener.onServiceConnected(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bindListener.onServiceDisconnected();
        }
    };


    /**
     * A class with empty methods rather than an interface, so callers override only the callbacks
     * they need.
     */
    public static class ServiceBindListener {
        public void onServiceConnected(Service baseService) {

        }

        public void onServiceDisconnected() {

        }
    }
}
