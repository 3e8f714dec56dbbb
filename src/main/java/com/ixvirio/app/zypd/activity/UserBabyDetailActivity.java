/*
 * Shows one family member's profile (avatar, name, sex, grade, score) and lets the user edit each
 * field or delete the member. The member record comes from the launching intent, or is fetched
 * from the user list by the current account's uid when the intent carries none. Every edit builds
 * an EditBabyEntity that names one changed field and goes through updateBabyProfile. On success,
 * updateDetailView copies that field into the held userEntity and re-renders the screen. The
 * avatar path runs through a permission check, then an image picker, then crop, then upload, and
 * finally the profile update.
 */
package com.ixvirio.app.zypd.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.XPopup;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.router.zypd.UserBabyDetailActivityStation;
import com.dorrotro.common.tools.CropHelper;
import com.dorrotro.common.tools.FileExplorerHelper;
import com.dorrotro.common.tools.FileTools;
import com.dorrotro.common.tools.NewFileExplorerHelper;
import com.dorrotro.common.tools.TipDialogTools;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.common.util.PermissionUtil;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.ui.widget.dialog.BottomSheet;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.ui.component.view.CircleImageView;
import com.ixvirio.app.zypd.constant.Constant;
import com.ixvirio.app.zypd.dialog.DeleteBabyConfirmDialog;
import com.ixvirio.app.zypd.dialog.EditBabyNameDialog;
import com.ixvirio.app.zypd.dialog.GradeDialog;
import com.ixvirio.app.zypd.event.UpdateUserListEvent;
import com.ixvirio.app.zypd.event.UserBabyUpdateEvent;
import com.ixvirio.app.zypd.event.push.PushNoticeAddEvent;
import com.ixvirio.app.zypd.repository.UserRepository;
import com.ixvirio.app.zypd.repository.api.UserApi;
import com.ixvirio.app.zypd.repository.datasource.UserDataSource;
import com.ixvirio.app.zypd.repository.entity.EditBabyEntity;
import com.ixvirio.app.zypd.repository.entity.UserListEntity;
import com.ixvirio.app.zypd.util.PermissionTips;
import com.ixvirio.app.zypd.util.PhotoUpload;
import com.ixvirio.app.zypd.util.ProfileHelper;

import java.util.List;

public class UserBabyDetailActivity extends BaseCompatActivity {

    private ConstraintLayout ctlParent;
    private View statusView;
    private RelativeLayout rlTopBar;
    private ImageView ivBack;
    private TextView tvDeleteBaby;
    private CircleImageView ivAvatar;
    private TextView tvChangeAvatarTips;
    private RelativeLayout llName;
    private ImageView ivNameArrow;
    private TextView tvName;
    private RelativeLayout llSex;
    private ImageView ivSexArrow;
    private TextView tvSex;
    private RelativeLayout llClass;
    private ImageView ivClassArrow;
    private TextView tvClass;
    private RelativeLayout llScore;
    private TextView tvScore;

    /**
     * Created lazily on the first pick on devices below API 33 and reused for later picks.
     */
    private FileExplorerHelper fileExplorerHelper;
    /**
     * Created lazily in startCropImage and reused for every later crop.
     */
    private CropHelper cropHelper;
    /**
     * Created lazily on the first pick on API 33 and above and reused for later picks.
     */
    private NewFileExplorerHelper newFileExplorerHelper;

    private String token;
    private UserRepository userRepository;

