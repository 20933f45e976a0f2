// Stand-in for SimpleRatingBar: a row of five stars, as many filled as the rating, that the user
// rates by tapping a star.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {
    private static final int STAR_COUNT = 5;
    private static final int STAR_SIZE_DP = 40;

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating = 0f;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        super(context);
    }

    /**
     * This stub passes attrs only to View, while the library also reads star count, size and
     * colours from layout attributes; here they are fixed.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = (int) (STAR_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(starSize * STAR_COUNT, widthMeasureSpec),
                resolveSize(starSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) STAR_COUNT;
        float radius = Math.min(cellWidth, getHeight()) * 0.45f;
        paint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            float centerX = cellWidth * (i + 0.5f);
            float centerY = getHeight() / 2f;
            star.reset();
            // Ten corners, alternating between the outer and the inner radius, starting at the top.
            for (int corner = 0; corner < 10; corner++) {
                double angle = Math.PI / 5 * corner - Math.PI / 2;
                float cornerRadius = corner % 2 == 0 ? radius : radius * 0.4f;
                float x = centerX + (float) (cornerRadius * Math.cos(angle));
                float y = centerY + (float) (cornerRadius * Math.sin(angle));
                if (corner == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // Only whole stars are drawn here, unlike the library's partial fills: rating 2.3
            // fills stars 0, 1 and 2, since 2 < 2.3.
            boolean filled = i < rating;
            paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(filled ? Color.rgb(255, 179, 0) : Color.GRAY);
            canvas.drawPath(star, paint);
        }
    }

    /**
     * Lifting the finger over a star sets the rating to that star's number, from 1 to 5.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int touchedStar = (int) Math.ceil(event.getX() / (getWidth() / (float) STAR_COUNT));
            rating = Math.max(1, Math.min(STAR_COUNT, touchedStar));
            invalidate();
            if (listener != null) {
                listener.onRatingChanged(this, rating, true);
            }
        }
        return true;
    }
}
