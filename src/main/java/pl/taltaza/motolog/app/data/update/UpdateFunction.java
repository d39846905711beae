package pl.taltaza.motolog.app.data.update;

/** Builds the stored model's new value from its current one. */
public interface UpdateFunction<T> {
    T apply(T current);
}
