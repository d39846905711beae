/*
 * Draws a bar chart in several passes. Method j sizes one BarBuffer per data set. Method f fills
 * each buffer with bar rectangles in value space, converts them to pixels, and draws optional
 * shadows and then the bars. Method h outlines highlighted bars, and method i writes value labels
 * from the pixel rectangles that f left in q. This means i relies on j having sized q for the
 * current data and on f having filled it earlier in the same frame. Throughout, animator.b scales
 * how many entries are drawn and animator.a scales bar heights.
 */
package chart.renderer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

import app.consumers.ButtonGroupBinding;

import chart.animation.ChartAnimator;
import chart.buffer.BarBuffer;
import chart.components.YAxis;
import chart.data.BarData;
import chart.data.BarDataSet;
import chart.data.BaseEntry;
import chart.data.ChartData;
import chart.data.DataSetRounding;
import chart.axis.AxisFormatter;
import chart.highlight.Highlight;
import chart.utils.MPPointF;
import chart.utils.Utils;
import chart.utils.ViewPortHandler;

public final class BarChartRenderer extends BarRendererBase {
    public BarChart o;
    /**
     * A reusable rect for the highlight outline built in h.
     */
    public RectF p;
    /**
     * One buffer per data set, created by j and indexed in the same order as the chart's data
     * sets.
     */
    public BarBuffer[] q;
    /**
     * The shadow paint, recolored for each data set from dataSet.v.
     */
    public Paint r;
    public Paint s;
    /**
     * A reusable rect for shadow bars in f, remapped for each entry.
     */
    public RectF t;

