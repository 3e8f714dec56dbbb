/*
 * The phone around the app, for the start command and the tests: Robolectric is the host. It
 * launches the app's launcher activity, runs the main looper with the clock moving as real time
 * does (so the app's HTTP calls to the server stand-in come back and its timers fire), opens every
 * activity the app starts and closes those it finishes, and reads the texts a screen shows.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.server.State;
import stub.server.StubServer;

public class AppDriver {

    /** A screen the app opened: its activity and the controller driving its lifecycle. */
    public static class Screen {
        public final ActivityController<? extends Activity> controller;
        public final Activity activity;
        public final Intent intent;
        boolean resumed;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.activity = controller.get();
            this.intent = intent;
        }
    }

    public final Application app;
    public final State server;
    /** Open screens, the top one last. */
    public final List<Screen> stack = new ArrayList<>();
    /** Every screen opened, in order. */
    public final List<Screen> history = new ArrayList<>();
    /** Intents of activities the app started that no activity of it answers (other apps). */
    public final List<Intent> external = new ArrayList<>();

    private long lastPump = System.currentTimeMillis();

    /**
     * The phone as it is before the user starts the app: the server stand-in running (its state
     * kept), a SIM whose number is the one the carrier reports.
     */
    public AppDriver() {
        // no server but the stand-in is reachable: HTTPS (the served SDKs' vendors) goes nowhere
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        this.app = RuntimeEnvironment.getApplication();
        forgetEarlierTests();
        // the day mode LoginActivity forces: changing AppCompat's mode recreates the open
        // activities, under Robolectric even the finishing launcher (which then routes twice)
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(
                androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
        this.server = StubServer.ensureStarted().state;
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46000");
        if (server.carrierPhone != null) shadowOf(tm).setLine1Number(server.carrierPhone);
    }

    /**
     * The app's data as on a fresh install. Robolectric gives each test a new App but the app's
     * classes keep their statics (the account, the cached preferences) from earlier tests of the
     * JVM: the account is logged out, the app's preferences emptied, and what that started is
     * dropped.
     */
    public void freshInstall() {
        if (com.dorrotro.common.account.AccountManager.isLogin()) {
            com.dorrotro.common.account.AccountManager.logout();
        }
        com.dorrotro.common.tools.SPTools.getAppSP().clear();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /**
     * Closes every open screen, as at the end of a test: what they subscribed to the app's event
     * bus (static, it outlives the test's App) ends with them.
     */
    public void closeAll() {
        for (Screen s : stack) s.activity.finish();
        step();
        forgetEarlierTests();
    }

    /**
     * What earlier tests of this JVM left in static caches that outlive their App, as a new process
     * starts without it: AppCompat keeps the delegate of every activity not destroyed and recreates
     * them all when the night mode changes (the App forces night, the login screen day), though
     * their windows are gone with their looper; FileProvider keeps the roots it resolved, which
     * were the earlier test's folders.
     */
    private static void forgetEarlierTests() {
        try {
            java.lang.reflect.Field f = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            f.setAccessible(true);
            ((java.util.Collection<?>) f.get(null)).clear();
            f = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the app's icon: the launcher activity of the manifest. */
    public Screen launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("the manifest names no launcher activity");
        return open(intent);
    }

    /** Opens the activity intent names, as the system would on startActivity. */
    public Screen open(Intent intent) {
        Class<? extends Activity> cls = activityClass(intent);
        if (cls == null) {
            external.add(intent);
            return null;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            // a new task in place of the old one: its screens end (closed by the next step)
            for (Screen s : stack) s.activity.finish();
        }
        Screen below = top();
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        Screen s = new Screen(c, intent);
        stack.add(s);
        history.add(s);
        c.setup();
        s.resumed = true;
        if (!s.activity.isFinishing()) c.windowFocusChanged(true);
        if (below != null && !below.stopped) {
            below.controller.windowFocusChanged(false);
            below.controller.stop();
            below.stopped = true;
        }
        return s;
    }

    public Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Lets the app run for at least minMillis and until it has been quiet (no screen opened or
     * closed, no call to the server) for quietMillis, at most maxMillis: the main looper runs with
     * the clock following real time, activities the app starts are opened, finished ones closed.
     */
    public void settle(long minMillis, long quietMillis, long maxMillis) {
        long start = System.currentTimeMillis();
        long lastChange = start;
        int lastCalls = totalCalls();
        while (true) {
            boolean changed = step();
            int calls = totalCalls();
            long now = System.currentTimeMillis();
            if (changed || calls != lastCalls) {
                lastChange = now;
                lastCalls = calls;
            }
            if (now - start >= maxMillis) return;
            if (now - start >= minMillis && now - lastChange >= quietMillis) return;
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** settle with the defaults: a second at least, half a second quiet, 20 s at most. */
    public void settle() {
        settle(1000, 500, 20000);
    }

    /** Runs the app (as settle does) until cond holds; false when maxMillis pass first. */
    public boolean waitFor(java.util.function.BooleanSupplier cond, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            step();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /**
     * The first item of one of the app's requests (an Observable of its *Api classes), the app
     * running meanwhile; the request's error is thrown as it is.
     */
    public <T> T await(rx.Observable<T> request) {
        final java.util.concurrent.atomic.AtomicReference<Object> result = new java.util.concurrent.atomic.AtomicReference<>();
        final java.util.concurrent.atomic.AtomicReference<Throwable> error = new java.util.concurrent.atomic.AtomicReference<>();
        final java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        rx.Subscription sub = request.subscribe(t -> {
            if (result.get() == null) result.set(t);
            done.set(true);
        }, e -> {
            error.set(e);
            done.set(true);
        }, () -> done.set(true));
        if (!waitFor(done::get, 20000)) {
            sub.unsubscribe();
            throw new IllegalStateException("no answer in 20 s");
        }
        Throwable e = error.get();
        if (e instanceof RuntimeException) throw (RuntimeException) e;
        if (e != null) throw new IllegalStateException(e);
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    /** One round: the main looper catches up with real time; started/finished activities. */
    public boolean step() {
        long now = System.currentTimeMillis();
        long elapsed = Math.max(1, now - lastPump);
        lastPump = now;
        shadowOf(Looper.getMainLooper()).idleFor(elapsed, TimeUnit.MILLISECONDS);
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            open(next);
            shadowOf(Looper.getMainLooper()).idle();
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (s.activity.isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (s.resumed) s.controller.pause();
                if (!s.stopped) s.controller.stop();
                s.controller.destroy();
                s.resumed = false;
                s.stopped = true;
                changed = true;
                Screen t = top();
                if (wasTop && t != null && !t.activity.isFinishing() && !t.resumed) {
                    if (t.stopped) t.controller.restart();
                    t.controller.resume();
                    t.controller.windowFocusChanged(true);
                    t.resumed = true;
                    t.stopped = false;
                }
            }
        }
        return changed;
    }

    private int totalCalls() {
        synchronized (server) {
            int n = 0;
            for (int v : server.calls.values()) n += v;
            return n;
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        String name = activityName(app, intent);
        if (name == null) return null;
        try {
            return (Class<? extends Activity>) Class.forName(name, true, app.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app started " + name + ", which does not exist", e);
        }
    }

    /** The class name of the app's activity that intent opens (null: none of the app's). */
    public static String activityName(Context context, Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn != null) {
            return cn.getPackageName().equals(context.getPackageName()) ? cn.getClassName() : null;
        }
        ResolveInfo ri = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ActivityInfo ai = ri == null ? null : ri.activityInfo;
        return ai != null && ai.packageName.equals(context.getPackageName()) ? ai.name : null;
    }

    // ---- a user's hands ----

    /** The shown view with id idName on the top dialog, else on the top screen; null if none. */
    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("the app has no view id " + idName);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && d.getWindow() != null) {
                View v = find(d.getWindow().getDecorView(), id);
                if (v != null) return v;
            }
        }
        Screen t = top();
        return t == null ? null : find(t.activity.getWindow().getDecorView(), id);
    }

    /** Taps the view idName (see view()) and lets the app react. */
    public void click(String idName) {
        View v = view(idName);
        if (v == null) {
            throw new IllegalStateException(idName + " is not shown on " + (top() == null ? "any screen" : top().activity));
        }
        v.performClick();
        step();
    }

    /** Types text into the field idName (see view()) and lets the app react. */
    public void type(String idName, String text) {
        View v = view(idName);
        if (!(v instanceof EditText)) throw new IllegalStateException(idName + " is not a shown field");
        ((EditText) v).setText(text);
        step();
    }

    /** Taps the shown view whose text is text on the top screen (a list row: the row). */
    public void tapText(String text) {
        View v = findByText(top().activity.getWindow().getDecorView(), text);
        if (v == null) throw new IllegalStateException(text + " is not shown: " + texts(top().activity));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** The code in the last SMS the server sent to phoneNumber. */
    public String smsCode(String phoneNumber) {
        String sms = server.settings.lastSms(phoneNumber);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[0-9]{4}").matcher(sms == null ? "" : sms);
        if (!m.find()) throw new IllegalStateException("no code was sent to " + phoneNumber + ": " + sms);
        return m.group();
    }

    /** Whether the view idName is shown now. */
    public boolean shows(String idName) {
        return view(idName) != null;
    }

    // later children (popups added over the content) first
    private static View find(View v, int id) {
        if (v == null || !v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View f = find(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static final String[] DIGIT_KEYS = {"tv_zero", "tv_one", "tv_two", "tv_three", "tv_four",
            "tv_five", "tv_six", "tv_seven", "tv_eight", "tv_nine"};

    /**
     * A first start that logs a new family in through the app, against the server stand-in: the
     * launcher, the privacy dialog agreed, the login screen's agreement ticked, the carrier's
     * one-key login (this phone's SIM number), then the admin password set twice on the keypad
     * and its success confirmed. Ends on the screen the app opens next (adding a child).
     */
    public void logInNewFamily(String password) {
        openLoginScreen();
        setNewAdminPassword(password);
    }

    /** On the admin password screen of a new family: password entered twice, then confirmed. */
    public void setNewAdminPassword(String password) {
        if (!"com.ixvirio.app.zypd.activity.AdminPsdActivity".equals(topName())) {
            throw new IllegalStateException("the one-key login did not reach the admin password screen: " + topName());
        }
        for (int round = 0; round < 2; round++) {
            for (char c : password.toCharArray()) click(DIGIT_KEYS[c - '0']);
            settle();
        }
        click("tv_confirm");
        settle();
    }

    /**
     * A start that logs a member of an existing family in through the app: the carrier's one-key
     * login of the family's phone, then the member picked by name from the app's list.
     */
    public void logInMember(String name) {
        openLoginScreen();
        if (!"com.ixvirio.app.zypd.activity.LoginDoUserActivity".equals(topName())) {
            throw new IllegalStateException("the one-key login did not reach the member list: " + topName());
        }
        View row = findByText(top().activity.getWindow().getDecorView(), name);
        if (row == null) throw new IllegalStateException(name + " is not in the member list");
        while (!row.isClickable() && row.getParent() instanceof View) row = (View) row.getParent();
        row.performClick();
        settle();
    }

    /** Taps digits on the shown number keypad (tv_zero ... tv_nine: the admin password's). */
    public void keypad(String digits) {
        for (char c : digits.toCharArray()) click(DIGIT_KEYS[c - '0']);
        settle();
    }

    /** From the launcher to whatever the one-key login leads to. */
    public void openLoginScreen() {
        launch();
        settle();
        oneKeyLogin();
    }

    /** On the login screen: the privacy dialog agreed, the agreement ticked, the one-key login. */
    public void oneKeyLogin() {
        if (shows("tv_confirm")) {
            click("tv_confirm"); // the privacy dialog: 同意
            settle();
        }
        View box = view("checkbox");
        if (box instanceof android.widget.CompoundButton && !((android.widget.CompoundButton) box).isChecked()) {
            click("checkbox");
        }
        click("cl_login_phone");
        settle();
        click("sec_verify_page_one_key_login_checkbox");
        click("sec_verify_page_login_login_btn");
        settle();
    }

    /** The class name of the top screen, or null. */
    public String topName() {
        Screen t = top();
        return t == null ? null : t.activity.getClass().getName();
    }

    // ---- what a screen shows ----

    /** The texts a screen shows (text views, buttons, fields with their hints), top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts of the dialogs (separate windows) showing now. */
    public static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            } else if (v instanceof EditText && t.getHint() != null && t.getHint().length() > 0) {
                out.add("[" + t.getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The first shown view of the screen's window whose text is text, or null. */
    public static View findByText(View root, String text) {
        if (root == null || !root.isShown()) return null;
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findByText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
