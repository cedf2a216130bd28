// Stand-in for the ad service's banner view: it never loads an ad and shows a plain placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFE5E7EB);
        setTextColor(0xFF374151);
    }

    public void loadAd(AdRequest request) {
    }
}
