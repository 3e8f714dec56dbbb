/*
 * Base fragment that logs each lifecycle and navigation callback under the runtime class name and
 * tracks whether the page is really shown to the user. Visibility requests come from three sources
 * that all go through setVisibleToUser: onResume/onPause, onHiddenChanged for show/hide
 * transactions, and setUserVisibleHint for pager-style adapters. A real change calls
 * onVisibleToUserChanged, which fires onWindowFirstShow once and pushes the new state down to
 * child BaseFragments that were last visible. isLastVisibleToUser remembers visibility across a
 * pause so the next onResume can restore it, and each child checks its parent's mark before
 * restoring itself.
 */
package com.dorrotro.common.base;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;

import java.util.List;

public abstract class BaseFragment extends Fragment {

    /**
     * Read once per instance from the runtime class, so log lines carry the concrete subclass name
     * rather than BaseFragment.
     */
    private final String simpleName = getClass().getSimpleName();
    //是否第一次显示
    private boolean isFirstShowed = false;
    //界面对用户是否可见
    private boolean isVisibleToUser = false;
    //上次界面对之前是否可见
    private boolean isLastVisibleToUser = false;
    //View是否已经创建
    private boolean isViewCreated = false;
    //是否调用过setUserVisibleHint
    private boolean isSetUserVisibleHint = false;
    //是否调用过onHiddenChanged
    private boolean isHiddenChanged = false;
    //是否经过第一次onResume
    private boolean isFirstResume = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LogUtil.v("{}:onAttach Context:{}", simpleName, context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.v("{}:onCreate", simpleName);
    }

    /**
     * Subclasses build their view here, because onCreateView is final so that the view-created
     * flag is always set.
     */
    protected abstract View createView(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState);

