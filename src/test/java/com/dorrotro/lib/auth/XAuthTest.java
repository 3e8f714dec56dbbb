package com.dorrotro.lib.auth;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XAuthTest {

    @Test
    public void licenceCheckRefuses() {
        // the native check is not available, so the installation is never verified
        assertFalse(XAuth.verify(RuntimeEnvironment.getApplication()));
    }
}
