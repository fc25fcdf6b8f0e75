package com.tallerio.application.view.shoppinglist.list;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import by.lovesales.promotions.R;

/**
 * Fills the fragment's non-private view fields by id and wires the fab, add and cancel buttons to
 * their handlers.
 */
public class ShoppingListFragment_ViewBinding implements Unbinder {
  public ShoppingListFragment_ViewBinding(ShoppingListFragment target, View source) {

    target.recyclerView = c_2.b(source, R.id.shopping_list_recycler, "field 'recyclerView'", RecyclerView.class);
    target.shoppingListAddContainer = c_2.a(source, R.id.shoppingListAddContainer, "field 'shoppingListAddContainer'");
    target.overlay = c_2.a(source, R.id.overlay, "field 'overlay'");
    target.otherItemNameInput = c_2.b(source, R.id.itemName, "field 'otherItemNameInput'", EditText.class);
    View view;
    // The fab is both stored and clicked. The fragment hides it on the done tab and while the add
    // form is open.
    view = c_2.a(source, R.id.fab_shopping_list, "field 'fab' and method 'onClickFab'");
    target.fab = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.onClickFab();
      }
    });
    target.emptyTutorialHeader = c_2.a(source, R.id.tutorial_header, "field 'emptyTutorialHeader'");
    target.emptyTutorialContent = c_2.a(source, R.id.tutorial_content, "field 'emptyTutorialContent'");
    target.listTutorialPart = c_2.b(source, R.id.header_list, "field 'listTutorialPart'", TextView.class);
    target.listTutorialAppbarTitle = c_2.b(source, R.id.tutorial_appbar_title, "field 'listTutorialAppbarTitle'", TextView.class);
    // The add and cancel buttons are not kept as fields; they only forward clicks.
    // onAddItemConfirm validates the entered name.
    view = c_2.a(source, R.id.addButton, "method 'onAddItemConfirm'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.onAddItemConfirm();
      }
    });
    view = c_2.a(source, R.id.cancelButton, "method 'onAddItemCancel'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.onAddItemCancel();
      }
    });
  }
}
