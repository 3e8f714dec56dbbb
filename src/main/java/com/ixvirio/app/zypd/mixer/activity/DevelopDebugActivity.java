/*
 * Shows a plain developer debug screen whose only action is a back button that finishes it.
 * onCreate sets the layout, finds the views, applies the status-bar helper to the spacer view, and
 * then binds the button.
 */
package com.ixvirio.app.zypd.mixer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.util.StatusBarUtil;
import com.ixvirio.app.R;

public class DevelopDebugActivity extends BaseCompatActivity {
    private ImageView ivBack;
    private View statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_debug);
        initView();
        bindListen();
    }

    private void initView() {
        statusBar = findViewById(R.id.status_bar);
        ivBack = findViewById(R.id.iv_back);
        // Lets the layout's top spacer stand in for the status bar area, the same way as on the
        // about screen.
        StatusBarUtil.setTransparentForImageViewInFragment(this, statusBar);
    }

    private void bindListen() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
