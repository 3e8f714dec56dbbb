/*
 * Centered popup whose single confirm button only closes it. RatingDialog shows it for ratings of
 * 3 or less, and its maximum width is taken from the builder's popupWidth.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixvirio.app.R;

public class RatingSucDialog extends CenterPopupView {

    public RatingSucDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_rating_suc;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Width comes from the builder's popupWidth.
     */
    @Override
    protected int getMaxWidth() {
        return popupInfo.popupWidth;
    }
}
