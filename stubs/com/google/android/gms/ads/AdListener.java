/* Stand-in for Google Mobile Ads' AdListener (ads, not served here): override the callbacks you need. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
