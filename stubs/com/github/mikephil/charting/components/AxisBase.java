// Stand-in for MPAndroidChart's AxisBase: the library is not served here.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private float axisMaximum = Float.NaN;

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    /** NaN until set: the chart then takes the data's maximum. */
    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }
}
