/*
 * Login reply: the status envelope plus the signed-in user's uid, held as a string.
 */
package com.velrinor.padelbar.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerUserResponse extends ServerResponse {
    @SerializedName("uid")
    @Expose
    private String userId;

    public ServerUserResponse(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