    /**
     * Post-processing step applied to the result of createView; the default returns the view
     * unchanged, and whatever it returns becomes the fragment's view.
     */
    protected View onCreateViewHook(@NonNull View view) {
        return view;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        LogUtil.v("{}:onCreateView", simpleName);
        // Set before createView runs and never cleared in this class, so the guard in
        // setVisibleToUser passes from here on, even after onDestroyView.
        isViewCreated = true;
        View view = createView(inflater, container, savedInstanceState);
        return onCreateViewHook(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.v("{}:onViewCreated", simpleName);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.v("{}:onActivityCreated", simpleName);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.v("{}:onStart", simpleName);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.v("{}:onResume", simpleName);
        //调用setUserVisibleHint和onHiddenChanged方法的时候，不会调用onResume以及onPause
        if (!isHiddenChanged && !isSetUserVisibleHint && isFirstResume) {
            // Only the first resume of a fragment that got no hidden or hint callback counts as a
            // plain show; if a hint or a hide came first, that call already decided visibility.
            setVisibleToUser(true);
        }

        // Later resumes, or a resume after a hint, restore visibility only if this fragment and
        // its parent were visible before. Example: a pager page gets setUserVisibleHint(true) and
        // is then paused, which makes it invisible while isLastVisibleToUser stays true. It then
        // resumes with isFirstResume false and isHiddenChanged false, so it becomes visible again.
        if ((isSetUserVisibleHint || (!isFirstResume && !isHiddenChanged)) && getParentFragmentLastVisibleToUser() && isLastVisibleToUser) {
            setVisibleToUser(true);
        }
        // Cleared only after both checks, so the first-show branch above can run at most once.
        isFirstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.v("{}:onPause", simpleName);
        // The hint and hidden flags describe only the current resume period; clearing them lets
        // the next onResume take the restore path.
        isHiddenChanged = false;
        isSetUserVisibleHint = false;
        // Uses the one-argument form so isLastVisibleToUser keeps its true value, which the next
        // onResume relies on.
        setVisibleToUser(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.v("{}:onStop", simpleName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.v("{}:onDestroyView", simpleName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.v("{}:onDestroy", simpleName);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.v("{}:onDetach", simpleName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.v("{}:onRequestPermissionsResult requestCode:{} permissions:{} grantResults:{}", simpleName, requestCode, permissions, grantResults);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        LogUtil.v("{}:onPictureInPictureModeChanged isInPictureInPictureMode:{}", simpleName, isInPictureInPictureMode);
    }

    @RequiresApi(api = 24)
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        LogUtil.v("{}:onMultiWindowModeChanged isInMultiWindowMode:{}", simpleName, isInMultiWindowMode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.v("{}:onHiddenChanged hidden:{}", simpleName, hidden);
        // Marks that show/hide transactions drive this fragment, which keeps the first-resume
        // branch of onResume from overriding them.
        isHiddenChanged = true;
        // Passing change=true makes isLastVisibleToUser follow the hidden state, so a hidden
        // fragment is not restored on the next resume.
        setVisibleToUser(!hidden, true);
    }

    /**
     * 首次显示时回调
     */
    protected void onWindowFirstShow() {
        // Default only logs; onVisibleToUserChanged calls it once per instance, on the first real
        // change to visible.
        LogUtil.v("{}:onWindowFirstShow", simpleName);
    }

    @Override
    public void onInflate(@NonNull Context context, @NonNull AttributeSet attrs, @Nullable Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        LogUtil.v("{}:onInflate", simpleName);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        LogUtil.v("{}:onAttach Activity:{}", simpleName, activity);
    }

    @Nullable
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        LogUtil.v("{}:onCreateAnimator", simpleName);
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        LogUtil.v("{}:onCreateAnimation", simpleName);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        LogUtil.v("{}:onAttachFragment childFragment:{}", simpleName, childFragment);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.v("{}:onLowMemory", simpleName);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.v("{}:onConfigurationChanged", simpleName);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        LogUtil.v("{}:startActivity intent:{}", simpleName, intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        LogUtil.v("{}:startActivity intent:{} options:{}", simpleName, intent, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.v("{}:onActivityResult requestCode:{} resultCode:{} data:{}", simpleName, requestCode, resultCode, data);
        // Passes the host activity to AppUtils after logging; getActivity returns null once the
        // fragment is detached.
        AppUtils.onActivityResult(getActivity());
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        LogUtil.v("{}:startActivityForResult intent:{} requestCode:{}", simpleName, intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        LogUtil.v("{}:startActivityForResult intent:{} requestCode:{} options:{}", simpleName, intent, requestCode, options);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.v("{}:setUserVisibleHint isVisibleToUser:{}", simpleName, isVisibleToUser);
        // Plays the same role as isHiddenChanged in onResume. Example: a hint of false that
        // arrives before the view, activity or parent exists skips the state change but still sets
        // isLastVisibleToUser to false, so the first onResume leaves the page invisible.
        isSetUserVisibleHint = true;
        setVisibleToUser(isVisibleToUser, true);
    }

    private void setVisibleToUser(boolean isVisibleToUser) {
        LogUtil.v("{}:setVisibleToUser:{} isViewCreated:{} isAdded:{} getActivity:{} getParentFragment:{}", simpleName, isVisibleToUser, isViewCreated, isAdded(), getActivity(), getParentFragment());
        // onResume, onPause and the parent's propagation use this form; it never lowers
        // isLastVisibleToUser, so a paused fragment, or one whose parent was hidden, still knows
        // it should come back.
        setVisibleToUser(isVisibleToUser, false);
    }

    /**
     * When change is true, as in the hint and hidden callbacks, isLastVisibleToUser ends up equal
     * to the requested value even if the guard below skips the state change, unless the value
     * equals the current one.
     */
    private void setVisibleToUser(boolean isVisibleToUser, boolean change) {
        LogUtil.v("{}:setVisibleToUser:{} isViewCreated:{} isAdded:{} getActivity:{} getParentFragment:{}", simpleName, isVisibleToUser, isViewCreated, isAdded(), getActivity(), getParentFragment());
        // State changes only once the fragment has a view, an activity or a parent; before that
        // the call only records the request through the change flag.
        if (isViewCreated || getActivity() != null || getParentFragment() != null) {
            // An unchanged value returns here, before the change step, so neither
            // isLastVisibleToUser nor onVisibleToUserChanged is touched.
            if (this.isVisibleToUser == isVisibleToUser) {
                LogUtil.w("{}:setVisibleToUser:{} old isVisibleToUser:{}", simpleName, isVisibleToUser, this.isVisibleToUser);
                return;
            }
            // Becoming visible always sets the last-visible mark; becoming hidden leaves the mark
            // alone unless change is true.
            if (isVisibleToUser) {
                isLastVisibleToUser = isVisibleToUser;
            }
            this.isVisibleToUser = isVisibleToUser;
            onVisibleToUserChanged(isVisibleToUser);
        }
        if (change) {
            isLastVisibleToUser = isVisibleToUser;
        }
    }

    /**
     * Runs only on a real flip. isVisibleToUser starts false and equal values return early, so the
     * first call always carries true. An override that skips super loses the first-show callback
     * and the child propagation.
     */
    protected void onVisibleToUserChanged(boolean isVisibleToUser) {
        LogUtil.v("{}:onVisibleToUserChanged:{} isAdded:{} isVisible:{} null != getActivity():{}", simpleName, isVisibleToUser, isAdded(), isVisible(), null != getActivity());
        if (!isFirstShowed) {
            isFirstShowed = true;
            onWindowFirstShow();
        }
        setChildVisibleToUser(isVisibleToUser);
    }

    //显示\隐藏在界面之后可见过的Fragment
    private void setChildVisibleToUser(boolean isVisibleToUser) {
        LogUtil.v("{}:hideChildVisibleToUser", simpleName);
        // getChildFragmentManager throws when the fragment is not attached, so a fragment that is
        // not added, or is detached, ends the walk with null.
        List<Fragment> fragments = isAdded() && !isDetached() ? getChildFragmentManager().getFragments() : null;
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                // Only children that were last visible are switched, so a child tab that was never
                // shown stays hidden when the parent appears. The one-argument call keeps each
                // child's mark for the next round.
                if (baseFragment.isLastVisibleToUser()) {
                    baseFragment.setVisibleToUser(isVisibleToUser);
                }
            }
        }
    }

    //判断上级Fragment是否曾经可见
    private boolean getParentFragmentLastVisibleToUser() {
        Fragment parentFragment = getParentFragment();
        if (null != parentFragment && parentFragment instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) parentFragment;
            return fragment.isLastVisibleToUser();
        }
        // A top-level fragment, or one whose parent is not a BaseFragment, counts as having a
        // visible parent, so the restore check in onResume depends only on its own mark.
        return true;
    }

    //判断界面是否可见
    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    //判断之前界面是否可见过
    public boolean isLastVisibleToUser() {
        return isLastVisibleToUser;
    }
}
