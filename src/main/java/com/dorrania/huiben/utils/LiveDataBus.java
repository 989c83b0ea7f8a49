/*
 * Keeps one process-wide map from string keys to MutableLiveData, so every part that asks for the
 * same key observes and posts through the same object. Lookup and creation are synchronized, so
 * concurrent first calls for one key still create only one channel.
 */
package com.dorrania.huiben.utils;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/** Named LiveData channels shared by the reading screen's parts. */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, MutableLiveData<Object>> mBus = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    /** The channel of that name (created on first use); all users of a key agree on its type. */
    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> data = mBus.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            mBus.put(key, data);
        }
        // The type argument is never checked or stored, so a caller using another type for an
        // existing key gets a ClassCastException only when it reads a value.
        return (MutableLiveData<T>) (MutableLiveData<?>) data;
    }
}
