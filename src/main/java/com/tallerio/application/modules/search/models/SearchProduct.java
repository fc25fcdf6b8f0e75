/*
 * A PRODUCT-type search entry that wraps one WordResult and exposes its word and occurrence list.
 */
package com.tallerio.application.modules.search.models;

import com.tallerio.application.api.Occurrence;
import com.tallerio.application.api.WordResult;

import java.io.Serializable;
import java.util.List;

public class SearchProduct implements SearchItem, Serializable {
	private WordResult result;

	public SearchProduct(WordResult result) {
		this.result = result;
	}

	public String getWord() {
		// Both getters read the wrapped result directly, so a null result makes them throw
		// NullPointerException.
		return result.word;
	}

	public List<Occurrence> getOccurrences() {
		return result.occurrences;
	}

	@Override
	public SearchItemType getType() {
		return SearchItemType.PRODUCT;
	}
}
