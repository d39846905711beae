/*
 * Char progression stored as first, last and a fixed step of 1. Last is the result of z_2.d
 * applied to start and end. Iteration hands first, last and step to CharProgressionIterator.
 */
package ranges;

import java.util.Iterator;

import I5.a_2;
import app.util.helpers.z_2;

/**
 * A progression of values of type `Char`.
 */
public abstract class CharProgression implements Iterable, a_2 {

    static { new CharProgressionMarker(0); }

    public CharProgression(char start, char endInclusive) {
        this.first = start;
        this.last = (char) z_2.d((int) start, (int) endInclusive, 1);
        this.step = 1;
    }

    @Override
    public final Iterator iterator() {
        return new CharProgressionIterator(this.first, this.last, this.step);
    }

    public final char first;
    public final char last;
    public final int step;
}
