// Stand-in for Firebase Realtime Database: a path in the JSON file, read anew on each request.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DatabaseReference {

    private final File file;
    private final String[] path;

    DatabaseReference(File file, String[] path) {
        this.file = file;
        this.path = path;
    }

    /**
     * Unlike Firebase, which splits a slash-separated path into nested keys and rejects invalid
     * keys, this stub appends pathString as one key unchecked.
     */
    public DatabaseReference child(String pathString) {
        String[] keys = Arrays.copyOf(path, path.length + 1);
        keys[path.length] = pathString;
        return new DatabaseReference(file, keys);
    }

    /** Reads the node once; the listener hears of it on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Runnable report;
        try {
            // Unlike Firebase, this stub re-reads and parses the whole file on every call.
            Object value = toValue(new JSONTokener(new String(Files.readAllBytes(file.toPath()), "UTF-8")).nextValue());
            for (String key : path) {
                value = value instanceof Map ? ((Map) value).get(key) : null;
            }
            final DataSnapshot snapshot = new DataSnapshot(value);
            report = new Runnable() {
                public void run() {
                    listener.onDataChange(snapshot);
                }
            };
        } catch (Exception e) {
            report = new Runnable() {
                public void run() {
                    listener.onCancelled(new DatabaseError());
                }
            };
        }
        new Handler(Looper.getMainLooper()).post(report);
    }

    // Objects become HashMaps, arrays ArrayLists (with their nulls) and whole numbers Longs, as the
    // real one gives them.
    private static Object toValue(Object json) throws Exception {
        if (json instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (Iterator<String> it = ((JSONObject) json).keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, toValue(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toValue(((JSONArray) json).get(i)));
            }
            return list;
        }
        if (json instanceof Integer) {
            return ((Integer) json).longValue();
        }
        return json == JSONObject.NULL ? null : json;
    }
}