    @Override
    public final void f(Canvas canvas) {
        BarChart chart = this.o;
        ChartData barData = chart.getBarData();
        // Visits every data set, but only sets with n set are drawn.
        for (int index = 0; index < barData.c(); index++) {
            BarDataSet dataSet = (BarDataSet) barData.b(index);
            if (dataSet.n) {
                // chart.h selects the transformer that matches the data set's axis dependency d.
                ButtonGroupBinding transformer = chart.h(dataSet.d);
                Paint borderPaint = this.s;
                borderPaint.setColor(dataSet.w);
                borderPaint.setStrokeWidth(Utils.c(0.0f));
                ChartAnimator animator = this.b_3;
                float phaseX = animator.b;
                ViewPortHandler handler = (ViewPortHandler) this.viewPort;
                ArrayList entries = dataSet.o;
                // When chart.s0 is set, a shadow covering the bar's x extent and the full content
                // height is drawn before the bars.
                if (chart.s0) {
                    Paint shadowPaint = this.r;
                    shadowPaint.setColor(dataSet.v);
                    float halfWidth = chart.getBarData().j / 2.0f;
                    // Shadows cover only the revealed entries. For example, 10 entries with
                    // animator.b at 0.55 give ceil(5.5) = 6 shadows.
                    int count = Math.min((int) Math.ceil(entries.size() * phaseX), entries.size());
                    for (int i = 0; i < count; i++) {
                        float x = ((BarEntry) dataSet.f(i)).c;
                        RectF shadowRect = this.t;
                        shadowRect.left = x - halfWidth;
                        shadowRect.right = x + halfWidth;
                        ((Matrix) transformer.valueMatrix).mapRect(shadowRect);
                        ((ViewPortHandler) transformer.viewPort).a.mapRect(shadowRect);
                        ((Matrix) transformer.offsetMatrix).mapRect(shadowRect);
                        // The value-space rect is mapped to pixels by the three matrices above.
                        // Rects whose right edge fails handler.a are skipped, and the first rect
                        // whose left edge fails handler.b ends the loop.
                        if (handler.a(shadowRect.right)) {
                            if (!handler.b(shadowRect.left)) {
                                break;
                            }
                            // Only x comes from the entry. Top and bottom are taken from the
                            // content rect, so the shadow spans the whole plot height.
                            RectF content = handler.b;
                            shadowRect.top = content.top;
                            shadowRect.bottom = content.bottom;
                            canvas.drawRect(shadowRect, shadowPaint);
                        }
                    }
                }
                BarBuffer buffer = q[index];
                // The buffer takes this frame's x and y phases before it is filled.
                buffer.c = phaseX;
                buffer.d = animator.a;
                (dataSet.d == YAxis.AxisDependency.LEFT ? chart.d0 : chart.e0).getClass();
                // The bar width comes from the bar data's j, and half of it is placed on each side
                // of the entry's x.
                buffer.e = chart.getBarData().j;
                // size is a float. With 10 entries and phase 0.55 it is 5.5, so i runs from 0 to
                // 5, giving six bars and matching the shadow count.
                float size = entries.size() * buffer.c;
                float halfWidth = buffer.e / 2.0f;
                float[] points = buffer.b;
                for (int i = 0; i < size; i++) {
                    BarEntry entry = (BarEntry) dataSet.f(i);
                    // A null entry is skipped without advancing buffer.a, so the bars after it are
                    // written four slots earlier.
                    if (entry != null) {
                        float x = entry.c;
                        float y = entry.a;
                        float left = x - halfWidth;
                        float right = x + halfWidth;
                        // Each bar spans from zero to y. For y = 5, top is 5 and bottom is 0; for
                        // y = -3, top is 0 and bottom is -3. Only the nonzero side is multiplied
                        // by buffer.d, so an animated bar grows away from the zero line.
                        float top = y >= 0.0f ? y : 0.0f;
                        float bottom = y <= 0.0f ? y : 0.0f;
                        if (top > 0.0f) {
                            top *= buffer.d;
                        } else {
                            bottom *= buffer.d;
                        }
                        // each bar takes four slots: left, top, right, bottom
                        int position = buffer.a;
                        points[position] = left;
                        points[position + 1] = top;
                        points[position + 2] = right;
                        points[position + 3] = bottom;
                        buffer.a = position + 4;
                    }
                }
                // buffer.a is reset so the next fill starts at slot 0. The points array is then
                // passed to valuesToPixels and read directly as pixel coordinates below.
                buffer.a = 0;
                transformer.valuesToPixels(points);
                // With one color, the paint is set once. Otherwise bar k takes colors[k % size];
                // for example, three colors give bars 0, 1, 2 and 3 the colors 0, 1, 2 and 0.
                boolean singleColor = dataSet.a.size() == 1;
                Paint paint = this.c;
                if (singleColor) {
                    paint.setColor(((Integer) dataSet.a.get(0)).intValue());
                }
                // The loop walks every four-slot group in points. A bar is skipped when its right
                // edge fails handler.a, and drawing stops at the first bar whose left edge fails
                // handler.b.
                for (int j = 0; j < points.length; j += 4) {
                    int rightIndex = j + 2;
                    if (handler.a(points[rightIndex])) {
                        if (!handler.b(points[j])) {
                            break;
                        }
                        if (!singleColor) {
                            ArrayList colors = dataSet.a;
                            paint.setColor(((Integer) colors.get((j / 4) % colors.size())).intValue());
                        }
                        canvas.drawRect(points[j], points[j + 1], points[rightIndex], points[j + 3], paint);
                    }
                }
            }
        }
    }

    @Override
    public final void g(Canvas canvas) {
    }

