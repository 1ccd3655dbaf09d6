/*
 * Holds a flat table of named int identifiers, with one public static final field for each
 * drawable name, inside a final class that cannot be instantiated. No code here reads or changes
 * the values. Other code refers to a field by name, and because each field is a compile-time
 * constant, javac copies its number straight into every class that uses it. Every value has the
 * same upper half, 0x7f08, and only the low 16 bits differ. The values rise strictly in
 * declaration order, so no two fields share a number, but the sequence has gaps.
 */
package com.telrizo.controlmoduel;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or created
 * and serves purely as a namespace for static constants. Because the constants are inlined at
 * compile time, changing a value here does nothing for already-compiled callers until they are
 * rebuilt as well.
 */
public final class R$drawable {
  /**
   * This field has the lowest value in the class, 0x7f080006. Every later field is larger, so a
   * new entry placed between two neighbours needs a value strictly between theirs to keep the
   * ordering.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
  
  public static final int abc_action_bar_item_background_material = 0x7f080007;
  
  public static final int abc_btn_borderless_material = 0x7f080008;
  
  public static final int abc_btn_check_material = 0x7f080009;
  
  /**
   * A name differs from the next one only in its numeric suffix, 000 versus 015, and the two
   * values are adjacent: 0x7f08000a and 0x7f08000b.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
  
  public static final int abc_btn_colored_material = 0x7f08000c;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
  
  public static final int abc_btn_radio_material = 0x7f08000e;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
  
  /**
   * The zero-padded suffixes 00001 and 00012 sort the same way as plain text and as numbers, which
   * is why 0x7f080011 comes before 0x7f080012.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
  
  public static final int abc_cab_background_internal_bg = 0x7f080013;
  
  public static final int abc_cab_background_top_material = 0x7f080014;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
  
  public static final int abc_control_background_material = 0x7f080016;
  
  public static final int abc_dialog_material_background = 0x7f080017;
  
  public static final int abc_edit_text_material = 0x7f080018;
  
  public static final int abc_ic_ab_back_material = 0x7f080019;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
  
  public static final int abc_ic_clear_material = 0x7f08001b;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
  
  public static final int abc_ic_go_search_api_material = 0x7f08001d;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080020;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
  
  public static final int abc_ic_search_api_material = 0x7f080024;
  
  /**
   * The star entries sit in text order of their names: black_16dp, 36dp and 48dp take 0x7f080025
   * to 0x7f080027, and the half_black versions continue at 0x7f080028 to 0x7f08002a.
   */
  public static final int abc_ic_star_black_16dp = 0x7f080025;
  
  public static final int abc_ic_star_black_36dp = 0x7f080026;
  
  public static final int abc_ic_star_black_48dp = 0x7f080027;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f080028;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f080029;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
  
  public static final int abc_ic_voice_search_api_material = 0x7f08002b;
  
  public static final int abc_item_background_holo_dark = 0x7f08002c;
  
  public static final int abc_item_background_holo_light = 0x7f08002d;
  
  public static final int abc_list_divider_material = 0x7f08002e;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
  
  public static final int abc_list_focused_holo = 0x7f080030;
  
  public static final int abc_list_longpressed_holo = 0x7f080031;
  
  public static final int abc_list_pressed_holo_dark = 0x7f080032;
  
  public static final int abc_list_pressed_holo_light = 0x7f080033;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
  
  public static final int abc_list_selector_holo_dark = 0x7f080038;
  
  public static final int abc_list_selector_holo_light = 0x7f080039;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
  
  public static final int abc_ratingbar_indicator_material = 0x7f08003c;
  
  public static final int abc_ratingbar_material = 0x7f08003d;
  
  public static final int abc_ratingbar_small_material = 0x7f08003e;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
  
  public static final int abc_seekbar_thumb_material = 0x7f080044;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080045;
  
  public static final int abc_seekbar_track_material = 0x7f080046;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080048;
  
  public static final int abc_switch_thumb_material = 0x7f080049;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
  
  public static final int abc_tab_indicator_material = 0x7f08004b;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
  
