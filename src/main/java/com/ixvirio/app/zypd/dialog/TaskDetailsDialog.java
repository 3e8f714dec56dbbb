/*
 * Bottom popup that shows one task's description, executor, score and completion photo, and
 * switches its buttons by the task's status and by whether the account is an admin. On creation it
 * registers on EventBus, binds listeners, fills views from any task passed in, then asks
 * TaskPresenter to reload the task by id. The presenter answers through showTaskDetails, which
 * replaces taskEntity and reruns initData. initData also fetches the user list once to find the
 * token of the user named as executor, which the edit and copy actions need. Non-admins pick a
 * photo and confirm completion, uploading the photo before finishTask; admins approve, delete,
 * edit or copy, and submit or push events trigger reloads until onDismiss unregisters.
 */
package com.ixvirio.app.zypd.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.constant.ErrorCodeConstant;
import com.dorrotro.common.entity.RequestError;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.FileExplorerHelper;
import com.dorrotro.common.tools.NewFileExplorerHelper;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.tools.TipDialogTools;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.common.util.PermissionAlerterUtils;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.Utils;
import com.ixvirio.app.R;
import com.ixvirio.app.utils.extras.PermissionJumpManagement;
import com.ixvirio.app.zypd.ZypdCommon;
import com.ixvirio.app.zypd.event.PublishSucEvent;
import com.ixvirio.app.zypd.event.TaskSubmitSucEvent;
import com.ixvirio.app.zypd.event.push.PushTaskListEvent;
import com.ixvirio.app.zypd.presenter.TaskPresenter;
import com.ixvirio.app.zypd.repository.UserRepository;
import com.ixvirio.app.zypd.repository.api.UserApi;
import com.ixvirio.app.zypd.repository.datasource.UserDataSource;
import com.ixvirio.app.zypd.repository.entity.TaskListEntity;
import com.ixvirio.app.zypd.repository.entity.UserListEntity;
import com.ixvirio.app.zypd.util.PhotoUpload;
import com.ixvirio.app.zypd.view.TaskDetailsView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 任务详情
 */
