/*
 * Two-thumb range view: the setters feed values in and grow the bar's span to cover them, onDraw
 * maps values to x positions between 16dp paddings, and touches map x back to a value clamped to
 * that span. The chosen values are rounded to whole numbers into the static minText and maxText,
 * which all instances share, so the bar set or dragged last decides them. Until a value is set the
 * view draws nothing and ignores touches.
 */
package com.dorbedor.ecommerce.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range. The picked minimum and maximum are kept as text in
 * minText and maxText, which the filter screen reads. The bar spans the values it has been given.
 */
public class RangeSeekBar<T extends Number> extends View {

    public static String minText, maxText;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * NaN marks that no value has been set yet; widen replaces it with the first value given.
     */
    private double absoluteMin = Double.NaN, absoluteMax = Double.NaN;
    private double selectedMin, selectedMax;
    private boolean draggingMin;

    public RangeSeekBar(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setSelectedMinValue(T value) {
        selectedMin = value.doubleValue();
        widen(selectedMin);
        minText = String.valueOf(Math.round(selectedMin));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        selectedMax = value.doubleValue();
        widen(selectedMax);
        maxText = String.valueOf(Math.round(selectedMax));
        invalidate();
    }

    /**
     * The span only grows: setting 100, then 500, then 300 leaves absoluteMin 100 and absoluteMax
     * 500.
     */
    private void widen(double value) {
        absoluteMin = Double.isNaN(absoluteMin) ? value : Math.min(absoluteMin, value);
        absoluteMax = Double.isNaN(absoluteMax) ? value : Math.max(absoluteMax, value);
    }

    private float padding() {
        return 16 * density;
    }

    private float toX(double value) {
        double span = absoluteMax - absoluteMin;
        // A zero span, as after a single value, puts every value at the left padding instead of
        // dividing by zero. Example with density 1 and width 400: span 0 to 1000 and value 250
        // give 16 + 0.25 × 368 = 108.
        double ratio = span > 0 ? (value - absoluteMin) / span : 0;
        return (float) (padding() + ratio * (getWidth() - 2 * padding()));
    }

    private double toValue(float x) {
        double ratio = (x - padding()) / (getWidth() - 2 * padding());
        // Clamping keeps a drag past either end on absoluteMin or absoluteMax, so touches never
        // widen the span.
        ratio = Math.max(0, Math.min(1, ratio));
        return absoluteMin + ratio * (absoluteMax - absoluteMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (56 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Double.isNaN(absoluteMin)) {
            return;
        }
        float y = getHeight() / 2f;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(padding(), y, getWidth() - padding(), y, paint);
        paint.setColor(Color.BLACK);
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
        canvas.drawCircle(toX(selectedMin), y, 8 * density, paint);
        canvas.drawCircle(toX(selectedMax), y, 8 * density, paint);
        paint.setTextSize(12 * density);
        // The min label sits above the bar and the max label below it, so the two don't collide
        // when the thumbs meet.
        canvas.drawText(minText, labelX(minText, selectedMin), y - 12 * density, paint);
        canvas.drawText(maxText, labelX(maxText, selectedMax), y + 24 * density, paint);
    }

    /** Left edge of a thumb's label, kept inside the view. */
    private float labelX(String text, double value) {
        // Example: width 400, thumb at x 392, text 30 wide: min(384, 370) = 370, so the label ends
        // at the right edge.
        return Math.max(0, Math.min(toX(value) - 8 * density, getWidth() - paint.measureText(text)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || Double.isNaN(absoluteMin)) {
            return false;
        }
        float x = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The nearer thumb is chosen once per gesture, on ACTION_DOWN; a tie goes to the min
            // thumb, and later events keep that choice.
            draggingMin = Math.abs(x - toX(selectedMin)) <= Math.abs(x - toX(selectedMax));
            // Keeps a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        double value = toValue(x);
        if (draggingMin) {
            // Each thumb is stopped at the other, so selectedMin never passes selectedMax.
            selectedMin = Math.min(value, selectedMax);
            minText = String.valueOf(Math.round(selectedMin));
        } else {
            selectedMax = Math.max(value, selectedMin);
            maxText = String.valueOf(Math.round(selectedMax));
        }
        invalidate();
        // Returning true keeps the rest of the gesture's events coming here.
        return true;
    }
}
