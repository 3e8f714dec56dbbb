/*
 * Shows the SMS-code entry screen for one phone number and drives it through PhoneVerifyPresenter.
 * createView reads the phone, verify type and platform from the arguments. It asks the presenter
 * for a code unless a cached send time shows one was already sent, and it starts a one-second
 * resend countdown on the Handler. Four one-character boxes, linked by CodeEditTextWatcher and
 * keyListener, move focus forward on input and back on delete; filling the last box builds the
 * code, starts a 10-second watchdog and submits the code. Presenter callbacks restart the
 * countdown, pass results to the next page inside the arguments Bundle, clear the boxes or show
 * error dialogs, and the back arrow and back key both go through a confirmation dialog.
 */
package com.dorrotro.feature.account.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mob.secverify.SecVerify;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.BaseMoreFragment;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.event.ExceptionEvent;
import com.dorrotro.common.executor.net.http.ErrorMessage;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.common.widget.text.SimpleTextWatcher;
import com.dorrotro.feature.account.R;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.feature.account.presenter.PhoneVerifyPresenter;
import com.dorrotro.feature.account.repository.AccountRepository;
import com.dorrotro.feature.account.repository.datasoure.LocalDatasource;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.view.CheckVerifyCodeView;
import com.dorrotro.feature.account.view.LoginView;
import com.dorrotro.feature.account.view.VerifyCodeView;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.feature.account.view.widget.shapeimage.LogoffView;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.http.BizException;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.ui.widget.TopBarLayout;
import com.dorrotro.lib.utils.KeyboardUtils;
import com.dorrotro.lib.utils.Md5Utils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 验证码页面
 *
 */
public class PhoneVerifyFragment extends BaseMoreFragment implements CheckVerifyCodeView, VerifyCodeView, LoginView, LogoffView {
    /**
     * Drives the resend countdown: each call of updateResendButton posts the next tick here, so
     * clearing its callbacks stops the chain, which verifyCodePage does before restarting and
     * onDestroy does on teardown.
     */
    private Handler handler = new Handler();

    private PhoneVerifyPresenter presenter;

    /**
     * The four code boxes in screen order; a box's list position is the digit position used by the
     * watchers, keyListener and the focus helpers.
     */
    private List<EditText> editCodes;
    private String phone = "";
    /**
     * Overwritten from the arguments in createView, where a missing value falls back to the login
     * type; it is also part of the cache key for the last send time and goes with every resend and
     * verification request.
     */
    private int verifyType = 0;
    /**
     * Read from the "verity_platform" argument, replaced by the platform reported in
     * verifyCodePage, and passed to onVerityAction when the code is submitted.
     */
    private int verifyPlatform = 0;
    private TextView tvArea;
    private TextView tvPhone;
    private TextView tvResend;
    /**
     * Back-confirmation dialog, built on first use in backPage and reused after that.
     */
    private ConfirmDialog confirmDialog = null;
    private TextView tvNoresend;
    /**
     * 10-second watchdog started when a full code is submitted; if it finishes before hideLoading
     * cancels it, the network-failure dialog is shown.
     */
    public CountDownTimer sCountDownTimer;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter reports back through this fragment's view interfaces, so every callback
        // below runs against this instance.
        presenter = new PhoneVerifyPresenter(this, new AccountRepository(new LocalDatasource()));
        View view = inflater.inflate(R.layout.account_fragment_verify, null);

        TopBarLayout topBarLayout = (TopBarLayout) view.findViewById(R.id.tl_topbar);
        topBarLayout.setBackgroundResource(R.drawable.xea_top_bar_bg_black);
        topBarLayout.addLeftImageButton(R.drawable.ic_arrow_left, R.id.ui_topbar_item_left_back)
                .setOnClickListener(customClickListener);

        tvArea = (TextView) view.findViewById(R.id.tv_area);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvResend = (TextView) view.findViewById(R.id.tv_resend);
        tvNoresend = (TextView) view.findViewById(R.id.tv_no_resend);

