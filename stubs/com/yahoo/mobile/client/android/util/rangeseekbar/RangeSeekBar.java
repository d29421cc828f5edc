/*
 * Draws a gray track with a blue span and two round thumbs, maps a touch x across the width less
 * half the height at each end, and moves whichever thumb is nearer the touch.
 */
package com.yahoo.mobile.client.android.util.rangeseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Small replacement for the range seek bar library, which no registry here serves: a two-thumb
 * bar between the absoluteMinValue and absoluteMaxValue its layout gives. Dragging a thumb moves
 * it and reports the new values, while dragging or on release as setNotifyWhileDragging says.
 */
public class RangeSeekBar<T extends Number> extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double absoluteMin = 0;
    private double absoluteMax = 100;
    private double selectedMin;
    private double selectedMax;
    private boolean notifyWhileDragging = false;
    private boolean draggingMin;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        absoluteMin = readFloat(context, attrs, "absoluteMinValue", 0f);
        absoluteMax = readFloat(context, attrs, "absoluteMaxValue", 100f);
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;
    }

    /** The float the layout gives for the app's attribute of that name, or the default. */
    private static float readFloat(Context context, AttributeSet attrs, String name, float defaultValue) {
        int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || attr == 0) {
            return defaultValue;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        float value = a.getFloat(0, defaultValue);
        a.recycle();
        return value;
    }

    public T getSelectedMinValue() {
        return toValue(selectedMin);
    }

    public void setSelectedMinValue(T value) {
        selectedMin = Math.max(absoluteMin, Math.min(value.doubleValue(), selectedMax));
        invalidate();
    }

    public T getSelectedMaxValue() {
        return toValue(selectedMax);
    }

    public void setSelectedMaxValue(T value) {
        selectedMax = Math.min(absoluteMax, Math.max(value.doubleValue(), selectedMin));
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    private T toValue(double value) {
        // This always gives a Double rounded to hundredths, so a RangeSeekBar<Integer> hands back
        // Doubles. The library returns values of T's own type without that rounding.
        return (T) Double.valueOf(Math.round(value * 100) / 100.0);
    }

    private float padding() {
        return getHeight() / 2f;
    }

    private float toX(double value) {
        return (float) (padding() + (value - absoluteMin) / (absoluteMax - absoluteMin) * (getWidth() - 2 * padding()));
    }

    private double toValueAt(float x) {
        double ratio = (x - padding()) / (getWidth() - 2 * padding());
        return absoluteMin + Math.max(0, Math.min(1, ratio)) * (absoluteMax - absoluteMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(y / 4);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(padding(), y, getWidth() - padding(), y, paint);
        paint.setColor(Color.rgb(30, 90, 168));
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
        canvas.drawCircle(toX(selectedMin), y, y * 0.6f, paint);
        canvas.drawCircle(toX(selectedMax), y, y * 0.6f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        double value = toValueAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(event.getX() - toX(selectedMin)) <= Math.abs(event.getX() - toX(selectedMax));
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(value, notifyWhileDragging);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value, notifyWhileDragging);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(value, true);
                return true;
        }
        return false;
    }

    private void moveThumb(double value, boolean notify) {
        if (draggingMin) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
        if (notify && listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
