/*
 * Lets the user edit a name in a bottom sheet and hands the new text to a callback. The confirm
 * button stays grey and unclickable until the trimmed input is non-empty and differs from the
 * starting name. onCreate finds the views, fills the field, and only then attaches the watcher, so
 * the initial fill does not enable confirm.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.ixvirio.app.R;

public class EditBabyNameDialog extends BottomPopupView {
    private ImageView ivClose;
    private TextView tvTitle;
    private EditText etName;
    private TextView tvEnsure;

    private EditBabyNameCallback callback;
    /**
     * Starting value the input is compared against; a null name passed to the constructor would
     * fail at name.length() in initData.
     */
    private String name="";
    public EditBabyNameDialog(Context context,String name, EditBabyNameCallback callback) {
        super(context);
        this.name=name;
        this.callback=callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_edit_baby_name;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
        bindListen();
    }



    private void initView(){
        ivClose=findViewById(R.id.iv_close);
        tvTitle=findViewById(R.id.tv_title);
        etName=findViewById(R.id.et_name);
        tvEnsure=findViewById(R.id.tv_ensure);
    }
    private void initData(){
        // Runs before bindListen adds the text watcher, so filling the field here does not restyle
        // the confirm button.
        etName.setText(name);
        // Puts the cursor after the last character.
        etName.setSelection(name.length());
    }

    private void bindListen(){
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newName=s.toString().trim();
                // Compares trimmed input with the unchanged name; for example, with name "Tom",
                // typing "Tom " trims to "Tom" and confirm stays disabled.
                if (newName.equals(name) || newName.length()==0){
                    tvEnsure.setTextColor(Color.parseColor("#CDCDCD"));
                    tvEnsure.setBackgroundResource(R.drawable.bg_edit_baby_dialog_btn_gray);
                    tvEnsure.setClickable(false);
                }else{
                    tvEnsure.setTextColor(Color.parseColor("#835501"));
                    tvEnsure.setBackgroundResource(R.drawable.bg_edit_baby_dialog_btn_active);
                    tvEnsure.setClickable(true);
                }
            }
        });

        ivClose.setOnClickListener(v->{
            dismiss();
        });

        tvEnsure.setOnClickListener(v->{
            // Passes the raw field text, so surrounding spaces reach the callback even though the
            // check above trimmed them.
            callback.ensure(etName.getText().toString());
            dismiss();
        });
        // Android's setOnClickListener makes a view clickable, so this must come after it to keep
        // confirm disabled until the text changes.
        tvEnsure.setClickable(false);
    }


    public interface EditBabyNameCallback{
        void ensure(String name);
    }
}
