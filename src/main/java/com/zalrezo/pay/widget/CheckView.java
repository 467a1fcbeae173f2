/*
 * Custom view that draws a check code. getValidataAndSetImage supplies the characters and
 * settingCheckView sets the colours and the noise count; each call invalidates the view, so onDraw
 * repaints. The noise dots move to new random places on every draw.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Draws a check code: its characters in the text colour over noise dots on the background colour.
 */
public class CheckView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private int textColor;
    private int noiseCount;
    private int backgroundColor;
    private String[] validata = new String[0];

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void settingCheckView(int textColor, int noiseCount, int backgroundColor) {
        this.textColor = textColor;
        this.noiseCount = noiseCount;
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public void getValidataAndSetImage(String[] validata) {
        this.validata = validata;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The floor of 1 keeps nextInt from throwing before layout, when the size is still 0.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        canvas.drawColor(backgroundColor);
        paint.setColor(textColor);
        for (int i = 0; i < noiseCount; i++) {
            canvas.drawPoint(random.nextInt(width), random.nextInt(height), paint);
        }
        paint.setTextSize(height * 0.6f);
        // The width is split into length plus one slots. For example, width 200 with 4 characters
        // gives step 40, and the characters start at x 20, 60, 100 and 140.
        float step = (float) width / (validata.length + 1);
        for (int i = 0; i < validata.length; i++) {
            canvas.drawText(validata[i], step * (i + 0.5f), height * 0.7f, paint);
        }
    }
}
