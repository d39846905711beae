// Part of the Firebase Realtime Database stand-in: the JSON tree (maps of String to Long, Double,
// Boolean, String or map), writes with ServerValue.TIMESTAMP resolved, and value listeners that are
// called synchronously after each write that touches their path.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class MemoryTree {

    static final class Registration {
        final Query query;
        final ValueEventListener listener;
        /** The tree version of the last snapshot this listener was handed. */
        long delivered = -1;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    // A Kotlin flag `isX` is the bean property "x" to Firebase (getter isX, setter setX), so it is stored and read as "x".
    private static final Gson GSON = new com.google.gson.GsonBuilder().setFieldNamingStrategy(f -> f.getType() == boolean.class
            && f.getName().matches("is[A-Z].*") ? Character.toLowerCase(f.getName().charAt(2)) + f.getName().substring(3) : f.getName()).create();

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    /** Counts the writes; a snapshot taken at a version is never handed to a listener after a newer one. */
    private long version;

    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (out.length() > 0) out.append('/');
            out.append(part);
        }
        return out.toString();
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    synchronized void clear() {
        root.clear();
    }

    /** A deep copy of the value at path, or null. */
    synchronized Object get(String path) {
        Object node = root;
        for (String s : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(s);
            if (node == null) return null;
        }
        return copy(node);
    }

    void set(String path, Object value) {
        synchronized (this) {
            write(path, toTreeValue(value));
        }
        dispatch(path);
    }

    void update(String path, Map<String, Object> children) {
        List<String> touched = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Object> e : children.entrySet()) {
                String child = normalize(path + "/" + e.getKey());
                write(child, toTreeValue(e.getValue()));
                touched.add(child);
            }
        }
        for (String t : touched) dispatch(t);
    }

    void addListener(Query query, ValueEventListener listener) {
        Registration r = new Registration(query, listener);
        registrations.add(r);
        deliver(r);
    }

    void removeListener(ValueEventListener listener) {
        for (Registration r : registrations) {
            if (r.listener == listener) registrations.remove(r);
        }
    }

    private void dispatch(String changedPath) {
        for (Registration r : registrations) {
            String p = r.query.path;
            if (related(p, changedPath) && registrations.contains(r)) deliver(r);
        }
    }

    /**
     * Hands the listener the current snapshot, unless it already has a newer one: writers on other threads dispatch at
     * the same time, and a snapshot taken before another writer's must not reach the listener after that writer's.
     */
    private void deliver(Registration r) {
        synchronized (r) {
            long at;
            DataSnapshot snapshot;
            synchronized (this) {
                at = version;
                snapshot = r.query.snapshot();
            }
            if (at < r.delivered) return;
            r.delivered = at;
            r.listener.onDataChange(snapshot);
        }
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    @SuppressWarnings("unchecked")
    private void write(String path, Object value) {
        version++;
        String[] segs = segments(path);
        if (segs.length == 0) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            return;
        }
        Map<String, Object> node = root;
        List<Map<String, Object>> parents = new ArrayList<>();
        for (int i = 0; i < segs.length - 1; i++) {
            Object next = node.get(segs[i]);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                node.put(segs[i], next);
            }
            parents.add(node);
            node = (Map<String, Object>) next;
        }
        String last = segs[segs.length - 1];
        if (value == null) {
            node.remove(last);
        } else {
            node.put(last, value);
        }
        // Firebase keeps no empty nodes: drop parents left empty by a removal.
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(segs[i]);
            node = parents.get(i);
        }
    }

    /** Turns a written value into tree form: numbers as Long/Double, beans and lists as maps. */
    @SuppressWarnings("unchecked")
    static Object toTreeValue(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character) return value.toString();
        if (value instanceof Number) return number((Number) value);
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) value;
            if (m.size() == 1 && "timestamp".equals(m.get(".sv"))) return System.currentTimeMillis();
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) {
                Object v = toTreeValue(e.getValue());
                if (v != null) out.put(String.valueOf(e.getKey()), v);
            }
            return out.isEmpty() ? null : out;
        }
        if (value instanceof Collection) {
            Map<String, Object> out = new LinkedHashMap<>();
            int i = 0;
            for (Object o : (Collection<?>) value) {
                Object v = toTreeValue(o);
                if (v != null) out.put(String.valueOf(i), v);
                i++;
            }
            return out.isEmpty() ? null : out;
        }
        return fromJson(GSON.toJsonTree(value));
    }

    private static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) return number(p.getAsNumber());
            return p.getAsString();
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                Object v = fromJson(a.get(i));
                if (v != null) out.put(String.valueOf(i), v);
            }
        } else {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                Object v = fromJson(en.getValue());
                if (v != null) out.put(en.getKey(), v);
            }
        }
        return out.isEmpty() ? null : out;
    }

    private static Object number(Number n) {
        double d = n.doubleValue();
        if (n instanceof Double || n instanceof Float || n instanceof java.math.BigDecimal
                || n.getClass().getName().equals("com.google.gson.internal.LazilyParsedNumber")) {
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E15) return (long) d;
            return d;
        }
        return n.longValue();
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            out.put(e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    /** Converts a tree value to the asked class, as Firebase's bean mapping would (through Gson). */
    static <T> T convert(Object value, Class<T> type) {
        if (value == null) return null;
        if (type.isInstance(value) && !(value instanceof Map)) return type.cast(value);
        return GSON.fromJson(GSON.toJsonTree(plain(value)), type);
    }

    /** Maps whose keys are 0..n-1 read back as lists, as Firebase returns arrays. */
    @SuppressWarnings("unchecked")
    static Object plain(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> m = (Map<String, Object>) value;
        boolean array = !m.isEmpty();
        int i = 0;
        for (String k : m.keySet()) {
            if (!k.equals(String.valueOf(i++))) {
                array = false;
                break;
            }
        }
        if (array) {
            List<Object> list = new ArrayList<>();
            for (Object v : m.values()) list.add(plain(v));
            return list;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), plain(e.getValue()));
        return out;
    }
}
