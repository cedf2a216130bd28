/*
 * Plays the address passed in the "playurl" extra in a UniversalVideoView with its media
 * controller, showing an animated GIF until playback starts.
 */
package com.ralvalin.downloader.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cunoraz.gifview.library.GifView;
import com.ralvalin.downloader.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class PlayVideoActivity extends AppCompatActivity {

    GifView gifView;
    UniversalMediaController mMediaController;
    UniversalVideoView mVideoView;
    String playurl;
    private int cachedHeight;
    View mVideoLayout;
    View mBottomLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);


        // LikeeVideoDetailsActivity passes the first link of its latest API answer here.
        playurl = getIntent().getStringExtra("playurl");

        gifView =  findViewById(R.id.gif1);
        mVideoView = findViewById(R.id.videoView);

        // The GIF stays visible while the video loads, and only the onStart callback hides it.
        gifView.setVisibility(View.VISIBLE);
        gifView.play();

        mMediaController = findViewById(R.id.media_controller);

        mVideoView.setMediaController(mMediaController);

        //set the uri of the video to be played
        try{
            // Exceptions thrown here are ignored; if playback never starts, onStart never runs and
            // the GIF stays visible.
            mVideoView.setVideoPath(playurl);
            mVideoView.requestFocus();
            mVideoView.start();
        }catch (Exception e){}

        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onScaleChange(boolean isFullscreen) {

            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) { // Video pause
            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
                //hide GIF View
                gifView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading
            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes with the slide-down animation that the link screen also uses.
        overridePendingTransition(R.anim.nothing, R.anim.bottom_down);
    }
}
