// Stand-in for the ads SDK's banner, written from this app's callers; no network, no SDK.
// Once a() loads it, it shows a plain bar of its AdSize's height with the word "Ad".
// destroy() has nothing to release: the stand-in holds no network or other resource.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private final AdSize size;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
    }

    public void a() {
        setMinHeight(Math.round(size.heightDp * getResources().getDisplayMetrics().density));
        setGravity(Gravity.CENTER);
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 214, 102));
    }

    public void destroy() {
    }
}
