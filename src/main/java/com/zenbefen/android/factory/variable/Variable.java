package com.zenbefen.android.factory.variable;

import android.content.Intent;

public class Variable {
    public static final String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";
    /** Screen width in px and density, set when the app starts. */
    public static int WIDTH = 0;
    public static float DESITY = 1;
    /** The status bar's height in px. */
    public static int BARHEIGHT = 0;
    /** Rows per page of a list. */
    public static int DEFAULT_COUNT = 20;
    /** Card spacing (dp) and colours of lists, unless a module sets its own. */
    public static int Card_Horizontal_Space = 0;
    public static int Card_Vertical_Space = 0;
    public static String DividerColor = "#E6E6E6";
    public static String Card_Color = "#FFFFFF";
    public static String CITY_NAME = "";
    public static String APP_NAME = "";
    /** Screen capture: the request code, and the granted permission (intent and result). */
    public static final int REQUEST_MEDIA_PROJECTION = 1001;
    public static Intent CAPTUREINTENT;
    public static int CAPTURERESULT;
    /** Delay (ms) before a fragment moves to the tab it was asked for. */
    public static int DYNAMIC_TAB_DELAY = 300;
    public static String APP_LANGUAGE = "zh";
    /** The signed-in user: token (empty when signed out), id, name and member group id. */
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_NAME = "";
    public static String GID = "";
    /** The spot sort whose topics any signed-in user may report in. */
    public static String TUWENOL_SORT_ID = "";
    /** A module's own app id for its requests, set while its screen is open. */
    public static String MODULE_API_KEY;
    /** The feed ad of the spot lists: its place id (none configured) and its row. */
    public static String ADCDSP_SPOT_FEED_POSTID = "";
    public static int ADCDSP_SPOT_FEED_POSITION = 3;
    /** The column tab whose link selects a main tab ("selectedIndex"), -1 for none; the shown column tab. */
    public static int selectedPosition = -1;
    public static int currentHomePosition = 0;
    /** Seconds a video screen must stay open before its watch credit is granted. */
    public static int videoPlayEffectiveTime = 30;
    /** The share page's address (pages are under it), when one is configured; else the fallback link. */
    public static String SHARE_Default_Link = "";
    public static String SHARE_URL_DEFAULT = "";
    /** The district the app is located in, named by the location column until located. */
    public static String LOCATION_DISTRICT_NAME = "";
    /** The event sign of the system back key, when a screen intercepts it. */
    public static String InterceptSystemBackSign = "InterceptSystemBack";
    /** Whether the AdHub ad service is on, and its ad ids (comma separated). */
    public static boolean IS_OPEN_ADHUB = false;
    public static String ADHUB_AD_ID_SETS = "";
}
