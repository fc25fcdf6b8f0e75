/*
 * Converts keyword lists to and from a single string in which entries are separated by ";;".
 */
package com.tallerio.application.modules.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchKeywords {
	private static final String DELIMITER = ";;";
	private List<String> keywords;

	/**
	 * The list is copied, so later changes to the caller's list do not affect this object.
	 */
	public SearchKeywords(int id, List<String> keywords) {
		this.keywords = new ArrayList<>();
		this.keywords.addAll(keywords);
	}

	public static List<String> splitKeywords(String keywords) {
		// A null input gives an empty list; otherwise "a;;b" gives [a, b] as a fixed-size
		// Arrays.asList view, which does not support adding or removing.
		return keywords != null ?
				Arrays.asList(TextUtils.split(keywords, DELIMITER)) :
				new ArrayList<>();
	}

	/**
	 * The inverse of splitKeywords: ["a", "b"] gives "a;;b".
	 */
	public static String joinKeywords(List<String> keywords) {
		return TextUtils.join(DELIMITER, keywords);
	}
}
