/*
 * Lists the user's shopping lists. A ShoppingListDashboardViewModel, observed from onCreate,
 * supplies the entries and navigation events. One inline form at the bottom serves both creating
 * and renaming a list; while it is open, the overlay shows, the FAB hides and back closes the
 * form. Navigation events lead to the list screen, a delete confirmation, the rename form or the
 * sharing fragment. Tutorial hints appear only when exactly one list exists.
 */
package com.tallerio.application.view.shoppinglist.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.tallerio.application.analytics.Event;
import com.tallerio.application.helpers.KeyboardUtils;
import com.tallerio.application.common.viewRelated.SnackbarContainer;
import com.tallerio.application.common.viewRelated.ViewUtils;
import com.tallerio.application.view.shoppinglist.dashboard.adapter.ShoppingListDashboardAdapter;
import com.tallerio.application.view.shoppinglist.dashboard.adapter.ShoppingListEntry;
import com.tallerio.application.view.shoppinglist.list.ShoppingListActivity;
import com.tallerio.application.view.shoppinglist.share.ShareShoppingListFragment;

import java.util.List;

/**
 * ShareFragmentHost lets the sharing fragment report back when it finishes, and SnackbarContainer
 * names the view that snackbars attach to.
 */
public class ShoppingListDashboardActivity extends AppCompatActivity implements ShareShoppingListFragment.ShareFragmentHost, SnackbarContainer {

    public static void start(final Context context) {
        Intent intent = new Intent(context, ShoppingListDashboardActivity.class);
        context.startActivity(intent);
    }

    private ShoppingListDashboardAdapter adapter;
    RecyclerView shoppingList;
    View overlay;
    View emptyListOverlay;
    View shoppingListAddContainer;
    EditText addItemNameInput;
    Button addButton;
    View fab;
    Toolbar toolbar;
    TextView tutorialText;
    TextView clickTutorialText;
    ImageView clickImageView;

    /**
     * Bound to the main looper; it carries list updates from showItems and the delayed keyboard
     * opening.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public ShoppingListDashboardActivity() {
        new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * ViewModelProviders returns the same instance for this activity on every call, so the
     * repeated lookups below all share one view model's state.
     */
    private ShoppingListDashboardViewModel getViewModel() {
        return ViewModelProviders.of(this).get(ShoppingListDashboardViewModel.class);
    }

