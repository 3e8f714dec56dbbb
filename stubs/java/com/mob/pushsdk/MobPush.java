// Stand-in for MobTech's push SDK (com.mob.pushsdk.MobPush). There is no push service here: it
// hands out a registration id and a device token made and kept on this device, keeps the tags
// and the added receivers, and delivers the messages the host gives it through
// receiveCustomMessage / receiveNotifyMessage / openNotifyMessage. Everything waits for
// MobSDK.submitPolicyGrantResult(true); callbacks run on the main thread. Receivers belong to the
// app that added them: a newly started app (MobSDK.init with its context) starts with its own.
package com.mob.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MobPush {

    private static final String PREFS = "mob_push";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_TAGS = "tags";
    private static final int OPERATION_GET = 0;
    private static final int OPERATION_ADD = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<MobPushReceiver> receivers = new ArrayList<>();
    private static Context receiversContext;
    private static String registrationId;
    private static String deviceToken;
    private static Set<String> tags;

    private MobPush() {
    }

    public static void getRegistrationId(final MobPushCallback<String> callback) {
        whenReady(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(registrationId());
            }
        });
    }

    public static void getDeviceToken(final MobPushCallback<String> callback) {
        whenReady(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(deviceToken());
            }
        });
    }

    public static void addTags(final String[] newTags) {
        whenReady(new Runnable() {
            @Override
            public void run() {
                Set<String> all = tags();
                if (newTags != null) {
                    all.addAll(Arrays.asList(newTags));
                }
                saveTags(all);
                for (MobPushReceiver receiver : receivers()) {
                    receiver.onTagsCallback(MobSDK.getContext(), newTags, OPERATION_ADD, 0);
                }
            }
        });
    }

    /**
     * The tags are reported to the receivers' onTagsCallback.
     */
    public static void getTags() {
        whenReady(new Runnable() {
            @Override
            public void run() {
                String[] all = tags().toArray(new String[0]);
                for (MobPushReceiver receiver : receivers()) {
                    receiver.onTagsCallback(MobSDK.getContext(), all, OPERATION_GET, 0);
                }
            }
        });
    }

    public static void addPushReceiver(MobPushReceiver receiver) {
        synchronized (receivers) {
            Context app = MobSDK.getContext();
            if (app != null && app != receiversContext) {
                receivers.clear();
                receiversContext = app;
            }
            if (receiver != null && !receivers.contains(receiver)) {
                receivers.add(receiver);
            }
        }
    }

    /**
     * Host side: delivers a pass-through message to the added receivers.
     */
    public static void receiveCustomMessage(final MobPushCustomMessage message) {
        whenReady(new Runnable() {
            @Override
            public void run() {
                for (MobPushReceiver receiver : receivers()) {
                    receiver.onCustomMessageReceive(MobSDK.getContext(), message);
                }
            }
        });
    }

    /**
     * Host side: delivers a notification message to the added receivers.
     */
    public static void receiveNotifyMessage(final MobPushNotifyMessage message) {
        whenReady(new Runnable() {
            @Override
            public void run() {
                for (MobPushReceiver receiver : receivers()) {
                    receiver.onNotifyMessageReceive(MobSDK.getContext(), message);
                }
            }
        });
    }

    /**
     * Host side: reports that the user opened the notification of {@code message}.
     */
    public static void openNotifyMessage(final MobPushNotifyMessage message) {
        whenReady(new Runnable() {
            @Override
            public void run() {
                for (MobPushReceiver receiver : receivers()) {
                    receiver.onNotifyMessageOpenedReceive(MobSDK.getContext(), message);
                }
            }
        });
    }

    private static void whenReady(final Runnable task) {
        MobSDK.runWhenGranted(new Runnable() {
            @Override
            public void run() {
                MAIN.post(task);
            }
        });
    }

    private static List<MobPushReceiver> receivers() {
        synchronized (receivers) {
            return new ArrayList<>(receivers);
        }
    }

    private static synchronized String registrationId() {
        if (registrationId == null) {
            registrationId = storedId(KEY_REGISTRATION_ID, 12);
        }
        return registrationId;
    }

    private static synchronized String deviceToken() {
        if (deviceToken == null) {
            deviceToken = storedId(KEY_DEVICE_TOKEN, 32);
        }
        return deviceToken;
    }

    private static synchronized Set<String> tags() {
        if (tags == null) {
            tags = new LinkedHashSet<>();
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                tags.addAll(prefs.getStringSet(KEY_TAGS, new LinkedHashSet<String>()));
            }
        }
        return tags;
    }

    private static synchronized void saveTags(Set<String> all) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putStringSet(KEY_TAGS, new LinkedHashSet<>(all)).apply();
        }
    }

    /**
     * An id of {@code bytes} random bytes in hex, kept in preferences so it survives restarts.
     */
    private static String storedId(String key, int bytes) {
        SharedPreferences prefs = prefs();
        String id = prefs != null ? prefs.getString(key, null) : null;
        if (id == null) {
            byte[] raw = new byte[bytes];
            new SecureRandom().nextBytes(raw);
            StringBuilder sb = new StringBuilder();
            for (byte b : raw) {
                sb.append(String.format("%02x", b & 0xff));
            }
            id = sb.toString();
            if (prefs != null) {
                prefs.edit().putString(key, id).apply();
            }
        }
        return id;
    }

    private static SharedPreferences prefs() {
        Context context = MobSDK.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
