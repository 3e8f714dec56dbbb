/*
 * Collects four free-text answers and one chosen priority for a suggestion item passed in through
 * the router, then submits them through AIPresenter, which reports back via the AISuggestView
 * methods. onCreate runs initView, bindListeners, then initData, and initData assigns suggestItem
 * and the presenter that the text watchers and the submit handler rely on. Each answer's draft is
 * saved to user preferences under a per-field prefix plus the item's uid, restored when the screen
 * opens, and blanked after a successful submission. Two specific server error codes become a
 * confirm dialog offering a retry or a score top-up, and any other error becomes a toast.
 */
package com.ixvirio.app.zypd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.constant.ErrorCodeConstant;
import com.dorrotro.common.entity.RequestError;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.ui.util.DisplayHelper;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.ixvirio.app.R;
import com.ixvirio.app.common.utils.StatusBarUtil;
import com.ixvirio.app.common.view.activity.LoveTitleBarActivity;
import com.ixvirio.app.zypd.dialog.AIExampleDialog;
import com.ixvirio.app.zypd.event.EvaluateSucEvent;
import com.ixvirio.app.zypd.presenter.AIPresenter;
import com.ixvirio.app.zypd.repository.entity.SuggestListEntity;
import com.ixvirio.app.zypd.shop.widget.FlowLayout;
import com.ixvirio.app.zypd.view.AISuggestView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EvaluateActivity extends LoveTitleBarActivity implements AISuggestView {


    /**
     * Each example label opens the example dialog for the answer field beside it, and the four
     * EditTexts hold the answers in the same order as questions.
     */
    private TextView tvExampleOne;
    private EditText etOne;
    private TextView tvExampleTwo;
    private EditText etTwo;
    private TextView tvExampleThree;
    private EditText etThree;
    private TextView tvExampleFour;
    private EditText etFour;
    private TextView tvSubmit;
    private ImageView ivAvatar;
    private ImageView ivBack;


    /**
     * Created at the end of initData, and both the submit handler and the error dialog call it.
     */
    private AIPresenter presenter;
    /**
     * Read from the launching intent in initData; its uid keys the draft cache and its token is
     * sent with every evaluation request.
     */
    private SuggestListEntity.SuggestItem suggestItem;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarHelper.setStatusBarLightMode(this);
    }

    /**
     * Labels for the priority chips, in the same order as etOne to etFour; questionList copies
     * this order so an index found there picks which answer must be at least 10 characters.
     */
    private String[] questions = new String[]{"改正不良习惯", "培养好习惯", "兴趣加强", "发展新的兴趣"};

    private void initView() {
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_statusBar));

        ivBack = findViewById(R.id.iv_back);
        ivAvatar = findViewById(R.id.iv_avatar);

        tvExampleOne = findViewById(R.id.tv_example_one);
        etOne = findViewById(R.id.et_one);
        tvExampleTwo = findViewById(R.id.tv_example_two);
        etTwo = findViewById(R.id.et_two);

        tvExampleThree = findViewById(R.id.tv_example_three);
        etThree = findViewById(R.id.et_three);
        tvExampleFour = findViewById(R.id.tv_example_four);
        etFour = findViewById(R.id.et_four);

        this.tvSubmit = findViewById(R.id.tv_submit);

        FlowLayout flowLayout = findViewById(R.id.fl_question);
        // Cleared first so only the chips built below are shown.
        flowLayout.removeAllViews();

        // One shared params object gives every chip 5dp of left spacing and 10dp of top spacing.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.setMargins(DisplayHelper.dpToPx(5), DisplayHelper.dpToPx(10), 0, 0);

        for (String s : questions) {
            // Inflated with a null parent because addView supplies the layout params below.
            View view = LayoutInflater.from(EvaluateActivity.this).inflate(R.layout.item_question, null);
            TextView tvQuestion = view.findViewById(R.id.tv_question);
            tvQuestion.setText(s);
            questionTvList.add(tvQuestion);
            tvQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselects every chip before selecting the tapped one, so at most one chip is
                    // selected and questionUrgent always holds its label.
                    for (int i = 0; i < questionTvList.size(); i++) {
                        questionTvList.get(i).setSelected(false);
                    }
                    questionUrgent = tvQuestion.getText().toString();
                    tvQuestion.setSelected(true);
                }
            });
            flowLayout.addView(view, lp);
        }

        // Watchers are attached before initData restores the drafts, so those setText calls write
        // the same values back to the cache, with suggestItem already assigned by then.
        cacheInput();
    }

    /**
     * Saves each answer to user preferences after every edit, keyed by a per-field prefix plus the
     * suggestion item's uid, so drafts for different items stay separate.
     */
    private void cacheInput() {
        etOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SPTools.getUserSP().put("sp_evaluate_one" + suggestItem.getUid(), s.toString());
            }
        });
        etTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SPTools.getUserSP().put("sp_evaluate_two" + suggestItem.getUid(), s.toString());
            }
        });
        etThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SPTools.getUserSP().put("sp_evaluate_three" + suggestItem.getUid(), s.toString());
            }
        });
        etFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SPTools.getUserSP().put("sp_evaluate_four" + suggestItem.getUid(), s.toString());
            }
        });
    }

    /**
     * Wires the back button, the four example popups and submission; example indexes 0 to 3 match
     * the answer fields in order.
     */
    private void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvExampleOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExampleDialog(0);
            }
        });
        tvExampleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExampleDialog(1);
            }
        });
        tvExampleThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExampleDialog(2);
            }
        });
        tvExampleFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExampleDialog(3);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure with a tips dialog:
                // every field must be non-empty, then a priority must be chosen, then only the
                // field matching that priority must reach 10 characters.
                if (TextUtils.isEmpty(etOne.getText().toString())) {
                    showTipsDialog("请填写孩子的不良习惯，没有则填“无”");
                    return;
                }
                if (TextUtils.isEmpty(etTwo.getText().toString())) {
                    showTipsDialog("请填写希望培养的好习惯，没有则填“无”");
                    return;
                }
                if (TextUtils.isEmpty(etThree.getText().toString())) {
                    showTipsDialog("请填写孩子的兴趣爱好，没有则填“无”");
                    return;
                }
                if (TextUtils.isEmpty(etFour.getText().toString())) {
                    showTipsDialog("请填写发展新的兴趣爱好，没有则填“无”");
                    return;
                }
                if (TextUtils.isEmpty(questionUrgent)) {
                    showTipsDialog("请选择一项最迫切需要解决的问题");
                    return;
                }

                // indexOf maps the chosen label back to its position; picking the third label
                // gives 2, so etThree must hold at least 10 characters while the other fields may
                // be shorter.
                if (questionList.indexOf(questionUrgent) == 0) {
                    if (etOne.getText().toString().length() < 10) {
                        showTipsDialog("孩子的不良习惯描述不得少于10个字");
                        return;
                    }
                }

                if (questionList.indexOf(questionUrgent) == 1) {
                    if (etTwo.getText().toString().length() < 10) {
                        showTipsDialog("希望培养的好习惯描述不得少于10个字");
                        return;
                    }
                }
                if (questionList.indexOf(questionUrgent) == 2) {
                    if (etThree.getText().toString().length() < 10) {
                        showTipsDialog("孩子的兴趣爱好描述不得少于10个字");
                        return;
                    }
                }

                if (questionList.indexOf(questionUrgent) == 3) {
                    if (etFour.getText().toString().length() < 10) {
                        showTipsDialog("发展新的兴趣爱好描述不得少于10个字");
                        return;
                    }
                }
                // The presenter answers through showLoading and hideLoading, then either
                // showEvaluateSuc or dealEvaluateError.
                presenter.checkEvaluate(suggestItem.getToken(), etOne.getText().toString(),
                        etTwo.getText().toString(), etThree.getText().toString(),
                        etFour.getText().toString(), questionUrgent);
            }
        });
    }

    /**
     * Chip views built in initView, used to clear the previous selection on each tap.
     */
    List<TextView> questionTvList = new ArrayList();


    /**
     * Filled from questions in initData so the submit check can look up a label's index.
     */
    List<String> questionList = new ArrayList();

    /**
     * Empty until a chip is tapped, and the submit handler treats empty as no selection.
     */
    private String questionUrgent = "";

    private void initData() {
        Collections.addAll(questionList, questions);

        Intent intent = getIntent();
        // The router station unwraps the item the caller passed, and it is cast to SuggestItem
        // because every later step reads its fields.
        suggestItem = (SuggestListEntity.SuggestItem) Router.Zypd.getEvaluateActivityStation(intent).getSuggestItem();
        GlideApp.with(this).load(suggestItem.getAvatar()).into(ivAvatar);

        // Restores drafts saved by the watchers, using an empty string when no draft exists.
        etOne.setText(SPTools.getUserSP().getString("sp_evaluate_one" + suggestItem.getUid(), ""));
        etTwo.setText(SPTools.getUserSP().getString("sp_evaluate_two" + suggestItem.getUid(), ""));
        etThree.setText(SPTools.getUserSP().getString("sp_evaluate_three" + suggestItem.getUid(), ""));
        etFour.setText(SPTools.getUserSP().getString("sp_evaluate_four" + suggestItem.getUid(), ""));
        presenter = new AIPresenter(this);
    }

    /**
     * Single-button notice whose callbacks only dismiss it, leaving the form unchanged.
     */
    private void showTipsDialog(String content) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(content);
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shows the example for one answer field, using the index 0 to 3 passed from bindListeners.
     */
    private void showExampleDialog(int index) {
        new XPopup.Builder(this)
                .asCustom(new AIExampleDialog(this, index))
                .show();
    }

    @Override
    public void showLoading() {
        LoadingDialogUtils.showDialog(getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void showSuggestList(SuggestListEntity entity) {

    }

    @Override
    public void showEvaluateSuc() {
        // Blanks this item's drafts so reopening the form starts empty, then posts the success
        // event on the main thread and closes the screen.
        SPTools.getUserSP().put("sp_evaluate_one" + suggestItem.getUid(), "");
        SPTools.getUserSP().put("sp_evaluate_two" + suggestItem.getUid(), "");
        SPTools.getUserSP().put("sp_evaluate_three" + suggestItem.getUid(), "");
        SPTools.getUserSP().put("sp_evaluate_four" + suggestItem.getUid(), "");
        EventBus.postMain(EvaluateSucEvent.class).showEvaluateSucDialog();
        finish();
    }

    @Override
    public void dealEvaluateError(Throwable e) {
        // Only these two codes get a two-button dialog, with the confirm label and action chosen
        // by the code; any other error shows its message in a short toast.
        RequestError requestError = HttpErrUtil.parseRequestErr(e);
        if (requestError.getCode() == ErrorCodeConstant.ERROR_EVALUATE_NOT_ENOUGH || requestError.getCode() == ErrorCodeConstant.ERROR_SCORE_NOT_ENOUGH) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle(requestError.getContent());
            dialog.hasCancelButton();
            dialog.setCancelText(getString(R.string.cancel));
            if (requestError.getCode() == ErrorCodeConstant.ERROR_EVALUATE_NOT_ENOUGH) {
                dialog.setConfirmText("愿意");
            }
            if (requestError.getCode() == ErrorCodeConstant.ERROR_SCORE_NOT_ENOUGH) {
                dialog.setConfirmText("购买积分");
            }


            dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    if (requestError.getCode() == ErrorCodeConstant.ERROR_EVALUATE_NOT_ENOUGH) {
                        // Resends the same answers through doEvaluate with the extra true flag
                        // instead of checkEvaluate.
                        presenter.doEvaluate(suggestItem.getToken(), etOne.getText().toString(),
                                etTwo.getText().toString(), etThree.getText().toString(),
                                etFour.getText().toString(), questionUrgent, true);
                    }
                    if (requestError.getCode() == ErrorCodeConstant.ERROR_SCORE_NOT_ENOUGH) {
                        // Opens the score recharge screen while this form stays open with its
                        // drafts intact.
                        Router.Zypd.createRechargeScoreActivityStation().start(EvaluateActivity.this);
                    }

                }
            });
            dialog.show();
        } else {
            TipsToastTools.showErrorToastShort(this, requestError.getContent());
        }
    }
}
