/*
 * A bottom sheet that lets the user share a shopping list as a link, copy that link to the
 * clipboard, or stop sharing it. showForShoppingList() stores the list id and the shared flag as
 * arguments, and onCreate() reads them back and builds the link loader and repository. The
 * generated view binding then routes button clicks to the handlers. Share and copy both ask the
 * repository to share the list and turn the returned id into a link on an IO thread, then finish
 * on the main thread; stop unshares the list after a confirmation dialog. All three actions use
 * the same subscription field, and each of them ends in dismiss() on both success and error.
 */
package com.tallerio.application.view.shoppinglist.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tallerio.application.TallerioApplication;
import com.tallerio.application.common.viewRelated.ButtonWithIconAndDescription;
import com.tallerio.application.common.viewRelated.MessageHelper;
import com.tallerio.application.features.shoppinglist.ActiveListStore;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.modules.AppPreferences;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.analytics.IdNameMapper;
import com.tallerio.application.helpers.ClipboardHelper;
import com.tallerio.application.view.shoppinglist.data.SelectionRepository;
import com.tallerio.application.view.shoppinglist.data.ShoppingListSyncRepositoryImpl;
import com.tallerio.application.view.shoppinglist.share.link.LinkLoader;

import java.util.concurrent.atomic.AtomicReference;

public class ShareShoppingListFragment extends BottomSheetDialogFragment {

    /**
     * Source of the share and unshare calls. It is created in onCreate(), so no handler may run
     * before that.
     */
    private SelectionRepository repository;

    /**
     * Whether the list was already shared when the sheet opened. It controls the stop button and
     * is sent with the share analytics.
     */
    private boolean isShared = false;

    /**
     * Turns the id returned by sharing into the link text that is shared or copied.
     */
    private IdNameMapper<String> linkLoader;

    /**
     * This button and the next two are assigned by the view binding during onCreateView(), which
     * also attaches their click handlers; they are null before that.
     */
    public ButtonWithIconAndDescription shareButton;

    public ButtonWithIconAndDescription copyButton;

    public Button stopSharingButton;

    /**
     * Id of the list being shared; onCreate() uses -1 as the default for a missing id and rejects
     * it.
     */
    private long shoppingListId;

    /**
     * Holds the one share, copy or unshare request. It is set when a request starts and never
     * reset to null, so once any action has begun, every later share, copy or stop attempt returns
     * early.
     */
    private io.reactivex.disposables.Disposable subscription;

    /**
     * Implemented by the hosting activity to learn that sharing or unsharing succeeded.
     */
    public interface ShareFragmentHost {
        void onSharingFinished();
    }

