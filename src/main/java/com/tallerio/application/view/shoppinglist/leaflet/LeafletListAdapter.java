/*
 * Lists CompositeKey values in a plain one-line row each, with ArrayAdapter showing each item's
 * toString in that row's text view.
 */
package com.tallerio.application.view.shoppinglist.leaflet;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.tallerio.application.models.CompositeKey;

public class LeafletListAdapter extends ArrayAdapter<CompositeKey> {
    public LeafletListAdapter(@NonNull Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
