// Stand-in for Firebase Realtime Database: an in-process tree; the real service can't be had here.
package com.google.firebase.database;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The data at a location at one moment; it does not change afterwards. */
public class DataSnapshot {

    private final DatabaseReference ref;
    final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    /** A String, Long, Double or Boolean; a HashMap for a node with children; null if absent. */
    @Nullable
    public Object getValue() {
        return Values.toPlain(node);
    }

    /** The data mapped onto the type: a bean through its no-argument constructor and setters or fields. */
    @Nullable
    public <T> T getValue(Class<T> valueType) {
        return Values.cast(Values.convert(node, valueType));
    }

    public DataSnapshot child(String path) {
        String relative = Values.normalizePath(path);
        return new DataSnapshot(ref.child(relative), FirebaseDatabase.nodeAt(node, relative));
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : Values.<Map<String, Object>>cast(node).entrySet()) {
                children.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    @Nullable
    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }
}
