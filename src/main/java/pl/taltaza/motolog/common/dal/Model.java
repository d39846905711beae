/*
 * Marker interface: every model is Serializable, and the interface declares no methods.
 */
package pl.taltaza.motolog.common.dal;

import java.io.Serializable;

public interface Model extends Serializable {
}
