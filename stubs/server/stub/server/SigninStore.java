package stub.server;

import java.util.HashMap;
import java.util.Map;

/**
 * What the sign-in screens need of the server beyond the accounts and the codes it sends itself:
 * who sends the SMS codes (the server, or the app's SMS SDK on the server's word) and which
 * sessions have just proved the family's admin password.
 */
public class SigninStore {

    /** Who sends the login codes: 0 the server itself, 1 the app's SMS SDK (get_verify_code says so). */
    public int smsPlatform;
    /** Phones the app's SMS SDK is to text a code to, with the verify type the code is for. */
    final Map<String, Integer> sdkPending = new HashMap<>();
    /** Access tokens whose session proved the admin password (config/check_pwd), until when (s). */
    final Map<String, Long> pwdGrants = new HashMap<>();

    void clear() {
        smsPlatform = 0;
        sdkPending.clear();
        pwdGrants.clear();
    }
}
