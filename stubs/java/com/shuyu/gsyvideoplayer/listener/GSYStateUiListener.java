// Stand-in for GSYVideoPlayer's (com.shuyu.gsyvideoplayer) GSYStateUiListener: the player's
// state after each change (StandardGSYVideoPlayer.CURRENT_STATE_*).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {

    void onStateChanged(int state);
}
