/*
 * Starts a shared list import in a ViewModel and reports the outcome to the hosting activity.
 * onCreate reads the list id from its arguments and picks a repository: the activity's own if the
 * activity is a ShoppingListProvider, otherwise one built from the app database and preferences.
 * It then observes the ViewModel's result. Successful and already-existing imports go straight to
 * the listener, while a failure first shows a dialog. The listener is found in onAttach, so
 * callbacks only reach an activity that implements ImportListener.
 */
package com.tallerio.application.view.shoppinglist.importer;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import by.lovesales.promotions.R;

import com.tallerio.application.TallerioApplication;
import com.tallerio.application.analytics.Event;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.features.shoppinglist.ActiveListStore;
import com.tallerio.application.features.shoppinglist.ShoppingListProvider;
import com.tallerio.application.view.shoppinglist.data.ShoppingListSyncRepositoryImpl;

public class ShoppingListImportFragment extends Fragment {

    /**
     * The id travels in the fragment arguments under the activity's ARG_ID key, so it is restored
     * with the fragment after recreation.
     */
    public static ShoppingListImportFragment newInstance(String listId) {
        Bundle args = new Bundle();
        args.putString(ShoppingListImportActivity.ARG_ID, listId);
        ShoppingListImportFragment fragment = new ShoppingListImportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the hosting activity; existedBefore is true when the list had already been
     * imported.
     */
    public interface ImportListener {
        void onImportSucceeded(long shoppingListId, boolean existedBefore);

        void onImportFailed();
    }

    private ImportListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an activity implementing ImportListener is kept; otherwise listener stays null.
        if (getActivity() != null && getActivity() instanceof ImportListener) {
            listener = (ImportListener) getActivity();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String listId = getArguments().getString(ShoppingListImportActivity.ARG_ID);
        // ViewModelProviders scopes the model to this fragment, so the same instance and its
        // result LiveData outlive configuration changes.
        ShoppingListImportViewModel viewModel = obtainViewModel();
        // Reusing the activity's repository keeps one data source for the screen; the fallback
        // builds a sync repository from the singleton database and an ActiveListStore over the app
        // preferences.
        if (requireActivity() instanceof ShoppingListProvider) {
            viewModel.startImport(listId, ((ShoppingListProvider) requireActivity()).getRepository());
        } else {
            ActiveListStore activeListStore = new ActiveListStore(TallerioApplication.appComponent.getApplication().getPrefs());
            LeafletDatabase database = LeafletDatabase.getInstance(TallerioApplication.getInstance());
            viewModel.startImport(listId, new ShoppingListSyncRepositoryImpl(database, activeListStore, null));
        }
        // ALREADY_EXISTS counts as success with existedBefore true. Only FAILURE shows the dialog,
        // and closing it, with its button or by cancelling it, ends the import as failed.
        viewModel.getResult().observe(this, new Event.EventObserver<>(result -> {
            // The fragment itself is the lifecycle owner, so this callback only runs while the
            // fragment is at least started.
            switch (result.type) {
                case RESULT_OK:
                    onImportSucceeded(result.shoppingListId, false);
                    break;
                case ALREADY_EXISTS:
                    onImportSucceeded(result.shoppingListId, true);
                    break;
                case FAILURE:
                    showFailureDialog();
                    break;
                // Unreachable with the three current result types; it throws if a new type is
                // added without a case here.
                default:
                    throw new IllegalArgumentException();
            }
        }));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates a fixed layout; nothing in it is looked up or bound by this class.
        return inflater.inflate(R.layout.fragment_shopping_list_import, container, false);
    }

    private ShoppingListImportViewModel obtainViewModel() {
        return ViewModelProviders.of(this).get(ShoppingListImportViewModel.class);
    }

    /**
     * Passes the flag straight through; it is true only for an ALREADY_EXISTS result.
     */
    private void onImportSucceeded(long listId, boolean existBeforeImport) {
        listener.onImportSucceeded(listId, existBeforeImport);
    }

    private void showFailureDialog() {
        // requireContext throws if the fragment is no longer attached when the failure result
        // arrives.
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.shopping_list_import_failed_msg)
                .setNeutralButton(R.string.shopping_list_button_ok, (@NonNull DialogInterface dialog, int which) -> listener.onImportFailed())
                .setOnCancelListener(dialog -> listener.onImportFailed())
                .show();
    }
}
