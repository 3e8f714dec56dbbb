/*
 * Bottom sheet for creating, editing or copying a task: it collects a description, the children
 * picked in a horizontal ExecutorRvAdapter list and a point reward, then hands them to
 * TaskPresenter. The dialog is also the presenter's TaskPublishView and TaskSubmitView, so the
 * presenter calls back showLoading and hideLoading, then publishSuc after a publish or
 * taskSubmitSuc after an edit. Each success posts an EventBus event on the main thread and
 * dismisses the sheet. The action code picks the title, the button text and which close control
 * shows. A collapsible notes block keeps its state in the SPTools user store.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.adapter.ExecutorRvAdapter;
import com.ixvirio.app.zypd.event.PublishSucEvent;
import com.ixvirio.app.zypd.event.TaskSubmitSucEvent;
import com.ixvirio.app.zypd.event.push.PushTaskListEvent;
import com.ixvirio.app.zypd.presenter.TaskPresenter;
import com.ixvirio.app.zypd.repository.entity.UserListEntity;
import com.ixvirio.app.zypd.view.TaskPublishView;
import com.ixvirio.app.zypd.view.TaskSubmitView;

import java.util.ArrayList;
import java.util.List;

public class PublishTaskDialog extends BottomPopupView implements TaskPublishView, TaskSubmitView {

    /**
     * Action codes passed to the constructor and to ExecutorRvAdapter; only ACTION_SUBMIT edits an
     * existing task by tid, while ACTION_PUBLISH and ACTION_COPY both publish a new one.
     */
    public static final int ACTION_PUBLISH = 0;
    public static final int ACTION_SUBMIT = 1;
    public static final int ACTION_COPY = 2;

    private ExecutorRvAdapter adapter;
    private TaskPresenter taskPresenter;

    private ImageView ivClose;
    private TextView tvTaskTitle, tvCancel, tvPublish;
    private EditText etTaskDesc, etCoin;
    private RecyclerView rvExecutor;

    private ImageView ivAction;
    /**
     * Mirrors the stored precautions flag; true means the notes text is hidden and the open arrow
     * is shown.
     */
    private boolean isOpen = false;
    private TextView tvDesc;

    /**
     * Children offered as executors; replaced by the constructor argument and read by size in
     * onCreate.
     */
    List<UserListEntity.UserEntity> userList = new ArrayList<>();
    private int action = ACTION_PUBLISH;
    /**
     * Id of the task being edited; read only when action is ACTION_SUBMIT.
     */
    private long tid = 0L;

    private String desc;//描述
    private String score;//分数
    /**
     * Token of the child to preselect when the action is not ACTION_PUBLISH.
     */
    private String childToken;

    /**
     * When true, a successful publish shows PublishSucAIDialog and refreshes all task lists
     * instead of posting PublishSucEvent.
     */
    boolean isEvaluate=false;

    public PublishTaskDialog(Context context, List<UserListEntity.UserEntity> userList, int action, long tid, String desc, String score, String childToken) {
        super(context);
        this.userList = userList;
        this.action = action;
        this.desc = desc;
        this.score = score;
        this.tid = tid;
        this.childToken = childToken;
    }

    /**
     * Same as the other constructor but also sets isEvaluate, which otherwise stays false.
     */
    public PublishTaskDialog(Context context, List<UserListEntity.UserEntity> userList, int action, long tid, String desc, String score, String childToken,boolean isEvaluate) {
        super(context);
        this.userList = userList;
        this.action = action;
        this.desc = desc;
        this.score = score;
        this.tid = tid;
        this.childToken = childToken;
        this.isEvaluate = isEvaluate;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_publish_task;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvTaskTitle = (TextView) findViewById(R.id.tv_task_title);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvPublish = (TextView) findViewById(R.id.tv_publish);
        etTaskDesc = (EditText) findViewById(R.id.et_task_desc);
        rvExecutor = (RecyclerView) findViewById(R.id.rv_executor);
        etCoin = (EditText) findViewById(R.id.et_coin);
        ivAction = (ImageView) findViewById(R.id.iv_action);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        // Must run after tvDesc and ivAction are looked up, since it fills the notes and restores
        // the arrow state.
        setPrecautions();

        rvExecutor.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new ExecutorRvAdapter(userList, action);

        //非新建时默认选中传入的孩子
        if (action != ACTION_PUBLISH && !TextUtils.isEmpty(childToken)) {
            adapter.addSelect(childToken);
        }

        // Auto-selects the only child, and only when nothing is selected yet. For example, one
        // child and a copy with no childToken selects that child; if that child was already
        // preselected, this step is skipped.
        if (userList.size() == 1 && adapter.getSelectList().isEmpty()) {
            adapter.addSelect(userList.get(0).getToken());
        }
        rvExecutor.setAdapter(adapter);

        bindClick();

        taskPresenter = new TaskPresenter(this);

        // Only ACTION_SUBMIT gets the edit title, the confirm label and the cancel text button
        // with the close icon hidden. Publish and copy show the new-task title, the publish label
        // and the close icon.
        tvTaskTitle.setText(action == ACTION_SUBMIT ? "编辑任务" : "新建任务");
        tvPublish.setText(action == ACTION_SUBMIT ? "确定" : "发布");
        tvCancel.setVisibility(action == ACTION_SUBMIT ? View.VISIBLE : View.GONE);
        ivClose.setVisibility(action == ACTION_SUBMIT ? View.GONE : View.VISIBLE);

        etTaskDesc.setText(desc);
        etTaskDesc.setSelection(etTaskDesc.getText().length());//光标移到末尾

        // The reward watcher from bindClick is already attached, so a prefilled score of "0" is
        // cleared here as well.
        etCoin.setText(score);

    }

    private void bindClick() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles and saves the state, so the next dialog opens with the same notes
                // visibility.
                isOpen = !isOpen;

                // Open arrow when isOpen is true, closed arrow otherwise, matching the restore
                // step in setPrecautions.
                ivAction.setImageBitmap(BitmapFactory.decodeResource(isOpen ? getContext().getResources() : getContext().getResources()
                        , isOpen ? R.drawable.ic_arrow_open : R.drawable.ic_arrow_close));

                tvDesc.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                SPTools.getUserSP().put("precautions_status_enabled", isOpen);
            }
        });

        etCoin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empties the field when a lone 0 is its only character, so the reward cannot
                // start with 0 by typing; "10" is kept because its length is 2.
                if (s.toString().length() == 1 && s.toString().equals("0")) {
                    etCoin.getText().clear();
                }
            }
        });

        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: description, selection, then reward. The first failure
                // shows a toast and stops; only the description and reward checks also move focus.
                if (TextUtils.isEmpty(etTaskDesc.getText().toString())) {
                    TipsToastTools.showToast("请输入任务描述");
                    etTaskDesc.requestFocus();
                    return;
                }

                if (adapter.getSelectList().isEmpty()) {
                    TipsToastTools.showToast("请选择执行任务的宝贝");
                    return;
                }

                if (TextUtils.isEmpty(etCoin.getText().toString())) {
                    TipsToastTools.showToast("请设置任务的奖励积分");
                    etCoin.requestFocus();
                    return;
                }

                // Editing sends only tid, the text and the reward parsed to int. Publishing sends
                // the whole selection and the reward as the raw string.
                if (action == ACTION_SUBMIT) {
                    taskPresenter.editTask(tid, etTaskDesc.getText().toString(), Integer.parseInt(etCoin.getText().toString()));
                    return;
                }

                taskPresenter.publishTask(adapter.getSelectList(), etTaskDesc.getText().toString(), etCoin.getText().toString());
            }
        });
    }

    /**
     * Builds the usage notes from HTML, then replaces the spans with one ClickableSpan per
     * original link over the same range. These spans draw in #FE6C38 without underline, so the
     * linked phrases stand out.
     */
    private void setPrecautions() {
        tvDesc.setText(Html.fromHtml("<font style=\"font-size: 14px;line-height: 20px; font-family: PingFangSC-Regular, PingFang SC; font-weight: 400; color: #9373EA;\">"
                + "1. 任务执行人可多选。<br/>" +
                "2. 积分设置范围从最低1分到最高999分。<br/>" +
                "3. 根据家庭经济状况和消费习惯，配置孩子的任务积分，<a href=\"\" style=\"color: #9373EA;\">确保每周</a>完成的任务积分足够<a href=\"\" style=\"color: #9373EA;\">兑换至少一款奖品</a>，以保持孩子的积极性和成就感。<br/>" +
                "4. <a href=\"\" style=\"color: #9373EA;\">如果您与孩子共用一台设备</a>，您可以在发布任务后切换至孩子的账号，以便孩子标记任务完成并领取积分。"
                + "</font>"));
        tvDesc.setHighlightColor(Color.parseColor("#00ffffff"));//设置点击span后的背景色，这里设置为透明
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());//开启可Link功能

        CharSequence text = tvDesc.getText();
        // Only a Spannable result is restyled; any other result keeps the plain HTML rendering.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tvDesc.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            // The copy has every span removed, including the font styling, so only the new
            // clickable spans remain; their positions are read from sp.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (final URLSpan span : urlSpans) {
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);//去掉下划线
                        ds.setColor(Color.parseColor("#FE6C38")); // 设置ClickableSpan字体颜色
                    }

                    @Override
                    public void onClick(View widget) {

                    }
                }, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvDesc.setText(style);
        }

        // Restores the saved state, defaulting to false so the notes show on first use.
        isOpen = SPTools.getUserSP().getBoolean("precautions_status_enabled", false);

        ivAction.setImageBitmap(BitmapFactory.decodeResource(isOpen ? getContext().getResources() : getContext().getResources()
                , isOpen ? R.drawable.ic_arrow_open : R.drawable.ic_arrow_close));

        tvDesc.setVisibility(isOpen ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtils.showDialog(getContext().getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismiss();
    }

    /**
     * Called by the presenter after a publish succeeds. needScore is forwarded through
     * PublishSucEvent and is ignored in evaluate mode.
     */
    @Override
    public void publishSuc(boolean needScore) {
        if (isEvaluate){
            showEvaluateSucDialog();

            EventBus.postMain(PushTaskListEvent.class).onAllTaskListUpdate();

        } else {

            EventBus.postMain(PublishSucEvent.class).publishSuc(needScore);
        }
        dismiss();
    }

    /**
     * Built on the current activity rather than this popup's context; it is shown just before this
     * dialog is dismissed.
     */
    private void showEvaluateSucDialog() {
        new XPopup.Builder(AppUtils.currentActivity()).asCustom(new PublishSucAIDialog(AppUtils.currentActivity())).show();
    }

    /**
     * Edit success path: notifies listeners on the main thread, then closes.
     */
    @Override
    public void taskSubmitSuc() {
        EventBus.postMain(TaskSubmitSucEvent.class).taskSubmitSuc();
        dismiss();
    }
}