    /**
     * The record every dialog and update reads and mutates. Until it is set, the edit handlers
     * return early and do nothing.
     */
    private UserListEntity.UserEntity userEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The station is read before initView and initData run, so userEntity is already set when
        // initData chooses between rendering and fetching.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_baby_detail);
        StatusBarHelper.setStatusBarLightMode(this);
        UserBabyDetailActivityStation station = Router.Zypd.getUserBabyDetailActivityStation(getIntent());
        token = station.getToken();
        userEntity = (UserListEntity.UserEntity)station.getDetail();
        initView();
        initData();
        bindListen();
    }

    private void initView() {
        ctlParent = (ConstraintLayout)findViewById(R.id.ctl_parent);
        statusView = findViewById(R.id.status_view);
        // Sizes the placeholder view to the real status bar height, so the top bar sits just below
        // the status bar.
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        statusView.setLayoutParams(layoutParams);
        rlTopBar = (RelativeLayout)findViewById(R.id.rl_top_bar);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        tvDeleteBaby = (TextView)findViewById(R.id.tv_delete_baby);
        ivAvatar = (CircleImageView)findViewById(R.id.iv_avatar);
        tvChangeAvatarTips = (TextView)findViewById(R.id.tv_change_avatar_tips);
        llName = (RelativeLayout)findViewById(R.id.ll_name);
        ivNameArrow = (ImageView)findViewById(R.id.iv_name_arrow);
        tvName = (TextView)findViewById(R.id.tv_name);
        llSex = (RelativeLayout)findViewById(R.id.ll_sex);
        ivSexArrow = (ImageView)findViewById(R.id.iv_sex_arrow);
        tvSex = (TextView)findViewById(R.id.tv_sex);
        llClass = (RelativeLayout)findViewById(R.id.ll_class);
        ivClassArrow = (ImageView)findViewById(R.id.iv_class_arrow);
        tvClass = (TextView)findViewById(R.id.tv_class);
        llScore = (RelativeLayout)findViewById(R.id.ll_score);
        tvScore = (TextView)findViewById(R.id.tv_score);
        // Only admins see the delete action. Everyone else gets it removed from layout with GONE
        // rather than hidden.
        if (AccountManager.isAdmin()) {
            tvDeleteBaby.setVisibility(View.VISIBLE);
        } else {
            tvDeleteBaby.setVisibility(View.GONE);
        }
    }

    /**
     * The repository is built here, before any fetch or edit can use it.
     */
    private void initData() {
        userRepository = new UserRepository(new UserDataSource(new UserApi()));
        // With no detail in the intent, falls back to loading the current account's own entry from
        // the list.
        if (null != userEntity) {
            renderDetail();
        } else {
            fetchSyncBabyData(AccountManager.getAccount().getUid());
        }
    }

    /**
     * Reads every field from userEntity, so it can be called again after any single-field change
     * to refresh the whole screen.
     */
    private void renderDetail() {
        GlideApp.with(this).load(userEntity.getAvatar()).into(ivAvatar);
        tvName.setText(userEntity.getName());
        // A sex value of 0 shows as girl. Any other value, including 1, shows as boy.
        tvSex.setText(userEntity.getSexValue()==0?"女孩":"男孩");
        // The grade label is looked up in reverse. For example, classValue 15 maps to index 0 and
        // classValue 12 maps to index 3. So classValue must keep 15 - classValue inside the bounds
        // of CLASS_LIST.
        tvClass.setText(Constant.CLASS_LIST[15 - userEntity.getClassValue()]);
        tvScore.setText(userEntity.getScoreValue());
    }

    /**
     * Fetches the whole user list and keeps the first entry whose uid equals the given one. If
     * nothing matches, the screen stays empty and userEntity stays null.
     */
    private void fetchSyncBabyData(long uid) {
        userRepository.getUserList(new DefaultSubscriber<UserListEntity>(){
            @Override
            public void onNext(UserListEntity object) {
                super.onNext(object);
                // A null response or null list is ignored silently, without an error tip.
                if (null == object || null == object.getList()) {
                    return;
                }
                List<UserListEntity.UserEntity> userList = object.getList();
                for (UserListEntity.UserEntity user: userList) {
                    if (user.getUid() == uid) {
                        // 更新数据
                        userEntity = user;
                        renderDetail();
                        break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                HttpErrUtil.commonRequestErr(UserBabyDetailActivity.this, true, 0, e);
            }
        });
    }

    private void bindListen() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvDeleteBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmDialog();
            }
        });

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeAvatar();
            }
        });

        tvChangeAvatarTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeAvatar();
            }
        });

        llName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateNameDialog();
            }
        });

        llSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateSexDialog();
            }
        });

        llClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGradeDialog();
            }
        });
    }

    /**
     * Does nothing until a member is loaded. Without storage permission it only asks for it, and
     * the picker opens later from the permission-granted callbacks at the end of the class.
     */
    private void takeAvatar() {
        if (null == userEntity) {
            return;
        }
        boolean hasPermission = PermissionUtil.checkHasPermission(this);
        if (hasPermission) {
            takePicFromPhoto();
        } else {
            PermissionTips.requestStoragePermission(this, "上传头像");
        }
    }

    private void takePicFromPhoto() {
        // API 33 (Android 13) and above use the newer helper. Its result items are path strings,
        // whereas the older helper returns ExploreFile objects that need the cast. Both request at
        // most one file.
        if (Build.VERSION.SDK_INT < 33) {
            if (fileExplorerHelper == null) {
                fileExplorerHelper = new FileExplorerHelper();
            }
            fileExplorerHelper.start(this, 1, result -> {
                // A cancelled or empty pick ends the flow without cropping.
                if (result == null || result.isEmpty()) {
                    return;
                }
                startCropImage(((FileExplorerHelper.ExploreFile) result.get(0)).getPath());
            });
        } else {
            if (newFileExplorerHelper == null) {
                newFileExplorerHelper = new NewFileExplorerHelper();
            }
            newFileExplorerHelper.start(this, 1, result -> {
                if (result == null || result.isEmpty()) {
                    return;
                }
                startCropImage(result.get(0));
            });
        }

    }

    private void startCropImage(String path) {
        if (cropHelper == null) {
            cropHelper = new CropHelper();
        }
        // Cropping returns a file tag rather than a path. An empty tag, such as from a cancelled
        // crop, skips the upload. Otherwise the tag is converted to a path before uploading.
        cropHelper.start(this, path, true, fileTag -> {
            if (!StringUtils.isEmpty(fileTag)) {
                uploadAvatar(FileTools.toPath(fileTag));
            }
        });
    }

    /**
     * The loading dialog opened here is closed in both callbacks. On success, it is closed before
     * the profile update opens its own loading dialog.
     */
    private void uploadAvatar(String filePath) {
        LoadingDialogUtils.showDialog(getString(R.string.loading));
        PhotoUpload.uploadPhoto("avatar", filePath, new PhotoUpload.PhotoUploadCallback() {
            @Override
            public void onError(Throwable throwable) {
                LoadingDialogUtils.dismiss();
                TipDialogTools.showError(AppUtils.currentActivity(), "头像上传失败");
            }

            @Override
            public void onSuccess(String visitUrl) {
                LoadingDialogUtils.dismiss();
                // An upload that reports success but returns no URL is treated the same as a
                // failure.
                if (TextUtils.isEmpty(visitUrl)) {
                    TipDialogTools.showError(AppUtils.currentActivity(), "头像上传失败");
                    return;
                }
                // The member's own token, not the token field, identifies whom to edit. "avatar"
                // must match a case in updateDetailView for the new URL to be copied back.
                EditBabyEntity requestENtity = new EditBabyEntity(userEntity.getToken(), "avatar");
                requestENtity.setAvatar(visitUrl);
                updateBabyProfile(requestENtity);
            }
        });
    }

    private void showUpdateNameDialog() {
        if (null == userEntity) {
            return;
        }
        // The dialog starts with the current name, and ensure sends whatever name it returns,
        // without comparing it to the old one.
        EditBabyNameDialog.EditBabyNameCallback callback = new EditBabyNameDialog.EditBabyNameCallback() {
            @Override
            public void ensure(String name) {
                EditBabyEntity requestENtity = new EditBabyEntity(userEntity.getToken(), "name");
                requestENtity.setName(name);
                updateBabyProfile(requestENtity);
            }
        };
        new XPopup.Builder(AppUtils.currentActivity())
                .asCustom(new EditBabyNameDialog(AppUtils.currentActivity(), userEntity.getName(), callback))
                .show();
    }

    /**
     * Picking the sex that is already set only closes the sheet and sends no request. Male is sent
     * as 1 and female as 0, matching the check in renderDetail.
     */
    private void showUpdateSexDialog() {
        if (null == userEntity) {
            return;
        }
        new BottomSheet.BottomActionSheetBuilder(this)
                .setTitle("修改性别")
                .addAction("男", (dialog, position) -> {
                    dialog.dismiss();
                    if (userEntity.getSexValue() == 1) {
                        return;
                    }
                    EditBabyEntity requestENtity = new EditBabyEntity(userEntity.getToken(), "sex");
                    requestENtity.setSex(1);
                    updateBabyProfile(requestENtity);
                })
                .addAction("女", (dialog, position) -> {
                    dialog.dismiss();
                    if (userEntity.getSexValue() == 0) {
                        return;
                    }
                    EditBabyEntity requestENtity = new EditBabyEntity(userEntity.getToken(), "sex");
                    requestENtity.setSex(0);
                    updateBabyProfile(requestENtity);
                }).build().show();
    }

    private void showGradeDialog() {
        if (null == userEntity) {
            return;
        }
        // The current grade label comes from the same reverse index as renderDetail. An empty
        // label makes the wheel start at the default grade instead.
        String currentGrade = Constant.CLASS_LIST[15 - userEntity.getClassValue()];
        GradeDialog gradeDialog = new GradeDialog(this, TextUtils.isEmpty(currentGrade)?"四年级":currentGrade, new GradeDialog.OnSelectedWheelView() {
            @Override
            public void setOnSelectedWheelView(String selectName, int selectNumber) {
                // The wheel's selectNumber is compared directly with classValue. An unchanged
                // grade sends no request.
                if (selectNumber == userEntity.getClassValue()) {
                    return;
                }
                EditBabyEntity requestENtity = new EditBabyEntity(userEntity.getToken(), "class");
                requestENtity.setClassX(selectNumber);
                updateBabyProfile(requestENtity);
            }
        });
        new XPopup.Builder(this)
                .asCustom(gradeDialog)
                .show();
    }

    private void showDeleteConfirmDialog() {
        if (null == userEntity) {
            return;
        }
        // The confirmation can't be dismissed by the back key or an outside touch, so the user
        // must answer it explicitly.
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasShadowBg(true)
                .hasStatusBarShadow(false)
                .asCustom(new DeleteBabyConfirmDialog(this, userEntity.getName(), new DeleteBabyConfirmDialog.DelBabyTipCallback() {
                    @Override
                    public void ensure() {
                        doDelBaby();
                    }
                }))
                .show();
    }

    /**
     * On success, it notifies listeners on the main thread, asks the member list to refresh, and
     * closes this screen. On failure, the screen stays open and a common error tip is shown.
     */
    private void doDelBaby() {
        LoadingDialogUtils.showDialog(getString(R.string.loading));
        userRepository.delUser(userEntity.getToken(), new DefaultSubscriber<String>(){
            @Override
            public void onNext(String object) {
                super.onNext(object);
                LoadingDialogUtils.dismiss();
                EventBus.postMain(UserBabyUpdateEvent.class).onBabyDelete();
                EventBus.postMain(UpdateUserListEvent.class).updateUserList();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingDialogUtils.dismiss();
                HttpErrUtil.commonRequestErr(UserBabyDetailActivity.this, true, 0, e);
            }
        });
    }

    /**
     * This is the single path for every profile edit. The local record changes only after the
     * server confirms the edit, so a failed request leaves the screen showing the old values.
     */
    private void updateBabyProfile(EditBabyEntity requestEntity) {
        LoadingDialogUtils.showDialog(getString(R.string.loading));
        userRepository.editUser(requestEntity, new DefaultSubscriber<String>(){
            @Override
            public void onNext(String object) {
                super.onNext(object);
                LoadingDialogUtils.dismiss();
                EventBus.postMain(UserBabyUpdateEvent.class).onBabyDelete();
                // Only the field named in the request is copied into userEntity, then the whole
                // view re-renders.
                updateDetailView(requestEntity);
                // 发送一个成员更新通知
                EventBus.postMain(PushNoticeAddEvent.class).onNoticeAdd();
                // Reloads the remote profile after the change so other parts of the app can pick
                // up the edited data.
                ProfileHelper.fetchRemoteUserProfile();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingDialogUtils.dismiss();
                HttpErrUtil.commonRequestErr(UserBabyDetailActivity.this, true, 0, e);
            }
        });
    }

    private void updateDetailView(EditBabyEntity requestEntity) {
        // The keys must match the field names passed to the EditBabyEntity constructors above. An
        // unknown key changes nothing but still re-renders. Only a name change shows a success
        // toast.
        switch (requestEntity.getUpdateFiled()) {
            case "name":
                userEntity.setName(requestEntity.getName());
                TipsToastTools.showToast("名字更改成功");
                break;
            case "sex":
                userEntity.setSexValue(requestEntity.getSex());
                break;
            case "class":
                userEntity.setClassValue(requestEntity.getClassX());
                break;
            case "avatar":
                userEntity.setAvatar(requestEntity.getAvatar());
                break;
        }
        renderDetail();
    }

    /**
     * Each of these three permission-granted callbacks resumes the avatar flow that takeAvatar
     * paused while it waited for permission.
     */
    @Override
    public void onPermissionAllowWithStorage() {
        super.onPermissionAllowWithStorage();
        takePicFromPhoto();
    }

    @Override
    public void onPermissionAllowWithReadStorage() {
        super.onPermissionAllowWithReadStorage();
        takePicFromPhoto();
    }

    @Override
    public void onPermissionAllowWithReadImage() {
        super.onPermissionAllowWithReadImage();
        takePicFromPhoto();
    }
}
