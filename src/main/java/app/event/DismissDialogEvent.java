/*
 * Concrete bus event that DialogTracker handles to mark dialogId as dismissed.
 */
package app.event;

@Deprecated
public class DismissDialogEvent extends DismissEvent {
}
