/*
 * Lists the family members from the server and lets admins open a member's detail screen or add a
 * new member. The list reloads on every onResume, so changes made on the detail or add screens
 * show up when the user returns. One list instance, userEntityList, feeds the adapter and also
 * resolves click positions. Non-admins get a toast instead of navigation.
 */
package com.ixvirio.app.zypd.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.activity.LoveTitleBarActivity;
import com.ixvirio.app.zypd.adapter.UserListRvAdapter;
import com.ixvirio.app.zypd.repository.UserRepository;
import com.ixvirio.app.zypd.repository.api.UserApi;
import com.ixvirio.app.zypd.repository.datasource.UserDataSource;
import com.ixvirio.app.zypd.repository.entity.UserListEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserListActivity extends LoveTitleBarActivity {

    private RecyclerView rvUserList;
    private ImageView ivAddBaby;

    private UserListRvAdapter adapter;

    private UserRepository userRepository;

    /**
     * Kept as one instance for the life of the screen. Reloads clear and refill it, so the adapter
     * and the click handler read the same data.
     */
    private List<UserListEntity.UserEntity> userEntityList = new ArrayList<>();
    
    @Override
    protected int getContentLayout() {
        return R.layout.activity_user_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Runs after onCreate on first start, so the initial load happens here rather than in
     * initData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarLightMode(this);
        initView();
        initData();
        bindListen();
    }

    private void initView() {
        topBarLayout.setTitle("家庭成员").setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        rvUserList = (RecyclerView)findViewById(R.id.rv_user_list);
        rvUserList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new UserListRvAdapter();
        View footerView = getLayoutInflater().inflate(R.layout.view_user_list_footer_view, rvUserList, false);
        ivAddBaby = (ImageView) footerView.findViewById(R.id.iv_add_baby);
        // The add button lives in a footer after the member rows, so item positions line up
        // one-to-one with userEntityList indexes.
        adapter.addFooterView(footerView, 0);
        rvUserList.setAdapter(adapter);
    }

    private void initData() {
        userRepository = new UserRepository(new UserDataSource(new UserApi()));
    }

    private void loadData() {
        userRepository.getUserList(new DefaultSubscriber<UserListEntity>(){
            @Override
            public void onNext(UserListEntity object) {
                super.onNext(object);
                // A null response or null list leaves the previous rows on screen.
                if (null == object || null == object.getList()) {
                    return;
                }
                userEntityList.clear();
                userEntityList.addAll(object.getList());
                adapter.setList(userEntityList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                HttpErrUtil.commonRequestErr(UserListActivity.this, true, 0, e);
            }
        });
    }

    private void bindListen() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (!AccountManager.isAdmin()) {
                    TipsToastTools.showToast("仅限管理员操作");
                    return;
                }
                // Passes both the member's token and the full record, so the detail screen can
                // render at once without fetching.
                Router.Zypd.createUserBabyDetailActivityStation()
                        .setToken(userEntityList.get(position).getToken())
                        .setDetail((Serializable) userEntityList.get(position))
                        .start(AppUtils.currentActivity());
            }
        });

        ivAddBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.isAdmin()) {
                    TipsToastTools.showToast("仅限管理员操作");
                    return;
                }
                // The limit comes from app preferences and defaults to 5. For example, with 5
                // members and no stored value, 5 >= 5 blocks adding.
                int maxNumber = SPTools.getAppSP().getInt("add_member_max_number", 5);
                if (null != userEntityList && userEntityList.size() >= maxNumber) {
                    TipsToastTools.showToast("家庭成员已达上限");
                    return;
                }
                Router.Zypd.createAddBabyActivityStation().start(AppUtils.currentActivity());
            }
        });
    }
}
