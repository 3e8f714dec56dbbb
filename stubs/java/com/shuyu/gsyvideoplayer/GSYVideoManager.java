// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer): the one shared
// playback. Only one player plays at a time (starting another releases the one before); the mute
// setting applies to whichever plays.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    private boolean needMute;
    private StandardGSYVideoPlayer current;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (current != null) {
            current.applyVolume();
        }
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /**
     * Stops and releases the player that is playing, if any.
     */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        StandardGSYVideoPlayer player = manager.current;
        manager.current = null;
        if (player != null) {
            player.release();
        }
    }

    /**
     * Used by StandardGSYVideoPlayer when it starts: the player before it is released.
     */
    public void startingPlayer(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer before = current;
        current = player;
        if (before != null && before != player) {
            before.release();
        }
    }

    /**
     * Used by StandardGSYVideoPlayer when it releases itself.
     */
    public void playerReleased(StandardGSYVideoPlayer player) {
        if (current == player) {
            current = null;
        }
    }
}
