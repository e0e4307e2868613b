/*
 * Stand-in for the video player library's view, which no registry here serves, and there is no
 * network to play from: a plain view that shows the video it holds and whether it is paused or
 * released.
 */
package com.pierfrancescosoffritti.youtubeplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A plain text label, unlike the library's web-based player: each call only rewrites its text, and
 * startSeconds and handleNetworkEvents are ignored.
 */
public class YouTubePlayerView extends TextView {

    private String videoId = "";

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Initialises the player, then tells the listener that it is ready. */
    public void initialize(AbstractYouTubeListener listener, boolean handleNetworkEvents) {
        show(videoId, "ready");
        // The listener is called at once, before initialize returns, rather than after a player
        // loads.
        listener.onReady();
    }

    /** Loads a video, to start at startSeconds. */
    public void loadVideo(String videoId, float startSeconds) {
        show(videoId, "loaded");
    }

    /** Pauses the video. */
    public void pauseVideo() {
        show(videoId, "paused");
    }

    /** Releases the player. */
    public void release() {
        show(videoId, "released");
    }

    private void show(String videoId, String state) {
        this.videoId = videoId;
        setText("Video " + videoId + ": " + state);
    }
}
