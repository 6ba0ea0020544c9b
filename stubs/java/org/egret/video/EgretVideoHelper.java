// Stand-in for the Egret video helper (org.egret.video.EgretVideoHelper), which is not served
// here. It plays nothing: it records the video's URL and state, and a driver ends the video with
// complete, which reports to the activity as the real helper does on end or skip.
package org.egret.video;

import android.app.Activity;
import android.widget.FrameLayout;

public class EgretVideoHelper {

    private static volatile EgretVideoHelper last;

    private final Activity activity;
    public volatile boolean created;
    public volatile boolean skipButton;
    public volatile boolean fullScreen;
    /** 1: url is a file path, 0: an asset path. */
    public volatile int fileStatus;
    public volatile String url;
    public volatile boolean playing;

    public EgretVideoHelper(Activity activity, FrameLayout layout) {
        this.activity = activity;
        last = this;
    }

    /** The helper made last. */
    public static EgretVideoHelper last() {
        return last;
    }

    public void _createVideoView(int id) {
        created = true;
    }

    public void addSkipButtion() {
        skipButton = true;
    }

    public void _setFullScreenEnabled(int id, boolean enabled, int width, int height) {
        fullScreen = enabled;
    }

    public void _setVideoURL(int id, int fileStatus, String url) {
        this.fileStatus = fileStatus;
        this.url = url;
    }

    public void _startVideo(int id) {
        playing = true;
    }

    public void removeVideo() {
        created = skipButton = fullScreen = playing = false;
        url = null;
    }

    /** Ends the video, played to the end (true) or skipped (false): calls onPlayVideoComplete. */
    public void complete(boolean finished) {
        playing = false;
        try {
            activity.getClass().getMethod("onPlayVideoComplete", boolean.class).invoke(activity, finished);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
