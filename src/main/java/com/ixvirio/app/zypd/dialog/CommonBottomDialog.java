/*
 * Shows a bottom sheet listing text rows in a RecyclerView, with an optional title row and an
 * optional cancel button. Rows are TextBean items holding text and a color string, built from
 * varargs, a string list or supplied beans. Title, bottom visibility and bottom text are read only
 * in onCreate, so their setters must run before the dialog is shown. Row taps go to
 * ItemClickListener with an index that skips the title row, and the cancel button dismisses and
 * then calls BottomClickListener.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.ixvirio.app.R;

import java.util.ArrayList;
import java.util.List;

public class CommonBottomDialog extends BottomPopupView {
    /**
     * Backing list handed to the adapter in onCreate; with a title, element 0 is the title row.
     */
    private List<TextBean> textBeanList=new ArrayList<>();
    private Context context;
    /**
     * Created only in onCreate, so setList and setTextBeanList must be called after the dialog has
     * been created.
     */
    private CommonBottomDialogAdapter adapter;
    private ItemClickListener itemClickListener;
    private BottomClickListener bottomClickListener;
    private boolean isHasTitle=false;
    private boolean isHasBottom=true;

    private String bottomText;
    private List<String> list;



    public CommonBottomDialog(@NonNull Context context, String... textString) {
        super(context);
        this.context=context;
        for (int i = 0; i < textString.length; i++) {
            TextBean textBean=new TextBean(textString[i]);
            textBeanList.add(textBean);
        }
    }
    public CommonBottomDialog(@NonNull Context context, List<String> list) {
        super(context);
        this.context=context;
        for (int i = 0; i < list.size(); i++) {
            TextBean textBean=new TextBean(list.get(i));
            textBeanList.add(textBean);
        }
    }

    /**
     * Keeps the caller's list itself, so rows added later through setList also land in that list.
     */
    public CommonBottomDialog(List<TextBean> textBeanList, Context context) {
        super(context);
        this.context=context;
        this.textBeanList=textBeanList;
    }
    /**
     * Appends to the current rows rather than replacing them; for example, two rows followed by
     * setList of three strings gives five rows.
     */
    public void setList(List<String> list){
        this.list=list;
        for (int i = 0; i < list.size(); i++) {
            TextBean textBean=new TextBean(list.get(i));
            textBeanList.add(textBean);
        }
        adapter.notifyDataSetChanged();
    }

    public void setTextBeanList(List<TextBean> textBeanList) {
        this.textBeanList = textBeanList;
        // Gives the new list to the adapter so it redraws with it, and item callbacks then receive
        // this same list.
        adapter.setNewInstance(textBeanList);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_common_bottom;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        RecyclerView rv=findViewById(R.id.rv);
        View viewLine=findViewById(R.id.view_line);
        TextView tvCancel=findViewById(R.id.tv_cancel);


        rv.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        rv.addItemDecoration(new CommonDecoration("#EDEDED", 0.5f));



        // The title flag is passed in here once, so changing it after onCreate does not restyle
        // the rows.
        adapter=new CommonBottomDialogAdapter(textBeanList,isHasTitle);
        rv.setAdapter(adapter);


        // Hides both the separator line and the cancel button together.
        if (!isHasBottom){
            viewLine.setVisibility(GONE);
            tvCancel.setVisibility(GONE);
        }

        // Without a bottom text the cancel button keeps the layout's own label.
        if (!TextUtils.isEmpty(bottomText)){
            tvCancel.setText(bottomText);
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Taps on the title row are ignored.
                if (isHasTitle&&i==0){
                    return;//有标题，点了可以不处理
                }
                // Shifts the index so it counts options only: with a title, tapping adapter row 2
                // passes 1 to the listener.
                if (isHasTitle){
                    i-=1;
                }
                if (itemClickListener!=null){
                    itemClickListener.itemClick(CommonBottomDialog.this,textBeanList,i);
                }

            }
        });

        tvCancel.setOnClickListener(view -> {
            // Dismisses first, so the listener runs after the dismiss call.
            dismiss();
            if (bottomClickListener !=null){
                bottomClickListener.bottomOnClick(textBeanList,CommonBottomDialog.this);
            }

        });
    }

    public void setHasTitle(boolean isHasTitle){
        this.isHasTitle =isHasTitle;
    }

    public void setHasBottom(boolean isHasBottom){
        this.isHasBottom=isHasBottom;
    }

    public void setBottomText(String bottomText){
        this.bottomText=bottomText;
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    public void setClickListener(BottomClickListener clickListener){
        this.bottomClickListener=clickListener;
    }

    public static class TextBean{
        private String text;
        /**
         * Must be a string that Color.parseColor accepts, since the adapter parses it for every
         * row.
         */
        private String textColor;//eg:#FFFFFF

        public TextBean(String text, String textColor) {
            this.text = text;
            this.textColor = textColor;
        }

        public TextBean(String text) {
            this.text = text;
            // Defaults to opaque black.
            this.textColor = "#000000";
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }
    }

    public interface ItemClickListener{
        void itemClick(CommonBottomDialog dialog,List<CommonBottomDialog.TextBean>textBeanList,int pos);
    }
    public interface BottomClickListener{
        void bottomOnClick(List<CommonBottomDialog.TextBean> textBeanList, CommonBottomDialog dialog);
    }

}
