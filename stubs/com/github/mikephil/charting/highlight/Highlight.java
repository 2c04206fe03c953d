// Stand-in for MPAndroidChart's Highlight: the library is not served here.
package com.github.mikephil.charting.highlight;

public class Highlight {
    public Highlight(float x, float y) {
    }
}
