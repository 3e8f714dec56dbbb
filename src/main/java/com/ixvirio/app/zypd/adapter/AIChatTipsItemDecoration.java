/*
 * Adds left and right spacing to list items according to their adapter position, using a last-item
 * position kept up to date through updateListSize.
 */
package com.ixvirio.app.zypd.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.lib.utils.SizeUtils;

public class AIChatTipsItemDecoration extends RecyclerView.ItemDecoration {
   private int listSize;

   /**
    * Call this with the current item count whenever it changes, because getItemOffsets compares
    * each position against listSize - 1 to find the last item.
    */
   public void updateListSize(int listSize) {
      this.listSize = listSize;
   }

   @Override
   public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      // Position 0 is tested first, so in a one-item list that item gets 16dp left and 12dp right,
      // not the 16dp right of the last-item branch.
      if (parent.getChildAdapterPosition(view) == 0) {
         outRect.left = SizeUtils.dp2px(16);
         outRect.right = SizeUtils.dp2px(12);
      } else if (parent.getChildAdapterPosition(view) == (listSize - 1)) {
         outRect.right = SizeUtils.dp2px(16);
      } else {
         outRect.right = SizeUtils.dp2px(12);
      }
   }
}
