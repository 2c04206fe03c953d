// Stand-in for MPAndroidChart's IDataSet: the library is not served here.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet {
    List<? extends Entry> getValues();

    int getColor();

    YAxis.AxisDependency getAxisDependency();
}
