/*
 * Bus event carrying one boolean; WaitDialogFragment dismisses itself when it is false.
 */
package app.event;

@Deprecated
public class BooleanFlag {

    public final boolean enabled;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }

}
