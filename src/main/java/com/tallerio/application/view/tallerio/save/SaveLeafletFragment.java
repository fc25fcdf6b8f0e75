/*
 * Shows a bottom sheet that offers to save either the current page or the whole leaflet, and hands
 * the choice to its host. newInstance packs the leaflet and page into the arguments. onAttach
 * takes the host as the SaveActionListener, and onCreate reads the arguments back. So the fragment
 * must be created through newInstance and attached to a host that implements the listener. Button
 * clicks reach the handlers through SaveLeafletFragment_ViewBinding.
 */
package com.tallerio.application.view.tallerio.save;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.models.Leaflet;

public class SaveLeafletFragment extends BottomSheetDialogFragment {

    public interface SaveActionListener {

        void onSaveSinglePage(Leaflet leaflet, int pageNo);

        void onSaveLeaflet(Leaflet leaflet);
    }

    private static String leafletArgKey = "KEY_LEAFLET";

    private static String pageArgKey = "KEY_CURRENT_PAGE";

    private Leaflet leaflet;

    private int currentPage;

    private SaveActionListener listener;

    /**
     * Stores the leaflet as a Serializable and the page as an int in the arguments bundle, so both
     * come back when the system recreates the fragment.
     */
    public static SaveLeafletFragment newInstance(Leaflet leaflet, int currentPage) {
        Bundle args = new Bundle();
        args.putSerializable(leafletArgKey, leaflet);
        args.putInt(pageArgKey, currentPage);

        SaveLeafletFragment fragment = new SaveLeafletFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);

        Bundle args = getArguments();
        // Relies on the arguments set by newInstance; for a fragment built any other way,
        // getArguments returns null.
        leaflet = (Leaflet) args.getSerializable(leafletArgKey);
        currentPage = args.getInt(pageArgKey);
    }

    void onCancelClick() {
        // Only the cancel path is tracked in this class.
        AnalyticsTracker.trackSaveDialogClosed(leaflet);
        dismiss();
    }

    void onSaveSinglePageClicked() {
        listener.onSaveSinglePage(leaflet, currentPage);
        dismiss();
    }

    void onSaveWholeLeafletClicked() {
        listener.onSaveLeaflet(leaflet);
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so the listener is in place before any click can arrive.
        // A host that does not implement SaveActionListener fails here at once.
        if (context instanceof SaveActionListener) {
            listener = (SaveActionListener) context;
        } else {
            throw new IllegalStateException("OnLeafletDownloadClickedListener must be specified");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_save_leaflet, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
