/*
 * Adds a list of type T, parsed from the results key, to the status envelope.
 */
package com.velrinor.padelbar.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServerResultsResponse<T> extends ServerResponse {
    @SerializedName("results")
    @Expose
    private List<T> listResults;

    /**
     * Returns a new empty list when the key was missing, so callers can iterate without a null
     * check, but anything added to that list is not kept.
     */
    public List<T> getResults() {
        return listResults == null? new ArrayList<T>() : listResults;
    }
}
