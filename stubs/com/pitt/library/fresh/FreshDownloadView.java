// Stand-in for the FreshDownloadView progress view, written from SplashActivity's calls, which use
// the library's method names: a ring that fills with the progress and shows the percent;
// showDownloadOk() shows the finished state in green with the word "Done".
package com.pitt.library.fresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FreshDownloadView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private boolean using;
    private boolean finished;

    public FreshDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setColor(Color.GRAY);
        ring.setStyle(Paint.Style.STROKE);
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the given progress, 0 to 100. */
    public void upDateProgress(int progress) {
        this.progress = progress;
        using = true;
        invalidate();
    }

    /** Whether a progress has been shown on this view. */
    public boolean using() {
        return using;
    }

    /** Shows the finished state. */
    public void showDownloadOk() {
        finished = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        track.setStrokeWidth(stroke);
        ring.setStrokeWidth(stroke);
        ring.setColor(finished ? Color.rgb(46, 204, 113) : Color.rgb(52, 152, 219));
        label.setTextSize(stroke * 2);
        canvas.drawOval(bounds, track);
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, ring);
        String text = finished ? "Done" : progress + "%";
        canvas.drawText(text, bounds.centerX(), bounds.centerY() + stroke * 2 / 3, label);
    }
}
