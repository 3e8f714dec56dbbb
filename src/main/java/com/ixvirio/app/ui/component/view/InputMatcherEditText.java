/*
 * An EditText that reports whether its text, after typing pauses, exactly equals one of a keyword
 * list, and shows a tappable icon in the right compound-drawable slot. Text changes are debounced
 * by 300 ms and mapped to a MatchResults. The result is delivered on the main thread to
 * OnMatchingListener as onMatched with the text or onMismatch. The subscription is built by
 * setKeyWords, or on attach if keywords were set earlier, and is torn down on detach so that the
 * next attach rebuilds it. The cursor shows only while the view has focus.
 */
package com.ixvirio.app.ui.component.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.ixvirio.app.common.assist.DefaultErrorHandleSubscriber;
import com.ixvirio.app.ui.component.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InputMatcherEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    private OnMatchingListener mMatchingListener;
    private List<String> mKeyWords;
    private Subscription mTextChangesSubscriber;
    private Drawable mWebGifDrawable;

    private OnGifIconClickListener mOnGifIconClickListener;

    public InputMatcherEditText(Context context) {
        this(context, null);
    }

    public InputMatcherEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputMatcherEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        Drawable[] compoundDrawables = getCompoundDrawables();
        // Slot 2 is the right drawable from XML; it is kept as the icon that showGifIcon restores,
        // with a resource fallback when none was given.
        mWebGifDrawable = compoundDrawables[2];
        if ( null == mWebGifDrawable ) {
            mWebGifDrawable = ContextCompat.getDrawable(getContext(), R.drawable.wc_icon_point);
        }
        setOnFocusChangeListener(this);

        // In the layout editor preview the Rx setup is skipped.
        if ( isInEditMode() ) return;
        //输入匹配监听
        if ( null != mKeyWords && !mKeyWords.isEmpty() ) {
            initMatchObserver();
        }

    }

    private void initMatchObserver() {
        // Debounce means only the text present after 300 ms without changes is checked, not every
        // keystroke.
        mTextChangesSubscriber = RxTextView.textChanges(this)
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<CharSequence, MatchResults>() {
                    @Override
                    public MatchResults call(CharSequence charSequence) {
                        MatchResults results = new MatchResults();
                        // The list is read at each emission, so a list swapped or set to null by
                        // setKeyWords takes effect on the next change.
                        if ( null != mKeyWords ) {
                            for ( String keyword : mKeyWords ) {
                                // TextUtils.equals compares the characters exactly, including
                                // case; break keeps count at most 1.
                                if ( TextUtils.equals(charSequence, keyword) ) {
                                    results.values = charSequence;
                                    results.count ++;
                                    break;
                                }
                            }
                        }
                        return results;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorHandleSubscriber<MatchResults>(){
                    @Override
                    public void onError(Throwable e) {
                        // Errors go to the base subscriber's handling and are also printed.
                        super.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MatchResults matchResults) {
                        if ( null != mMatchingListener ) {
                            // A nonzero count means a keyword equalled the text, so values then
                            // holds that CharSequence.
                            if ( 0 != matchResults.count ) {
                                mMatchingListener.onMatched((CharSequence) matchResults.values);
                            } else {
                                mMatchingListener.onMismatch();
                            }
                        }
                    }
                });
    }

    public void showGifIcon(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable dr = visible ? mWebGifDrawable : null;
        // Skips resetting the drawables when the right slot already holds the wanted one, avoiding
        // a needless update.
        if ( dr != drawables[2] ) {
            // The other three slots keep their current drawables; bounds come from each drawable's
            // intrinsic size.
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], dr, drawables[3]);
        }
    }

    public void setOnMatchingListener(OnMatchingListener listener) {
        this.mMatchingListener = listener;
    }

    public void setKeyWords(List<String> kws) {
        this.mKeyWords = kws;
        // Builds the subscription only once; later calls just replace the list the map function
        // reads.
        if ( null == mTextChangesSubscriber ) {
            initMatchObserver();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable rightDrawable = drawables[2];
        // The hit band runs from the right drawable's left edge to the start of plain right
        // padding, e.g. width 500, total right padding 80 and right padding 16 accept x between
        // 420 and 484, exclusive.
        if ( null != rightDrawable
                && event.getAction() == MotionEvent.ACTION_UP
                && (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < (getWidth() - getPaddingRight()))
                && null != mOnGifIconClickListener ) {
            // Super still runs so the EditText completes its own release handling before the event
            // is consumed.
            super.onTouchEvent(event);
            mOnGifIconClickListener.onClickedGifIcon();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if ( hasFocus ) {
            setCursorVisible(true);
        } else {
            setCursorVisible(false);
        }
    }

    public void setOnGifIconClickListener(OnGifIconClickListener l) {
        this.mOnGifIconClickListener = l;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the subscription dropped by a previous detach, but only once keywords exist.
        if ( null != mKeyWords && null == mTextChangesSubscriber ) {
            initMatchObserver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if ( null != mTextChangesSubscriber ) {
            // Stops pending debounce work and listener calls after detach; nulling lets attach or
            // setKeyWords rebuild it.
            mTextChangesSubscriber.unsubscribe();
            mTextChangesSubscriber = null;
        }
    }

    public interface OnMatchingListener {
        void onMismatch();
        void onMatched(CharSequence text);
    }

    public interface OnGifIconClickListener {
        void onClickedGifIcon();
    }

    /**
     * count is 0 or 1, and values holds the matched text when count is 1.
     */
    protected static class MatchResults {
        public int count; //匹配数量
        public Object values; //匹配到的文本
    }

}
