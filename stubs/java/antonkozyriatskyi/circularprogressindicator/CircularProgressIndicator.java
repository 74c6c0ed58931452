// Stand-in for com.github.antonKozyriatskyi:CircularProgressIndicator, which no registry here
// serves.
package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled in proportion to progress / max, with the progress as text in the middle.
 */
public class CircularProgressIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double progress = 0;
    private double maxProgress = 100;

    public CircularProgressIndicator(Context context) {
        super(context);
    }

    /**
     * In this stub, XML attributes reach only View. The library reads its own styled attributes,
     * such as colors and widths, so values set in a layout have no effect here.
     */
    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(double maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public double getMaxProgress() {
        return maxProgress;
    }

    public void setCurrentProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(4f, getWidth() / 20f);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float sweep = maxProgress > 0 ? (float) (360 * Math.min(progress, maxProgress) / maxProgress) : 0;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(63, 81, 181));
        canvas.drawArc(oval, 270, sweep, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 6f);
        canvas.drawText(String.valueOf((int) progress), getWidth() / 2f, getHeight() / 2f, paint);
    }
}
