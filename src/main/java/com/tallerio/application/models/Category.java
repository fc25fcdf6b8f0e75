/*
 * A category whose display name is its stored name localized through CategoryLabels.localize.
 */
package com.tallerio.application.models;

import com.tallerio.application.common.viewRelated.CategoryLabels;

public class Category extends CategoryStoreCommon {
	public Category(String name) {
		super(name);
	}

	@Override
	public String getDisplayName() {
		return CategoryLabels.localize(name);
	}

}
