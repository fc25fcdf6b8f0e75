/*
 * Connects ShoppingListFragment to its view. The list, add form, overlay, name input, fab and
 * tutorial views are looked up by id, typed where the field needs it, and stored straight into the
 * fragment's fields. Clicks go through debounced listeners: the fab to onClickFab, the add button
 * to onAddItemConfirm and the cancel button to onAddItemCancel. Any id missing from the layout
 * makes the lookup throw with a message naming the field or method, so a layout change must keep
 * these ids.
 */
package com.tallerio.application.view.shoppinglist.list;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class ShoppingListFragment_ViewBinding implements Unbinder {
  public ShoppingListFragment_ViewBinding(ShoppingListFragment target, View source) {

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.shopping_list_recycler, "field 'recyclerView'", RecyclerView.class);
    target.shoppingListAddContainer = Utils.findRequiredView(source, R.id.shoppingListAddContainer, "field 'shoppingListAddContainer'");
    target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.otherItemNameInput = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'otherItemNameInput'", EditText.class);
    View view;
    // The fab is both a field and a click target, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.fab_shopping_list, "field 'fab' and method 'onClickFab'");
    target.fab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFab();
      }
    });
    target.emptyTutorialHeader = Utils.findRequiredView(source, R.id.tutorial_header, "field 'emptyTutorialHeader'");
    target.emptyTutorialContent = Utils.findRequiredView(source, R.id.tutorial_content, "field 'emptyTutorialContent'");
    target.listTutorialPart = Utils.findRequiredViewAsType(source, R.id.header_list, "field 'listTutorialPart'", TextView.class);
    target.listTutorialAppbarTitle = Utils.findRequiredViewAsType(source, R.id.tutorial_appbar_title, "field 'listTutorialAppbarTitle'", TextView.class);
    // The add and cancel buttons have no fields; only their click handlers are wired.
    view = Utils.findRequiredView(source, R.id.addButton, "method 'onAddItemConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddItemConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onAddItemCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddItemCancel();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
