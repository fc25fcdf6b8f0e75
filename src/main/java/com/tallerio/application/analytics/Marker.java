package com.tallerio.application.analytics;

/**
 * Marker interface without members.
 */
public interface Marker {
}
