/*
 * Empty class that declares Serializable, so Java serialization can write its instances.
 */
package app.stats;

import java.io.Serializable;

public final class SerializableMarker implements Serializable {
}
