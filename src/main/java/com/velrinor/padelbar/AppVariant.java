/*
 * Holds the settings for one club build: the code placed in server URLs, the carousel images, the
 * drawer items to hide and whether home info comes from the server. getHomeInfo parses a bundled
 * raw JSON resource into ServerClubInfoModel with Gson.
 */
package com.velrinor.padelbar;

import com.google.gson.Gson;
import com.velrinor.padelbar.common.UtilsHelper;
import com.velrinor.padelbar.ws.model.ServerClubInfoModel;

import java.io.IOException;

public class AppVariant {

    public static final boolean LOAD_HOME_INFO_FROM_SERVER = true;
    public static final int[] HOME_CAROUSEL_IMAGES = new int[]{R.drawable.club_1, R.drawable.club_2, R.drawable.club_3, R.drawable.club_4, R.drawable.club_5, R.drawable.club_6};
    public static final int[] MENU_OPTIONS_NOT_VISIBLE = new int[]{R.id.nav_automatic_court, R.id.nav_contact_info};
    public static final String CLUB_CODE = "DemoClub";

    /**
     * Needs MyApplication's context to be available. A failed resource read surfaces as
     * IOException to the caller.
     */
    public static ServerClubInfoModel getHomeInfo() throws IOException {
        return new Gson().fromJson(
                UtilsHelper.readFileFromResources(MyApplication.getContext(), R.raw.default_home_info),
                ServerClubInfoModel.class
        );
    }
}
