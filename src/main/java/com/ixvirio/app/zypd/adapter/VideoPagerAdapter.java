/*
 * Pages a ViewPager over video URLs, inflating one EmptyControlVideo per page. videoList is
 * indexed by page position and holds the live player for each page; slots for pages not yet
 * created or already destroyed hold null. Toggling mute on any player updates the mute checkbox on
 * every live player. dealPlayerUI shows or hides every player's UI at once. Only page 0 starts
 * playing on creation, a lone video loops, and reaching player state 6 notifies the
 * PlayFinishListener.
 */
package com.ixvirio.app.zypd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dorrotro.lib.log.LogUtil;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.shop.widget.EmptyControlVideo;

import java.util.ArrayList;
import java.util.List;

public class VideoPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> videoUrlList;
    private List<EmptyControlVideo> videoList = new ArrayList<>();

    private PlayFinishListener listener;

    public interface PlayFinishListener {
        void onPlayFinish();
    }

    public VideoPagerAdapter(Context context, List<String> videoUrlList) {
        this.context = context;
        this.videoUrlList = videoUrlList;
        // The URL list must be non-null, since its size is read here and in getCount.
        LogUtil.d("videoUrlList:{}",videoUrlList.size());
    }

    @Override
    public int getCount() {
        return videoUrlList.size();
    }


    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, container, false);
        EmptyControlVideo videoPlayer = view.findViewById(R.id.video_player);
        videoPlayer.setUp(videoUrlList.get(position), true, "");

        // With exactly one URL the player loops. With more than one, each video plays once.
        if (videoUrlList.size() == 1) {
            videoPlayer.setLooping(true);
        }
        videoPlayer.setGSYStateUiListener(new GSYStateUiListener() {
            @Override
            public void onStateChanged(int state) {
                // 正常播放完成
                if (state == 6) {
                    // The listener field is read when the event fires, so one set after the pages
                    // exist is still used.
                    if (null != listener) listener.onPlayFinish();
                }
            }
        });
        videoPlayer.setMuteListener(new EmptyControlVideo.MuteListener() {
            @Override
            public void onMute(boolean mute) {
                // The player whose mute changed is in the list too, so it receives the same
                // update.
                for (int i = 0; i < videoList.size(); i++) {
                    if (videoList.get(i) != null) videoList.get(i).setCheckBoxMute(mute);
                }
            }
        });

        // The player is asked not to release itself when audio focus is lost.
        videoPlayer.setReleaseWhenLossAudio(false);
        // Other pages are built but stay idle unless something starts them, for example through
        // getVideoList().
        if (position == 0) {
            videoPlayer.startPlayLogic();
        }
        // Pages can be created out of order, so the list is padded with nulls up to this position.
        // Example: with size 1 and position 3, nulls are added at 1, 2 and 3, then slot 3 is set.
        while (videoList.size() <= position) {
            videoList.add(null);
        }
        videoList.set(position, videoPlayer);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        EmptyControlVideo videoPlayer = view.findViewById(R.id.video_player);
        if (videoPlayer != null) {
            // The slot is cleared only if it still holds this same player, so a newer player
            // stored there is not dropped.
            if (position < videoList.size() && videoList.get(position) == videoPlayer) {
                videoList.set(position, null);
            }
            // The player is released whether or not its slot matched.
            videoPlayer.release();
        }
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Returns the live list, not a copy. It may contain null slots.
     */
    public List<EmptyControlVideo> getVideoList() {
        return videoList;
    }

    public void dealPlayerUI(boolean isShow) {
        // Null slots are skipped, so only pages that currently exist are affected.
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i) != null) videoList.get(i).setShowUI(isShow);
        }
    }

    public void setListener(PlayFinishListener listener) {
        this.listener = listener;
    }
}