    private void notifyHostFinished() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        // getActivity() returns null once the fragment is detached; instanceof is false for null,
        // so no host is called then.
        if (activity instanceof ShareFragmentHost) {
            ((ShareFragmentHost) activity).onSharingFinished();
        }
    }

    /**
     * Host notification and analytics happen only when unsharing the list succeeds. Both
     * success and error end in dismiss().
     */
    private void stopSharing() {
        if (subscription != null) {
            return;
        }

        // unshareList() completes without a value. Its work runs on the IO scheduler and both
        // callbacks run on the main thread, where dismiss() may be called.
        subscription = repository.unshareList(shoppingListId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    notifyHostFinished();
                    AnalyticsTracker.trackShoppingListShareStop();
                    dismiss();
                }, error -> {
                    // On failure the sheet closes without notifying the host or tracking
                    // analytics.
                    dismiss();
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing cancels any pending request, so its callbacks, which call dismiss() and
        // requireActivity(), do not run after destruction.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(by.lovesales.promotions.R.layout.fragment_share_shopping_list, container, false);
        // Binding fills the button fields and click listeners through
        // ShareShoppingListFragment_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, by.lovesales.promotions.R.style.CustomBottomSheetDialogTheme);

        // Without an arguments bundle nothing is read, so shoppingListId stays 0 and isShared
        // stays false, and no exception is thrown.
        if (getArguments() != null) {
            shoppingListId = getArguments().getLong(ARG_SHOPPING_LIST_ID, -1);
            isShared = getArguments().getBoolean(ARG_IS_SHARED);

            // -1 is the getLong() default, so this fires when the bundle lacks the id key or holds
            // -1 itself.
            if (shoppingListId == -1) {
                throw new IllegalArgumentException();
            }
        }

        // The preference flag picks the Firebase short-link loader when it is true and the plain
        // template URL loader otherwise.
        LinkLoader loader = LinkLoader.Factory.create(AppPreferences.getInstance().isSupported(), requireContext());
        linkLoader = new LinkLoaderDelegate(loader);

        ActiveListStore activeListStore = new ActiveListStore(TallerioApplication.appComponent.getApplication().getPrefs());
        repository = new ShoppingListSyncRepositoryImpl(LeafletDatabase.getInstance(TallerioApplication.getInstance()), activeListStore, null);
    }

    public void onCancelClick() {
        dismiss();
    }

    public void onCopyClicked() {
        if (subscription != null) {
            return;
        }

        // Carries the link from the clipboard stage to the subscriber, because a lambda cannot
        // assign a local variable.
        final AtomicReference<String> resultUrl = new AtomicReference<>();

        // shareShoppingList() yields the shared id, which getNameForId() turns into a link.
        // subscribeOn puts both on IO, and observeOn brings the clipboard step and the callbacks
        // back to the main thread.
        subscription = repository.shareShoppingList(shoppingListId)
                .flatMap(linkLoader::getNameForId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(s -> {
                    resultUrl.set(s);
                    return ClipboardHelper.copyToClipboard(requireActivity(), getString(by.lovesales.promotions.R.string.share_fragment_share_list), s);
                })
                .subscribe(result -> {

                    // Host notification and the confirmation message follow only a successful
                    // copy. Analytics and dismiss() run either way.
                    if (result) {
                        notifyHostFinished();
                        MessageHelper.showMessage(requireActivity(), getString(by.lovesales.promotions.R.string.share_fragment_copy_confirm), false);
                    }

                    // true marks the copy path, while the share path passes false; the link comes
                    // from resultUrl.
                    AnalyticsTracker.trackShoppingListShareStarted(true, resultUrl.get(), isShared);
                    dismiss();
                }, error -> {
                    // Any failure in sharing, building the link or copying just closes the sheet.
                    dismiss();
                });
    }

    public void onShareClicked() {
        if (subscription != null) {
            return;
        }

        // Uses the same share-then-link chain as onCopyClicked(), but hands the link to the system
        // share chooser instead of the clipboard.
        subscription = repository.shareShoppingList(shoppingListId)
                    .flatMap(linkLoader::getNameForId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((String result) -> {
                        timber.log.Timber.e("SHARED ULR: %s", result);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        formatShareText(result);
                        // The link goes out as plain text through an ACTION_SEND chooser, so the
                        // user picks the target app.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, result);
                        shareIntent.setType("text/plain");
                        requireActivity().startActivity(Intent.createChooser(shareIntent, getString(by.lovesales.promotions.R.string.share_fragment_share_header)));
                        // The host is notified once the chooser starts, without waiting for the
                        // user to pick a target.
                        notifyHostFinished();
                        AnalyticsTracker.trackShoppingListShareStarted(false, result, isShared);
                        dismiss();
                    }, error -> {
                        dismiss();
                    });
    }

    public void onStopSharedClick() {
        // Stopping unshares the list, so it only runs after the user confirms. The
        // neutral button has no listener.
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext(), by.lovesales.promotions.R.style.AlertDialogGreen)
                .setMessage(getString(by.lovesales.promotions.R.string.share_fragment_share_list_confirm))
                .setPositiveButton(by.lovesales.promotions.R.string.share_fragment_share_list_confirm_yes, (dialog, which) -> {
                    stopSharing();
                })
                .setNeutralButton(by.lovesales.promotions.R.string.share_fragment_share_list_confirm_no, null)
                .create()
                .show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stop button is made visible only for a list that is already shared; otherwise it
        // keeps the visibility set in the layout.
        if (isShared) {
            stopSharingButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bundle keys written by showForShoppingList() and read back in onCreate().
     */
    private static final String ARG_SHOPPING_LIST_ID = "ARG_SHOPPING_LIST_ID";

    private static final String ARG_IS_SHARED = "ARG_IS_SHARED";

    /**
     * Arguments are stored before show(fragmentManager, tag) so that onCreate() can read them back,
     * including after recreation.
     */
    public void showForShoppingList(FragmentManager fragmentManager, String tag, long id, boolean isCurrentlyShared) {
        Bundle args = new Bundle();
        args.putLong(ARG_SHOPPING_LIST_ID, id);
        args.putBoolean(ARG_IS_SHARED, isCurrentlyShared);

        setArguments(args);
        show(fragmentManager, tag);
    }

    // Returns the text as it is
    private String formatShareText(String text) {
        return text;
    }
}
