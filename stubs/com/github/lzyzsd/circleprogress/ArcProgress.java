/*
 * Stand-in for com.github.lzyzsd.circleprogress.ArcProgress: the served 1.1.0 lacks
 * setDoubleText and setBelowText. Draws an arc filled to its progress out of 100 with the number
 * inside and, with double text on, the below text under it.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private boolean doubleText;
    private String belowText = "";

    /**
     * Styled attributes in attrs are ignored in this stub, whereas the library's ArcProgress reads
     * its stroke width, colours, max and texts from them.
     */
    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12);
        textPaint.setColor(Color.rgb(0x15, 0x65, 0xC0));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Progress is clamped to 0..100 against a fixed max of 100, whereas the library's view has a
     * settable max.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    public void setDoubleText(boolean doubleText) {
        this.doubleText = doubleText;
        invalidate();
    }

    public String getBelowText() {
        return belowText;
    }

    public void setBelowText(String belowText) {
        this.belowText = belowText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        bounds.set(8, 8, size - 8, size - 8);
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.rgb(0x15, 0x65, 0xC0));
        canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE * progress / 100, false, arcPaint);
        textPaint.setTextSize(size / 4);
        canvas.drawText(String.valueOf(progress), bounds.centerX(), bounds.centerY(), textPaint);
        if (doubleText) {
            textPaint.setTextSize(size / 10);
            canvas.drawText(belowText, bounds.centerX(), bounds.centerY() + size / 5, textPaint);
        }
    }
}
