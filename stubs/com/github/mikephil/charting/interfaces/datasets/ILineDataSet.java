// Stand-in for MPAndroidChart's ILineDataSet: the library is not served here.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet extends IDataSet {
}
