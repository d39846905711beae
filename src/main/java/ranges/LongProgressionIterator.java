package ranges;

import java.util.NoSuchElementException;

import v5.H_2;

/**
 * An iterator over a progression of values of type `Long`.
 *
 * @param first the first value of the progression.
 * @param last the last value of the progression.
 * @param step the step with which progression values should be iterated.
 */
public final class LongProgressionIterator extends H_2 {
    public LongProgressionIterator(long first, long last, long step) {
        this.step = step;
        this.last = last;

        boolean b;
        if (this.step > 0) {
            b = first <= last;
        } else {
            // A zero step takes the descending branch, testing first >= last.
            b = first >= last;
        }
        this.notFinished = b;

        // An empty progression starts at last with notFinished false, so nextLong throws
        // immediately.
        this.next = !this.notFinished ? this.last : first;
    }

    public long next;
    public boolean notFinished;
    public final long last;
	public final long step;

    @Override
    public boolean hasNext() {
        return this.notFinished;
    }

    @Override
    public long nextLong() {
			final long value = next;
			// Once last is returned no further step is added, e.g. 2, 5, 8 for first 2, last 8,
			// step 3.
			if (value == last) {
				if (!notFinished)
					throw new NoSuchElementException();
				notFinished = false;
			} else
				this.next = step + value;
			return value;
	}
}
