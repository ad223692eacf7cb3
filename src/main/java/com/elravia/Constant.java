/*
 * Gathers the app's fixed configuration into static fields of one class that declares no methods.
 * The fields cover server paths and host parts, polling and timeout intervals, and JSON member
 * names. They also cover intent extra, broadcast action and stored-preference keys, plus small
 * integer codes for view, button, alignment, notification, log and dialog kinds. Nothing is
 * computed at run time beyond constant arithmetic and two android.graphics.Color constants. Every
 * field but one is therefore a compile-time constant that javac copies into each class reading it,
 * so changing a value means recompiling all users. Many fields share a string such as device_id,
 * yet each stays independent, so editing one leaves the others as they were.
 */
package com.elravia;

import android.graphics.Color;

/**
 * Declares no constructor, so Java supplies a public no-argument one; every member shown is
 * static, so reads go through the class name and an instance would carry no state.
 */
public class Constant {


    public static  final int APP_ID=5;
    public static final String ROOT_FOLDER_NAME = "menuapp";
    /**
     * These log file names hold no path separator, so a directory has to be joined onto them
     * separately before a file can be opened.
     */
    public static final String DEBUG_LOG_FILE_NAME="debug.file";
    public static final String VIDEO_LOG_FILE_NAME="video.file";
    public static final String DOWNLOAD_LOG_FILE_NAME="download.file";
    public static final String POLL_REQUEST_LOG_FILE_NAME="request.file";
    public static final String FIRE_BASE_REG_ID ="fire_base_reg_id";
    public static final String DEVICE_INFO_LOG_FILE_NAME="info.file";
    public static final String LOG_FOLDER_NAME="DMLog";

    /**
     * Endpoint paths in this class start with a slash and hold no scheme or host, so a full
     * address needs a base placed in front of each one.
     */
    public static final String DEVICE_LOG_API="/device_log";



    public static final String API_PRINT_DETAILS="/getPrintRecords";
    public static final String API_UPDATE_PRINT_ERROR="/updatePrintError";

    public  static final String API_FIRE_BASE_REG="/reg_key";
    public static final String API_SEND_POPUP_DATA="/send_popup_data";

    /**
     * 1*1000 is computed as an int and widened to long, giving 1000; in the milliseconds reading
     * that the TIMEOUT_MS comment below uses, that is one second.
     */
    public static final long DEFAULT_API_POLL_TIME_INTERVAL=1*1000;
    /**
     * 5*1000 gives 5000, five seconds in that same reading, and five times the default poll
     * interval above.
     */
    public static final long API_APP_UPDATE_TIME_INTERVAL=5*1000;

    /**
     * 60*1000 gives 60000, one minute in milliseconds, the same value as the setting and screen
     * timeout defaults further down.
     */
    public static final long DEFAULT_APP_BACKGROUND_TIME_INTERVAL=60*1000;

    /**
     * Intent extra keys: a value put under one of these strings is read back only with the
     * identical string, so keeping sender and receiver on these fields keeps them matched.
     */
    public static final String  INTENT_SPECIAL_MSG_BEAN_KEY="special_msg_bean";
    public static final String  INTENT_BUTTON_BEAN_KEY="button_bean";
    public static final String  INTENT_SPLASH_BEAN_KEY="splash_bean";
    public static final String  INTENT_MAIN_ACTIVITY_MENU_ID_KEY="activity_menu_id";
    public static final String  INTENT_MAIN_ACTIVITY_PAGE_ID_KEY="activity_page_id";
    public static final String  INTENT_MAIN_ACTIVITY_LAST_PAGE_ID_KEY="activity_last_page_id";
    public static final String  INTENT_MAIN_ACTIVITY_START_TYPE_KEY="activity_start_type";
    public static final String  ACTIVITY_VIEW_ID_KEY="view_id";
    public static final String  ACTIVITY_TEXT_TITLE_VALUE_KEY="text_title";
    public static final String  ACTIVITY_EDIT_TEXT_VALUE_KEY="edit_text_result";

    public static final String  ACTIVITY_SETTING_BUTTON_CLICK_KEY="button_click";
    public static final String  INTENT_SETTING_BASE_URL_KEY="base_url";
    /**
     * This key holds device_id, the same text as several JSON, server and preference keys below;
     * the fields are still separate, so editing one does not change the others.
     */
    public static final String  INTENT_SETTING_DEVICE_ID_KEY="device_id";
    public static final String  INTENT_SETTING_SOCKETBASE_URL_KEY="socketbase_url";
    public static final String  INTENT_SETTING_ACTION_KEY="setting_action";


    public static final String  SPECIAL_MSG_HAS_SPLASH_KEY="<S>";

    /**
     * Scheme, host and path are kept as three fields. The prefix ends in a double slash, BASE_URL
     * is a bare host with no scheme or slash, and the postfix starts with a slash, so joined in
     * that order they form one address without doubled or missing separators.
     */
    public  static final String BASE_URL_PREFIX="http://";

    public static final String BASE_URL = "192.168.1.51";

    // file size limits in KB used when clearing stored files
    public static final  int MAX_FILE_SIZE_IN_KB=2048;
    /**
     * The clearing limit is 1.5 times the plain limit: 2048 KB is 2,097,152 bytes and 3072 KB is
     * 3,145,728 bytes, each found by multiplying the KB figure by 1024.
     */
    public static final  int CLEAR_MAX_FILE_SIZE_IN_KB=3072;

     public static final String BASE_URL_POSTFIX = "/menu_app/webservices";

    //socket server
    public static final String SOCKET_SERVER_URL="http://192.168.1.51:3001";
    /**
     * Broadcast action strings; Android matches an intent's action against a receiver's filter by
     * exact string, so a sender and its receiver must use the same field, case included.
     */
    public static final String Broadcast_POPUPCLOSE_Action = "Menuapp.popup.close";

