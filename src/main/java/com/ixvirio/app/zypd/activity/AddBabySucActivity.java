/*
 * Shown after a child is added from the two origins that AddBabyActivity checks, and offers two
 * choices: go to the home screen, or add another child. Both buttons finish this activity after
 * starting the next screen, so it is not left in the back stack.
 */
package com.ixvirio.app.zypd.activity;

import android.os.Bundle;
import android.view.View;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.router.Router;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.ixvirio.app.R;

public class AddBabySucActivity extends BaseCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_baby_suc);
        StatusBarHelper.setStatusBarLightMode(this);
        initView();
    }

    private void initView() {
        View tv_use=findViewById(R.id.tv_use);
        View tvAddContinue=findViewById(R.id.tv_add_continue);

        tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.Zypd.createHomeStation().start(AddBabySucActivity.this);
                finish();
            }
        });
        tvAddContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the origin to this class hides the back button on the form and brings
                // the user back here after the next successful add.
                Router.Zypd.createAddBabyActivityStation().setFrom("com.ixvirio.app.zypd.activity.AddBabySucActivity").start(AddBabySucActivity.this);
                finish();
            }
        });
    }

}