        editCodes = new ArrayList<>();
        editCodes.add((EditText) view.findViewById(R.id.edit_code1));
        editCodes.add((EditText) view.findViewById(R.id.edit_code2));
        editCodes.add((EditText) view.findViewById(R.id.edit_code3));
        editCodes.add((EditText) view.findViewById(R.id.edit_code4));

        // Each watcher gets its box's position so it knows which box comes next and whether it is
        // the last one.
        int index = 0;
        for (EditText editText : editCodes) {
            editText.addTextChangedListener(new CodeEditTextWatcher(editText, index));
            editText.setOnKeyListener(keyListener);
            index++;
        }

        Bundle bundle = getArguments();
        LogUtil.d("karma 注销账号结果args：{}", bundle);
        if (bundle != null) {
            verifyType = bundle.getInt(AccountConstant.VERIFY_TYPE, AccountConstant.VERIFY_TYPE_LOGIN);
            verifyPlatform = bundle.getInt("verity_platform", 0);
            phone = bundle.getString("phone", "");
        }

        tvArea.setText(R.string.account_phone_86);
        tvPhone.setText(phone);
        long lastGetTs = 0;
        long thisTs = TimeTools.getAdjustCurrentSeconds();
        // The last send time is looked up per phone and verify type, under an MD5 of the two
        // joined together; an empty entry means no send is known, so a code is requested now with
        // the quiet flag true and the countdown is measured from the current time.
        String key = Md5Utils.encrypt(phone + verifyType);

