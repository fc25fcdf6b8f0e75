package app.model;

import com.squareup.otto.Bus;
import javax.inject.Provider;

/**
 * Read-only view of one navigation entry: its position, target and names.
 */
public interface NavigationSource {

    int getPosition();

    Bus getTarget();

    @Deprecated
    String getTitle();

    Provider<String> getNames();

}
