// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database): ordering by a child,
// by key or by value, startAt/endAt/equalTo and limits, applied to the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final String path;
    String orderByChild;
    boolean orderByKey;
    boolean orderByValue;
    Object startAt;
    Object endAt;
    Object equalTo;
    int limitFirst = -1;
    int limitLast = -1;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(database, path);
        q.orderByChild = orderByChild;
        q.orderByKey = orderByKey;
        q.orderByValue = orderByValue;
        q.startAt = startAt;
        q.endAt = endAt;
        q.equalTo = equalTo;
        q.limitFirst = limitFirst;
        q.limitLast = limitLast;
        return q;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /**
     * Firebase throws on a second orderBy call; here each call only sets its own field, and
     * sortValue prefers key, then value, then child.
     */
    public Query orderByChild(String child) {
        Query q = copy();
        q.orderByChild = MemoryTree.normalize(child.replace("\"", ""));
        return q;
    }

    public Query orderByKey() {
        Query q = copy();
        q.orderByKey = true;
        return q;
    }

    public Query orderByValue() {
        Query q = copy();
        q.orderByValue = true;
        return q;
    }

    public Query startAt(double value) { Query q = copy(); q.startAt = value; return q; }
    public Query startAt(String value) { Query q = copy(); q.startAt = value; return q; }
    public Query startAt(boolean value) { Query q = copy(); q.startAt = value; return q; }
    public Query endAt(double value) { Query q = copy(); q.endAt = value; return q; }
    public Query endAt(String value) { Query q = copy(); q.endAt = value; return q; }
    public Query equalTo(double value) { Query q = copy(); q.equalTo = value; return q; }
    public Query equalTo(String value) { Query q = copy(); q.equalTo = value; return q; }
    public Query equalTo(boolean value) { Query q = copy(); q.equalTo = value; return q; }

    /**
     * Firebase rejects a limit below 1 and a second limit on one query; here 0 keeps nothing, and
     * with both set the first limit is cut before the last.
     */
    public Query limitToFirst(int limit) { Query q = copy(); q.limitFirst = limit; return q; }
    public Query limitToLast(int limit) { Query q = copy(); q.limitLast = limit; return q; }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        if (refused()) {
            listener.onCancelled(DatabaseError.fromCode(DatabaseError.PERMISSION_DENIED));
            return listener;
        }
        database.tree.addListener(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        if (refused()) {
            listener.onCancelled(DatabaseError.fromCode(DatabaseError.PERMISSION_DENIED));
            return;
        }
        listener.onDataChange(snapshot());
    }

    /** As a backend's read rules do: a whole top-level list (every user's records) is not readable, only keys under it.
     *  The plans' feature limits (role_features) are the same for everybody and read as a whole (VehicleRolesViewModel). */
    private boolean refused() {
        return !path.isEmpty() && path.indexOf('/') < 0 && !path.equals("role_features");
    }

    /**
     * This drops the listener from every query it was added to, where Firebase removes it only
     * from this query.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.tree.removeListener(listener);
    }

    public void keepSynced(boolean keepSynced) {
    }

    boolean isFiltered() {
        return orderByChild != null || orderByKey || orderByValue || limitFirst >= 0 || limitLast >= 0;
    }

    /** The current value at this query's path, with its filters applied to the children. */
    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        Object value = database.tree.get(path);
        if (isFiltered() && value instanceof Map) {
            List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
            children.sort((a, b) -> compare(sortValue(a), sortValue(b), a.getKey(), b.getKey()));
            List<Map.Entry<String, Object>> kept = new ArrayList<>();
            for (Map.Entry<String, Object> e : children) {
                Object v = sortValue(e);
                if (equalTo != null && compareValues(v, equalTo) != 0) continue;
                if (startAt != null && compareValues(v, startAt) < 0) continue;
                if (endAt != null && compareValues(v, endAt) > 0) continue;
                kept.add(e);
            }
            if (limitFirst >= 0 && kept.size() > limitFirst) kept = kept.subList(0, limitFirst);
            if (limitLast >= 0 && kept.size() > limitLast) kept = kept.subList(kept.size() - limitLast, kept.size());
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : kept) out.put(e.getKey(), e.getValue());
            value = out.isEmpty() ? null : out;
        }
        return new DataSnapshot(getRef(), value);
    }

    @SuppressWarnings("unchecked")
    private Object sortValue(Map.Entry<String, Object> e) {
        // Keys compare as plain strings here, so "10" comes before "9"; Firebase puts integer keys
        // first, in numeric order.
        if (orderByKey) return e.getKey();
        if (orderByValue) return e.getValue();
        if (orderByChild != null) {
            Object node = e.getValue();
            for (String s : MemoryTree.segments(orderByChild)) {
                node = node instanceof Map ? ((Map<String, Object>) node).get(s) : null;
            }
            return node;
        }
        return e.getKey();
    }

    private static int compare(Object a, Object b, String keyA, String keyB) {
        int c = compareValues(a, b);
        return c != 0 ? c : keyA.compareTo(keyB);
    }

    /** Firebase order: null, false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return ((Boolean) v) ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
