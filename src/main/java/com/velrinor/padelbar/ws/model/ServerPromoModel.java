/*
 * Holds one promotion as read by Gson: the JSON keys title, message, image and link fill four
 * private fields, exposed only through getters.
 */
package com.velrinor.padelbar.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerPromoModel {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The JSON key image fills imageUrl, and link fills linkUrl below.
     */
    @SerializedName("image")
    @Expose
    private String imageUrl;
    @SerializedName("link")
    @Expose
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