    /**
     * Opens the form in add mode, with no entry.
     */
    public void onClickFab() {
        showAddForm(false, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_list_dashboard);
        ButterKnife.bind(this);

        ShoppingListDashboardViewModel viewModel = getViewModel();
        // The default list name is given to the view model before any items are observed or added.
        viewModel.setDefaultListName(getString(R.string.shopping_list_dashboard_default_list_name));
        viewModel.getItems().observe(this, this::showItems);
        // Navigation events arrive wrapped in Event, and the EventObserver hands the inner
        // NavEvent to handleNavEvent.
        viewModel.getNavEvents().observe(this, new Event.EventObserver<>(this::handleNavEvent));

        adapter = new ShoppingListDashboardAdapter(viewModel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        shoppingList.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        shoppingList.addItemDecoration(dividerItemDecoration);
        shoppingList.setAdapter(adapter);

        setupToolbar();
        setupTutorialText();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Only the second line gets the background colour. The span starts after line one and its
     * newline, so a 2-character first line gives a span from 3 to the end of the text.
     */
    private void setupTutorialText() {
        String nonTutorialPart = getString(R.string.shopping_list_tutorial_line1) + "\n";
        String text = nonTutorialPart + getString(R.string.shopping_list_tutorial_line2);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(
                new BackgroundColorSpan(getResources().getColor(R.color.shopping_list_shared_label)),
                nonTutorialPart.length(),
                text.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        tutorialText.setText(spannable);
        // The click tutorial string contains HTML markup, which Html.fromHtml renders as styled
        // text.
        clickTutorialText.setText(Html.fromHtml(getString(R.string.shopping_list_click_tutorial)));
    }

    @Override
    protected void onResume() {
        super.onResume();

        ShoppingListDashboardViewModel viewModel = getViewModel();
        // Both refresh variants run on every resume, false before true.
        viewModel.refresh(false);
        viewModel.refresh(true);
    }

    private void showRenameForm(ShoppingListEntry shoppingListEntry) {
        showAddForm(true, shoppingListEntry);
    }

    /**
     * One form serves both modes. Rename mode changes the button label and prefills the current
     * name; add mode relies on hideAddItemForm having cleared the input. The click listener is
     * replaced each time, so the button acts in whichever mode was shown last.
     */
    private void showAddForm(boolean isRename, ShoppingListEntry shoppingListEntry) {
        if (isRename) {
            addButton.setText(R.string.shopping_list_rename_form_add_button);
            // In rename mode the entry must not be null, because its name fills the input.
            addItemNameInput.setText(shoppingListEntry.name);
        } else {
            addButton.setText(R.string.shopping_list_dashboard_add_item_button_add);
        }
        shoppingListAddContainer.setVisibility(View.VISIBLE);
        fab.setVisibility(View.GONE);

        addItemNameInput.requestFocus();
        ViewUtils.animateVisibility(overlay, View.VISIBLE);
        // The keyboard opens 300 ms after the input gets focus rather than immediately.
        uiHandler.postDelayed(() -> KeyboardUtils.showKeyboard(this),
                300L // Show the keyboard after a short delay
        );

        addButton.setOnClickListener(v -> {
            if (isRename) {
                renameItem(shoppingListEntry);
            } else {
                addItem(addItemNameInput.getText().toString());
            }
        });
    }

    public void onAddItemCancel() {
        hideAddItemForm();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open form first, and only leaves the screen when no form is showing.
        if (shoppingListAddContainer.getVisibility() == View.VISIBLE) {
            onAddItemCancel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSharingFinished() {
        // Reloads the lists after sharing ends, since the sharing fragment may have changed a
        // list's shared state.
        getViewModel().refresh(false);
    }

    @Override
    public View getSnackbarContainer() {
        // Snackbars attach to the list view.
        return shoppingList;
    }

    private void showIncorrectNameForAdd() {
        Toast.makeText(this, R.string.shopping_list_dashboard_incorrect_name, Toast.LENGTH_SHORT).show();
    }

    private void showIncorrectNameForRename() {
        Toast.makeText(this, R.string.shopping_list_dashboard_incorrect_name, Toast.LENGTH_SHORT).show();
    }

    /**
     * The view model decides whether the name is valid. On false the form stays open with its
     * text, and a toast is shown.
     */
    private void addItem(String name) {
        ShoppingListDashboardViewModel viewModel = getViewModel();

        boolean success = viewModel.addItem(name);
        if (success) {
            hideAddItemForm();
        } else {
            showIncorrectNameForAdd();
        }
    }

    private void renameItem(ShoppingListEntry shoppingListEntry) {
        ShoppingListDashboardViewModel viewModel = getViewModel();

        // The new name is whatever the input holds when the button is pressed, not the prefilled
        // value.
        boolean success = viewModel.renameItem(shoppingListEntry, addItemNameInput.getText().toString());
        if (success) {
            hideAddItemForm();
        } else {
            showIncorrectNameForRename();
        }
    }

    /**
     * Updates are posted to the main thread. A null or empty list shows the empty overlay. Exactly
     * one entry shows the three tutorial views; two or more entries hide them.
     */
    public void showItems(List<ShoppingListEntry> items) {
        uiHandler.post(() -> {
            boolean nothingToShow = items == null || items.size() == 0;
            boolean hasOnlyItem = items != null && items.size() == 1;
            emptyListOverlay.setVisibility(nothingToShow ? View.VISIBLE : View.GONE);
            adapter.submitList(items);
            tutorialText.setVisibility(hasOnlyItem ? View.VISIBLE : View.GONE);
            clickTutorialText.setVisibility(hasOnlyItem ? View.VISIBLE : View.GONE);
            clickImageView.setVisibility(hasOnlyItem ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Clearing the input here is what lets the next add start empty, since add mode never resets
     * the text itself.
     */
    private void hideAddItemForm() {
        shoppingListAddContainer.setVisibility(View.GONE);
        fab.setVisibility(View.VISIBLE);
        addItemNameInput.getText().clear();
        ViewUtils.animateVisibility(overlay, View.GONE);
        KeyboardUtils.hideKeyboard(addItemNameInput);
    }

    private void showSharingForm(long listId, boolean shared) {
        ShareShoppingListFragment shareShoppingListFragment = new ShareShoppingListFragment();
        shareShoppingListFragment.showForShoppingList(getSupportFragmentManager(), shareShoppingListFragment.getTag(), listId, shared);
    }

    /**
     * Shared entries get a message without the list name, while others include the name. Deletion
     * happens only when the positive button is pressed.
     */
    private void confirmDelete(final ShoppingListEntry entry) {
        // Shared entries get the shared message, which takes no name argument.
        String message = entry.shared
                ? getString(R.string.shopping_list_confirm_remove_message_shared)
                : getString(R.string.shopping_list_confirm_remove_message, entry.name);
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.AlertDialogGreen)
                .setTitle(R.string.shopping_list_confirm_remove_title)
                .setMessage(message)
                .setPositiveButton(R.string.shopping_list_confirm_remove_yes, (dialog, which) -> getViewModel().deleteItem(entry))
                .setNegativeButton(R.string.shopping_list_confirm_remove_no, null)
                .show();
    }

    /**
     * Each case casts to the subclass that matches its type. An event with a type no case handles
     * throws IllegalArgumentException.
     */
    private void handleNavEvent(NavEvent navEvent) {
        switch (navEvent.type) {
            case SHOW_DETAILS:
                NavEvent.DetailsEvent detailsEvent = (NavEvent.DetailsEvent) navEvent;
                ShoppingListActivity.start(this, detailsEvent.item.id, false);
                break;
            case SHOW_DELETE_CONFIRM:
                NavEvent.DeleteConfirmEvent deleteConfirmEvent = (NavEvent.DeleteConfirmEvent) navEvent;
                confirmDelete(deleteConfirmEvent.item);
                break;
            case SHOW_RENAME:
                NavEvent.RenameEvent renameEvent = (NavEvent.RenameEvent) navEvent;
                showRenameForm(renameEvent.item);
                break;
            case SHOW_SHARING_FORM:
                NavEvent.SharingFormEvent sharingEvent = (NavEvent.SharingFormEvent)navEvent;
                showSharingForm(sharingEvent.listId, sharingEvent.shared);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }
}
