/*
 * Builds a per-fragment dependency graph when the fragment attaches and injects the fragment with
 * it. The graph comes from the host activity's ActivityComponent plus a FragmentModule bound to
 * this fragment, and getComponent exposes it. Doing this in onAttach sets injected fields before
 * the fragment's onCreate and view creation.
 */
package com.ixvirio.app.common.view.fragment;

import android.content.Context;

import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.common.internal.di.HasComponent;
import com.ixvirio.app.common.internal.di.components.ActivityComponent;
import com.ixvirio.app.common.internal.di.components.DaggerFragmentComponent;
import com.ixvirio.app.common.internal.di.components.FragmentComponent;
import com.ixvirio.app.common.internal.di.modules.FragmentModule;
import com.ixvirio.app.common.view.activity.BaseActivity;
import com.ixvirio.app.feature.skinlib.base.SkinBaseFragment;

public abstract class BaseFragment extends SkinBaseFragment implements HasComponent<FragmentComponent> {
    private final String mSimpleName = getClass().getSimpleName();
    public FragmentComponent mFragmentComponent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d("{}:onAttach", mSimpleName);
        this.initializeInjector();
    }

    protected void initializeInjector() {
        LogUtil.d("{}:initializeInjector", mSimpleName);
        this.mFragmentComponent = DaggerFragmentComponent.builder()
                .activityComponent(this.getActivityComponent())
                .fragmentModule(this.getFragmentModule())
                .build();
        mFragmentComponent.inject(this);
    }

    protected final ActivityComponent getActivityComponent() {
        // The host must be a BaseActivity, or the cast throws. BaseActivity builds its component
        // before calling super.onCreate, so the component already exists when fragments attach
        // during activity creation.
        return ((BaseActivity) this.getActivity()).getComponent();
    }

    @Override
    public FragmentComponent getComponent() {
        return mFragmentComponent;
    }

    protected FragmentModule getFragmentModule() {
        return new FragmentModule(this);
    }

}