  public static final int abc_text_cursor_material = 0x7f08004d;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
  
  public static final int abc_textfield_search_material = 0x7f080058;
  
  /**
   * abc_vector_test is 0x7f080059 and the next field is 0x7f08005f, a jump of 6. A value therefore
   * cannot be found by counting fields from a known one.
   */
  public static final int abc_vector_test = 0x7f080059;
  
  public static final int avd_hide_password = 0x7f08005f;
  
  public static final int avd_show_password = 0x7f080060;
  
  /**
   * bluetooch_n and bluetooch_p differ only in the last letter and take adjacent values,
   * 0x7f080061 and 0x7f080062. Callers must use these identifiers exactly as spelled here, and
   * renaming one means updating every reference to it.
   */
  public static final int bluetooch_n = 0x7f080061;
  
  public static final int bluetooch_p = 0x7f080062;
  
  /**
   * This identifier begins with bnt rather than btn, and it stands alone between 0x7f080062 and
   * 0x7f08006b. Any reference must match this spelling exactly.
   */
  public static final int bnt_q5_usb_switch_p = 0x7f080068;
  
  /**
   * The bt2 group is unbroken from bt2_aac at 0x7f08006b to bt2_sbc at 0x7f080073, which is nine
   * consecutive values in text order of the suffixes.
   */
  public static final int bt2_aac = 0x7f08006b;
  
  public static final int bt2_android_eg_1 = 0x7f08006c;
  
  public static final int bt2_android_eg_2 = 0x7f08006d;
  
  public static final int bt2_android_eg_3 = 0x7f08006e;
  
  public static final int bt2_aptxaptxll = 0x7f08006f;
  
  public static final int bt2_aptxhd = 0x7f080070;
  
  public static final int bt2_ldac = 0x7f080071;
  
  public static final int bt2_off = 0x7f080072;
  
  public static final int bt2_sbc = 0x7f080073;
  
  /**
   * The numbering jumps from bt2_sbc at 0x7f080073 to 0x7f080091 here, a gap of 30. This gap is
   * the main reason neighbouring fields cannot be used to predict a value.
   */
  public static final int btn_btr5_collapse = 0x7f080091;
  
  public static final int btn_btr5_expand = 0x7f080092;
  
  public static final int btn_btr5_volume = 0x7f080093;
  
  public static final int btn_close_device_selector = 0x7f080094;
  
  /**
   * This is one of many _n and _p pairs, where both names share a stem and take consecutive
   * values, here 0x7f080095 and 0x7f080096.
   */
  public static final int btn_ctrl_n = 0x7f080095;
  
  public static final int btn_ctrl_p = 0x7f080096;
  
  public static final int btn_dialog = 0x7f080099;
  
  public static final int btn_expand = 0x7f08009c;
  
  public static final int btn_fiio_pop_next_n = 0x7f08009d;
  
  public static final int btn_line_ctrl_n = 0x7f0800a0;
  
  public static final int btn_line_ctrl_p = 0x7f0800a1;
  
  public static final int btn_list_query_n = 0x7f0800b7;
  
  public static final int btn_list_query_p = 0x7f0800b8;
  
  /**
   * The bare stem btn_list_selet sorts before its _n and _p forms, so the three values run
   * 0x7f0800ba, 0x7f0800bb and 0x7f0800bc. btn_nav_more and btn_nav_search follow the same
   * pattern.
   */
  public static final int btn_list_selet = 0x7f0800ba;
  
  public static final int btn_list_selet_n = 0x7f0800bb;
  
  public static final int btn_list_selet_p = 0x7f0800bc;
  
  public static final int btn_nav_more = 0x7f0800df;
  
  public static final int btn_nav_more_n = 0x7f0800e0;
  
  public static final int btn_nav_more_p = 0x7f0800e1;
  
  /**
   * btn_nav_packup is 0x7f0800e4 and btn_nav_packup1_n is 0x7f0800e6, so 0x7f0800e5 is unused even
   * inside this small group.
   */
  public static final int btn_nav_packup = 0x7f0800e4;
  
