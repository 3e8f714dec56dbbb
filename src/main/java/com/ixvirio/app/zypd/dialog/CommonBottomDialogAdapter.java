/*
 * Binds each TextBean to one row, showing its text in the color named by its color string. When
 * the dialog has a title, row 0 gets small grey title styling and every other row gets a larger
 * dark style that overrides the bean's own color.
 */
package com.ixvirio.app.zypd.dialog;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvirio.app.R;

import java.util.List;

public class CommonBottomDialogAdapter extends BaseQuickAdapter<CommonBottomDialog.TextBean, BaseViewHolder> {

    /**
     * Fixed at construction; it tells convert whether position 0 is the title row.
     */
    private boolean isHasTitle=false;

    public CommonBottomDialogAdapter(@Nullable List<CommonBottomDialog.TextBean> data,boolean isHasTitle) {
        super(R.layout.item_dialog_bottom, data);
        this.isHasTitle=isHasTitle;
    }


    @Override
    protected void convert(BaseViewHolder holder, CommonBottomDialog.TextBean suitableBabyBean) {

        TextView textView=holder.getView(R.id.tv_item);

        textView.setText(suitableBabyBean.getText());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        textView.setTextColor(Color.parseColor(suitableBabyBean.getTextColor()));

        // Title styling is chosen by the row's adapter position, not by which bean it shows.
        int pos=holder.getAdapterPosition();
        if (isHasTitle){
            if (pos==0){
                textView.setTextSize(13);
                textView.setTextColor(Color.parseColor("#8F8F8F"));
            }else{
                textView.setTextSize(18);
                // Replaces the bean color set above, so per-row colors only apply when there is no
                // title.
                textView.setTextColor(Color.parseColor("#ff222222"));
            }

        }

    }



}
