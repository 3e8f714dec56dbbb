/*
 * Centered popup asking for a star rating, opened from PublishSucDialog. A rating change of 3 or
 * less opens RatingSucDialog, which back press and outside touches cannot close; a higher rating
 * calls AppScore.jumpToMarketScore. Either way this popup then closes. Changes that
 * ZypdCommon.isFastClick reports as too quick are ignored and leave the popup open.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.dorrotro.common.util.AppScore;
import com.dorrotro.common.widget.RatingBar;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.ZypdCommon;

public class RatingDialog extends CenterPopupView {

    public RatingDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_rating;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChange(int rating) {
                if(ZypdCommon.isFastClick()){
                    return;
                }
                // For example, 3 stars opens RatingSucDialog, while 4 goes to the market rating.
                if (rating <= 3) {
                    showSucDialog();
                } else {
                    AppScore.jumpToMarketScore();
                }
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void showSucDialog() {
        new XPopup.Builder(getContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).
                asCustom(new RatingSucDialog(getContext())).show();
    }


    /**
     * Uses the builder's popup width as the maximum, like the other centered dialogs here.
     */
    @Override
    protected int getMaxWidth() {
        return popupInfo.popupWidth;
    }
}
