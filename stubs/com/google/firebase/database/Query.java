/* Stand-in for Firebase Realtime Database's Query (not served here): single-value reads of the in-memory tree. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private boolean synced;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /** No-op here: the in-memory tree is always "synced". */
    public void keepSynced(boolean keepSynced) {
        synced = keepSynced;
    }

    /** Posts one onDataChange to the main looper, with the data as it is when it runs. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String key = path.isEmpty() ? null : path.get(path.size() - 1);
                listener.onDataChange(new DataSnapshot(key, database.read(path)));
            }
        });
    }
}
