/*
 * Shows an about screen with a back button and two developer rows, and those rows are shown and
 * clickable only when the build type is not "release". onCreate inflates the layout, then initView
 * looks up every view and sets row visibility, and only then does bindListen attach the click
 * handlers. That order matters because the handlers are set on fields that initView fills.
 */
package com.ixvirio.app.zypd.mixer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.util.StatusBarUtil;
import com.ixvirio.app.R;

public class AboutActivity extends BaseCompatActivity {

    /**
     * Spacer view at the top of the layout, given to StatusBarUtil so content can sit under a
     * transparent status bar.
     */
    private View statusBar;
    private ConstraintLayout clTop;
    private ImageView ivBack;
    private RelativeLayout rlDevelopDebug,rlDevelopPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixer_about);
        initView();
        // Must run after initView, because it calls setOnClickListener on the fields found there.
        bindListen();
    }

    private void initView() {
        statusBar = findViewById(R.id.status_bar);
        clTop = findViewById(R.id.cl_top);
        ivBack = findViewById(R.id.iv_back);
        rlDevelopDebug = findViewById(R.id.rl_develop_debug);
        rlDevelopPage = findViewById(R.id.rl_develop_page);
        StatusBarUtil.setTransparentForImageViewInFragment(this, statusBar);
        // Case-sensitive match on the exact text "release": any other build type, such as "debug",
        // makes both developer rows visible.
        if (!AppTools.getBuildType().equals("release")) {
            rlDevelopDebug.setVisibility(View.VISIBLE);
            rlDevelopPage.setVisibility(View.VISIBLE);
        } else {
            // GONE takes the rows out of the layout, so they use no space and their click handlers
            // cannot be reached.
            rlDevelopDebug.setVisibility(View.GONE);
            rlDevelopPage.setVisibility(View.GONE);
        }
    }

    private void bindListen() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlDevelopDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the debug station through the shared router with left button type 1,
                // started from this activity.
                Router.Common.createDebugStation().setLeftButtonType(1).start(AboutActivity.this);
            }
        });

        rlDevelopPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the develop-debug page through the router's Zypd station, started from
                // this activity.
                Router.Zypd.createDevelopDebugActivityStation().start(AboutActivity.this);
            }
        });
    }
}
