// Stand-in for the ads SDK's interstitial, written from this app's callers; no network, no SDK.
// a() loads (always succeeds), b() tells whether it is loaded, c() shows a plain full-screen
// placeholder once per load; closing it, by a tap or Back, reports e(ad) to the listener.
// destroy() drops the listener and closes a placeholder still shown.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd implements Ad {
    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;
    private Dialog shown;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void a() {
        loaded = true;
    }

    public boolean b() {
        return loaded;
    }

    public void c() {
        loaded = false;
        final Dialog dialog = shown = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setTextSize(48);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(90, 40, 140));
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(closed -> {
            if (listener != null) {
                listener.e(this);
            }
        });
        dialog.show();
    }

    public void destroy() {
        listener = null;
        if (shown != null) {
            shown.dismiss();
        }
    }
}
