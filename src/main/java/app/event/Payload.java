/*
 * Mutable holder of a title and a map from strings to string arrays.
 */
package app.event;

import java.util.Map;

public class Payload {

    public String title;
    public Map<String, String[]> params;
}
