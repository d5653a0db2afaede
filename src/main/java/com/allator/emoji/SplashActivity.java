/*
 * Shows a splash screen with a progress view driven from a background thread, then moves on to
 * MainActivity. The worker posts 101 messages, one every 100 ms, to progressHandler, which updates
 * the view and sets downloadFinished at 100. Once that flag is set, a tap shows the intro
 * interstitial if it has loaded. Its dismissal, or a tap when no ad is loaded, starts MainActivity
 * and finishes this activity. Taps also toggle the system bars: showSystemUi hides them through
 * systemUiHider, hideSystemUi brings them back, and systemUiVisible records which of the two runs
 * next.
 */
package com.allator.emoji;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.kad.galaxyemoji.R;
import com.pitt.library.fresh.FreshDownloadView;

/**
 * A full-screen splash activity that shows a progress animation and hides
 * or shows the system UI on user interaction.
 */
public class SplashActivity extends AppCompatActivity {
    private FreshDownloadView downloadView;
    private TextView statusText;
    /**
     * Both codes must stay final fields with constant initializers, since doneMessage is used as a
     * switch case label.
     */
    private final int progressMessage = 10;
    private final int doneMessage = 11;
    private boolean downloadFinished = false;
    private InterstitialAd interstitialIntroAd;
    private boolean systemUiVisible;
    /**
     * Created without a Looper while the activity is being built, so messages are handled on the
     * main thread and may touch views there.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the loop counter boxed as an Integer, and a message without one
            // would fail this cast.
            int progress = (Integer) msg.obj;
            downloadView.upDateProgress(progress);
            // At 100 both this check and the doneMessage case below run, because the worker tags
            // only its last message with doneMessage.
            if(progress == 100){
                downloadFinished = true;
                statusText.setText("Done, You may go ahead");
            }
            switch (msg.what) {
                case doneMessage: {
                    downloadFinished = true;
                    downloadView.showDownloadOk();
                    break;
                }
            }
        }
    };

    private View fullscreenContent;
    private final Handler hideHandler = new Handler();
    /**
     * Hides both the status and navigation bars; sticky immersion lets a swipe show them briefly
     * without clearing these flags.
     */
    private final Runnable systemUiHider = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            fullscreenContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };

    /**
     * Touch listener that delays hiding the system UI while the user
     * interacts with the activity.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Each touch cancels any pending showSystemUiRunnable and reposts it 3000 ms out.
            // Returning false lets the click listener still receive the touch.
            scheduleHide(3000);
            return false;
        }
    };



    private final Runnable showSystemUiRunnable = new Runnable() {
        public void run() {
            showSystemUi();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        interstitialIntroAd = new InterstitialAd(this,getString(R.string.intertetialsID));
        interstitialIntroAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                startActivity(new Intent(SplashActivity.this,MainActivity.class));
                finish();
            }
        });
        // Loading starts at once, so the ad has the roughly ten seconds of progress to become
        // ready.
        interstitialIntroAd.loadAd();
        systemUiVisible = true;
        fullscreenContent = findViewById(R.id.fullscreen_content);
        fullscreenContent.setOnTouchListener(touchListener);
        downloadView = findViewById(R.id.pitt);
        statusText = findViewById(R.id.textView);
        statusText.setText("Please Wait...");
        // The progress thread and the click handler are set up only when downloadView.using()
        // returns false.
        if (!downloadView.using()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs i from 0 to 100 inclusive, 101 steps of 100 ms each, so about 10.1
                    // seconds pass before the done message. An interrupt only prints its trace,
                    // and the loop goes on.
                    for (int i = 0; i <= 100; i++) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = Message.obtain();
                        msg.obj = i;
                        msg.what = i == 100 ? doneMessage : progressMessage;
                        progressHandler.sendMessage(msg);
                    }
                }
            }

            ).start();
            fullscreenContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps before downloadFinished is set only toggle the system bars.
                    if(downloadFinished){
                        if(interstitialIntroAd.isAdLoaded()) {
                            interstitialIntroAd.show();
                        }else {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                    toggleSystemUi();
                }
            });

        }

    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Hides the bars soon after start: 100 ms here, then 300 ms more in showSystemUi before
        // systemUiHider applies its flags.
        scheduleHide(100);
    }

    @Override
    protected void onDestroy() {
        interstitialIntroAd.destroy();
        super.onDestroy();
    }

    private void scheduleHide(int delayMillis) {
        // Removing first keeps a single pending run, so repeated touches push the deadline out
        // instead of stacking runs.
        hideHandler.removeCallbacks(showSystemUiRunnable);
        hideHandler.postDelayed(showSystemUiRunnable, delayMillis);
    }

    private void toggleSystemUi() {
        if (systemUiVisible) {
            showSystemUi();
        } else {
            hideSystemUi();
        }
    }

    private void showSystemUi() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Set false so that the next toggle calls hideSystemUi and restores the bars.
        systemUiVisible = false;
        // Schedule a runnable to hide the system UI after a delay
        hideHandler.postDelayed(systemUiHider, 300);
    }

    /**
     * Keeps only the layout flags, so the content does not shift while FULLSCREEN and
     * HIDE_NAVIGATION are dropped and both bars show. Cancelling systemUiHider stops a queued run
     * from hiding them again right after they return.
     */
    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // Show the system bar
        fullscreenContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        systemUiVisible = true;
        // Remove scheduled callbacks
        hideHandler.removeCallbacks(systemUiHider);

    }
}
