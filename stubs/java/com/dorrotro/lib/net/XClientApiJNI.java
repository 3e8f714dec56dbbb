/*
 * Stand-in for the SWIG/JNI binding of the native IM client (library "valiant", not available).
 * The "native" objects are plain Java objects kept in a map under a long handle (the SWIG
 * pointer); directors (callbacks) are the Java objects themselves.
 *
 * There is no IM server behind it: nothing is sent anywhere. Initialising completes, registering
 * with valid registration info (token and uid) reports "connected" and a successful login reply,
 * invalid info a login reply with an error in its meta, and every sent packet is answered with an
 * error reply. A push packet the host gives it (receivePushPacket) is delivered to the client
 * callback as the server's push would be. All callbacks are posted to the main looper, as the
 * native client calls back from its own thread.
 */
package com.dorrotro.lib.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class XClientApiJNI {

    private static final int NETTYPE_UNKNOWN = 0;
    private static final int NETTYPE_NON = 1;
    private static final int NETTYPE_WIFI = 2;
    private static final int NETTYPE_WAP = 3;
    private static final int NETTYPE_2G = 4;
    private static final int NETTYPE_3G = 5;
    private static final int NETTYPE_4G = 6;
    private static final String[] NET_NAMES = {"unknown", "none", "wifi", "wap", "2g", "3g", "4g"};

    private static final int PACKET_UNKNOW = 0;
    private static final int PACKET_PULL = 1;
    private static final int PACKET_REPLY = 2;
    private static final int PACKET_PUSH = 3;
    /**
     * Body codecs; 112 is the protobuf id XTcpPush checks for.
     */
    private static final int CODEC_JSON = 106;
    private static final int CODEC_PROTOBUF = 112;

    private static final int DEFAULT_TIMEOUT_TS = 15;
    private static final int DEFAULT_RETRY_LIMIT = 3;

    /**
     * States given to XTcpClientCallback.onConnectionState.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private static final String LOGIN_URI = "login";
    private static final int ERROR_INVALID_REGISTER = 401;
    private static final int ERROR_NO_SERVER = 503;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final AtomicLong SEQ = new AtomicLong();

    private static volatile XTcpClientCallback clientCallback;

    private XClientApiJNI() {
    }

    // ---- native objects ----

    private static final class Device {
        String model = "";
        String version = "";
        String appVersion = "";
        int net = NETTYPE_UNKNOWN;
    }

    private static final class Packet {
        int type = PACKET_UNKNOW;
        String uri = "";
        String meta = "";
        int codec = CODEC_JSON;
        byte[] body = new byte[0];
        long seq;
        boolean order;
    }

    private static final class RegisterInfo {
        String token = "";
        String secretKey = "";
        long uid;
        long offsetTs;
        String serverUrl = "";
        String authType = "";
        String userCachePath = "";
    }

    private static final class Response {
        final int timeoutTs;
        final int retryLimit;

        Response(int timeoutTs, int retryLimit) {
            this.timeoutTs = timeoutTs;
            this.retryLimit = retryLimit;
        }
    }

    private static long put(Object object) {
        long handle = HANDLES.incrementAndGet();
        OBJECTS.put(handle, object);
        return handle;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle, Class<T> type) {
        Object object = OBJECTS.get(handle);
        if (!type.isInstance(object)) {
            throw new NullPointerException("no native " + type.getSimpleName() + " for handle " + handle);
        }
        return (T) object;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- XDeviceInfo ----

    public static long new_XDeviceInfo() {
        return put(new Device());
    }

    public static void delete_XDeviceInfo(long handle) {
        OBJECTS.remove(handle);
    }

    public static int XDeviceInfo_NETTYPE_UNKNOWN_get() {
        return NETTYPE_UNKNOWN;
    }

    public static int XDeviceInfo_NETTYPE_NON_get() {
        return NETTYPE_NON;
    }

    public static int XDeviceInfo_NETTYPE_WIFI_get() {
        return NETTYPE_WIFI;
    }

    public static int XDeviceInfo_NETTYPE_WAP_get() {
        return NETTYPE_WAP;
    }

    public static int XDeviceInfo_NETTYPE_2G_get() {
        return NETTYPE_2G;
    }

    public static int XDeviceInfo_NETTYPE_3G_get() {
        return NETTYPE_3G;
    }

    public static int XDeviceInfo_NETTYPE_4G_get() {
        return NETTYPE_4G;
    }

    public static void XDeviceInfo_setModel(long handle, XDeviceInfo self, String model) {
        get(handle, Device.class).model = text(model);
    }

    public static void XDeviceInfo_setVersion(long handle, XDeviceInfo self, String version) {
        get(handle, Device.class).version = text(version);
    }

    public static void XDeviceInfo_setAppVersion(long handle, XDeviceInfo self, String appVersion) {
        get(handle, Device.class).appVersion = text(appVersion);
    }

    public static void XDeviceInfo_setNet(long handle, XDeviceInfo self, int net) {
        get(handle, Device.class).net = net;
    }

    public static String XDeviceInfo_getModel(long handle, XDeviceInfo self) {
        return get(handle, Device.class).model;
    }

    public static String XDeviceInfo_getVersion(long handle, XDeviceInfo self) {
        return get(handle, Device.class).version;
    }

    public static String XDeviceInfo_getAppVersion(long handle, XDeviceInfo self) {
        return get(handle, Device.class).appVersion;
    }

    public static String XDeviceInfo_getNet(long handle, XDeviceInfo self) {
        int net = get(handle, Device.class).net;
        return net >= 0 && net < NET_NAMES.length ? NET_NAMES[net] : NET_NAMES[NETTYPE_UNKNOWN];
    }

    public static int XDeviceInfo_getNetType(long handle, XDeviceInfo self) {
        return get(handle, Device.class).net;
    }

    // ---- XPacket ----

    public static long new_XPacket() {
        return put(new Packet());
    }

    public static void delete_XPacket(long handle) {
        OBJECTS.remove(handle);
    }

    public static int XPacket_UNKNOW_get() {
        return PACKET_UNKNOW;
    }

    public static int XPacket_PULL_get() {
        return PACKET_PULL;
    }

    public static int XPacket_REPLY_get() {
        return PACKET_REPLY;
    }

    public static int XPacket_PUSH_get() {
        return PACKET_PUSH;
    }

    public static int XPacket_JSON_get() {
        return CODEC_JSON;
    }

    public static int XPacket_PROTOBUF_get() {
        return CODEC_PROTOBUF;
    }

    public static void XPacket_setType(long handle, XPacket self, int type) {
        get(handle, Packet.class).type = type;
    }

    public static void XPacket_setUri(long handle, XPacket self, String uri) {
        get(handle, Packet.class).uri = text(uri);
    }

    public static void XPacket_setMeta(long handle, XPacket self, String meta) {
        get(handle, Packet.class).meta = text(meta);
    }

    public static void XPacket_setBody(long handle, XPacket self, int codec, byte[] body) {
        Packet packet = get(handle, Packet.class);
        packet.codec = codec;
        packet.body = body == null ? new byte[0] : body.clone();
    }

    public static int XPacket_getType(long handle, XPacket self) {
        return get(handle, Packet.class).type;
    }

    public static String XPacket_getUri(long handle, XPacket self) {
        return get(handle, Packet.class).uri;
    }

    public static String XPacket_getMeta(long handle, XPacket self) {
        return get(handle, Packet.class).meta;
    }

    public static int XPacket_getBodyCodecId(long handle, XPacket self) {
        return get(handle, Packet.class).codec;
    }

    public static byte[] XPacket_getBody(long handle, XPacket self) {
        return get(handle, Packet.class).body.clone();
    }

    public static long XPacket_getSeq(long handle, XPacket self) {
        return get(handle, Packet.class).seq;
    }

    /**
     * @return the uri without its query
     */
    public static String XPacket_getPath(long handle, XPacket self) {
        String uri = get(handle, Packet.class).uri;
        int query = uri.indexOf('?');
        return query >= 0 ? uri.substring(0, query) : uri;
    }

    public static boolean XPacket_needOrder(long handle, XPacket self) {
        return get(handle, Packet.class).order;
    }

    public static void XPacket_enableOrder(long handle, XPacket self) {
        get(handle, Packet.class).order = true;
    }

    /**
     * @return the last sequence number given to a sent packet
     */
    public static long XPacket_numSeq() {
        return SEQ.get();
    }

    // ---- XRegisterInfo ----

    public static long new_XRegisterInfo() {
        return put(new RegisterInfo());
    }

    public static void delete_XRegisterInfo(long handle) {
        OBJECTS.remove(handle);
    }

    public static void XRegisterInfo_setToken(long handle, XRegisterInfo self, String token) {
        get(handle, RegisterInfo.class).token = text(token);
    }

    public static void XRegisterInfo_setSecretKey(long handle, XRegisterInfo self, String key) {
        get(handle, RegisterInfo.class).secretKey = text(key);
    }

    public static void XRegisterInfo_setUid(long handle, XRegisterInfo self, long uid) {
        get(handle, RegisterInfo.class).uid = uid;
    }

    public static void XRegisterInfo_setOffsetTs(long handle, XRegisterInfo self, long ts) {
        get(handle, RegisterInfo.class).offsetTs = ts;
    }

    public static void XRegisterInfo_setServerUrl(long handle, XRegisterInfo self, String url) {
        get(handle, RegisterInfo.class).serverUrl = text(url);
    }

    public static void XRegisterInfo_setAuthType(long handle, XRegisterInfo self, String authType) {
        get(handle, RegisterInfo.class).authType = text(authType);
    }

    public static void XRegisterInfo_setUserCachePath(long handle, XRegisterInfo self, String cachePath) {
        get(handle, RegisterInfo.class).userCachePath = text(cachePath);
    }

    public static String XRegisterInfo_getToken(long handle, XRegisterInfo self) {
        return get(handle, RegisterInfo.class).token;
    }

    public static String XRegisterInfo_getSecretKey(long handle, XRegisterInfo self) {
        return get(handle, RegisterInfo.class).secretKey;
    }

    public static long XRegisterInfo_getUid(long handle, XRegisterInfo self) {
        return get(handle, RegisterInfo.class).uid;
    }

    public static long XRegisterInfo_getOffsetTs(long handle, XRegisterInfo self) {
        return get(handle, RegisterInfo.class).offsetTs;
    }

    public static String XRegisterInfo_getServerUrl(long handle, XRegisterInfo self) {
        return get(handle, RegisterInfo.class).serverUrl;
    }

    public static String XRegisterInfo_getAuthType(long handle, XRegisterInfo self) {
        return get(handle, RegisterInfo.class).authType;
    }

    public static String XRegisterInfo_getUserCachePath(long handle, XRegisterInfo self) {
        return get(handle, RegisterInfo.class).userCachePath;
    }

    public static boolean XRegisterInfo_compareObject(long handle, XRegisterInfo self, long otherHandle, XRegisterInfo other) {
        if (otherHandle == 0) {
            return false;
        }
        RegisterInfo a = get(handle, RegisterInfo.class);
        RegisterInfo b = get(otherHandle, RegisterInfo.class);
        return a.token.equals(b.token) && a.secretKey.equals(b.secretKey) && a.uid == b.uid
                && a.offsetTs == b.offsetTs && a.serverUrl.equals(b.serverUrl)
                && a.authType.equals(b.authType) && a.userCachePath.equals(b.userCachePath);
    }

    public static void XRegisterInfo_clear(long handle, XRegisterInfo self) {
        OBJECTS.put(handle, new RegisterInfo());
    }

    /**
     * @return true if there is a token and a user id
     */
    public static boolean XRegisterInfo_isValid(long handle, XRegisterInfo self) {
        RegisterInfo info = get(handle, RegisterInfo.class);
        return !TextUtils.isEmpty(info.token) && info.uid > 0;
    }

    // ---- XInitializeCallback (director) ----

    public static long new_XInitializeCallback() {
        return put(new Object());
    }

    public static void delete_XInitializeCallback(long handle) {
        OBJECTS.remove(handle);
    }

    /**
     * SWIG's generated director_connect links the native object to the Java director and, with
     * weakGlobal set, holds it through a weak global reference; this stub ignores memOwn and
     * weakGlobal and keeps the Java object strongly in OBJECTS until delete_XInitializeCallback
     * removes it.
     */
    public static void XInitializeCallback_director_connect(XInitializeCallback self, long handle, boolean memOwn, boolean weakGlobal) {
        OBJECTS.put(handle, self);
    }

    /**
     * SWIG's generated change_ownership switches the director between a weak and a strong global
     * reference; here it does nothing, and takeOwnership is ignored.
     */
    public static void XInitializeCallback_change_ownership(XInitializeCallback self, long handle, boolean takeOwnership) {
    }

    /**
     * The base implementation does nothing; subclasses override onComplete.
     */
    public static void XInitializeCallback_onComplete(long handle, XInitializeCallback self) {
    }

    public static void XInitializeCallback_onCompleteSwigExplicitXInitializeCallback(long handle, XInitializeCallback self) {
    }

    // ---- XTcpClientCallback (director) ----

    public static long new_XTcpClientCallback() {
        return put(new Object());
    }

    public static void delete_XTcpClientCallback(long handle) {
        OBJECTS.remove(handle);
    }

    /**
     * As with XInitializeCallback_director_connect, memOwn and weakGlobal are ignored: the
     * callback is held strongly in OBJECTS under its handle, unlike a SWIG director connected with
     * a weak global reference.
     */
    public static void XTcpClientCallback_director_connect(XTcpClientCallback self, long handle, boolean memOwn, boolean weakGlobal) {
        OBJECTS.put(handle, self);
    }

    /**
     * Ownership changes are ignored here, unlike SWIG's generated code, which swaps the director's
     * global reference between weak and strong.
     */
    public static void XTcpClientCallback_change_ownership(XTcpClientCallback self, long handle, boolean takeOwnership) {
    }

    public static void XTcpClientCallback_onLoginMessage(long handle, XTcpClientCallback self, long packetHandle, XPacket packet) {
    }

    public static void XTcpClientCallback_onLoginMessageSwigExplicitXTcpClientCallback(long handle, XTcpClientCallback self, long packetHandle, XPacket packet) {
    }

    public static void XTcpClientCallback_onPushMessage(long handle, XTcpClientCallback self, long packetHandle, XPacket packet) {
    }

    public static void XTcpClientCallback_onPushMessageSwigExplicitXTcpClientCallback(long handle, XTcpClientCallback self, long packetHandle, XPacket packet) {
    }

    public static void XTcpClientCallback_onConnectionState(long handle, XTcpClientCallback self, int state) {
    }

    public static void XTcpClientCallback_onConnectionStateSwigExplicitXTcpClientCallback(long handle, XTcpClientCallback self, int state) {
    }

    public static void XTcpClientCallback_onNetworkDelay(long handle, XTcpClientCallback self, long mill) {
    }

    public static void XTcpClientCallback_onNetworkDelaySwigExplicitXTcpClientCallback(long handle, XTcpClientCallback self, long mill) {
    }

    // ---- XTcpResponse (director) ----

    public static long new_XTcpResponse__SWIG_0() {
        return put(new Response(DEFAULT_TIMEOUT_TS, DEFAULT_RETRY_LIMIT));
    }

    public static long new_XTcpResponse__SWIG_1(int timeoutTs, int retryLimit) {
        return put(new Response(timeoutTs, retryLimit));
    }

    public static void delete_XTcpResponse(long handle) {
        OBJECTS.remove(handle);
    }

    /**
     * The response object is handed to XSendPacket itself, so only its settings are kept here.
     */
    public static void XTcpResponse_director_connect(XTcpResponse self, long handle, boolean memOwn, boolean weakGlobal) {
    }

    /**
     * Ownership changes are ignored here, unlike SWIG's generated code, which swaps the director's
     * global reference between weak and strong.
     */
    public static void XTcpResponse_change_ownership(XTcpResponse self, long handle, boolean takeOwnership) {
    }

    public static int XTcpResponse_getTimeoutTs(long handle, XTcpResponse self) {
        return get(handle, Response.class).timeoutTs;
    }

    public static int XTcpResponse_getRetryLimit(long handle, XTcpResponse self) {
        return get(handle, Response.class).retryLimit;
    }

    public static int XTcpResponse_defaultTimeoutTs_get() {
        return DEFAULT_TIMEOUT_TS;
    }

    public static int XTcpResponse_defaultRetryLimit_get() {
        return DEFAULT_RETRY_LIMIT;
    }

    public static void XTcpResponse_onMessage(long handle, XTcpResponse self, long packetHandle, XPacket packet) {
    }

    public static void XTcpResponse_onMessageSwigExplicitXTcpResponse(long handle, XTcpResponse self, long packetHandle, XPacket packet) {
    }

    // ---- XClientApi ----

    public static void XInitialize(long handle, final XInitializeCallback callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            });
        }
    }

    public static void XSetClientCallback(long handle, XTcpClientCallback callback) {
        clientCallback = callback;
    }

    /**
     * Device and network details would go to the server with the login; there is none.
     */
    public static void XSetDevice(long handle, XDeviceInfo info) {
    }

    public static void XNetWorkChange(int netType) {
    }

    public static void XToBackground() {
    }

    public static void XToForeground() {
    }

    public static void XRegister(long handle, XRegisterInfo info) {
        final boolean valid = handle != 0 && XRegisterInfo_isValid(handle, info);
        final long uid = handle != 0 ? get(handle, RegisterInfo.class).uid : 0;
        post(new Runnable() {
            @Override
            public void run() {
                XTcpClientCallback callback = clientCallback;
                if (callback == null) {
                    return;
                }
                if (valid) {
                    callback.onConnectionState(STATE_CONNECTING);
                    callback.onConnectionState(STATE_CONNECTED);
                    callback.onLoginMessage(reply(LOGIN_URI, SEQ.incrementAndGet(), "",
                            "{\"uid\":" + uid + "}"));
                } else {
                    callback.onLoginMessage(reply(LOGIN_URI, SEQ.incrementAndGet(),
                            error(ERROR_INVALID_REGISTER, "register failed", "token or uid missing"), ""));
                }
            }
        });
    }

    public static void XUnRegister() {
        post(new Runnable() {
            @Override
            public void run() {
                XTcpClientCallback callback = clientCallback;
                if (callback != null) {
                    callback.onConnectionState(STATE_DISCONNECTED);
                }
            }
        });
    }

    /**
     * Gives the packet its sequence number and answers with an error reply: there is no server.
     */
    public static void XSendPacket(long packetHandle, XPacket packet, long responseHandle, final XTcpResponse response) {
        Packet sent = get(packetHandle, Packet.class);
        sent.seq = SEQ.incrementAndGet();
        final String uri = sent.uri;
        final long seq = sent.seq;
        if (response == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                response.onMessage(reply(uri, seq, error(ERROR_NO_SERVER, "no IM server", "the packet was not sent"), ""));
            }
        });
    }

    /**
     * Host side: the IM server pushes a packet (uri, JSON body) to the registered client. Nothing
     * is delivered before a client callback is set (XSetClientCallback, after XInitialize).
     */
    public static void receivePushPacket(String uri, String jsonBody) {
        final XPacket packet = new XPacket();
        Packet push = get(XPacket.getCPtr(packet), Packet.class);
        push.type = PACKET_PUSH;
        push.uri = text(uri);
        push.seq = SEQ.incrementAndGet();
        push.codec = CODEC_JSON;
        push.body = text(jsonBody).getBytes(UTF_8);
        post(new Runnable() {
            @Override
            public void run() {
                XTcpClientCallback callback = clientCallback;
                if (callback != null) {
                    callback.onPushMessage(packet);
                }
            }
        });
    }

    private static XPacket reply(String uri, long seq, String meta, String jsonBody) {
        XPacket packet = new XPacket();
        long handle = XPacket.getCPtr(packet);
        Packet reply = get(handle, Packet.class);
        reply.type = PACKET_REPLY;
        reply.uri = uri;
        reply.seq = seq;
        reply.meta = meta;
        reply.codec = CODEC_JSON;
        reply.body = jsonBody.getBytes(UTF_8);
        return packet;
    }

    private static String error(int code, String message, String detail) {
        JSONObject error = new JSONObject();
        try {
            error.put("code", code);
            error.put("message", message);
            error.put("detail", detail);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return error.toString();
    }
}