        String lastTs = AppTools.getAppCache().getString(key, "");
        LogUtil.d("lastTs:{}", lastTs);
        if (!StringUtils.isEmpty(lastTs)) {
            try {
                // A stored value of 0 also triggers a request; a value that fails to parse is only
                // logged, leaving lastGetTs at 0.
                lastGetTs = Long.valueOf(lastTs);

                // 如果时间戳异常,主动获取验证码
                if (0 == lastGetTs) {
                    LogUtil.d("ResendClick1: phone:{} verifyType:{} lastGetTs:{}", phone, verifyType, lastGetTs);
                    presenter.onResendClick(phone, verifyType, true);
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        } else {
            LogUtil.d("ResendClick2: phone:{} verifyType:{} lastGetTs:{}", phone, verifyType, thisTs);
            presenter.onResendClick(phone, verifyType, true);
            lastGetTs = thisTs;
        }

        // Seconds left before a resend is allowed. Taking the interval as 60 for illustration: a
        // send 20 s ago gives 40; a send 90 s ago gives -30, and a lastGetTs of 0 gives a large
        // negative value, and both reset to the full 60, as does a future timestamp that would
        // exceed 60.
        long time = lastGetTs + AccountConstant.SEND_VERIFY_CODE_INTERCAL_TS - thisTs;

        if (time > AccountConstant.SEND_VERIFY_CODE_INTERCAL_TS || time <= 0) {
            time = AccountConstant.SEND_VERIFY_CODE_INTERCAL_TS;
        }

        updateResendButton(time);
        tvResend.setOnClickListener(customClickListener);
        tvNoresend.setOnClickListener(customClickListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editCodes.get(0).postDelayed(() -> {
            // 弹出输入法
            editCodes.get(0).requestFocus();
            KeyboardUtils.showSoftInput(editCodes.get(0));
        }, 500);
    }

    @Override
    protected void onWindowFirstShow() {
        super.onWindowFirstShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so coming back from another screen brings back light status-bar
        // mode.
        StatusBarHelper.setStatusBarLightMode(getActivity());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard, stops the submit watchdog and drops pending countdown ticks so no
        // posted callback touches the view after destroy.
        KeyboardUtils.hideSoftInput(editCodes.get(0));
        cancelTime();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * update resend button
     *
     * @param seconds seconds
     */
    private void updateResendButton(final long seconds) {
        LogUtil.d("updateResendButton:{}", seconds);
        if (tvResend != null) {
            // While seconds is non-zero, the hint shows the count with empty text, and a tick one
            // second later calls this again with seconds - 1 if the fragment is still added. At 0
            // the text becomes the resend label, which onClick checks. Example: 3 shows 3, 2, 1,
            // then the label. Callers pass a positive count so the chain reaches 0.
            if (0 != seconds) {
                String str = String.format(getString(R.string.account_verify_code_resend_hint), seconds);
                tvResend.setText("");
                tvResend.setHint(str);
                handler.postDelayed(() -> {
                    if (!isDetached() && isAdded()) {
                        updateResendButton(seconds - 1);
                    }
                }, 1000);
            } else {
                tvResend.setText(R.string.account_verify_code_resend);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_resend) {// 获取验证码
            // 重新发送验证码
            String resend = getString(R.string.account_verify_code_resend);
            // Resend works only once the countdown has ended, detected by the text equalling the
            // resend label, since during the countdown the text stays empty and only the hint is
            // set; this request is not quiet.
            if (tvResend.getText().equals(resend)) {
                MobclickAgent.onEvent(Utils.getApp(), "A02010_Login_AuthCodeResend_Click");
                LogUtil.d("重新发送验证码");
                presenter.onResendClick(phone, verifyType, false);
                LogUtil.d("ResendClick3: phone:{} verifyType:{} quiet:{}", phone, verifyType);
            }
        } else if (v.getId() == R.id.ui_topbar_item_left_back) {
            backPage();
        } else if (v.getId() == R.id.tv_no_resend) {
            MobclickAgent.onEvent(Utils.getApp(), "A0209_Login_AuthCodeReceiveFailed_Click");
            try {
                // The "code not received" link opens a URI read from app preferences; any failure
                // to build or start that route is printed and nothing else happens.
                Router.createStationWithUri(SPTools.getAppSP().getString("not_received_code")).start(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showLoading() {
        LoadingDialogUtils.showDialog("请稍候...");
    }

    @Override
    public void hideLoading() {
        // 隐藏loading时取消计时器
        cancelTime();
        LoadingDialogUtils.dismiss();
    }

    @Override
    protected void backPage() {
        KeyboardUtils.hideSoftInput(getActivity());
        // The keyboard is hidden before the dialog shows. Cancel keeps the user on the page and
        // refocuses the first empty box; confirm runs the base class's back navigation.
        if (null == confirmDialog) {
            confirmDialog = new ConfirmDialog(getContext());
            confirmDialog.setTitle(R.string.account_verify_code_back_note);
            confirmDialog.hasCancelButton();
            confirmDialog.setConfirmText(getString(R.string.back));
            confirmDialog.setCancelBold(true);
            confirmDialog.setCancelText("继续等待");
            confirmDialog.setEnsureBold(false);
            confirmDialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    // 继续等待
                    dialog.dismiss();
                    inputCodeAgain();
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    // 返回
                    dialog.dismiss();
                    PhoneVerifyFragment.super.backPage();
                }
            });
        }
        confirmDialog.show();


    }

    @Override
    public void verifyCodePage(String phone, int type, int platform, Bundle bundle) {
        // Called after a code has been sent: the platform from the response replaces
        // verifyPlatform, and pending ticks are removed before the countdown restarts at the full
        // interval, so two countdown chains never run at once.
        TipsToastTools.showToast("发送成功");
        verifyPlatform = platform;
        handler.removeCallbacksAndMessages(null);
        updateResendButton(AccountConstant.SEND_VERIFY_CODE_INTERCAL_TS);
    }

    @Override
    public void checkSuccess(String verityCode, String sig) {
        // 携带验证码跳转
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("sig", sig);
        bundle.putString("phone", phone);
        bundle.putInt(AccountConstant.VERIFY_TYPE, verifyType);
        bundle.putString("verity_code", verityCode);
        nextPage(true, bundle);
    }

    @Override
    public void checkError(BizException bizError) {
        // 检查验证码错误
        if (verifyType == AccountConstant.VERIFY_TYPE_LOGIN) {
            // Only for the login type, these two error codes carry a JSON message that is parsed
            // into ErrorMessage and shown in a dialog; a parse failure, any other code and any
            // other verify type are all posted to the ExceptionEvent handler through
            // EventBus.postMain.
            if (bizError.getErrorBean().getCode() == 602030
                    || bizError.getErrorBean().getCode() == 602024) {
                try {
                    ErrorMessage errorMessage = AppTools.getGson().fromJson(bizError.getErrorBean().getMessage(), ErrorMessage.class);
                    showVerifyCodeError(errorMessage.getContent());
                } catch (Exception exception) {
                    LogUtil.e(exception.getMessage());
                    EventBus.postMain(ExceptionEvent.class).onHttpException(null, true, bizError);
                }
            } else {
                EventBus.postMain(ExceptionEvent.class).onHttpException(null, true, bizError);
            }
        } else {
            EventBus.postMain(ExceptionEvent.class).onHttpException(null, true, bizError);
        }
    }

    /**
     * 验证码输入的键盘监听
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // On a Delete press the current box is cleared; unless it is the first, focus moves to
            // the previous box, which is cleared too, and true consumes the key. Example: with
            // "12" entered and focus in box 2, Delete empties both boxes and focuses box 1. Key-up
            // events and other keys return false for default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                EditText editText = (EditText) v;
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    int index = editCodes.indexOf(editText);
                    editText.setText("");
                    if (index > 0 && index <= editCodes.size()) {
                        EditText preEditText = editCodes.get(index - 1);
                        preEditText.requestFocus();
                        preEditText.setText("");
                    }
                    return true;
                }
            }
            return false;
        }
    };

    public void inputCodeAgain() {
        // Focuses the first empty box and shows the keyboard 250 ms later; if every box is filled
        // it does nothing.
        if (editCodes == null || editCodes.isEmpty()) {
            return;
        }
        for (int i = 0; i < editCodes.size(); i++) {
            if (TextUtils.isEmpty(editCodes.get(i).getText().toString())) {
                editCodes.get(i).requestFocus();
                int index = i;
                editCodes.get(i).postDelayed(()->{
                    KeyboardUtils.showSoftInput(editCodes.get(index));
                }, 250);
                return;
            }
        }
    }

    @Override
    public void clearCode() {
        // Clearing fires each box's watcher with no inserted text, so focus is not pushed forward
        // and nothing is submitted; the keyboard for the first box appears after 2 s.
        if (editCodes != null && !editCodes.isEmpty()) {
            for (EditText editText : editCodes) {
                editText.setText("");
            }
            editCodes.get(0).requestFocus();
            editCodes.get(0).postDelayed(()->{
                KeyboardUtils.showSoftInput(editCodes.get(0));
            }, 2000);
        }
    }

    @Override
    public void login(LoginNewEntity item) {
        LogUtil.d("clientLogin:{3}");
        // Closes any SecVerify authorization page, then passes the login result under "loginInfo"
        // in the reused arguments Bundle.
        SecVerify.finishOAuthPage();

        // 携带用户的登录信息跳转
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("loginInfo", item);
        nextPage(true, bundle);
    }

    private void showVerifyCodeError(String content) {
        // A new dialog for each error, titled as a code failure, with the server's message as its
        // body; both buttons only dismiss it.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitle(R.string.account_verify_code_fail);
        confirmDialog.setMessage(content);
        confirmDialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void showFaildDialog() {
        // Network-failure dialog shown when the watchdog or startCountDown runs out; a new
        // instance each time, and both buttons only dismiss it.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage("连接失败，请检查您的网络设置");
        confirmDialog.setConfirmText("确定");
        confirmDialog.setConfirmTextColor(Utils.getApp().getResources().getColor(R.color.color_confirm_dialog_new));
        confirmDialog.setCancelTextColor(Utils.getApp().getResources().getColor(R.color.color_cancel_dialog));
        confirmDialog.setTitleColor(Utils.getApp().getResources().getColor(R.color.color_title_dialog));
        confirmDialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void startCountDown() {
        // interval values 0 to 10 (take(11)) are mapped by 10 - n to 10, 9, ... 0, one second
        // apart on the main thread; the failure dialog is shown on the value 0, about 10 s after
        // subscribing.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(11)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return 10 - aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("karma 时间差倒计时完成");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtil.d("karma 时间差倒计时开始：{}", aLong);
                        if (aLong == 0) {
                            showFaildDialog();
                        }
                    }
                });
    }

    public void startTime() {
        // Any running watchdog is cancelled first, so a new submission restarts the 10 s window
        // instead of stacking timers.
        if (sCountDownTimer != null) {
            sCountDownTimer.cancel();
        }
        sCountDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showFaildDialog();
            }
        };
        sCountDownTimer.start();
    }

    /***
     * 取消计时器任务
     */
    public void cancelTime() {
        if (sCountDownTimer != null)
            sCountDownTimer.cancel();
    }

    @Override
    public void logoffSuccess() {
        AccountManager.logout();
    }

    /**
     * Keeps each box at one character and moves focus forward on input; the watcher on the last
     * box also builds and submits the code.
     */
    private class CodeEditTextWatcher extends SimpleTextWatcher {

        private EditText editText;

        private final int index;

        /**
         * First character inserted by the current edit, or null when the edit only removed text.
         */
        private CharSequence changeText;

        CodeEditTextWatcher(EditText editText, int index) {
            this.editText = editText;
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            // Reset on every edit so that a deletion, where onTextChanged gets count 0, leaves
            // changeText null.
            changeText = null;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            if (count > 0) {
                // Only the first inserted character is kept: typing "7" into a box holding "3"
                // gives start 1 and keeps "7"; pasting "1234" keeps "1".
                changeText = s.subSequence(start, start + 1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText nextEditText = null;
            if (index + 1 < editCodes.size()) {
                nextEditText = editCodes.get(index + 1);
            }

            if (changeText != null) {
                // The listener is taken off while the text is replaced, so setText does not
                // re-enter this watcher.
                editText.removeTextChangedListener(this);
                editText.setText(changeText);
                editText.addTextChangedListener(this);

                if (nextEditText != null) {
                    nextEditText.requestFocus();
                    KeyboardUtils.showSoftInput(nextEditText);
                }
            }

            // Submission happens only from the last box's watcher, only when every box is
            // non-empty and the fragment is attached; the built code must be as long as the box
            // count (4) before the watchdog starts and onVerityAction gets the arguments Bundle.
            if (index == 3 && isCodeFull() && getActivity() != null) {
                KeyboardUtils.hideSoftInput(getActivity());
                String code = "";
                for (EditText editText : editCodes) {
                    Editable editable = editText.getText();
                    if (editable != null && editable.length() > 0) {
                        if (editable.length() > 1) {
                            editText.setText(editable.subSequence(0, 0));
                        }
                        code += editable.toString();
                    } else {
                        break;
                    }
                }
                LogUtil.d("code length:{}", StringUtils.length(code));
                if (StringUtils.length(code) == editCodes.size()) {
                    startTime();
                    LogUtil.d("onVerityAction 1111");
                    presenter.onVerityAction(phone, verifyPlatform, code, verifyType, getArguments());
                }
            }
        }

        private boolean isCodeFull() {
            for (EditText editText : editCodes) {
                if (editText.length() == 0) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d("onKeyDown:{}", keyCode);
        // The hardware back key goes through the same confirmation as the top-bar arrow and is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
