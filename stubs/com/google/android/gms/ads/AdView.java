// Stand-in for Google Mobile Ads (an ad service that is not rebuilt here): no network, no real ads.
// A banner that shows once loadAd is called; a tap on it is the user opening the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adListener != null)
                    adListener.onAdOpened();
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This only restyles the label; Google's AdView sends a request and reports the result through
     * AdListener's onAdLoaded or onAdFailedToLoad.
     */
    public void loadAd(AdRequest adRequest) {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 235, 59));
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
