package pl.taltaza.motolog.app.utils;

/** A screen whose pages can be held still, e.g. while a chart is dragged. */
public interface PagingControl {
    void disablePaging();

    void enablePaging();
}
