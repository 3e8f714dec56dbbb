package com.ixvirio.app.ui.component.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * Text changes of a TextView as an Observable.
 */
public class RxTextView {

    private RxTextView() {
    }

    /**
     * Emits the current text on subscription and then the text after every change. Must be
     * subscribed on the main thread; unsubscribing removes the watcher from the view.
     */
    public static Observable<CharSequence> textChanges(final TextView view) {
        return Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(final Subscriber<? super CharSequence> subscriber) {
                MainThreadSubscription.verifyMainThread();
                final TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(s);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                view.addTextChangedListener(watcher);
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        view.removeTextChangedListener(watcher);
                    }
                });
                subscriber.onNext(view.getText());
            }
        });
    }
}
