/*
 * Holds no state; its constructor accepts a boolean and keeps nothing.
 */
package app.event;

public class Flags {

    public Flags(boolean me) {
    }

}
