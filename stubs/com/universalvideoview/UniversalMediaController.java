// Stand-in for the video view library's controller, which no registry serves: it holds the
// Android MediaController that UniversalVideoView hands on to VideoView.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

public class UniversalMediaController extends FrameLayout {

    final MediaController controller;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new MediaController(context);
    }
}