  public static final int btn_nav_packup1_n = 0x7f0800e6;
  
  public static final int btn_nav_packup1_p = 0x7f0800e7;
  
  public static final int btn_nav_search = 0x7f0800f0;
  
  public static final int btn_nav_search_n = 0x7f0800f1;
  
  public static final int btn_nav_search_p = 0x7f0800f2;
  
  /**
   * The btn_new_btr3 run is continuous from 0x7f0800f5 to 0x7f080100. At
   * btn_new_btr3_tabbar_state_n, 0x7f0800ff, the low byte carries over, and the matching _p value
   * becomes 0x7f080100.
   */
  public static final int btn_new_btr3_eq_bg_n = 0x7f0800f5;
  
  public static final int btn_new_btr3_eq_bg_p = 0x7f0800f6;
  
  public static final int btn_new_btr3_select_n = 0x7f0800f7;
  
  public static final int btn_new_btr3_select_p = 0x7f0800f8;
  
  public static final int btn_new_btr3_tabbar_eq_n = 0x7f0800f9;
  
  public static final int btn_new_btr3_tabbar_eq_p = 0x7f0800fa;
  
  public static final int btn_new_btr3_tabbar_explain_n = 0x7f0800fb;
  
  public static final int btn_new_btr3_tabbar_explain_p = 0x7f0800fc;
  
  public static final int btn_new_btr3_tabbar_filter_n = 0x7f0800fd;
  
  public static final int btn_new_btr3_tabbar_filter_p = 0x7f0800fe;
  
  public static final int btn_new_btr3_tabbar_state_n = 0x7f0800ff;
  
  public static final int btn_new_btr3_tabbar_state_p = 0x7f080100;
  
  public static final int btn_off_n = 0x7f080125;
  
  public static final int btn_off_p = 0x7f080126;
  
  /**
   * btn_q5s_query comes before the tabbar and thumb pairs, and the five values run without a gap
   * from 0x7f08013f to 0x7f080143.
   */
  public static final int btn_q5s_query = 0x7f08013f;
  
  public static final int btn_q5s_tabbar_eq_n = 0x7f080140;
  
  public static final int btn_q5s_tabbar_eq_p = 0x7f080141;
  
  public static final int btn_q5s_thumb_n = 0x7f080142;
  
  public static final int btn_q5s_thumb_p = 0x7f080143;
  
  public static final int btn_tab_explain_n = 0x7f080169;
  
  public static final int btn_tab_explain_p = 0x7f08016a;
  
  public static final int btn_tab_state_n = 0x7f080170;
  
  public static final int btn_tab_state_p = 0x7f080171;
  
  public static final int btn_tab_voice_n = 0x7f080175;
  
  public static final int btn_tab_voice_p = 0x7f080176;
  
  /**
   * The three btr3k_android_eg entries run 0x7f080183 to 0x7f080185. The similarly named
   * bt2_android_eg_1 to _3 sit much earlier at 0x7f08006c to 0x7f08006e, because order follows the
   * whole name.
   */
  public static final int btr3k_android_eg_1 = 0x7f080183;
  
  public static final int btr3k_android_eg_2 = 0x7f080184;
  
  public static final int btr3k_android_eg_3 = 0x7f080185;
  
  public static final int checkbox_new_btr3_sel_selector = 0x7f080187;
  
  public static final int checkbox_new_btr3_selector = 0x7f080188;
  
  public static final int checkbox_selector = 0x7f08018a;
  
  public static final int click_bg_selector = 0x7f08018b;
  
  public static final int common_roundrect_layout = 0x7f08018d;
  
  public static final int corner_bg = 0x7f08018e;
  
  public static final int design_bottom_navigation_item_background = 0x7f080190;
  
  public static final int design_fab_background = 0x7f080191;
  
  public static final int design_ic_visibility = 0x7f080192;
  
  public static final int design_ic_visibility_off = 0x7f080193;
  
  public static final int design_password_eye = 0x7f080194;
  
  public static final int design_snackbar_background = 0x7f080195;
  
  public static final int eq_bg = 0x7f080196;
  
