// Stand-in for MPAndroidChart's DataSet: the library is not served here; keeps the caller's entry list by reference.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet {
    protected final List<T> mValues;
    private int color = 0xFF8CEAFF;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    /**
     * The label is dropped here, while the library keeps it for the legend.
     */
    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<>() : values;
    }

    @Override
    public List<T> getValues() {
        return mValues;
    }

    public boolean addEntry(T e) {
        return mValues.add(e);
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Does nothing here; the library turns value labels on or off.
     */
    public void setDrawValues(boolean enabled) {
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }
}
