/*
 * Client-side entry point that reaches IMService through a bound Android service connection and
 * keeps working across disconnects. init stores a process-wide instance and the device info.
 * register records the login parameters and either binds the service, leaving onServiceConnected
 * to send them, or forwards them at once when already bound. Outgoing packets wait in a concurrent
 * queue and leave it only after the binder call for them succeeds, so packets sent while unbound
 * go out after the next connection. Service events come back through a binder stub that forwards
 * them to the single listener set by setIMessageReceivedCallback.
 */
package com.dorrotro.lib.tcp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class IMManager {
    private Context context;
    /**
     * Set only by init, and each init call replaces it; getInstance returns null until init has
     * run.
     */
    private static IMManager imManager;

    /**
     * Login parameters from the latest register call, or null after unRegister; onServiceConnected
     * uses null to tell the service to drop its login.
     */
    private RegisterInfo registerInfo;

    /**
     * Static, so it is shared by every instance created by init and sent with each registration.
     */
    private static DeviceInfo deviceInfo;

    private IMessageReceivedCallback messageReceivedCallback;

    /**
     * 与 IMService 通信的 binder 接口
     */
    private IClient iClient;
    /**
     * Latest background flag; it is sent with every register call, and the service applies it
     * after a successful login.
     */
    private boolean isOnBackground;
    /**
     * Pending sends, each paired with its caller's callback. The queue is concurrent because send
     * can run on any thread while sendMessages drains it.
     */
    private Queue<Pair<IMPacket, ISendMessageCallback>> eventDataQueue = new ConcurrentLinkedQueue<>();

    private IMManager(Context context){
        this.context = context;
    }

    public static void init(Context context, DeviceInfo deviceInfo){
        imManager = new IMManager(context);
        IMManager.deviceInfo = deviceInfo;
        LogUtil.d("init");
    }

    public static IMManager getInstance(){
        return imManager;
    }

    public void setIMessageReceivedCallback(IMessageReceivedCallback messageReceivedCallback){
        this.messageReceivedCallback = messageReceivedCallback;
    }

    /**
     * A new RegisterInfo is built on every call. When unbound, startService binds and
     * onServiceConnected performs the registration; when bound, it is forwarded immediately.
     */
    public void register(String authType, String accessToken, String secretKey, long offsetTs,
                         String serverUrl, String cachePath, long uid, boolean isOnBackground) {

        registerInfo = new RegisterInfo();
        registerInfo.setToken(accessToken);
        registerInfo.setServerUrl(serverUrl);
        registerInfo.setOffsetTs(offsetTs);
        registerInfo.setSecretKey(secretKey);
        registerInfo.setUid(uid);
        registerInfo.setAuthType(authType);
        registerInfo.setCachePath(cachePath);
        this.isOnBackground = isOnBackground;

        LogUtil.d("register authType={} adjustTs={} ipServerUrl={} uId={} isOnBackground={} isBindService={}",
                authType, offsetTs, serverUrl, uid, isOnBackground, isBindService());

        if(!isBindService()) {
            startService();
        } else {
            register();
        }
    }


    public void unRegister(){
        // The queue is emptied first, so unsent packets are dropped rather than replayed after the
        // next connection.
        eventDataQueue.clear();
        registerInfo = null;
        try {
            if(isBindService()) {
                iClient.unRegister();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void notifyBackgroundChange(boolean isOnBackground){
        // Stored even when unbound, so the next register call carries the current state.
        this.isOnBackground = isOnBackground;
        if(isBindService()){
            try {
                iClient.notifyAppBackgroundChange(isOnBackground);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Every packet is queued, even when bound, so sendMessages always sends from the head and
     * keeps call order. When unbound, the packet waits while the service is bound.
     */
    public void send(IMPacket packet, ISendMessageCallback callback) {
        LogUtil.d("send packet={} eventDataQueue.size={} isBindService={}", packet, eventDataQueue.size(), isBindService());

        eventDataQueue.add(new Pair<>(packet, callback));
        sendMessages();
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LogUtil.d("onServiceConnected registerInfo={}", registerInfo);
            // 初始化客户端对象
            iClient = IClient.Stub.asInterface(service);
            // Registration goes before the queued sends. The service handles binder calls in order
            // and answers any send with null while it holds no login info.
            if(registerInfo != null) {
                register();
                sendMessages();
            } else {
                // No registration is pending, for example because unRegister ran while unbound, so
                // the service is told to drop any login it still holds.
                try {
                    iClient.unRegister();
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            LogUtil.d("onServiceDisconnected registerInfo={}", registerInfo);
            // Clearing the binder makes isBindService false, so new packets stay queued while
            // startService tries to bind again.
            iClient = null;
            startService();
        }
    };

    /**
     * Handed to the service with every register call. Each method forwards to
     * messageReceivedCallback only when one is set; otherwise the event is only logged.
     */
    private IMessageReceivedCallback.Stub iMessageReceivedCallbackProxy = new IMessageReceivedCallback.Stub() {
        @Override
        public void onReceiveRegisterMessage(IMPacket receivePack) throws RemoteException {
            LogUtil.d("onReceiveRegisterMessage receivePack={} isSuccess={}", receivePack, IMUtils.isSuccess(receivePack));
            if(messageReceivedCallback != null) {
                messageReceivedCallback.onReceiveRegisterMessage(receivePack);
            }
        }

        @Override
        public void onReceiveMessage(IMPacket receivePack) throws RemoteException {
            LogUtil.d("onReceiveMessage receivePack={}", receivePack);
            if(messageReceivedCallback != null) {
                messageReceivedCallback.onReceiveMessage(receivePack);
            }
        }

        @Override
        public void onConnectionState(int connectionState) throws RemoteException {
            LogUtil.d("onConnectionState connectionState={}", connectionState);
            if(messageReceivedCallback != null) {
                messageReceivedCallback.onConnectionState(connectionState);
            }
        }

        @Override
        public void onNetworkDelay(long microSecond) throws RemoteException {
            LogUtil.d("onNetworkDelay microSecond={}", microSecond);
            if(messageReceivedCallback != null) {
                messageReceivedCallback.onNetworkDelay(microSecond);
            }
        }
    };

    /**
     * The binder reference is the only connection flag: it is set in onServiceConnected and
     * cleared on disconnect and in stopService.
     */
    private boolean isBindService() {
        return iClient != null;
    }

    /**
     * 启动服务
     */
    public void startService() {
        LogUtil.d("startService");
        // On API 26 and above, the bind is attempted only while the app is in the foreground;
        // otherwise nothing happens, and a later register, send or disconnect has to call this
        // again.
        if (Build.VERSION.SDK_INT < 26 || AppUtils.isAppForeground()) {
            Intent i = new Intent(context, IMService.class);
            // bindService即是启动服务并建立连接的方法
            context.bindService(i, mConnection, Context.BIND_AUTO_CREATE);
        }
    }



    /**
     * 停止服务
     */
    public void stopService() {
        try {
            // unbindService throws IllegalArgumentException for a connection that is not bound;
            // catching it lets stopService be called repeatedly.
            context.unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // onServiceDisconnected does not run after an explicit unbind, so the flag is cleared here
        // to stop further binder calls.
        iClient = null;
        Intent intent = new Intent(context, IMService.class);
        context.stopService(intent);
    }

    public void testException(){
        LogUtil.d("testException isBindService={}", isBindService());
        if(isBindService()) {
            try {
                iClient.testException();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void printServiceInfo(){
        LogUtil.d("printServiceInfo isBindService={}", isBindService());
        if(isBindService()) {
            try {
                iClient.printInfo();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Callers reach this only with iClient set, from onServiceConnected or after an isBindService
     * check. It does nothing without login info, and binder errors are only logged.
     */
    private void register(){
        if (registerInfo != null) {
            try {
                iClient.register(registerInfo, deviceInfo, isOnBackground, iMessageReceivedCallbackProxy);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Synchronized so that two threads draining at once cannot both send the same head entry.
     */
    private synchronized void sendMessages(){
        LogUtil.d("sendMessages isBindService={} eventDataQueue.size={}", isBindService(), eventDataQueue.size());
        if(isBindService()) {
            IMPacket packet = null;
            try {
                while(true){
                    // The head is only peeked here and polled after iClient.send returns. If send
                    // throws, the entry stays at the head for the next call to retry. Example:
                    // with A and B queued, A is sent and removed; if B then throws, B remains
                    // first in the queue.
                    Pair<IMPacket, ISendMessageCallback> peek = eventDataQueue.peek();
                    if(peek == null){
                        return;
                    }

                    final ISendMessageCallback callBack = peek.second;
                    packet = peek.first;
                    // A new stub wraps each caller callback, and the wrapper drops the response
                    // when that callback is null.
                    iClient.send(packet, new ISendMessageCallback.Stub() {
                        @Override
                        public void onResponse(IMPacket receivePack) throws RemoteException {
                            if(callBack != null){
                                callBack.onResponse(receivePack);
                            }
                        }
                    });
                    eventDataQueue.poll();
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(false, e, "sendMessages error eventDataQueue.size={} packet={}", eventDataQueue.size(), packet);
            }
        }else{
            // Not bound yet: binding starts here, and onServiceConnected calls sendMessages again.
            startService();
        }
    }
}