    public static final String Broadcast_Socket_Update ="Menuapp.Broadcast.Socket_Update";

    public static final String Broadcast_Socket_Remove="Menuapp.Broadcast.Socket_Remove";

    public static final String Broadcast_Refresh ="Menuapp.Broadcast_Refresh";

    public static final String UPDATEREFRESH_API_ID_KEY = "device_id";
    /**
     * This path and the isPush and notification paths end in a question mark, the query-string
     * delimiter, so name=value parameters follow it directly, unlike the other paths here.
     */
    public static final String UPDATEREFRESH_API_METHOD = "/update_refresh?";
    public static final String API_EXTRA_DOWNLOAD="/download";

    //  api directory
    public static final String API_GET_PAGE_DATA = "/page_data";

    public static final String API_POLL_SERVICE = "/poll_service";
    public static final String API_SPECIAL_MSG_SERVICE = "/special_message";
    /**
     * Unlike the relative paths around it, this is a complete address with its own scheme and
     * host, so it does not depend on BASE_URL or SOCKET_SERVER_URL.
     */
    public static final String REGISTER_API_URL_STR = "http://203.0.113.10/deviceverificationserver/verify";
    public static final String SERVER_CONNECTION_API_METHOD = "/isPush?";
    /**
     * 1*60*1000 is evaluated in int before widening to long; 60000 is far inside range. A product
     * above Integer.MAX_VALUE (2147483647, about 24.8 days of milliseconds) would wrap first, so a
     * larger interval needs an L suffix on a factor.
     */
    public static final long  DEFAULT_SETTING_TIME_OUT_INTERVAL=1*60*1000;
    public static final long DEFAULT_SCREEN_TIME_OUT_INTERVAL=1*60*1000;

    //============SERVER CONSTANTS===============//
    public static final String SERVER_DEVICE_ID_KEY = "device_id";
    public static final String SERVER_MENU_ID_KEY="menu_id";
    public static final String SERVER_PAGE_ID_KEY="page_id";
    /**
     * update_time is also the value of SHARED_PREF_UPDATE_TIME_KEY; the two fields are
     * independent.
     */
    public static final String SERVER_UPDATE_TIME_KEY="update_time";
    public static final String NOTIFICATION_API_ID_KEY="device_id";

    public static final String NOTIFICATION_HIT_API_METHOD="/notification?";

    public static final String JSON_LOG_API_DEVICE_KEY="device_id";
    public static final String JSON_LOG_API_LOG_TYPE_KEY="log_type";
    public static final String JSON_LOG_API_LOG_KEY="log";


    //============JSON POLL SERVICE CONSTANTS=============//
    public static final String JSON_POLL_SERVICE_DEVICE_PASS_CODE_VALUE = "device_passcode";
    /**
     * Poll service member names; poll_interval here and SHARED_PRE_POLL_INTERVAL_KEY below hold
     * the same text but are separate fields.
     */
    public static final String JSON_POLL_SERVICE_MSG_KEY = "message";
    public static final String JSON_POLL_SERVICE_MENU_KEY = "menu_data";
    public static final String JSON_POLL_SERVICE_DOWNLOAD_KEY = "downloads";
    public static final String JSON_POLL_SERVICE_POLL_INTERVAL_KEY = "poll_interval";
    public static final String JSON_POLL_SERVICE_API_REFRESHDEVICE_KEY = "refresh_device";
    public static final String JSON_POLL_SERVICE_API_FONTNAME_KEY = "font_name";
    public static final String JSON_POLL_SERVICE_API_RBOTTOM_PADDING_KEY = "sp_msg_padding";
    public static final String JSON_POLL_SERVICE_API_CALL_TYPE_KEY = "is_push";
    public static final String JSON_POLL_SERVICE_STATUS_KEY = "status";
    public static final String JSON_POLL_SERVICE_API_NOTIFICATION_API_HIT_INTERVAL = "notification_api_hit_interval";
    public static final String JSON_POLL_SERVICE_SEND_LOG_KEY = "send_log";
    public static final String JSON_POLL_SERVICE_LOG_WRITE_TYPE_KEY = "log_write_types";
     public static final String JSON_POLL_SERVICE_SEND_VERSION_UPDATE_KEY="send_version";
    public static final String JSON_POLL_SERVICE_VERSION_UPDATE_DATA_KEY="versions";


    public static final String API_VERSION_UPDATE="/version";

    //APP UPDATE
    public  static final String API_UPDATE_VERSION_STATUS_API="/send_version_status";
     public static final String JSON_VERSION_STATUS_DEVICE_KEY="device_id";
    public static final String JSON_VERSION_STATUS_VERSION_NO_KEY="version_no";


    /**
     * Registration uses the member status_code, while JSON_POLL_SERVICE_STATUS_KEY,
     * JSON_PARSE_LOG_REQUEST_KEY and JSON_PRINT_TABLE_STATUS_KEY all hold plain status, a
     * different member name.
     */
    public static final String JSON_PARSE_REGISTER_STATUS_KEY = "status_code";
    public static final String JSON_PARSE_REGISTER_MSG_KEY = "message";

    public static final String JSON_PARSE_LOG_REQUEST_KEY = "status";

    /**
     * A flag value of 1; REFRESH_DEVICE_TRUE, SENT_VERSION_TO_SERVER_INDEX, BUTTON_IS_SPLASH and
     * FILE_DOWNLOADABLE_INDEX also hold 1 but are separate fields, so changing one leaves the rest
     * unchanged.
     */
    public static final int SEND_LOG_TRUE_INDEX =1;

