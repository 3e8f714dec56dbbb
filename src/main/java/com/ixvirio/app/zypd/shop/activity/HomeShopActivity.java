/*
 * Calls the base class onCreate and inflates activity_home_shop; it adds no views, listeners or
 * data loading of its own.
 */
package com.ixvirio.app.zypd.shop.activity;

import android.os.Bundle;

import com.ixvirio.app.R;
import com.ixvirio.app.common.view.activity.LoveBaseActivity;

public class HomeShopActivity extends LoveBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_shop);

    }
}
