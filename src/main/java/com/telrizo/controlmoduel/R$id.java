/*
 * Maps each name to a fixed int identifier, all held as static fields of one final class that
 * cannot be instantiated. Nothing runs here: there are no methods and no mutable state, so callers
 * just read the constants and no call order applies. The values rise strictly with the names'
 * character order, from BEZIER at 2131296257 to wrap_content at 2131297645, so no two constants
 * share a value. Every field is a compile-time constant, so javac copies the number into each
 * class that reads it, and such code can use these fields as switch case labels.
 */
package com.telrizo.controlmoduel;

/**
 * Java treats identifiers as case-sensitive and the dollar sign as an ordinary identifier
 * character, so code names this class exactly as R$id. Fields that differ only in case, such as
 * CIRCLE and circle, are separate constants. Because javac copies these numbers into the classes
 * that read them, changing a value here does not reach already-compiled callers until they are
 * compiled again.
 */
public final class R$id {
    /**
     * The eight all-capital names come first because uppercase letters sort before lowercase ones,
     * and their values still climb in that order, from BEZIER at 2131296257 to SPRING at
     * 2131296269. CIRCLE and CIRCLE_LINE are one apart (2131296261, 2131296262), but LINE sits
     * four higher at 2131296266. Neighbouring names are therefore not always one apart, so one
     * constant cannot be computed from another by adding an offset.
     */
    public static final int BEZIER = 2131296257;
    public static final int BY_DISTANCE = 2131296258;
    public static final int BY_LAYOUT = 2131296259;
    public static final int BY_RADIUS = 2131296260;
    public static final int CIRCLE = 2131296261;
    public static final int CIRCLE_LINE = 2131296262;
    public static final int LINE = 2131296266;
    public static final int SPRING = 2131296269;
    /**
     * action0 comes before action_bar because the digit 0 has a lower character code than the
     * underscore, which gives action0 = 2131296273 and action_bar = 2131296274. The action_ block
     * then rises by one per line up to action_text at 2131296290, with actions right after at
     * 2131296291.
     */
    public static final int action0 = 2131296273;
    public static final int action_bar = 2131296274;
    public static final int action_bar_activity_content = 2131296275;
    public static final int action_bar_container = 2131296276;
    public static final int action_bar_root = 2131296277;
    public static final int action_bar_spinner = 2131296278;
    public static final int action_bar_subtitle = 2131296279;
    public static final int action_bar_title = 2131296280;
    public static final int action_container = 2131296281;
    public static final int action_context_bar = 2131296282;
    public static final int action_divider = 2131296283;
    public static final int action_image = 2131296284;
    public static final int action_menu_divider = 2131296285;
    public static final int action_menu_presenter = 2131296286;
    public static final int action_mode_bar = 2131296287;
    public static final int action_mode_bar_stub = 2131296288;
    public static final int action_mode_close_button = 2131296289;
    public static final int action_text = 2131296290;
    public static final int actions = 2131296291;
    public static final int activity_chooser_view_content = 2131296292;
    public static final int add = 2131296293;
    public static final int alertTitle = 2131296295;
    public static final int always = 2131296297;
    public static final int async = 2131296299;
    public static final int auto = 2131296300;
    public static final int beginning = 2131296305;
    public static final int blocking = 2131296308;
    public static final int bottom = 2131296309;
    /**
     * btn_cancel and btn_confirm, together with the later button_cancel, button_confirm and
     * button_ok, are five distinct constants with distinct values; for example, btn_confirm is
     * 2131296326 and button_confirm is 2131296380. A comparison or switch label that uses one of
     * them never matches the others, so the exact spelling decides which element is meant.
     */
    public static final int btn_cancel = 2131296324;
    public static final int btn_change_usb_interface = 2131296325;
    public static final int btn_confirm = 2131296326;
    public static final int btn_fiio_bar_first = 2131296330;
    public static final int btn_fiio_bar_second = 2131296331;
    public static final int btn_notification_confirm = 2131296348;
    public static final int btn_q5_comm_wave_selector = 2131296356;
    public static final int btn_reset = 2131296358;
    public static final int btn_shut_down = 2131296363;
    /**
     * The three channel_balance constants here and q5_channel_balance further down each have their
     * own value, from btr3_channel_balance at 2131296370 to q5_channel_balance at 2131296993. Code
     * that handles several of them must name each one, because they share no single id.
     */
    public static final int btr3_channel_balance = 2131296370;
    public static final int btr3k_channel_balance = 2131296371;
    public static final int btr5_channel_balance = 2131296372;
    /**
     * button1 to button3 run from 2131296373 to 2131296375. buttonPanel follows at 2131296376
     * because capital P sorts after the digits but before the underscore of button_cancel
     * (2131296377).
     */
    public static final int button1 = 2131296373;
    public static final int button2 = 2131296374;
    public static final int button3 = 2131296375;
    public static final int buttonPanel = 2131296376;
    public static final int button_cancel = 2131296377;
    public static final int button_classic = 2131296379;
    public static final int button_confirm = 2131296380;
    public static final int button_custom1 = 2131296381;
    public static final int button_custom2 = 2131296382;
    public static final int button_folk = 2131296384;
    public static final int button_jazz = 2131296385;
    public static final int button_ok = 2131296386;
    public static final int button_openorclose = 2131296387;
    public static final int button_pop = 2131296388;
    public static final int button_rock = 2131296389;
    public static final int cancel_action = 2131296393;
    /**
     * The cb_ prefix covers the largest group in this stretch, from cb_ambient_sound at 2131296398
     * to cb_wire_control at 2131296451. cb_charge, cb_charge_control and cb_charging share long
     * prefixes but are separate constants, so a rename or a lookup must match the whole
     * identifier.
     */
    public static final int cb_ambient_sound = 2131296398;
    public static final int cb_charge = 2131296400;
    public static final int cb_charge_control = 2131296401;
    public static final int cb_charge_index1 = 2131296402;
    public static final int cb_charge_index2 = 2131296403;
    public static final int cb_charging = 2131296404;
    public static final int cb_decode_select = 2131296408;
    public static final int cb_distortion = 2131296410;
    public static final int cb_fiio_bar = 2131296411;
    /**
     * The eight cb_filter_ names are numbered, but their values are not evenly spaced. cb_filter_1
     * to cb_filter_6 run from 2131296412 to 2131296417, and then cb_filter_7 jumps to 2131296419.
     * Computing cb_filter_1 + (n - 1) gives the right id for n = 6 (2131296417), but for n = 7 it
     * gives 2131296418, which matches none of these fields. Indexing an array of the constants
     * keeps the pairing exact.
     */
    public static final int cb_filter_1 = 2131296412;
    public static final int cb_filter_2 = 2131296413;
    public static final int cb_filter_3 = 2131296414;
    public static final int cb_filter_4 = 2131296415;
    public static final int cb_filter_5 = 2131296416;
    public static final int cb_filter_6 = 2131296417;
    public static final int cb_filter_7 = 2131296419;
    public static final int cb_filter_8 = 2131296420;
    public static final int cb_format_led = 2131296421;
    public static final int cb_headphone_decode_control = 2131296423;
    public static final int cb_led = 2131296424;
    public static final int cb_led_control = 2131296425;
    public static final int cb_led_index1 = 2131296426;
    public static final int cb_led_index2 = 2131296427;
    public static final int cb_low_dispersion = 2131296428;
    public static final int cb_power_led = 2131296434;
    public static final int cb_protect = 2131296435;
    public static final int cb_rgb = 2131296437;
    public static final int cb_sdsharp = 2131296439;
    public static final int cb_sdslow = 2131296440;
    public static final int cb_select = 2131296441;
    public static final int cb_sharp = 2131296442;
    public static final int cb_slow = 2131296444;
    public static final int cb_super_roll_off = 2131296445;
    public static final int cb_vehicle_control = 2131296449;
    public static final int cb_vehicle_mode = 2131296450;
    public static final int cb_wire_control = 2131296451;
    /**
     * center, bottom, left, right and similar entries have generic layout words as names, yet each
     * is only an int id in the same rising sequence as the rest; center is 2131296453.
     */
    public static final int center = 2131296453;
    public static final int checkbox = 2131296457;
    public static final int chronometer = 2131296468;
    /**
     * circle (2131296471) and CIRCLE (2131296261) are different fields, 210 apart. Since Java
     * tells case apart, a switch can list both as separate labels, and writing one in place of the
     * other still compiles while selecting a different value.
     */
    public static final int circle = 2131296471;
    public static final int collapseActionView = 2131296474;
    public static final int container = 2131296475;
    public static final int content = 2131296476;
    public static final int contentPanel = 2131296477;
    public static final int coordinator = 2131296479;
    public static final int custom = 2131296481;
    public static final int customPanel = 2131296482;
    public static final int decor_content_parent = 2131296483;
    public static final int default_activity_button = 2131296484;
    public static final int design_bottom_sheet = 2131296487;
    public static final int design_menu_item_action_area = 2131296488;
    public static final int design_menu_item_action_area_stub = 2131296489;
    public static final int design_menu_item_text = 2131296490;
    public static final int design_navigation_view = 2131296491;
    public static final int disableHome = 2131296497;
    public static final int dsv_slide = 2131296501;
    public static final int edit_query = 2131296502;
    public static final int end = 2131296503;
    public static final int end_padder = 2131296504;
    /**
     * et_agi (2131296508) and et_load (2131296510) are the only et_ entries, and they sit two
     * apart, another step larger than one in the sequence.
     */
    public static final int et_agi = 2131296508;
    public static final int et_load = 2131296510;
    public static final int expand_activities_button = 2131296514;
    public static final int expanded_menu = 2131296515;
    public static final int fill = 2131296516;
    public static final int filled = 2131296519;
    public static final int fixed = 2131296520;
    public static final int fl_bar = 2131296521;
    public static final int forever = 2131296536;
    public static final int frame_fragment = 2131296538;
    public static final int ghost_view = 2131296539;
    /**
     * gone, invisible and visible hold ids from this sequence (2131296540, 2131296628,
     * 2131297616). They do not equal the View visibility flags with similar names, which are
     * VISIBLE 0, INVISIBLE 4 and GONE 8.
     */
    public static final int gone = 2131296540;
    public static final int group_divider = 2131296541;
    public static final int home = 2131296547;
    public static final int homeAsUp = 2131296548;
    /**
     * The ib_ group runs from ib_alarm_test at 2131296550 to ib_volume_close at 2131296600.
     * ib_go_select (2131296565) and ib_item_go_select (2131296567) differ only by the item_ infix
     * and are separate values, as are the guild and compensation names.
     */
    public static final int ib_alarm_test = 2131296550;
    public static final int ib_app_guild = 2131296551;
    public static final int ib_bt_guild = 2131296553;
    public static final int ib_bt_notification = 2131296554;
    public static final int ib_control = 2131296555;
    public static final int ib_device_guild = 2131296558;
    public static final int ib_distortion_close = 2131296559;
    public static final int ib_distortion_compensation = 2131296560;
    public static final int ib_eq = 2131296561;
    public static final int ib_explain = 2131296563;
    public static final int ib_filter = 2131296564;
    public static final int ib_go_select = 2131296565;
    public static final int ib_headphone_compensation = 2131296566;
    public static final int ib_item_go_select = 2131296567;
    public static final int ib_led_notification = 2131296568;
    public static final int ib_mic_close = 2131296578;
    public static final int ib_power_off_notification = 2131296583;
    public static final int ib_re_sample_compensation = 2131296584;
    public static final int ib_recycle = 2131296585;
    public static final int ib_state = 2131296597;
    public static final int ib_usb_guild = 2131296598;
    public static final int ib_vehicle_compensation = 2131296599;
    public static final int ib_volume_close = 2131296600;
    public static final int icon = 2131296611;
    public static final int icon_group = 2131296612;
    public static final int ifRoom = 2131296618;
    public static final int image = 2131296619;
    public static final int info = 2131296627;
    public static final int invisible = 2131296628;
    public static final int italic = 2131296629;
    public static final int item_touch_helper_previous_elevation = 2131296630;
    /**
     * The iv_ group spans 2131296648 to 2131296801. iv_first, iv_second and iv_third are placed by
     * the spelling of their words, so their values (2131296697, 2131296784, 2131296790) are far
     * apart and do not follow first, second, third as positions.
     */
    public static final int iv_automatic = 2131296648;
    public static final int iv_battery = 2131296650;
    public static final int iv_bt_adapter = 2131296659;
    public static final int iv_btr3_bitmap = 2131296664;
    public static final int iv_btr5_bitmap = 2131296665;
    public static final int iv_eh3_bitmap = 2131296682;
    public static final int iv_eh3_name = 2131296683;
    public static final int iv_fiio_pop_next = 2131296694;
    public static final int iv_first = 2131296697;
    public static final int iv_guild = 2131296701;
    /**
     * iv_guild (2131296701) is a constant of its own, just before iv_guild_1 to iv_guild_4 at
     * 2131296702 to 2131296705. Those four are consecutive, so iv_guild_1 + 3 equals iv_guild_4,
     * but that holds for this block only, not for numbered groups in general.
     */
    public static final int iv_guild_1 = 2131296702;
    public static final int iv_guild_2 = 2131296703;
    public static final int iv_guild_3 = 2131296704;
    public static final int iv_guild_4 = 2131296705;
    public static final int iv_hand = 2131296706;
    public static final int iv_lc_bt2_bitmap = 2131296720;
    public static final int iv_loading = 2131296738;
    public static final int iv_q5_battery_status = 2131296766;
    public static final int iv_q5_comm_change_1 = 2131296767;
    public static final int iv_q5_comm_change_2 = 2131296768;
    public static final int iv_q5_comm_charge = 2131296769;
    public static final int iv_q5s_name = 2131296770;
    public static final int iv_second = 2131296784;
    public static final int iv_third = 2131296790;
    public static final int iv_y = 2131296801;
    public static final int labeled = 2131296805;
    public static final int largeLabel = 2131296806;
    public static final int left = 2131296810;
    public static final int leftSpacer = 2131296811;
    public static final int line1 = 2131296812;
    public static final int line3 = 2131296813;
    public static final int listMode = 2131296814;
    public static final int list_item = 2131296815;
    /**
     * The ll_ constants run from ll_bottom_select at 2131296829 to ll_volume_control at
     * 2131296875, with uneven steps; ll_mic_control is 2131296851 and the next, ll_state, is
     * 2131296870.
     */
    public static final int ll_bottom_select = 2131296829;
    public static final int ll_btr3k_about = 2131296831;
    public static final int ll_btr5_about = 2131296832;
    public static final int ll_button = 2131296833;
    public static final int ll_distortion_control = 2131296839;
    public static final int ll_dv = 2131296840;
    public static final int ll_eq = 2131296841;
    public static final int ll_explain = 2131296842;
    public static final int ll_filter = 2131296843;
    public static final int ll_lc_bt2_about = 2131296848;
    public static final int ll_mic_control = 2131296851;
    public static final int ll_state = 2131296870;
    public static final int ll_volume_control = 2131296875;
    public static final int lv_decode_list = 2131296887;
    public static final int lv_dialog_eq = 2131296889;
    /**
     * mEqBezierChart opens the mEq block at 2131296901, and the ten mEqVerticalSeekBar_ constants
     * take the next ten values, 2131296902 to 2131296911.
     */
    public static final int mEqBezierChart = 2131296901;
    /**
     * The suffixes sort as text, so _10 falls between _1 and _2: _1 is 2131296902, _10 is
     * 2131296903 and _2 is 2131296904. _1 + (n - 1) for n = 2 gives 2131296903, which is _10, not
     * _2, and for n = 10 it gives 2131296911, which is _9. Mapping a band number to its constant
     * therefore needs an explicit table.
     */
    public static final int mEqVerticalSeekBar_1 = 2131296902;
    public static final int mEqVerticalSeekBar_10 = 2131296903;
    public static final int mEqVerticalSeekBar_2 = 2131296904;
    public static final int mEqVerticalSeekBar_3 = 2131296905;
    public static final int mEqVerticalSeekBar_4 = 2131296906;
    public static final int mEqVerticalSeekBar_5 = 2131296907;
    public static final int mEqVerticalSeekBar_6 = 2131296908;
    public static final int mEqVerticalSeekBar_7 = 2131296909;
    public static final int mEqVerticalSeekBar_8 = 2131296910;
    public static final int mEqVerticalSeekBar_9 = 2131296911;
    public static final int mIndicator = 2131296913;
    public static final int mViewpager = 2131296917;
    public static final int masked = 2131296918;
    public static final int media_actions = 2131296920;
    public static final int message = 2131296923;
    public static final int middle = 2131296924;
    public static final int mini = 2131296925;
    public static final int mtrl_child_content_container = 2131296927;
    public static final int mtrl_internal_children_alpha_tag = 2131296928;
    public static final int multiply = 2131296929;
    public static final int navigation_header_container = 2131296935;
    public static final int never = 2131296936;
    public static final int none = 2131296946;
    public static final int normal = 2131296947;
    public static final int notification_background = 2131296957;
    public static final int notification_main_column = 2131296961;
    public static final int notification_main_column_container = 2131296962;
    public static final int outline = 2131296965;
    public static final int packed = 2131296966;
    public static final int parallax = 2131296968;
    public static final int parent = 2131296969;
    public static final int parentPanel = 2131296970;
    public static final int parent_matrix = 2131296971;
    public static final int percent = 2131296975;
    public static final int pin = 2131296978;
    public static final int progress_circular = 2131296991;
    public static final int progress_horizontal = 2131296992;
    /**
     * q5_channel_balance, q5_divider_1 and q5_v_1 sit between progress_horizontal and radio
     * because their names sort there, taking 2131296993 to 2131296995. v_q5_1, near the end, is a
     * different field even though its name has the same parts.
     */
    public static final int q5_channel_balance = 2131296993;
    public static final int q5_divider_1 = 2131296994;
    public static final int q5_v_1 = 2131296995;
    public static final int radio = 2131296996;
    /**
     * rb_DAC (2131296997) and rb_DAC_2 (2131296998) come before rb_charge_select_1 because
     * capitals sort before lowercase letters. From rb_DAC through rc_bt_adapter (2131297020), the
     * values rise by exactly one per line, 24 values in all.
     */
    public static final int rb_DAC = 2131296997;
    public static final int rb_DAC_2 = 2131296998;
    public static final int rb_charge_select_1 = 2131296999;
    public static final int rb_charge_select_2 = 2131297000;
    public static final int rb_format_led_1 = 2131297001;
    public static final int rb_format_led_2 = 2131297002;
    public static final int rb_hp_1 = 2131297003;
    public static final int rb_hp_2 = 2131297004;
    public static final int rb_hp_3 = 2131297005;
    public static final int rb_menu_option_1 = 2131297006;
    public static final int rb_menu_option_2 = 2131297007;
    /**
     * rb_output_proity_1 and rb_output_proity_2, like rg_output_proity and tv_output_proity later,
     * use this exact spelling, and any reference must match it unchanged to compile.
     */
    public static final int rb_output_proity_1 = 2131297008;
    public static final int rb_output_proity_2 = 2131297009;
    public static final int rb_power_led_1 = 2131297010;
    public static final int rb_power_led_2 = 2131297011;
    public static final int rb_re_sample_1 = 2131297012;
    public static final int rb_re_sample_2 = 2131297013;
    public static final int rb_re_sample_3 = 2131297014;
    /**
     * rb_sharp_1 to rb_sharp_5 are consecutive, 2131297015 to 2131297019. cb_sharp (2131296442) is
     * an unrelated field despite the shared word.
     */
    public static final int rb_sharp_1 = 2131297015;
    public static final int rb_sharp_2 = 2131297016;
    public static final int rb_sharp_3 = 2131297017;
    public static final int rb_sharp_4 = 2131297018;
    public static final int rb_sharp_5 = 2131297019;
    public static final int rc_bt_adapter = 2131297020;
    /**
     * The nine rg_ constants are consecutive, from rg_DAC at 2131297024 to rg_re_sample at
     * 2131297032. rg_DAC leads again because of its capital letters.
     */
    public static final int rg_DAC = 2131297024;
    public static final int rg_charge_select = 2131297025;
    public static final int rg_format_led_select = 2131297026;
    public static final int rg_headphone_select = 2131297027;
    public static final int rg_menu_option = 2131297028;
    public static final int rg_output_proity = 2131297029;
    public static final int rg_power_led_select = 2131297030;
    public static final int rg_q5_wave_filter_set = 2131297031;
    public static final int rg_re_sample = 2131297032;
    public static final int right = 2131297033;
    public static final int rightSpacer = 2131297034;
    public static final int right_icon = 2131297035;
    public static final int right_side = 2131297036;
    /**
     * The rl_ group has 26 constants spread widely, from rl_1 at 2131297039 to rl_vehicle at
     * 2131297164, a span of 125.
     */
    public static final int rl_1 = 2131297039;
    public static final int rl_app_guild = 2131297051;
    public static final int rl_bt_guild = 2131297061;
    public static final int rl_btr3k_close_device = 2131297063;
    public static final int rl_btr3k_restore = 2131297064;
    public static final int rl_btr3k_version = 2131297065;
    public static final int rl_btr5_close_device = 2131297066;
    public static final int rl_btr5_restore = 2131297067;
    public static final int rl_clearPairing = 2131297070;
    /**
     * rl_decode_select (2131297077) and rl_decodeselect (2131297078) are adjacent fields whose
     * names differ by one underscore. They are not aliases, so each must be used where its own
     * value is meant.
     */
    public static final int rl_decode_select = 2131297077;
    public static final int rl_decodeselect = 2131297078;
    public static final int rl_device_guild = 2131297079;
    public static final int rl_disconnect = 2131297080;
    public static final int rl_eh3_restore = 2131297082;
    public static final int rl_filter = 2131297087;
    public static final int rl_lc_bt2_close_device = 2131297098;
    public static final int rl_lc_bt2_restore = 2131297099;
    public static final int rl_not_found = 2131297121;
    /**
     * rl_q5_comm_1 to rl_q5_comm_5 are consecutive, 2131297134 to 2131297138. Unlike the
     * cb_filter_ set, the value in this block rises by one per name number.
     */
    public static final int rl_q5_comm_1 = 2131297134;
    public static final int rl_q5_comm_2 = 2131297135;
    public static final int rl_q5_comm_3 = 2131297136;
    public static final int rl_q5_comm_4 = 2131297137;
    public static final int rl_q5_comm_5 = 2131297138;
    public static final int rl_scrollview = 2131297143;
    public static final int rl_usb_guild = 2131297162;
    public static final int rl_vehicle = 2131297164;
    public static final int round = 2131297170;
    public static final int save_image_matrix = 2131297171;
    public static final int save_non_transition_alpha = 2131297172;
    public static final int save_scale_type = 2131297173;
    /**
     * sb_q5_auto_shut (2131297175) is the only sb_ entry. sl_q5s_power_off, further on, uses q5s
     * rather than q5, and both spellings stay exactly as declared.
     */
    public static final int sb_q5_auto_shut = 2131297175;
    public static final int screen = 2131297181;
    public static final int scrollIndicatorDown = 2131297183;
    public static final int scrollIndicatorUp = 2131297184;
    public static final int scrollView = 2131297185;
    public static final int scrollable = 2131297186;
    /**
     * The search_ constants are consecutive, from search_badge at 2131297189 to search_voice_btn
     * at 2131297198. select_dialog_listview (2131297199) and selected (2131297200) follow
     * directly.
     */
    public static final int search_badge = 2131297189;
    public static final int search_bar = 2131297190;
    public static final int search_button = 2131297191;
    public static final int search_close_btn = 2131297192;
    public static final int search_edit_frame = 2131297193;
    public static final int search_go_btn = 2131297194;
    public static final int search_mag_icon = 2131297195;
    public static final int search_plate = 2131297196;
    public static final int search_src_text = 2131297197;
    public static final int search_voice_btn = 2131297198;
    public static final int select_dialog_listview = 2131297199;
    public static final int selected = 2131297200;
    public static final int shortcut = 2131297203;
    public static final int showCustom = 2131297204;
    public static final int showHome = 2131297205;
    public static final int showTitle = 2131297206;
    /**
     * The thirteen sl_ constants are consecutive, from sl_btr3k_tone_vol at 2131297207 to
     * sl_q5s_power_off at 2131297219.
     */
    public static final int sl_btr3k_tone_vol = 2131297207;
    public static final int sl_btr3k_vol = 2131297208;
    public static final int sl_btr5_cache = 2131297209;
    public static final int sl_btr5_tone_vol = 2131297210;
    public static final int sl_btr5_vol = 2131297211;
    public static final int sl_call_vol = 2131297212;
    public static final int sl_distortion_2 = 2131297213;
    public static final int sl_distortion_3 = 2131297214;
    public static final int sl_lc_bt2_cache = 2131297215;
    public static final int sl_lc_bt2_tone_vol = 2131297216;
    public static final int sl_lc_bt2_vol = 2131297217;
    public static final int sl_lcd_dismiss = 2131297218;
    public static final int sl_q5s_power_off = 2131297219;
    public static final int smallLabel = 2131297222;
    public static final int snackbar_action = 2131297226;
    public static final int snackbar_text = 2131297227;
    public static final int spacer = 2131297235;
    public static final int split_action_bar = 2131297236;
    public static final int spread = 2131297237;
    public static final int spread_inside = 2131297238;
    public static final int src_atop = 2131297239;
    public static final int src_in = 2131297240;
    public static final int src_over = 2131297241;
    public static final int st_startClose = 2131297252;
    public static final int start = 2131297255;
    public static final int status_bar_latest_event_content = 2131297259;
    public static final int stretch = 2131297260;
    public static final int submenuarrow = 2131297261;
    public static final int submit_area = 2131297262;
    /**
     * sw_q5_comm (2131297264) shares its q5_comm part with the rl_, tv_ and iv_ q5_comm fields but
     * is a separate value.
     */
    public static final int sw_q5_comm = 2131297264;
    public static final int tabMode = 2131297266;
    public static final int tag_transition_group = 2131297267;
    public static final int tag_unhandled_key_event_manager = 2131297268;
    public static final int tag_unhandled_key_listeners = 2131297269;
    public static final int tb_toolbar = 2131297270;
    public static final int text = 2131297273;
    public static final int text2 = 2131297274;
    public static final int textSpacerNoButtons = 2131297275;
    public static final int textSpacerNoTitle = 2131297276;
    public static final int textView4 = 2131297281;
    public static final int text_input_password_toggle = 2131297282;
    public static final int textinput_counter = 2131297285;
    public static final int textinput_error = 2131297286;
    public static final int textinput_helper_text = 2131297287;
    public static final int time = 2131297288;
    public static final int title = 2131297290;
    public static final int titleDividerNoCustom = 2131297292;
    public static final int title_template = 2131297295;
    public static final int top = 2131297299;
    public static final int topPanel = 2131297300;
    public static final int touch_outside = 2131297302;
    /**
     * The five transition_ constants take consecutive values, 2131297303 to 2131297307, placed by
     * their shared prefix.
     */
    public static final int transition_current_scene = 2131297303;
    public static final int transition_layout_save = 2131297304;
    public static final int transition_position = 2131297305;
    public static final int transition_scene_layoutid_cache = 2131297306;
    public static final int transition_transform = 2131297307;
    /**
     * tv_1 to tv_10 sort as text, like the seek-bar block: tv_1 is 2131297309, tv_10 is
     * 2131297310, tv_2 is 2131297311 and tv_9 is 2131297318. tv_1 + 1 gives tv_10, not tv_2, and
     * tv_1 + 9 gives tv_9, not tv_10, so the name number and the value order disagree.
     */
    public static final int tv_1 = 2131297309;
    public static final int tv_10 = 2131297310;
    public static final int tv_2 = 2131297311;
    public static final int tv_3 = 2131297312;
    public static final int tv_4 = 2131297313;
    public static final int tv_5 = 2131297314;
    public static final int tv_6 = 2131297315;
    public static final int tv_7 = 2131297316;
    public static final int tv_8 = 2131297317;
    public static final int tv_9 = 2131297318;
    /**
     * tv_DAC at 2131297319 follows tv_9 because capital D sorts after the digits but before the
     * lowercase names that start with tv_alert_volume at 2131297325.
     */
    public static final int tv_DAC = 2131297319;
    /**
     * The tv_ block is the largest in the class, running to tv_wire_value at 2131297576. Many
     * entries come in title, value or name sets, such as tv_balance_name, tv_balance_title and
     * tv_balance_value at 2131297330 to 2131297332, and each member of a set is its own constant.
     */
    public static final int tv_alert_volume = 2131297325;
    public static final int tv_alert_volume_value = 2131297326;
    public static final int tv_ambient_sound = 2131297327;
    public static final int tv_balance_name = 2131297330;
    public static final int tv_balance_title = 2131297331;
    public static final int tv_balance_value = 2131297332;
    public static final int tv_battery = 2131297333;
    public static final int tv_bluetooth_codec_point1 = 2131297335;
    public static final int tv_bluetooth_codec_point2 = 2131297336;
    public static final int tv_bottom_eq = 2131297339;
    public static final int tv_bottom_explain = 2131297340;
    public static final int tv_bottom_filter = 2131297341;
    public static final int tv_bottom_state = 2131297343;
    public static final int tv_bt_status = 2131297344;
    public static final int tv_bt_title = 2131297345;
    public static final int tv_btr3_name = 2131297346;
    public static final int tv_btr3k_volume_value = 2131297347;
    public static final int tv_btr5_volume = 2131297348;
    public static final int tv_btr5_volume_value = 2131297349;
    public static final int tv_cache_title = 2131297350;
    public static final int tv_cache_value = 2131297351;
    public static final int tv_call_volume = 2131297352;
    public static final int tv_call_volume_value = 2131297353;
    public static final int tv_charge_label = 2131297355;
    public static final int tv_charge_title = 2131297356;
    public static final int tv_charge_value = 2131297357;
    public static final int tv_charging_checkbox_name = 2131297358;
    public static final int tv_charging_title = 2131297359;
    public static final int tv_clock_re = 2131297362;
    public static final int tv_cross_feed = 2131297366;
    /**
     * tv_decod_name (2131297373), tv_decode (2131297374) and tv_decode_select_title (2131297375)
     * are neighbouring values with near-identical names; the first is spelled decod, and that
     * spelling is part of the identifier.
     */
    public static final int tv_decod_name = 2131297373;
    public static final int tv_decode = 2131297374;
    public static final int tv_decode_select_title = 2131297375;
    public static final int tv_decode_type = 2131297376;
    public static final int tv_delete = 2131297377;
    public static final int tv_distortion_2_title = 2131297380;
    public static final int tv_distortion_2_value = 2131297381;
    public static final int tv_distortion_3_title = 2131297382;
    public static final int tv_distortion_3_value = 2131297383;
    public static final int tv_distortion_compensation = 2131297384;
    public static final int tv_eq = 2131297389;
    public static final int tv_fiio_bar_first = 2131297392;
    public static final int tv_fiio_control_title = 2131297394;
    public static final int tv_filter_title = 2131297403;
    public static final int tv_filter_value = 2131297404;
    public static final int tv_format_led_title = 2131297407;
    public static final int tv_headphone_decode = 2131297410;
    public static final int tv_input_checkbox_name = 2131297423;
    public static final int tv_input_title = 2131297424;
    public static final int tv_item = 2131297427;
    public static final int tv_lc_bt2_volume_value = 2131297431;
    public static final int tv_lcd_dismiss = 2131297432;
    public static final int tv_lcd_dismiss_value = 2131297433;
    public static final int tv_led_control = 2131297434;
    public static final int tv_led_label = 2131297435;
    public static final int tv_led_value = 2131297436;
    public static final int tv_menu_option = 2131297467;
    public static final int tv_mic_title = 2131297468;
    public static final int tv_name = 2131297471;
    public static final int tv_notification = 2131297475;
    public static final int tv_output_proity = 2131297478;
    public static final int tv_pop_cancel = 2131297490;
    public static final int tv_power_led_title = 2131297492;
    public static final int tv_power_off_title = 2131297493;
    public static final int tv_power_off_value = 2131297494;
    public static final int tv_power_value = 2131297495;
    public static final int tv_pressure_value = 2131297496;
    public static final int tv_protect = 2131297497;
    public static final int tv_protect_value = 2131297498;
    public static final int tv_q5_comm_1 = 2131297499;
    public static final int tv_q5_comm_change_1 = 2131297500;
    public static final int tv_q5_comm_change_2 = 2131297501;
    public static final int tv_q5_comm_rgb = 2131297502;
    public static final int tv_q5_comm_wave_status = 2131297503;
    public static final int tv_q5_wave_filter = 2131297504;
    public static final int tv_range_value = 2131297507;
    public static final int tv_re_sample_title = 2131297508;
    public static final int tv_re_sample_value = 2131297509;
    public static final int tv_reset = 2131297510;
    public static final int tv_rgb_checkbox_name = 2131297511;
    public static final int tv_rgb_title = 2131297512;
    public static final int tv_statevol = 2131297543;
    public static final int tv_t1 = 2131297545;
    public static final int tv_t2 = 2131297546;
    public static final int tv_t4 = 2131297547;
    public static final int tv_title = 2131297552;
    public static final int tv_toolbar = 2131297557;
    public static final int tv_vehicle_control = 2131297565;
    public static final int tv_vehicle_mode = 2131297566;
    public static final int tv_vehicle_mode_title = 2131297567;
    public static final int tv_vehicle_value = 2131297568;
    public static final int tv_version = 2131297569;
    public static final int tv_wire_control = 2131297575;
    public static final int tv_wire_value = 2131297576;
    public static final int uniform = 2131297582;
    public static final int unlabeled = 2131297583;
    public static final int up = 2131297584;
    public static final int useLogo = 2131297587;
    /**
     * v_0 (2131297588) and v_q5_1 (2131297603) are separate from q5_v_1 (2131296995); the order of
     * words in the name decides which constant is read.
     */
    public static final int v_0 = 2131297588;
    public static final int v_q5_1 = 2131297603;
    public static final int view_line = 2131297609;
    public static final int view_offset_helper = 2131297610;
    public static final int visible = 2131297616;
    /**
     * The ten vs_ names contain numbers, but their values follow text order: vs_10k is 2131297623,
     * vs_1250 is 2131297624 and vs_160k is 2131297625. Sorting these constants by value does not
     * sort them by the number in the name; vs_315 (2131297628) comes after vs_2500 (2131297627),
     * and vs_80k is last at 2131297632.
     */
    public static final int vs_10k = 2131297623;
    public static final int vs_1250 = 2131297624;
    public static final int vs_160k = 2131297625;
    public static final int vs_20k = 2131297626;
    public static final int vs_2500 = 2131297627;
    public static final int vs_315 = 2131297628;
    public static final int vs_40k = 2131297629;
    public static final int vs_5000 = 2131297630;
    public static final int vs_630 = 2131297631;
    public static final int vs_80k = 2131297632;
    public static final int withText = 2131297643;
    public static final int wrap = 2131297644;
    /**
     * wrap_content has the last and highest value, 2131297645, which is 1388 above BEZIER. Every
     * value lies in that range, so all are positive and below Integer.MAX_VALUE (2147483647), and
     * none equals View.NO_ID, which is -1.
     */
    public static final int wrap_content = 2131297645;

    /**
     * The constructor is private, so no instance can be made, and together with the final class
     * this leaves the fields reachable only as R$id members.
     */
    private R$id() {
    }
}
