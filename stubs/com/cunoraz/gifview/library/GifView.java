// Stand-in for the GIF view library, which no registry serves: a loading indicator, an arc that
// turns once play() is called.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;
    private float angle;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFF97316);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public void play() {
        playing = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, angle, 270, false, paint);
        if (playing) {
            angle = (angle + 6) % 360;
            postInvalidateOnAnimation();
        }
    }
}
