/* Stand-in for React Native (the real runtime needs native libraries and a JS engine): only what this app calls. */
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/** The map handed to JS: its entries, in the order they were put. */
public class WritableMap {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public void putString(String key, String value) {
        entries.put(key, value);
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
