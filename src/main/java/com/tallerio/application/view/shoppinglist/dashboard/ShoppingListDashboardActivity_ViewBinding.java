/*
 * Assigns the dashboard activity's view fields from views found under the source view and sends
 * clicks on two buttons to the activity's handlers. Each lookup is required, so a missing id or a
 * view of the wrong type fails here with an error naming the field. Each DebouncingOnClickListener
 * lets one click through until the main thread has handled it, so a quick double tap runs the
 * handler once.
 */
package com.tallerio.application.view.shoppinglist.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class ShoppingListDashboardActivity_ViewBinding implements Unbinder {
    /**
     * Every id is searched under source, so the activity's layout must already be in place; the
     * fields are set directly on target.
     */
    public ShoppingListDashboardActivity_ViewBinding(final ShoppingListDashboardActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.shoppingList = Utils.findRequiredViewAsType(source, R.id.shopping_list, "field 'shoppingList'", RecyclerView.class);
        // The fab is kept as a plain View and gets its click handler right after, so the field is
        // set before any click can reach onClickFab.
        target.fab = Utils.findRequiredView(source, R.id.fab_shopping_list, "field 'fab' and method 'onClickFab'");
        target.fab.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickFab();
            }
        });
        target.shoppingListAddContainer = Utils.findRequiredView(source, R.id.shoppingListAddContainer, "field 'shoppingListAddContainer'");
        target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
        target.addItemNameInput = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'addItemNameInput'", EditText.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.addButton, "field 'addButton'", Button.class);
        target.emptyListOverlay = Utils.findRequiredView(source, R.id.empty_list_overlay, "field 'emptyListOverlay'");
        target.tutorialText = Utils.findRequiredViewAsType(source, R.id.tutorial_text, "field 'tutorialText'", TextView.class);
        target.clickTutorialText = Utils.findRequiredViewAsType(source, R.id.click_tutorial_text, "field 'clickTutorialText'", TextView.class);
        target.clickImageView = Utils.findRequiredViewAsType(source, R.id.click_tutorial_image, "field 'clickImageView'", ImageView.class);
        // The cancel button is not stored in a field; only its click is routed, to
        // onAddItemCancel.
        Utils.findRequiredView(source, R.id.cancelButton, "method 'onAddItemCancel'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddItemCancel();
            }
        });
    }

    /**
     * Nothing is cleared here; the fields and listeners set above stay on the activity.
     */
    @Override
    public void unbind() {
    }
}
