/*
 * Shows one tab of a shopping list in a RecyclerView, backed by a ShoppingListViewModel built over
 * the repository that the host activity exposes. Each view creation makes a new view model, starts
 * loading, attaches the list adapter and swipe-to-delete, and then observes the model's events;
 * the view model is disposed when the view goes. Selections drive the adapter and the empty
 * tutorial. Events become dialogs, an undo snackbar or a leaflet screen. The to-buy tab also has
 * an add form with an overlay, and a back press closes that form first.
 */
package com.tallerio.application.view.shoppinglist.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.google.android.material.snackbar.Snackbar;
import com.tallerio.application.ImagesActivityBase;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.analytics.BackPressListener;
import com.tallerio.application.analytics.Event;
import com.tallerio.application.helpers.KeyboardUtils;
import com.tallerio.application.common.viewRelated.ViewUtils;
import com.tallerio.application.features.shoppinglist.ShoppingListItemListener;
import com.tallerio.application.features.shoppinglist.ShoppingListProvider;
import com.tallerio.application.features.shoppinglist.SwipeRemoveCallback;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.view.shoppinglist.data.SelectionRepository;
import com.tallerio.application.view.shoppinglist.list.adapter.ShoppingListAdapter;

/**
 * One tab of a shopping list. doneOnly selects the done tab, which has no add button and different
 * tutorial texts. readOnly chooses how tallerio are opened. View-model events are turned into
 * dialogs and snackbars here.
 */
public class ShoppingListFragment extends Fragment implements BackPressListener, ShoppingListItemListener {
    /**
     * Argument keys; newInstance fills them and onViewCreated reads them back.
     */
    private static final String ARG_DONE_ONLY = "ARG_DONE_ONLY";
    private static final String ARG_SHOPPING_LIST_ID = "ARG_SHOPPING_LIST_ID";
    private static final String ARG_IS_READ_ONLY = "ARG_IS_READ_ONLY";

    /**
     * Assigned by ShoppingListFragment_ViewBinding when ButterKnife.bind runs in onViewCreated.
     */
    RecyclerView recyclerView;
    View shoppingListAddContainer;
    View overlay;
    EditText otherItemNameInput;
    View fab;
    View emptyTutorialHeader;
    View emptyTutorialContent;
    TextView listTutorialPart;
    TextView listTutorialAppbarTitle;

    /**
     * Created anew in each onViewCreated and disposed in onDestroyView, so its life matches the
     * view's.
     */
    private ShoppingListViewModel viewModel;
    private boolean doneOnly;
    private boolean readOnly;

