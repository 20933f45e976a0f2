// Stand-in for MPAndroidChart's YAxis: whether LineChart draws an axis' labels, and their text size
// in dp.
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean enabled = true;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float textSize) {
        // Unlike MPAndroidChart, no clamp to 6–24 dp.
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }
}
