/*
 * Wraps the GSY standard player with its own layout and adds a mute checkbox. It swallows touches
 * on the progress bar and ignores double taps. Each changeUiTo* override lets the base class lay
 * out its state first, then sets the start button and/or bottom container to VISIBLE or INVISIBLE
 * from isShowUI. Checking the box sets mute on the shared GSYVideoManager singleton and then tells
 * an optional MuteListener. ckVoice is assigned only in init, so setCheckBoxMute and isMute need
 * init to have run.
 */
package com.ixvirio.app.zypd.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dorrotro.lib.log.LogUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ixvirio.app.R;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    /**
     * Checked means muted.
     */
    private CheckBox ckVoice;
    /**
     * Starts false, so the state overrides below hide their controls until setShowUI(true) is
     * called.
     */
    private boolean isShowUI = false; //是否显示UI
    /**
     * Optional, and null means a mute change only reaches the player manager.
     */
    private MuteListener muteListener;

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Looked up in the layout returned by getLayoutId, after the base setup has run.
        ckVoice = findViewById(R.id.ck_voice);
        ckVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mute is set on the GSYVideoManager singleton, not on this view. The listener is
                // told only after the manager has been updated.
                GSYVideoManager.instance().setNeedMute(isChecked);
                if (muteListener != null) {
                    muteListener.onMute(isChecked);
                }
            }
        });

        // Returning true consumes every touch event on the progress bar, so its own touch handling
        // never runs and dragging it does nothing.
        mProgressBar.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void touchDoubleUp(MotionEvent e) {
        // 不需要双击暂停
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
    }

    /**
     * Normal, complete and error states adjust only the start button. The bottom container keeps
     * whatever the base class gave it.
     */
    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        if (!isShowUI) {
            // INVISIBLE keeps the view's layout space, so hiding it does not shift or resize the
            // other controls.
            setViewShowState(mStartButton, INVISIBLE);
        } else {
            setViewShowState(mStartButton, VISIBLE);
        }
    }

    /**
     * Playing, paused and complete-clear states set both the start button and the bottom container
     * from isShowUI.
     */
    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (!isShowUI) {
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        } else {
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        if (!isShowUI) {
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        } else {
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        if (!isShowUI) {
            setViewShowState(mStartButton, INVISIBLE);
        } else {
            setViewShowState(mStartButton, VISIBLE);
        }
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        if (!isShowUI) {
            setViewShowState(mStartButton, INVISIBLE);
        } else {
            setViewShowState(mStartButton, VISIBLE);
        }
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        if (!isShowUI) {
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        } else {
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
        }
    }

    /**
     * Preparing and buffering adjust only the bottom container, so the start button's visibility
     * comes from the base class.
     */
    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        if (!isShowUI) {
            setViewShowState(mBottomContainer, INVISIBLE);
        } else {
            setViewShowState(mBottomContainer, VISIBLE);
        }

    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        if (!isShowUI) {
            setViewShowState(mBottomContainer, INVISIBLE);
        } else {
            setViewShowState(mBottomContainer, VISIBLE);
        }

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil.d("onSizeChanged: (" + oldw + ", " + oldh + ") -> (" + w + ", " + h + ")");
    }


    public boolean isShowUI() {
        return isShowUI;
    }

    /**
     * Turning the UI off hides both views at once. Turning it on shows nothing yet; the next
     * changeUiTo* call applies the new flag.
     */
    public void setShowUI(boolean showUI) {
        isShowUI = showUI;
        if (!showUI) {
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        }
    }

    /**
     * Called from the checkbox listener with the new checked state.
     */
    public interface MuteListener {
        void onMute(boolean isMute);
    }

    /**
     * CompoundButton.setChecked fires the change listener only when the state actually changes. So
     * setting a new value also updates the GSYVideoManager mute and notifies muteListener, while
     * setting the same value does neither.
     */
    public void setCheckBoxMute(boolean isMute) {
        ckVoice.setChecked(isMute);
    }

    /**
     * Reads the checkbox, not the manager, so it shows the last state set through this view.
     */
    public boolean isMute() {
        return ckVoice.isChecked();
    }

    public void setMuteListener(MuteListener muteListener) {
        this.muteListener = muteListener;
    }
}
