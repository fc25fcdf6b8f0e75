/*
 * Abstract base holding the mutable dialog id that dismiss events carry.
 */
package app.event;

@Deprecated
public abstract class DismissEvent {

    public String dialogId;

}
