/*
 * A LinkedHashMap from Long keys to Location values that keeps at most four entries. After each
 * insertion, LinkedHashMap asks removeEldestEntry whether to drop its oldest entry. The lookup and
 * removal overrides check the argument's type first. For a key or value of the wrong type they
 * return false, null or the given default instead of delegating.
 */
package app.location;

import android.location.Location;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LocationLongMap extends LinkedHashMap<Long, Location> {

    public boolean containsKey(Object obj) {
        if (obj instanceof Long) {
            return super.containsKey((Long) obj);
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
        if (obj instanceof Long) {
            return super.get((Long) obj);
        }
        return null;
    }

    public Location getOrDefault(Object obj, Location location) {
        if (obj instanceof Long) {
            return super.getOrDefault((Long) obj, location);
        }
        return location;
    }

    public Location remove(Object obj) {
        if (obj instanceof Long) {
            return super.remove((Long) obj);
        }
        return null;
    }

    /**
     * Example: putting a fifth key makes the size 5, which is greater than 4, so the
     * earliest-inserted entry is evicted. The default constructor keeps insertion order, so
     * reading an entry does not protect it from eviction.
     */
    public boolean removeEldestEntry(Map.Entry<Long, Location> entry) {
        return super.size() > 4;
    }

    public boolean remove(Object obj, Object obj2) {
        if (!(obj instanceof Long)) {
            return false;
        }
        if (!(obj2 instanceof Location)) {
            return false;
        }
        // Removes the entry only when the key currently maps to a Location equal to obj2.
        return super.remove((Long) obj, (Location) obj2);
    }
}
