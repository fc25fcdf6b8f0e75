package com.tallerio.application.events;

/**
 * Carries one flag about a leaflet load. Fragments receive it in tallerioLoaded.
 */
public class TallerioLoadedEvent {

    boolean loaded;

    public TallerioLoadedEvent(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean getLoaded() {
        return loaded;
    }
}
