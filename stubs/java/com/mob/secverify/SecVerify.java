// Stand-in for MobTech's carrier one-tap sign-in SDK (com.mob.secverify.SecVerify). There is no
// carrier gateway here: once MobSDK has a context, the privacy policy is accepted and the phone
// has a SIM, one-tap sign-in counts as supported; verify opens OAuthPageActivity with the app's
// LoginAdapter, and its login button hands out fresh random tokens (for the app's server to
// exchange) through the GetTokenCallback.
package com.mob.secverify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mob.MobSDK;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.ui.component.LoginAdapter;
import com.mob.secverify.ui.component.OAuthPageActivity;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;

public final class SecVerify {

    /**
     * PageCallback code: the sign-in page is open.
     */
    public static final int CODE_PAGE_OPENED = 6119140;
    /**
     * PageCallback code: the sign-in page was closed.
     */
    public static final int CODE_PAGE_CLOSED = 6119150;
    /**
     * One-tap sign-in is not available (SDK not initialised or policy not accepted).
     */
    public static final int CODE_NOT_SUPPORTED = 6119001;

    private static final String TAG = "SecVerify";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final SecureRandom random = new SecureRandom();

    private static Class<? extends LoginAdapter> adapterClass;
    private static String adapterFullName;
    private static boolean autoFinish = true;
    private static int timeOut = 10000;
    private static boolean debug;
    private static PageCallback pageCallback;
    private static GetTokenCallback tokenCallback;
    private static OAuthPageEventCallback.OAuthPageEventResultCallback pageEvents;
    private static WeakReference<Activity> page;

    private SecVerify() {
    }

    public static boolean isVerifySupport() {
        Context context = MobSDK.getContext();
        return context != null && MobSDK.isPolicyGranted() && hasSim(context);
    }

    /**
     * One-tap sign-in asks the SIM's carrier for the number: no SIM (no carrier), no support.
     */
    private static boolean hasSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator != null && !operator.isEmpty();
    }

    /**
     * Milliseconds the SDK may take to reach the carrier.
     */
    public static void setTimeOut(int millis) {
        timeOut = millis;
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void preVerify(final PreVerifyCallback callback) {
        final boolean supported = isVerifySupport();
        log("preVerify supported=" + supported + " timeOut=" + timeOut);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (supported) {
                    callback.onComplete(null);
                } else {
                    callback.onFailure(notSupported());
                }
            }
        });
    }

    public static void setAdapterClass(Class<? extends LoginAdapter> clazz) {
        adapterClass = clazz;
        adapterFullName = null;
    }

    public static void setAdapterFullName(String className) {
        adapterFullName = className;
        adapterClass = null;
    }

    /**
     * Whether the page closes by itself once the login button has handed out the tokens.
     */
    public static void autoFinishOAuthPage(boolean finish) {
        autoFinish = finish;
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {
        OAuthPageEventCallback.OAuthPageEventResultCallback events = new OAuthPageEventCallback.OAuthPageEventResultCallback();
        callback.initCallback(events);
        pageEvents = events;
    }

    /**
     * Opens the sign-in page; its state goes to {@code pageCb}, the tokens to {@code tokenCb}.
     */
    public static void verify(final PageCallback pageCb, GetTokenCallback tokenCb) {
        final Context context = MobSDK.getContext();
        if (context == null || !isVerifySupport()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    pageCb.pageCallback(CODE_NOT_SUPPORTED, "one-tap sign-in is not available");
                }
            });
            return;
        }
        pageCallback = pageCb;
        tokenCallback = tokenCb;
        Intent intent = new Intent(context, OAuthPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void finishOAuthPage() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = page == null ? null : page.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }

    // ---- used by OAuthPageActivity / LoginAdapter ----

    /**
     * A new instance of the adapter set by setAdapterClass / setAdapterFullName; the plain
     * LoginAdapter when none is set or it cannot be made.
     */
    public static LoginAdapter newAdapter() {
        try {
            if (adapterClass != null) {
                return adapterClass.newInstance();
            }
            if (adapterFullName != null) {
                return (LoginAdapter) Class.forName(adapterFullName).newInstance();
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot create adapter, using the plain page", e);
        }
        return new LoginAdapter();
    }

    public static void onPageOpened(Activity activity) {
        page = new WeakReference<>(activity);
        OAuthPageEventCallback.OAuthPageEventResultCallback events = pageEvents;
        if (events != null && events.pageOpened != null) {
            events.pageOpened.handle();
        }
        if (pageCallback != null) {
            pageCallback.pageCallback(CODE_PAGE_OPENED, "sign-in page opened");
        }
    }

    /**
     * The login button was pressed with the agreement accepted: hands out the tokens.
     */
    public static void onPageLogin(Activity activity, String operator) {
        OAuthPageEventCallback.OAuthPageEventResultCallback events = pageEvents;
        if (events != null && events.loginBtnClicked != null) {
            events.loginBtnClicked.handle();
        }
        VerifyResult result = new VerifyResult(randomHex(16), randomHex(32), operator);
        log("token issued for operator " + operator);
        if (tokenCallback != null) {
            tokenCallback.onComplete(result);
        }
        if (autoFinish && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void onPageCheckboxChanged(boolean checked) {
        OAuthPageEventCallback.OAuthPageEventResultCallback events = pageEvents;
        if (events != null && events.checkboxStatusChanged != null) {
            events.checkboxStatusChanged.handle(checked);
        }
    }

    public static void onPageClosed(Activity activity, HashMap<String, List<Integer>> viewLocations) {
        if (page != null && page.get() == activity) {
            page = null;
        }
        UiLocationHelper.getInstance().setViewLocations(viewLocations);
        OAuthPageEventCallback.OAuthPageEventResultCallback events = pageEvents;
        if (events != null && events.pageClosed != null) {
            events.pageClosed.handle();
        }
        if (pageCallback != null) {
            pageCallback.pageCallback(CODE_PAGE_CLOSED, "sign-in page closed");
        }
    }

    private static VerifyException notSupported() {
        return new VerifyException(CODE_NOT_SUPPORTED, "one-tap sign-in is not available");
    }

    private static String randomHex(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder sb = new StringBuilder();
        for (byte b : raw) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
