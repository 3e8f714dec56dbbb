/*
 * Shows a bottom popup where a six-digit admin password is typed on an on-screen digit pad into
 * six single-character boxes, then hands the code to a VerifyListener. onCreate binds the views,
 * collects the boxes in order into editCodes and wires the keys. Digit keys write into whichever
 * box has focus, and a CodeEditTextWatcher on each box keeps it to one character and moves focus
 * forward. When the sixth box changes and every box holds a character, that watcher joins the
 * boxes, calls the listener and dismisses the popup. editCodes is only filled in onCreate, so
 * onShow and every handler depend on it having run first.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.dorrotro.common.widget.OnCustomClickListener;
import com.dorrotro.common.widget.text.SimpleTextWatcher;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 校验管理员密码
 *
 */
public class VerifyAdminPsdDialog extends BottomPopupView {

    /**
     * Set in the constructor; it is the only place the entered code is sent.
     */
    private VerifyListener listener;

    private TextView tvZero;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private TextView tvFour;
    private TextView tvFive;
    private TextView tvSix;
    private TextView tvSeven;
    private TextView tvEight;
    private TextView tvNine;
    private EditText editCode1;
    private EditText editCode2;
    private EditText editCode3;
    private EditText editCode4;
    private EditText editCode5;
    private EditText editCode6;
    private View btnDelete;
    private ImageView ivClose;

    /**
     * The six boxes in entry order; a box's list position is the index its watcher uses to find
     * the next box and the delete key uses to step back.
     */
    private List<EditText> editCodes;

