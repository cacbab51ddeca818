// Stand-in for Google Mobile Ads (an ad service that is not rebuilt here): no network, no real ads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
