package com.tallerio.application.helpers;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences held only in a HashMap, so nothing outlives the process. Getters cast the
 * stored object, so reading a key as a different type than it was put with throws
 * ClassCastException.
 */
public class InMemoryPreferences implements SharedPreferences {

    private Map<String, Object> values = new HashMap<>();

    @Override
    public Map<String, ?> getAll() {
        // Returns the live map, not a copy.
        return values;
    }

    @Nullable
    @Override
    public String getString(String s, @Nullable String s1) {
        return values.containsKey(s) ? (String) values.get(s) : s1;
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String s, @Nullable Set<String> set) {
        return values.containsKey(s) ? (Set<String>) values.get(s) : set;
    }

    @Override
    public int getInt(String s, int i) {
        return values.containsKey(s) ? (int) values.get(s) : i;
    }

    @Override
    public long getLong(String s, long l) {
        return values.containsKey(s) ? (long) values.get(s) : l;
    }

    @Override
    public float getFloat(String s, float v) {
        return values.containsKey(s) ? (float) values.get(s) : v;
    }

    @Override
    public boolean getBoolean(String s, boolean b) {
        return values.containsKey(s) ? (boolean) values.get(s) : b;
    }

    @Override
    public boolean contains(String s) {
        return values.containsKey(s);
    }

    @Override
    public Editor edit() {
        return new InMemoryEditor();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        throw new NullPointerException();
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        throw new NullPointerException();
    }

    class InMemoryEditor implements Editor {

        private boolean clearRequested;
        private Map<String, Object> pendingChanges = new HashMap<>();

        /**
         * Clear runs before the puts whatever order they were called in, so clear().putInt(...)
         * keeps the new int. A null value marks removal, so putString(key, null) also removes the
         * key.
         */
        private boolean applyChanges() {
            if (clearRequested) {
                values.clear();
            }
            for (Map.Entry<String, Object> entry : pendingChanges.entrySet()) {
                if (entry.getValue() == null) {
                    values.remove(entry.getKey());
                } else {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
            // Both commit and apply write at once on the calling thread, and commit always reports
            // success. Pending changes and the clear flag are kept afterwards, so committing the
            // same editor again repeats them, clear included.
            return true;
        }

        @Override
        public Editor putString(String s, @Nullable String s1) {
            pendingChanges.put(s, s1);
            return this;
        }

        @Override
        public Editor putStringSet(String s, @Nullable Set<String> set) {
            pendingChanges.put(s, set);
            return this;
        }

        @Override
        public Editor putInt(String s, int i) {
            pendingChanges.put(s, i);
            return this;
        }

        @Override
        public Editor putLong(String s, long l) {
            pendingChanges.put(s, l);
            return this;
        }

        @Override
        public Editor putFloat(String s, float v) {
            pendingChanges.put(s, v);
            return this;
        }

        @Override
        public Editor putBoolean(String s, boolean b) {
            pendingChanges.put(s, b);
            return this;
        }

        @Override
        public Editor remove(String s) {
            pendingChanges.put(s, null);
            return this;
        }

        @Override
        public Editor clear() {
            clearRequested = true;
            return this;
        }

        @Override
        public boolean commit() {
            return applyChanges();
        }

        @Override
        public void apply() {
            applyChanges();
        }
    }
}
