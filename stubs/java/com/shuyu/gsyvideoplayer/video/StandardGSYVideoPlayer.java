// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video): a video
// player view on android.media.MediaPlayer. It inflates getLayoutId() in init(Context) and uses
// the views with ids "surface_container", "start", "layout_bottom" and "progress" from it,
// adding its own where the layout has none. Each state change runs the matching changeUiTo*
// method (which subclasses override) and tells the GSYStateUiListener.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;

public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final long HIDE_CONTROLS_DELAY = 2500;
    private static final long PROGRESS_INTERVAL = 300;

    protected SeekBar mProgressBar;
    protected View mStartButton;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;

    private String url;
    private boolean looping;
    private boolean releaseWhenLossAudio = true;
    private int currentState = CURRENT_STATE_NORMAL;
    private GSYStateUiListener stateUiListener;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private AudioFocusRequest focusRequest;
    private GestureDetector gestureDetector;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean moveDecided;
    private boolean changePosition;
    private int downPosition;
    private int seekTarget = -1;

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && isPrepared()) {
                int duration = mediaPlayer.getDuration();
                if (duration > 0 && mProgressBar != null) {
                    mProgressBar.setProgress((int) (mediaPlayer.getCurrentPosition() * 100L / duration));
                }
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING) {
                setViewShowState(mStartButton, INVISIBLE);
                setViewShowState(mBottomContainer, INVISIBLE);
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                changeUiToCompleteClear();
            }
        }
    };

    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS && releaseWhenLossAudio) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        release();
                    }
                });
            }
        }
    };

    /**
     * {@code fullFlag} marks the full-screen copy of a player; this stand-in plays in place only,
     * so it behaves like the other constructors.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout inflated into the player.
     */
    public int getLayoutId() {
        // Returns 0, so no layout is inflated unless a subclass overrides this, and init then
        // builds a bare surface, play button and progress bar itself. The library's
        // StandardGSYVideoPlayer returns its own standard layout here.
        return 0;
    }

    protected void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        }
        mTextureViewContainer = findNamed("surface_container", ViewGroup.class);
        if (mTextureViewContainer == null) {
            mTextureViewContainer = new FrameLayout(context);
            addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        mTextureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mStartButton = findNamed("start", View.class);
        if (mStartButton == null) {
            ImageView start = new ImageView(context);
            start.setImageResource(android.R.drawable.ic_media_play);
            addView(start, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
            mStartButton = start;
        }
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });

        mBottomContainer = findNamed("layout_bottom", ViewGroup.class);
        if (mBottomContainer == null) {
            LinearLayout bottom = new LinearLayout(context);
            bottom.setOrientation(LinearLayout.HORIZONTAL);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));
            mBottomContainer = bottom;
        }
        mProgressBar = findNamed("progress", SeekBar.class);
        if (mProgressBar == null) {
            mProgressBar = new SeekBar(context);
            mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                removeCallbacks(hideControls);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null && isPrepared()) {
                    mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * seekBar.getProgress() / 100));
                }
                scheduleHideControls();
            }
        });

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleControls();
                return true;
            }
        });
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * Sets the video to play; {@code cacheWithPlay} is kept for the caller's sake, the video is
     * streamed either way.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // The title argument is ignored here, whereas the library's player shows it in the title
        // view of its layout.
        if (url == null || url.isEmpty()) {
            return false;
        }
        release();
        this.url = url;
        return true;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        this.stateUiListener = listener;
    }

    /**
     * Whether losing audio focus for good stops and releases playback (true) or lets it go on.
     */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        this.releaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        releaseMediaPlayer();
        GSYVideoManager.instance().startingPlayer(this);
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setLooping(looping);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                mp.start();
                setStateAndUi(CURRENT_STATE_PLAYING);
                removeCallbacks(progressTicker);
                post(progressTicker);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                removeCallbacks(progressTicker);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(100);
                }
                setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    releaseMediaPlayer();
                    setStateAndUi(CURRENT_STATE_ERROR);
                }
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mp != mediaPlayer) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && currentState == CURRENT_STATE_PLAYING) {
                    setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        && currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    setStateAndUi(CURRENT_STATE_PLAYING);
                }
                return false;
            }
        });
        try {
            player.setDataSource(getContext(), Uri.parse(url));
            if (surface != null) {
                player.setSurface(surface);
            }
            applyVolume();
            requestAudioFocus();
            setStateAndUi(CURRENT_STATE_PREPAREING);
            player.prepareAsync();
        } catch (Exception e) {
            releaseMediaPlayer();
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    public void onVideoPause() {
        if (mediaPlayer != null && (currentState == CURRENT_STATE_PLAYING
                || currentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            mediaPlayer.pause();
            removeCallbacks(progressTicker);
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mediaPlayer != null && currentState == CURRENT_STATE_PAUSE) {
            requestAudioFocus();
            mediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            removeCallbacks(progressTicker);
            post(progressTicker);
        }
    }

    /**
     * Used by GSYVideoManager: applies its mute setting to this player.
     */
    public void applyVolume() {
        if (mediaPlayer != null) {
            float volume = GSYVideoManager.instance().isNeedMute() ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Used by GSYVideoManager: stops playback and frees the media player; the player goes back to
     * its normal (not started) state.
     */
    public void release() {
        boolean hadPlayer = mediaPlayer != null;
        releaseMediaPlayer();
        GSYVideoManager.instance().playerReleased(this);
        if (hadPlayer) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(0);
            }
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
    }

    protected void touchDoubleUp(MotionEvent e) {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            onVideoPause();
        } else if (currentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    /**
     * A drag on the picture has gone past the touch slop: a mostly sideways drag seeks.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Only a mostly sideways drag does anything here, and it seeks. A mostly vertical drag is
        // ignored, while the library's player can use it to change volume or brightness.
        changePosition = absDeltaX >= absDeltaY && mediaPlayer != null && isPrepared();
        if (changePosition) {
            downPosition = mediaPlayer.getCurrentPosition();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moveDecided = false;
                changePosition = false;
                seekTarget = -1;
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                if (!moveDecided && (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop)) {
                    moveDecided = true;
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                }
                if (changePosition && mediaPlayer != null && getWidth() > 0) {
                    int duration = mediaPlayer.getDuration();
                    seekTarget = (int) Math.max(0, Math.min(duration, downPosition + deltaX * duration / getWidth()));
                    if (duration > 0 && mProgressBar != null) {
                        mProgressBar.setProgress((int) (seekTarget * 100L / duration));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (changePosition && seekTarget >= 0 && mediaPlayer != null && isPrepared()) {
                    mediaPlayer.seekTo(seekTarget);
                }
                changePosition = false;
                return true;
            default:
                return true;
        }
    }

    protected void changeUiToNormal() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        updateStartIcon();
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        updateStartIcon();
        scheduleHideControls();
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        updateStartIcon();
    }

    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        updateStartIcon();
        scheduleHideControls();
    }

    protected void changeUiToCompleteClear() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    protected void changeUiToError() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        updateStartIcon();
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(hideControls);
    }

    private void setStateAndUi(int state) {
        currentState = state;
        removeCallbacks(hideControls);
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                changeUiToNormal();
                break;
        }
        if (stateUiListener != null) {
            stateUiListener.onStateChanged(state);
        }
    }

    private void clickStart() {
        switch (currentState) {
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    private void toggleControls() {
        if (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE
                && currentState != CURRENT_STATE_AUTO_COMPLETE) {
            return;
        }
        if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
            removeCallbacks(hideControls);
            hideControls.run();
        } else {
            setStateAndUi(currentState);
        }
    }

    private void scheduleHideControls() {
        removeCallbacks(hideControls);
        postDelayed(hideControls, HIDE_CONTROLS_DELAY);
    }

    private void updateStartIcon() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(currentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    private boolean isPrepared() {
        return currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE
                || currentState == CURRENT_STATE_PLAYING_BUFFERING_START
                || currentState == CURRENT_STATE_AUTO_COMPLETE;
    }

    private void releaseMediaPlayer() {
        removeCallbacks(progressTicker);
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                player.release();
            } catch (RuntimeException e) {
                // Already released.
            }
            abandonAudioFocus();
        }
    }

    private void requestAudioFocus() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            .build())
                    .setOnAudioFocusChangeListener(focusListener)
                    .build();
            am.requestAudioFocus(focusRequest);
        } else {
            am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void abandonAudioFocus() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest != null) {
                am.abandonAudioFocusRequest(focusRequest);
                focusRequest = null;
            }
        } else {
            am.abandonAudioFocus(focusListener);
        }
    }

    /**
     * The view of the layout with id {@code name}, when it is a {@code type}.
     */
    private <T extends View> T findNamed(String name, Class<T> type) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
