/*
 * Builds small offer feeds for the tab tests, with validity dates counted in days from the day the
 * test runs, so the offers are current whenever it runs. It also finds the live fragment or list
 * row a test needs to check. fragment and row wait through MainScreenRule.idleUntil until the
 * pager or list has produced the view, so callers can read views straight away. tap runs the main
 * looper after a click so that its effects are visible before the next step.
 */
package com.tallerio.application.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the catalogue tabs: a short feed written with dates relative to today, and
 * look-ups of a tab's fragment and of a list row as shown.
 */
public final class TabsFeed {
    private TabsFeed() {
    }

    /** One &lt;offer&gt;: valid from today+fromDays to today+toDays, in the given ZIP codes. */
    public static String offer(String id, String store, String category, String zipCodes,
                               int fromDays, int toDays, String moreTags) {
        // The end day is turned into the same day.month.year text as the start, so both dates
        // share one format.
        return offer(id, store, category, zipCodes, fromDays, date(toDays), moreTags);
    }

    /** One &lt;offer&gt; whose validTo is the given text (a date or an end-of-stock text). */
    public static String offer(String id, String store, String category, String zipCodes,
                               int fromDays, String validTo, String moreTags) {
        // Every offer claims two pages. moreTags is inserted unescaped just before the closing
        // tag, which lets callers add flags such as storeAtFirst.
        return "<offer><id>" + id + "</id><storeName>" + store + "</storeName>"
                + "<category>" + category + "</category><numberOfPages>2</numberOfPages>"
                + "<validFrom>" + date(fromDays) + "</validFrom><validTo>" + validTo + "</validTo>"
                + "<zipCodes>" + zipCodes + "</zipCodes>" + moreTags + "</offer>";
    }

    public static String feed(String... offers) {
        // Offers are joined in argument order, and that is the order in which the parser meets
        // them.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><offers>" + String.join("", offers) + "</offers>";
    }

    private static String date(int days) {
        // A negative count gives a past day: -2 is two days before today. The dd.MM.yyyy pattern
        // gives the day-first form the feed uses.
        return LocalDate.now().plusDays(days).toString("dd.MM.yyyy");
    }

    /** The shown fragment of that class on the main screen, waiting until the pager has it. */
    public static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        // The wait covers both the fragment being added and its view existing, because callers
        // call getView() on the result at once. find runs once more for the value returned.
        MainScreenRule.idleUntil(() -> find(activity, type) != null && find(activity, type).getView() != null);
        return find(activity, type);
    }

    private static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The class must match exactly, so subclasses are skipped. isAdded filters out
            // fragments the manager still lists but that are no longer added.
            if (fragment.getClass() == type && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The row holder at the position once the list has scrolled to it and laid it out. */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolling first makes the list bind a holder for a position that may be off screen.
        // Without it findViewHolderForAdapterPosition stays null for such rows.
        list.scrollToPosition(position);
        MainScreenRule.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The text of the view with that id in each row, in list order. */
    public static List<String> texts(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        // Each row is scrolled to in turn, so lists longer than the screen are read in full. The
        // view with viewId must be a TextView, or the cast throws.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).itemView.findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    /**
     * A tap, then the main looper runs (the click handlers ignore a second click until then).
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
