package com.calnolor.activity;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int contents_text = 2131099649;
        public static final int encode_view = 2131099650;
        public static final int help_button_view = 2131099651;
        public static final int help_view = 2131099652;
        public static final int possible_result_points = 2131099653;
        public static final int result_image_border = 2131099654;
        public static final int result_minor_text = 2131099655;
        public static final int result_points = 2131099656;
        public static final int result_text = 2131099657;
        public static final int result_view = 2131099658;
        public static final int sbc_header_text = 2131099659;
        public static final int sbc_header_view = 2131099660;
        public static final int sbc_layout_view = 2131099662;
        public static final int sbc_list_item = 2131099661;
        public static final int sbc_page_number_text = 2131099663;
        public static final int sbc_snippet_text = 2131099664;
        public static final int share_text = 2131099665;
        public static final int status_text = 2131099666;
        public static final int transparent = 2131099667;
        public static final int transparent_background = 2131099648;
        public static final int viewfinder_frame = 2131099668;
        public static final int viewfinder_laser = 2131099669;
        public static final int viewfinder_mask = 2131099670;
    }

    public static final class drawable {
        public static final int adbutton = 2130837504;
        public static final int bdmap_btnloc_nor = 2130837505;
        public static final int bdmap_btnloc_press = 2130837506;
        public static final int bdmap_iconlocr_nor = 2130837507;
        public static final int bdmap_line_y = 2130837508;
        public static final int bdmap_location = 2130837509;
        public static final int bdmap_mc_bg = 2130837510;
        public static final int bdmap_mcsj_bg = 2130837511;
        public static final int bdmap_pois_guiji = 2130837512;
        public static final int bdmap_pois_person = 2130837513;
        public static final int bdmap_pois_person1 = 2130837514;
        public static final int bdmap_pois_person2 = 2130837515;
        public static final int bdmap_pois_pic1 = 2130837516;
        public static final int bdmap_pop_bg = 2130837517;
        public static final int bdmap_pop_bg_nor = 2130837518;
        public static final int bdmap_pop_bg_prs = 2130837519;
        public static final int bdmap_popview_btnbg = 2130837520;
        public static final int bdmap_qp_bg = 2130837521;
        public static final int bdmap_restaurant1 = 2130837522;
        public static final int bdmap_restaurant1_itembg = 2130837523;
        public static final int bdmap_restaurant2 = 2130837524;
        public static final int bdmap_restaurant2_itembg = 2130837525;
        public static final int bdmap_restaurant2_updatebtn = 2130837526;
        public static final int bdmap_restaurant2_updatebtn_nor = 2130837527;
        public static final int bdmap_restaurant2_updatebtn_sel = 2130837528;
        public static final int bdmap_restaurant3 = 2130837529;
        public static final int bdmap_restaurant3_buchongbtn = 2130837530;
        public static final int bdmap_restaurant3_buchongbtn_nor = 2130837531;
        public static final int bdmap_restaurant3_buchongbtn_sel = 2130837532;
        public static final int bdmap_restaurant3_itembg = 2130837533;
        public static final int divider = 2130837534;
        public static final int icon = 2130837535;
        public static final int launcher_icon = 2130837536;
        public static final int loading = 2130837537;
        public static final int notification = 2130837538;
        public static final int pop = 2130837539;
    }

    public static final class id {
        public static final int auto_focus = 2131165184;
        public static final int barcode_image_view = 2131165215;
        public static final int bdmap_item_guijibtn_Ex = 2131165201;
        public static final int bdmap_item_guijibtn_name_Ex = 2131165202;
        public static final int bdmap_item_personbtn_Ex = 2131165199;
        public static final int bdmap_item_personbtn_name_Ex = 2131165200;
        public static final int bdmap_item_personname1_Ex = 2131165196;
        public static final int bdmap_item_personname2_Ex = 2131165197;
        public static final int bdmap_item_personname3_Ex = 2131165198;
        public static final int bdmap_restaurant1_text = 2131165204;
        public static final int bdmap_restaurant2_text = 2131165206;
        public static final int bdmap_restaurant2_update = 2131165207;
        public static final int bdmap_restaurant3_buchong = 2131165210;
        public static final int bdmap_restaurant3_text = 2131165209;
        public static final int bdmap_top_layout_person_Ex = 2131165195;
        public static final int bdmap_top_layout_restaurant1 = 2131165203;
        public static final int bdmap_top_layout_restaurant2 = 2131165205;
        public static final int bdmap_top_layout_restaurant3 = 2131165208;
        public static final int contents_supplement_text_view = 2131165225;
        public static final int contents_text_view = 2131165224;
        public static final int decode = 2131165185;
        public static final int decode_failed = 2131165186;
        public static final int decode_succeeded = 2131165187;
        public static final int format_text_view = 2131165217;
        public static final int format_text_view_label = 2131165216;
        public static final int iconProcessNotification = 2131165229;
        public static final int iconTextNotification = 2131165236;
        public static final int item_name = 2131165194;
        public static final int launch_product_query = 2131165188;
        public static final int ll_content = 2131165233;
        public static final int ll_tip = 2131165230;
        public static final int map_location_btn = 2131165211;
        public static final int meta_text_view = 2131165223;
        public static final int meta_text_view_label = 2131165222;
        public static final int notificationProcessTime = 2131165231;
        public static final int notificationTextTime = 2131165238;
        public static final int preview_view = 2131165212;
        public static final int processpercent = 2131165232;
        public static final int progressbar = 2131165235;
        public static final int quit = 2131165189;
        public static final int restart_preview = 2131165190;
        public static final int result_button_view = 2131165226;
        public static final int result_view = 2131165214;
        public static final int return_scan_result = 2131165191;
        public static final int search_book_contents_failed = 2131165192;
        public static final int search_book_contents_succeeded = 2131165193;
        public static final int shopper_button = 2131165227;
        public static final int showNoitficationProcessContent = 2131165234;
        public static final int showNoitficationTextContent = 2131165237;
        public static final int showNoitficationTextSecondContent = 2131165239;
        public static final int status_view = 2131165228;
        public static final int time_text_view = 2131165221;
        public static final int time_text_view_label = 2131165220;
        public static final int type_text_view = 2131165219;
        public static final int type_text_view_label = 2131165218;
        public static final int viewfinder_view = 2131165213;
    }

    public static final class layout {
        public static final int bdmap_popview_btnbg = 2130903040;
        public static final int bdmap_popview_item = 2130903041;
        public static final int bdmap_popview_item_person_ex = 2130903042;
        public static final int bdmap_popview_item_restaurant1 = 2130903043;
        public static final int bdmap_popview_item_restaurant2 = 2130903044;
        public static final int bdmap_popview_item_restaurant3 = 2130903045;
        public static final int bdmap_popview_location = 2130903046;
        public static final int capture = 2130903047;
        public static final int notification_process = 2130903048;
        public static final int notification_showtext = 2130903049;
        public static final int notification_standard = 2130903050;
    }

    public static final class raw {
        public static final int beep = 2131034112;
        public static final int bestpayclientlite = 2131034113;
        public static final int xface = 2131034114;
    }

    public static final class string {
        public static final int apk_id = 2131230721;
        public static final int app_name = 2131230720;
        public static final int bdmap_apikey_error = 2131230802;
        public static final int bdmap_geocode_reverse_error = 2131230804;
        public static final int bdmap_network_error = 2131230801;
        public static final int bdmap_poi_search_error = 2131230803;
        public static final int bdmap_route_search_error = 2131230805;
        public static final int button_add_calendar = 2131230763;
        public static final int button_add_contact = 2131230764;
        public static final int button_book_search = 2131230765;
        public static final int button_custom_product_search = 2131230766;
        public static final int button_dial = 2131230767;
        public static final int button_email = 2131230768;
        public static final int button_get_directions = 2131230769;
        public static final int button_google_shopper = 2131230755;
        public static final int button_mms = 2131230770;
        public static final int button_ok = 2131230756;
        public static final int button_open_browser = 2131230771;
        public static final int button_product_search = 2131230772;
        public static final int button_search_book_contents = 2131230773;
        public static final int button_share_by_email = 2131230774;
        public static final int button_share_by_sms = 2131230775;
        public static final int button_show_map = 2131230776;
        public static final int button_sms = 2131230777;
        public static final int button_web_search = 2131230778;
        public static final int common_cancel = 2131230729;
        public static final int common_ok = 2131230728;
        public static final int contentTitle = 2131230800;
        public static final int debug = 2131230723;
        public static final int error_cmcc_disconnected = 2131230732;
        public static final int error_cmcc_not_exist = 2131230733;
        public static final int error_code = 2131230753;
        public static final int error_login1 = 2131230737;
        public static final int error_login15 = 2131230742;
        public static final int error_login17 = 2131230743;
        public static final int error_login2 = 2131230738;
        public static final int error_login26 = 2131230744;
        public static final int error_login3 = 2131230739;
        public static final int error_login40 = 2131230745;
        public static final int error_login7 = 2131230740;
        public static final int error_login8 = 2131230741;
        public static final int error_login99 = 2131230746;
        public static final int error_login_failed = 2131230734;
        public static final int error_login_network = 2131230736;
        public static final int error_logout11 = 2131230749;
        public static final int error_logout18 = 2131230750;
        public static final int error_logout7 = 2131230747;
        public static final int error_logout9 = 2131230748;
        public static final int error_logout99 = 2131230751;
        public static final int error_logout_failed = 2131230752;
        public static final int error_logout_network = 2131230754;
        public static final int error_manual_disabled = 2131230730;
        public static final int error_sdcard_unavaiable = 2131230735;
        public static final int error_wifi_disabled = 2131230731;
        public static final int gdmap_address = 2131230791;
        public static final int gdmap_china = 2131230792;
        public static final int gdmap_dialog_endmsg1 = 2131230798;
        public static final int gdmap_dialog_startmsg1 = 2131230797;
        public static final int gdmap_progress_msg = 2131230789;
        public static final int gdmap_progress_msg1 = 2131230790;
        public static final int gdmap_search_endmsg1 = 2131230795;
        public static final int gdmap_search_endmsg2 = 2131230796;
        public static final int gdmap_search_startmsg1 = 2131230793;
        public static final int gdmap_search_startmsg2 = 2131230794;
        public static final int install_res_live = 2131230727;
        public static final int msg_camera_framework_bug = 2131230757;
        public static final int msg_default_format = 2131230758;
        public static final int msg_default_meta = 2131230759;
        public static final int msg_default_status = 2131230760;
        public static final int msg_default_time = 2131230761;
        public static final int msg_default_type = 2131230762;
        public static final int platform = 2131230722;
        public static final int result_address_book = 2131230779;
        public static final int result_calendar = 2131230780;
        public static final int result_email_address = 2131230781;
        public static final int result_geo = 2131230782;
        public static final int result_isbn = 2131230783;
        public static final int result_product = 2131230784;
        public static final int result_sms = 2131230785;
        public static final int result_tel = 2131230786;
        public static final int result_text = 2131230787;
        public static final int result_uri = 2131230788;
        public static final int tickerText = 2131230799;
        public static final int update_res_name = 2131230725;
        public static final int update_res_ver_json = 2131230726;
        public static final int update_server = 2131230724;
    }

    public static final class style {
        public static final int Transparent = 2131296256;
    }

    public static final class xml {
        public static final int phonegap = 2130968576;
        public static final int plugins = 2130968577;
    }
}
