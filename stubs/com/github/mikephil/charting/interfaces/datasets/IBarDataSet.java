// Stand-in for MPAndroidChart's IBarDataSet: the library is not served here.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet extends IDataSet {
}