  public static final int eq_button_selector = 0x7f080198;
  
  public static final int eq_button_shape_n = 0x7f080199;
  
  public static final int eq_button_shape_p = 0x7f08019a;
  
  public static final int eq_pragressbar = 0x7f08019b;
  
  public static final int ic_dialog = 0x7f0801b0;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f0801b2;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f0801b3;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f0801b4;
  
  public static final int icon_balance_thumb = 0x7f0801bb;
  
  /**
   * The battery names are ordered as text, not by their numbers: 0, 100, 20, 40, 60, 80. As a
   * result, icon_battery_100 is 0x7f0801bd and icon_battery_20 is 0x7f0801be.
   */
  public static final int icon_battery_0 = 0x7f0801bc;
  
  public static final int icon_battery_100 = 0x7f0801bd;
  
  public static final int icon_battery_20 = 0x7f0801be;
  
  public static final int icon_battery_40 = 0x7f0801bf;
  
  public static final int icon_battery_60 = 0x7f0801c0;
  
  public static final int icon_battery_80 = 0x7f0801c1;
  
  /**
   * icon_battery_p1 to p5 are consecutive, so icon_battery_pN equals 0x7f0801c1 plus N. For
   * example, p3 gives 0x7f0801c4.
   */
  public static final int icon_battery_p1 = 0x7f0801c2;
  
  public static final int icon_battery_p2 = 0x7f0801c3;
  
  public static final int icon_battery_p3 = 0x7f0801c4;
  
  public static final int icon_battery_p4 = 0x7f0801c5;
  
  public static final int icon_battery_p5 = 0x7f0801c6;
  
  public static final int icon_btr5_aac = 0x7f0801c9;
  
  public static final int icon_btr5_alarm_seek_bar = 0x7f0801ca;
  
  public static final int icon_btr5_alarm_seek_bg = 0x7f0801cb;
  
  public static final int icon_btr5_aptx = 0x7f0801cc;
  
  public static final int icon_btr5_aptxhd = 0x7f0801cd;
  
  public static final int icon_btr5_cache_seek_bar = 0x7f0801ce;
  
  public static final int icon_btr5_cache_seek_bg = 0x7f0801cf;
  
  public static final int icon_btr5_lcd_bar = 0x7f0801d0;
  
  public static final int icon_btr5_lcd_bg = 0x7f0801d1;
  
  public static final int icon_btr5_ldac = 0x7f0801d2;
  
  public static final int icon_btr5_normal = 0x7f0801d3;
  
  public static final int icon_btr5_sbc = 0x7f0801d4;
  
  public static final int icon_btr5_vol_seek_bar = 0x7f0801d5;
  
  public static final int icon_btr5_vol_seek_bg = 0x7f0801d6;
  
  /**
   * Each button stem is followed by its _n and _p forms. Affirm takes 0x7f0801d7 to 0x7f0801d9,
   * and cancel continues straight on at 0x7f0801da to 0x7f0801dc.
   */
  public static final int icon_button_affirm = 0x7f0801d7;
  
  public static final int icon_button_affirm_n = 0x7f0801d8;
  
  public static final int icon_button_affirm_p = 0x7f0801d9;
  
  public static final int icon_button_cancel = 0x7f0801da;
  
  public static final int icon_button_cancel_n = 0x7f0801db;
  
  public static final int icon_button_cancel_p = 0x7f0801dc;
  
  /**
   * icon_charging is 0x7f0801de, so 0x7f0801dd is skipped between the cancel triple and this
   * field.
   */
  public static final int icon_charging = 0x7f0801de;
  
  public static final int icon_cross_seek_bar = 0x7f0801df;
  
  public static final int icon_cross_seek_bg = 0x7f0801e0;
  
  /**
   * icon_data is 0x7f0801eb, eleven above icon_cross_seek_bg at 0x7f0801e0. Gaps like this appear
   * inside a single prefix group too.
   */
  public static final int icon_data = 0x7f0801eb;
  
  public static final int icon_distortion_seek_bar = 0x7f0801ed;
  
