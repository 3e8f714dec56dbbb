/*
 * Collects a child's nickname, sex and grade from a form, checks them in order, and passes them to
 * UserPresenter.addUser; the activity implements UserAddView, so the presenter calls back into
 * showLoading, hideLoading, addUserSuc or addUserMore. The router station read from the intent
 * records the screen that opened this one, and that origin decides three things: whether the back
 * button shows, where success leads, and where the "more" dialog leads. The sex, selectGrade and
 * selectClassIndex fields are filled by the click handlers and the grade dialog, then read by
 * addBaby.
 */
package com.ixvirio.app.zypd.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.router.BaseStation;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.DisplayHelper;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.dialog.GradeDialog;
import com.ixvirio.app.zypd.event.UpdateUserListEvent;
import com.ixvirio.app.zypd.presenter.UserPresenter;
import com.ixvirio.app.zypd.view.UserAddView;

public class AddBabyActivity extends BaseCompatActivity implements UserAddView {
    private ImageView ivBack;
    private EditText editNikeName;
    private View btnMale;
    private View btnFemale;
    private View mReGrade;
    private TextView mTvGrade;
    private View mViewWomen;
    private View mViewMan;
    private View btNext;
    private UserPresenter userPresenter;
    /**
     * Holds -1 until a sex is chosen, then 0 for female or 1 for male; addBaby refuses to submit
     * while it is -1.
     */
    private int sex = -1;
    private BaseStation station;
    /**
     * Holds the last grade label picked in the dialog, which is reused as that dialog's initial
     * selection.
     */
    private String selectGrade;
    /**
     * The wheel index sent to the presenter; it stays 0 until a grade is picked.
     */
    private int selectClassIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_baby);
        StatusBarHelper.setStatusBarLightMode(this);
        // The station must be read before initView, because initView reads station.getFrom().
        station = Router.Zypd.getAddBabyActivityStation(getIntent());

        initView();
        initData();
    }

    private void initData() {
        userPresenter = new UserPresenter(this);
    }

    private void initView() {
        final View statusView = findViewById(R.id.status_view);
        // Sizes the placeholder view to the status bar height so the content starts below the bar.
        ViewGroup.LayoutParams para = statusView.getLayoutParams();
        para.height = StatusBarUtil.getStatusBarHeight(this);
        statusView.setLayoutParams(para);

        ivBack = findViewById(R.id.iv_back);
        editNikeName = findViewById(R.id.edit_nikename);
        btnMale = findViewById(R.id.btn_male);
        btnFemale = findViewById(R.id.btn_female);
        mReGrade = findViewById(R.id.re_grade);
        mTvGrade = findViewById(R.id.tv_grade);
        mViewWomen = findViewById(R.id.view_women);
        mViewMan = findViewById(R.id.view_man);
        btNext = findViewById(R.id.bt_next);

        // When opened from the admin password screen or the success screen, no back button is
        // shown; addUserSuc and addUserMore repeat this same origin check to choose the next
        // screen.
        if ("com.ixvirio.app.zypd.activity.AdminPsdActivity".equals(station.getFrom()) || "com.ixvirio.app.zypd.activity.AddBabySucActivity".equals(station.getFrom())) {
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnMale.setSelected(false);
                btnFemale.setSelected(true);
                sex = 0;
                updateViewHeight(sex);
            }
        });
        btnMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnMale.setSelected(true);
                btnFemale.setSelected(false);
                sex = 1;
                updateViewHeight(sex);
            }
        });
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBaby();
            }
        });
        //年级
        mTvGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGradeDialog();
            }
        });
    }


    private void addBaby() {
        // The checks run in order (name, then sex, then grade), and the first failure returns
        // without calling the presenter; a name of only spaces counts as empty because it is
        // trimmed.
        if (StringUtils.isEmpty(editNikeName.getText().toString().trim())) {
            TipsToastTools.showToast(getString(R.string.add_baby_toast_name));
            return;
        }
        if (sex == -1) {
            TipsToastTools.showToast(getString(R.string.add_baby_toast_sex));
            return;
        }
        // A missing grade opens the picker instead of showing a toast.
        if (StringUtils.isEmpty(mTvGrade.getText().toString())) {
            showGradeDialog();
            return;
        }
        String name = editNikeName.getText().toString().trim();
        // The grade is sent as its wheel index, not as the label shown.
        userPresenter.addUser(name, sex, selectClassIndex);
    }

    /**
     * 年级选择
     */
    private void showGradeDialog() {
        // Starts the wheel at the previous choice, or at "四年级" when nothing has been picked yet;
        // the callback updates the label text, selectGrade and selectClassIndex together.
        GradeDialog gradeDialog = new GradeDialog(this, TextUtils.isEmpty(selectGrade) ? "四年级" : selectGrade, new GradeDialog.OnSelectedWheelView() {
            @Override
            public void setOnSelectedWheelView(String name, int index) {
                mTvGrade.setText(name);
                selectGrade = name;
                selectClassIndex = index;
            }
        });
        new XPopup.Builder(this).asCustom(gradeDialog).show();

    }

    /**
     * 男女选择tab切换
     */
    private void updateViewHeight(int sex) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Roughly half a dp in pixels, rounded: at density 3.0 this is (int)(1.5 + 0.5) = 2 px.
        int minH = (int) (dm.density * 0.5 + 0.5f);     //最小高度
        // The chosen sex's underline becomes 3 dp tall and the other shrinks to minH;
        // setLayoutParams is called again so the changed height is laid out.
        if (sex == 1) { //男
            mViewMan.getLayoutParams().height = DisplayHelper.dpToPx(3);
            mViewMan.setLayoutParams(mViewMan.getLayoutParams());
            mViewWomen.getLayoutParams().height = minH;
            mViewWomen.setLayoutParams(mViewWomen.getLayoutParams());


        } else if (sex == 0) {
            mViewMan.getLayoutParams().height = minH;
            mViewMan.setLayoutParams(mViewMan.getLayoutParams());
            mViewWomen.getLayoutParams().height = DisplayHelper.dpToPx(3);
            mViewWomen.setLayoutParams(mViewWomen.getLayoutParams());

        }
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
    public void addUserSuc() {
        // Posts on the main thread so user list listeners refresh before this screen leaves.
        EventBus.postMain(UpdateUserListEvent.class).updateUserList();
        LogUtil.d("addUserSuc:{}", station.getFrom());
        if ("com.ixvirio.app.zypd.activity.AdminPsdActivity".equals(station.getFrom()) || "com.ixvirio.app.zypd.activity.AddBabySucActivity".equals(station.getFrom())) {
            Router.Zypd.createAddBabySucActivityStation().start(this);
            this.finish();
        } else {
            // Disabling Next blocks a second submission during the 3000 ms delay before the
            // activity finishes through the main handler.
            btNext.setEnabled(false);
            TipsToastTools.showLongToast("宝贝添加成功");
            AppTools.mainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 3000);
        }
    }

    @Override
    public void addUserMore(String msg) {
        // Shows the presenter's message in a confirm dialog; confirming goes home only for the two
        // origins above, and then always finishes, while cancelling does nothing and keeps the
        // form open.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(msg);
        confirmDialog.setConfirmText(getString(R.string.confirm));
        confirmDialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                if ("com.ixvirio.app.zypd.activity.AdminPsdActivity".equals(station.getFrom()) || "com.ixvirio.app.zypd.activity.AddBabySucActivity".equals(station.getFrom())) {
                    Router.Zypd.createHomeStation().start(AddBabyActivity.this);
                }
                finish();
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        confirmDialog.show();
    }
}
