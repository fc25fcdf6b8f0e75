/*
 * Each action asks LeafletShareHelper for a link and does its work only in the callback: it hands
 * the link to the chooser or the clipboard, dismisses the sheet and records analytics. The mode
 * radio buttons decide whether the current page or page 1 is linked, and they relabel both action
 * buttons. The helper is created in onViewCreated, and ShareLeafletFragment_ViewBinding fills the
 * view fields and routes the clicks.
 */
package com.tallerio.application.view.tallerio.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.common.viewRelated.ButtonWithIconAndDescription;
import com.tallerio.application.common.viewRelated.MessageHelper;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.LeafletOfflineLeafletCommon;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.models.ShoppingListLeaflet;
import com.tallerio.application.modules.AppPreferences;
import com.tallerio.application.modules.LeafletRepository;

/**
 * Bottom sheet that shares a leaflet link through the system chooser or copies it to the
 * clipboard. Leaflet and page are plain fields set by showLeaflet or showLeafletWithOptions, so
 * one of these must be used to show it; the saved state carries them over to a recreated sheet.
 */
public class ShareLeafletFragment extends BottomSheetDialogFragment {

    private Leaflet leaflet = null;

    /**
     * 1-based, since buildShareText reads the page item at pageNumber - 1. It must be set before
     * any share in single-page mode, because the conditional expression there unboxes it.
     */
    private Integer pageNumber = null;

    /**
     * true links the current page, and false links page 1 for the whole leaflet. It is not among
     * the saved values, so a recreated sheet starts again at true.
     */
    private boolean singlePageMode = true;

    /**
     * When set, onViewCreated hides the divider and the mode radio group, which leaves the sheet
     * in whatever mode singlePageMode holds.
     */
    private boolean hideModeControls = false;

    private LeafletShareHelper shareHelper;

    /**
     * Filled by the view binding; onModeSelected swaps its title and description.
     */
    public ButtonWithIconAndDescription shareButton;

    public ButtonWithIconAndDescription copyButton;

    public View divider2;

    public View radioGroup;

    public void onCancelClick() {
        dismiss();
        AnalyticsTracker.trackShareViewCancelled(leaflet, pageNumber);
    }

    public void onCopyClicked() {
        // Whole-leaflet mode links page 1, while the analytics calls below still report the
        // current pageNumber.
        shareHelper.generateShareLink(requireContext(), leaflet, singlePageMode ? pageNumber : 1, new LeafletShareHelper.OnLinkReadyListener() {

            @Override
            public void onLinkReady(Uri linkUri) {
                ClipboardManager clipboard = (ClipboardManager) requireActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Without a clipboard service nothing happens: the sheet stays open and nothing is
                // tracked.
                if (clipboard != null) {
                    ClipData clip = ClipData
                            .newPlainText(getString(R.string.share_fragment_share_header),
                                    linkUri.toString());
                    clipboard.setPrimaryClip(clip);

                    dismiss();
                    MessageHelper.showMessage(requireActivity(),
                            getString(R.string.share_fragment_copy_confirm), false);

                    // The false argument marks a copy; onShareClicked passes true for the chooser.
                    if (singlePageMode) {
                        AnalyticsTracker.trackSharePage(leaflet, pageNumber, false,
                                linkUri.toString());
                    } else {
                        AnalyticsTracker.trackLeafletShared(leaflet, pageNumber, false,
                                linkUri.toString());
                    }
                }
            }
        });
    }

    public void onModeSelected(RadioButton radioButton) {
        // A RadioButton's click listener runs after the button has toggled, so isChecked already
        // shows the new choice. A click on the whole-leaflet button always gives false.
        singlePageMode = radioButton.getId() == R.id.share_radio_page && radioButton.isChecked();

        if (singlePageMode) {
            shareButton.setButtonTitle(getString(R.string.share_fragment_share_button_title));
            shareButton.setButtonDesc(getString(R.string.share_fragment_share_button_desc));

            copyButton.setButtonTitle(getString(R.string.share_fragement_copy_button_title));
            copyButton.setButtonDesc(getString(R.string.share_fragment_copy_button_desc));
        } else {
            shareButton.setButtonTitle(getString(R.string.share_fragment_share_button_title_all));
            shareButton.setButtonDesc(getString(R.string.share_fragment_share_button_desc_all));

            copyButton.setButtonTitle(getString(R.string.share_fragement_copy_button_title_all));
            copyButton.setButtonDesc(getString(R.string.share_fragment_copy_button_desc_all));
        }
    }