  public static final int icon_distortion_seek_bg = 0x7f0801ee;
  
  public static final int icon_eh3_aac = 0x7f0801f0;
  
  public static final int icon_eh3_aptx = 0x7f0801f1;
  
  public static final int icon_eh3_aptxhd = 0x7f0801f2;
  
  public static final int icon_eh3_ldac = 0x7f0801f3;
  
  public static final int icon_eh3_normal = 0x7f0801f4;
  
  public static final int icon_eh3_sbc = 0x7f0801f5;
  
  public static final int icon_list_bt2 = 0x7f0801fd;
  
  public static final int icon_list_btr3 = 0x7f0801fe;
  
  /**
   * icon_listmain_rightangle, at 0x7f08020d, is followed by icon_mic_seek_bar at 0x7f08022c, a gap
   * of 31.
   */
  public static final int icon_listmain_rightangle = 0x7f08020d;
  
  public static final int icon_mic_seek_bar = 0x7f08022c;
  
  public static final int icon_mic_seek_bg = 0x7f08022d;
  
  public static final int icon_nav_recycle = 0x7f080235;
  
  public static final int icon_nav_recycle_p = 0x7f080236;
  
  public static final int icon_nav_set_n = 0x7f080237;
  
  public static final int icon_nav_set_p = 0x7f080238;
  
  /**
   * The icon_new_btr3 entries fill 0x7f080239 to 0x7f080243 with no gaps, eleven values in text
   * order of their suffixes.
   */
  public static final int icon_new_btr3_bg = 0x7f080239;
  
  public static final int icon_new_btr3_bluetooth = 0x7f08023a;
  
  public static final int icon_new_btr3_button_affirm_n = 0x7f08023b;
  
  public static final int icon_new_btr3_button_cancel_n = 0x7f08023c;
  
  public static final int icon_new_btr3_decode_select_n = 0x7f08023d;
  
  public static final int icon_new_btr3_decode_select_p = 0x7f08023e;
  
  public static final int icon_new_btr3_left = 0x7f08023f;
  
  public static final int icon_new_btr3_off = 0x7f080240;
  
  public static final int icon_new_btr3_on = 0x7f080241;
  
  public static final int icon_new_btr3_right = 0x7f080242;
  
  public static final int icon_new_btr3_thumb = 0x7f080243;
  
  public static final int icon_q5s_seek_bar = 0x7f080251;
  
  public static final int icon_q5s_seek_bg = 0x7f080252;
  
  public static final int icon_shutdown_thumb = 0x7f080278;
  
  /**
   * The six img_adapter entries are consecutive from 0x7f080289 to 0x7f08028e. The value
   * 0x7f08028f is skipped before img_balance_bg.
   */
  public static final int img_adapter_btr3 = 0x7f080289;
  
  public static final int img_adapter_btr5 = 0x7f08028a;
  
  public static final int img_adapter_eh3 = 0x7f08028b;
  
  public static final int img_adapter_lc_bt2 = 0x7f08028c;
  
  public static final int img_adapter_q5 = 0x7f08028d;
  
  public static final int img_adapter_q5s = 0x7f08028e;
  
  public static final int img_balance_bg = 0x7f080290;
  
  public static final int img_balance_l_bar = 0x7f080291;
  
  public static final int img_balance_r_bar = 0x7f080292;
  
  public static final int img_btr3_aac = 0x7f080293;
  
  public static final int img_btr3_aptx_ll = 0x7f080294;
  
  public static final int img_btr3_aptxhd = 0x7f080295;
  
  public static final int img_btr3_ldac = 0x7f080296;
  
  public static final int img_btr3_lhdc = 0x7f080297;
  
  public static final int img_btr3_n = 0x7f080298;
  
  public static final int img_btr3_off = 0x7f080299;
  
  public static final int img_btr3_sbc = 0x7f08029a;
  
  public static final int img_btr3k_aac = 0x7f08029b;
  
  public static final int img_btr3k_aptx_ll = 0x7f08029c;
  
  public static final int img_btr3k_aptxhd = 0x7f08029d;
  