    @Override
    public final void h(Canvas canvas, Highlight[] highlights) {
        BarChart chart = this.o;
        BarData barData = chart.getBarData();
        // Each highlight picks its data set by index e. Missing sets, and sets whose e flag is
        // false, are skipped.
        for (Highlight highlight : highlights) {
            BarDataSet dataSet = (BarDataSet) barData.b(highlight.e);
            if (dataSet != null && dataSet.e) {
                BarEntry entry = (BarEntry) dataSet.g(highlight.a, highlight.b, DataSetRounding.CLOSEST);
                // The entry is found with CLOSEST rounding and must pass isInRange, so bars not
                // yet revealed by the animation are never outlined.
                if (isInRange(entry, dataSet)) {
                    ButtonGroupBinding transformer = chart.h(dataSet.d);
                    // The highlight paint d takes its color from dataSet.t and its alpha from
                    // dataSet.x.
                    d.setColor(dataSet.t);
                    d.setAlpha(dataSet.x);
                    float y = entry.a;
                    float x = entry.c;
                    float halfWidth = barData.j / 2.0f;
                    RectF rect = this.p;
                    // The rect spans the bar width from y down to zero. Both vertical edges are
                    // then scaled by animator.a so the outline matches the animated bar; for
                    // example, y = 8 at phase 0.5 gives a top of 4.
                    rect.set(x - halfWidth, y, x + halfWidth, 0.0f);
                    float phaseY = b_3.a;
                    transformer.getClass();
                    rect.top *= phaseY;
                    rect.bottom *= phaseY;
                    ((Matrix) transformer.valueMatrix).mapRect(rect);
                    ((ViewPortHandler) transformer.viewPort).a.mapRect(rect);
                    ((Matrix) transformer.offsetMatrix).mapRect(rect);
                    rect.centerX();
                    // Paint d is a 2-pixel stroke set up in BarRendererBase, so this draws an
                    // outline rather than a filled bar.
                    canvas.drawRect(rect, d);
                }
            }
        }
    }

