// Stand-in for com.github.lzyzsd:circleprogress (ArcProgress), which no registry here serves.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open arc filled in proportion to progress / max, with the progress and its suffix in the
 * middle and a text below.
 */
public class ArcProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress = 0;
    private int max = 100;
    private String suffixText = "%";
    private String bottomText;
    private int finishedStrokeColor = Color.WHITE;
    private int unfinishedStrokeColor = Color.rgb(72, 106, 176);

    public ArcProgress(Context context) {
        super(context);
    }

    /**
     * In this stub, XML attributes go only to View. The library's ArcProgress reads its own styled
     * attributes, such as progress, max, colors and texts, so values set in a layout are ignored
     * here.
     */
    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * As in the original, a max of 0 or less is ignored.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        this.finishedStrokeColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        this.unfinishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(4f, getWidth() / 15f);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float arcAngle = 270f;
        float startAngle = 135f;
        float finishedSweep = arcAngle * Math.min(progress, max) / max;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(unfinishedStrokeColor);
        canvas.drawArc(oval, startAngle, arcAngle, false, paint);
        paint.setColor(finishedStrokeColor);
        canvas.drawArc(oval, startAngle, finishedSweep, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 4f);
        canvas.drawText(progress + (suffixText == null ? "" : suffixText), getWidth() / 2f, getHeight() / 2f, paint);
        if (bottomText != null) {
            paint.setTextSize(getHeight() / 8f);
            canvas.drawText(bottomText, getWidth() / 2f, getHeight() - stroke, paint);
        }
    }
}