    // special message subitems
    public static final String JSON_SPECIAL_DATA_KEY = "special_msg";
    public static final String JSON_SPECIAL_DIALOG_DISPLAY_ID_KEY = "device_id";
    /**
     * The member name id is reused by the splash, section, video, web, image, download and print
     * groups; each group has its own field, so changing one touches only its own group.
     */
    public static final String JSON_SPECIAL_DIALOG_ID_KEY = "id";
    public static final String JSON_SPECIAL_DIALOG_TYPE_KEY = "typeid";
    public static final String JSON_SPECIAL_DIALOG_TITLE_KEY = "dialog_title";
    public static final String JSON_SPECIAL_DIALOG_MSG_KEY = "dialog_message";
    public static final String JSON_SPECIAL_DIALOG_POPUP_DATA_KEY = "popup_data";
    public static final String JSON_SPECIAL_DIALOG_RES_TXT_KEY = "res_txt";
    public static final String JSON_SPECIAL_DIALOG_TXT_ALIGN_KEY = "txt_align";

    public static final String JSON_DIALOG_MENU_ID_KEY="menu_id";
    public static final String JSON_DIALOG_DEVICE_ID_KEY="device_id";
    public static final String JSON_DIALOG_RES_TXT_KEY="res_txt";
    public static final String JSON_DIALOG_BUTTON_ID_KEY="button_id";
    public static final String JSON_DIALOG_ANSWERED_AT_KEY="answered_at";
    /**
     * Popup text sits under feedback_message in this group but under popup_data in the special
     * message group above, while res_txt is the same in both; similar field names here do not mean
     * the same member.
     */
    public static final String JSON_DIALOG_POPUP_DATA_KEY="feedback_message";


    //  SPLASH MESSAGE

    public static final String JSON_SPLASH_DATA_KEY = "splash_msg";
    public static final String JSON_SPLASH_MSG_ID_KEY = "id";
    public static final String JSON_SPLASH_MSG_DISPLAY_ID_KEY = "device_id";
    public static final String JSON_SPLASH_MSG_DELAY_TIME_KEY = "after_start_time";
    public static final String JSON_SPLASH_MSG_CLOSE_TIME_KEY = "after_close_time";
    public static final String JSON_SPLASH_MSG_TEXT_KEY = "splash_txt";
    public static final String JSON_SPLASH_MSG_IMAGE_URL_KEY = "img_url";

    // MENU PAGE


    public static final String JSON_MENU_ID_KEY = "menu_id";
    public static final String JSON_MENU_ORIENTATION_KAY = "orientation";
    public static final String JSON_MENU_FETCH_TYPE_KEY = "fetch_type";
    public static final String JSON_MENU_PAGE_DATA_KAY = "page_data";

    public static final String JSON_MENU_FIRST_IDEAL_TIME_KEY = "idle_time1";
    public static final String JSON_MENU_SECOND_IDEAL_TIME_KEY = "idle_time2";
    public static final String JSON_MENU_LAST_UPDATE_TIME="updated_time";
    public static final String JSON_MENU_MENU_DESC_KEY="menu_desc";


    public static final String JSON_PAGE_ID_KEY = "page_id";
    public static final String JSON_PAGE_SEQUENCE_KEY = "page_sequence";
    public static final String JSON_PAGE_POSITION_KEY = "page_position";

    public static final String JSON_PAGE_MENU_ID_KEY = "menu_id";
    public static final String JSON_PAGE_PAGE_DESC_KEY = "page_desc";
    public static final String JSON_PAGE_MENU_COLOR_KEY = "menu_color";
    public static final String JSON_PAGE_MENU_IMAGE_PATH_KEY = "menu_img";
    /**
     * The four margin members follow one pattern, menu_margin_ plus left, right, top or bottom;
     * the header and footer groups below follow header_ and footer_ plus color, img, height or
     * width.
     */
    public static final String JSON_PAGE_MENU_LEFT_MARGIN_KEY = "menu_margin_left";
    public static final String JSON_PAGE_MENU_RIGHT_MARGIN_KEY = "menu_margin_right";
    public static final String JSON_PAGE_MENU_TOP_MARGIN_KEY = "menu_margin_top";
    public static final String JSON_PAGE_MENU_BOTTOM_MARGIN_KEY = "menu_margin_bottom";

    public static final String JSON_PAGE_HEADER_COLOR_KEY = "header_color";
    public static final String JSON_PAGE_HEADER_IMG_KEY = "header_img";
    public static final String JSON_PAGE_HEADER_HEIGHT_KEY = "header_height";
    public static final String JSON_PAGE_HEADER_WIDTH_KEY = "header_width";

    public static final String JSON_PAGE_FOOTER_COLOR_KEY = "footer_color";
    public static final String JSON_PAGE_FOOTER_IMG_KEY = "footer_img";
    public static final String JSON_PAGE_FOOTER_HEIGHT_KEY = "footer_height";
    public static final String JSON_PAGE_FOOTER_WIDTH_KEY = "footer_width";
    public static final String JSON_PAGE_SCREEN_SHOT_TIME_KEY = "page_screen_shot_img";

    public static final String  JSON_PAGE_SECTION_LIST_KEY="section_data";

    /**
     * Menu type codes are 0 and 1, so 0 is also what an unset int field holds.
     */
    public static final int MENU_TYPE_PAGE_ALL_INDEX=0;
    public static final int MENU_TYPE_PAGE_WISE_INDEX=1;


    // button subitems json keys

