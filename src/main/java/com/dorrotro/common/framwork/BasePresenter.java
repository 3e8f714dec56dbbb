/*
 * Base presenter that follows the view's lifecycle. If the view is a LifecycleOwner, the
 * constructor registers the presenter as its observer. Each final lifecycle callback logs the
 * event and forwards it to an overridable no-argument hook. On destroy the presenter unregisters
 * itself and then calls onDestroy, which by default releases the repository. Subclasses override
 * the protected hooks, not the final callbacks.
 */
package com.dorrotro.common.framwork;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dorrotro.lib.log.LogUtil;

/**
 * 描述：Presenter基类
 * </p>
 *
 */
public class BasePresenter<V extends IView, R extends IRepository> implements IPresenter {

    protected final V view;
    protected final R repository;

    @SuppressWarnings("unused")
    public BasePresenter(V view, R repository) {
        this.view = view;
        this.repository = repository;
        // onInit runs inside the constructor, so an override that reads subclass fields sees them
        // before the subclass constructor has set them.
        onInit();
    }

    public BasePresenter(V view) {
        this.view = view;
        // With no repository, the default onDestroy has nothing to release.
        this.repository = null;
        onInit();
    }

    @SuppressWarnings("unused")
    private BasePresenter() {
        this.view = null;
        this.repository = null;
        onInit();
    }

    protected void onInit() {
        // A view that is not a LifecycleOwner never triggers the callbacks below through this
        // registration.
        if (view instanceof LifecycleOwner) {
            ((LifecycleOwner) view).getLifecycle().addObserver(this);
        }
    }

    @CallSuper
    @Override
    public final void onCreate(@NonNull LifecycleOwner owner) {
        LogUtil.d("onCreate:{}", owner.getClass().getSimpleName());
        onCreate();
    }

    protected void onCreate() {

    }

    @CallSuper
    @Override
    public final void onStart(@NonNull LifecycleOwner owner) {
        LogUtil.d("onStart:{}", owner.getClass().getSimpleName());
        onStart();
    }

    protected void onStart() {

    }

    @CallSuper
    @Override
    public final void onResume(@NonNull LifecycleOwner owner) {
        LogUtil.d("onResume:{}", owner.getClass().getSimpleName());
        onResume();
    }

    protected void onResume() {
    }

    @CallSuper
    @Override
    public final void onPause(@NonNull LifecycleOwner owner) {
        LogUtil.d("onPause:{}", owner.getClass().getSimpleName());
        onPause();
    }

    protected void onPause() {
    }

    @CallSuper
    @Override
    public final void onStop(@NonNull LifecycleOwner owner) {
        LogUtil.d("onStop:{}", owner.getClass().getSimpleName());
        onStop();
    }

    protected void onStop() {

    }

    @SuppressWarnings("CallSuperDoesNotCallSuper")
    @Override
    public final void onDestroy(@NonNull LifecycleOwner owner) {
        LogUtil.d("onDestroy:{}", owner.getClass().getSimpleName());
        // The observer is removed before the hook runs, so no further events reach a presenter
        // whose resources are being released.
        owner.getLifecycle().removeObserver(this);
        onDestroy();
    }

    protected void onDestroy() {
        // Null when the presenter was built with the view-only constructor.
        if (null != repository) {
            repository.onDestroy();
        }

    }

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, Lifecycle.Event event) {
        LogUtil.d("onStateChanged:{} event:{}", source.getClass().getSimpleName(), event);
    }
}
