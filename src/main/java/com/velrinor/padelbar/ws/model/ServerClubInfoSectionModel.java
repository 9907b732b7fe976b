/*
 * One section of the club information: a title and a body held as an HTML string, which Gson fills
 * from keys with the same names as the fields.
 */
package com.velrinor.padelbar.ws.model;

public class ServerClubInfoSectionModel {
    private String contentHtml;
    private String title;

    public String getContentHtml() {
        return contentHtml;
    }

    public String getTitle() {
        return title;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