    public static final String JSON_BUTTON_ID_KEY = "button_id";
    public static final String JSON_BUTTON_TEXT_KEY = "txt";
    public static final String JSON_BUTTON_TYPE_KEY = "button_type";
    public static final String JSON_BUTTON_NEXT_PAGE_ID_KEY = "next_page_id";
    public static final String JSON_BUTTON_PRINT_ID_KEY = "print_id";
    public static final String JSON_BUTTON_FONT_SIZE_KEY = "font_size";
    public static final String JSON_BUTTON_SPACE_LEFT_KEY = "space_left";
    public static final String JSON_BUTTON_SPACE_RIGHT_KEY = "space_right";
    public static final String JSON_BUTTON_BG_COLOR_KEY = "bg_color";
    public static final String JSON_BUTTON_TEXT_COLOR_KEY="text_color";
    public static final String JSON_BUTTON_BORDER_RADIUS_KEY ="border_radius";
    public static final String JSON_BUTTON_TEXT_ALIGN_INDEX_KEY = "text_align";
    public static final String JSON_BUTTON_IMAGE_KEY = "img";
    public static final String JSON_BUTTON_ALIGN_INDEX_KEY = "align";
    public static final String JSON_BUTTON_PAGE_ID_KEY = "page_id";
    public static final String JSON_BUTTON_DIALOG_TITLE_KEY = "dialog_title";
    public static final String JSON_BUTTON_DIALOG_MSG_KEY = "dialog_message";
    public static final String JSON_BUTTON_DIALOG_BTM_PADDING_KEY ="inputtype_dialog_bottom_padding";
    public static final String JSON_BUTTON_INPUT_TYPE_INDEX_KEY = "input_type";
    /**
     * Label keys run label_1_txt to label_5_txt, and the type keys below add _type to the same
     * strings, so label n's text and type share one digit.
     */
    public static final String JSON_BUTTON_DIALOG_FIRST_LABEL_TEXT_KEY = "label_1_txt";
    public static final String JSON_BUTTON_DIALOG_SECOND_LABEL_TEXT_KEY ="label_2_txt";
    public static final String JSON_BUTTON_DIALOG_THIRD_LABEL_TEXT_KEY ="label_3_txt";
    public static final String JSON_BUTTON_DIALOG_FOURTH_LABEL_TEXT_KEY ="label_4_txt";
    public static final String JSON_BUTTON_DIALOG_FIFTH_LABEL_TEXT_KEY ="label_5_txt";

    public static final String JSON_BUTTON_DIALOG_FIRST_LABEL_TEXT_TYPE_KEY = "label_1_txt_type";
    public static final String JSON_BUTTON_DIALOG_SECOND_LABEL_TEXT_TYPE_KEY ="label_2_txt_type";
    public static final String JSON_BUTTON_DIALOG_THIRD_LABEL_TEXT_TYPE_KEY ="label_3_txt_type";
    public static final String JSON_BUTTON_DIALOG_FOURTH_LABEL_TEXT_TYPE_KEY ="label_4_txt_type";
    public static final String JSON_BUTTON_DIALOG_FIFTH_LABEL_TEXT_TYPE_KEY ="label_5_txt_type";

    public static final String JSON_BUTTON_OK_TEXT_KEY = "ok_button_text";
    public static final String JSON_BUTTON_CANCEL_TEXT_KEY = "cancel_button_text";
    public static final String JSON_BUTTON_IS_SPLASH_KEY = "is_splash";
    public static final String JSON_BUTTON_MIN_SERVING_TIME_KEY = "min_serving_time";
    public static final String JSON_BUTTON_MAX_SERVING_TIME_KEY = "max_serving_time";
    public static final String JSON_BUTTON_AVG_SERVING_TIME_KEY = "avg_serving_time";
    public static final String JSON_BUTTON_AVAILABLE_DAYS_KEY = "available_days";
    public static final String JSON_BUTTON_SERVICES_KEY = "services";
    /**
     * Internal padding members are padding_top, padding_bottom, padding_left and padding_right,
     * distinct from the space_left and space_right members above and from the menu_margin_ members
     * of a page.
     */
    public static final String JSON_BUTTON_INTERNAL_PADDING_TOP_KEY="padding_top";
    public static final String JSON_BUTTON_INTERNAL_PADDING_BOTTOM_KEY="padding_bottom";
    public static final String JSON_BUTTON_INTERNAL_PADDING_LEFT_KEY="padding_left";
    public static final String JSON_BUTTON_INTERNAL_PADDING_RIGHT_KEY="padding_right";
    public static final String JSON_BUTTON_PRIORITY_KEY="priority";

    //printer
    public static final String JSON_PRINT_TABLE_DATA_KEY = "print_records";
    public static final String JSON_PRINT_TABLE_STATUS_KEY = "status";
    public static final String JSON_PRINT_TABLE_MSG_KEY = "message";
    public static final String JSON_PRINT_ERROR_DOC_ID_KEY="doc_id";
    public static final String JSON_PRINT_ERROR_COMMENT_KEY="comment";
    public static final String JSON_PRINT_DOCUMENTS_KEY= "documents";


