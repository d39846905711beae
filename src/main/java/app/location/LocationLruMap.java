/*
 * A LinkedHashMap from String keys to Location values whose capacity is the owning
 * LocationMapFilter's maxCount. That value is read again on every insertion, so changing maxCount
 * affects later evictions without rebuilding the map. The type-checked overrides return false,
 * null or the supplied default for arguments of the wrong type rather than delegating.
 */
package app.location;

import android.location.Location;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LocationLruMap extends LinkedHashMap<String, Location> {

    public final LocationMapFilter owner;

    public LocationLruMap(LocationMapFilter filter) {
        // The no-argument LinkedHashMap constructor keeps insertion order, so the eldest entry is
        // the one inserted first, not the one read least recently.
        super();
        this.owner = filter;
    }

    public boolean containsKey(Object obj) {
        if (obj instanceof String) {
            return super.containsKey((String) obj);
        }
        return false;
    }

    public boolean containsValue(Object obj) {
        if (obj instanceof Location) {
            return super.containsValue((Location) obj);
        }
        return false;
    }

    public Location get(Object obj) {
        if (obj instanceof String) {
            return super.get((String) obj);
        }
        return null;
    }

    public Location getOrDefault(Object obj, Location location) {
        if (obj instanceof String) {
            return super.getOrDefault((String) obj, location);
        }
        return location;
    }

    public Location remove(Object obj) {
        if (obj instanceof String) {
            return super.remove((String) obj);
        }
        return null;
    }

    public boolean removeEldestEntry(Map.Entry<String, Location> entry) {
        // With maxCount 3, the fourth put makes the size 4, which is greater than 3, and drops the
        // first-inserted entry. With maxCount 0, every put removes the entry it just added,
        // because that entry is also the eldest, so the map stays empty.
        return super.size() > this.owner.maxCount;
    }

    public boolean remove(Object obj, Object obj2) {
        if (!(obj instanceof String)) {
            return false;
        }
        if (!(obj2 instanceof Location)) {
            return false;
        }
        return super.remove((String) obj, (Location) obj2);
    }
}
