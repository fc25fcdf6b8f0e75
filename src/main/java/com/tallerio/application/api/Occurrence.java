/*
 * Gson-mapped, serializable record of one place a word appears, given as a leaflet id and a page
 * number.
 */
package com.tallerio.application.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Occurrence implements Serializable {
    @Expose
    @SerializedName("leaflet_id")
    public String leafletId;

    /**
     * A boxed Integer, so the page stays null when the JSON leaves it out.
     */
    @Expose
    @SerializedName("page")
    public Integer page;

    @Override
    public String toString() {
        return "Occurrence{" +
                "page=" + page +
                ", leafletId='" + leafletId + '\'' +
                '}';
    }
}