    /**
     * The print record members switch to capitalised names such as PrintRecords, StartX,
     * ImageHeight and PrintDevice, while others such as doc_id, new_line and text_row stay lower
     * case. JSON member names are case-sensitive, so each must be kept exactly as written.
     */
    public static final String JSON_PRINT_TABLE_PRINT_RECORDS_KEY = "PrintRecords";
    public static final String JSON_PRINT_TABLE_DEVICE_ID_KEY = "device_id";
    public static final String JSON_PRINT_TABLE_DOC_ID_KEY = "doc_id";
    public static final String JSON_PRINT_TABLE_DOC_TYPE_KEY = "doc_type";
    public static final String JSON_PRINT_TABLE_START_X_KEY = "StartX";
    public static final String JSON_PRINT_TABLE_START_Y_KEY = "StartY";
    public static final String JSON_PRINT_TABLE_IMAGE_HEIGHT_KEY = "ImageHeight";
    public static final String JSON_PRINT_TABLE_IMAGE_WIDTH_KEY = "ImageWidth";
    public static final String JSON_PRINT_TABLE_IMAGE_RATIO_KEY = "ImageRatio";
    public static final String JSON_PRINT_TABLE_IMAGE_URL_TO_PRINT_KEY = "ImageToPrint";
    public static final String JSON_PRINT_TABLE_TEXT_TO_PRINT_KEY = "TextToPrint";
    public static final String JSON_PRINT_TABLE_TEXT_FONT_KEY = "TextFont";
    public static final String JSON_PRINT_TABLE_TEXT_SIZE_KEY = "TextSize";
    public static final String JSON_PRINT_TABLE_TEXT_STYLE_KEY = "TextStyle";
    public static final String JSON_PRINT_TABLE_PRINT_NEW_LINE_KEY="new_line";
    public static final String JSON_PRINT_TABLE_PRINT_FONT_TYPE_KEY="font_type";
    public static final String JSON_PRINT_TABLE_PRINT_MERGETEXT_KEY="merge_with_next";
    public static final String JSON_PRINT_TABLE_PRINT_ID_KEY="id";
    public static final String JSON_PRINT_TABLE_PRINT_DEVICE_KEY ="PrintDevice";
    public static final String JSON_PRINT_TABLE_PRINT_ISTOKEN_KEY="is_token";
    public static final String JSON_PRINT_TABLE_PRINT_LANG_TYPE_KEY="lang_type";
    public static final String JSON_PRINT_TABLE_PRINT_ALIGNMENT_TYPE_KEY="alignment";
    public static final String JSON_PRINT_TABLE_PRINT_CANVAS_HEIGHT_KEY="height";
    public static final String JSON_PRINT_TABLE_TEXT_COLUMN_KEY="text_column";
    public static final String JSON_PRINT_TABLE_TEXT_ROW_KEY="text_row";
    public static final String JSON_PRINT_TABLE_IMAGE_COLUMN_KEY="image_column";
    public static final String JSON_PRINT_TABLE_IMAGE_ROW_KEY="image_row";



    //section types
    public static final String JSON_SECTION_ID_KEY = "id";
    public static final String JSON_SECTION_TYPE_KEY = "type";
    public static final String JSON_SECTION_CONTROL_ID_KEY = "control_id";
    /**
     * startx, starty, endx and endy are lower case, so they are distinct members from the print
     * table's StartX and StartY even though the letters match.
     */
    public static final String JSON_SECTION_START_X_KEY = "startx";
    public static final String JSON_SECTION_START_Y_KEY="starty";
    public static final String JSON_SECTION_END_X_KEY="endx";
    public static final String JSON_SECTION_END_Y_KEY="endy";
    public static final String JSON_SECTION_SEQUENCE_KEY="sequence";
    public static final String JSON_SECTION_VIDEO_DATA_KEY="video_data";
    public static final String JSON_SECTION_WEB_DATA_KEY="web_data";
    public static final String JSON_SECTION_IMAGE_DATA_KEY="image_data";
    public static final String JSON_SECTION_BUTTON_DATA_KEY="button_data";
    public static final String JSON_SECTION_IMAGE_FLIP_TIME_KEY="image_flip_time";
    public static final String JSON_SECTION_TEXT_DATA_KEY="text_data";
    public static final String JSON_SECTION_MENU_ID_KEY="menu_id";
    public static final String JSON_SECTION_PAGE_ID_KEY="page_id";

    /**
     * -1 lies below every other int code in this class, all of which are 0 or more, so it cannot
     * be mistaken for a real index or code value.
     */
    public static final int INVALID_INDEX=-1;

    //video_items
    public static final String JSON_SECTION_VIDEO_ID_KEY="id";
    public static final String JSON_SECTION_VIDEO_DESC_KEY="desc";
    public static final String JSON_SECTION_VIDEO_URL_OR_PATH_KEY="url_or_path";
    public static final String JSON_SECTION_VIDEO_PAGE_ID_KEY="page_id";
    public static final String JSON_SECTION_VIDEO_MUTE_KEY="video_mute";
    /**
     * Video items use the same downloadabel member as image items; the two fields hold identical
     * text.
     */
    public static final String JSON_SECTION_VIDEO_DOWNLOADABLE_KEY="downloadabel";

    /**
     * url_or_path names the source for video, web and image items alike, while the description
     * member differs, since web uses web_desc and the others use desc.
     */
    public static final String JSON_SECTION_WEB_URL_OR_PATH_KEY="url_or_path";
    public static final String JSON_SECTION_WEB_ID_KEY="id";
    public static final String JSON_SECTION_WEB_DESC_KEY="web_desc";
    public static final String JSON_SECTION_WEB_PAGE_ID_KEY="page_id";

    //image_items
    public static final String JSON_IMAGE_ID_KEY="id";
    public static final String JSON_IMAGE_DESC_KEY="desc";
    public static final String JSON_IMAGE_URL_OR_PATH_KEY="url_or_path";
    public static final String JSON_IMAGE_PAGE_ID_KEY="page_id";
    public static final String JSON_IMAGE_DOWNLOADABLE_KEY="downloadabel";

    // text array

    public static final String JSON_SECTION_TEXT_ID_KEY="text_id";
    /**
     * The text section keys mix prefixed names such as text_scrollable_direction with plain ones
     * such as font_size, the same string that JSON_BUTTON_FONT_SIZE_KEY holds.
     */
    public static final String JSON_SECTION_TEXT_SCROLLABLE_DIRECTION_KEY ="text_scrollable_direction";
    public static final String JSON_SECTION_TEXT_FONT_SIZE_KEY="font_size";
    public static final String JSON_SECTION_TEXT_FONT_COLOR_KEY="font_color";
    public static final String JSON_SECTION_TEXT_ALIGN_VERTICAL_KEY="align_vertical";
    public static final String JSON_SECTION_TEXT_ALIGN_HORIZONTAL_KEY="align_horizontal";
    public static final String JSON_SECTION_TEXT_VALUE_KEY="text_value";
    public static final String JSON_SECTION_TEXT_SCROLLABLE_KEY="text_scrollable";

