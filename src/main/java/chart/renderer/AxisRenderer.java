/*
 * A base renderer for a chart axis. It keeps the transformer c, which maps pixels to values, the
 * AxisBase b_3 that it fills, and three paints. Method f decides which value range to label,
 * replacing the given bounds with the visible content area when the view is zoomed. It always
 * finishes by calling g. Method g writes the label values into axis.k, their count into axis.l and
 * the needed decimal digits into axis.m. Callers that already know the range can call g directly.
 */
package chart.renderer;

import android.graphics.Paint;
import android.graphics.RectF;

import app.consumers.ButtonGroupBinding;

import chart.components.AxisBase;
import chart.utils.MPPointD;
import chart.utils.Utils;
import chart.utils.ViewPortHandler;

public abstract class AxisRenderer extends ComponentRenderer {
    public final ButtonGroupBinding c;
    public final AxisBase b_3;
    public Paint e;
    public Paint d;
    public Paint f_2;

    public AxisRenderer(ViewPortHandler viewPortHandler, ButtonGroupBinding buttonGroupBinding, AxisBase axis) {
        super(viewPortHandler);
        this.c = buttonGroupBinding;
        this.b_3 = axis;
        // Paints are created only when a viewport handler is given. With a null handler, e, d and
        // f_2 stay null.
        if (viewPortHandler != null) {
            this.e = new Paint(1);
            Paint paint2 = new Paint();
            this.d = paint2;
            paint2.setColor(-7829368);
            this.d.setStrokeWidth(1.0f);
            this.d.setStyle(Paint.Style.STROKE);
            // Paint d is a 1-pixel stroke with alpha 90 out of 255, so its lines are drawn partly
            // transparent.
            this.d.setAlpha(90);
            Paint paint3 = new Paint();
            this.f_2 = paint3;
            paint3.setColor(-16777216);
            this.f_2.setStrokeWidth(1.0f);
            this.f_2.setStyle(Paint.Style.STROKE);
            new Paint(1).setStyle(Paint.Style.STROKE);
        }
    }

    /* Takes the value range from the content area when the chart is zoomed, then computes the labels. */
    public void f(float min, float max) {
        ViewPortHandler handler = (ViewPortHandler) this.viewPort;
        // The passed bounds are replaced only when the content rect is wider than 10 and either
        // handler.j exceeds handler.e or handler.e is above 1. Otherwise min and max go to g
        // unchanged.
        if (handler != null && handler.b.width() > 10.0f) {
            float scale = handler.j;
            float minScale = handler.e;
            if (scale > minScale || minScale > 1.0f) {
                RectF content = handler.b;
                float left = content.left;
                float top = content.top;
                ButtonGroupBinding transformer = this.c;
                transformer.getClass();
                // Two MPPointD objects are taken from MPPointD.d and zeroed. Each is filled by
                // pixelToValue and handed back through MPPointD.b once its y value has been read.
                MPPointD topPoint = (MPPointD) MPPointD.d.b();
                topPoint.b = 0.0d;
                topPoint.c = 0.0d;
                transformer.pixelToValue(left, top, topPoint);
                RectF content2 = handler.b;
                float left2 = content2.left;
                float bottom = content2.bottom;
                MPPointD bottomPoint = (MPPointD) MPPointD.d.b();
                bottomPoint.b = 0.0d;
                bottomPoint.c = 0.0d;
                transformer.pixelToValue(left2, bottom, bottomPoint);
                // The bottom-left pixel gives the minimum and the top-left pixel gives the
                // maximum, because Android pixel y grows downward while axis values grow upward.
                min = (float) bottomPoint.c;
                max = (float) topPoint.c;
                MPPointD.b(topPoint);
                MPPointD.b(bottomPoint);
            }
        }
        g(min, max);
    }

    public void g(float min, float max) {
        AxisBase axis = this.b_3;
        int labelCount = axis.n;
        double range = Math.abs(max - min);
        // A label count of 0, a range of zero or less, or an infinite range skips to the end,
        // which leaves the axis with no labels.
        if (labelCount != 0 && !(range <= 0.0d) && !Double.isInfinite(range)) {
            double interval = Utils.e(range / labelCount);
            // When axis.p is set, axis.o is the smallest interval allowed, so labels never sit
            // closer together than that value.
            if (axis.p) {
                double granularity = axis.o;
                if (interval < granularity) {
                    interval = granularity;
                }
            }
            // The magnitude is 10 raised to log10(interval) truncated toward zero. With magnitude
            // 10, an interval of 70 gives 7, which is greater than 5, so the interval widens to
            // floor(100) = 100. An interval of 40 gives 4 and stays as it is.
            double magnitude = Utils.e(Math.pow(10.0d, (int) Math.log10(interval)));
            if ((int) (interval / magnitude) > 5) {
                interval = Math.floor(magnitude * 10.0d);
            }
            // When axis.q is set, exactly labelCount labels are spread evenly from min to max,
            // with step range / (labelCount - 1). For example, min 0, max 100 and count 5 give 0,
            // 25, 50, 75 and 100.
            if (axis.q) {
                interval = (float) range / (labelCount - 1);
                axis.l = labelCount;
                // Array k is only reallocated when it is too small, so it can be longer than l.
                // Readers must use l as the label count.
                if (axis.k.length < labelCount) {
                    axis.k = new float[labelCount];
                }
                for (int i = 0; i < labelCount; i++) {
                    axis.k[i] = min;
                    min = (float) (min + interval);
                }
            } else {
                double first;
                if (interval == 0.0d) {
                    first = 0.0d;
                } else {
                    // Labels snap to multiples of the interval inside the range. For example, min
                    // 3, max 97 and interval 20 give first = 20 and last = 80.
                    first = Math.ceil(min / interval) * interval;
                }
                double last;
                if (interval == 0.0d) {
                    last = 0.0d;
                } else {
                    last = Math.floor(max / interval) * interval;
                    // Moving last up lets the counting loop include a label equal to last, even
                    // when repeated additions of the interval overshoot it slightly through
                    // rounding.
                    if (last != Double.POSITIVE_INFINITY) {
                        // next representable double above the last value
                        double value = last + 0.0d;
                        last = Double.longBitsToDouble(Double.doubleToRawLongBits(value) + (value >= 0.0d ? 1L : -1L));
                    }
                }
                int count = 0;
                if (interval != 0.0d) {
                    // Counting example: first 20, last 80 and interval 20 visit 20, 40, 60 and 80,
                    // so count becomes 4.
                    for (double value = first; value <= last; value += interval) {
                        count++;
                    }
                }
                axis.l = count;
                if (axis.k.length < count) {
                    axis.k = new float[count];
                }
                for (int i = 0; i < count; i++) {
                    // turns -0.0 into 0.0
                    if (first == 0.0d) {
                        first = 0.0d;
                    }
                    axis.k[i] = (float) first;
                    first += interval;
                }
            }
            // Decimal digits: an interval of 0.05 gives ceil(1.30) = 2, an interval of 0.5 gives
            // ceil(0.30) = 1, and intervals of 1 or more need none.
            if (interval < 1.0d) {
                axis.m = (int) Math.ceil(-Math.log10(interval));
            } else {
                axis.m = 0;
            }
            return;
        }
        // Fallback for degenerate input: k becomes an empty array and l becomes 0.
        axis.k = new float[0];
        axis.l = 0;
    }
}
