/*
 * Checks that AccountManager keeps a login across simulated process restarts. Before each test,
 * and in the middle of it, the "account" preferences are cleared or the static singleton is set to
 * null through reflection, so the next call builds a fresh instance that reads from disk. Login
 * stores the account as encrypted JSON under "data", and after logout a fresh instance also reads
 * the user as logged out.
 */
package com.dorrotro.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorrotro.lib.crypto.XCrypto;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerTest {

    @Before
    public void freshProcess() throws Exception {
        // Both are reset: clearing only the preferences would leave a cached instance, and nulling
        // only the instance would let it reload an earlier test's data.
        SPUtils.getInstance("account").clear();
        forgetInstance();
    }

    @Test
    public void loginIsStoredEncryptedAndReadBackAfterRestart() throws Exception {
        assertFalse(AccountManager.isLogin());
        // a first start saves what it found (nothing) on the disk thread: that ends before the login
        CountDownLatch saved = new CountDownLatch(1);
        // The latch task is queued after the save from the start; waiting for it relies on the
        // disk executor running its tasks in order.
        AppTools.getAppExecutors().diskIO().execute(saved::countDown);
        assertTrue(saved.await(10, TimeUnit.SECONDS));

        Account account = new Account();
        account.setAccessToken("token-1");
        account.setSigSecret("secret-1");
        account.setUid(42L);
        account.setRole(1);
        account.setName("小明");
        AccountManager.login(account);
        assertTrue(AccountManager.isLogin());
        // With role set to 1, isAdmin reports true.
        assertTrue(AccountManager.isAdmin());

        String stored = SPUtils.getInstance("account").getString("data");
        // The raw stored string must not contain the token in plain text; only after
        // XCrypto.decrypt does it show up as the JSON field access_token.
        assertFalse(stored.contains("token-1"));
        assertTrue(XCrypto.decrypt(stored).contains("\"access_token\":\"token-1\""));

        // a new process reads the account back from the stored blob
        forgetInstance();
        // On the fresh instance, getAccount has to load the account from the stored blob.
        Account restored = AccountManager.getAccount();
        assertTrue(AccountManager.isLogin());
        assertEquals("token-1", restored.getAccessToken());
        assertEquals("secret-1", restored.getSigSecret());
        assertEquals(42L, restored.getUid());
        assertEquals("小明", restored.getName());

        AccountManager.logout();
        assertFalse(AccountManager.isLogin());
        // A fresh instance still reads logged out, so logout changed the stored data and not only
        // the cached instance.
        forgetInstance();
        assertFalse(AccountManager.isLogin());
    }

    /**
     * Sets the private static field accountManager to null, which is what the next call sees as a
     * new process.
     */
    private static void forgetInstance() throws Exception {
        Field field = AccountManager.class.getDeclaredField("accountManager");
        field.setAccessible(true);
        field.set(null, null);
    }
}
