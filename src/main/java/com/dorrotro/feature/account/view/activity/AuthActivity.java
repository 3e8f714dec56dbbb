/*
 * Reads the auth station from the launching intent through the router, then finishes right away in
 * onCreate without setting any layout.
 */
package com.dorrotro.feature.account.view.activity;

import android.os.Bundle;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.router.Router;

public class AuthActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.Account.getAuthStation(getIntent());
        finish();
    }
}
