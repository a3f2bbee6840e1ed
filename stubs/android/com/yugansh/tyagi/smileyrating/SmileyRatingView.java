// Stand-in for the yugansh.tyagi SmileyRatingView library (not served by any registry): only the members this app calls; a plain drawn face.
package com.yugansh.tyagi.smileyrating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A simple face: a round head, two eyes and a mouth whose curve follows the rating, from a
 * frown at 0 through a straight line at 2.5 to a full smile at 5.
 */
public class SmileyRatingView extends View {

    private static final float MAX_RATING = 5f;

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eyePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mouth = new Path();
    private float rating = MAX_RATING / 2f;

    public SmileyRatingView(Context context) {
        this(context, null);
    }

    public SmileyRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        facePaint.setStyle(Paint.Style.FILL);
        facePaint.setColor(Color.rgb(0xFF, 0xD5, 0x4F));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setColor(Color.rgb(0x5D, 0x40, 0x37));
        eyePaint.setStyle(Paint.Style.FILL);
        eyePaint.setColor(Color.rgb(0x5D, 0x40, 0x37));
    }

    /** Sets the rating (clamped to 0..5) and redraws the face. */
    public void setSmiley(float rating) {
        if (Float.isNaN(rating)) {
            rating = 0f;
        }
        this.rating = Math.max(0f, Math.min(MAX_RATING, rating));
        setContentDescription("Rating " + this.rating + " of 5");
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f - linePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        canvas.drawCircle(cx, cy, radius, facePaint);
        canvas.drawCircle(cx, cy, radius, linePaint);

        float eyeRadius = radius * 0.1f;
        canvas.drawCircle(cx - radius * 0.35f, cy - radius * 0.25f, eyeRadius, eyePaint);
        canvas.drawCircle(cx + radius * 0.35f, cy - radius * 0.25f, eyeRadius, eyePaint);

        // -1 at rating 0 (frown), 0 at 2.5 (flat), +1 at 5 (smile).
        float curve = (rating - MAX_RATING / 2f) / (MAX_RATING / 2f);
        float mouthY = cy + radius * 0.35f;
        float halfWidth = radius * 0.45f;
        mouth.reset();
        mouth.moveTo(cx - halfWidth, mouthY);
        mouth.quadTo(cx, mouthY + curve * radius * 0.4f, cx + halfWidth, mouthY);
        canvas.drawPath(mouth, linePaint);
    }
}