public class TaskDetailsDialog extends BottomPopupView implements TaskDetailsView,
        PublishSucEvent,
        TaskSubmitSucEvent,
        PushTaskListEvent {

    private ImageView ivDelete;
    /**
     * Task id used only when no entity is passed; onCreate loads by it when it is positive.
     */
    private long tid;
    private TextView tvTaskWaitApplyTitle;
    private TextView tvSubmit;
    /**
     * Set after the first successful user-list response, so later initData runs do not fetch the
     * list again.
     */
    private boolean isGet = false;
    /**
     * Token of the user whose name equals the task's executor; it stays empty until the user list
     * arrives and a name matches, and the edit button does nothing while it is empty.
     */
    private String childToken;
    private TextView tvCopyTask;
    private View llAddPhoto;
    private View llPhotoEmpty;
    private ImageView ivAddPhoto;
    private ImageView ivFinish;
    private TextView tvTaskDetails;
    private TextView tvExecutor;
    private TextView tvAwardCode;
    private TextView tvAction;
    /**
     * Full user list from the repository; null until loaded, and used as the recipient list when
     * copying the task.
     */
    private List<UserListEntity.UserEntity> userList;
    /**
     * Current task, replaced by each presenter result; may be null until the first load when only
     * a tid was given.
     */
    private TaskListEntity.TaskEntity taskEntity;
    /**
     * Local path of the photo picked on this device; while empty, confirming completion sends an
     * empty image URL instead of uploading.
     */
    private String imagePath;
    /**
     * Line count of the description, measured once after layout; it stays 0 until measured, so
     * tapping the text opens no preview before then.
     */
    private int lineCount;

    private final TaskPresenter presenter;
    private final UserRepository userRepository;

    /**
     * Both pickers are created lazily in takePicFromPhoto, one for each API range, and reused on
     * later picks.
     */
    private FileExplorerHelper fileExplorerHelper;
    private NewFileExplorerHelper newFileExplorerHelper;

    /**
     * Needs either a task or a positive tid for onCreate to load anything; the presenter gets this
     * dialog as its view.
     */
    public TaskDetailsDialog(Context context, TaskListEntity.TaskEntity taskEntity, long tid) {
        super(context);
        this.taskEntity = taskEntity;
        presenter = new TaskPresenter(this);
        userRepository = new UserRepository(new UserDataSource(new UserApi()));
        this.tid = tid;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_task_details;
    }

    @Override
    protected void onDismiss() {
        // Pairs with the register call in onCreate so a closed dialog stops receiving task events.
        super.onDismiss();
        EventBus.unregister(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Registered before the load starts so events posted while the request runs still reach
        // this dialog.
        EventBus.register(this);
        ivDelete = findViewById(R.id.iv_delete);
        tvTaskWaitApplyTitle = findViewById(R.id.tv_task_wait_apply_title);
        tvSubmit = findViewById(R.id.tv_submit);
        tvCopyTask = findViewById(R.id.tv_copy_task);
        llAddPhoto = findViewById(R.id.ll_add_photo);
        llPhotoEmpty = findViewById(R.id.ll_photo_empty);
        ivAddPhoto = findViewById(R.id.iv_add_photo);
        ivFinish = findViewById(R.id.iv_finish);
        tvTaskDetails = findViewById(R.id.tv_task_details);
        tvExecutor = findViewById(R.id.tv_executor);
        tvAwardCode = findViewById(R.id.tv_award_code);
        tvAction = findViewById(R.id.tv_action);
        // Listeners are bound before initData, which returns at once when no task was passed, so
        // the views stay empty until showTaskDetails.
        bindListeners();
        initData();
        // With only an id, the task is loaded by tid; with an entity, it is reloaded by its own
        // tid so list data is replaced by current details. Passing -1 as dataIndex makes
        // showTaskDetails show no toast or dialog. At most one branch runs because the first needs
        // a null entity.
        if (tid > 0 && taskEntity == null) {
            presenter.getTaskDetails(-1, tid);
        }
        if (taskEntity != null) {
            presenter.getTaskDetails(-1, taskEntity.getTid());
        }
    }

    private void bindListeners() {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.isAdmin()) {
                    TipsToastTools.showToast("仅限管理员操作");
                    return;
                }
                showDeleteDialog();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops repeated taps so a double tap does not open two popups.
                if (ZypdCommon.isFastClick()) return;
                if (!AccountManager.isAdmin()) {
                    TipsToastTools.showToast("仅限管理员操作");
                    return;
                }
                // Returns silently until getChildToken has matched the executor to a user.
                if (TextUtils.isEmpty(childToken)) {
                    return;
                }
                // Builds a one-entry recipient list from the child token and executor name, and
                // opens PublishTaskDialog in mode 1 with the existing tid, description and score.
                List<UserListEntity.UserEntity> list = new ArrayList<>();
                UserListEntity.UserEntity entity = new UserListEntity.UserEntity();
                entity.setToken(childToken);
                entity.setName(taskEntity.getExecutor());
                list.add(entity);
                new XPopup.Builder(getContext())
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .hasStatusBarShadow(false)
                        .moveUpToKeyboard(false)
                        .asCustom(new PublishTaskDialog(getContext(),
                                list,
                                1,
                                taskEntity.getTid(),
                                taskEntity.getDesc(),
                                taskEntity.getScore(),
                                childToken))
                        .show();
            }
        });

        tvCopyTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ZypdCommon.isFastClick()) return;
                if (!AccountManager.isAdmin()) {
                    TipsToastTools.showToast("仅限管理员操作");
                    return;
                }
                // Without a loaded user list there is no one to copy the task to, so the tap is
                // ignored.
                if (userList == null || userList.isEmpty()) {
                    return;
                }
                // Mode 2 with tid -1 passes the whole user list plus this task's description and
                // score to PublishTaskDialog.
                new XPopup.Builder(getContext())
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .hasStatusBarShadow(false)
                        .moveUpToKeyboard(false)
                        .asCustom(new PublishTaskDialog(getContext(),
                                userList,
                                2,
                                -1L,
                                taskEntity.getDesc(),
                                taskEntity.getScore(),
                                childToken))
                        .show();
            }
        });

        ivAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ZypdCommon.isFastClick()) return;
                // The check is inverted from the admin buttons: only a non-admin may attach a
                // photo, and only while the status is 0.
                if (AccountManager.isAdmin()) {
                    TipsToastTools.showToast("只有宝贝账号可以操作");
                    return;
                }
                if (taskEntity.getStatus() != 0) return;
                takePicture();
            }
        });

        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ZypdCommon.isFastClick()) return;
                // With no image URL on the task, tapping the photo opens the picker under the same
                // rules as the add button; otherwise it opens the full-screen preview of the
                // stored URL. A photo picked but not yet uploaded is not in taskEntity, so tapping
                // it reopens the picker.
                if (TextUtils.isEmpty(taskEntity.getImage())) {
                    if (AccountManager.isAdmin()) return;
                    if (taskEntity.getStatus() != 0) return;
                    takePicture();
                } else {
                    Router.Zypd.createImagePreviewStation()
                            .setImageUrl(taskEntity.getImage())
                            .start(getContext());
                }
            }
        });
        tvTaskDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("tvTaskDetails2:{}", lineCount);
                // Three lines or fewer means the text is already fully shown. For example, a
                // description measured at 5 lines was clamped to 3 by initData, so the tap opens
                // DescPreviewDialog with the full text.
                if (lineCount <= 3) return;
                new XPopup.Builder(getContext())
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .hasStatusBarShadow(false)
                        .asCustom(new DescPreviewDialog(getContext(), taskEntity.getDesc()))
                        .show();
            }
        });
        tvTaskDetails.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the TextView's text, which is the full description even when the view is
                // clamped to three lines, because maxLines only limits what is drawn.
                String textToCopy = tvTaskDetails.getText()
                        .toString();
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", textToCopy);
                clipboard.setPrimaryClip(clip);
                TipsToastTools.showToast("复制成功");
                return true;
            }
        });
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ZypdCommon.isFastClick()) return;
                // Admins are blocked only at status 0; at status 2 any account reaches
                // approveTask. Statuses 1 and 3 fall through both branches and do nothing,
                // matching the disabled button that initData sets for them.
                if (AccountManager.isAdmin() && taskEntity.getStatus() == 0) {
                    TipsToastTools.showToast("只有宝贝账号可以操作");
                    return;
                }
                if (taskEntity.getStatus() == 0) {
                    showFinishDialog();
                } else if (taskEntity.getStatus() == 2) {
                    presenter.approveTask(taskEntity.getTid());
                }
            }
        });
    }

    private void initData() {
        // Returns when no task has arrived yet; showTaskDetails calls this again once it has one.
        if (taskEntity == null) return;
        tvTaskDetails.setText(taskEntity.getDesc());
        tvExecutor.setText(taskEntity.getExecutor());
        tvAwardCode.setText(taskEntity.getScore());
        // Posted 50 ms later so the TextView has been laid out and getLineCount is meaningful. The
        // maxLines check skips later runs once the view is clamped, because a clamped view would
        // report 3 lines and overwrite the real count.
        this.tvTaskDetails.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvTaskDetails.getMaxLines() == 3) return;
                lineCount = tvTaskDetails.getLineCount();
                if (lineCount > 3) {
                    tvTaskDetails.setMaxLines(3);
                }
            }
        }, 50);
        // A task that already has an image shows it and disables the add-photo button.
        if (!TextUtils.isEmpty(taskEntity.getImage())) {
            GlideApp.with(getContext())
                    .load(taskEntity.getImage())
                    .into(ivFinish);
            ivAddPhoto.setEnabled(false);
        }
        // The photo area shows only at status 0; the empty placeholder shows only when there is no
        // image and the status is anything else.
        llAddPhoto.setVisibility(taskEntity.getStatus() == 0 ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(taskEntity.getImage()) && taskEntity.getStatus() != 0) {
            llPhotoEmpty.setVisibility(View.VISIBLE);
        } else {
            llPhotoEmpty.setVisibility(View.GONE);
        }
        // The cases only show or hide views and never restore defaults, so settings from an
        // earlier run stay; a status outside 0 to 3 changes no button.
        switch (taskEntity.getStatus()) {
            case 0:
                tvAction.setText("标记已完成并领取积分");
                tvAction.setEnabled(true);
                break;
            case 1:
                ivDelete.setVisibility(View.VISIBLE);
                tvSubmit.setVisibility(View.GONE);
                tvAction.setText("等待家长审核");
                tvAction.setEnabled(false);
                break;
            case 2:
                ivDelete.setVisibility(View.VISIBLE);
                tvSubmit.setVisibility(View.GONE);
                tvTaskWaitApplyTitle.setVisibility(View.VISIBLE);
                tvAction.setText("批准并派发积分");
                tvAction.setEnabled(true);
                break;
            case 3:
                ivDelete.setVisibility(View.VISIBLE);
                tvTaskWaitApplyTitle.setVisibility(View.GONE);
                tvSubmit.setVisibility(View.GONE);
                tvCopyTask.setVisibility(View.VISIBLE);
                tvAction.setText("任务已完成，积分已派发");
                tvAction.setEnabled(false);
                break;
        }
        // Called at the end of every initData run, but isGet limits the fetch to the first
        // success.
        getChildToken();
    }

    private void showDeleteDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setTitle("确定删除任务？");
        confirmDialog.hasCancelButton();
        confirmDialog.setCancelText(getContext().getString(R.string.cancel));
        confirmDialog.setConfirmText(getContext().getString(R.string.confirm));
        confirmDialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                // Debounced so a double tap on confirm does not send two delete requests; the
                // outcome comes back through delTaskSuc or taskError.
                if (ZypdCommon.isFastClick()) return;
                dialog.dismiss();

                presenter.delTask(taskEntity.getTid());
            }
        });
        confirmDialog.show();
    }

    private void showFinishDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setTitle("确定标记已完成吗？");
        confirmDialog.hasCancelButton();
        confirmDialog.setCancelText(getContext().getString(R.string.cancel));
        confirmDialog.setConfirmText(getContext().getString(R.string.confirm));
        confirmDialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                // With no picked photo the task is finished with an empty image URL; otherwise the
                // upload runs first and finishTask is called from its success callback.
                if (TextUtils.isEmpty(imagePath)) {
                    presenter.finishTask(taskEntity.getTid(), "");
                } else {
                    uploadImage(imagePath);
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * 获取子Token
     */
    private void getChildToken() {
        // isGet is set only in onNext, so a failed fetch is retried on the next initData run.
        if (isGet) return;
        userRepository.getUserList(new DefaultSubscriber<UserListEntity>() {
            @Override
            public void onNext(UserListEntity data) {
                super.onNext(data);
                isGet = true;
                userList = data.getList();
                if (userList == null || userList.isEmpty()) {
                    return;
                }
                // The first user whose name equals the executor wins; with no match childToken
                // keeps its previous value.
                for (int i = 0; i < userList.size(); i++) {
                    if (taskEntity.getExecutor()
                            .equals(userList.get(i)
                                    .getName())) {
                        childToken = userList.get(i)
                                .getToken();
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void showLoading() {
        LoadingDialogUtils.showDialog(getContext().getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void showTaskDetails(int dataIndex, TaskListEntity.TaskEntity task) {
        // dataIndex is -1 for plain reloads, which only refresh the views. At 2 a completion toast
        // follows. At 3, posting TaskSubmitSucEvent also reaches this registered dialog's
        // taskSubmitSuc, which reloads with -1, and ApproveSucDialog opens on the current
        // activity.
        this.taskEntity = task;
        initData();
        if (dataIndex == 2) {
            TipsToastTools.showOKToastLong(getContext(), "标记完成，等待审核");
        } else if (dataIndex == 3) {
            EventBus.postMain(TaskSubmitSucEvent.class)
                    .taskSubmitSuc();
            new XPopup.Builder(AppUtils.currentActivity())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasStatusBarShadow(false)
                    .asCustom(new ApproveSucDialog(getContext(), childToken, taskEntity))
                    .show();
        }
    }

    @Override
    public void delTaskSuc(long tid) {
        // Closes the dialog and posts TaskSubmitSucEvent so other listeners can refresh after the
        // deletion.
        dismiss();
        EventBus.unregister(this);
        EventBus.postMain(TaskSubmitSucEvent.class)
                .taskSubmitSuc();
    }

    @Override
    public void showScoreNotEnough() {
        // Shown when the presenter reports too few points; confirming routes to the recharge
        // screen.
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setTitle("您的积分账户余额不足，请充值后再试");
        confirmDialog.hasCancelButton();
        confirmDialog.setCancelText(getContext().getString(R.string.cancel));
        confirmDialog.setConfirmText("购买积分");
        confirmDialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                Router.Zypd.createRechargeScoreActivityStation()
                        .start(getContext());
            }
        });
        confirmDialog.show();
    }

    @Override
    public void taskError(Throwable throwable) {
        RequestError error = HttpErrUtil.parseRequestErr(throwable);
        // A task-not-found code is treated like a deletion: listeners are told to refresh and the
        // dialog closes. Any other error shows the server's message as a toast.
        if (error.getCode() == ErrorCodeConstant.ERROR_TASK_NU_EXIT) {
            EventBus.postMain(TaskSubmitSucEvent.class)
                    .taskSubmitSuc();
            dismiss();
        } else {
            TipsToastTools.showErrorToastShort(Utils.getApp(), error.getContent());
        }
    }

    @Override
    public void publishSuc(boolean isChild) {
        // Closes this dialog once PublishTaskDialog reports a successful publish.
        dismiss();
    }

    @Override
    public void taskSubmitSuc() {
        // Any submitted task triggers a reload of this one, with -1 so no toast or dialog appears.
        presenter.getTaskDetails(-1, taskEntity.getTid());
    }

    @Override
    public void onAllTaskListUpdate() {

    }

    @Override
    public void onUpdateTaskInfo(long tid) {
        // Pushes for other tasks are ignored; only a matching tid reloads the details.
        if (tid != taskEntity.getTid()) return;
        presenter.getTaskDetails(-1, taskEntity.getTid());
    }

    private void takePicture() {
        // The first time permission is missing, the stored flag is set, an alert is shown and the
        // system request is made. Once the flag is set, later calls open the app's settings screen
        // instead of asking again. The flag is kept in app SharedPreferences, so this carries
        // across launches.
        if (checkStoragePermission()) {
            takePicFromPhoto();
        } else {
            if (SPTools.getAppSP()
                    .getBoolean("sp_request_storage_permission")) {
                PermissionJumpManagement.goToSetting(AppUtils.currentActivity());
            } else {
                SPTools.getAppSP()
                        .put("sp_request_storage_permission", true);
                PermissionAlerterUtils.showAlert(1, "");
                requestStoragePermission();
            }
        }
    }

    private boolean checkStoragePermission() {
        // Up to Android Q it checks general storage, up to S_V2 read-storage, and from Tiramisu on
        // read-images. The cast needs the host context to be a BaseCompatActivity, or a
        // ClassCastException is thrown.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return ((BaseCompatActivity) getContext()).checkPermissionStorage();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return ((BaseCompatActivity) getContext()).checkPermissionReadStorage();
        } else {
            return ((BaseCompatActivity) getContext()).checkPermissionReadImage();
        }
    }

    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            ((BaseCompatActivity) getContext()).requestPermissionStorage();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ((BaseCompatActivity) getContext()).requestPermissionReadStorage();
        } else {
            ((BaseCompatActivity) getContext()).requestPermissionReadImage();
        }
    }

    private void takePicFromPhoto() {
        // Below Tiramisu the path-based picker is used and the path is taken from ExploreFile;
        // from Tiramisu on the newer picker returns path strings. In both cases only the first
        // pick is kept and previewed from the local file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (fileExplorerHelper == null) {
                fileExplorerHelper = new FileExplorerHelper();
            }
            fileExplorerHelper.start((BaseCompatActivity) getContext(),
                    1,
                    new FileExplorerHelper.FileExploreCallback() {
                        @Override
                        public void callback(List<FileExplorerHelper.ExploreFile> checkedList) {
                            // A cancelled or empty pick leaves imagePath and the shown image
                            // unchanged.
                            if (checkedList == null || checkedList.isEmpty()) return;
                            imagePath = checkedList.get(0)
                                    .getPath();
                            GlideApp.with(getContext())
                                    .load(new File(imagePath))
                                    .into(ivFinish);
                        }
                    });
        } else {
            if (newFileExplorerHelper == null) {
                newFileExplorerHelper = new NewFileExplorerHelper();
            }
            newFileExplorerHelper.start((BaseCompatActivity) getContext(),
                    1,
                    new NewFileExplorerHelper.NewFileExploreCallback() {
                        @Override
                        public void callback(List<String> checkedList) {
                            if (checkedList == null || checkedList.isEmpty()) return;
                            imagePath = checkedList.get(0);
                            GlideApp.with(getContext())
                                    .load(new File(imagePath))
                                    .into(ivFinish);
                        }
                    });
        }
    }

    private void uploadImage(String imagePath) {
        showLoading();
        // The photo is uploaded under the "task" category. Failure or an empty URL hides the
        // loading indicator and shows an error; on success finishTask follows at once with the
        // returned URL and the loader is not hidden here.
        PhotoUpload.uploadPhoto("task", imagePath, new PhotoUpload.PhotoUploadCallback() {
            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                TipDialogTools.showError(AppUtils.currentActivity(), "图片上传失败");
            }

            @Override
            public void onSuccess(String imgUrl) {
                if (TextUtils.isEmpty(imgUrl)) {
                    hideLoading();
                    TipDialogTools.showError(AppUtils.currentActivity(), "图片上传失败");
                    return;
                }
                presenter.finishTask(taskEntity.getTid(), imgUrl);
            }
        });
    }
}