    //dialog_text_types
    public static final String JSON_PARSE_TEXT_BACKGROUND_COLOR_KEY="background_color";
    public static final String JSON_PARSE_TEXT_SCROLL_SPEED_KEY="text_scrollable_speed";

    //view types
    public static final int  VIEW_TYPE_BUTTON=1;
    /**
     * View type codes run 1 to 5 with nothing at 0, so the default 0 of an unset int field matches
     * none of them.
     */
    public static final int VIEW_TYPE_IMAGE=2;
    public static final int VIEW_TYPE_VIDEO=3;
    public static final int VIEW_TYPE_TEXT=4;
    public static final int VIEW_TYPE_WEB=5;

    //button types

    public  static final int BUTTON_WITH_ONLY_TEXT_INDEX=0;
    /**
     * Button layout codes run 0 to 3, so an unset int field, which Java starts at 0, reads as the
     * text-only layout.
     */
    public  static final int BUTTON_WITH_LEFT_IMAGE_AND_TEXT_INDEX=1;
    public  static final int BUTTON_WITH_FULL_IMAGE_INDEX=2;
    public  static final int BUTTON_WITH_RIGHT_IMAGE_INDEX=3;


    // button align
    public static final int VER_ALIGN_TOP_INDEX=0;
    /**
     * Vertical and horizontal alignment both use 0, 1 and 2 with centre at 1, unlike
     * TEXT_ALIGNMENT_INDEX_* below where 1 is right and centre is 2; a value must be read against
     * its own group.
     */
    public static final int VER_ALIGN_CENTER_INDEX=1;
    public static final int VER_ALIGN_BOTTOM_INDEX=2;
    public static final int  HOR_ALIGN_START_INDEX=0;
    public static final int HOR_ALIGN_CENTER_INDEX=1;
    public static final int HOR_ALIGN_END_INDEX=2;
    //parse dowload (json types)

    public static  final int  FILE_DOWNLOADABLE_INDEX=1;

    public static final String JSON_PARSE_DOWNLOAD_TASK_ID_KEY="id";
    public static final String JSON_PARSE_DOWNLOAD_SECTION_ID_KEY="section_id";
    public static final String JSON_PARSE_DOWNLOAD_STATUS_KEY="status";
    public static final String JSON_PARSE_DOWNLOAD_SECTION_TYPE_INDEX_KEY="section_type_id";
    public static final String JSON_PARSE_DOWNLOAD_CONTENT_ID_KEY="file_item_id";
    public static final String JSON_PARSE_DOWNLOAD_FILE_NAME_KEY="file_name";
    public static final String JSON_PARSE_DOWNLOAD_URL_KEY="file_url";
    public static final String JSON_PARSE_DOWNLOAD_START_TIME_ID_KEY="file_start_time";

    public static final String JSON_PARSE_DIRECTORY_NAME_KEY="file_folder_name";
    public static final String JSON_PARSE_POLL_VERSION_CODE_EKY="version_number";
    public static final String JSON_PARSE_POLL_VERSION_FILE_PATH_KEY="file_path";
    public static final String JSON_PARSE_POLL_VERSION_UPDATE_DATE_KEY="device_update_time";


    //keyboard keys
    public static final String KEYBOARD_MAX_CHAR_KEY="max_char_key";
    public static final String KEYBOARD_MIN_CHAR_KEY="min_char_key";
    public static final String KEYBOARD_DEFAULT_VALUE_KEY="default_value";
    public static final String KEYBOARD_TYPE_ID_KEY="keyboard_type_id";
    public static final String KEYBOARD_DIFF_KEY="differ_key";

    // keyboard types
    public static final int ALPHANUMERIC_KEYBOARD=0;
    /**
     * Keyboard codes are 0 and 1, so an unset int field, which starts at 0, selects the
     * alphanumeric type.
     */
    public static final int NUMERIC_KEYBOARD=1;

    //shared Preference Strings

    public static final  String SHARD_PREF_DEVICE_ID_KEY = "device_id";
    /**
     * Stored preference key names: anything saved under one of these strings is found again only
     * by the identical string, so changing a value here leaves earlier stored data under the old
     * name.
     */
    public static final  String SHARD_PREF_BASEPAGE_ID_KEY="basepage_id";
    public static final String SHARED_PREF_DEVICE_MACADDRESS="mac_Address";
    public static final  String SHARED_PREF_UPDATE_TIME_KEY = "update_time";
    public static final  String SHARD_PREF_FIRST_TIME_KEY = "is_first_time";

    public static final String SHARD_PREF_PRINTER_VENDOR_ID_KEY = "printer_vendor_id";
    public static final String SHARD_PREF_PRINTER_PRODUCT_ID_KEY = "printer_product_id";

    /**
     * The fields here begin SHARD_PREF_, SHARED_PREF_ or SHARED_PRE_; the field name's prefix has
     * no effect on the stored key, which is only the string value.
     */
    public static final String SHARED_PRE_API_CALL_TYPE_KEY="api_call_type";
    public static final String SHARED_PRE_BOTTOM_PADDING_KEY="bottom_padding";
    public static final String SHARED_PRE_FONTNAME_KEY="fontname";
    public static final String SHARED_PRE_FIRST_TIME_API_CALL_KEY="first_time_api_call";
    public static final String SHARED_PRE_POLL_INTERVAL_KEY="poll_interval";
    public static final String SHARED_PREF_CONTENT_ROOT_FOLDER_NAME_KEY="root_folder";
    public static final String SHARED_PREF_MENU_SCREEN_ORIENTATION_KEY="menu_orientation";
    public static final String SHARED_PREF_NOTIFICATION_API_HIT_INTERVAL_KEY="notification_api_hit";
    public static final String SHARED_PREF_DEVICE_VERIFIED="user_verified";
    public static final String SHARD_PREF_DEVICE_SETTING_PASSWORD_KEY="password";
    public static final String SHARD_PREF_DEVICE_SERVER_URL_KEY="device_server_url";
    public static final String SHARED_PREF_SOCKETBASE_URL_KEY="socket_base_url";
    public static final String SHARED_PREF_SETTING_TIME_OUT_INTERVAL_KEY="setting_timeout_interval";
    public static final String SHARED_PREF_SCREEN_TIME_OUT_INTERVAL_KEY="screen_timeout_interval";

