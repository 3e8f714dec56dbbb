/*
 * Collects a six-digit code twice from an on-screen keypad and, when both entries match, passes it
 * to a LoginNewPresenter, either to set a password or to reset one with a sid. onCreate reads the
 * stored login JSON to get bid and reads the action from the router station. For "admin_psd_set"
 * it closes other activities and checks the account, which may send the user elsewhere; for any
 * other action it keeps the sid. Keypad clicks write a digit into the focused field, and
 * CodeEditTextWatcher trims that field to one character, moves focus forward and, on the sixth
 * field, builds the code. The isFirst and psdFirst fields track which entry is expected, and the
 * dialog either finishes the screen or resets that state.
 */
package com.ixvirio.app.zypd.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrotro.common.account.Account;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.router.zypd.AdminPsdActivityStation;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.common.widget.text.SimpleTextWatcher;
import com.dorrotro.feature.account.presenter.LoginNewPresenter;
import com.dorrotro.feature.account.repository.LoginRepository;
import com.dorrotro.feature.account.repository.api.LoginApi;
import com.dorrotro.feature.account.repository.datasoure.LoginDatasource;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.view.LoginNewView;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.R;

import java.util.ArrayList;
import java.util.List;

public class AdminPsdActivity extends BaseCompatActivity implements LoginNewView {

    /**
     * True while the first entry is expected; afterTextChanged sets it false once the first full
     * code is stored, and the error dialog sets it back to true.
     */
    private boolean isFirst = true;
    /**
     * First full entry, compared with equals against the second entry; it is reset to empty
     * whenever the error dialog restarts entry.
     */
    private String psdFirst = "";
    /**
     * Stays null when the stored login info is absent or parses to null; checkInitPwdSet treats an
     * empty or null bid as not logged in.
     */
    private String bid;
    /**
     * Compared with the literal "admin_psd_set" in onCreate, afterTextChanged and the dialog; any
     * other value, null included, takes the reset path that uses sid.
     */
    private String action;
    private TextView tvDesc;
    private EditText editCode1;
    private EditText editCode2;
    private EditText editCode3;
    private EditText editCode4;
    private EditText editCode5;
    private EditText editCode6;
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
    private View btnDelete;

