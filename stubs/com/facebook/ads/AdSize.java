// Stand-in for the ads SDK's AdSize, written from this app's callers: c is the 50 dp banner.
package com.facebook.ads;

public class AdSize {
    public static final AdSize c = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
