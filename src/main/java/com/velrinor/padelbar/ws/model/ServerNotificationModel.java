/*
 * Maps one notification entry from the server JSON onto renamed Java fields and adds a read flag
 * that is kept locally. getDateTimeFormatted joins the date and time text into one display string.
 */
package com.velrinor.padelbar.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerNotificationModel {
    @SerializedName("sMessage")
    @Expose
    private String message;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Time")
    @Expose
    private String time;
    @SerializedName("nNotificationId")
    @Expose
    private String notificationId;
    /**
     * Has no SerializedName, so Gson looks for a read key and leaves the flag false when that key
     * is absent.
     */
    private boolean read;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        // Gson fills fields by reflection without calling setters, so this trimming applies only
        // when code calls setDate or setTime.
        this.date = date!=null?date.trim():null;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time!=null?time.trim():null;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Example: date D with time 18:30:00 gives D - 18:30, and time alone gives 18:30. A time
     * without a colon is kept whole, while 18:30 becomes 18, because the text after the last colon
     * is always dropped.
     */
    public String getDateTimeFormatted() {
        //Date - Time, without the last ":"-separated part of the time
        String dateTime = "";

        if (date != null && date.length() > 0) {
            dateTime = dateTime + date;
        }

        if (time != null && time.length() > 0) {
            if (dateTime.length() > 0) {
                dateTime = dateTime + " - ";
            }

            if (time.contains(":")) {
                dateTime = dateTime + time.substring(0, time.lastIndexOf(":"));
            }
            else {
                dateTime = dateTime + time;
            }
        }

        return dateTime;
    }
}
