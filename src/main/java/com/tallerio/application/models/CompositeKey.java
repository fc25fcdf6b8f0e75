/*
 * Pairs a list id with its name; toString returns the name, so an adapter that displays objects
 * with toString shows the name.
 */
package com.tallerio.application.models;

/**
 * A shopping list as the list picker shows it: its numeric id and its name. toString is the name,
 * which is what an ArrayAdapter displays.
 */
public class CompositeKey {
    private final Long id;
    private final String label;

    public CompositeKey(Long id, String label) {
        this.id = id;
        this.label = label;
    }

    public long getNumericId() {
        // Unboxes the stored Long, so a null id throws NullPointerException here.
        return id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
