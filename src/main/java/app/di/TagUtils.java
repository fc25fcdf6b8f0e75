/*
 * Forwards dialog show and pop tags to AppComponents.dialogTracker through a shared, replaceable
 * Tracker instance, so callers never touch the dialog tracker directly.
 */
package app.di;

/**
 * Tag bookkeeping for the dialogs BaseActivity shows and pops; the tracker hands each tag to the
 * shared dialog tracker.
 */
public class TagUtils {

    public static Tracker tracker = new Tracker();

    public static class Tracker {

        /**
         * Marks the dialog with this tag as showing.
         */
        public void trackShow(String tag) {
            AppComponents.dialogTracker.show(tag);
        }

        /**
         * Forgets the dialog with this tag, whether or not it was found.
         */
        public void trackPop(String tag) {
            AppComponents.dialogTracker.hide(tag);
        }
    }

}
