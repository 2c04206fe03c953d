// Stand-in for MPAndroidChart's Description: the library is not served here.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
