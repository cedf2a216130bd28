/*
 * Checks the player screen: with Robolectric's VideoView shadow replaced by DeviceVideoView, the
 * real VideoView code runs against ShadowMediaPlayer, so playback can be started by hand and the
 * loading GIF seen to hide; the back key must close the screen with bottom_down.
 */
package com.ralvalin.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.VideoView;

import com.ralvalin.downloader.activity.PlayVideoActivity;
import com.universalvideoview.UniversalVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayVideoActivityTest.DeviceVideoView.class)
public class PlayVideoActivityTest {

    /** Lets Android's own VideoView code run, on ShadowMediaPlayer, in place of Robolectric's fake. */
    @Implements(VideoView.class)
    public static class DeviceVideoView extends ShadowSurfaceView {
    }

    /**
     * Port 1 has no server; ShadowMediaPlayer plays the URL from the MediaInfo registered for it.
     */
    private static final String URL = "http://127.0.0.1:1/clip.mp4";

    private final PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class,
            new Intent().putExtra("playurl", URL)).setup().get();

    @Test
    public void playsTheUrlAndHidesTheGifOncePlaybackStarts() {
        // 5000 ms of media with no preparation delay, registered before the surface exists, since
        // VideoView opens the video only then.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(5000, 0));
        UniversalVideoView video = activity.findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gif1).getVisibility());

        // Robolectric's fake surface holder never creates a surface by itself, so the test calls
        // each registered callback, which lets VideoView open the player; idle then runs what that
        // posted.
        ShadowSurfaceView.FakeSurfaceHolder surface = ((ShadowSurfaceView) Shadow.extract(video)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.gif1).getVisibility());
    }

    @Test
    public void backKeyClosesThePlayer() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.bottom_down, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
