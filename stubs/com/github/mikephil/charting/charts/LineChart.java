// Stand-in for MPAndroidChart's LineChart: a view that draws each data set of its LineData as a
// line, with the left axis' labels and a legend of the data sets' labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private static final int LABEL_COUNT = 5;

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * Only the left axis' labels are drawn.
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * The y range runs from zero, or the lowest value when it is negative, to the highest value.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike MPAndroidChart, which shows its no-data
        // text.
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = 0f;
        float maxY = 0f;
        for (LineDataSet dataSet : data.getDataSets()) {
            for (Entry entry : dataSet.getEntries()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        if (maxX == minX) {
            maxX = minX + 1f;
        }
        if (maxY == minY) {
            maxY = minY + 1f;
        }

        float density = getResources().getDisplayMetrics().density;
        float margin = 8f * density;
        paint.setTextSize(axisLeft.getTextSize() * density);
        float left = getPaddingLeft() + margin;
        if (axisLeft.isEnabled()) {
            left += Math.max(paint.measureText(label(minY)), paint.measureText(label(maxY))) + margin / 2;
        }
        float top = getPaddingTop() + margin;
        float right = getWidth() - getPaddingRight() - margin;
        float legendBottom = getHeight() - getPaddingBottom() - margin / 2;
        float bottom = legendBottom - paint.getTextSize() - margin;

        paint.setStyle(Paint.Style.FILL);
        if (axisLeft.isEnabled()) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Only evenly spaced left-axis labels are drawn; MPAndroidChart also draws grid lines
            // and x-axis labels by default, which this stub never does.
            for (int i = 0; i < LABEL_COUNT; i++) {
                float value = minY + (maxY - minY) * i / (LABEL_COUNT - 1);
                float y = bottom - (bottom - top) * i / (LABEL_COUNT - 1);
                canvas.drawText(label(value), left - margin / 2, y + paint.getTextSize() / 3, paint);
            }
        }

        float legendX = getPaddingLeft() + margin;
        paint.setTextAlign(Paint.Align.LEFT);
        for (LineDataSet dataSet : data.getDataSets()) {
            List<Entry> entries = dataSet.getEntries();
            float[] points = new float[entries.size() * 2];
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                points[2 * i] = left + (entries.get(i).getX() - minX) / (maxX - minX) * (right - left);
                points[2 * i + 1] = bottom - (entries.get(i).getY() - minY) / (maxY - minY) * (bottom - top);
                if (i == 0) {
                    line.moveTo(points[0], points[1]);
                } else {
                    line.lineTo(points[2 * i], points[2 * i + 1]);
                }
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dataSet.getColor());
            if (dataSet.isDrawFilledEnabled() && points.length > 0) {
                Path fill = new Path(line);
                fill.lineTo(points[points.length - 2], bottom);
                fill.lineTo(points[0], bottom);
                fill.close();
                paint.setAlpha(dataSet.getFillAlpha());
                canvas.drawPath(fill, paint);
                paint.setColor(dataSet.getColor());
            }
            float legendSize = paint.getTextSize();
            canvas.drawRect(legendX, legendBottom - legendSize, legendX + legendSize, legendBottom, paint);
            canvas.drawText(dataSet.getLabel(), legendX + legendSize * 1.5f, legendBottom, paint);
            legendX += legendSize * 3f + paint.measureText(dataSet.getLabel());

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dataSet.getLineWidth() * density);
            canvas.drawPath(line, paint);

            paint.setStyle(Paint.Style.FILL);
            float radius = dataSet.getCircleRadius() * density;
            for (int i = 0; i < points.length; i += 2) {
                paint.setColor(dataSet.getCircleColor());
                canvas.drawCircle(points[i], points[i + 1], radius, paint);
                if (dataSet.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(points[i], points[i + 1], radius / 2, paint);
                }
            }
        }
    }

    /**
     * Labels are always whole numbers here, e.g. 2.5 shows as 3, while MPAndroidChart's default
     * formatter keeps decimals suited to the axis range.
     */
    private static String label(float value) {
        return String.valueOf(Math.round((double) value));
    }
}
