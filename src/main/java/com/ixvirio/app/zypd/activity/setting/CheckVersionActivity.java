/*
 * Shows the installed version name and starts an upgrade check through the account repository as
 * soon as the screen is created. The check's result becomes the status text of the update label.
 * When an update is reported, the download URL is kept in updateUrl and the update dialog is
 * shown; tapping the label then starts the download service with that URL. The website button
 * opens the address stored under the "website" preference, and the back key closes the screen with
 * a slide animation. A result for request code 123 asks VersionUtils to check the installed
 * package.
 */
package com.ixvirio.app.zypd.activity.setting;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.repository.AccountRepository;
import com.dorrotro.feature.account.repository.datasoure.LocalDatasource;
import com.dorrotro.feature.account.repository.entity.VersionUpgradeEntity;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.utils.VersionUtils;

public class CheckVersionActivity extends BaseCompatActivity {
    /**
     * Empty until onNext reports an update. The update label's click handler returns early while
     * it is empty, so taps before a successful check do nothing.
     */
    private String updateUrl = "";
    private TextView tvVersion;
    private TextView tvVersionUpdate;
    private TextView ivGoWeb;
    private ImageView ivBack;
    private View statusBar;
    private ConstraintLayout clTop;
    /**
     * Static, so every instance shares it; each onCreate replaces it through initData.
     */
    static AccountRepository accountRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixer_check_version);
        // initView must run first: the check started in initData writes into tvVersionUpdate, and
        // bindListen attaches listeners to the views found there.
        initView();
        initData();
        bindListen();
        StatusBarHelper.setStatusBarLightMode(CheckVersionActivity.this);
    }


    private void initView() {
        statusBar = findViewById(R.id.status_bar);
        clTop = findViewById(R.id.cl_top);
        ivBack = findViewById(R.id.iv_back);
        tvVersion = findViewById(R.id.tv_version);
        tvVersionUpdate = findViewById(R.id.tv_version_update);
        ivGoWeb = findViewById(R.id.iv_go_web);
        StatusBarUtil.setTransparentForImageViewInFragment(this, statusBar);
        tvVersion.setText("版本：" + AppUtils.getAppVersionName());
    }

    private void initData() {
        // The check starts right away, and its result arrives through the subscriber built in
        // checkNewVersion.
        accountRepository = new AccountRepository(new LocalDatasource());
        checkNewVersion();
    }

    private void bindListen() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivGoWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // An unset preference yields an empty string. Any exception from parsing or
                    // starting the activity is caught and only printed, so the tap then has no
                    // visible effect.
                    intent.setData(Uri.parse(SPTools.getAppSP().getString("website", "")));
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        tvVersionUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转更新
                if (TextUtils.isEmpty(updateUrl)) {
                    return;
                }
                TipsToastTools.showToast(R.string.downloading);
                startDownload(updateUrl);
            }
        });
    }

    /**
     * 检查是否需要版本升级
     */
    private void checkNewVersion() {
        accountRepository.checkVersionUpgradeWithManual(new DefaultSubscriber<VersionUpgradeEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure only the label changes; updateUrl keeps its value, so the label click
                // stays inert unless an update was seen earlier.
                tvVersionUpdate.setText("检测失败");
            }

            @Override
            public void onNext(VersionUpgradeEntity versionUpgradeEntity) {
                super.onNext(versionUpgradeEntity);
                // 检测到更新
                if (versionUpgradeEntity.is_update) {
                    updateUrl = versionUpgradeEntity.url;
                    // The dialog gets the release notes, new version name, URL and code straight
                    // from the entity. The label is then recolored and relabeled so a later tap
                    // can start the same download.
                    VersionUtils.showUpdateDialog(CheckVersionActivity.this, versionUpgradeEntity.content, versionUpgradeEntity.new_ver, versionUpgradeEntity.url, versionUpgradeEntity.code, false);
                    tvVersionUpdate.setTextColor(Color.parseColor("#7D90A9"));
                    tvVersionUpdate.setText("检测到新版本，点击更新");
                } else if (!versionUpgradeEntity.is_update) {
                    tvVersionUpdate.setText("已经是最新版本");
                }
            }
        });
    }

    private void startDownload(String updateUrl){
        // Puts the application context, not this activity, into VersionUtils' static field before
        // the download starts; startDownloadService itself receives only the URL.
        VersionUtils.mContext = getApplicationContext();
        VersionUtils.startDownloadService(updateUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here so that the reverse slide animation plays. Returning true stops the
        // default back handling, since finish has already been called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 更新页面所处标识
        final int activityFlag = 123;
        // Only request code 123 triggers the install check; any other result goes no further than
        // the superclass call above.
        if (requestCode == activityFlag) {
            VersionUtils.checkInstallApk();
        }
    }
}
