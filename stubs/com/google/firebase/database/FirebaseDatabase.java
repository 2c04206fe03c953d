// Stand-in for Firebase Realtime Database: an in-process tree; the real service can't be had here.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * One tree shared by every instance. A node is a TreeMap in Firebase key order, a leaf a String,
 * Long, Double or Boolean; no node is ever changed once built (writes copy the path to the root),
 * so a snapshot can keep the node it was given. Listeners are called on the main looper.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Object LOCK = new Object();
    private static final List<Registration> registrations = new ArrayList<>();
    private static Object root;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    static Object nodeAt(Object node, String path) {
        if (path.isEmpty()) {
            return node;
        }
        for (String key : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Puts tree (null deletes) at path and tells every value listener whose data changed. */
    static void write(String path, Object tree) {
        synchronized (LOCK) {
            Object old = root;
            root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, tree);
            for (Registration r : registrations) {
                if (r.once) {
                    continue;
                }
                DataSnapshot after = r.query.snapshot(root);
                if (!Objects.equals(r.query.snapshot(old).node, after.node)) {
                    post(r, after);
                }
            }
        }
    }

    private static Object put(Object node, String[] keys, int i, Object tree) {
        if (i == keys.length) {
            return tree;
        }
        TreeMap<String, Object> copy = new TreeMap<>(Values.KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll(Values.<Map<String, Object>>cast(node));
        }
        Object child = put(copy.get(keys[i]), keys, i + 1, tree);
        if (child == null) {
            copy.remove(keys[i]);
        } else {
            copy.put(keys[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    static void listen(Query query, ValueEventListener listener, boolean once) {
        synchronized (LOCK) {
            Registration r = new Registration(query, listener, once);
            registrations.add(r);
            post(r, query.snapshot(root));
        }
    }

    static void unlisten(Query query, ValueEventListener listener) {
        synchronized (LOCK) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration r = registrations.get(i);
                if (r.listener == listener && r.query.path.equals(query.path) && r.query.limit == query.limit) {
                    registrations.remove(i);
                }
            }
        }
    }

    /** The listener gets the snapshot of the moment of the change, unless it was removed meanwhile. */
    private static void post(Registration r, DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (LOCK) {
                if (!registrations.contains(r)) {
                    return;
                }
                if (r.once) {
                    registrations.remove(r);
                }
            }
            r.listener.onDataChange(snapshot);
        });
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }
}