    public static final String SHARED_PREF_REQ_VERSION_UPDATED_STARTED_KEY= "req_version_start";
    public static final String SHARED_PREF_REQ_VERSION_CODE_KEY= "req_version_code";
    public static final String SHARED_PREF_REQ_VERSION_PATH_KEY="req_version_path";

    public static final String SHARED_PREF_WRITE_LOG_VALUE_KEY="log_write_csv";

    //BUTTON TYPE
    public static final int BUTTON_IS_SPLASH=1;


    public static final int IMAGE_BY_URL_INDEX=0;
    public static final int IMAGE_BY_PATH_INDEX=1;

    /**
     * Image sources number URL 0 and path 1, while video sources number URL 1 and path 2, so the
     * same integer means different things for the two media kinds: 1 is a path for an image but a
     * URL for a video.
     */
    public static final int VIDEO_BY_URL_INDEX=1;
    public static final int VIDEO_BY_PATH_INDEX=2;





    public static final int API_CALL_SERVICE_TYPE=0;
    public static final int API_CALL_PUSH_NOTIFICATION_TYPE=1;
    public static final int API_CALL_LOCAL_NOTIFICATION_TYPE=2;
    /**
     * Connection status codes run 1 to 3 and API call types 0 to 2, so 1 and 2 appear in both
     * groups with unrelated meanings.
     */
    public static final int STATUS_CONNECTED_INDEX=1;
    public static final int STATUS_DISCONNECTED_INDEX=2;
    public static final int STATUS_SERVER_DISCONNECTED_INDEX =3;

    /**
     * 20000 lies between TIMEOUT_MS_10 (10000) and TIMEOUT_MS (25000); like them it is an int,
     * unlike the long intervals above.
     */
    public static final int ConeectionCheck_TIMEOUT_MS=20000;

    //TIME OUT

    public static final int TIMEOUT_MS = 25*1000;  // 25 seconds
    public static final int TIMEOUT_MS_10=10*1000; // 10 seconds
    //MAX_ATTEMPT

    public static final int MAX_RETRY_ATTEMPT=1;
    public static final int MAX_DOWNLOAD_ATTEMPT=3;



    //constants for text scoll direction

    public static final int TEXT_SCROLL_DIRECTION_LEFT_START = 0;
    /**
     * Scroll direction codes are 0 and 1; TEXT_SCROLLABLE_INDEX and TEXT_DIRECTION_RTL also hold
     * 1, each as its own field.
     */
    public static final int TEXT_SCROLL_DIRECTION_RIGHT_START = 1;
    //text scrollable

    public static final int TEXT_SCROLLABLE_INDEX = 1;
    //text align

    public static final int TEXT_ALIGNMENT_INDEX_LEFT = 0;
    public static final int TEXT_ALIGNMENT_INDEX_RIGHT = 1;
    public static final int TEXT_ALIGNMENT_INDEX_CENTER = 2;

    //text direction

    public static final int TEXT_DIRECTION_RTL=1;
    //text style

    public static final int TEXT_STYLE_BOLD_INDEX = 1;
    /**
     * Bold, italic and underline all hold 1, so the three cannot be told apart by value alone.
     */
    public static final int TEXT_STYLE_ITALIC_INDEX= 1;
    public static final int TEXT_STYLE_UNDERLINE_INDEX= 1;

    //screen orientation
    public static final int MENU_SCREEN_ORIENTATION_LANDSCAPE_INDEX = 0;
    /**
     * Orientation codes put landscape at 0 and portrait at 1; as with the other 0-based groups, an
     * unset int field reads as landscape.
     */
    public static final int MENU_SCREEN_ORIENTATION_PORTRAIT_INDEX = 1;



    //REQUEST CODE

    public static final int REQUEST_CODE_ACTIVITY_EDIT_TEXT=1001;
    /**
     * Activity request codes 1001 to 1004 and 5555 are distinct from each other and from
     * PERMISSION_REQUEST_FOR_SPLASH (1000), so a result or permission callback can tell them apart
     * by code.
     */
    public static final int REQUEST_CODE_ACTIVITY_SETTING=1002;
    public static final int REQUEST_CODE_ACTIVITY_PASSWORD=1003;
    public static final int REQUEST_CODE_ACTIVITY_SETTING_EDIT_TEXT=1004;

    public static final int REQUEST_CODE_ANDROID_SETTING_ACTIVITY=5555;
    //NOTIFICATION

    public static final String NOTIFICATION_TYPE_PARAM_KEY = "type";
    public static final String NOTIFICATION_FOLDER_PARAM_KEY = "folder_name";
    public static final String NOTIFICATION_FILE_PARAM_KEY = "file_name";

