/*
 * Shows a modal upgrade prompt with the new version and its release notes, and routes button taps
 * to listeners supplied by the caller. The force flag switches between an optional mode, where the
 * close, later and count views are visible, and a forced mode, where they are hidden and a tips
 * view is shown instead. Cancelling by touching outside and by the back key are both disabled, so
 * in this code the dialog is only dismissed through the close or later views.
 */
package com.ixvirio.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrotro.lib.ui.widget.dialog.UIDialog;
import com.ixvirio.app.R;

/**
 * <p>
 * 更新对话框
 */
public class VersionUpgradeDialog extends UIDialog implements View.OnClickListener {
    /**
     * Root of the inflated layout; every view field is looked up from it in the constructor.
     */
    private View mView;
    private Context mContext;

    //标记是否强制更新 默认false
    private boolean isForceUpgrade = false;

    public boolean isForceUpgrade() {
        return isForceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        isForceUpgrade = forceUpgrade;
        // Safe to call at any time after construction, because the views it toggles are bound in
        // the constructor.
        updateUi();
    }

    private TextView tv_upgrade_content;
    private TextView tv_upgrade_version;
    private TextView tv_upgrade_counts;
    private TextView tv_upgrade_temporary;
    private TextView tv_upgrade_tips;
    private TextView tv_upgrade_update_action;
    private TextView tv_upgrade_later_remind;
    private TextView tv_upgrade_forever_forget;
    private View iv_upgrade_close;

    private DialogInterface.OnClickListener mListenerUpdate;
    private DialogInterface.OnClickListener mListenerForget;
    private DialogInterface.OnClickListener mListenerLater;
    private DialogInterface.OnClickListener mListenerClose;


    public VersionUpgradeDialog(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mView = inflater.inflate(R.layout.dialog_upgrade, null);
        setContentView(mView);

        tv_upgrade_content = (TextView) mView.findViewById(R.id.tv_upgrade_content);
        // Lets long release notes scroll inside the TextView.
        tv_upgrade_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_upgrade_version = (TextView) mView.findViewById(R.id.tv_upgrade_version);
        tv_upgrade_temporary = (TextView) mView.findViewById(R.id.tv_upgrade_temporary);
        tv_upgrade_tips = (TextView) mView.findViewById(R.id.tv_upgrade_tips);
        tv_upgrade_counts = (TextView) mView.findViewById(R.id.tv_upgrade_counts);
        mView.findViewById(R.id.tv_upgrade_update_action).setOnClickListener(this);
        iv_upgrade_close = (View) mView.findViewById(R.id.iv_upgrade_close);
        iv_upgrade_close.setOnClickListener(this);
        tv_upgrade_temporary.setOnClickListener(this);
        // Together with setCancelable(false) and onKeyDown below, this leaves the buttons as the
        // only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is obtained only after super.onCreate, once the dialog's window is set up.
        getWindow().setGravity(Gravity.CENTER);
    }

    private void updateUi() {
        // Forced mode hides every view that would let the user skip the upgrade.
        if (isForceUpgrade) {
            //强制更新
            iv_upgrade_close.setVisibility(View.GONE);
            tv_upgrade_temporary.setVisibility(View.GONE);
            tv_upgrade_counts.setVisibility(View.GONE);
            tv_upgrade_tips.setVisibility(View.VISIBLE);

        } else {
            iv_upgrade_close.setVisibility(View.VISIBLE);
            tv_upgrade_temporary.setVisibility(View.VISIBLE);
            tv_upgrade_counts.setVisibility(View.VISIBLE);
            tv_upgrade_tips.setVisibility(View.GONE);

        }
    }


    @Override
    public void onClick(View v) {
        // Both the later view and the close view dismiss the dialog first and then notify the
        // close listener, passing a null dialog and 0 as the which argument.
        if (v.getId() == R.id.tv_upgrade_temporary) {
            dismiss();
            if (null != mListenerClose) {
                mListenerClose.onClick(null, 0);
            }
        } else if (v.getId() == R.id.iv_upgrade_close) {
            dismiss();
            if (null != mListenerClose) {
                mListenerClose.onClick(null, 0);
            }
        } else if (v.getId() == R.id.tv_upgrade_update_action) {
            // Does not dismiss, so in forced mode the dialog stays on screen while the listener
            // runs.
            if (null != mListenerUpdate) {
                mListenerUpdate.onClick(null, 0);
            }
        }
    }

    public void setUpgradeVersion(String version) {
        // A fixed prefix is prepended, so for "2.1" the label reads "发现新版本 2.1".
        tv_upgrade_version.setText("发现新版本 " + version);
    }

    public void setUpgradeContent(String content) {
        tv_upgrade_content.setText(content);
    }

    //更新按钮事件
    public void setOnListenerUpdate(DialogInterface.OnClickListener listener) {
        mListenerUpdate = listener;
    }

    //忽略该版本事件
    public void setOnListenerForget(DialogInterface.OnClickListener listener) {
        mListenerForget = listener;
    }

    public void setOnListenerLater(DialogInterface.OnClickListener listener) {
        mListenerLater = listener;
    }

    //关闭事件
    public void setOnListenerClose(DialogInterface.OnClickListener listener) {
        mListenerClose = listener;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means it never cancels the dialog, not even in optional mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
