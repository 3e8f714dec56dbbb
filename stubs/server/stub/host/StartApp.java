/*
 * The start command (README): starts the app the way a phone does, Robolectric being the phone.
 *   mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Robolectric creates the Application of the manifest (App) in its main process; this then starts
 * the server stand-in, taps the launcher, follows every activity the app starts until a screen
 * stays, and prints each screen reached with the texts it shows (and the dialogs over it); then
 * it logs in through the app as a new family, adds its first child and prints the screens that
 * leads to, the home screen last.
 * Not a test: its name keeps surefire from running it unless asked.
 */
package stub.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        stub.server.StubServer.reset();
        AppDriver phone = new AppDriver();
        phone.freshInstall();
        System.out.println("== app " + phone.app.getClass().getName() + " started, server stand-in on 127.0.0.1:"
                + stub.server.StubServer.PORT);
        phone.launch();
        phone.settle(3000, 1500, 30000);
        report(phone, 0);

        // then the user logs in through the app, as a new family
        System.out.println("== logging in: privacy agreed, agreement ticked, one-key login with the SIM's number "
                + phone.server.carrierPhone + ", admin password 135790 set");
        int from = phone.history.size();
        phone.oneKeyLogin();
        phone.setNewAdminPassword("135790");
        phone.settle(3000, 1500, 30000);
        report(phone, from);

        // a new family adds its first child, then starts using the app
        System.out.println("== adding the first child: 小明, boy, the grade wheel confirmed; then 开始使用");
        from = phone.history.size();
        phone.type("edit_nikename", "小明");
        phone.click("btn_male");
        phone.click("tv_grade");
        phone.click("tv_ok");
        phone.click("bt_next");
        phone.settle();
        phone.click("tv_use");
        phone.settle(3000, 1500, 30000);
        report(phone, from);
    }

    /** Prints the screens opened since history index from, the dialogs, the server's calls. */
    private static void report(AppDriver phone, int from) {
        int n = from + 1;
        for (AppDriver.Screen s : phone.history.subList(from, phone.history.size())) {
            Activity a = s.activity;
            String state = a.isDestroyed() || a.isFinishing() ? "closed" : "shown";
            System.out.println("== screen " + n++ + ": " + a.getClass().getName() + " (" + state + ")");
            if (!a.isDestroyed()) print("   ", AppDriver.texts(a));
        }
        List<String> dialogs = AppDriver.dialogTexts();
        if (!dialogs.isEmpty()) {
            System.out.println("== dialog");
            print("   ", dialogs);
        }
        for (android.content.Intent i : phone.external) {
            System.out.println("== handed to another app: " + i);
        }
        System.out.println("== server calls: " + phone.server.calls);
        if (!phone.server.missing.isEmpty()) {
            System.out.println("== asked of the server, not served (404): " + phone.server.missing);
        }
        AppDriver.Screen top = phone.top();
        System.out.println("== the screen that stays: " + (top == null ? "none" : top.activity.getClass().getName()));
    }

    private static void print(String indent, List<String> texts) {
        for (String t : texts) {
            System.out.println(indent + t.replace("\n", " / "));
        }
    }
}
