/*
 * Stand-in for the Google Mobile Ads SDK's banner: a plain bar that shows once an ad is loaded
 * and opens the ad, telling its listener, when a person taps it. No ad is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && adListener != null) {
                    adListener.onAdOpened();
                }
            }
        });
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        setBackgroundColor(0xff3050b0);
        setText("AD");
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        loaded = false;
        adListener = null;
    }
}
