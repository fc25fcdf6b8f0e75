package app.model;

import com.squareup.otto.Bus;
import javax.inject.Provider;

/**
 * Read-only view of the startup values: the container id, the event bus, the font name and the
 * font prefix.
 */
public interface NavigationSource {

    int getContainerId();

    Bus getBus();

    @Deprecated
    String getFontName();

    Provider<String> getFontPrefixProvider();

}
