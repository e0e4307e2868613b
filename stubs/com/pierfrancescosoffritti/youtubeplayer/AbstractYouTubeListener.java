/*
 * Stand-in for the video player library's ready listener (the library is not served here).
 */
package com.pierfrancescosoffritti.youtubeplayer;

public abstract class AbstractYouTubeListener {

    /** Called once the player is ready to load a video. */
    public abstract void onReady();
}