  public static final int img_btr3k_ldac = 0x7f08029e;
  
  public static final int img_btr3k_lhdc = 0x7f08029f;
  
  public static final int img_btr3k_n = 0x7f0802a0;
  
  public static final int img_btr3k_sbc = 0x7f0802a1;
  
  /**
   * img_btr5_about_N equals 0x7f0802a1 plus N for N from 1 to 6, so about_4 is 0x7f0802a5. The
   * filter entries follow directly after.
   */
  public static final int img_btr5_about_1 = 0x7f0802a2;
  
  public static final int img_btr5_about_2 = 0x7f0802a3;
  
  public static final int img_btr5_about_3 = 0x7f0802a4;
  
  public static final int img_btr5_about_4 = 0x7f0802a5;
  
  public static final int img_btr5_about_5 = 0x7f0802a6;
  
  public static final int img_btr5_about_6 = 0x7f0802a7;
  
  /**
   * img_btr5_filter_N equals 0x7f0802a7 plus N for N from 1 to 8. For example, filter_8 is
   * 0x7f0802af, and img_btr5_normal then takes 0x7f0802b0.
   */
  public static final int img_btr5_filter_1 = 0x7f0802a8;
  
  public static final int img_btr5_filter_2 = 0x7f0802a9;
  
  public static final int img_btr5_filter_3 = 0x7f0802aa;
  
  public static final int img_btr5_filter_4 = 0x7f0802ab;
  
  public static final int img_btr5_filter_5 = 0x7f0802ac;
  
  public static final int img_btr5_filter_6 = 0x7f0802ad;
  
  public static final int img_btr5_filter_7 = 0x7f0802ae;
  
  public static final int img_btr5_filter_8 = 0x7f0802af;
  
  public static final int img_btr5_normal = 0x7f0802b0;
  
  public static final int img_control_bg = 0x7f0802b3;
  
  /**
   * img_eh3_about_ch_N equals 0x7f0802b6 plus N for N from 1 to 4, so ch_4 is 0x7f0802ba.
   */
  public static final int img_eh3_about_ch_1 = 0x7f0802b7;
  
  public static final int img_eh3_about_ch_2 = 0x7f0802b8;
  
  public static final int img_eh3_about_ch_3 = 0x7f0802b9;
  
  public static final int img_eh3_about_ch_4 = 0x7f0802ba;
  
  /**
   * img_eh3_about_en_N equals 0x7f0802ba plus N, so en_1 is 0x7f0802bb, one above ch_4. The two
   * language sets sit back to back.
   */
  public static final int img_eh3_about_en_1 = 0x7f0802bb;
  
  public static final int img_eh3_about_en_2 = 0x7f0802bc;
  
  public static final int img_eh3_about_en_3 = 0x7f0802bd;
  
  public static final int img_eh3_about_en_4 = 0x7f0802be;
  
  public static final int img_eq_new_btr3_thumb = 0x7f0802bf;
  
  public static final int img_list_sharprollofffilter = 0x7f0802c9;
  
  public static final int img_list_shortdelaysharprollofffilter = 0x7f0802ca;
  
  public static final int img_list_shortdelayslowrollofffilter = 0x7f0802cb;
  
  public static final int img_list_slowrollofffilte = 0x7f0802cc;
  
  public static final int img_load = 0x7f0802ce;
  
  public static final int img_low_super_slow_roll_off = 0x7f0802cf;
  
  public static final int img_lowdispersionshort_delayfilter = 0x7f0802d0;
  
  public static final int img_new_btr3_eq_bar_bg = 0x7f0802d8;
  
  public static final int img_new_btr3_eq_figure_y = 0x7f0802d9;
  
  public static final int img_new_btr3_eq_scroll_bg = 0x7f0802da;
  
  public static final int img_new_btr3_eq_seekbar_progress_down = 0x7f0802db;
  
  /**
   * Unlike the eh3 images, each explain entry here is directly followed by its _en twin. The order
   * is explain1 at 0x7f0802dc, explain1_en at 0x7f0802dd, explain2 at 0x7f0802de, and so on up to
   * explain3_en at 0x7f0802e1.
   */
  public static final int img_new_btr3_explain1 = 0x7f0802dc;
  
