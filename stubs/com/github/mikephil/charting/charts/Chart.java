// Stand-in for MPAndroidChart's chart base: the library is not served here; draws its data sets as plain lines and bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    private volatile T data;
    /**
     * The axes, legend and description only hold settings here; onDraw draws none of them, whereas
     * the library renders axis labels, grid lines, the legend and the description when they are
     * enabled.
     */
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private IMarker marker;
    private String noDataText = "No chart data available.";
    private Entry highlighted;
    private IDataSet highlightedSet;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Drawing bounds: x range, and the y range of each axis (index = AxisDependency ordinal).
    private float xMin, xMax;
    private final float[] yMin = new float[2], yMax = new float[2];

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(12 * density);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** Bounds are taken from the entries at each drawing, so this only asks for one. */
    public void notifyDataSetChanged() {
        postInvalidate();
    }

    private float barWidth(T data) {
        if (data instanceof BarData) return ((BarData) data).getBarWidth();
        if (data instanceof CombinedData && ((CombinedData) data).getBarData() != null) {
            return ((CombinedData) data).getBarData().getBarWidth();
        }
        return 0;
    }

    /** Returns false when there is no entry to draw. */
    private boolean computeBounds(T data, float barWidth) {
        xMin = yMin[0] = yMin[1] = Float.MAX_VALUE;
        xMax = yMax[0] = yMax[1] = -Float.MAX_VALUE;
        for (IDataSet set : data.getDataSets()) {
            int axis = set.getAxisDependency().ordinal();
            boolean bars = set instanceof IBarDataSet;
            List<? extends Entry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                if (e == null) continue;
                float half = bars ? barWidth / 2 : 0;
                xMin = Math.min(xMin, e.getX() - half);
                xMax = Math.max(xMax, e.getX() + half);
                yMin[axis] = Math.min(yMin[axis], bars ? Math.min(0, e.getY()) : e.getY());
                yMax[axis] = Math.max(yMax[axis], bars ? Math.max(0, e.getY()) : e.getY());
            }
        }
        if (xMin > xMax) return false;
        // Only the x axis maximum is read; a maximum set on either YAxis has no effect in this
        // stub, while the library fixes that axis's range to it.
        if (!Float.isNaN(xAxis.getAxisMaximum())) xMax = Math.max(xMin + 1, xAxis.getAxisMaximum());
        if (xMax == xMin) xMax = xMin + 1;
        for (int a = 0; a < 2; a++) if (yMax[a] <= yMin[a]) yMax[a] = yMin[a] + 1;
        return true;
    }

    private float xPx(float x) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (x - xMin) / (xMax - xMin) * w;
    }

    private float yPx(float y, int axis) {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return getHeight() - getPaddingBottom() - (y - yMin[axis]) / (yMax[axis] - yMin[axis]) * h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        T data = this.data;
        if (data == null) {
            paint.setColor(0xFF000000);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float barWidth = barWidth(data);
        if (!computeBounds(data, barWidth)) return;
        for (IDataSet set : data.getDataSets()) {
            int axis = set.getAxisDependency().ordinal();
            paint.setColor(set.getColor());
            List<? extends Entry> values = set.getValues();
            boolean first = true;
            float lastX = 0, lastY = 0;
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                if (e == null) continue;
                float px = xPx(e.getX()), py = yPx(e.getY(), axis);
                if (set instanceof IBarDataSet) {
                    float half = (xPx(e.getX() + barWidth / 2) - xPx(e.getX() - barWidth / 2)) / 2;
                    canvas.drawRect(px - half, Math.min(py, yPx(0, axis)), px + half, Math.max(py, yPx(0, axis)), paint);
                } else if (!first) {
                    canvas.drawLine(lastX, lastY, px, py, paint);
                }
                first = false;
                lastX = px;
                lastY = py;
            }
        }
        if (marker != null && highlighted != null) {
            int axis = highlightedSet.getAxisDependency().ordinal();
            marker.refreshContent(highlighted, new Highlight(highlighted.getX(), highlighted.getY()));
            marker.draw(canvas, xPx(highlighted.getX()), yPx(highlighted.getY(), axis));
        }
    }

    /** A touch highlights the entry nearest to it along x; the marker then shows it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        T data = this.data;
        // Any touch event, not just a tap, moves the highlight and is consumed, and the nearest
        // entry is judged by x alone; the library highlights on a tap and also weighs the distance
        // in y.
        if (data == null || marker == null || !computeBounds(data, barWidth(data))) return super.onTouchEvent(event);
        float best = Float.MAX_VALUE;
        for (IDataSet set : data.getDataSets()) {
            List<? extends Entry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                if (e != null && Math.abs(xPx(e.getX()) - event.getX()) < best) {
                    best = Math.abs(xPx(e.getX()) - event.getX());
                    highlighted = e;
                    highlightedSet = set;
                }
            }
        }
        invalidate();
        return true;
    }
}