    /**
     * Notification type codes run 50 to 60 with no gap, eleven in all, and no other int code in
     * this class falls in that range.
     */
    public static final int NOTIFICATION_SPECIAL_MSG_TYPE=50;
    public static final int NOTIFICATION_SERVICE_TYPE=51;
    public static final int NOTIFICATION_SEND_LOG_TYPE=52;
    public static final int NOTIFICATION_DOWNLOAD_TYPE=53;
    public static final int NOTIFICATION_UPDATE_APK_VERSION_TYPE=54;
    public static final int NOTIFICATION_PRINTING_TYPE=55;
    public static final int NOTIFICATION_SEND_INSTALLED_APK_VERSION_TYPE=56;
    public static final int NOTIFICATION_DELETEFOLDER_TYPE=57;
    public static final int NOTIFICATION_REFRESH_DEVICE =58;
    public static final int NOTIFICATION_DELETE_FILE_TYPE=59;
    public static final int NOTIFICATION_GET_PRINTER_STATUS =60;


    public static final int SENT_VERSION_TO_SERVER_INDEX=1;

    /**
     * As a regular expression, $ is the end-of-input anchor, so regex-based calls such as
     * String.split need it quoted, for example with Pattern.quote, to treat it as a literal
     * separator.
     */
    public static final String DIALOG_POPUP_MSG_SEPARATOR_KEY="$";



    // NOTIFICATION API time interval
    public static final int DEFAULT_INTERVAL_FOR_NOTIFICATION_API_REQUEST=1000;





    //app log


    public static final String LOG_MESSAGE_SYSTEM_BOOTED="system_booted";

    public static final String LOG_MESSAGE_DOWNLOAD_TIME_OUT="download_timeout";
    public static final String LOG_MESSAGE_DOWNLOAD_SERVER_FAILED="server_not_reachable";
    /**
     * 30 is nearly twice DEFAULT_TXT_SIZE, which is 16 further down.
     */
    public static final int POPUP_BUTTON_DEFAULT_TXT_SIZE =30;

    // log request types
    public static final int LOG_REQUEST_INFO_TYPE=1;
    /**
     * Request types 1–4 line up with WRITE_LOG_TYPE_* 1–4: info, video, poll hit and downloads.
     * Debug (5) is written when the write types hold 5, to its own DEBUG_LOG_FILE_NAME.
     */
    public static final int LOG_REQUEST_VIDEO_TYPE=2;
    public static final int LOG_REQUEST_POLL_HIT_TYPE=3;
    public static final int LOG_REQUEST_DOWNLOAD_TYPE=4;
    public static final int LOG_REQUEST_DEBUG_TYPE=5;



    //dialog
    public static final int DIALOG_DEFAULT_TYPE=0;
    /**
     * Dialog type codes run 0 to 3, so an unset int field, starting at 0, reads as the default
     * type.
     */
    public static final int DIALOG_DEFAULT_POPUP_TYPE=1;
    public static final int DIALOG_INPUT_TYPE_POPUP=2;
    public static final int DIALOG_CONFIRMATION_TYPE_POPUP3=3;


    //splash screen
    public static final int PERMISSION_REQUEST_FOR_SPLASH = 1000;


    // log write option
    public static final int WRITE_LOG_TYPE_INFO_AND_ERROR=1;
    public static final int WRITE_LOG_TYPE_VIDEO=2;
    public static final int  WRITE_LOG_TYPE_POLL_HIT=3;
    public static final int WRITE_LOG_TYPE_DOWNLOADS=4;

    /**
     * 1000*400 is 400000, or 400 seconds in milliseconds, a hundred times the 4000 of
     * DEFAULT_INTERVAL_FOR_IMAGE_FLIP; both are ints folded at compile time.
     */
    public static final int SINGLE_IMAGE_FLIP_INTERVAL=1000*400;
    public static final int  DEFAULT_INTERVAL_FOR_IMAGE_FLIP=1000*4;






    //DEFAULT SCREEN

    public  static  final String DEFAULT_SCREEN_TEXT="System is being update...Please wait";
    public static  final String DEFAULT_SCREEN_NO_DEVICE_FOUND = "No device added. Please add device from click right bottom corner text";

    public  static final int DEFAULT_BUTTON_RADIUS_SIZE=10;

    /**
     * Color.RED and Color.BLACK are packed ARGB ints (opaque red 0xFFFF0000, opaque black
     * 0xFF000000), so these two fields are colour values, not resource IDs.
     */
    public static final int DEFAULT_BUTTON_BG_COLOR = Color.RED;
    public static final int DEFAULT_TXT_COLOR = Color.BLACK;
    public static final int DEFAULT_BOTTOM_PADDING_FOR_POPUP = 10;
    public static final int DEFAULT_TXT_SIZE=16;
    /**
     * The only field here that is not final: any code can reassign it, and that one static value
     * is shared by every reader in the process. Because it is not a constant, readers are not
     * given an inlined copy and see whatever was last assigned.
     */
    public static String FEEDBACK_EDIT_BTN="";



    //printer

    public static final int NEW_PRINTER=2;
    /**
     * Two printer identity pairs: the NEW2 vendor and product values go together, as do the
     * unsuffixed ones. NEW_PRINTER (2) and PRINTER1 (1) are separate small codes, not these
     * numbers.
     */
    public static final int PRINTER1=1;
    public static final int PRINTER_VENDOR_ID_NEW2 = 4070;
    public static final int PRINTER_PRODUCT_ID_NEW2 = 33054;
    public static final int PRINTER_VENDOR_ID = 1659;
    public static final int PRINTER_PRODUCT_ID = 8965;

    public static final int REFRESH_DEVICE_TRUE=1;
    /**
     * A constant boolean, so an if on it has a compile-time constant condition and javac may leave
     * the guarded branch out of the compiled class entirely; flipping it takes effect only after
     * every user is rebuilt.
     */
    public static final boolean  REGISTER_BY_PASS_CONDITION=false;

    /**
     * 1000 as a long, one second in the millisecond reading, the same spacing as
     * DEFAULT_API_POLL_TIME_INTERVAL.
     */
    public static final long DEFAULT_INTERVAL_FOR_PRINTER_POLL_SERVICE=1*1000;

}