    public void onShareClicked() {
        shareHelper.generateShareLink(requireContext(), leaflet, singlePageMode ? pageNumber : 1, new LeafletShareHelper.OnLinkReadyListener() {
            @Override
            public void onLinkReady(Uri linkUri) {
                // ACTION_SEND with text/plain, wrapped in a chooser, lets the user pick any app
                // that accepts shared text.
                Intent intent = new Intent(Intent.ACTION_SEND);

                String body = buildShareText(linkUri.toString());
                intent.putExtra(Intent.EXTRA_TEXT, body);
                intent.setType("text/plain");
                requireActivity().startActivity(Intent
                        .createChooser(intent, getString(R.string.share_fragment_share_header)));

                dismiss();
                if (singlePageMode) {
                    AnalyticsTracker.trackSharePage(leaflet, pageNumber, true,
                            linkUri.toString());
                } else {
                    AnalyticsTracker.trackLeafletShared(leaflet, pageNumber, true,
                            linkUri.toString());
                }
            }
        });
    }

    /**
     * For shopping lists, the store name comes from the page item at pageNumber - 1. The title
     * comes from the saved leaflet its leafletId points to, and is empty when either is missing.
     * Other leaflets use their own store and title. For example, store S with title T gives S (T),
     * while a null or empty title gives S alone. The template then receives the title and the
     * link.
     */
    private String buildShareText(String link) {
        String store;
        String leafletTitle;
        if (leaflet instanceof ShoppingListLeaflet) {
            LeafletSelection selection = ((ShoppingListLeaflet) leaflet)
                    .getPageItem(pageNumber - 1);

            store = selection.storeName;
            if (selection.leafletId != null) {
                LeafletOfflineLeafletCommon savedLeaflet = LeafletRepository.getInstance().findLeafletById(selection.leafletId);
                if (savedLeaflet != null) {
                    leafletTitle = savedLeaflet.getTitle();
                } else {
                    leafletTitle = "";
                }
            } else {
                leafletTitle = "";
            }
        } else {
            store = leaflet.getStore().getName();
            leafletTitle = leaflet.getTitle();
        }

        String title;
        if (leafletTitle != null && leafletTitle.length() > 0) {
            title = String.format("%s (%s)", store, leafletTitle);
        } else {
            title = store;
        }

        return getString(R.string.share_fragment_share_template, title, link);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);

        // A sheet made anew (rotation, restored process) gets back what showLeaflet gave it.
        if (savedInstanceState != null) {
            // The keys must match onSaveInstanceState. pageNumber goes through getSerializable, so
            // a null page survives the round trip.
            leaflet = (Leaflet) savedInstanceState.getSerializable("leaflet");
            pageNumber = (Integer) savedInstanceState.getSerializable("pageNumber");
            hideModeControls = savedInstanceState.getBoolean("hideModeControls");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("leaflet", leaflet);
        outState.putSerializable("pageNumber", pageNumber);
        outState.putBoolean("hideModeControls", hideModeControls);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_leaflet, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // hideModeControls is read here, after onCreate has restored it, so a recreated sheet
        // hides the controls again.
        if (hideModeControls) {
            divider2.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
        }

        // The helper needs resources, so it is made once the view exists. Share and copy therefore
        // work only from this point, which is also when their buttons exist.
        shareHelper = new LeafletShareHelper(getResources(), AppPreferences.getInstance().isSupported());
    }

    /**
     * Sets the fields before show, so that onCreate and onSaveInstanceState see them.
     * hideModeControls keeps its current value, which is false on a new sheet.
     */
    public void showLeaflet(FragmentManager fm, String tag, Leaflet leaflet,
                            Integer currentPage) {
        this.leaflet = leaflet;
        this.pageNumber = currentPage;
        show(fm, tag);
    }

    public void showLeafletWithOptions(FragmentManager fm, String tag,
                                       Leaflet leaflet, Integer currentPage,
                                       boolean hideModeControls) {
        this.leaflet = leaflet;
        this.pageNumber = currentPage;

        // Shopping-list tallerio always hide the mode switch, so they stay in the default
        // single-page mode.
        this.hideModeControls = hideModeControls || leaflet instanceof ShoppingListLeaflet;

        show(fm, tag);
    }
}
