/*
 * In grid form, limit rows of ByteChunk are each sized (width + 4) × 17 + 1 bytes, and position,
 * the current row index, starts at -1. Because of that, current() fails until position is set to a
 * valid row. createBytes expands the grid into a scaled byte matrix. In range form,
 * computeVisibleRange reads the renderer's animator phase and a Highlighter's visible x bounds. It
 * stores the first visible index in position, the last in limit, and the animated span in extent.
 */
package chart.renderer;

import com.github.mikephil.charting.data.Entry;

import java.lang.reflect.Array;
import java.util.ArrayList;

import app.encoding.ByteChunk;

import chart.data.DataSet;
import chart.data.DataSetRounding;
import chart.provider.Highlighter;

/*
    Serves two uses: a grid of byte rows (first constructor) and the visible
    entry range of a renderer (second constructor).
 */
public final class RingBuffer {

    public final Object source;
    public int extent;
    public int limit;
    public int position;

    public RingBuffer(int rows, int width) {
        this.source = new ByteChunk[rows];
        for (int i = 0; i < rows; i++) {
            ((ByteChunk[]) this.source)[i] = new ByteChunk((width + 4) * 17 + 1);
        }
        // Example: width 10 gives 239-byte chunks, while extent records only 10 × 17 = 170.
        this.extent = width * 17;
        this.limit = rows;
        this.position = -1;
    }

    public ByteChunk current() {
        return ((ByteChunk[]) this.source)[this.position];
    }

    public byte[][] createBytes(int xScale, int yScale) {
        int rows = this.limit;
        int[] dimensions = new int[2];
        dimensions[1] = this.extent * xScale;
        // The declared output size is rows × yScale by extent × xScale.
        dimensions[0] = rows * yScale;
        byte[][] res = (byte[][]) Array.newInstance(byte.class, dimensions);
        int height = rows * yScale;
        for (int i = 0; i < height; i++) {
            // Output row i reads grid row i / yScale and is stored at height - i - 1, so the grid
            // is flipped vertically. With yScale 2, grid row 0 fills the last two output rows.
            int destPos = height - i - 1;
            byte[] source = ((ByteChunk[]) this.source)[i / yScale].data;
            // Each byte is repeated xScale times. temp replaces the preallocated row, so each
            // row's actual length is data.length × xScale rather than extent × xScale.
            int length = source.length * xScale;
            byte[] temp = new byte[length];
            for (int j = 0; j < length; j++) {
                temp[j] = source[j / xScale];
            }
            res[destPos] = temp;
        }
        return res;
    }

    public void computeVisibleRange(Highlighter chart, DataSet dataSet) {
        // The animator's x phase is clamped to the range 0 to 1 before it scales the span.
        float phaseX = Math.max(0.0f, Math.min(1.0f, ((BarRendererBase) this.source).b_3.b));
        float lowestVisibleX = chart.getLowestVisibleX();
        float highestVisibleX = chart.getHighestVisibleX();
        Entry lowEntry = dataSet.g(lowestVisibleX, Float.NaN, DataSetRounding.DOWN);
        Entry highEntry = dataSet.g(highestVisibleX, Float.NaN, DataSetRounding.UP);
        ArrayList entries = dataSet.o;
        int highIndex = 0;
        // A missing low entry gives position 0, and a missing high entry gives limit 0. extent is
        // (limit − position) × phase; for example, indexes 4 to 14 at phase 0.5 give 5.
        this.position = lowEntry == null ? 0 : entries.indexOf(lowEntry);
        if (highEntry != null) {
            highIndex = entries.indexOf(highEntry);
        }
        this.limit = highIndex;
        this.extent = (int) ((highIndex - this.position) * phaseX);
    }

    /**
     * In this form source is the renderer, so current() and createBytes would fail on the cast.
     */
    public RingBuffer(BarRendererBase renderer) {
        this.source = renderer;
    }
}
