// Stand-in for Google Mobile Ads (an ad service that is not rebuilt here): no network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    AdListener adListener;
    boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    // the user sees the ad and closes it; an ad shows once
    public void show() {
        loaded = false;
        // Both callbacks run inside show; Google's ad fires onAdClosed only when the user
        // dismisses it.
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
