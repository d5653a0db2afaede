// Stand-in for the ads SDK's interstitial listener, written from this app's callers. The app
// leaves all but e empty; the stand-in calls e(ad) when the shown interstitial is closed.
package com.facebook.ads;

public interface InterstitialAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
