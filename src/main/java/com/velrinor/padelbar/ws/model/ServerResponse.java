/*
 * Status envelope the server returns, read either through a success string or a numeric status,
 * with its text held under message or msg.
 */
package com.velrinor.padelbar.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * message wins whenever it is not null, so an empty message yields defaultMessage even when
     * msg has text.
     */
    public String getMessage(String defaultMessage) {
        String msg = message == null? this.msg : message;

        if (msg == null || msg.isEmpty()) {
            msg = defaultMessage;
        }

        return msg;
    }

    /**
     * success takes priority when present: true or 1 pass and anything else fails, even if status
     * is 1. With neither field set, the result is false.
     */
    public boolean isSuccess() {
        if (success != null) {
            return success.equals("true") || success.equals("1");
        }
        else if (status != null) {
            return status.equals(1);
        }

        return false;
    }
}
