// Stand-in for the video view library, which no registry serves: Android's VideoView, telling its
// callback when playback starts or pauses and when the player buffers.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    private VideoViewCallback callback;
    private MediaPlayer player;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(mediaPlayer -> player = mediaPlayer);
        setOnInfoListener((mediaPlayer, what, extra) -> {
            if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                callback.onBufferingStart(mediaPlayer);
            } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                callback.onBufferingEnd(mediaPlayer);
            }
            return false;
        });
    }

    public void setMediaController(UniversalMediaController mediaController) {
        super.setMediaController(mediaController.controller);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        super.start();
        if (callback != null && isPlaying()) {
            callback.onStart(player);
        }
    }

    @Override
    public void pause() {
        boolean wasPlaying = isPlaying();
        super.pause();
        if (callback != null && wasPlaying) {
            callback.onPause(player);
        }
    }

    public interface VideoViewCallback {
        /**
         * Nothing in this stub ever calls onScaleChange, as it has no fullscreen switch, unlike
         * the library's view, whose setFullscreen reports each change here.
         */
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }
}
