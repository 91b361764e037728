package me.belvaro.diskinfo.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie chart: each slice takes its share of the sum of all values and is shaded from its colour
 * to its end colour. The pie fills the largest square centred in the view's padded area.
 */
public class PieChart extends View {

    private static class Slice {
        final String label;
        final long value;
        final int color;
        final int colorEnd;

        Slice(String label, long value, int color, int colorEnd) {
            this.label = label;
            this.value = value;
            this.color = color;
            this.colorEnd = colorEnd;
        }
    }

    private final List<Slice> slices = new ArrayList<Slice>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Matrix matrix = new Matrix();

    public PieChart(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Slices are drawn clockwise from the top in the order they are added. Negative values count
     * as 0.
     */
    public void addSlice(String label, long value, int color, int colorEnd) {
        slices.add(new Slice(label, Math.max(0L, value), color, colorEnd));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long sum = 0;
        for (Slice slice : slices) {
            sum += slice.value;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.min(width, height);
        if (sum <= 0 || side <= 0) {
            return;
        }

        float left = getPaddingLeft() + (width - side) / 2f;
        float top = getPaddingTop() + (height - side) / 2f;
        bounds.set(left, top, left + side, top + side);
        float cx = bounds.centerX();
        float cy = bounds.centerY();

        float start = -90f;
        for (Slice slice : slices) {
            if (slice.value == 0) {
                continue;
            }
            float sweep = 360f * slice.value / sum;
            // The sweep gradient runs from color at the slice's start angle to colorEnd at its
            // end; it begins at 3 o'clock, so it is rotated to the slice's start.
            SweepGradient shader = new SweepGradient(cx, cy,
                    new int[]{slice.color, slice.colorEnd},
                    new float[]{0f, sweep / 360f});
            matrix.setRotate(start, cx, cy);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawArc(bounds, start, sweep, true, paint);
            start += sweep;
        }
        paint.setShader(null);
    }
}