    private LoginNewPresenter loginNewPresenter;
    /**
     * List order is digit order: each watcher's index and the delete key's pos refer to positions
     * in this list.
     */
    private List<EditText> editCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_psd);
        StatusBarHelper.setStatusBarLightMode(this);
        initView();
        loginNewPresenter = new LoginNewPresenter();
        loginNewPresenter.setView(this);
        String loginInfo = SPTools.getAppSP().getString("sp_login_info");
        LoginNewEntity loginNewEntity = AppTools.getGson().fromJson(loginInfo, LoginNewEntity.class);
        bid = loginNewEntity != null ? loginNewEntity.getBid() : null;

        // Only the set path closes other activities and runs the account check; the reset path
        // needs the sid from the same station for configResetPwd.
        AdminPsdActivityStation adminPsdActivityStation = Router.Zypd.getAdminPsdActivityStation(getIntent());
        action = adminPsdActivityStation.getAction();
        if ("admin_psd_set".equals(action)) {
            AppUtils.finishOtherActivities(this);
            checkInitPwdSet();
        } else {
            sid = adminPsdActivityStation.getSid();
        }

    }

    private void initView() {
        View statusBar = findViewById(R.id.status_bar);
        // Sizes the status bar spacer view to the system status bar height, so the layout starts
        // below it in light status bar mode.
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        statusBar.setLayoutParams(layoutParams);

        tvDesc = findViewById(R.id.tv_desc);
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

        editCodes = new ArrayList<>();
        editCodes.add(editCode1);
        editCodes.add(editCode2);
        editCodes.add(editCode3);
        editCodes.add(editCode4);
        editCodes.add(editCode5);
        editCodes.add(editCode6);

        // Incremented per field, so the six watchers get indexes 0 to 5 in list order.
        int index = 0;
        for (EditText editText : editCodes) {
            // input only comes from the on-screen keypad
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so tapping a field neither moves focus
                    // nor starts normal editing; focus changes only through requestFocus calls in
                    // this class.
                    return true;
                }
            });
            editText.addTextChangedListener(new CodeEditTextWatcher(editText, index++));
        }
        // The digit keys write only into a focused field, so without this first focus a keypad
        // press would do nothing.
        editCodes.get(0).requestFocus();

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to 0 when no field has focus, so delete then just clears the first
                // field.
                int pos = 0;
                for (int i = 0; i < editCodes.size(); i++) {
                    if (editCodes.get(i).hasFocus()) {
                        pos = i;
                        break;
                    }
                }

                // Example: after digits in fields 0 and 1, focus sits on field 2; delete clears
                // field 2, then moves focus to field 1 and clears it, removing the last typed
                // digit.
                editCodes.get(pos).setText("");
                if (pos > 0 && pos <= editCodes.size()) {
                    editCodes.get(pos - 1).requestFocus();
                    editCodes.get(pos - 1).setText("");
                }
            }
        });

        // Each digit key writes into the first focused field; setText fires that field's watcher,
        // which keeps one character and moves focus to the next field, so presses fill the fields
        // left to right.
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


    /**
     * One instance per field; it keeps the field at a single character, advances focus, and on the
     * last field checks the whole code.
     */
    private class CodeEditTextWatcher extends SimpleTextWatcher {
        private EditText editText;
        private final int index;
        /**
         * First character inserted by the latest change, or null when the change only removed
         * text.
         */
        private CharSequence changeText;

        CodeEditTextWatcher(EditText editText, int index) {
            this.editText = editText;
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            // Cleared before each change, so a pure deletion leaves it null and afterTextChanged
            // neither rewrites the text nor moves focus.
            changeText = null;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            if (count > 0) {
                // Example: if the field holds "3" and "7" is inserted at position 1, start is 1
                // and changeText becomes "7", dropping the old digit.
                changeText = s.subSequence(start, start + 1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Null for the last field, so focus stays on field 5 after the sixth digit.
            EditText nextEditText = index + 1 < editCodes.size() ? editCodes.get(index + 1) : null;
            if (changeText != null) {
                // keep only the newly typed character and move on to the next field
                editText.removeTextChangedListener(this);
                editText.setText(changeText);
                editText.addTextChangedListener(this);
                if (nextEditText != null) {
                    nextEditText.requestFocus();
                }
            }

            // Only the sixth field's watcher checks completion, and only once all six fields hold
            // text.
            if (index == 5 && isCodeFull()) {
                // Concatenates field contents in order and stops at the first empty field.
                String code = "";
                for (EditText item: editCodes) {
                    Editable content = item.getText();
                    if (content != null && content.length() > 0) {
                        if (content.length() > 1) {
                            item.setText(content.subSequence(0,0));
                        }
                        code += content.toString();
                    } else {
                        break;
                    }
                }

                LogUtil.d("code length:{}", code.length());
                // Continues only when all six fields added to the code, so an early break leaves
                // the entry incomplete and nothing happens.
                if (StringUtils.length(code) == editCodes.size()) {
                    if (isFirst) {
                        // The first full entry is stored, the prompt switches to the second entry
                        // text, and the fields are cleared for re-entry.
                        psdFirst = code;
                        isFirst = false;
                        tvDesc.setText(getString(R.string.admin_psd_desc_second));
                        clearCode();
                    } else {
                        // A matching second entry goes to the presenter: setPsd with bid on the
                        // set path, configResetPwd with sid otherwise; a mismatch shows the error
                        // dialog, whose confirm restarts from the first entry.
                        if (psdFirst.equals(code)) {
                            if ("admin_psd_set".equals(action)) {
                                loginNewPresenter.setPsd(bid, code);
                            } else {
                                loginNewPresenter.configResetPwd(code, sid);
                            }
                        } else {
                            showConfirmDialog(false);
                        }
                    }
                }
            }
        }


        /**
         * True only when every field holds at least one character.
         */
        private boolean isCodeFull() {
            for (EditText item : editCodes) {
                if (item.length() == 0) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Each setText("") is a deletion, so the watchers leave focus alone; focus is then moved back
     * to the first field explicitly.
     */
    private void clearCode() {
        if (editCodes != null && !editCodes.isEmpty()) {
            for (EditText item : editCodes) {
                item.setText("");
            }
            editCodes.get(0).requestFocus();
        }
    }

    /**
     * isRight picks the title and what confirm does: on success it finishes, first starting the
     * add-baby screen on the set path; on error it clears the fields and resets to first-entry
     * state.
     */
    private void showConfirmDialog(final boolean isRight) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(isRight ? R.string.admin_psd_right : R.string.admin_psd_error);
        dialog.setEnsureBold(true);
        dialog.setConfirmText(R.string.confirm);
        dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                if (isRight) {
                    if ("admin_psd_set".equals(action)) {
                        Router.Zypd.createAddBabyActivityStation()
                                .setFrom("com.ixvirio.app.zypd.activity.AdminPsdActivity")
                                .start(AdminPsdActivity.this);
                    }
                    finish();
                } else {
                    clearCode();
                    isFirst = true;
                    psdFirst = "";
                    tvDesc.setText(getString(R.string.admin_psd_desc_first));
                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        dialog.show();
    }

    /**
     * Without a bid, opens the login screen and returns before any request. Otherwise loginCheck
     * asks about the account; only a non-null result that is not a new user leads away from this
     * screen.
     */
    private void checkInitPwdSet() {
        if (TextUtils.isEmpty(bid)) {
            Router.Account.createLoginStation()
                    .setAnimal(7, 7)
                    .start(AppUtils.currentActivity());
            return;
        }
        LoginDatasource loginDatasource = new LoginDatasource(new LoginApi());
        LoginRepository loginRepository = new LoginRepository(loginDatasource);
        loginRepository.loginCheck(bid, new DefaultSubscriber<LoginNewEntity>() {

            @Override
            public void onNext(LoginNewEntity loginNewEntity) {
                super.onNext(loginNewEntity);

                // A null result or a new user returns early and stays here so the password can be
                // set.
                if (loginNewEntity == null || loginNewEntity.isIsNewUser()) {
                    return;
                }

                // The bid is written into the entity before saving, so the JSON stored under
                // "sp_login_info" still carries the bid that onCreate reads from that key.
                loginNewEntity.setBid(bid);
                SPTools.getAppSP().put("sp_login_info", AppTools.getGson().toJson(loginNewEntity));

                // Opens the next screen from whichever activity is current, since this one may not
                // be in front when the response arrives.
                Router.Zypd.createLoginDoUserActivityStation()
                        .start(AppUtils.currentActivity());
            }


            @Override
            public void onError(Throwable t) {
                // Beyond the base handling, an error leaves the user on this screen with entry
                // unchanged.
                super.onError(t);

            }
        });
    }

    @Override
    public void showLoading() {
        // Presenter callback: shows the shared loading dialog while a request runs; hideLoading
        // below dismisses it.
        LoadingDialogUtils.showDialog(getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismiss();
    }

    /**
     * Not used on this screen; the method is empty.
     */
    @Override
    public void selectUser(Account account) {

    }

    /**
     * Not used on this screen; the method is empty.
     */
    @Override
    public void verifyCodePage(String bindPhone, int from, int loginType, Bundle bundle) {

    }

    /**
     * Called back through LoginNewView after the presenter succeeds; it shows the success dialog,
     * whose confirm finishes the screen.
     */
    @Override
    public void setPsd(Account account) {
        showConfirmDialog(true);
    }

    //验证信息
    private String sid = "";
}
