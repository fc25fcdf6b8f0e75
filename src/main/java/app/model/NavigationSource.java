package app.model;

import d.c.a.b_2;
import g.a.a;

/**
 * Read-only view of one navigation entry: its position, target and names.
 */
public interface NavigationSource {

    int getPosition();

    b_2 getTarget();

    @Deprecated
    String getTitle();

    a<String> getNames();

}