    public VerifyAdminPsdDialog(Context context, VerifyListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_verify_admin_psd;
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Entry starts at the first box, because digit keys write only into the focused box and do
        // nothing while no box has focus.
        editCodes.get(0).requestFocus();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        editCode1 = findViewById(R.id.edit_code1);
        editCode2 = findViewById(R.id.edit_code2);
        editCode3 = findViewById(R.id.edit_code3);
        editCode4 = findViewById(R.id.edit_code4);
        editCode5 = findViewById(R.id.edit_code5);
        editCode6 = findViewById(R.id.edit_code6);

        tvZero = findViewById(R.id.tv_zero);
        tvOne = findViewById(R.id.tv_one);
        tvTwo = findViewById(R.id.tv_two);
        tvThree = findViewById(R.id.tv_three);
        tvFour = findViewById(R.id.tv_four);
        tvFive = findViewById(R.id.tv_five);
        tvSix = findViewById(R.id.tv_six);
        tvSeven = findViewById(R.id.tv_seven);
        tvEight = findViewById(R.id.tv_eight);
        tvNine = findViewById(R.id.tv_nine);
        btnDelete = findViewById(R.id.btn_delete);
        ivClose = findViewById(R.id.iv_close);

        // The order of these adds sets the entry order: box 1 at index 0 through box 6 at index 5,
        // which is the index the watcher treats as last.
        editCodes = new ArrayList<>();
        editCodes.add(editCode1);
        editCodes.add(editCode2);
        editCodes.add(editCode3);
        editCodes.add(editCode4);
        editCodes.add(editCode5);
        editCodes.add(editCode6);

        int index = 0;
        for (EditText editCode : editCodes) {
            // Returning true consumes every touch on a box, so a tap cannot move focus or reach
            // the EditText's own touch handling; focus changes only through the requestFocus calls
            // in this class.
            editCode.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // index is passed by value, so each watcher keeps its own position from 0 to 5.
            editCode.addTextChangedListener(new CodeEditTextWatcher(editCode, index));

            index++;
        }

        ivClose.setOnClickListener(new OnCustomClickListener() {
            @Override
            public void onCustomClick(View v) {
                dismiss();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the first box when no box has focus.
                int temp = 0;
                for (int i = 0; i < editCodes.size(); i++) {
                    if (editCodes.get(i).hasFocus()) {
                        temp = i;
                        break;
                    }
                }
                editCodes.get(temp).setText("");

                // Besides clearing the focused box, this steps back and clears the previous one.
                // Example: after typing 1 and 2, focus sits on the empty third box (index 2); one
                // press clears index 2 and index 1 and leaves focus on index 1, which removes the
                // last typed digit. On the first box, only that box is cleared.
                if (temp > 0 && temp <= editCodes.size()) {
                    EditText etTemp = editCodes.get(temp - 1);
                    etTemp.requestFocus();
                    etTemp.setText("");
                }
            }
        });

        // Each digit key writes its digit into the focused box and replaces any content; the box's
        // watcher then moves focus on. If no box has focus, the press is ignored.
        tvZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < editCodes.size(); i++) {
                    if (editCodes.get(i).hasFocus()) {
                        editCodes.get(i).setText("0");
                        break;
                    }
                }
            }
        });

        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < editCodes.size(); i++) {
                    if (editCodes.get(i).hasFocus()) {
                        editCodes.get(i).setText("1");
                        break;
                    }
                }
            }
        });

        tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < editCodes.size(); i++) {
                    if (editCodes.get(i).hasFocus()) {
                        editCodes.get(i).setText("2");
                        break;
                    }
                }
            }
        });

        tvThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < editCodes.size(); i++) {
                    if (editCodes.get(i).hasFocus()) {
                        editCodes.get(i).setText("3");
                        break;
                    }
                }
            }
        });

        tvFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < editCodes.size(); i++) {
                    if (editCodes.get(i).hasFocus()) {
                        editCodes.get(i).setText("4");
                        break;
                    }
                }
            }
        });

        tvFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < editCodes.size(); i++) {
                    if (editCodes.get(i).hasFocus()) {
                        editCodes.get(i).setText("5");
                        break;
                    }
                }
            }
        });

        tvSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < editCodes.size(); i++) {
                    if (editCodes.get(i).hasFocus()) {
                        editCodes.get(i).setText("6");
                        break;
                    }
                }
            }
        });

        tvSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < editCodes.size(); i++) {
                    if (editCodes.get(i).hasFocus()) {
                        editCodes.get(i).setText("7");
                        break;
                    }
                }
            }
        });

        tvEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < editCodes.size(); i++) {
                    if (editCodes.get(i).hasFocus()) {
                        editCodes.get(i).setText("8");
                        break;
                    }
                }
            }
        });

        tvNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < editCodes.size(); i++) {
                    if (editCodes.get(i).hasFocus()) {
                        editCodes.get(i).setText("9");
                        break;
                    }
                }
            }
        });
    }

    private void clearCode() {
        if (editCodes != null && !editCodes.isEmpty()) {
            for (EditText editText : editCodes) {
                editText.setText("");
            }
            editCodes.get(0).requestFocus();
        }
    }

    /**
     * Keeps its box to one character and moves focus forward after each insertion; the watcher on
     * the last box also assembles and submits the code.
     */
    private class CodeEditTextWatcher extends SimpleTextWatcher {
        private EditText editText;
        /**
         * First character inserted by the current edit, or null when the edit inserted nothing, as
         * when a box is cleared; it is reset at the start of every change.
         */
        private CharSequence changeText;
        private final int index;

        CodeEditTextWatcher(EditText editText, int index) {
            this.editText = editText;
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            changeText = null;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // count is the number of characters inserted, and only the first one, at start, is
            // kept. Example: setText("7") on a box holding "3" gives start 0 and count 1, so
            // changeText becomes "7".
            if (count > 0) {
                changeText = s.subSequence(start, start + 1);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            EditText nextEdit = null;
            if (index + 1 < editCodes.size()) {
                nextEdit = editCodes.get(index + 1);
            }
            if (changeText != null) {
                // The watcher is detached while the box is rewritten to the single character,
                // because otherwise setText would re-enter this method; it is attached again
                // afterwards.
                editText.removeTextChangedListener(this);
                editText.setText(changeText);
                editText.addTextChangedListener(this);
                // The last box has no next box, so focus stays on it.
                if (nextEdit != null) {
                    nextEdit.requestFocus();
                }
            }

            // Only the watcher at index 5, the sixth box, submits; this value matches the six
            // boxes added in onCreate. Clearing the last box also reaches this point but fails
            // isCodeFull.
            if (index == 5) {
                if (!isCodeFull()) {
                    return;
                }

                // Box texts are joined in order. The loop stops at the first empty or missing box,
                // so the length check below rejects a partial code.
                String code = "";
                for (EditText editText : editCodes) {
                    Editable et = editText.getText();
                    if (et == null) {
                        break;
                    }

                    int len = et.length();
                    if (len <= 0) {
                        break;
                    } else if (len > 1) {
                        Editable text = editText.getText();
                        editText.setText(text.subSequence(0, 0));
                    }

                    code += et.toString();
                }

                LogUtil.d("code length:{}", StringUtils.length(code));
                // The code is submitted only when it has one character per box. Example: boxes
                // holding 1, 2, 3, 4, 5, 6 give "123456" of length 6, which equals
                // editCodes.size().
                if (StringUtils.length(code) == editCodes.size()) {
                    listener.verify(code);
                    dismiss();
                }
            }

        }

        /**
         * True only if every box holds at least one character.
         */
        private boolean isCodeFull() {
            for (EditText editText : editCodes) {
                if (editText.length() == 0) {
                    return false;
                }
            }

            return true;
        }
    }

    public interface VerifyListener {
        /**
         * 校验管理员密码
         *
         * @param code
         */
        void verify(String code);
    }
}
