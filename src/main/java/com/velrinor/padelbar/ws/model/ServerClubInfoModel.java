/*
 * Holds the club information parsed from includes/{scid}.json as a list of titled HTML sections.
 */
package com.velrinor.padelbar.ws.model;

import java.util.List;

public class ServerClubInfoModel {
    private List<ServerClubInfoSectionModel> sections;

    public List<ServerClubInfoSectionModel> getSections() {
        return sections;
    }

    public void setSections(List<ServerClubInfoSectionModel> sections) {
        this.sections = sections;
    }
}
