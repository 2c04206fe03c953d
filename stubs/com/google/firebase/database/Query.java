// Stand-in for Firebase Realtime Database: an in-process tree; the real service can't be had here.
package com.google.firebase.database;

import java.util.NavigableMap;
import java.util.TreeMap;

/** A location, optionally limited to its last children in key order. */
public class Query {

    final String path;
    final int limit;

    Query(String path, int limit) {
        this.path = path;
        this.limit = limit;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, true);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(this, listener);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        // A second limit replaces the first here; the real Query throws when a limit is already
        // set.
        return new Query(path, limit);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    DataSnapshot snapshot(Object root) {
        Object node = FirebaseDatabase.nodeAt(root, path);
        if (limit > 0 && node instanceof NavigableMap) {
            NavigableMap<String, Object> all = Values.cast(node);
            TreeMap<String, Object> last = new TreeMap<>(Values.KEY_ORDER);
            for (String key : all.descendingKeySet()) {
                if (last.size() == limit) {
                    break;
                }
                last.put(key, all.get(key));
            }
            node = last;
        }
        return new DataSnapshot(getRef(), node);
    }
}