  public static final int img_new_btr3_explain1_en = 0x7f0802dd;
  
  public static final int img_new_btr3_explain2 = 0x7f0802de;
  
  public static final int img_new_btr3_explain2_en = 0x7f0802df;
  
  public static final int img_new_btr3_explain3 = 0x7f0802e0;
  
  public static final int img_new_btr3_explain3_en = 0x7f0802e1;
  
  public static final int img_q5_2 = 0x7f0802fe;
  
  public static final int img_refresh_selector = 0x7f0802ff;
  
  public static final int img_state_q5s = 0x7f080308;
  
  public static final int line = 0x7f080312;
  
  public static final int maximum_n = 0x7f08031c;
  
  public static final int maximum_p = 0x7f08031d;
  
  public static final int mtrl_snackbar_background = 0x7f08031e;
  
  public static final int mtrl_tabs_default_indicator = 0x7f08031f;
  
  public static final int navigation_empty_icon = 0x7f080320;
  
  public static final int new_btr3_decodeselect_go_selector = 0x7f080321;
  
  /**
   * The notification group runs from 0x7f080322 to 0x7f08032e, apart from one hole, described on
   * notification_icon_background.
   */
  public static final int notification_action_background = 0x7f080322;
  
  public static final int notification_bg = 0x7f080323;
  
  public static final int notification_bg_low = 0x7f080324;
  
  public static final int notification_bg_low_normal = 0x7f080325;
  
  public static final int notification_bg_low_pressed = 0x7f080326;
  
  public static final int notification_bg_normal = 0x7f080327;
  
  public static final int notification_bg_normal_pressed = 0x7f080328;
  
  /**
   * notification_icon_background is 0x7f08032a, while the field before it,
   * notification_bg_normal_pressed, is 0x7f080328. This leaves 0x7f080329 unused in the middle of
   * the group.
   */
  public static final int notification_icon_background = 0x7f08032a;
  
  public static final int notification_template_icon_bg = 0x7f08032b;
  
  public static final int notification_template_icon_low_bg = 0x7f08032c;
  
  public static final int notification_tile_bg = 0x7f08032d;
  
  public static final int notify_panel_notification_icon_bg = 0x7f08032e;
  
  public static final int phone_n = 0x7f080331;
  
  public static final int phone_p = 0x7f080332;
  
  public static final int q5_wave_filter_selector = 0x7f080337;
  
  /**
   * q5s_guild_N equals 0x7f080337 plus N for N from 1 to 4, so guild_2 is 0x7f080339.
   */
  public static final int q5s_guild_1 = 0x7f080338;
  
  public static final int q5s_guild_2 = 0x7f080339;
  
  public static final int q5s_guild_3 = 0x7f08033a;
  
  public static final int q5s_guild_4 = 0x7f08033b;
  
  /**
   * q5s_guild_en_N equals 0x7f08033b plus N, so en_1 is 0x7f08033c, directly after guild_4.
   */
  public static final int q5s_guild_en_1 = 0x7f08033c;
  
  public static final int q5s_guild_en_2 = 0x7f08033d;
  
  public static final int q5s_guild_en_3 = 0x7f08033e;
  
  public static final int q5s_guild_en_4 = 0x7f08033f;
  
  public static final int selector_fiio_setting = 0x7f080349;
  
  public static final int selector_fiio_switch = 0x7f08034a;
  
  /**
   * tooltip_frame_dark and tooltip_frame_light, at 0x7f08035b and 0x7f08035c, hold the two highest
   * values in the class. Any field added after them in declaration order needs a larger value to
   * keep the ordering.
   */
  public static final int tooltip_frame_dark = 0x7f08035b;
  
  public static final int tooltip_frame_light = 0x7f08035c;
  
  /**
   * The private constructor has an empty body and is the only constructor, so no instance of this
   * class can be created from outside it.
   */
  private R$drawable() {}
}
