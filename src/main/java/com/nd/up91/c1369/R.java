package com.nd.up91.c1369;

public final class R {
    public static final class anim {
        public static final int hide_yscale = 0x7f040000;
        public static final int progress_frame = 0x7f040001;
        public static final int show_yscale = 0x7f040002;
        public static final int translate_left_in = 0x7f040003;
        public static final int translate_right_in = 0x7f040004;
        public static final int zoom_enter = 0x7f040005;
        public static final int zoom_exit = 0x7f040006;
    }
    public static final class array {
        public static final int homePage_grid_title = 0x7f0b0000;
    }
    public static final class attr {
        public static final int iv_tab_indicator = 0x7f010000;
        /**  custom attribute
          */
        public static final int background = 0x7f01000a;
        /**  text content
          */
        public static final int textContent = 0x7f01000b;
        /**  text color 
          */
        public static final int textColor = 0x7f01000c;
        /**  text size
          */
        public static final int textSize = 0x7f01000d;
        /**  custom attribute
          */
        public static final int Image = 0x7f01000e;
        /**  custom attribute
          */
        public static final int text = 0x7f010001;
        /**  hint text 
          */
        public static final int textHint = 0x7f010002;
        /**  EditText font size
          */
        public static final int EditTextSize = 0x7f010003;
        /**  font size of span textview
          */
        public static final int TextViewSize = 0x7f010004;
        /**  text color of span textview
          */
        public static final int TextColor = 0x7f010006;
        /**  hint text color of edittext 
          */
        public static final int HintTextColor = 0x7f010005;
        /**  imgview icon
          */
        public static final int ImageLeft = 0x7f010007;
        /**  set password switch
          */
        public static final int Password = 0x7f010008;
        /**  set accept input type
          */
        public static final int Digists = 0x7f010009;
        /**  the resource of drawer's handle 
          */
        public static final int handle = 0x7f01000f;
        /**  the resource of drawer's content 
          */
        public static final int content = 0x7f010010;
        /**  the margin of the button 
          */
        public static final int bottomOffset = 0x7f010011;
        /**  the margin of the button 
          */
        public static final int topOffset = 0x7f010012;
        /**  allow single tap 
          */
        public static final int allowSingleTap = 0x7f010013;
        /**  auto close/open while click 
          */
        public static final int animateOnClick = 0x7f010014;
        /**  control the opening/closing direction
          */
        public static final int direction = 0x7f01001e;
        public static final int btn_quiz_mode = 0x7f010015;
        public static final int btn_quiz_fullscreen = 0x7f010016;
        public static final int btn_quiz_brightness = 0x7f010017;
        /**  bg_quiz_setting
          */
        public static final int bg_quiz_setting = 0x7f010018;
        /**  btn_quiz_note
          */
        public static final int btn_quiz_note = 0x7f010019;
        /**  btn_quiz_setting
          */
        public static final int btn_quiz_setting = 0x7f01001a;
        /**  btn_quiz_next
          */
        public static final int btn_quiz_next = 0x7f01001b;
        /**  bg_quiz_timer
          */
        public static final int bg_quiz_timer = 0x7f01001c;
        /**  btn_quiz_timer
          */
        public static final int btn_quiz_timer = 0x7f01001d;
        public static final int tabOrientation = 0x7f01001f;
        public static final int arrayId = 0x7f010020;
        public static final int bg = 0x7f010021;
        public static final int indicator = 0x7f010022;
        public static final int fontSize = 0x7f010023;
        public static final int fontColor = 0x7f010024;
        public static final int canDrag = 0x7f010025;
        /**  Drawable to show on the top to the listView 
          */
        public static final int dropShadowTop = 0x7f01002a;
        /**  Drawable to show on the top to the listView 
          */
        public static final int dropShadowTopSrc = 0x7f01002b;
        /**  Drawable to show on the bottom to the listView 
          */
        public static final int dropShadowBottom = 0x7f01002c;
        /**  Drawable to show on the bottom to the listView 
          */
        public static final int dropShadowBottomSrc = 0x7f01002d;
        /**  Drawable to show on the left side of the listView 
          */
        public static final int dropShadowLeft = 0x7f010026;
        /**  Drawable to show on the left side of the listView 
          */
        public static final int dropShadowLeftSrc = 0x7f010027;
        public static final int dropShadowRight = 0x7f010028;
        public static final int dropShadowRightSrc = 0x7f010029;
    }
    public static final class color {
        public static final int transparent = 0x7f060000;
        public static final int text_num_gray = 0x7f060001;
        public static final int dialog_title_blue = 0x7f060002;
        public static final int white = 0x7f060003;
        public static final int color_tip = 0x7f060004;
        public static final int list_focus = 0x7f060005;
        public static final int bg_setting_line = 0x7f060006;
        public static final int orange = 0x7f060007;
        public static final int dark_blue = 0x7f060008;
        public static final int light_blue = 0x7f060009;
        public static final int bg_item = 0x7f06000a;
        public static final int normal_font = 0x7f06000b;
        public static final int small_font = 0x7f06000c;
        public static final int font_launch_copyright = 0x7f06000d;
        public static final int color_lab = 0x7f06000e;
        public static final int color_boder = 0x7f06000f;
        public static final int btn_home_grid_bg = 0x7f060010;
        public static final int btn_home_grid_pressed_blue = 0x7f060011;
        public static final int btn_home_grid_pressed_orange = 0x7f060012;
        public static final int tv_home_title_font = 0x7f060013;
        public static final int bg_home_item_blue = 0x7f060014;
        public static final int bg_home_item_orange = 0x7f060015;
        public static final int bg_home_item_font = 0x7f060016;
        public static final int bg_list_divider = 0x7f060017;
        public static final int bg_dialog_divider = 0x7f060018;
        public static final int bg_dialog = 0x7f060019;
        public static final int bg_dialog_transparent = 0x7f06001a;
        public static final int bg_catalog_list_item = 0x7f06001b;
        public static final int font_catalog_scope_item = 0x7f06001c;
        public static final int bg_non_root_catalog_list_item_total = 0x7f06001d;
        public static final int font_non_root_catalog_list_item_detail = 0x7f06001e;
        public static final int font_catalog_list_item_title = 0x7f06001f;
        public static final int font_quiz_answer = 0x7f060020;
        public static final int bg_quiz_answer_correct = 0x7f060022;
        public static final int bg_quiz_answer_error = 0x7f060021;
        public static final int bg_quiz_explanation_title = 0x7f060023;
        public static final int font_quiz_explanation_title = 0x7f060024;
        public static final int font_quiz_explanation_content = 0x7f060025;
        public static final int bg_quiz_option_item = 0x7f060026;
        public static final int bg_quiz_option_divider = 0x7f060027;
        public static final int bg_quiz_answer_result = 0x7f060028;
        public static final int bg_quiz_answer_result_right = 0x7f060029;
        public static final int bg_quiz_answer_result_wrong = 0x7f06002a;
        public static final int font_quiz_stat_content = 0x7f06002b;
        public static final int font_quiz_note_username_date = 0x7f06002c;
        public static final int font_quiz_note_content = 0x7f06002d;
        public static final int bg_quiz_others_note_tag = 0x7f06002e;
        public static final int stroke_answer_sheet_item_normal = 0x7f06002f;
        public static final int stroke_answer_sheet_item_pressed = 0x7f060030;
        public static final int home_item_unable = 0x7f060031;
        public static final int font_paper_progress_loading = 0x7f060032;
        public static final int bg_tv_list_trade_item = 0x7f060033;
    }
    public static final class dimen {
        public static final int dialog_left_margin = 0x7f070000;
        public static final int dialog_top_margin = 0x7f070001;
        public static final int dialog_right_margin = 0x7f070002;
        public static final int dialog_bottom_margin = 0x7f070003;
        public static final int dialog_btn_close_right_margin = 0x7f070004;
        public static final int dialog_btn_close_top_margin = 0x7f070005;
        public static final int dialog_title_logo_left_margin = 0x7f070006;
        public static final int dialog_title_height = 0x7f070007;
        public static final int h0 = 0x7f070008;
        public static final int h1 = 0x7f070009;
        public static final int h2 = 0x7f07000a;
        public static final int h3 = 0x7f07000b;
        public static final int h4 = 0x7f07000c;
        public static final int h5 = 0x7f07000d;
        public static final int h6 = 0x7f07000e;
        public static final int launch_copyright = 0x7f07000f;
        public static final int corner_radius = 0x7f070010;
        public static final int corner_no_radius = 0x7f070011;
        public static final int separator = 0x7f070012;
        public static final int setting_item_height = 0x7f070013;
        public static final int login_item_height = 0x7f070014;
        public static final int home_item_width = 0x7f070015;
        public static final int home_item_height = 0x7f070016;
        public static final int home_item_margin = 0x7f070017;
        public static final int home_item_drawable_padding = 0x7f070018;
        public static final int quiz_timer_padding = 0x7f070019;
        public static final int dlg_btn_marginTop = 0x7f07001a;
        public static final int common_corner = 0x7f07001b;
        public static final int quiz_left_side_gap = 0x7f07001c;
        public static final int quiz_right_side_gap = 0x7f07001d;
        public static final int common_tag_padding = 0x7f07001e;
    }
    public static final class drawable {
        public static final int android_market = 0x7f020000;
        public static final int answer_sheet_done = 0x7f020001;
        public static final int answer_sheet_item_selector = 0x7f020002;
        public static final int answer_sheet_right = 0x7f020003;
        public static final int answer_sheet_tip_down = 0x7f020004;
        public static final int answer_sheet_tip_up = 0x7f020005;
        public static final int answer_sheet_wrong = 0x7f020006;
        public static final int bg_btn = 0x7f020007;
        public static final int bg_catalog_bank = 0x7f020008;
        public static final int bg_catalog_list_item_selector = 0x7f020009;
        /**  普通内容区域
          */
        public static final int bg_common_body = 0x7f02000a;
        public static final int bg_common_bottom_conner_press_selector = 0x7f02000b;
        public static final int bg_common_center_conner_press_selector = 0x7f02000c;
        public static final int bg_common_corners_button = 0x7f02000d;
        public static final int bg_common_dlg = 0x7f02000e;
        public static final int bg_common_header = 0x7f02000f;
        public static final int bg_common_header_element = 0x7f020010;
        public static final int bg_common_header_element_dark = 0x7f020011;
        public static final int bg_common_header_left = 0x7f020012;
        public static final int bg_common_input = 0x7f020013;
        /**  普通次内容区域
          */
        public static final int bg_common_sub_body = 0x7f020014;
        public static final int bg_common_top_conner_press_selector = 0x7f020015;
        public static final int bg_common_transparent_dlg = 0x7f020016;
        public static final int bg_content = 0x7f020017;
        public static final int bg_delwords = 0x7f020018;
        public static final int bg_delwords_nor = 0x7f020019;
        public static final int bg_delwords_sel = 0x7f02001a;
        public static final int bg_favor = 0x7f02001b;
        public static final int bg_favor_tip = 0x7f02001c;
        public static final int bg_favor_tip_dark = 0x7f02001d;
        public static final int bg_grage_result_separator = 0x7f02001e;
        public static final int bg_home = 0x7f02001f;
        public static final int bg_home_grid = 0x7f020020;
        public static final int bg_home_grid_dark = 0x7f020021;
        public static final int bg_home_header = 0x7f020022;
        public static final int bg_home_hearder_tile = 0x7f020023;
        public static final int bg_home_hearder_tile_dark = 0x7f020024;
        public static final int bg_home_item_selector = 0x7f020025;
        /**  首页
          */
        public static final int bg_home_item_selector1 = 0x7f020026;
        public static final int bg_home_msg_selector = 0x7f020027;
        public static final int bg_home_top_line = 0x7f020028;
        public static final int bg_home_top_line_dark = 0x7f020029;
        public static final int bg_launch_loading = 0x7f02002a;
        public static final int bg_launch_slogan = 0x7f02002b;
        public static final int bg_list_press = 0x7f02002c;
        public static final int bg_list_selector = 0x7f02002d;
        public static final int bg_loading = 0x7f02002e;
        public static final int bg_more_bottom_corner = 0x7f02002f;
        public static final int bg_more_night_mode_off = 0x7f020030;
        public static final int bg_more_night_mode_on = 0x7f020031;
        public static final int bg_more_recommend_press = 0x7f020032;
        public static final int bg_more_recommend_selector = 0x7f020033;
        public static final int bg_more_top_corner = 0x7f020034;
        public static final int bg_msg_counter = 0x7f020035;
        public static final int bg_non_root_catalog_list_item_total = 0x7f020036;
        public static final int bg_paper_complete_seconds = 0x7f020037;
        public static final int bg_paper_ranking_grey = 0x7f020038;
        public static final int bg_paper_ranking_light = 0x7f020039;
        public static final int bg_paper_score = 0x7f02003a;
        public static final int bg_prompt_login_dlg = 0x7f02003b;
        public static final int bg_quiz_answer_result = 0x7f02003c;
        public static final int bg_quiz_answer_result_right = 0x7f02003d;
        public static final int bg_quiz_answer_result_wrong = 0x7f02003e;
        public static final int bg_quiz_explanation_title = 0x7f02003f;
        public static final int bg_quiz_note_input = 0x7f020040;
        public static final int bg_quiz_option_item = 0x7f020041;
        public static final int bg_quiz_setting = 0x7f020042;
        public static final int bg_quiz_setting_dark = 0x7f020043;
        public static final int bg_quiz_timer = 0x7f020044;
        public static final int bg_quiz_timer_dark = 0x7f020045;
        public static final int bg_tab_indicator = 0x7f020046;
        public static final int bg_title = 0x7f020047;
        public static final int bg_trade_button_selector = 0x7f020048;
        public static final int bg_tv_dlg_list = 0x7f020049;
        public static final int bg_tv_trade_list_item_selector = 0x7f02004a;
        public static final int bg_tv_university = 0x7f02004b;
        public static final int btn_back_tv_dlg = 0x7f02004c;
        public static final int btn_course_selector = 0x7f02004d;
        public static final int btn_dlg_normal = 0x7f02004e;
        public static final int btn_dlg_pressed = 0x7f02004f;
        public static final int btn_dlg_selector = 0x7f020050;
        public static final int btn_favor_checked = 0x7f020051;
        public static final int btn_favor_checked_dark = 0x7f020052;
        public static final int btn_favor_common_selector = 0x7f020053;
        public static final int btn_favor_loading = 0x7f020054;
        public static final int btn_favor_normal = 0x7f020055;
        public static final int btn_favor_normal_dark = 0x7f020056;
        /**  复习收藏按钮图片,包括左边的星号图标
          */
        public static final int btn_favor_redo_review_normal = 0x7f020057;
        public static final int btn_favor_redo_review_pressed = 0x7f020058;
        public static final int btn_header_left_press = 0x7f020059;
        public static final int btn_header_left_press_dark = 0x7f02005a;
        public static final int btn_header_left_selector = 0x7f02005b;
        public static final int btn_header_right_normal = 0x7f02005c;
        public static final int btn_header_right_press = 0x7f02005d;
        public static final int btn_header_right_press_dark = 0x7f02005e;
        public static final int btn_header_right_selector = 0x7f02005f;
        /**  首页按钮
          */
        public static final int btn_home_header_down = 0x7f020060;
        public static final int btn_home_header_down_pressed = 0x7f020061;
        public static final int btn_home_header_normal = 0x7f020062;
        public static final int btn_home_header_pressed = 0x7f020063;
        public static final int btn_login_normal = 0x7f020064;
        public static final int btn_login_oauth_qq = 0x7f020065;
        public static final int btn_login_oauth_wb = 0x7f020066;
        public static final int btn_login_pressed = 0x7f020067;
        public static final int btn_login_selector = 0x7f020068;
        public static final int btn_message_normal = 0x7f020069;
        public static final int btn_message_opened = 0x7f02006a;
        public static final int btn_msg_refresh = 0x7f02006b;
        public static final int btn_quiz_begin = 0x7f02006c;
        public static final int btn_quiz_begin_dark = 0x7f02006d;
        public static final int btn_quiz_brightness_selector = 0x7f02006e;
        public static final int btn_quiz_brightness_selector_dark = 0x7f02006f;
        public static final int btn_quiz_favor = 0x7f020070;
        public static final int btn_quiz_favored_selector = 0x7f020071;
        public static final int btn_quiz_fullscreen_selector = 0x7f020072;
        public static final int btn_quiz_fullscreen_selector_dark = 0x7f020073;
        public static final int btn_quiz_mode_selector = 0x7f020074;
        public static final int btn_quiz_mode_selector_dark = 0x7f020075;
        public static final int btn_quiz_next_normal = 0x7f020076;
        public static final int btn_quiz_next_normal_dark = 0x7f020077;
        public static final int btn_quiz_next_pressed = 0x7f020078;
        public static final int btn_quiz_next_pressed_dark = 0x7f020079;
        public static final int btn_quiz_next_selector = 0x7f02007a;
        public static final int btn_quiz_next_selector_dark = 0x7f02007b;
        public static final int btn_quiz_note_normal = 0x7f02007c;
        public static final int btn_quiz_note_normal_dark = 0x7f02007d;
        public static final int btn_quiz_note_pressed = 0x7f02007e;
        public static final int btn_quiz_note_pressed_dark = 0x7f02007f;
        public static final int btn_quiz_note_selector = 0x7f020080;
        public static final int btn_quiz_note_selector_dark = 0x7f020081;
        public static final int btn_quiz_option_multi_checked = 0x7f020082;
        public static final int btn_quiz_option_multi_checked_dark = 0x7f020083;
        public static final int btn_quiz_option_multi_normal = 0x7f020084;
        public static final int btn_quiz_option_multi_normal_dark = 0x7f020085;
        public static final int btn_quiz_option_multi_selector = 0x7f020086;
        public static final int btn_quiz_option_single_checked = 0x7f020087;
        public static final int btn_quiz_option_single_checked_dark = 0x7f020088;
        public static final int btn_quiz_option_single_normal = 0x7f020089;
        public static final int btn_quiz_option_single_normal_dark = 0x7f02008a;
        public static final int btn_quiz_option_single_selector = 0x7f02008b;
        public static final int btn_quiz_settig_normal = 0x7f02008c;
        public static final int btn_quiz_settig_pressed = 0x7f02008d;
        public static final int btn_quiz_setting_normal_dark = 0x7f02008e;
        public static final int btn_quiz_setting_pressed_dark = 0x7f02008f;
        public static final int btn_quiz_setting_selector = 0x7f020090;
        public static final int btn_quiz_setting_selector_dark = 0x7f020091;
        public static final int btn_quiz_skin_selector = 0x7f020092;
        public static final int btn_quiz_stop = 0x7f020093;
        public static final int btn_quiz_stop_dark = 0x7f020094;
        public static final int btn_quiz_summit_normal = 0x7f020095;
        public static final int btn_quiz_summit_normal_dark = 0x7f020096;
        public static final int btn_quiz_summit_pressed = 0x7f020097;
        public static final int btn_quiz_summit_pressed_dark = 0x7f020098;
        public static final int btn_quiz_summit_selector = 0x7f020099;
        public static final int btn_quiz_timer_selector = 0x7f02009a;
        public static final int btn_quiz_timer_selector_dark = 0x7f02009b;
        public static final int btn_quiz_unfavored_selector = 0x7f02009c;
        public static final int but = 0x7f02009d;
        public static final int close_normal = 0x7f02009e;
        public static final int close_press = 0x7f02009f;
        public static final int close_selector = 0x7f0200a0;
        public static final int del_pic = 0x7f0200a1;
        public static final int dialog_bg = 0x7f0200a2;
        public static final int divider_quiz_options = 0x7f0200a3;
        public static final int dota = 0x7f0200a4;
        public static final int frame_pro1 = 0x7f0200a5;
        public static final int frame_pro2 = 0x7f0200a6;
        public static final int frame_pro3 = 0x7f0200a7;
        public static final int frame_pro4 = 0x7f0200a8;
        public static final int frame_pro5 = 0x7f0200a9;
        public static final int frame_pro6 = 0x7f0200aa;
        /**  试卷列表引导
          */
        public static final int guide_view_paper_list = 0x7f0200ab;
        public static final int guide_view_paper_practice_prepare = 0x7f0200ac;
        public static final int guide_view_quiz_scope_wrong = 0x7f0200ad;
        public static final int guide_view_single_choice = 0x7f0200ae;
        public static final int guide_view_subjective_topic = 0x7f0200af;
        public static final int ic_91up = 0x7f0200b0;
        public static final int ic_action_search = 0x7f0200b1;
        public static final int ic_brightness = 0x7f0200b2;
        public static final int ic_brightness_dark = 0x7f0200b3;
        public static final int ic_choose = 0x7f0200b4;
        public static final int ic_course_bank_selected = 0x7f0200b5;
        public static final int ic_course_bank_selector = 0x7f0200b6;
        public static final int ic_dlg_tip = 0x7f0200b7;
        public static final int ic_error_incator_dark = 0x7f0200b8;
        public static final int ic_error_indicator = 0x7f0200b9;
        public static final int ic_error_indicator_dark = 0x7f0200ba;
        public static final int ic_fullscreen = 0x7f0200bb;
        public static final int ic_fullscreen_dark = 0x7f0200bc;
        public static final int ic_header_back = 0x7f0200bd;
        public static final int ic_header_back_dark = 0x7f0200be;
        public static final int ic_home_content_collect = 0x7f0200bf;
        public static final int ic_home_content_continue = 0x7f0200c0;
        public static final int ic_home_content_examination = 0x7f0200c1;
        public static final int ic_home_content_message = 0x7f0200c2;
        public static final int ic_home_content_more = 0x7f0200c3;
        public static final int ic_home_content_practice = 0x7f0200c4;
        public static final int ic_launcher = 0x7f0200c5;
        public static final int ic_multi_checked_layer_drawable = 0x7f0200c6;
        public static final int ic_multi_checked_layer_drawable_dark = 0x7f0200c7;
        public static final int ic_multi_normal_layer_drawable = 0x7f0200c8;
        public static final int ic_multi_normal_layer_drawable_dark = 0x7f0200c9;
        public static final int ic_nickname = 0x7f0200ca;
        public static final int ic_password = 0x7f0200cb;
        public static final int ic_practise = 0x7f0200cc;
        public static final int ic_practise_dark = 0x7f0200cd;
        public static final int ic_quiz_timer = 0x7f0200ce;
        public static final int ic_quiz_timer_dark = 0x7f0200cf;
        public static final int ic_reading = 0x7f0200d0;
        public static final int ic_reading_dark = 0x7f0200d1;
        public static final int ic_result_indicator = 0x7f0200d2;
        public static final int ic_right_indicator = 0x7f0200d3;
        public static final int ic_right_indicator_dark = 0x7f0200d4;
        public static final int ic_single_checked_layer_drawable = 0x7f0200d5;
        public static final int ic_single_checked_layer_drawable_dark = 0x7f0200d6;
        public static final int ic_single_normal_layer_drawable = 0x7f0200d7;
        public static final int ic_single_normal_layer_drawable_dark = 0x7f0200d8;
        public static final int ic_skin = 0x7f0200d9;
        public static final int ic_skin_dark = 0x7f0200da;
        public static final int ic_tab_indicator = 0x7f0200db;
        public static final int ic_tel = 0x7f0200dc;
        public static final int ic_username = 0x7f0200dd;
        public static final int icon = 0x7f0200de;
        public static final int icon_delwords = 0x7f0200df;
        public static final int icon_recommend = 0x7f0200e0;
        public static final int image_background = 0x7f0200e1;
        public static final int iv_launch_logo = 0x7f0200e2;
        public static final int lik = 0x7f0200e3;
        public static final int line_home_header = 0x7f0200e4;
        public static final int list_item_arrow = 0x7f0200e5;
        public static final int listview_head_divider = 0x7f0200e6;
        public static final int login_btn_enable_false = 0x7f0200e7;
        public static final int msg_icon_expand = 0x7f0200e8;
        public static final int msg_icon_shrink = 0x7f0200e9;
        public static final int paper_filter_horizontal_line = 0x7f0200ea;
        public static final int paper_filter_vertical_left_line = 0x7f0200eb;
        public static final int paper_filter_vertical_line = 0x7f0200ec;
        public static final int paper_filter_vertical_right_line = 0x7f0200ed;
        public static final int paper_infos_doing = 0x7f0200ee;
        public static final int paper_infos_finish = 0x7f0200ef;
        public static final int progress_large_holo = 0x7f0200f0;
        public static final int seperator_line_catalog_list = 0x7f0200f1;
        public static final int seperator_line_home_header = 0x7f0200f2;
        public static final int seperator_line_vertical_layer_drawable = 0x7f0200f3;
        public static final int spinner_76_inner_holo = 0x7f0200f4;
        public static final int spinner_76_outer_holo = 0x7f0200f5;
        public static final int sz_press = 0x7f0200f6;
        public static final int title_logo = 0x7f0200f7;
        public static final int tv_logo = 0x7f0200f8;
        public static final int tv_university_dlg_backgroud = 0x7f0200f9;
        public static final int xl_bg = 0x7f0200fa;
        public static final int y_sz_press = 0x7f0200fb;
    }
    public static final class id {
        public static final int rightToLeft = 0x7f0a0000;
        public static final int bottomToTop = 0x7f0a0001;
        public static final int leftToRight = 0x7f0a0002;
        public static final int topToBottom = 0x7f0a0003;
        public static final int horizontal = 0x7f0a0004;
        public static final int vertical = 0x7f0a0005;
        public static final int about_header = 0x7f0a0006;
        public static final int rl_login_body = 0x7f0a0007;
        public static final int iv_about_icon = 0x7f0a0008;
        public static final int tv_about_introduction = 0x7f0a0009;
        public static final int tv_about_version = 0x7f0a000a;
        public static final int txtContent_about = 0x7f0a000b;
        public static final int txt_about_coptright = 0x7f0a000c;
        public static final int txt_about_contact = 0x7f0a000d;
        public static final int divider_between_body_and_footer = 0x7f0a000e;
        public static final int gv_answer_sheet = 0x7f0a000f;
        public static final int button = 0x7f0a0010;
        public static final int lv_catalog_bank_type = 0x7f0a0011;
        public static final int tv_bank_type_name = 0x7f0a0012;
        public static final int login_header = 0x7f0a0013;
        public static final int bind_layout = 0x7f0a0014;
        public static final int bind_input_username = 0x7f0a0015;
        public static final int bind_input_password = 0x7f0a0016;
        public static final int bind_btn_bind = 0x7f0a0017;
        public static final int login_bottom = 0x7f0a0018;
        public static final int area_catalog_scopes = 0x7f0a0019;
        public static final int tab_indicator = 0x7f0a001a;
        public static final int communicate_header = 0x7f0a001b;
        public static final int wb_communicate = 0x7f0a001c;
        public static final int tv_course_name = 0x7f0a001d;
        public static final int bg_course = 0x7f0a001e;
        public static final int rl_course_header = 0x7f0a001f;
        public static final int sd_course_select = 0x7f0a0020;
        public static final int area_course_list = 0x7f0a0021;
        public static final int area_course_handle = 0x7f0a0022;
        public static final int tv_course_selector_title = 0x7f0a0023;
        public static final int lv_home_courseList = 0x7f0a0024;
        public static final int home_tv_course = 0x7f0a0025;
        public static final int home_tv_organ = 0x7f0a0026;
        public static final int home_tv_name = 0x7f0a0027;
        public static final int btn_home_select_course = 0x7f0a0028;
        public static final int tv_header_center = 0x7f0a0029;
        public static final int cron_header_center = 0x7f0a002a;
        public static final int btn_header_left = 0x7f0a002b;
        public static final int tv_header_right = 0x7f0a002c;
        public static final int header = 0x7f0a002d;
        public static final int tv_dlg_title = 0x7f0a002e;
        public static final int tv_dlg_tip01 = 0x7f0a002f;
        public static final int btn_dlg_login = 0x7f0a0030;
        public static final int btn_dlg_cancel = 0x7f0a0031;
        public static final int area_quiz_stat_content = 0x7f0a0032;
        public static final int tv_dlg_content = 0x7f0a0033;
        public static final int area_quiz_stat_btns = 0x7f0a0034;
        public static final int btn_quiz_commit = 0x7f0a0035;
        public static final int btn_quiz_quit = 0x7f0a0036;
        public static final int area_dlg_content = 0x7f0a0037;
        public static final int area_dlg_btns = 0x7f0a0038;
        public static final int btn_dlg_1 = 0x7f0a0039;
        public static final int btn_dlg_2 = 0x7f0a003a;
        public static final int btn_dlg_3 = 0x7f0a003b;
        public static final int imageLayout = 0x7f0a003c;
        public static final int image = 0x7f0a003d;
        public static final int tv = 0x7f0a003e;
        public static final int text = 0x7f0a003f;
        public static final int pb = 0x7f0a0040;
        public static final int area_favor = 0x7f0a0041;
        public static final int btn_favor_list_item_reading = 0x7f0a0042;
        public static final int btn_favor_list_item_practise = 0x7f0a0043;
        public static final int tv_favor_list_item_title = 0x7f0a0044;
        public static final int tv_favor_list_item_subtitle = 0x7f0a0045;
        public static final int tv_dlg_tip02 = 0x7f0a0046;
        public static final int guide_pager = 0x7f0a0047;
        public static final int iv_guide_element = 0x7f0a0048;
        public static final int area_guide_view = 0x7f0a0049;
        public static final int area_header_left = 0x7f0a004a;
        public static final int area_header_center = 0x7f0a004b;
        public static final int area_header_right = 0x7f0a004c;
        public static final int home_btnSelectCourse = 0x7f0a004d;
        public static final int home_courseList = 0x7f0a004e;
        public static final int home_gridLayout = 0x7f0a004f;
        public static final int home_gridView = 0x7f0a0050;
        public static final int home_content = 0x7f0a0051;
        public static final int area_dashboard_recentrec = 0x7f0a0052;
        public static final int area_dashboard_favor = 0x7f0a0053;
        public static final int area_dashboard_spec = 0x7f0a0054;
        public static final int area_dashboard_exam = 0x7f0a0055;
        public static final int area_dashboard_recommend = 0x7f0a0056;
        public static final int area_dashboard_more = 0x7f0a0057;
        public static final int btn_home_message = 0x7f0a0058;
        public static final int tv_home_msg_counter = 0x7f0a0059;
        public static final int list_item_title = 0x7f0a005a;
        public static final int iv_image_span_lightbox = 0x7f0a005b;
        public static final int txt_question = 0x7f0a005c;
        public static final int catalog_pb_bank_list = 0x7f0a005d;
        public static final int loading_layout = 0x7f0a005e;
        public static final int loader_state = 0x7f0a005f;
        public static final int loader_loading = 0x7f0a0060;
        public static final int loader_pb_loading = 0x7f0a0061;
        public static final int loader_error = 0x7f0a0062;
        public static final int loader_btn_retry = 0x7f0a0063;
        public static final int loader_tv_errormsg = 0x7f0a0064;
        public static final int loader_empty = 0x7f0a0065;
        public static final int loader_tv_empty = 0x7f0a0066;
        public static final int login_layout = 0x7f0a0067;
        public static final int login_input_username = 0x7f0a0068;
        public static final int login_input_password = 0x7f0a0069;
        public static final int login_btn_login = 0x7f0a006a;
        public static final int login_tv_oauth = 0x7f0a006b;
        public static final int oauth_area = 0x7f0a006c;
        public static final int login_tv_sina_oauth = 0x7f0a006d;
        public static final int login_tv_qq_oauth = 0x7f0a006e;
        public static final int lv_msg = 0x7f0a006f;
        public static final int fl_msg_null = 0x7f0a0070;
        public static final int area_footer_loading = 0x7f0a0071;
        public static final int lv_catalog_module_type = 0x7f0a0072;
        public static final int lv_catalog_module_type_detail = 0x7f0a0073;
        public static final int tv_module_header_left = 0x7f0a0074;
        public static final int tv_module_header_middle = 0x7f0a0075;
        public static final int framelayout_module_header_right = 0x7f0a0076;
        public static final int tv_module_header_right = 0x7f0a0077;
        public static final int tv_item_left = 0x7f0a0078;
        public static final int tv_item_middle = 0x7f0a0079;
        public static final int iv_item_right = 0x7f0a007a;
        public static final int more_header = 0x7f0a007b;
        public static final int setting_recommend_layout = 0x7f0a007c;
        public static final int more_setting_recommend = 0x7f0a007d;
        public static final int more_recommend_app_divider = 0x7f0a007e;
        public static final int more_setting_recommend_app = 0x7f0a007f;
        public static final int more_setting_night_mode = 0x7f0a0080;
        public static final int tv_setting_night_mode = 0x7f0a0081;
        public static final int btn_setting_night_mode = 0x7f0a0082;
        public static final int tv_setting_fullscreen_mode = 0x7f0a0083;
        public static final int btn_setting_fullscreen_mode = 0x7f0a0084;
        public static final int layout_more_setting_listitem = 0x7f0a0085;
        public static final int tv_setting_communicate = 0x7f0a0086;
        public static final int listitem_line = 0x7f0a0087;
        public static final int tv_setting_update = 0x7f0a0088;
        public static final int tv_setting_about = 0x7f0a0089;
        public static final int tv_setting_market = 0x7f0a008a;
        public static final int layout_more_linear = 0x7f0a008b;
        public static final int btn_more_logout = 0x7f0a008c;
        public static final int iv_msg_logo = 0x7f0a008d;
        public static final int tv_msg_title = 0x7f0a008e;
        public static final int tv_msg_date = 0x7f0a008f;
        public static final int tv_msg_content = 0x7f0a0090;
        public static final int iv_msg_operation = 0x7f0a0091;
        public static final int tv_msg_content_detail = 0x7f0a0092;
        public static final int msg_header_refresh = 0x7f0a0093;
        public static final int area_home = 0x7f0a0094;
        public static final int area_course_select = 0x7f0a0095;
        public static final int area_catalog_scope = 0x7f0a0096;
        public static final int area_non_root_catalog = 0x7f0a0097;
        public static final int area_catalog_title = 0x7f0a0098;
        public static final int tv_catalog_title = 0x7f0a0099;
        public static final int tv_catalog_detail = 0x7f0a009a;
        public static final int tv_catalog_total_count = 0x7f0a009b;
        public static final int iv_catalog_indicator = 0x7f0a009c;
        public static final int tv_dlg_tip03 = 0x7f0a009d;
        public static final int btn_confirm = 0x7f0a009e;
        public static final int btn_exit = 0x7f0a009f;
        public static final int tv_capability_analysis_catalog_title = 0x7f0a00a0;
        public static final int tv_capability_analysis_catalog_detail = 0x7f0a00a1;
        public static final int tv_paper_score_tip = 0x7f0a00a2;
        public static final int layout_paper_setting_score = 0x7f0a00a3;
        public static final int tv_paper_score = 0x7f0a00a4;
        public static final int tv_paper_score_unit = 0x7f0a00a5;
        public static final int layout_paper_avg_score = 0x7f0a00a6;
        public static final int tv_paper_avg_score_tip = 0x7f0a00a7;
        public static final int tv_paper_avg_score = 0x7f0a00a8;
        public static final int iv_paper_divider = 0x7f0a00a9;
        public static final int tv_paper_total_score_tip = 0x7f0a00aa;
        public static final int tv_paper_total_score = 0x7f0a00ab;
        public static final int tv_paper_accurate_rate = 0x7f0a00ac;
        public static final int tv_paper_setting_accurate_rate = 0x7f0a00ad;
        public static final int tv_paper_cost_time_tip = 0x7f0a00ae;
        public static final int layout_paper_setting_cost_time = 0x7f0a00af;
        public static final int tv_paper_cost_time = 0x7f0a00b0;
        public static final int layout_paper_avg_cost_time = 0x7f0a00b1;
        public static final int tv_paper_avg_cost_time_tip = 0x7f0a00b2;
        public static final int tv_paper_avg_cost_time = 0x7f0a00b3;
        public static final int iv_paper_cost_time_divider = 0x7f0a00b4;
        public static final int tv_paper_complete_time_tip = 0x7f0a00b5;
        public static final int tv_paper_complete_time = 0x7f0a00b6;
        public static final int btn_prepare_reading = 0x7f0a00b7;
        public static final int btn_prepare_test = 0x7f0a00b8;
        public static final int grade_statist_header = 0x7f0a00b9;
        public static final int area_grade_result_content = 0x7f0a00ba;
        public static final int area_grade_statistic_scopes = 0x7f0a00bb;
        public static final int rb_grade_result = 0x7f0a00bc;
        public static final int rb_grade_capability_analysis = 0x7f0a00bd;
        public static final int rb_grade_ranking_list = 0x7f0a00be;
        public static final int iv_grade_statistics_tab_indicator = 0x7f0a00bf;
        public static final int lv_grade_fragment_container = 0x7f0a00c0;
        public static final int area_paper = 0x7f0a00c1;
        public static final int tv_header_module_left = 0x7f0a00c2;
        public static final int tv_ranking_list_order = 0x7f0a00c3;
        public static final int tv_ranking_list_user_name = 0x7f0a00c4;
        public static final int tv_ranking_list_cost_time = 0x7f0a00c5;
        public static final int tv_ranking_list_last_score = 0x7f0a00c6;
        public static final int lv_paper_infos = 0x7f0a00c7;
        public static final int ll_refilter = 0x7f0a00c8;
        public static final int tv_paperinfos_msg = 0x7f0a00c9;
        public static final int btn_paperinfos_refilter = 0x7f0a00ca;
        public static final int btn_paperinfos_all_papers = 0x7f0a00cb;
        public static final int tv_paper_info = 0x7f0a00cc;
        public static final int practice_prepare_header = 0x7f0a00cd;
        public static final int tv_test_paper_title = 0x7f0a00ce;
        public static final int tv_prepare_questions_number = 0x7f0a00cf;
        public static final int tv_prepare_setting_questions_number = 0x7f0a00d0;
        public static final int tv_prepare_question_count_unit = 0x7f0a00d1;
        public static final int listitem_prepare_line01 = 0x7f0a00d2;
        public static final int tv_prepare_score = 0x7f0a00d3;
        public static final int tv_prepare_setting_score = 0x7f0a00d4;
        public static final int tv_prepare_score_unit = 0x7f0a00d5;
        public static final int listitem_prepare_line02 = 0x7f0a00d6;
        public static final int tv_prepare_test_time = 0x7f0a00d7;
        public static final int tv_prepare_setting_test_time = 0x7f0a00d8;
        public static final int tv_prepare_test_time_unit = 0x7f0a00d9;
        public static final int btn_prepare_practice = 0x7f0a00da;
        public static final int ProgressBar = 0x7f0a00db;
        public static final int area_quiz_body = 0x7f0a00dc;
        public static final int vp_quiz_body = 0x7f0a00dd;
        public static final int lv_quiz_body_page = 0x7f0a00de;
        public static final int btn_quiz_submit = 0x7f0a00df;
        public static final int iv_subquiz_result_indicator = 0x7f0a00e0;
        public static final int wv_quiz_complexbody = 0x7f0a00e1;
        public static final int tv_subquiz_type = 0x7f0a00e2;
        public static final int wv_subquiz_body = 0x7f0a00e3;
        public static final int area_subquiz_options = 0x7f0a00e4;
        public static final int tv_subquiz_answer_result = 0x7f0a00e5;
        public static final int cb_quiz_options = 0x7f0a00e6;
        public static final int wv_quiz_options = 0x7f0a00e7;
        public static final int btn_quiz_note = 0x7f0a00e8;
        public static final int area_quiz_favor = 0x7f0a00e9;
        public static final int area_quiz_navi = 0x7f0a00ea;
        public static final int btn_quiz_setting = 0x7f0a00eb;
        public static final int btn_quiz_next = 0x7f0a00ec;
        public static final int area_quiz_answer_and_explanation = 0x7f0a00ed;
        public static final int wv_quiz_explanation_content = 0x7f0a00ee;
        public static final int iv_favor_bg = 0x7f0a00ef;
        public static final int ib_favor = 0x7f0a00f0;
        public static final int iv_quiz_navi_tip = 0x7f0a00f1;
        public static final int tv_quiz_navi = 0x7f0a00f2;
        public static final int fg_header = 0x7f0a00f3;
        public static final int fg_quiz_note_submit = 0x7f0a00f4;
        public static final int fg_quiz_note_list = 0x7f0a00f5;
        public static final int area_quiz_notes_outer = 0x7f0a00f6;
        public static final int lv_quiz_notes = 0x7f0a00f7;
        public static final int tv_quiz_note_name = 0x7f0a00f8;
        public static final int tv_quiz_note_date = 0x7f0a00f9;
        public static final int tv_quiz_note_content = 0x7f0a00fa;
        public static final int et_quiz_note_input = 0x7f0a00fb;
        public static final int tv_quiz_note_word_left = 0x7f0a00fc;
        public static final int quiz_setting_mode = 0x7f0a00fd;
        public static final int quiz_setting_fullscreen = 0x7f0a00fe;
        public static final int quiz_setting_brightness = 0x7f0a00ff;
        public static final int quiz_setting_theme = 0x7f0a0100;
        public static final int title = 0x7f0a0101;
        public static final int area_quiz_test_body = 0x7f0a0102;
        public static final int tv_dashboard_recentrec = 0x7f0a0103;
        public static final int recommend_header = 0x7f0a0104;
        public static final int wb_recommend = 0x7f0a0105;
        public static final int register_layout = 0x7f0a0106;
        public static final int register_header = 0x7f0a0107;
        public static final int register_input_layout = 0x7f0a0108;
        public static final int register_input_username = 0x7f0a0109;
        public static final int register_input_password = 0x7f0a010a;
        public static final int register_input_nickname = 0x7f0a010b;
        public static final int register_btn_register = 0x7f0a010c;
        public static final int bind_area = 0x7f0a010d;
        public static final int register_bind = 0x7f0a010e;
        public static final int register_tv_oauth = 0x7f0a010f;
        public static final int register_tv_sina_oauth = 0x7f0a0110;
        public static final int register_tv_qq_oauth = 0x7f0a0111;
        public static final int register_dlg_content = 0x7f0a0112;
        public static final int register_dlg_confirm = 0x7f0a0113;
        public static final int area_root_catalog = 0x7f0a0114;
        public static final int tv_root_catalog_name = 0x7f0a0115;
        public static final int rlTitle = 0x7f0a0116;
        public static final int btnClose = 0x7f0a0117;
        public static final int btnSend = 0x7f0a0118;
        public static final int llImage = 0x7f0a0119;
        public static final int rlTotal = 0x7f0a011a;
        public static final int ll_text_limit_unit = 0x7f0a011b;
        public static final int tv_text_limit = 0x7f0a011c;
        public static final int flPic = 0x7f0a011d;
        public static final int ivImage = 0x7f0a011e;
        public static final int ivDelPic = 0x7f0a011f;
        public static final int etEdit = 0x7f0a0120;
        public static final int splash_bg = 0x7f0a0121;
        public static final int splash_logo = 0x7f0a0122;
        public static final int splash_slogan = 0x7f0a0123;
        public static final int splash_frame_anim = 0x7f0a0124;
        public static final int splash_user_source = 0x7f0a0125;
        public static final int area = 0x7f0a0126;
        public static final int content = 0x7f0a0127;
        public static final int lv_trade = 0x7f0a0128;
        public static final int cancel = 0x7f0a0129;
        public static final int confirm = 0x7f0a012a;
    }
    public static final class layout {
        public static final int about = 0x7f030000;
        public static final int answer_sheet = 0x7f030001;
        public static final int answer_sheet_item = 0x7f030002;
        public static final int bank_type = 0x7f030003;
        public static final int bank_type_list_item = 0x7f030004;
        public static final int bind = 0x7f030005;
        public static final int catalog_list = 0x7f030006;
        public static final int catalog_scope = 0x7f030007;
        public static final int catalog_scope_item = 0x7f030008;
        public static final int common_tooth_border = 0x7f030009;
        public static final int communicate = 0x7f03000a;
        public static final int course_list_item = 0x7f03000b;
        public static final int course_select = 0x7f03000c;
        public static final int custom_framelayout = 0x7f03000d;
        public static final int custom_textview = 0x7f03000e;
        public static final int custom_webview = 0x7f03000f;
        public static final int customheader_center = 0x7f030010;
        public static final int customheader_center_cron = 0x7f030011;
        public static final int customheader_left = 0x7f030012;
        public static final int customheader_right = 0x7f030013;
        public static final int dlg_btn = 0x7f030014;
        public static final int dlg_list_header = 0x7f030015;
        public static final int dlg_net_alarm = 0x7f030016;
        public static final int dlg_paper_commit = 0x7f030017;
        public static final int dlg_title = 0x7f030018;
        public static final int dlg_with_btns = 0x7f030019;
        public static final int download = 0x7f03001a;
        public static final int favor = 0x7f03001b;
        public static final int favor_list = 0x7f03001c;
        public static final int favor_list_item = 0x7f03001d;
        public static final int fg_dlg = 0x7f03001e;
        public static final int fg_home = 0x7f03001f;
        public static final int guide = 0x7f030020;
        public static final int guide_element = 0x7f030021;
        public static final int guide_main = 0x7f030022;
        public static final int header = 0x7f030023;
        public static final int home = 0x7f030024;
        public static final int home_content = 0x7f030025;
        public static final int home_course_item = 0x7f030026;
        public static final int imagespan_lightbox = 0x7f030027;
        public static final int include_bottom = 0x7f030028;
        public static final int list_bank_type = 0x7f030029;
        public static final int list_item_common = 0x7f03002a;
        public static final int list_page_load = 0x7f03002b;
        public static final int loader = 0x7f03002c;
        public static final int login = 0x7f03002d;
        public static final int login_register_divider = 0x7f03002e;
        public static final int message = 0x7f03002f;
        public static final int module_type = 0x7f030030;
        public static final int module_type_detail = 0x7f030031;
        public static final int module_type_filter_header = 0x7f030032;
        public static final int module_type_item = 0x7f030033;
        public static final int more = 0x7f030034;
        public static final int more_divider = 0x7f030035;
        public static final int msg_content_item = 0x7f030036;
        public static final int msg_header_refresh = 0x7f030037;
        public static final int nhome = 0x7f030038;
        public static final int non_root_catalog = 0x7f030039;
        public static final int non_root_catalog_list_item = 0x7f03003a;
        public static final int oauth_fail_dlg = 0x7f03003b;
        public static final int paper_capability_analysis_list = 0x7f03003c;
        public static final int paper_capability_analysis_list_item = 0x7f03003d;
        public static final int paper_filter_tv_footview = 0x7f03003e;
        public static final int paper_grade_result = 0x7f03003f;
        public static final int paper_grade_statistics = 0x7f030040;
        public static final int paper_grade_statistics_content = 0x7f030041;
        public static final int paper_infos = 0x7f030042;
        public static final int paper_infos_header_right = 0x7f030043;
        public static final int paper_module_header = 0x7f030044;
        public static final int paper_ranking_list = 0x7f030045;
        public static final int paper_ranking_list_item = 0x7f030046;
        public static final int paperinfo_list = 0x7f030047;
        public static final int paperinfo_list_item = 0x7f030048;
        public static final int practice_prepare = 0x7f030049;
        public static final int progressbar_text = 0x7f03004a;
        public static final int quiz = 0x7f03004b;
        public static final int quiz_body = 0x7f03004c;
        public static final int quiz_body_page = 0x7f03004d;
        public static final int quiz_body_page_footer = 0x7f03004e;
        public static final int quiz_body_page_header = 0x7f03004f;
        public static final int quiz_body_page_subquiz_list_item = 0x7f030050;
        public static final int quiz_body_page_subquiz_multi = 0x7f030051;
        public static final int quiz_body_page_subquiz_multi_webview = 0x7f030052;
        public static final int quiz_body_page_subquiz_options_divider = 0x7f030053;
        public static final int quiz_body_page_subquiz_single = 0x7f030054;
        public static final int quiz_body_page_subquiz_single_webview = 0x7f030055;
        public static final int quiz_ctrl = 0x7f030056;
        public static final int quiz_explanation = 0x7f030057;
        public static final int quiz_favor = 0x7f030058;
        public static final int quiz_favor_state_tip = 0x7f030059;
        public static final int quiz_navi = 0x7f03005a;
        public static final int quiz_note = 0x7f03005b;
        public static final int quiz_note_list = 0x7f03005c;
        public static final int quiz_note_list_item = 0x7f03005d;
        public static final int quiz_note_submit = 0x7f03005e;
        public static final int quiz_setting = 0x7f03005f;
        public static final int quiz_statistics = 0x7f030060;
        public static final int quiz_test_body = 0x7f030061;
        public static final int quiz_timer = 0x7f030062;
        public static final int recent_rec = 0x7f030063;
        public static final int recommend = 0x7f030064;
        public static final int register = 0x7f030065;
        public static final int register_dlg = 0x7f030066;
        public static final int root_catalog = 0x7f030067;
        public static final int root_catalog_header_right = 0x7f030068;
        public static final int root_catalog_list_item = 0x7f030069;
        public static final int share_mblog_view = 0x7f03006a;
        public static final int splash_layout = 0x7f03006b;
        public static final int splash_tv_layout = 0x7f03006c;
        public static final int tv_course_list_item = 0x7f03006d;
        public static final int tv_trade_list_item = 0x7f03006e;
        public static final int tv_university_trade_dlg = 0x7f03006f;
    }
    public static final class raw {
        public static final int api = 0x7f050000;
    }
    public static final class string {
        public static final int attention = 0x7f080000;
        public static final int delete_all = 0x7f080001;
        public static final int ok = 0x7f080002;
        public static final int cancel = 0x7f080003;
        public static final int hello = 0x7f080004;
        public static final int app_name = 0x7f080005;
        public static final int send = 0x7f080006;
        public static final int close = 0x7f080007;
        public static final int share_dialog_title = 0x7f080008;
        public static final int please_login = 0x7f080009;
        public static final int send_sucess = 0x7f08000a;
        public static final int send_failed = 0x7f08000b;
        public static final int del_pic = 0x7f08000c;
        public static final int txt_hint_accout = 0x7f08000d;
        public static final int txt_hint_register_account = 0x7f08000e;
        public static final int txt_account = 0x7f08000f;
        public static final int txt_pwd = 0x7f080010;
        public static final int txt_nickname = 0x7f080011;
        public static final int txt_btn_login = 0x7f080012;
        public static final int login_oauth = 0x7f080013;
        public static final int login_oauth_sina = 0x7f080014;
        public static final int login_oauth_qq = 0x7f080015;
        public static final int login_as_guest = 0x7f080016;
        public static final int register_regist_bind = 0x7f080017;
        public static final int register_regist = 0x7f080018;
        public static final int register_bind = 0x7f080019;
        public static final int register_dlg_title = 0x7f08001a;
        public static final int register_dlg_content = 0x7f08001b;
        public static final int register_toast_fail = 0x7f08001c;
        public static final int register_nickname_fail = 0x7f08001d;
        public static final int txt_hint_password = 0x7f08001e;
        public static final int password_digits = 0x7f08001f;
        public static final int txt_hint_nickname = 0x7f080020;
        public static final int oauth_login_fail = 0x7f080021;
        public static final int oauth_unbind_fail = 0x7f080022;
        public static final int splash_user_source = 0x7f080023;
        public static final int txt_tip_contact = 0x7f080024;
        public static final int txt_tip_launch_copyright = 0x7f080025;
        public static final int dlg_AboutMessage = 0x7f080026;
        public static final int choose_share = 0x7f080027;
        public static final int setting_recommend = 0x7f080028;
        public static final int setting_recommend_app = 0x7f080029;
        public static final int setting_createshort = 0x7f08002a;
        public static final int setting_communicate = 0x7f08002b;
        public static final int setting_about = 0x7f08002c;
        public static final int setting_market = 0x7f08002d;
        public static final int setting_home = 0x7f08002e;
        public static final int setting_update = 0x7f08002f;
        public static final int setting_help = 0x7f080030;
        public static final int setting_logout = 0x7f080031;
        public static final int setting_night_mode = 0x7f080032;
        public static final int setting_fullscreen_mode = 0x7f080033;
        public static final int homePage_continue = 0x7f080034;
        public static final int homePage_collection = 0x7f080035;
        public static final int homePage_special = 0x7f080036;
        public static final int homePage_exam = 0x7f080037;
        public static final int homePage_recommend = 0x7f080038;
        public static final int homePage_more = 0x7f080039;
        public static final int home_warining = 0x7f08003a;
        public static final int homePage_msg = 0x7f08003b;
        public static final int home_quit = 0x7f08003c;
        public static final int catalog_tabBankType = 0x7f08003d;
        public static final int catalog_detail = 0x7f08003e;
        public static final int catalog_total_count = 0x7f08003f;
        public static final int quiz_tip_new = 0x7f080040;
        public static final int quiz_tip_right = 0x7f080041;
        public static final int quiz_tip_wrong = 0x7f080042;
        public static final int quiz_explaination = 0x7f080043;
        public static final int quiz_submit = 0x7f080044;
        public static final int paper_commit = 0x7f080045;
        public static final int paper_stat_detail = 0x7f080046;
        public static final int paper_suspend_stat_detail = 0x7f080047;
        public static final int paper_out_detail = 0x7f080048;
        public static final int paper_out_commit_confirm = 0x7f080049;
        public static final int paper_out_finish_confirm = 0x7f08004a;
        public static final int paper_out_commit_confirm_OK = 0x7f08004b;
        public static final int paper_out_commit_confirm_save = 0x7f08004c;
        public static final int quiz_stat_detail = 0x7f08004d;
        public static final int quiz_stat_continue = 0x7f08004e;
        public static final int quiz_stat_practise_wrong = 0x7f08004f;
        public static final int quiz_stat_finish = 0x7f080050;
        public static final int quiz_stat_finish_confirm = 0x7f080051;
        public static final int quiz_stat_finish_tip = 0x7f080052;
        public static final int quiz_stat_rest_tip = 0x7f080053;
        public static final int quiz_stat_finish_OK = 0x7f080054;
        public static final int quiz_stat_finish_cancel = 0x7f080055;
        public static final int paper_suspend_commit_confirm_save = 0x7f080056;
        public static final int paper_suspend_commit_confirm_OK = 0x7f080057;
        public static final int quiz_note_title = 0x7f080058;
        public static final int quiz_note_submit = 0x7f080059;
        public static final int quiz_note_others_note_tag = 0x7f08005a;
        public static final int quiz_empty_from_paper = 0x7f08005b;
        public static final int quiz_empty_from_catalog = 0x7f08005c;
        public static final int quiz_empty_from_favor = 0x7f08005d;
        public static final int favor_title = 0x7f08005e;
        public static final int review = 0x7f08005f;
        public static final int redo = 0x7f080060;
        public static final int about_tip_title = 0x7f080061;
        public static final int about_tip_copyright = 0x7f080062;
        public static final int about_tip_contact = 0x7f080063;
        public static final int about_tip_version = 0x7f080064;
        public static final int dlg_title = 0x7f080065;
        public static final int dlg_tip_msg = 0x7f080066;
        public static final int dlg_tip_confirm = 0x7f080067;
        public static final int dlg_btn_login = 0x7f080068;
        public static final int dlg_btn_cancel = 0x7f080069;
        public static final int dlg_btn_OK = 0x7f08006a;
        public static final int update_app_failed = 0x7f08006b;
        public static final int update_app_begining = 0x7f08006c;
        public static final int update_app_waiting = 0x7f08006d;
        public static final int update_app_dlg_title1 = 0x7f08006e;
        public static final int update_app_dlg_title2 = 0x7f08006f;
        public static final int update_app_dlg_msg1 = 0x7f080070;
        public static final int update_app_dlg_msg2 = 0x7f080071;
        public static final int update_app_dlg_btn_p = 0x7f080072;
        public static final int update_app_dlg_btn_n = 0x7f080073;
        public static final int update_app_dlg_btn_update = 0x7f080074;
        public static final int update_app_dlg_btn_exit = 0x7f080075;
        public static final int practice_prepare_title = 0x7f080076;
        public static final int prepare_txt_paper_title = 0x7f080077;
        public static final int prepare_txt_questions_number = 0x7f080078;
        public static final int prepare_txt_score = 0x7f080079;
        public static final int prepare_txt_test_time = 0x7f08007a;
        public static final int prepare_btn_practice = 0x7f08007b;
        public static final int prepare_btn_test = 0x7f08007c;
        public static final int prepare_txt_question_count_unit = 0x7f08007d;
        public static final int prepare_txt_test_time_unit = 0x7f08007e;
        public static final int paper_grade_statist_header = 0x7f08007f;
        public static final int paper_grade_result = 0x7f080080;
        public static final int paper_grade_capability_analysis = 0x7f080081;
        public static final int paper_grade_ranking_list = 0x7f080082;
        public static final int paper_grade_result_score_tip = 0x7f080083;
        public static final int paper_grade_result_avg_score_tip = 0x7f080084;
        public static final int paper_grade_result_total_score_tip = 0x7f080085;
        public static final int paper_grade_result_cost_time_tip = 0x7f080086;
        public static final int paper_grade_result_avg_time_tip = 0x7f080087;
        public static final int paper_grade_result_test_time_tip = 0x7f080088;
        public static final int paper_grade_result_accurate_rate = 0x7f080089;
        public static final int paper_grade_result_score_unit = 0x7f08008a;
        public static final int paper_ranking_list_order = 0x7f08008b;
        public static final int paper_ranking_list_user_name = 0x7f08008c;
        public static final int paper_ranking_list_cost_time = 0x7f08008d;
        public static final int paper_ranking_list_total_score = 0x7f08008e;
        public static final int paper_grade_result_user_cost_seconds = 0x7f08008f;
        public static final int paper_capability_analysis_catalog_detail = 0x7f080090;
        public static final int paper_grade_result_user_cost_avg_seconds = 0x7f080091;
        public static final int paper_grade_result_complete_seconds = 0x7f080092;
        public static final int paper_grade_result_user_score_rate = 0x7f080093;
        public static final int paper_grade_result_btn_check_answer = 0x7f080094;
        public static final int paper_grade_result_btn_redo = 0x7f080095;
        public static final int paper_filter = 0x7f080096;
        public static final int paper_back = 0x7f080097;
        public static final int paper_finish = 0x7f080098;
        public static final int paper_filter_reset = 0x7f080099;
        public static final int paper_refilter = 0x7f08009a;
        public static final int paper_all_papers = 0x7f08009b;
        public static final int paper_error_msg = 0x7f08009c;
        public static final int paper_all = 0x7f08009d;
        public static final int course_oauth_fail_title = 0x7f08009e;
        public static final int course_oauth_fail_msg1 = 0x7f08009f;
        public static final int course_oauth_fail_msg2 = 0x7f0800a0;
        public static final int course_oauth_fail_msg3 = 0x7f0800a1;
        public static final int course_oauth_fail_confirm = 0x7f0800a2;
        public static final int course_oauth_fail_exit = 0x7f0800a3;
        public static final int dlg_net_alarm_title = 0x7f0800a4;
        public static final int dlg_net_alarm_msg = 0x7f0800a5;
        public static final int dlg_net_alarm_login = 0x7f0800a6;
        public static final int dlg_net_alarm_exit = 0x7f0800a7;
        public static final int paper_reset_confirm = 0x7f0800a8;
        public static final int paper_title = 0x7f0800a9;
        public static final int paper_filter_info = 0x7f0800aa;
        public static final int bind_title = 0x7f0800ab;
        public static final int bind_bind = 0x7f0800ac;
        public static final int tv_university_login_account = 0x7f0800ad;
        public static final int tv_university_dlg_trade_title = 0x7f0800ae;
        public static final int dlg_progress_tip = 0x7f0800af;
        public static final int tv_university_home_name = 0x7f0800b0;
        public static final int dlg_list_header = 0x7f0800b1;
        public static final int dlg_list_retry = 0x7f0800b2;
        public static final int dlg_tv_AboutMessage = 0x7f0800b3;
        public static final int tv_organ_name1 = 0x7f0800b4;
        public static final int tv_organ_name2 = 0x7f0800b5;
        public static final int tv_more_choose_course = 0x7f0800b6;
        public static final int tv_oauth_fail_dlg_continue = 0x7f0800b7;
        public static final int retry = 0x7f0800b8;
    }
    public static final class style {
        public static final int common_listview = 0x7f090004;
        public static final int list_press = 0x7f090003;
        public static final int dlg_btn = 0x7f090002;
        public static final int custom_dlg = 0x7f090001;
        public static final int ContentOverlay = 0x7f090000;
        public static final int ListView = 0x7f090005;
        public static final int layout_more_margin = 0x7f09000a;
        public static final int listitem_tv = 0x7f090008;
        public static final int listitem_view = 0x7f090007;
        public static final int listitem_relative = 0x7f090006;
        public static final int prepare_listitem_tv = 0x7f090009;
        public static final int listitem_iv = 0x7f09000b;
        public static final int listitem_line = 0x7f09000c;
        public static final int home_item_font = 0x7f09000d;
        public static final int common_header_title = 0x7f09000e;
        public static final int home_item1 = 0x7f09000f;
        public static final int grade_result_tab_indicator = 0x7f090011;
        public static final int tabindicator = 0x7f090010;
        public static final int list_item_title = 0x7f090012;
        public static final int list_item_subtitle = 0x7f090013;
        public static final int font_quiz = 0x7f090015;
        public static final int catalog_list_item = 0x7f090014;
        public static final int quiz_options = 0x7f090016;
        public static final int quiz_result_explanation = 0x7f090017;
        public static final int quiz_result_explanation_padding = 0x7f090018;
        public static final int banktype_dlg = 0x7f090019;
        public static final int quiz_state_btn = 0x7f09001a;
        public static final int Common_ProgressBar = 0x7f09001b;
        public static final int button_login_register = 0x7f09001c;
        public static final int styleName = 0x7f09001d;
        public static final int answer_sheet_item = 0x7f09001e;
        public static final int login_oauth_list_tv = 0x7f09001f;
        public static final int AnimationActivity = 0x7f090020;
        public static final int ThemeActivity = 0x7f090021;
        public static final int ThemeDark = 0x7f090022;
        public static final int ThemeLight = 0x7f090023;
    }
    public static final class styleable {
        /**  Attributes that can be used with a CustomScope.
           @see #CustomScope_iv_tab_indicator
         */
        public static final int[] CustomScope = {
            0x7f010000
        };
        /**  iv_tab_indicator
           @attr name com.nd.up91.c1369:iv_tab_indicator
         */
        public static final int CustomScope_iv_tab_indicator = 0;
        /**  Attributes that can be used with a CustomEditText.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CustomEditText_text com.nd.up91.c1369:text}</code></td><td>custom attribute</td></tr>
           <tr><td><code>{@link #CustomEditText_textHint com.nd.up91.c1369:textHint}</code></td><td>hint text </td></tr>
           <tr><td><code>{@link #CustomEditText_EditTextSize com.nd.up91.c1369:EditTextSize}</code></td><td>EditText font size</td></tr>
           <tr><td><code>{@link #CustomEditText_TextViewSize com.nd.up91.c1369:TextViewSize}</code></td><td>font size of span textview</td></tr>
           <tr><td><code>{@link #CustomEditText_HintTextColor com.nd.up91.c1369:HintTextColor}</code></td><td>hint text color of edittext </td></tr>
           <tr><td><code>{@link #CustomEditText_TextColor com.nd.up91.c1369:TextColor}</code></td><td>text color of span textview</td></tr>
           <tr><td><code>{@link #CustomEditText_ImageLeft com.nd.up91.c1369:ImageLeft}</code></td><td>imgview icon</td></tr>
           <tr><td><code>{@link #CustomEditText_Password com.nd.up91.c1369:Password}</code></td><td>set password switch</td></tr>
           <tr><td><code>{@link #CustomEditText_Digists com.nd.up91.c1369:Digists}</code></td><td>set accept input type</td></tr>
           </table>
           @see #CustomEditText_Digists
           @see #CustomEditText_EditTextSize
           @see #CustomEditText_HintTextColor
           @see #CustomEditText_ImageLeft
           @see #CustomEditText_Password
           @see #CustomEditText_TextColor
           @see #CustomEditText_TextViewSize
           @see #CustomEditText_text
           @see #CustomEditText_textHint
         */
        public static final int[] CustomEditText = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009
        };
        /**  custom attribute
           @attr name com.nd.up91.c1369:text
         */
        public static final int CustomEditText_text = 0;
        /**  hint text 
           @attr name com.nd.up91.c1369:textHint
         */
        public static final int CustomEditText_textHint = 1;
        /**  EditText font size
           @attr name com.nd.up91.c1369:EditTextSize
         */
        public static final int CustomEditText_EditTextSize = 2;
        /**  font size of span textview
           @attr name com.nd.up91.c1369:TextViewSize
         */
        public static final int CustomEditText_TextViewSize = 3;
        /**  text color of span textview
           @attr name com.nd.up91.c1369:TextColor
         */
        public static final int CustomEditText_TextColor = 5;
        /**  hint text color of edittext 
           @attr name com.nd.up91.c1369:HintTextColor
         */
        public static final int CustomEditText_HintTextColor = 4;
        /**  imgview icon
           @attr name com.nd.up91.c1369:ImageLeft
         */
        public static final int CustomEditText_ImageLeft = 6;
        /**  set password switch
           @attr name com.nd.up91.c1369:Password
         */
        public static final int CustomEditText_Password = 7;
        /**  set accept input type
           @attr name com.nd.up91.c1369:Digists
         */
        public static final int CustomEditText_Digists = 8;
        /**  Attributes that can be used with a CustomImageButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CustomImageButton_background com.nd.up91.c1369:background}</code></td><td>custom attribute</td></tr>
           <tr><td><code>{@link #CustomImageButton_textContent com.nd.up91.c1369:textContent}</code></td><td>text content
           </td></tr>
           <tr><td><code>{@link #CustomImageButton_textColor com.nd.up91.c1369:textColor}</code></td><td>text color 
           </td></tr>
           <tr><td><code>{@link #CustomImageButton_textSize com.nd.up91.c1369:textSize}</code></td><td>text size
           </td></tr>
           <tr><td><code>{@link #CustomImageButton_Image com.nd.up91.c1369:Image}</code></td><td>custom attribute
           </td></tr>
           </table>
           @see #CustomImageButton_Image
           @see #CustomImageButton_background
           @see #CustomImageButton_textColor
           @see #CustomImageButton_textContent
           @see #CustomImageButton_textSize
         */
        public static final int[] CustomImageButton = {
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e
        };
        /**  custom attribute
           @attr name com.nd.up91.c1369:background
         */
        public static final int CustomImageButton_background = 0;
        /**  text content
           @attr name com.nd.up91.c1369:textContent
         */
        public static final int CustomImageButton_textContent = 1;
        /**  text color 
           @attr name com.nd.up91.c1369:textColor
         */
        public static final int CustomImageButton_textColor = 2;
        /**  text size
           @attr name com.nd.up91.c1369:textSize
         */
        public static final int CustomImageButton_textSize = 3;
        /**  custom attribute
           @attr name com.nd.up91.c1369:Image
         */
        public static final int CustomImageButton_Image = 4;
        /**  Attributes that can be used with a MultiDirectionSlidingDrawer.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MultiDirectionSlidingDrawer_handle com.nd.up91.c1369:handle}</code></td><td>the resource of drawer's handle</td></tr>
           <tr><td><code>{@link #MultiDirectionSlidingDrawer_content com.nd.up91.c1369:content}</code></td><td>the resource of drawer's content</td></tr>
           <tr><td><code>{@link #MultiDirectionSlidingDrawer_bottomOffset com.nd.up91.c1369:bottomOffset}</code></td><td>the margin of the button</td></tr>
           <tr><td><code>{@link #MultiDirectionSlidingDrawer_topOffset com.nd.up91.c1369:topOffset}</code></td><td>the margin of the button</td></tr>
           <tr><td><code>{@link #MultiDirectionSlidingDrawer_allowSingleTap com.nd.up91.c1369:allowSingleTap}</code></td><td>allow single tap</td></tr>
           <tr><td><code>{@link #MultiDirectionSlidingDrawer_animateOnClick com.nd.up91.c1369:animateOnClick}</code></td><td>auto close/open while click</td></tr>
           <tr><td><code>{@link #MultiDirectionSlidingDrawer_direction com.nd.up91.c1369:direction}</code></td><td>control the opening/closing direction</td></tr>
           </table>
           @see #MultiDirectionSlidingDrawer_allowSingleTap
           @see #MultiDirectionSlidingDrawer_animateOnClick
           @see #MultiDirectionSlidingDrawer_bottomOffset
           @see #MultiDirectionSlidingDrawer_content
           @see #MultiDirectionSlidingDrawer_direction
           @see #MultiDirectionSlidingDrawer_handle
           @see #MultiDirectionSlidingDrawer_topOffset
         */
        public static final int[] MultiDirectionSlidingDrawer = {
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013, 0x7f010014, 0x7f01001e
        };
        /**  control the opening/closing direction
          */
        public static final int MultiDirectionSlidingDrawer_direction = 6;
        /**  the resource of drawer's handle 
           @attr name com.nd.up91.c1369:handle
         */
        public static final int MultiDirectionSlidingDrawer_handle = 0;
        /**  the resource of drawer's content 
           @attr name com.nd.up91.c1369:content
         */
        public static final int MultiDirectionSlidingDrawer_content = 1;
        /**  the margin of the button 
          */
        public static final int MultiDirectionSlidingDrawer_bottomOffset = 2;
        /**  the margin of the button 
          */
        public static final int MultiDirectionSlidingDrawer_topOffset = 3;
        /**  allow single tap 
           @attr name com.nd.up91.c1369:allowSingleTap
         */
        public static final int MultiDirectionSlidingDrawer_allowSingleTap = 4;
        /**  auto close/open while click 
           @attr name com.nd.up91.c1369:animateOnClick
         */
        public static final int MultiDirectionSlidingDrawer_animateOnClick = 5;
        /**  Attributes that can be used with a TabSwitcher.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th></tr>
           <tr><td><code>{@link #TabSwitcher_tabOrientation com.nd.up91.c1369:tabOrientation}</code></td></tr>
           <tr><td><code>{@link #TabSwitcher_arrayId com.nd.up91.c1369:arrayId}</code></td></tr>
           <tr><td><code>{@link #TabSwitcher_bg com.nd.up91.c1369:bg}</code></td></tr>
           <tr><td><code>{@link #TabSwitcher_indicator com.nd.up91.c1369:indicator}</code></td></tr>
           <tr><td><code>{@link #TabSwitcher_fontSize com.nd.up91.c1369:fontSize}</code></td></tr>
           <tr><td><code>{@link #TabSwitcher_fontColor com.nd.up91.c1369:fontColor}</code></td></tr>
           <tr><td><code>{@link #TabSwitcher_canDrag com.nd.up91.c1369:canDrag}</code></td></tr>
           </table>
           @see #TabSwitcher_arrayId
           @see #TabSwitcher_bg
           @see #TabSwitcher_canDrag
           @see #TabSwitcher_fontColor
           @see #TabSwitcher_fontSize
           @see #TabSwitcher_indicator
           @see #TabSwitcher_tabOrientation
         */
        public static final int[] TabSwitcher = {
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
            0x7f010023, 0x7f010024, 0x7f010025
        };
        /** <p>This symbol is the offset where the {@link com.nd.up91.c1369.R.attr#tabOrientation}
        attribute's value can be found in the {@link #TabSwitcher} array.
        
        @attr name com.nd.up91.c1369:tabOrientation
        */
        public static final int TabSwitcher_tabOrientation = 0;
        /** <p>This symbol is the offset where the {@link com.nd.up91.c1369.R.attr#arrayId}
        attribute's value can be found in the {@link #TabSwitcher} array.
        
        @attr name com.nd.up91.c1369:arrayId
        */
        public static final int TabSwitcher_arrayId = 1;
        /** <p>This symbol is the offset where the {@link com.nd.up91.c1369.R.attr#bg}
        attribute's value can be found in the {@link #TabSwitcher} array.
        
        @attr name com.nd.up91.c1369:bg
        */
        public static final int TabSwitcher_bg = 2;
        /** <p>This symbol is the offset where the {@link com.nd.up91.c1369.R.attr#indicator}
        attribute's value can be found in the {@link #TabSwitcher} array.
        
        @attr name com.nd.up91.c1369:indicator
        */
        public static final int TabSwitcher_indicator = 3;
        /** <p>This symbol is the offset where the {@link com.nd.up91.c1369.R.attr#fontSize}
        attribute's value can be found in the {@link #TabSwitcher} array.
        
        @attr name com.nd.up91.c1369:fontSize
        */
        public static final int TabSwitcher_fontSize = 4;
        /** <p>This symbol is the offset where the {@link com.nd.up91.c1369.R.attr#fontColor}
        attribute's value can be found in the {@link #TabSwitcher} array.
        
        @attr name com.nd.up91.c1369:fontColor
        */
        public static final int TabSwitcher_fontColor = 5;
        /** <p>This symbol is the offset where the {@link com.nd.up91.c1369.R.attr#canDrag}
        attribute's value can be found in the {@link #TabSwitcher} array.
        
        @attr name com.nd.up91.c1369:canDrag
        */
        public static final int TabSwitcher_canDrag = 6;
        /**  Attributes that can be used with a DropShadowListView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #DropShadowListView_dropShadowTop com.nd.up91.c1369:dropShadowTop}</code></td><td>Drawable to show on the top to the listView</td></tr>
           <tr><td><code>{@link #DropShadowListView_dropShadowTopSrc com.nd.up91.c1369:dropShadowTopSrc}</code></td><td>Drawable to show on the top to the listView</td></tr>
           <tr><td><code>{@link #DropShadowListView_dropShadowBottom com.nd.up91.c1369:dropShadowBottom}</code></td><td>Drawable to show on the bottom to the listView</td></tr>
           <tr><td><code>{@link #DropShadowListView_dropShadowBottomSrc com.nd.up91.c1369:dropShadowBottomSrc}</code></td><td>Drawable to show on the bottom to the listView</td></tr>
           </table>
           @see #DropShadowListView_dropShadowBottom
           @see #DropShadowListView_dropShadowBottomSrc
           @see #DropShadowListView_dropShadowLeft
           @see #DropShadowListView_dropShadowLeftSrc
           @see #DropShadowListView_dropShadowRight
           @see #DropShadowListView_dropShadowRightSrc
           @see #DropShadowListView_dropShadowTop
           @see #DropShadowListView_dropShadowTopSrc
         */
        public static final int[] DropShadowListView = {
            0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
            0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d
        };
        /**  Drawable to show on the left side of the listView 
           @attr name com.nd.up91.c1369:dropShadowLeft
         */
        public static final int DropShadowListView_dropShadowLeft = 0;
        /**  Drawable to show on the left side of the listView 
           @attr name com.nd.up91.c1369:dropShadowLeftSrc
         */
        public static final int DropShadowListView_dropShadowLeftSrc = 1;
        /**  Drawable to show on the right side of the listView 
           @attr name com.nd.up91.c1369:dropShadowRight
         */
        public static final int DropShadowListView_dropShadowRight = 2;
        /**  Drawable to show on the right side of the listView 
           @attr name com.nd.up91.c1369:dropShadowRightSrc
         */
        public static final int DropShadowListView_dropShadowRightSrc = 3;
        /**  Drawable to show on the top to the listView 
           @attr name com.nd.up91.c1369:dropShadowTop
         */
        public static final int DropShadowListView_dropShadowTop = 4;
        /**  Drawable to show on the top to the listView 
           @attr name com.nd.up91.c1369:dropShadowTopSrc
         */
        public static final int DropShadowListView_dropShadowTopSrc = 5;
        /**  Drawable to show on the bottom to the listView 
           @attr name com.nd.up91.c1369:dropShadowBottom
         */
        public static final int DropShadowListView_dropShadowBottom = 6;
        /**  Drawable to show on the bottom to the listView 
           @attr name com.nd.up91.c1369:dropShadowBottomSrc
         */
        public static final int DropShadowListView_dropShadowBottomSrc = 7;
    };
}
