/*
 * An in-memory SharedPreferences backed by one HashMap, with nothing written to disk. Reads look
 * the key up and cast the stored object to the requested type. Writes go through an Editor that
 * collects changes and only touches the shared map when commit or apply runs.
 */
package com.tallerio.application.helpers;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class InMemoryPreferences implements SharedPreferences {

    /**
     * Never holds null values, because applyChanges turns a null pending value into a removal.
     */
    private Map<String, Object> values = new HashMap<>();

    @Override
    public Map<String, ?> getAll() {
        // Returns the live backing map, so the caller sees later edits and can modify it directly.
        return values;
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        // A value stored under another type makes this cast throw ClassCastException instead of
        // returning defValue.
        return values.containsKey(key) ? (String) values.get(key) : defValue;
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValue) {
        return values.containsKey(key) ? (Set<String>) values.get(key) : defValue;
    }

    @Override
    public int getInt(String key, int defValue) {
        // The cast unboxes an Integer. A value put with putLong is a Long, and reading it here
        // throws ClassCastException.
        return values.containsKey(key) ? (int) values.get(key) : defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        return values.containsKey(key) ? (long) values.get(key) : defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        return values.containsKey(key) ? (float) values.get(key) : defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return values.containsKey(key) ? (boolean) values.get(key) : defValue;
    }

    @Override
    public boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public Editor edit() {
        return new InMemoryEditor();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        // Listeners are not supported. Both registering and unregistering throw
        // NullPointerException.
        throw new NullPointerException();
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        throw new NullPointerException();
    }

    /**
     * Each edit() call returns a fresh editor with its own pending map and clear flag, so edits
     * made through separate editors do not mix until each one is applied.
     */
    class InMemoryEditor implements Editor {

        private boolean clearRequested;
        private Map<String, Object> pendingChanges = new HashMap<>();

        /**
         * The clear runs before the pending puts, so the puts survive it. For example, with values
         * {a:1}, calling clear().putInt("b", 2).commit() leaves {b:2}. Always returns true.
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
            return true;
        }

        @Override
        public Editor putString(String key, @Nullable String value) {
            // Pending changes are keyed by preference key, so a later put for the same key in this
            // editor replaces the earlier one. A null value here acts as a removal.
            pendingChanges.put(key, value);
            return this;
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> value) {
            pendingChanges.put(key, value);
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            pendingChanges.put(key, value);
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            pendingChanges.put(key, value);
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            pendingChanges.put(key, value);
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            pendingChanges.put(key, value);
            return this;
        }

        @Override
        public Editor remove(String key) {
            // Null is the removal marker that applyChanges checks for.
            pendingChanges.put(key, null);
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
            // Runs synchronously, exactly like commit, because there is no disk write to defer.
            applyChanges();
        }
    }
}
