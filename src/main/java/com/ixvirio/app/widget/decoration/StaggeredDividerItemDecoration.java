/*
 * Adds horizontal spacing to the items of a two-column RecyclerView layout, converting a gap given
 * in dp to pixels on every offset query and splitting it so one side of an item gets the full gap
 * and the other side half. With the tips flag set, the item at position 0 gets no offset and the
 * even/odd sides are swapped.
 */
package com.ixvirio.app.widget.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    //dp单位
    private int interval;
    private boolean isTips;

    public StaggeredDividerItemDecoration(Context context, int interval, boolean isTips) {
        this.context = context;
        this.interval = interval;
        this.isTips = isTips;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        // If the view has no adapter position this is -1, and since -1 % 2 is -1 it falls into the
        // odd branch below.
        int position = parent.getChildAdapterPosition(view);
        // Example: interval 10 at density 2.0 gives 20 px, so one side gets 20 and the other 10.
        int intervalPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, interval, context.getResources().getDisplayMetrics());
        // Position 0 is left untouched here, so the sides are mirrored compared with the branch
        // below.
        if (isTips) {
            // 第0项不设置间隔
            if (position != 0) {
                if ((position % 2) == 0) {//偶数右边设置间隔
                    outRect.left = intervalPx / 2;
                    outRect.right = intervalPx;
                } else { //奇数左边设置
                    outRect.left = intervalPx;
                    outRect.right = intervalPx / 2;
                }
            }
        } else {
            if ((position % 2) == 0) {//偶数左边设置间隔
                outRect.left = intervalPx;
                outRect.right = intervalPx / 2;
            } else { //奇数右边设置
                outRect.left = intervalPx / 2;
                outRect.right = intervalPx;
            }
        }


    }
}
