/*
 * An invisible Activity that receives a deep-link intent, extracts the nested jump URI from its
 * query string, hands it to the router and then finishes. onCreate sets a transparent full-screen
 * view, passes the intent to parseData and calls finish. parseData extracts the value and calls
 * parseJump with the ROM name as the source. parseJump wraps the target in a notification station
 * and starts it from the foreground Activity if there is one. If building or starting that jump
 * throws, it falls back to the launcher station.
 */
package com.dorrotro.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.router.common.NotificationStation;
import com.dorrotro.common.router.home.LauncherStation;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.RomUtils;

/**
 * 负责处理Scheme跳转
 */
public class OpenLinkManagerActivity extends Activity {

    /**
     * Read once per instance and passed to parseJump as the source, where it decides whether the
     * new-task flag is added.
     */
    private String romName = RomUtils.getRom().getRomName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent full-screen view gives the Activity content without showing anything
        // during its short life.
        View view = new View(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setBackgroundResource(android.R.color.transparent);
        view.setLayoutParams(layoutParams);
        setContentView(view);

        Intent intent = getIntent();
        LogUtil.d("OpenLinkManagerActivity intent = {}", intent);
        if (intent != null) {
            LogUtil.d("OpenLinkManagerActivity intent.getAction() = {}", intent.getAction());
            parseData(intent);
        }
        // Called whether or not an intent arrived or parsing succeeded, so this Activity does not
        // stay open after routing.
        finish();
    }

    /**
     * 解析传来的信息
     *
     * @param intent
     */
    private void parseData(Intent intent) {
        LogUtil.d("OpenLinkManagerActivity parseData intent.getDataString() {}", intent.getDataString());
        // Stays empty when there is no data or parsing throws, and parseJump is still called with
        // it.
        String url = "";
        if (!TextUtils.isEmpty(intent.getDataString())) {
            String data = intent.getDataString();
            LogUtil.i("OpenLinkManagerActivity parseData data = {}", data);

            // Any exception here, including one raised by the guard below for a URI with no query
            // or no uri parameter, leaves url empty.
            try {
                Uri uri = Uri.parse(data);
                LogUtil.d("OpenLinkManagerActivity parseData Scheme = {}", uri.getScheme());
                LogUtil.d("OpenLinkManagerActivity parseData host = {}", uri.getHost());
                LogUtil.d("OpenLinkManagerActivity parseData path = {}", uri.getPath());
                LogUtil.d("OpenLinkManagerActivity parseData query = {}", uri.getQuery());
                LogUtil.d("OpenLinkManagerActivity parseData encoded query = {}", uri.getEncodedQuery());
                // 从编码后的查询串中取出uri参数的值
                if (!uri.getEncodedQuery().isEmpty() && !uri.getQueryParameter("uri").isEmpty()) {
                    // The raw encoded query is sliced instead of reading the decoded parameter.
                    // This keeps the nested URI's own percent-encoding and everything after it,
                    // including later & parameters.
                    String query = uri.getEncodedQuery();
                    // Finds where the parameter name starts: 0 at the front, otherwise one past
                    // the & of "&uri=". For a=1&uri=x%3A%2F&b=2, indexOf gives 3, at is 4, and
                    // substring(8) yields x%3A%2F&b=2.
                    int at = query.startsWith("uri=") ? 0 : query.indexOf("&uri=") + 1;
                    url = query.substring(at + 4);
                }
                LogUtil.d("OpenLinkManagerActivity parseData jumpUri = {}", url);
            } catch (Exception ex) {
                ex.printStackTrace();
                LogUtil.e("OpenLinkManagerActivity parseData: Exception = {}", ex.getMessage());
            }
        }
        String finalUrl = url;
        parseJump(this, finalUrl, romName);
    }

    /**
     * 跳转通用方法启动入口
     *
     * @param context 上下文
     * @param content 跳转uri
     * @param from    来源
     */
    public void parseJump(Context context,String content, String from) {
        LogUtil.d("parse context = {}", context);
        LogUtil.d("parse content = {}", content);
        LogUtil.d("parse from = {}", from);
        // Preferred over this soon-finishing Activity as the context that starts the jump when an
        // Activity is in the foreground.
        Context currentContext = AppUtils.currentActivity();
        if (context != null) {
            try {
                NotificationStation station = Router.Common.createNotificationStation();
                BaseStation jumpStation = Router.createStationWithUri(content).setFrom("notification").setFrom(from);
                if (currentContext != null) {
                    context = currentContext;
                } else {
                    // With no foreground Activity, the new-task flag is added only for these two
                    // ROM names; other sources start without it.
                    if ("miui".equals(from) || "Funtouch".equals(from)) {
                        jumpStation.addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                LogUtil.d("startJump = {}", jumpStation);
                station.setJumpStation(jumpStation);
                station.setAnimal(8, 8);
                station.start(context);
                LogUtil.d("startJump = {}", jumpStation);
            } catch (Exception e) {
                // A failure while creating or starting the jump falls back to the launcher
                // station.
                LogUtil.e(e.getMessage());
                LauncherStation station = Router.Home.createLauncherStation();
                if (currentContext == null) {
                    if ("miui".equals(from) || "Funtouch".equals(from)) {
                        station.addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // With no foreground Activity, the launcher starts from the passed-in context,
                    // using the same ROM-based flag rule as the main path.
                    currentContext = context;
                }
                // The launcher station is set as its own jump target.
                station.setJumpStation(station);
                station.setFrom(from);
                station.setAnimal(8, 8);
                station.start(currentContext);
                LogUtil.d("createLauncherStation = {}", station);
            }
        }

    }
}
