// Stand-in for MPAndroidChart's LineDataSet: the library is not served here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private Mode mode = Mode.LINEAR;
    private int fillColor = 0xFF8CEAFF;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    /**
     * This and setDrawCircles do nothing here, where the library toggles the area fill and the
     * point circles.
     */
    public void setDrawFilled(boolean filled) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER
    }
}
