// Stand-in for MobTech's SMS verification SDK (cn.smssdk.SMSSDK). No text message is sent:
// getVerificationCode makes a 4-digit code and hands it to the CodeReceiver set by the host (the
// server stand-in) instead of a phone, then tells the registered EventHandlers through
// beforeEvent/afterEvent, on a worker thread, as the real SDK does.
package cn.smssdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public final class SMSSDK {

    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;

    /**
     * Status reported when the country code or phone number is malformed.
     */
    private static final int STATUS_BAD_PHONE = 603;

    /**
     * Takes the codes the SDK would have texted.
     */
    public interface CodeReceiver {
        void onCode(String country, String phone, String code);
    }

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static volatile CodeReceiver codeReceiver;

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            if (handler != null && !handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        synchronized (handlers) {
            handlers.clear();
        }
    }

    /**
     * Host side: where codes go instead of a phone.
     */
    public static void setCodeReceiver(CodeReceiver receiver) {
        codeReceiver = receiver;
    }

    public static void getVerificationCode(final String country, final String phone, final String tempCode,
                                           OnSendMessageHandler handler) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                sendCode(country, phone);
            }
        }, "SMSSDK");
        worker.setDaemon(true);
        worker.start();
    }

    private static void sendCode(String country, String phone) {
        List<EventHandler> current;
        synchronized (handlers) {
            current = new ArrayList<>(handlers);
        }
        for (EventHandler h : current) {
            h.beforeEvent(EVENT_GET_VERIFICATION_CODE, new String[]{country, phone});
        }
        if (!isDigits(country) || !isValidPhone(country, phone)) {
            Throwable error = new Throwable(errorJson(STATUS_BAD_PHONE, "手机号码格式不正确"));
            for (EventHandler h : current) {
                h.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error);
            }
            return;
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        CodeReceiver receiver = codeReceiver;
        if (receiver != null) {
            receiver.onCode(country, phone, code);
        }
        // false: the code went out as a text, not through smart verification.
        for (EventHandler h : current) {
            h.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
        }
    }

    private static boolean isValidPhone(String country, String phone) {
        if (!isDigits(phone)) {
            return false;
        }
        if ("86".equals(country)) {
            return phone.length() == 11 && phone.charAt(0) == '1';
        }
        return phone.length() >= 5 && phone.length() <= 15;
    }

    private static boolean isDigits(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static String errorJson(int status, String detail) {
        try {
            JSONObject object = new JSONObject();
            object.put("status", status);
            object.put("detail", detail);
            return object.toString();
        } catch (JSONException e) {
            return "{\"status\":" + status + "}";
        }
    }
}
