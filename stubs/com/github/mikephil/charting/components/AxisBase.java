// Stand-in for MPAndroidChart's AxisBase: the library is not served here.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private float axisMaximum = Float.NaN;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    /** NaN until set: the chart then takes the data's maximum. */
    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }
}
