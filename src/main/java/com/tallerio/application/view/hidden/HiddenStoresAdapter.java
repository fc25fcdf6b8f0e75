/*
 * List adapter for the hide-stores screen: each row shows a store's name and logo with a checkbox
 * tied to its hidden flag. Checking marks the store hidden and greys and fades the row, unchecking
 * undoes both, and a tap anywhere on the row toggles the box.
 */
package com.tallerio.application.view.hidden;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import by.lovesales.promotions.R;

import com.tallerio.application.common.glide.GlideApp;
import com.tallerio.application.models.Store;

import java.util.List;

public class HiddenStoresAdapter extends BaseAdapter {

	/**
	 * Held as given, not copied, so hidden-flag changes show in the caller's list.
	 */
	private final List<Store> stores;
	private final LayoutInflater inflater;
	
	public HiddenStoresAdapter(List<Store> stores, Context context) {
		this.stores = stores;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		if (itemView == null) {
			itemView = inflater.inflate(R.layout.hidden_store_list_item, parent, false);
		}
		final Store store = stores.get(position);
		final TextView nameView = itemView.findViewById(R.id.hiddenStoreListItemStoreNameField);
		final ImageView thumbnail = itemView.findViewById(R.id.hiddenStoreListItemThumbmailField);
		final View rowView = itemView;
		final CheckBox checkBox = itemView.findViewById(R.id.hiddenStoreListItemHiddenChkBox);
		nameView.setText(store.getDisplayName());
		// Clears a recycled row's old logo so it does not linger while the new image loads.
		thumbnail.setImageDrawable(null);
		final String imageUrl = store.getImageUrl();
		GlideApp
		.with(thumbnail)
		.load(imageUrl)
		.into(thumbnail);
		
		// Toggling the box here fires the checked-change listener below, which does the hiding.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
				}else{
					checkBox.setChecked(true);
				}
			}
		});
		
		// Installed before the setChecked call at the end, so a recycled row's old listener, tied
		// to its previous store, is replaced before the box is set.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					store.setHidden(true);
					// Grey out the logo and fade the row of a hidden store
					ColorMatrix matrix = new ColorMatrix();
					// Zero saturation renders the logo in greyscale; the row is also faded to 40%
					// opacity.
					matrix.setSaturation(0);
					ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
					thumbnail.setColorFilter(filter);
					rowView.setAlpha(0.4f);
				}
				if (!isChecked) {
					store.setHidden(false);
					thumbnail.setColorFilter(null);
					rowView.setAlpha(1f);
				}
			}
		});
		
		// Sets the box from the store; when this changes its state, the listener also applies the
		// matching look.
		checkBox.setChecked(store.isHidden());
		return itemView;
	}

}
