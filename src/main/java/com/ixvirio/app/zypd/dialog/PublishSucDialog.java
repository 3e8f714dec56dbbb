/*
 * Centered popup with two choices, shown after a task is published. The confirm button closes it;
 * when the constructor flag needScore is true, it first opens a RatingDialog that back press and
 * outside touches cannot close. The other button routes to the second-account screen with change
 * mode on, starting from the current activity, and leaves this popup open.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.dorrotro.common.router.Router;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.R;

public class PublishSucDialog extends CenterPopupView {

    /**
     * Fixed at construction; decides whether confirming also asks for a rating.
     */
    private boolean needScore;

    public PublishSucDialog(Context context, boolean needScore) {
        super(context);
        this.needScore = needScore;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_publish_suc;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        TextView tvChangeAccount = (TextView) findViewById(R.id.tv_change_account);

        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needScore) {
                    new XPopup.Builder(getContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).
                            asCustom(new RatingDialog(getContext())).show();
                }
                dismiss();
            }
        });

        tvChangeAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.Zypd.createSecondAccountStation()
                        .setChange(true)
                        .start(AppUtils.currentActivity());
            }
        });
    }


    /**
     * Uses the width set on the builder as the maximum width instead of the base class value.
     */
    @Override
    protected int getMaxWidth() {
        return popupInfo.popupWidth;
    }
}
