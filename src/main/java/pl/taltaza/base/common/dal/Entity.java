package pl.taltaza.base.common.dal;

import java.io.Serializable;

/**
 * A value kept inside a record of the older model (stored with it, no id of its own).
 */
public interface Entity extends Serializable {
}
