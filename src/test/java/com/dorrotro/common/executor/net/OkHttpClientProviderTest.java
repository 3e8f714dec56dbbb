/*
 * Builds a client with createClient(null) and asks its hostname verifier about a bare IP address,
 * using a session that has no peer certificates. The verifier must answer false; if it threw
 * instead, the test would fail with that exception.
 */
package com.dorrotro.common.executor.net;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpClientProviderTest {

    @Test
    public void anAddressTheDnsFallbackDidNotReachIsVerifiedAsItself() {
        // A dynamic proxy stands in for an SSLSession: getPeerCertificates throws
        // SSLPeerUnverifiedException, as an unverified handshake does, and every other method
        // returns null.
        SSLSession noCertificate = (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(),
                new Class<?>[]{SSLSession.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getPeerCertificates")) throw new SSLPeerUnverifiedException("none");
                    return null;
                });
        assertFalse(OkHttpClientProvider.createClient(null).hostnameVerifier().verify("10.0.0.2", noCertificate));
    }
}
