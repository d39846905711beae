package ranges;

import java.util.NoSuchElementException;

import v5.G_2;

/**
 * An iterator over a progression of values of type `Int`.
 *
 * @param first the first value of the progression.
 * @param last the last value of the progression.
 * @param step the step with which progression values should be iterated.
 */
public final class IntProgressionIterator extends G_2 {

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;

        boolean b;
        // A zero step takes the descending branch, testing first >= last.
        if (this.step > 0) {
            b = first <= last;
        } else {
            b = first >= last;
        }

        this.notFinished = b;
        // An empty progression starts at last with notFinished false, so nextInt throws
        // immediately.
        this.next = !this.notFinished ? this.last : first;
    }

    public int next;
    public boolean notFinished;
    public final int last;
	public final int step;

    @Override
    public boolean hasNext() {
        return this.notFinished;
    }

    @Override
    public int nextInt() {
			final int value = this.next;
			// Once last is returned no further step is added, e.g. 1, 4, 7 for first 1, last 7,
			// step 3.
			if (value == this.last) {
				if (!this.notFinished)
					throw new NoSuchElementException();
				this.notFinished = false;
			} else
				this.next = this.step + value;
			return value;
	}
}
