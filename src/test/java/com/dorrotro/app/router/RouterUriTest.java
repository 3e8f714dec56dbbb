/*
 * Each check builds a station from a URI, starts it against the Robolectric application, and reads
 * the intent it started back from the application's shadow. The cases cover a JSON params value
 * turned into typed extras, plain query parameters turned into extras, and a URI with no
 * registered screen that falls back to UnRegisterProtocolStation, which views the URL it carries.
 */
package com.dorrotro.app.router;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.common.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens router URIs with the router as the app's start wires it (App.onCreate ->
 * ApplicationEventImpl.onMainProcessCreate -> Router.init) and checks the intent that gets started.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterUriTest {

    private Application application;

    @Before
    public void setUp() {
        // getNextStartedActivity removes one intent from the queue each time, so the loop empties
        // it; without this, open could return an activity started by the app's start instead of
        // the one the station started.
        application = RuntimeEnvironment.getApplication();
        // Drop anything the app's start itself may have opened.
        while (shadowOf(application).getNextStartedActivity() != null) {
            // drained
        }
    }

    /**
     * The URI is passed as the message of each assertion, so a failure names the route that broke;
     * the result is the first intent started after setUp drained the queue.
     */
    private Intent open(String uri) throws Exception {
        BaseStation station = Router.createStationWithUri(uri);
        assertNotNull(uri, station);
        assertTrue(uri, station.start(application));
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertNotNull(uri, intent);
        return intent;
    }

    @Test
    public void jsonParamsReachOrderDetailScreen() throws Exception {
        // Uri.encode percent-encodes the JSON so that its quotes, braces and Chinese title travel
        // as a single query value.
        String params = Uri.encode("{\"id\":20240601,\"title\":\"订单详情\",\"leftButtonType\":2}");
        Intent intent = open("zypd://zypd.order.detail?params=" + params);

        assertEquals("com.ixvirio.app.zypd.shop.activity.OrderDetailActivity",
                intent.getComponent().getClassName());
        // getLongExtra finds only a long-typed value and otherwise returns the default, so this
        // also checks that the id was stored as a long.
        assertEquals(20240601L, intent.getLongExtra("id", 0));
        assertEquals("订单详情", intent.getStringExtra("title"));
        assertEquals(2, intent.getIntExtra("leftButtonType", 0));
        // The station is started from the application context, not from an activity, and this
        // checks that it adds FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void queryParamsReachAccountScreen() throws Exception {
        Intent intent = open("ixvirio:///router/account?action=phone&verifyType=410");

        assertEquals("com.dorrotro.feature.account.view.activity.AccountActivity",
                intent.getComponent().getClassName());
        assertEquals("phone", intent.getStringExtra("action"));
        // verifyType arrives as the query string "410" and must reach the screen as an int extra.
        assertEquals(410, intent.getIntExtra("verifyType", 0));
    }

    @Test
    public void unknownUriGoesToUnregisteredProtocolHandler() throws Exception {
        String params = Uri.encode("{\"url\":\"https://example.com/help\"}");
        // With no registered route for this URI, createStationWithUri returns the fallback station
        // instead of null.
        BaseStation station = Router.createStationWithUri("zypd://zypd.event.browser?params=" + params);
        assertEquals(UnRegisterProtocolStation.class, station.getClass());

        Intent intent = open("zypd://zypd.event.browser?params=" + params);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/help", intent.getDataString());
        // There is no component, so this is an implicit ACTION_VIEW intent for the https URL, and
        // the system picks the app that opens it.
        assertNull(intent.getComponent());
    }
}
