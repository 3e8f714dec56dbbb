/*
 * Bottom sheet listing task suggestions for the child called name, shown through
 * SuggestListAdapter. It registers on EventBus when constructed, unregisters in dismiss and closes
 * itself on any task tab click. After the list is set up, it loads the user list into userList. It
 * then passes the adapter the token of the first user whose name equals name.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.lib.eventbus.EventBus;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.adapter.SuggestListAdapter;
import com.ixvirio.app.zypd.event.TaskTabClickEvent;
import com.ixvirio.app.zypd.repository.UserRepository;
import com.ixvirio.app.zypd.repository.api.UserApi;
import com.ixvirio.app.zypd.repository.datasource.UserDataSource;
import com.ixvirio.app.zypd.repository.entity.SuggestEntity;
import com.ixvirio.app.zypd.repository.entity.UserListEntity;

import java.util.ArrayList;
import java.util.List;

public class SuggestListDialog extends BottomPopupView implements TaskTabClickEvent {

    private String name;
    private List<SuggestEntity> list;
    private SuggestListAdapter adapter;
    /**
     * Stays empty until a user with a matching name is found.
     */
    private String token = "";

    /**
     * Handed to the adapter in onCreate and filled later by getChildToken.
     */
    private List<UserListEntity.UserEntity> userList = new ArrayList<>();

    public SuggestListDialog(Context context, String name, List<SuggestEntity> list) {
        super(context);
        this.name = name;
        this.list = list;
        EventBus.register(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_suggest_list;
    }

    /**
     * Unregistering here means every close path, including tabClick, removes the subscription made
     * in the constructor.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.unregister(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tvName = (TextView) findViewById(R.id.tv_name);
        RecyclerView rvSuggest = (RecyclerView) findViewById(R.id.rv_suggest);

        tvName.setText(name + "的任务建议");

        rvSuggest.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new SuggestListAdapter(list, userList);
        rvSuggest.setAdapter(adapter);

        getChildToken();
    }

    private void getChildToken() {
        new UserRepository(new UserDataSource(new UserApi())).getUserList(new DefaultSubscriber<UserListEntity>() {
            @Override
            public void onNext(UserListEntity data) {
                super.onNext(data);
                userList.addAll(data.getList());

                if (userList == null || userList.isEmpty())
                    return;

                // Stops at the first match, so two children with the same name give the first
                // one's token. With no match, token stays empty and setToken is never called.
                for (int i = 0; i < userList.size(); i++) {
                    if (name.equals(userList.get(i).getName())) {
                        token = userList.get(i).getToken();
                        adapter.setToken(token);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Any tab index closes the dialog.
     */
    @Override
    public void tabClick(int index) {
        dismiss();
    }
}
