/*
 * Android bound service that owns the native TCP client. It loads the native library, initializes
 * the client once, logs in with the latest RegisterInfo from the binder, and relays login results,
 * pushes, connection state and delay back to the caller's callback. Every binder method posts its
 * work to a main-looper Handler, so login state changes run on the main thread in the order the
 * calls arrived. register chains the steps: library load, a single XInitialize, then registerImp,
 * which starts a login. Callers waiting in registerCallback are completed when the login response
 * arrives, or on cancel. A connectivity receiver reports the network type to the client once
 * initialization is done.
 */
package com.dorrotro.lib.tcp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.dorrotro.lib.auth.XAuth;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.net.XClientApi;
import com.dorrotro.lib.net.XDeviceInfo;
import com.dorrotro.lib.net.XInitializeCallback;
import com.dorrotro.lib.net.XPacket;
import com.dorrotro.lib.net.XTcpClientCallback;
import com.dorrotro.lib.net.XTcpResponse;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class IMService extends Service{
    /**
     * Static, so a successful load is kept for later instances of the service in the same process;
     * until it succeeds, every register call tries again.
     */
    private static boolean hasLoadLibrary = false;
    /**
     * 初始化
     */
    private boolean hasInit = false;
    /**
     * Set while XInitialize is pending, so later register calls only queue their callbacks instead
     * of starting another initialization.
     */
    private boolean isInitIng = false;

    /**
     * 注册
     */
    private boolean isRegisterIng = false;
    /**
     * 已注册成功的记录
     */
    private RegisterInfo hasRegisterInfo;
    /**
     * 正在注册的记录
     */
    private RegisterInfo registerInfoIng;
    /**
     * 最新的注册记录, 通过 binder 传递，
     */
    private RegisterInfo lastRegisterInfo;

    /**
     * 设备信息
     */
    public DeviceInfo deviceInfo;
    /**
     * 注册监听器
     */
    private CallbackSet registerCallback = new CallbackSet();
    /**
     * Set on every binder register call; native push, delay and state events go to whichever
     * callback was set last.
     */
    public IMessageReceivedCallback mReceivedCallback;
    private Handler mainHandler;
    private NetworkChangedReceiver networkChangedReceiver;


    /**
     * Each method only posts to mainHandler, so fields are changed on the main thread, never on
     * binder threads. printInfo reads them without posting.
     */
    private final IClient.Stub binder = new IClient.Stub() {
        @Override
        public void register(final RegisterInfo registerInfo, final DeviceInfo info, final boolean isOnBackground, final IMessageReceivedCallback callBack) throws RemoteException {

            LogUtil.d("currentThread={} main={}", Thread.currentThread(), Looper.getMainLooper().getThread());
            LogUtil.d("XClientApi.XSetDevice deviceInfo={}", info);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    LogUtil.d("IMService register registerInfo ={} isOnBackground={}", registerInfo, isOnBackground);

                    // Stored before calling register, so registerImp logs in with the new info and
                    // device data.
                    mReceivedCallback = callBack;
                    lastRegisterInfo = registerInfo;
                    deviceInfo = info;
                    // The background state is applied only after a successful login; a failed
                    // login leaves it unchanged.
                    IMService.this.register(new Callback() {
                        @Override
                        public void onSuccess() {
                            IMService.this.notifyAppBackgroundChange(isOnBackground);
                        }

                        @Override
                        public void onError(IMPacket errorPack) {

                        }
                    });

                }
            });
        }

        @Override
        public void unRegister() throws RemoteException {

            LogUtil.d("currentThread={} main={}", Thread.currentThread(), Looper.getMainLooper().getThread());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("IMService unRegister");
                    // Clearing the info first means a login response still pending sees null and
                    // logs out after completing its waiters.
                    lastRegisterInfo = null;
                    IMService.this.unRegister();
                }
            });

        }

        @Override
        public void send(final IMPacket sendPack, final ISendMessageCallback callBack) throws RemoteException {

            LogUtil.d("currentThread={} main={}", Thread.currentThread(), Looper.getMainLooper().getThread());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    LogUtil.d("IMService send ing.. sendPack={}", sendPack);
                    // Without login info the caller gets a null response at once, and the native
                    // client is not used.
                    if(lastRegisterInfo != null) {

                        final XPacket sendXPacket = IMUtils.toXPacket(sendPack);
                        // Each send first goes through register, so it waits for initialization
                        // and login; when already logged in, registerImp runs onSuccess
                        // immediately.
                        IMService.this.register(new Callback() {
                            @Override
                            public void onSuccess() {

                                XClientApi.XSendPacket(sendXPacket, new XTcpResponse(){
                                    @Override
                                    public void onMessage(XPacket receivePacket) {
                                        super.onMessage(receivePacket);
                                        IMPacket packet = IMUtils.toIMPacket(receivePacket);

                                        LogUtil.d("IMService send complete onMessage receivePacket={} success={}", packet, IMUtils.isSuccess(packet));

                                        if(callBack != null){
                                            try {
                                                callBack.onResponse(packet);
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onError(IMPacket errorPack) {

                                if(callBack != null){
                                    try {
                                        callBack.onResponse(errorPack);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        LogUtil.d("IMService send error register info null");
                        if(callBack != null){
                            try {
                                callBack.onResponse(null);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

        }

        @Override
        public void notifyAppBackgroundChange(final boolean isOnBackground) throws RemoteException {

            LogUtil.d("currentThread={} main={}", Thread.currentThread(), Looper.getMainLooper().getThread());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    IMService.this.notifyAppBackgroundChange(isOnBackground);
                }
            });

        }

        @Override
        public void testException() throws RemoteException {

            LogUtil.d("currentThread={} main={}", Thread.currentThread(), Looper.getMainLooper().getThread());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the exception is thrown on the main thread rather than the binder
                    // thread.
                    throw new RuntimeException("测试崩溃");
                }
            });
        }

        @Override
        public void printInfo() throws RemoteException {

            LogUtil.d("printInfo hasInit={} isInitIng={} hasRegister={} isRegisterIng={}", hasInit, isInitIng, hasRegister(), isRegisterIng);
            LogUtil.d(" hasRegisterInfo={} lastRegisterInfo={}", hasRegisterInfo, lastRegisterInfo);
            LogUtil.d("registerCallback size={}", registerCallback.callbacks.size());
        }
    };


    @Override
    public void onCreate() {
        init();
        mainHandler = new Handler(Looper.getMainLooper());

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangedReceiver = new NetworkChangedReceiver();
        // Unregistered in onDestroy; onReceive ignores events until native initialization has
        // finished.
        registerReceiver(networkChangedReceiver, filter);
    }



    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops posted binder work and init completions, so none of it runs after the service is
        // destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(networkChangedReceiver);
    }

    private void notifyAppBackgroundChange(boolean isOnBackground){
        if(isOnBackground) {
            XClientApi.XToBackground();
        } else {
            XClientApi.XToForeground();
        }
    }

    private void init(){
        // Starts the library load and native initialization with no waiter, so the client can be
        // ready before the first binder register.
        register(null);
    }

    private void register(Callback callback){
        // The callback is queued before any step, so it fires from whichever path completes the
        // login: registerImp, onLoginMessage or unRegister.
        if(callback != null) {
            registerCallback.addCallback(callback);
        }
        if(!hasLoadLibrary){
            try {
                System.loadLibrary("valiant");
                hasLoadLibrary = true;
                LogUtil.d("IMService loadLibrary success");
            } catch (Exception e){
                LogUtil.e(true, e, "IMService loadLibrary fail");
            } catch (UnsatisfiedLinkError e){
                LogUtil.d("IMService loadLibrary fail {}", e);
                return;
            }

        }
        // While initialization is pending, this call only leaves its callback queued. The
        // completion handler runs registerImp, which serves the queued callbacks, if login info
        // exists by then.
        if(!hasInit) {
            if(!isInitIng) {
                isInitIng = true;
                LogUtil.d("init ing...");
                LogUtil.d("init verify = {}", XAuth.verify(this));
                XClientApi.XInitialize(new XInitializeCallback() {
                    @Override
                    public void onComplete() {
                        super.onComplete();

                        LogUtil.d("int callback main currentThread={} main={}", Thread.currentThread(), Looper.getMainLooper().getThread());

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                            LogUtil.d("init onComplete success");
                            //初始化成功后设置标识已成功
                            hasInit = true;
                            isInitIng = false;
                            //设置回调
                            XClientApi.XSetClientCallback(new XTcpClientCallbackImp());
                            if(lastRegisterInfo != null){
                                registerImp();
                            }
                            }
                        });
                    }
                });
            }
        }else{
            registerImp();
        }

    }

    private void registerImp() {
        // Logged in with info that differs from the latest: log out first, so the next branch logs
        // in again. Example: logged in as A with lastRegisterInfo B, unRegister clears
        // hasRegisterInfo and XRegister is called with B.
        if(hasRegisterInfo != null && !hasRegisterInfo.equals(lastRegisterInfo)){
            unRegister();
        }
        LogUtil.d("registerImp hasRegister={} isRegisterIng={}", hasRegister(), isRegisterIng);
        if(!hasRegister()){
            // A login already in flight absorbs this call; onLoginMessage completes the waiting
            // callbacks.
            if(!isRegisterIng){
                isRegisterIng = true;
                // Device data, including the current network type, is pushed before each new login
                // when it is known.
                if(deviceInfo != null){
                    XDeviceInfo info = new XDeviceInfo();
                    info.setVersion(deviceInfo.getDeviceVer());
                    info.setAppVersion(deviceInfo.getAppVer());
                    info.setModel(deviceInfo.getModel());
                    info.setNet(getCurrentNetType());
                    XClientApi.XSetDevice(info);

                }
                LogUtil.d("register ing.. info={}", lastRegisterInfo);
                registerInfoIng = lastRegisterInfo;
                XClientApi.XRegister(IMUtils.toXRegisterInfo(registerInfoIng));
            }
        }else{
            // Already logged in with the current info, so every waiter is completed at once and
            // the set is emptied.
            registerCallback.onSuccess();
            registerCallback.clear();
        }

    }

    /**
     * If logged in, it logs out and keeps the waiters. If a login is pending, it cancels it and
     * fails the waiters with null. Otherwise it does nothing, so repeated calls are harmless.
     */
    public void unRegister(){
        LogUtil.d("unRegister isRegisterIng={} hasRegisterInfo={}", isRegisterIng, hasRegisterInfo);
        if(hasRegisterInfo != null){
            XClientApi.XUnRegister();
            hasRegisterInfo = null;
        }else if (isRegisterIng){
            isRegisterIng = false;
            XClientApi.XUnRegister();
            registerCallback.onError(null);
            registerCallback.clear();
        }

    }

    private boolean isInit(){
        return hasInit;
    }

    private boolean hasRegister(){
        return hasRegisterInfo != null;
    }

    /**
     * A mobile connection of any generation maps to the 4G value. Any other active type, or no
     * active network, maps to NETTYPE_NON.
     */
    private XDeviceInfo.NetType getCurrentNetType(){
        XDeviceInfo.NetType net_type = XDeviceInfo.NetType.NETTYPE_NON;
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                net_type = XDeviceInfo.NetType.NETTYPE_4G;
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                net_type = XDeviceInfo.NetType.NETTYPE_WIFI;
            }
        }
        return net_type;
    }


    public class NetworkChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Before native initialization finishes, changes are ignored; the current type still
            // reaches the client with the device data at login.
            if(!isInit()){
                return;
            }

            XClientApi.XNetWorkChange(getCurrentNetType());
        }
    }

    private interface Callback{
        void onSuccess();
        void onError(IMPacket errorPack);
    }

    /**
     * Backed by a ConcurrentHashMap key set, so the same Callback object is held once, and the set
     * can change while it is being iterated without ConcurrentModificationException.
     */
    private class CallbackSet implements Callback{

        private Set<Callback> callbacks = Collections.newSetFromMap(new ConcurrentHashMap<Callback, Boolean>());

        public void addCallback(Callback callback){
            callbacks.add(callback);
        }

        @Override
        public void onSuccess() {
            for (Callback cb: callbacks) {
                cb.onSuccess();
            }
        }

        @Override
        public void onError(IMPacket errorPack) {
            for (Callback cb: callbacks) {
                cb.onError(errorPack);
            }
        }

        public void clear(){
            callbacks.clear();
        }

    }

    /**
     * Login results are posted to the main thread because they change login state. Push, delay and
     * connection events are forwarded directly from the thread the native client calls on.
     */
    private class XTcpClientCallbackImp extends XTcpClientCallback {

        @Override
        public void onLoginMessage(XPacket receivePack) {
            super.onLoginMessage(receivePack);

            LogUtil.d("register callback main currentThread={} main={}", Thread.currentThread(), Looper.getMainLooper().getThread());
            final IMPacket packet = IMUtils.toIMPacket(receivePack);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Cleared before anything else, so the registerImp call below can start a new
                    // login.
                    isRegisterIng = false;
                    LogUtil.d("register complete packet={}", packet);
                    // The info changed while this login was pending: the waiting callbacks wait
                    // for the login of the latest info.
                    if (lastRegisterInfo != null && !lastRegisterInfo.equals(registerInfoIng)) {
                        // Example: the login for A is pending when B arrives. A succeeds, so
                        // hasRegisterInfo becomes A; registerImp then sees A differs from B, logs
                        // out and logs in with B, and the waiters stay queued for B.
                        hasRegisterInfo = IMUtils.isSuccess(packet) ? registerInfoIng : null;
                        registerImp();
                        return;
                    }

                    // The waiters run before hasRegisterInfo is updated, then all are cleared
                    // whatever the outcome.
                    if(IMUtils.isSuccess(packet)) {
                        registerCallback.onSuccess();
                        hasRegisterInfo = registerInfoIng;
                    } else {
                        registerCallback.onError(packet);
                        hasRegisterInfo = null;
                    }
                    registerCallback.clear();

                    if (mReceivedCallback != null) {
                        try {

                            // The login result reaches the app on success and on failure.
                            mReceivedCallback.onReceiveRegisterMessage(packet);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    // unRegister was requested while this login was pending, so the session is
                    // closed now; after a failed login nothing is held and unRegister does
                    // nothing.
                    if(lastRegisterInfo == null){
                        IMService.this.unRegister();
                    }
                }
            });

        }

        @Override
        public void onPushMessage(XPacket receivePack) {
            super.onPushMessage(receivePack);
            IMPacket receivePacket = IMUtils.toIMPacket(receivePack);
            LogUtil.d("IMService XTcpClientCallback onMessage packet={}", receivePacket);
            if(mReceivedCallback != null){
                try {
                    mReceivedCallback.onReceiveMessage(receivePacket);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onNetworkDelay(long microSecond) {
            super.onNetworkDelay(microSecond);
            LogUtil.d("IMService XTcpClientCallback onNetworkDelay microSecond={}", microSecond);
            if(mReceivedCallback != null){
                try {
                    mReceivedCallback.onNetworkDelay(microSecond);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onConnectionState(int connectionState) {
            super.onConnectionState(connectionState);
            LogUtil.d("IMService XTcpClientCallback onConnectionState state={}", connectionState);
            if(mReceivedCallback != null){
                try {
                    mReceivedCallback.onConnectionState(connectionState);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
