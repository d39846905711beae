// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): keeps the
// settings the app gives a chart component, with no drawing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
