/*
 * Holds a final list reference; DialogTracker posts one carrying dismissed dialog ids.
 */
package app.event;

import java.util.List;

@Deprecated
public class ItemList {

    public final List<String> items;

    public ItemList(List<String> items) {
        this.items = items;
    }

}
