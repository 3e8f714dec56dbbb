/*
 * For environment 0 and environment 1 alike, every named server resolves to the local test server
 * at port 18080. qiniuURL holds three copies joined by ';', one for each upload zone, and a name
 * that is not known returns null instead of a default address.
 */
package com.dorrotro.common.executor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpAddressTest {

    private static final String LOCAL = "http://127.0.0.1:18080";

    @Test
    public void everyServerNameResolvesToTheLocalServerInBothEnvironments() {
        String[] names = {"default", "serverApiURL", "baseURL", "imageBaseURL", "shortVideoURL",
                "gameURL", "openURL", "launchCustomURL"};
        // Both environments are checked, so neither one may point a server name at a different
        // host.
        for (int env = 0; env <= 1; env++) {
            HttpAddress address = new HttpAddress(env);
            for (String name : names) {
                assertEquals(name + " env " + env, LOCAL, address.getServerAddress(name));
            }
            // one address per upload zone, as HttpExecutor indexes it
            assertEquals(LOCAL + ";" + LOCAL + ";" + LOCAL, address.getServerAddress("qiniuURL"));
            // An unknown name must give null, not the "default" address.
            assertNull(address.getServerAddress("noSuchServer"));
        }
    }
}
