/*
 * Gson-mapped, serializable search result that pairs a word with the list of leaflet pages where
 * it occurs.
 */
package com.tallerio.application.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WordResult implements Serializable {
    @Expose
    @SerializedName("word")
    public String word;

    @Expose
    @SerializedName("occurrences")
    public List<Occurrence> occurrences;
}
