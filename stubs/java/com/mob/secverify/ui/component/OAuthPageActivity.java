// Part of the SecVerify (com.mob.secverify) stand-in: the one-tap sign-in page SecVerify.verify
// opens. It builds the SDK's views (title bar with a close button; body with the masked number,
// the login button and the agreement checkbox) inside a vertical container, hands them to the
// app's LoginAdapter and runs the adapter's lifecycle. Needs a manifest entry.
package com.mob.secverify.ui.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.secverify.SecVerify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OAuthPageActivity extends Activity {

    private LoginAdapter adapter;
    private final Map<String, View> pageViews = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String operator = operatorName(this);

        LinearLayout container = new LinearLayout(this);
        container.setId(View.generateViewId());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.setFitsSystemWindows(true);

        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setId(View.generateViewId());
        ImageView close = new ImageView(this);
        close.setId(View.generateViewId());
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setPadding(dp(12), dp(12), dp(12), dp(12));
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(dp(48), dp(48));
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        closeLp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(close, closeLp);
        TextView title = new TextView(this);
        title.setText("一键登录");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(title, titleLp);
        container.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout body = new LinearLayout(this);
        body.setId(View.generateViewId());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setPadding(dp(24), dp(48), dp(24), dp(24));
        TextView phone = new TextView(this);
        phone.setId(View.generateViewId());
        phone.setText(maskedNumber(this));
        phone.setTextColor(Color.parseColor("#333333"));
        phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        body.addView(phone);
        TextView service = new TextView(this);
        service.setText(operatorLabel(operator));
        service.setTextColor(Color.parseColor("#999999"));
        service.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        body.addView(service);
        Button login = new Button(this);
        login.setId(View.generateViewId());
        login.setText("本机号码一键登录");
        LinearLayout.LayoutParams loginLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        loginLp.topMargin = dp(32);
        body.addView(login, loginLp);
        LinearLayout agreementRow = new LinearLayout(this);
        agreementRow.setOrientation(LinearLayout.HORIZONTAL);
        agreementRow.setGravity(Gravity.CENTER_VERTICAL);
        CheckBox checkBox = new CheckBox(this);
        checkBox.setId(View.generateViewId());
        agreementRow.addView(checkBox);
        TextView agreement = new TextView(this);
        agreement.setText("同意《" + operatorLabel(operator) + "条款》");
        agreement.setTextColor(Color.parseColor("#999999"));
        agreement.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        agreementRow.addView(agreement);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLp.topMargin = dp(16);
        body.addView(agreementRow, rowLp);
        container.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        pageViews.put("title", titleLayout);
        pageViews.put("close", close);
        pageViews.put("phone", phone);
        pageViews.put("login", login);
        pageViews.put("checkbox", checkBox);

        setContentView(container);
        adapter = SecVerify.newAdapter();
        adapter.attach(this, container, titleLayout, body, login, phone, checkBox, close, operator);
        adapter.onCreate();
        SecVerify.onPageOpened(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        HashMap<String, List<Integer>> locations = new HashMap<>();
        for (Map.Entry<String, View> entry : pageViews.entrySet()) {
            View view = entry.getValue();
            int[] xy = new int[2];
            view.getLocationOnScreen(xy);
            List<Integer> box = new ArrayList<>();
            box.add(xy[0]);
            box.add(xy[1]);
            box.add(view.getWidth());
            box.add(view.getHeight());
            locations.put(entry.getKey(), box);
        }
        if (adapter != null) {
            adapter.onDestroy();
        }
        super.onDestroy();
        SecVerify.onPageClosed(this, locations);
    }

    /**
     * The carrier of the SIM, from its MCC+MNC: "CMCC", "CUCC", "CTCC" or "UNKNOWN".
     */
    static String operatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return "UNKNOWN";
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "CMCC";
            case "46001":
            case "46006":
            case "46009":
                return "CUCC";
            case "46003":
            case "46005":
            case "46011":
                return "CTCC";
            default:
                return "UNKNOWN";
        }
    }

    private static String operatorLabel(String operator) {
        switch (operator) {
            case "CMCC":
                return "中国移动认证服务";
            case "CUCC":
                return "中国联通认证服务";
            case "CTCC":
                return "中国电信认证服务";
            default:
                return "运营商认证服务";
        }
    }

    /**
     * The SIM's number as 138****1234, or "" when the number cannot be read.
     */
    private static String maskedNumber(Context context) {
        // The number is read from the SIM and masked locally, and the result is "" without
        // phone-state or phone-number permission. The real SDK shows the masked number that the
        // carrier returns during pre-verification.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            if (number == null) {
                return "";
            }
            number = number.replaceAll("[^0-9]", "");
            if (number.startsWith("86") && number.length() == 13) {
                number = number.substring(2);
            }
            if (number.length() < 7) {
                return "";
            }
            return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
        } catch (SecurityException e) {
            return "";
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
