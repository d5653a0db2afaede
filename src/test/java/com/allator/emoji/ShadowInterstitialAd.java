/*
 * Robolectric routes InterstitialAd's calls to these methods in every test that lists this class
 * in @Config. State is kept per ad, and tests reach the ad whose listener was set most recently
 * through latest.
 */
package com.allator.emoji;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test stand-in for the ads SDK's interstitial, since no ad can load without a network: loadAd()
 * always loads, show() uses the load up, and close() reports the dismissal to the listener.
 */
@Implements(InterstitialAd.class)
public class ShadowInterstitialAd {
    /**
     * Set in setAdListener rather than on construction, so an ad whose listener was never set
     * cannot be reached from a test.
     */
    static ShadowInterstitialAd latest;
    @RealObject private InterstitialAd ad;
    private InterstitialAdListener listener;
    private boolean loaded;
    boolean shown;
    boolean destroyed;

    @Implementation
    protected void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
        latest = this;
    }

    @Implementation
    protected void loadAd() {
        loaded = true;
    }

    @Implementation
    protected boolean isAdLoaded() {
        return loaded;
    }

    @Implementation
    protected boolean show() {
        // Clearing loaded makes isAdLoaded false until loadAd runs again, which is why the app
        // skips the ad on later calls.
        loaded = false;
        shown = true;
        return true;
    }

    @Implementation
    protected void destroy() {
        destroyed = true;
    }

    void close() {
        // Hands the listener the real InterstitialAd, the same object the app registered the
        // listener on.
        listener.onInterstitialDismissed(ad);
    }
}