    /**
     * Main-thread handler for the delayed keyboard call in showAddItemForm.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // requireArguments throws when no arguments are set; fragments built through newInstance
        // always have them.
        doneOnly = requireArguments().getBoolean(ARG_DONE_ONLY);

        long shoppingListId = requireArguments().getLong(ARG_SHOPPING_LIST_ID);
        readOnly = requireArguments().getBoolean(ARG_IS_READ_ONLY);

        // The done tab gets no add button, so the add form cannot be opened there.
        if (doneOnly) {
            fab.setVisibility(View.GONE);
        }

        // The done tab swaps in its own tutorial header and app bar texts.
        if (doneOnly) {
            listTutorialPart.setText(R.string.shopping_list_tutorial_list_header2);
            listTutorialAppbarTitle.setText(R.string.shopping_list_tutorial_appbar_title2);
        }

        // The host must implement ShoppingListProvider; any other activity makes this cast throw.
        SelectionRepository repository = ((ShoppingListProvider) requireActivity()).getRepository();
        viewModel = new ShoppingListViewModel(doneOnly, repository, shoppingListId);

        // Loading starts before setupList subscribes to selections and before events are observed.
        viewModel.loadList();
        setupList();
        observeEvents();
    }

    private void observeEvents() {
        viewModel.events.observe(getViewLifecycleOwner(), new Event.EventObserver<>(this::handleEvent));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the creation in onViewCreated; a later view builds a new view model.
        viewModel.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying up when the tab or screen is left.
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the tab resumes. Under the pager's resume-only-current behavior, that
        // happens when the tab becomes visible.
        viewModel.refresh();
    }

    public void onAddItemCancel() {
        hideAddItemForm();
    }

    public void onAddItemConfirm() {
        // An empty adapter means the tutorial is showing. It is hidden before the name check, so
        // it goes away even if the name turns out empty.
        if (recyclerView.getAdapter().getItemCount() == 0) {
            hideEmptyTutorial();
        }
        String itemName = otherItemNameInput.getText().toString();
        // An empty name shows the rename error text and leaves the form open.
        if (itemName.isEmpty()) {
            Toast.makeText(getActivity(), R.string.shopping_list_rename_dialog_error, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        viewModel.addOtherItem(itemName);
        AnalyticsTracker.trackProductAddedManually(itemName);

        hideAddItemForm();

        // Scrolls to the last adapter row as counted after addOtherItem returns.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
    }

    @Override
    public boolean onBackPressed() {
        // An open add form consumes the back press and closes. Returning true tells the activity
        // not to go back.
        if (shoppingListAddContainer.getVisibility() == View.VISIBLE) {
            onAddItemCancel();
            return true;
        }
        return false;
    }

    public void onClickFab() {
        showAddItemForm();
    }

    public void hideEmptyTutorial() {
        emptyTutorialHeader.setVisibility(View.GONE);
        emptyTutorialContent.setVisibility(View.GONE);
    }

    public void showEmptyTutorial() {
        emptyTutorialHeader.setVisibility(View.VISIBLE);
        emptyTutorialContent.setVisibility(View.VISIBLE);
    }

    private void setupList() {
        // A swiped item row is removed by id only: the selection passed on carries just
        // holder.itemId. Other holder types are ignored.
        SwipeRemoveCallback swipeRemoveCallback = new SwipeRemoveCallback(getContext()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                if (viewHolder instanceof ShoppingListAdapter.ItemViewHolder) {
                    ShoppingListAdapter.ItemViewHolder holder = (ShoppingListAdapter.ItemViewHolder) viewHolder;
                    LeafletSelection leafletSelection = new LeafletSelection(holder.itemId);
                    viewModel.removeItem(leafletSelection, ShoppingListViewModel.RemoveActionSource.SWIPE);
                }
            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(swipeRemoveCallback);
        helper.attachToRecyclerView(recyclerView);

        // Layout manager that tolerates inconsistent layout passes; it is defined at the end of
        // this class.
        WrapContentLinearLayoutManager layoutManager =
                new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL));

        ShoppingListAdapter adapter = new ShoppingListAdapter(getContext(), viewModel);
        recyclerView.setAdapter(adapter);
        // Each new list replaces the adapter contents and toggles the empty tutorial: an empty
        // list shows it, and any item hides it.
        viewModel.selections.observe(getViewLifecycleOwner(), selections -> {
            boolean emptyList = selections.isEmpty();
            adapter.setSelections(selections);
            if (emptyList) {
                showEmptyTutorial();
            } else {
                hideEmptyTutorial();
            }
        });
    }

    /**
     * Packs the options into arguments, which the framework keeps when it recreates the fragment.
     */
    public static ShoppingListFragment newInstance(boolean doneOnly, long shoppingListId, boolean isReadOnly) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_DONE_ONLY, doneOnly);
        args.putLong(ARG_SHOPPING_LIST_ID, shoppingListId);
        args.putBoolean(ARG_IS_READ_ONLY, isReadOnly);
        ShoppingListFragment fragment = new ShoppingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps each view-model event to its UI; an event type not listed here throws.
     */
    private void handleEvent(ShoppingListEvent shoppingListEvent) {
        if (shoppingListEvent instanceof ShoppingListEvent.ShowDismissEvent) {
            showClearAllDialog();
        } else if (shoppingListEvent instanceof ShoppingListEvent.ShowClearAllInStoreConfirmEvent) {
            showClearStoreDialog(((ShoppingListEvent.ShowClearAllInStoreConfirmEvent) shoppingListEvent).getName());
        } else if (shoppingListEvent instanceof ShoppingListEvent.ShowShoppingListLeafletEvent) {
            showLeaflet(((ShoppingListEvent.ShowShoppingListLeafletEvent) shoppingListEvent).getLeaflet());
        } else if (shoppingListEvent instanceof ShoppingListEvent.ShowItemRemoveConfirmEvent) {
            confirmRemove(((ShoppingListEvent.ShowItemRemoveConfirmEvent) shoppingListEvent).getLeafletSelection());
        } else if (shoppingListEvent instanceof ShoppingListEvent.ShowOthersEditNameEvent) {
            LeafletSelection leafletSelection = ((ShoppingListEvent.ShowOthersEditNameEvent) shoppingListEvent).getLeafletSelection();
            showRenameDialog(leafletSelection);
        } else if (shoppingListEvent instanceof ShoppingListEvent.ShowRemoveCancelSnackBarEvent) {
            ShoppingListEvent.ShowRemoveCancelSnackBarEvent removeCancelEvent = (ShoppingListEvent.ShowRemoveCancelSnackBarEvent) shoppingListEvent;
            showRemoveSnackbar(removeCancelEvent.getLeafletSelection());
        } else {
            throw new IllegalArgumentException();
        }
    }

    private void showLeaflet(Leaflet leaflet) {
        // Remote lists arrive here with readOnly set, so their leaflets open in read-only mode.
        if (readOnly) {
            ImagesActivityBase.openLeafletReadOnly(leaflet, getActivity());
        } else {
            ImagesActivityBase.openLeaflet(leaflet, getActivity());
        }
    }

    /**
     * The form takes the add button's place. The keyboard is requested 300 ms later, after focus
     * is requested and the overlay animation has started.
     */
    private void showAddItemForm() {
        shoppingListAddContainer.setVisibility(View.VISIBLE);
        fab.setVisibility(View.GONE);
        otherItemNameInput.requestFocus();
        ViewUtils.animateVisibility(overlay, View.VISIBLE);
        handler.postDelayed(() -> KeyboardUtils.showKeyboard(getActivity()), 300);
    }

    private void hideAddItemForm() {
        shoppingListAddContainer.setVisibility(View.GONE);
        fab.setVisibility(View.VISIBLE);
        // Clearing the text means the next opening starts empty.
        otherItemNameInput.getText().clear();
        ViewUtils.animateVisibility(overlay, View.GONE);

        KeyboardUtils.hideKeyboard(otherItemNameInput);
    }

    /**
     * Shows an editor, prefilled with the current name and padded 16 dp, inside a dialog.
     * Confirming saves a renamed copy made by withName. An empty name only shows a toast, and the
     * dialog still closes because AlertDialog buttons dismiss after their listener runs.
     */
    private void showRenameDialog(LeafletSelection leafletSelection) {
        EditText nameInput = new EditText(getActivity());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int padding = ViewUtils.dpToPx(16);
        nameInput.setPadding(padding, padding, padding, padding);
        nameInput.setLayoutParams(layoutParam);

        nameInput.setText(leafletSelection.name);
        nameInput.setHint(R.string.shopping_list_rename_dialog_hint);

        new AlertDialog.Builder(getActivity())
                .setView(nameInput)
                .setMessage(R.string.shopping_list_rename_dialog_title)
                .setPositiveButton(R.string.shopping_list_rename_dialog_confirm, (dialog, which) -> {
                    String name = nameInput.getText().toString();
                    if (name.isEmpty()) {
                        Toast.makeText(getActivity(), R.string.shopping_list_rename_dialog_error, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    LeafletSelection renamed = leafletSelection.withName(name);
                    viewModel.saveSelection(renamed);
                })
                .setNegativeButton(R.string.shopping_list_rename_dialog_cancel, null)
                .show();
    }


    private void showClearStoreDialog(String storeName) {
        String message = getString(R.string.shopping_list_store_clear_dialog_title, storeName);
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.shopping_list_store_clear_dialog_confirm, (dialog, which) -> {
                    // The others group is shown under a localized label but cleared by the key
                    // OTHERS, so a name equal to that label is mapped back; any other store name
                    // is passed unchanged.
                    String name = storeName;
                    if (storeName.equals(getString(R.string.shopping_list_others_name))) {
                        name = "OTHERS";
                    }
                    viewModel.clearStore(name);
                })
                .setNegativeButton(R.string.shopping_list_store_clear_dialog_cancel, null)
                .show();
    }

    /**
     * Confirming clears only the done selections, not the whole list.
     */
    private void showClearAllDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.shopping_list_clear_dialog_title)
                .setPositiveButton(R.string.shopping_list_clear_dialog_confirm, (dialog, which) -> viewModel.clearDoneSelections())
                .setNegativeButton(R.string.shopping_list_clear_dialog_cancel, null)
                .show();
    }

    private void showRemoveSnackbar(LeafletSelection leafletSelection) {
        View v = getView();
        // The view can be gone by the time the event arrives, and a snackbar needs a parent view.
        if (v == null) {
            return;
        }

        Snackbar snackbar = Snackbar.make(
                v,
                getString(
                        R.string.shopping_list_remove_snackbar_cancel_text,
                        leafletSelection.name),
                Snackbar.LENGTH_LONG);
        // Undo puts the removed selection back through duplicateSelection and records the undo.
        snackbar.setAction(R.string.shopping_list_remove_snackbar_cancel_button, (vv) -> {
            viewModel.duplicateSelection(leafletSelection);
            AnalyticsTracker.trackProductDeleteUndone(leafletSelection);
        });
        snackbar.show();
    }

    /**
     * A long-press removal asks first and a swipe removal does not; the source value tells the
     * view model which path was used.
     */
    private void confirmRemove(LeafletSelection leafletSelection) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.shopping_list_remove_dialog_title)
                .setPositiveButton(R.string.shopping_list_remove_dialog_confirm,
                        (dialog, which) -> viewModel.removeItem(
                                leafletSelection,
                                ShoppingListViewModel.RemoveActionSource.LONG_PRESS))
                .setNegativeButton(R.string.shopping_list_remove_dialog_cancel, null)
                .show();
    }

    /**
     * LinearLayoutManager that drops layout passes that hit stale positions and turns off
     * predictive animations.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ignored) {
                // Layout passes with stale item positions are skipped
            }
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            // Returning false skips the predictive pre-layout pass, which lays items out at their
            // old positions.
            return false;
        }
    }
}
