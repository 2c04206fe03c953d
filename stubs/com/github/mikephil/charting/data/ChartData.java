// Stand-in for MPAndroidChart's ChartData: the library is not served here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet> {
    private final List<T> dataSets;

    protected ChartData(List<T> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<? extends IDataSet> getDataSets() {
        return dataSets;
    }
}
