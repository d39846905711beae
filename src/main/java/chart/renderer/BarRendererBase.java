/*
 * Shared setup for bar renderers. The constructor stores the animator in b_3 and creates three
 * paints: the fill paint c, the value-text paint e (centered, size Utils.c(9)) and the 2-pixel
 * stroke highlight paint d. It also wraps this renderer in a RingBuffer held as visibleRange.
 * Subclasses call isInRange to test whether an entry is revealed by animator.b.
 */
package chart.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.data.Entry;

import chart.animation.ChartAnimator;
import chart.data.BarLineScatterCandleBubbleDataSet;
import chart.utils.Utils;
import chart.utils.ViewPortHandler;

public abstract class BarRendererBase extends DataRenderer {
    public final RingBuffer visibleRange;

    public BarRendererBase(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        this.b_3 = animator;
        Paint bEffect = new Paint(1);
        this.c = bEffect;
        bEffect.setStyle(Paint.Style.FILL);
        new Paint(4);
        Paint paint = new Paint(1);
        this.e = paint;
        paint.setColor(Color.rgb(63, 63, 63));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Utils.c(9.0f));
        Paint paint2 = new Paint(1);
        this.d = paint2;
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(2.0f);
        paint2.setColor(Color.rgb(255, 187, 115));
        this.visibleRange = new RingBuffer(this);
    }

    /* True when the entry lies within the part of the data set revealed by the animation. */
    public final boolean isInRange(Entry e, BarLineScatterCandleBubbleDataSet dataSet) {
        // Example: with 10 entries and animator.b at 0.5, indexes 0 to 4 pass, while index 5 fails
        // because 5 >= 5. An entry missing from the set has index -1; it passes whenever the phase
        // is above 0.
        if (e == null || ((float) dataSet.o.indexOf(e)) >= ((float) dataSet.o.size()) * this.b_3.b) {
            return false;
        }
        return true;
    }
}
