// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): holds the
// entries the app gives a chart and computes what is read from them, with no drawing.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }
}
