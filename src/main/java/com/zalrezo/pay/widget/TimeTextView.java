/*
 * The view is its own Runnable. run shows the remaining seconds and reposts itself every 1000 ms
 * until remaining reaches 0, then makes the view clickable again and sets the end text. beginRun,
 * stopRun and detaching all remove pending posts first, so at most one chain is queued at a time.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button that counts 60 seconds down from when it is shown, and again on beginRun(), and cannot
 * be clicked meanwhile. At the end it shows the loading-over text when the canvas is not to be
 * refreshed, else its own text again.
 */
public class TimeTextView extends TextView implements Runnable {

    private static final int SECONDS = 60;

    private final CharSequence originalText;
    private String loadingOverText = "";
    private boolean isRefreshCanvas = true;
    private int remaining;

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text is captured once at construction, so text set later is not what the end of a
        // countdown restores.
        originalText = getText();
    }

    public void setLoadingOverText(String text) {
        loadingOverText = text;
    }

    public void setIsRefreshCanvas(boolean isRefreshCanvas) {
        this.isRefreshCanvas = isRefreshCanvas;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        beginRun();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    public void beginRun() {
        // Clearing first stops two chains from running at once when beginRun is called in the
        // middle of a count.
        removeCallbacks(this);
        remaining = SECONDS;
        setClickable(false);
        run();
    }

    public void stopRun() {
        removeCallbacks(this);
        remaining = 0;
        run();
    }

    @Override
    public void run() {
        if (remaining > 0) {
            setText(remaining + "s");
            // The count is decremented after it is shown, so the first display is 60s and the last
            // is 1s; the run after that ends the count.
            remaining--;
            postDelayed(this, 1000);
        } else {
            setClickable(true);
            setText(isRefreshCanvas ? originalText : loadingOverText);
        }
    }
}
