/*
 * Binds service rows that show an icon, a title, an arrow when a jump URL exists, a red dot, and a
 * ViewFlipper of rolling tips. For the invite module, each tip's content is read as an expiry time
 * in seconds and shown as a per-second countdown. Each countdown step is posted on one lazily
 * created Handler, tagged with the tip's TextView. That tag lets a recycled row, a detached row or
 * a detached adapter cancel just its own steps. When a countdown reaches zero, the callback is
 * told that the invite expired.
 */
package com.ixvirio.app.zypd.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.glide.GlideUriBuilder;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.constant.MeConstant;
import com.ixvirio.app.zypd.model.ServiceSetItem;

import java.util.List;

public class MeRvAdapter extends BaseQuickAdapter<ServiceSetItem, BaseViewHolder> {
    private MeRvAdapterCallback callback;
    /**
     * The Handler stays null until an invite row is bound, which is why every method that uses it
     * checks for null first.
     */
    private Handler handler;

    public interface MeRvAdapterCallback {
        void inviteExpired();
    }

    public MeRvAdapter(final List<ServiceSetItem> items, MeRvAdapterCallback callback) {
        super(R.layout.zypd_fragment_me_item, items);
        this.callback = callback;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Passing null removes every pending countdown step for every row once the adapter leaves
        // the RecyclerView.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detaching a single row clears only that row's pending ticks.
        removeCountDowns(holder.getView(R.id.vf));
    }

    /**
     * Cancels the pending steps whose token is the tv_title view of any child in this flipper. It
     * does nothing before the Handler exists.
     */
    private void removeCountDowns(ViewFlipper viewFlipper) {
        if (handler == null) {
            return;
        }
        for (int i = 0; i < viewFlipper.getChildCount(); i++) {
            View tv = viewFlipper.getChildAt(i).findViewById(R.id.tv_title);
            if (tv != null) {
                handler.removeCallbacksAndMessages(tv);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceSetItem item) {
        final ImageView arrowView = holder.getView(R.id.iv_arrow);
        if (TextUtils.isEmpty(item.jumpUrl)) {
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
        final ImageView icon = holder.getView(R.id.iv_icon);
        final GlideUriBuilder glideUriBuilder = new GlideUriBuilder(item.icon_url);
        GlideApp.with(icon.getContext())
                .load(glideUriBuilder.build())
                .into(icon);

        TextView title = holder.getView(R.id.tv_title);
        title.setText(item.title);

        // Old countdowns are cancelled before the children are removed. Otherwise a recycled
        // holder would keep ticking on views that are no longer shown.
        ViewFlipper viewFlipper = holder.getView(R.id.vf);
        removeCountDowns(viewFlipper);
        viewFlipper.removeAllViews();
        viewFlipper.stopFlipping();

        if (item.rollTips == null || item.rollTips.size() <= 0) {
            viewFlipper.setVisibility(View.GONE);
        } else {
            viewFlipper.setVisibility(View.VISIBLE);

            // One tip view is inflated per roll tip, with no parent, and added to the flipper.
            for (ServiceSetItem.RollTip tip: item.rollTips) {
                LayoutInflater inflater = LayoutInflater.from(Utils.getApp());
                View v = inflater.inflate(R.layout.zypd_fragment_me_item_red_package, null);

                TextView vTitle = v.findViewById(R.id.tv_title);
                // Only the invite module parses content as an expiry timestamp. For example, a
                // content equal to now plus 90 seconds gives 90, which is shown as " 1:30".
                // Content that is not a number is logged and leaves the title empty.
                if (item.module.equals("zypd.invite.submit")) {
                    try {
                        // tip.content 为过期时间戳（秒）
                        long expire = Long.parseLong(tip.content)- System.currentTimeMillis()/1000;
                        if (handler == null) {
                            handler = new Handler();
                        }
                        updateInviteCountDown(vTitle, expire, callback);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    vTitle.setText(tip.content);
                }
                if (!TextUtils.isEmpty(tip.color)) {
                    vTitle.setTextColor(Color.parseColor(tip.color));
                }

                final ImageView ivPackageIcon = v.findViewById(R.id.iv_icon);

                if (StringUtils.isEmpty(tip.icon)) {
                    ivPackageIcon.setVisibility(View.GONE);
                } else {
                    ivPackageIcon.setVisibility(View.VISIBLE);
                    // Icons containing the serviceRedPackageIcon marker are not loaded through
                    // Glide, so the view keeps whatever image the inflated layout gives it.
                    if (!tip.icon.contains(MeConstant.serviceRedPackageIcon)) {
                        GlideApp.with(icon.getContext())
                                .load(new GlideUriBuilder(tip.icon).build())
                                .into(ivPackageIcon);
                    }
                }

                viewFlipper.addView(v);
            }

            // Flipping starts only when there are at least two tips. A single tip stays static.
            if (item.rollTips.size() > 1) {
                viewFlipper.startFlipping();
            }
        }

        final View pointIcon = holder.getView(R.id.v_red_pointer);
        pointIcon.setVisibility(item.isRed ? View.VISIBLE : View.GONE);

    }

    /**
     * Each call shows the remaining seconds and posts the next call one second later, with the
     * text view as its token, counting down by one. At zero or below it reports expiry to the
     * callback and stops posting, leaving the last shown text in place.
     */
    private void updateInviteCountDown(TextView tvCountDown, long countDown, MeRvAdapterCallback callback) {
        LogUtil.d("updateInviteCountDown: {}", countDown);
        if (countDown <= 0) {
            handler.removeCallbacks(null);
            if (callback != null) {
                callback.inviteExpired();
            }
            return;
        }
        tvCountDown.setText(getSecondFormatString(countDown));
        handler.postAtTime(() -> {
            updateInviteCountDown(tvCountDown, countDown - 1, callback);
        }, tvCountDown, SystemClock.uptimeMillis() + 1000);
    }

    /**
     * Splits seconds into hours, minutes and seconds. For example, 3725 gives 1, 2 and 5, shown as
     * " 1:02:05", and 125 has no hours, so it shows as " 2:05". The leading field is padded to a
     * width of two, and zero returns an empty string.
     */
    private String getSecondFormatString(long time) {
        if (time == 0) {
            return "";
        }
        long remianSec = time % 60;
        long min = (time / 60) % 60;
        long hour = (time / 60) / 60;
        if (hour == 0) {
            return String.format("%2d:%02d", min, remianSec);
        }
        return String.format("%2d:%02d:%02d", hour, min, remianSec);
    }
}
