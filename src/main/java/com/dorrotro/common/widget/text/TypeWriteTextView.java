/*
 * Types a string out one character at a time, waits, erases it, then does the same with the next
 * string in a cyclic array. bindText sets up a ValueAnimator over character indices, and its
 * update listener appends whatever characters are still missing. When that animator ends without
 * being cancelled, a delayed runnable starts the erase animator. The erase animator shrinks the
 * text, and at index 0 it advances currentIndex and posts bindText for the next title. release
 * cancels both animators and the posted runnables; it runs before each new phase, on stop, on save
 * and on detach.
 */
package com.dorrotro.common.widget.text;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorrotro.lib.log.LogUtil;

/**
 * 单字输出效果的TextView
 * 带监听器，逐字输出时可选震动
 */
public class TypeWriteTextView extends AppCompatTextView {

    /**
     * 打印速度间隔ms
     **/
    private static final long TYPE_TIME_INTERVAL = 100;
    /**
     * Erase time per character in ms; with the 100 ms typing interval, a 10-character string types
     * in 1000 ms and erases in 300 ms.
     */
    private static final long TYPE_TIME_CLOSE = 30;
    private static final String KEY_TEXT = "KEY_TEXT";
    private static final String DEFAULT_DATA = "DEFAULT_DATA";
    private String mText = "";       //Save Text
    private int mTextLength;         //Save Text的总长度
    private ValueAnimator mAnimatorTypeText; //逐字打印animator
    private ValueAnimator mAnimatorTypeTextClose; //逐字消失animator
    private Vibrator mVibrator;
    private OnTypeListener mTypeListener;
    /**
     * Kept in fields so release can remove these exact instances from the view's handler.
     */
    private final Runnable mDisappearRunnable = () -> startDisappearingAnimation();
    /**
     * Reads titles[currentIndex] when it runs, so it picks up the index that the erase animator
     * has already advanced.
     */
    private final Runnable mNextTitleRunnable = () -> bindText(this.titles[this.currentIndex]);

    public TypeWriteTextView(Context context) {
        this(context, null);
    }

