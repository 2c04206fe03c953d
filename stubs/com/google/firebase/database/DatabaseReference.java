// Stand-in for Firebase Realtime Database: an in-process tree; the real service can't be had here.
package com.google.firebase.database;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** A location in the tree. Writes are applied at once and return an already completed Task. */
public class DatabaseReference extends Query {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime = -1;
    private static long pushCounter;

    DatabaseReference(String path) {
        super(Values.normalizePath(path), 0);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }

    /** A child with a new key: 8 characters of the time in milliseconds, then 12 of a counter. */
    public DatabaseReference push() {
        long time;
        long counter;
        synchronized (DatabaseReference.class) {
            time = Math.max(System.currentTimeMillis(), lastPushTime);
            pushCounter = time == lastPushTime ? pushCounter + 1 : 0;
            lastPushTime = time;
            counter = pushCounter;
        }
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, time >>>= 6) {
            key[i] = PUSH_CHARS.charAt((int) (time & 63));
        }
        for (int i = 19; i >= 8; i--, counter >>>= 6) {
            key[i] = PUSH_CHARS.charAt((int) (counter & 63));
        }
        return child(new String(key));
    }

    public Task<Void> setValue(Object value) {
        FirebaseDatabase.write(path, Values.toTree(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    /** The location as a URL, as the real one gives it. */
    @Override
    public String toString() {
        if (path.isEmpty()) {
            return "https://in-process.firebaseio.com/";
        }
        StringBuilder url = new StringBuilder("https://in-process.firebaseio.com");
        for (String key : path.split("/")) {
            url.append('/').append(Uri.encode(key));
        }
        return url.toString();
    }
}