    @Override
    public final void i(Canvas canvas) {
        BarChart chart = this.o;
        // Value labels are skipped entirely once chart.getData().d() reaches getMaxVisibleCount()
        // times handler.i.
        if (chart.getData().d() < chart.getMaxVisibleCount() * ((ViewPortHandler) this.viewPort).i) {
            ArrayList dataSets = chart.getBarData().i_2;
            float offset = Utils.c(4.5f);
            boolean inside = chart.r0;
            for (int index = 0; index < chart.getBarData().c(); index++) {
                BarDataSet dataSet = (BarDataSet) dataSets.get(index);
                // A set gets labels only when n is set and either j or k is set. Text is produced
                // below only when j is set.
                if (dataSet.n && (dataSet.j || dataSet.k)) {
                    Paint valuePaint = this.e;
                    valuePaint.setTypeface(null);
                    valuePaint.setTextSize(dataSet.m);
                    (dataSet.d == YAxis.AxisDependency.LEFT ? chart.d0 : chart.e0).getClass();
                    // Text height is measured on the string "8" with the paint's current size, so
                    // it must follow setTextSize.
                    float textHeight = Utils.a(this.e, "8");
                    // With chart.r0 set, a positive value's label sits offset pixels above the bar
                    // top, and a negative value's label sits textHeight + offset below the bar
                    // bottom, both outside the bar. With chart.r0 clear, both labels move inside
                    // the bar's end.
                    float positiveOffset = inside ? -offset : textHeight + offset;
                    float negativeOffset = inside ? textHeight + offset : -offset;
                    BarBuffer buffer = q[index];
                    ChartAnimator animator = this.b_3;
                    float phaseY = animator.a;
                    AxisFormatter formatter = dataSet.f_2;
                    // A data set without its own formatter uses the shared Utils.g.
                    if (formatter == null) {
                        formatter = Utils.g;
                    }
                    MPPointF iconsOffset = dataSet.l;
                    // offsetPoint copies dataSet.l, passes both coordinates through Utils.c, and
                    // is handed back through MPPointF.d.c once the set is done.
                    MPPointF offsetPoint = (MPPointF) MPPointF.d.b();
                    float offsetX = offsetPoint.b = iconsOffset.b;
                    offsetPoint.c = iconsOffset.c;
                    offsetPoint.b = Utils.c(offsetX);
                    offsetPoint.c = Utils.c(offsetPoint.c);
                    // dataSet.u above 1 selects the stacked branch. Both branches read one
                    // four-slot group per label.
                    boolean stacked = dataSet.u > 1;
                    ViewPortHandler handler = (ViewPortHandler) this.viewPort;
                    if (!stacked) {
                        int j = 0;
                        while (true) {
                            float[] points = buffer.b;
                            // The loop stops after points.length times animator.b slots, which is
                            // the revealed fraction, or at the first bar whose center fails
                            // handler.b.
                            if (!(j < points.length * animator.b)) {
                                break;
                            }
                            float x = (points[j] + points[j + 2]) / 2.0f;
                            if (!handler.b(x)) {
                                break;
                            }
                            int topIndex = j + 1;
                            // A label is drawn only if the bar's top pixel passes handler.c and
                            // its center passes handler.a.
                            if (handler.c(points[topIndex]) && handler.a(x)) {
                                // Slot group j maps back to entry j / 4; for example, slots 8 to
                                // 11 belong to entry 2.
                                int entryIndex = j / 4;
                                BaseEntry entry = (BarEntry) dataSet.f(entryIndex);
                                float value = entry.a;
                                if (dataSet.j) {
                                    formatter.getClass();
                                    String text = formatter.format(entry.a);
                                    // Labels for positive values are placed relative to the bar's
                                    // top pixel, and labels for negative values relative to its
                                    // bottom pixel.
                                    float y = value >= 0.0f ? points[topIndex] + positiveOffset : points[j + 3] + negativeOffset;
                                    int color = dataSet.a(entryIndex);
                                    Paint paint = this.e;
                                    paint.setColor(color);
                                    canvas.drawText(text, x, y, paint);
                                }
                            }
                            j += 4;
                        }
                    } else {
                        chart.h(dataSet.d);
                        int entryIndex = 0;
                        int j = 0;
                        // This branch counts entries rather than slots, up to entry count times
                        // animator.b. It still reads four slots per entry from the start of the
                        // buffer, which is the part f fills.
                        while (entryIndex < dataSet.o.size() * animator.b) {
                            BaseEntry entry = (BarEntry) dataSet.f(entryIndex);
                            entry.getClass();
                            float[] points = buffer.b;
                            float x = (points[j] + points[j + 2]) / 2.0f;
                            int color = dataSet.a(entryIndex);
                            if (!handler.b(x)) {
                                break;
                            }
                            int topIndex = j + 1;
                            if (handler.c(points[topIndex]) && handler.a(x)) {
                                if (dataSet.j) {
                                    formatter.getClass();
                                    String text = formatter.format(entry.a);
                                    // Unlike the plain branch, the offset here is always added to
                                    // the top pixel, for negative values as well.
                                    float y = points[topIndex] + (entry.a >= 0.0f ? positiveOffset : negativeOffset);
                                    Paint paint = this.e;
                                    paint.setColor(color);
                                    canvas.drawText(text, x, y, paint);
                                }
                            }
                            j += 4;
                            entryIndex++;
                        }
                    }
                    MPPointF.d.c(offsetPoint);
                }
            }
        }
    }

    @Override
    public final void j() {
        // Rebuilds q with one buffer per data set. It must run again whenever the number of sets
        // or their entry counts change, because f writes four slots per revealed entry into a
        // fixed-size array.
        ChartData barData = o.getBarData();
        this.q = new BarBuffer[barData.c()];
        for (int index = 0; index < this.q.length; index++) {
            BarDataSet dataSet = (BarDataSet) barData.b(index);
            BarBuffer[] buffers = this.q;
            // Length is entries × 4 × max(u, 1). For example, 10 entries give 120 floats when u is
            // 3, and 40 floats when u is 0 or 1.
            int size = dataSet.o.size() * 4;
            int stackSize = dataSet.u;
            boolean stacked = true;
            if (stackSize <= 1) {
                stackSize = 1;
            }
            int length = size * stackSize;
            barData.c();
            // A buffer is flagged as stacked exactly when u is greater than 1.
            if (dataSet.u <= 1) {
                stacked = false;
            }
            buffers[index] = new BarBuffer(length, stacked);
        }
    }

    public BarChartRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }
}
