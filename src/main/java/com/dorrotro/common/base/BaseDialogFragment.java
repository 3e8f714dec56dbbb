/*
 * DialogFragment base that logs its lifecycle, view, animation, result, permission, configuration
 * and dismissal callbacks under the concrete subclass's simple name, calling through to
 * DialogFragment in each override. show(FragmentManager, String) is reworked: it removes any
 * fragment already registered under the same tag and adds this one in a single transaction,
 * catching any failure instead of throwing. onHiddenChanged drives a one-time onWindowFirstShow
 * hook through the windowShowed flag, which belongs to this instance only.
 */
package com.dorrotro.common.base;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrotro.lib.log.LogUtil;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Taken from getClass() when the instance is built, so log lines name the subclass; every log
     * call here passes it first.
     */
    private final String simpleName = getClass().getSimpleName();

    /**
     * Set once by onHiddenChanged and never reset, so onWindowFirstShow runs at most once for this
     * fragment instance; a fragment recreated by the framework starts with false.
     */
    private boolean windowShowed = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // On an activity host, super.onAttach(Context) also calls the deprecated
        // onAttach(Activity) below, so one attach produces two onAttach log lines, the Activity
        // one first.
        LogUtil.v("{}:onAttach {}", simpleName, context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.v("{}:onCreate", simpleName);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.v("{}:onCreateView", simpleName);
        return super.onCreateView(inflater, container, savedInstanceState);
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
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.v("{}:onPause", simpleName);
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
        LogUtil.v("{}:onRequestPermissionsResult requestCode:{} permissions:{} grantResults:{}", simpleName, requestCode,
                  permissions, grantResults);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        LogUtil.v("{}:onPictureInPictureModeChanged isInPictureInPictureMode:{}", simpleName, isInPictureInPictureMode);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        LogUtil.v("{}:onMultiWindowModeChanged isInMultiWindowMode:{}", simpleName, isInMultiWindowMode);
    }

    @Override
    public void onInflate(@NonNull Context context, @NonNull AttributeSet attrs, @Nullable Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        LogUtil.v("{}:onInflate", simpleName);
    }

    @SuppressWarnings("RestrictedApi")
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        LogUtil.v("{}:onAttach {}", simpleName, activity);
    }

    @Nullable
    @SuppressWarnings("RestrictedApi")
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        LogUtil.v("{}:onCreateAnimator", simpleName);
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Nullable
    @SuppressWarnings("RestrictedApi")
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        LogUtil.v("{}:onCreateAnimation", simpleName);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.v("{}:onActivityResult requestCode:{} resultCode:{} data:{}", simpleName, requestCode, resultCode, data);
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
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtil.v("{}:onDismiss", simpleName);
    }

    @NonNull
    @SuppressWarnings("RestrictedApi")
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LogUtil.v("{}:onCreateDialog", simpleName);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtil.v("{}:dismiss", simpleName);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        LogUtil.v("{}:dismissAllowingStateLoss", simpleName);
    }

    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        super.showNow(manager, tag);
        // showNow commits synchronously inside super, so by the time this line logs, the fragment
        // has already been added.
        LogUtil.v("{}:showNow tag:{}", simpleName, tag);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        LogUtil.v("{}:show tag:{}", simpleName, tag);
        // Also reached from show(FragmentManager, String) below, so that path writes two show
        // lines for one call.
        return super.show(transaction, tag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        LogUtil.v("{}:show tag:{}", simpleName, tag);
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            // Looks up a fragment already registered under this tag, for example an earlier
            // instance of the same dialog, so it can be removed in the same transaction that adds
            // this one.
            Fragment old = manager.findFragmentByTag(tag);
            if (old != null) {
                // Removal and add share one transaction, so the earlier fragment under the tag is
                // replaced by this one: showing twice with the same tag leaves only the second
                // instance.
                transaction.remove(old);
            }
            // Calls the overridden show(FragmentTransaction, String), which adds this fragment
            // under the tag and commits the whole transaction, the removal above included.
            show(transaction, tag);
        } catch (Exception e) {
            // Any exception, such as a commit after the host has saved its state, is printed and
            // dropped; the caller gets no signal and the dialog is not shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.v("{}:onHiddenChanged hidden:{}", simpleName, hidden);

        // Fires onWindowFirstShow at most once per instance, on the first call where hidden is
        // false. Calls with hidden true never trigger it.
        if (!windowShowed && !hidden) {
            windowShowed = true;
            onWindowFirstShow();
        }
    }

    /**
     * Hook for subclasses; the default only logs. It is driven only by onHiddenChanged, which is
     * called on hidden-state changes, so simply adding and displaying the dialog does not by
     * itself run this hook.
     */
    protected void onWindowFirstShow() {
        LogUtil.v("{}:onWindowFirstShow", simpleName);
    }
}