    public TypeWriteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeWriteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Calling release first cancels any running animator before it is replaced. The values,
     * duration and end listener are added later by bindText; the animator created from the
     * constructor is never started.
     */
    private void initView() {
        release();
        mAnimatorTypeText = new ValueAnimator();
        mAnimatorTypeText.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int charIndex = (int) animation.getAnimatedValue();
                // Frames that repeat the same value must not append again, so text is appended
                // only while the shown text is shorter than charIndex + 1; a frame that skipped
                // values appends the skipped characters too.
                if (getText().length() - 1 < charIndex) {
                    // Fires only if the shown text is empty when the value-0 frame arrives, which
                    // holds after setResource clears the text or after an erase ends at the empty
                    // string.
                    if (charIndex == 0 && mTypeListener != null) {
                        mTypeListener.onTypeStart();
                    }
                    if (mVibrator != null && isOnResume) mVibrator.vibrate(10);
                    // Appends from the shown length up to charIndex; with "ab" shown and charIndex
                    // 3, characters 2 and 3 are added. This relies on the shown text being a
                    // prefix of mText.
                    append(mText.substring(getText().length(), charIndex + 1));
                }
                // Checked on every frame, apart from the append check; for a five-character string
                // it is reached at value 4.
                if (charIndex >= mTextLength - 1) {
                    if (mTypeListener != null) {
                        mTypeListener.onTypeStop();
                    }
                }

            }
        });
    }

    /**
     * Package-private; vibration on each appended frame happens only while this is true.
     */
    boolean isOnResume = false;

    public void setOnResume(boolean onResume) {
        isOnResume = onResume;
    }

    public void setTypeListener(OnTypeListener l) {
        this.mTypeListener = l;
    }

    String[] titles;
    private int currentIndex = 0;
    private int resLength;

    /**
     * Cancels current work and clears the text before the new array takes over.
     */
    public void setResource(String[] resources) {
        release();
        setText("");
        titles = resources;

        // currentIndex carries on from where the previous array reached, inside the new one.
        resLength = resources.length;
        // With currentIndex 5 and a new array of 3 strings, typing starts at index 2; an empty
        // array throws ArithmeticException here.
        currentIndex %= resLength;
        bindText(resources[currentIndex]);
    }

    /**
     * initView replaces the animator, so the previous animator's listeners go with it. Typing runs
     * over values 0..length-1 for 100 ms per character; 8 characters give 0..7 over 800 ms.
     */
    public void bindText(final String text) {
        initView();
        mText = text;
        mTextLength = text.length();
        mAnimatorTypeText.setInterpolator(new LinearInterpolator());
        mAnimatorTypeText.setIntValues(0, mTextLength - 1);
        mAnimatorTypeText.setDuration(TYPE_TIME_INTERVAL * mTextLength);
        mAnimatorTypeText.addListener(new Animator.AnimatorListener() {
            // Each bindText adds a new listener, so this flag belongs to a single typing run.
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 被release取消时不再继续消失动画
                if (canceled) {
                    return;
                }

                // The full string stays on screen for 1 second before erasing. It is posted
                // through the view so release can remove it.
                postDelayed(mDisappearRunnable, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator.cancel calls onAnimationCancel before onAnimationEnd, so the flag
                // is already set when the end check runs.
                canceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimatorTypeText.start();
    }

    private void startDisappearingAnimation() {
        release();
        // Counts down from the last index; setText(substring(0, charIndex)) means a 5-character
        // string first shows 4 characters and shows none at value 0.
        mAnimatorTypeTextClose = ValueAnimator.ofInt(mTextLength - 1, 0);
        mAnimatorTypeTextClose.setInterpolator(new LinearInterpolator());
        mAnimatorTypeTextClose.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int charIndex = (int) animation.getAnimatedValue();
                setText(mText.substring(0, charIndex));


                // The int value truncates, so for values 4→0 it already reads 0 once the fraction
                // passes 0.75. The fraction check makes the index advance only on the final frame.
                if (charIndex == 0 && animation.getAnimatedFraction() >= 1f) {
                    // Wraps around; with 3 titles, index 2 becomes 0.
                    currentIndex = (currentIndex + 1) % resLength;
                    int next = currentIndex;
                    postDelayed(mNextTitleRunnable, 1000);
                }


            }
        });
        mAnimatorTypeTextClose.setDuration(TYPE_TIME_CLOSE * mTextLength);
        mAnimatorTypeTextClose.start();
    }


    /**
     * After this both animator fields are null until bindText or startDisappearingAnimation
     * creates a new one.
     */
    public void release() {
        // This removes only the callbacks posted here from the view's handler.
        // getHandler() returns null while the view is detached.
        Handler handler = this.getHandler();
        if (null != handler) {
            handler.removeCallbacks(mDisappearRunnable);
            handler.removeCallbacks(mNextTitleRunnable);
        }
        if (mAnimatorTypeText != null) {
            mAnimatorTypeText.cancel();
            mAnimatorTypeText = null;
        }
        if (mAnimatorTypeTextClose != null) {
            mAnimatorTypeTextClose.cancel();
            mAnimatorTypeTextClose = null;
        }
    }

    /**
     * Unlike release alone, this also clears the shown text.
     */
    public void stopTyping() {
        LogUtil.d("stopTypingstopTypingstopTypingstopTyping");
        release();
        setText("");
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Animation stops on save, and the whole string is stored rather than the partly typed
        // text.
        release();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DEFAULT_DATA, super.onSaveInstanceState());
        bundle.putString(KEY_TEXT, mText);
        // Shows the complete string in place of the partial text left by the cancel.
        setText(mText);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state is the Bundle built by onSaveInstanceState above.
        Bundle bundle = (Bundle) state;
        mText = bundle.getString(KEY_TEXT);
        setText(mText);
        // The superclass gets back only its own unwrapped state.
        super.onRestoreInstanceState(bundle.getParcelable(DEFAULT_DATA));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * onTypeStart comes with the first appended character, onTypeStop when the animated value
     * reaches the last index.
     */
    public interface OnTypeListener {
        void onTypeStart();

        void onTypeStop();
    }


}
