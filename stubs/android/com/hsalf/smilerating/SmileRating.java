// Stand-in for the hsalf SmileRating library (not served by any registry): only the members this app calls; a plain five-circle rating view.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five circles in a row; the ones up to the chosen level (1-5) are filled. A tap picks the
 * level from the x position of the touch and tells the listener.
 */
public class SmileRating extends View {

    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    private static final int LEVELS = 5;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRatingSelectedListener listener;
    private int level;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        strokePaint.setColor(Color.GRAY);
        setClickable(true);
        setContentDescription("Rating: none");
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows the smile as chosen, counted as the library does: 0 (terrible) to 4 (great), -1 for none; its level is one more. */
    public void setSelectedSmile(int smile) {
        level = smile + 1;
        setContentDescription(level == 0 ? "Rating: none" : "Rating: " + level + " of " + LEVELS);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int cell = Math.round(48 * density);
        int wantedWidth = cell * LEVELS + getPaddingLeft() + getPaddingRight();
        int wantedHeight = cell + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cellWidth = width / LEVELS;
        float radius = Math.min(cellWidth, height) / 2f - strokePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        float cy = top + height / 2f;
        for (int i = 0; i < LEVELS; i++) {
            float cx = left + cellWidth * i + cellWidth / 2f;
            if (i < level) {
                canvas.drawCircle(cx, cy, radius, fillPaint);
            }
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Only lifting the finger picks a level in this stub, and moving does not slide the
        // selection, unlike the library, whose selected smile follows a drag across the row.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                pick(levelAt(event.getX()));
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int levelAt(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return 1;
        }
        int picked = (int) ((x - getPaddingLeft()) / (width / LEVELS)) + 1;
        return Math.max(1, Math.min(LEVELS, picked));
    }

    private void pick(int newLevel) {
        boolean reselected = newLevel == level;
        level = newLevel;
        setContentDescription("Rating: " + level + " of " + LEVELS);
        invalidate();
        if (listener != null) {
            listener.onRatingSelected(level, reselected);
        }
    }
}
