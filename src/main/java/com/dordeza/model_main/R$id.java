/*
 * Maps names to fixed int identifiers: every member is a public static final int, so there are no
 * methods, no run-time state and no required order of calls. Callers read the values directly. All
 * 459 values are distinct, lie between 0x7f080001 and 0x7f0802ba, and rise strictly in the same
 * order as the names sort by character code. Each field is a compile-time constant, so Java copies
 * its value into every class that references it when that class is compiled. A changed value
 * therefore reaches a caller only after that caller is recompiled.
 */
package com.dordeza.model_main;

/**
 * The class is declared at top level under the literal name R$id, so Java source refers to it with
 * the dollar sign as part of the name. Being final, it cannot be subclassed, so no subclass can
 * hide these fields. It declares no constructor, so Java supplies a public no-argument one, but an
 * instance carries nothing because every field is static. Reading one of these constant fields
 * does not trigger class initialization.
 */
public final class R$id {
  /**
   * The lowest value in the class, 0x7f080001, is 2131230721 in decimal, which is what
   * Integer.toString or a decimal log prints. It is below Integer.MAX_VALUE (2147483647), so it is
   * positive, as is every other value here.
   */
  public static final int BaseQuickAdapter_databinding_support = 0x7f080001;

  public static final int BaseQuickAdapter_dragging_support = 0x7f080002;

  public static final int BaseQuickAdapter_swiping_support = 0x7f080003;

  public static final int BaseQuickAdapter_viewholder_support = 0x7f080004;

  /**
   * FILL (0x7f080006) and the lower-case fill (0x7f0800ce) are separate constants because Java
   * names are case-sensitive. Writing one where the other was meant still compiles but yields a
   * different id.
   */
  public static final int FILL = 0x7f080006;

  public static final int FixedBehind = 0x7f080008;

  public static final int FixedFront = 0x7f080009;

  public static final int MatchLayout = 0x7f08000b;

  public static final int STROKE = 0x7f08000d;

  public static final int Scale = 0x7f08000f;

  /**
   * This is the last name starting with an upper-case letter. Upper-case letters sort before
   * lower-case ones by character code, so Translate (0x7f080011) comes just before
   * accessibility_action_clickable_span (0x7f080012), and every lower-case name gets a larger
   * value.
   */
  public static final int Translate = 0x7f080011;

  public static final int accessibility_action_clickable_span = 0x7f080012;

  /**
   * The numbered accessibility_custom_action series sorts by characters, not by number. The suffix
   * therefore cannot be added to a base value to find an id.
   */
  public static final int accessibility_custom_action_0 = 0x7f080013;

  public static final int accessibility_custom_action_1 = 0x7f080014;

  /**
   * For example, _10 (0x7f080015) follows _1 (0x7f080014) directly. So 0x7f080013 + 2 = 0x7f080015
   * gives _10, not _2.
   */
  public static final int accessibility_custom_action_10 = 0x7f080015;

  public static final int accessibility_custom_action_11 = 0x7f080016;

  public static final int accessibility_custom_action_12 = 0x7f080017;

  public static final int accessibility_custom_action_13 = 0x7f080018;

  public static final int accessibility_custom_action_14 = 0x7f080019;

  public static final int accessibility_custom_action_15 = 0x7f08001a;

  public static final int accessibility_custom_action_16 = 0x7f08001b;

  public static final int accessibility_custom_action_17 = 0x7f08001c;

  public static final int accessibility_custom_action_18 = 0x7f08001d;

  public static final int accessibility_custom_action_19 = 0x7f08001e;

  /**
   * _2 only appears after _19. Its value is 0x7f08001f, nine steps above _1 rather than one.
   */
  public static final int accessibility_custom_action_2 = 0x7f08001f;

  public static final int accessibility_custom_action_20 = 0x7f080020;

  public static final int accessibility_custom_action_21 = 0x7f080021;

  public static final int accessibility_custom_action_22 = 0x7f080022;

  public static final int accessibility_custom_action_23 = 0x7f080023;

  public static final int accessibility_custom_action_24 = 0x7f080024;

  public static final int accessibility_custom_action_25 = 0x7f080025;

  public static final int accessibility_custom_action_26 = 0x7f080026;

  public static final int accessibility_custom_action_27 = 0x7f080027;

  public static final int accessibility_custom_action_28 = 0x7f080028;

  public static final int accessibility_custom_action_29 = 0x7f080029;

  public static final int accessibility_custom_action_3 = 0x7f08002a;

  public static final int accessibility_custom_action_30 = 0x7f08002b;

  public static final int accessibility_custom_action_31 = 0x7f08002c;

  public static final int accessibility_custom_action_4 = 0x7f08002d;

  public static final int accessibility_custom_action_5 = 0x7f08002e;

  public static final int accessibility_custom_action_6 = 0x7f08002f;

  public static final int accessibility_custom_action_7 = 0x7f080030;

  public static final int accessibility_custom_action_8 = 0x7f080031;

  /**
   * _9 (0x7f080032) holds the highest value of the series because "9" is the largest leading
   * suffix character. _31 sits earlier at 0x7f08002c.
   */
  public static final int accessibility_custom_action_9 = 0x7f080032;

  /**
   * Values rise with name order but are not consecutive: action0 is 0x7f080040, while the
   * preceding constant ends at 0x7f080032. The position of a name in this list does not tell its
   * value; only the initializer does.
   */
  public static final int action0 = 0x7f080040;

  public static final int action_bar = 0x7f080041;

  public static final int action_bar_activity_content = 0x7f080042;

  public static final int action_bar_container = 0x7f080043;

  public static final int action_bar_root = 0x7f080044;

  public static final int action_bar_spinner = 0x7f080045;

  public static final int action_bar_subtitle = 0x7f080046;

  public static final int action_bar_title = 0x7f080047;

  public static final int action_container = 0x7f080048;

  public static final int action_context_bar = 0x7f080049;

  public static final int action_divider = 0x7f08004a;

  public static final int action_image = 0x7f08004b;

  public static final int action_menu_divider = 0x7f08004c;

  public static final int action_menu_presenter = 0x7f08004d;

  public static final int action_mode_bar = 0x7f08004e;

  public static final int action_mode_bar_stub = 0x7f08004f;

  public static final int action_mode_close_button = 0x7f080050;

  public static final int action_text = 0x7f080051;

  public static final int actions = 0x7f080052;

  public static final int activity_chooser_view_content = 0x7f080053;

  public static final int add = 0x7f080054;

  public static final int agentweb_webview_id = 0x7f080056;

  public static final int alertTitle = 0x7f080057;

  public static final int always = 0x7f080059;

  public static final int async = 0x7f080061;

  public static final int auto = 0x7f080062;

  public static final int automatic = 0x7f080063;

  public static final int beginning = 0x7f080065;

  public static final int blocking = 0x7f080068;

  public static final int bottom = 0x7f080069;

  /**
   * btnCancel and btnSubmit are distinct compile-time constants, so both can be case labels in one
   * switch. Java rejects a switch whose labels repeat a value, so editing any value here to equal
   * another would break such a switch at compile time.
   */
  public static final int btnCancel = 0x7f08006a;

  public static final int btnSubmit = 0x7f08006b;

  public static final int btn_back = 0x7f08006c;

  public static final int btn_del = 0x7f08006e;

  public static final int btn_down = 0x7f08006f;

  public static final int btn_stop = 0x7f080070;

  public static final int buttonPanel = 0x7f080071;

  public static final int cancel = 0x7f080072;

  public static final int cancel_action = 0x7f080073;

  public static final int card_1 = 0x7f080074;

  public static final int category_btn = 0x7f080077;

  public static final int center = 0x7f080078;

  public static final int checkbox = 0x7f08007d;

  public static final int checked = 0x7f08007e;

  public static final int checkmark = 0x7f08007f;

  public static final int chronometer = 0x7f080080;

  public static final int cl_study_info = 0x7f080084;

  public static final int collapseActionView = 0x7f080087;

  public static final int commit = 0x7f080088;

  public static final int container = 0x7f08008b;

  public static final int content = 0x7f08008c;

  public static final int contentPanel = 0x7f08008d;

  public static final int content_container = 0x7f08008e;

  public static final int conversion = 0x7f08008f;

  public static final int coordinator = 0x7f080090;

  public static final int cover = 0x7f080091;

  public static final int custom = 0x7f080093;

  public static final int customPanel = 0x7f080094;

  public static final int day = 0x7f080097;

  public static final int decor_content_parent = 0x7f080098;

  public static final int default_activity_button = 0x7f080099;

  public static final int delete = 0x7f08009a;

  public static final int design_bottom_sheet = 0x7f08009b;

  public static final int design_menu_item_action_area = 0x7f08009c;

  public static final int design_menu_item_action_area_stub = 0x7f08009d;

  public static final int design_menu_item_text = 0x7f08009e;

  public static final int design_navigation_view = 0x7f08009f;

  public static final int dialog_add_book_view = 0x7f0800a0;

  public static final int dialog_button = 0x7f0800a2;

  public static final int dialog_cancel = 0x7f0800a3;

  public static final int dialog_clear_cache = 0x7f0800a5;

  public static final int dialog_error = 0x7f0800a6;

  public static final int dialog_language_bg = 0x7f0800a8;

  public static final int dialog_language_other = 0x7f0800a9;

  public static final int dialog_listener = 0x7f0800aa;

  public static final int dialog_loading_ll = 0x7f0800ab;

  public static final int dialog_loading_view = 0x7f0800ac;

  public static final int dialog_privacy = 0x7f0800ae;

  public static final int dialog_privacy_agree = 0x7f0800af;

  public static final int dialog_privacy_info_1 = 0x7f0800b0;

  public static final int dialog_privacy_refused = 0x7f0800b2;

  public static final int dialog_privacy_title = 0x7f0800b4;

  public static final int dialog_ry = 0x7f0800b5;

  public static final int dialog_sure = 0x7f0800b6;

  public static final int disableHome = 0x7f0800b9;

  public static final int edit = 0x7f0800bb;

  public static final int edit_query = 0x7f0800bc;

  public static final int end = 0x7f0800bf;

  public static final int end_padder = 0x7f0800c0;

  public static final int expand_activities_button = 0x7f0800c7;

  public static final int expand_list_view = 0x7f0800c8;

  public static final int expanded_menu = 0x7f0800c9;

  public static final int fg_study_vp = 0x7f0800cb;

  public static final int fg_study_web = 0x7f0800cc;

  /**
   * fill lies far from FILL in value because lower-case names sort after every upper-case one. Any
   * lookup keyed on the name must match its case exactly.
   */
  public static final int fill = 0x7f0800ce;

  public static final int filled = 0x7f0800d1;

  public static final int fixed = 0x7f0800d2;

  public static final int footer = 0x7f0800d4;

  public static final int forever = 0x7f0800d5;

  public static final int fragment_me_heard = 0x7f0800d8;

  public static final int fragment_recycler = 0x7f0800d9;

  public static final int fragment_study_ll = 0x7f0800da;

  public static final int fragment_title_waring = 0x7f0800db;

  public static final int from_language = 0x7f0800dc;

  public static final int ghost_view = 0x7f0800dd;

  public static final int glide_custom_view_target_tag = 0x7f0800de;

  public static final int gone = 0x7f0800e0;

  public static final int grid = 0x7f0800e1;

  public static final int group_divider = 0x7f0800e2;

  public static final int hardware = 0x7f0800e4;

  public static final int home = 0x7f0800e7;

  public static final int homeAsUp = 0x7f0800e8;

  public static final int hour = 0x7f0800e9;

  public static final int icon = 0x7f0800eb;

  public static final int icon_group = 0x7f0800ec;

  public static final int ifRoom = 0x7f0800ed;

  public static final int image = 0x7f0800ee;

  public static final int image_grid = 0x7f0800f0;

  public static final int image_v1 = 0x7f0800f2;

  public static final int image_view_crop = 0x7f0800f3;

  public static final int image_view_logo = 0x7f0800f4;

  public static final int image_view_state_aspect_ratio = 0x7f0800f5;

  public static final int image_view_state_rotate = 0x7f0800f6;

  public static final int image_view_state_scale = 0x7f0800f7;

  public static final int img = 0x7f0800f8;

  public static final int img_bottom = 0x7f0800fd;

  public static final int img_dest = 0x7f0800fe;

  public static final int img_right = 0x7f080101;

  public static final int img_search = 0x7f080102;

  public static final int img_study_error = 0x7f080104;

  public static final int img_study_info = 0x7f080106;

  public static final int indicator = 0x7f08010d;

  public static final int info = 0x7f08010e;

  public static final int info_red = 0x7f08010f;

  public static final int invisible = 0x7f080114;

  public static final int italic = 0x7f080115;

  public static final int item_after_sale = 0x7f080118;

  public static final int item_cl = 0x7f08011a;

  public static final int item_dialog_asr_error = 0x7f08011f;

  public static final int item_dialog_language_error = 0x7f080120;

  public static final int item_dialog_translator_error = 0x7f080121;

  public static final int item_empty_v1 = 0x7f080122;

  public static final int item_empty_v1_info = 0x7f080123;

  public static final int item_empty_v2 = 0x7f080124;

  public static final int item_empty_v2_info = 0x7f080125;

  public static final int item_error = 0x7f080126;

  public static final int item_expand_title_right_img = 0x7f080127;

  public static final int item_feedback = 0x7f080128;

  public static final int item_img = 0x7f080129;

  public static final int item_img_center_1 = 0x7f08012b;

  public static final int item_img_center_2 = 0x7f08012c;

  public static final int item_img_left = 0x7f08012d;

  public static final int item_info = 0x7f08012e;

  public static final int item_language_img = 0x7f080131;

  public static final int item_language_select = 0x7f080132;

  public static final int item_language_tv = 0x7f080134;

  public static final int item_line = 0x7f080135;

  public static final int item_main_left_main_ll = 0x7f080138;

  public static final int item_my_book = 0x7f080139;

  public static final int item_my_translator = 0x7f08013a;

  public static final int item_offline = 0x7f08013d;

  public static final int item_record = 0x7f08013e;

  public static final int item_right = 0x7f080146;

  public static final int item_select_language = 0x7f080147;

  public static final int item_setting = 0x7f080148;

  public static final int item_study_select = 0x7f08014f;

  public static final int item_study_study_cl = 0x7f080150;

  public static final int item_study_study_cl_bg = 0x7f080151;

  public static final int item_study_study_msg = 0x7f080152;

  public static final int item_study_study_title = 0x7f080154;

  public static final int item_study_title = 0x7f080155;

  public static final int item_title_world = 0x7f080158;

  public static final int item_title_world_user = 0x7f080159;

  public static final int item_touch_helper_previous_elevation = 0x7f08015a;

  public static final int item_tv_buttom = 0x7f08015b;

  public static final int item_tv_title = 0x7f08015c;

  public static final int item_tv_top = 0x7f08015d;

  public static final int item_update_tv = 0x7f08015f;

  public static final int item_view = 0x7f080162;

  /**
   * lLayout_content (0x7f080163) and sLayout_content (0x7f0801ec) differ only in their first
   * letter but hold unrelated values, since each is placed by its own sort position.
   */
  public static final int lLayout_content = 0x7f080163;

  public static final int labeled = 0x7f080164;

  public static final int language_title = 0x7f080167;

  public static final int largeLabel = 0x7f080168;

  public static final int layout_aspect_ratio = 0x7f08016a;

  public static final int layout_rotate_wheel = 0x7f08016b;

  public static final int layout_scale_wheel = 0x7f08016c;

  public static final int left = 0x7f08016d;

  /**
   * line1 (0x7f08016e) and line3 (0x7f08016f) are adjacent values because their names sort next to
   * each other here.
   */
  public static final int line1 = 0x7f08016e;

  public static final int line3 = 0x7f08016f;

  public static final int listMode = 0x7f080170;

  public static final int list_item = 0x7f080171;

  public static final int listview = 0x7f080172;

  public static final int load_more_load_end_view = 0x7f080173;

  public static final int load_more_load_fail_view = 0x7f080174;

  public static final int load_more_loading_view = 0x7f080175;

  public static final int loading_progress = 0x7f080176;

  public static final int loading_text = 0x7f080177;

  public static final int lottie = 0x7f080183;

  public static final int lottie_layer_name = 0x7f080185;

  public static final int main_fl = 0x7f080187;

  public static final int main_radio_group = 0x7f080188;

  public static final int mainframe_error_container_id = 0x7f080189;

  public static final int mainframe_error_viewsub_id = 0x7f08018a;

  public static final int mask = 0x7f08018b;

  public static final int masked = 0x7f08018c;

  public static final int media_actions = 0x7f08018d;

  public static final int menu_crop = 0x7f08018e;

  public static final int menu_loader = 0x7f08018f;

  public static final int message = 0x7f080190;

  public static final int middle = 0x7f080191;

  public static final int min = 0x7f080192;

  public static final int mini = 0x7f080193;

  public static final int month = 0x7f080194;

  public static final int mtrl_child_content_container = 0x7f080195;

  public static final int mtrl_internal_children_alpha_tag = 0x7f080196;

  public static final int multiply = 0x7f080197;

  public static final int name = 0x7f080199;

  public static final int name_is_error = 0x7f08019a;

  public static final int navigation_header_container = 0x7f08019e;

  public static final int never = 0x7f08019f;

  public static final int none = 0x7f0801a1;

  public static final int normal = 0x7f0801a2;

  public static final int notification_background = 0x7f0801a4;

  public static final int notification_main_column = 0x7f0801a5;

  public static final int notification_main_column_container = 0x7f0801a6;

  public static final int off = 0x7f0801a7;

  public static final int on = 0x7f0801ad;

  /**
   * options1, options2 and options3 take the consecutive values 0x7f0801ae, 0x7f0801af and
   * 0x7f0801b0. The step of one holds only because no other name sorts between them.
   */
  public static final int options1 = 0x7f0801ae;

  public static final int options2 = 0x7f0801af;

  public static final int options3 = 0x7f0801b0;

  /**
   * optionspicker (0x7f0801b1) follows options3 because after the shared prefix "options" the
   * digit '3' sorts before the letter 'p'.
   */
  public static final int optionspicker = 0x7f0801b1;

  public static final int outline = 0x7f0801b2;

  public static final int outmost_container = 0x7f0801b3;

  public static final int packed = 0x7f0801b4;

  public static final int parallax = 0x7f0801b5;

  public static final int parent = 0x7f0801b6;

  public static final int parentPanel = 0x7f0801b7;

  public static final int parent_matrix = 0x7f0801b8;

  public static final int path = 0x7f0801b9;

  public static final int pb_study_progress = 0x7f0801ba;

  public static final int percent = 0x7f0801bb;

  public static final int pin = 0x7f0801be;

  public static final int pop_center = 0x7f0801c2;

  public static final int pop_copy = 0x7f0801c3;

  public static final int pop_delete = 0x7f0801c4;

  public static final int pop_error_correction = 0x7f0801c5;

  public static final int pop_share = 0x7f0801c6;

  public static final int pop_window_sl = 0x7f0801c7;

  public static final int progress = 0x7f0801c9;

  public static final int progressBar1 = 0x7f0801ca;

  public static final int progress_circular = 0x7f0801cb;

  public static final int progress_horizontal = 0x7f0801cc;

  public static final int radio = 0x7f0801ce;

  public static final int rb_search = 0x7f0801cf;

  public static final int rb_study = 0x7f0801d0;

  public static final int refresh = 0x7f0801d9;

  public static final int restart = 0x7f0801e0;

  public static final int reverse = 0x7f0801e1;

  /**
   * right (0x7f0801e2), right_icon (0x7f0801e3) and right_side (0x7f0801e4) are in ascending order
   * because a name that is a prefix of another sorts before it.
   */
  public static final int right = 0x7f0801e2;

  public static final int right_icon = 0x7f0801e3;

  public static final int right_side = 0x7f0801e4;

  public static final int rotate_scroll_wheel = 0x7f0801e5;

  public static final int rv_topbar = 0x7f0801e6;

  public static final int ry_study_select_book = 0x7f0801ea;

  public static final int sLayout_content = 0x7f0801ec;

  public static final int save_image_matrix = 0x7f0801ee;

  public static final int save_non_transition_alpha = 0x7f0801ef;

  public static final int save_scale_type = 0x7f0801f0;

  public static final int scale_scroll_wheel = 0x7f0801f4;

  public static final int screen = 0x7f0801f5;

  public static final int scrollIndicatorDown = 0x7f0801f7;

  public static final int scrollIndicatorUp = 0x7f0801f8;

  public static final int scrollView = 0x7f0801f9;

  public static final int scrollable = 0x7f0801fa;

  public static final int search = 0x7f0801fb;

  public static final int search_badge = 0x7f0801fc;

  public static final int search_bar = 0x7f0801fd;

  public static final int search_button = 0x7f0801fe;

  public static final int search_close_btn = 0x7f0801ff;

  public static final int search_edit_frame = 0x7f080200;

  public static final int search_go_btn = 0x7f080201;

  public static final int search_mag_icon = 0x7f080202;

  public static final int search_plate = 0x7f080203;

  public static final int search_src_text = 0x7f080204;

  public static final int search_view_bg = 0x7f080205;

  public static final int search_voice_btn = 0x7f080206;

  public static final int second = 0x7f080207;

  public static final int select_dialog_listview = 0x7f08020b;

  public static final int selected = 0x7f08020d;

  public static final int shape_id = 0x7f08020e;

  public static final int shortcut = 0x7f080210;

  public static final int showCustom = 0x7f080211;

  public static final int showHome = 0x7f080212;

  public static final int showTitle = 0x7f080213;

  public static final int size = 0x7f080215;

  public static final int smallLabel = 0x7f080218;

  public static final int snackbar_action = 0x7f080219;

  public static final int snackbar_text = 0x7f08021a;

  public static final int software = 0x7f08021d;

  public static final int spacer = 0x7f08021e;

  public static final int split_action_bar = 0x7f08021f;

  public static final int spread = 0x7f080220;

  public static final int spread_inside = 0x7f080221;

  public static final int src_atop = 0x7f080222;

  public static final int src_in = 0x7f080223;

  public static final int src_over = 0x7f080224;

  public static final int srl_classics_arrow = 0x7f080225;

  public static final int srl_classics_center = 0x7f080226;

  public static final int srl_classics_progress = 0x7f080227;

  public static final int srl_classics_title = 0x7f080228;

  public static final int srl_classics_update = 0x7f080229;

  /**
   * start (0x7f08022b) and end (0x7f0800bf) are unrelated values. No arithmetic links paired
   * names, so each must be read from its own field.
   */
  public static final int start = 0x7f08022b;

  public static final int state_aspect_ratio = 0x7f08022c;

  public static final int state_rotate = 0x7f08022d;

  public static final int state_scale = 0x7f08022e;

  public static final int status_bar_latest_event_content = 0x7f08022f;

  public static final int stretch = 0x7f080230;

  public static final int submenuarrow = 0x7f080232;

  public static final int submit_area = 0x7f080233;

  public static final int tabMode = 0x7f080234;

  public static final int tag_accessibility_actions = 0x7f080235;

  public static final int tag_accessibility_clickable_spans = 0x7f080236;

  public static final int tag_accessibility_heading = 0x7f080237;

  public static final int tag_accessibility_pane_title = 0x7f080238;

  public static final int tag_offline = 0x7f080239;

  public static final int tag_screen_reader_focusable = 0x7f08023a;

  public static final int tag_transition_group = 0x7f08023b;

  public static final int tag_unhandled_key_event_manager = 0x7f08023c;

  public static final int tag_unhandled_key_listeners = 0x7f08023d;

  public static final int text = 0x7f08023e;

  public static final int text2 = 0x7f08023f;

  public static final int textSpacerNoButtons = 0x7f080240;

  public static final int textSpacerNoTitle = 0x7f080241;

  public static final int text_day = 0x7f080243;

  public static final int text_input_password_toggle = 0x7f080244;

  public static final int text_view_rotate = 0x7f080246;

  public static final int text_view_scale = 0x7f080247;

  public static final int textinput_counter = 0x7f080248;

  public static final int textinput_error = 0x7f080249;

  public static final int textinput_helper_text = 0x7f08024a;

  public static final int time = 0x7f08024b;

  public static final int timepicker = 0x7f08024c;

  public static final int timer = 0x7f08024d;

  public static final int tipTextView = 0x7f08024e;

  public static final int tips = 0x7f08024f;

  public static final int title = 0x7f080250;

  public static final int titleDividerNoCustom = 0x7f080251;

  public static final int title_img = 0x7f080252;

  public static final int title_template = 0x7f080254;

  public static final int tl_study_vp = 0x7f080255;

  public static final int to_language = 0x7f080256;

  public static final int toolbar = 0x7f080257;

  public static final int toolbar_title = 0x7f080258;

  public static final int top = 0x7f080259;

  public static final int topPanel = 0x7f08025a;

  public static final int touch_outside = 0x7f08025b;

  public static final int transition_current_scene = 0x7f08025c;

  public static final int transition_layout_save = 0x7f08025d;

  public static final int transition_position = 0x7f08025e;

  public static final int transition_scene_layoutid_cache = 0x7f08025f;

  public static final int transition_transform = 0x7f080260;

  public static final int translator_tv = 0x7f080261;

  /**
   * tv (0x7f080262) sorts before tvTitle (0x7f080264) and tv_bottom (0x7f080267). As a prefix, tv
   * comes first, and the upper-case 'T' sorts before the underscore, which in turn sorts before
   * lower-case letters.
   */
  public static final int tv = 0x7f080262;

  public static final int tvTitle = 0x7f080264;

  public static final int tv_bottom = 0x7f080267;

  public static final int tv_dest = 0x7f080269;

  public static final int tv_hint = 0x7f08026b;

  public static final int tv_info = 0x7f08026c;

  public static final int tv_inter_title = 0x7f08026e;

  public static final int tv_language = 0x7f080272;

  public static final int tv_line = 0x7f080273;

  public static final int tv_listener = 0x7f080274;

  public static final int tv_prompt = 0x7f080275;

  public static final int tv_src = 0x7f080277;

  public static final int tv_study_1 = 0x7f080279;

  public static final int tv_study_2 = 0x7f08027a;

  public static final int tv_study_3 = 0x7f08027b;

  public static final int tv_study_book_name = 0x7f08027d;

  public static final int tv_study_days = 0x7f08027e;

  public static final int tv_study_error = 0x7f08027f;

  public static final int tv_study_error_info = 0x7f080280;

  public static final int tv_study_go_start = 0x7f080285;

  public static final int tv_study_select_book = 0x7f080286;

  public static final int tv_study_select_book_progress = 0x7f080287;

  public static final int tv_study_words = 0x7f080288;

  public static final int tv_title = 0x7f08028e;

  public static final int tv_title_left = 0x7f080290;

  public static final int txt_cancel = 0x7f080292;

  public static final int txt_title = 0x7f080293;

  public static final int ucrop = 0x7f080294;

  public static final int ucrop_frame = 0x7f080295;

  public static final int ucrop_photobox = 0x7f080296;

  public static final int unchecked = 0x7f080297;

  public static final int uniform = 0x7f080298;

  public static final int unlabeled = 0x7f080299;

  public static final int up = 0x7f08029a;

  public static final int useLogo = 0x7f08029b;

  public static final int user_heard = 0x7f08029c;

  public static final int user_phone = 0x7f08029d;

  public static final int view_offset_helper = 0x7f0802a6;

  public static final int view_overlay = 0x7f0802a7;

  public static final int view_search_delete = 0x7f0802a8;

  public static final int view_view = 0x7f0802a9;

  public static final int visible = 0x7f0802aa;

  /**
   * waring (0x7f0802ab) and waring_offline (0x7f0802ac) are taken as they stand. The name that is
   * a prefix of the other again holds the smaller value.
   */
  public static final int waring = 0x7f0802ab;

  public static final int waring_offline = 0x7f0802ac;

  public static final int web_parent_layout_id = 0x7f0802af;

  public static final int withText = 0x7f0802b3;

  public static final int wrap = 0x7f0802b4;

  public static final int wrap_content = 0x7f0802b5;

  public static final int wrapper_controls = 0x7f0802b6;

  public static final int wrapper_reset_rotate = 0x7f0802b7;

  public static final int wrapper_rotate_by_angle = 0x7f0802b8;

  public static final int wrapper_states = 0x7f0802b9;

  /**
   * The last and highest value, 0x7f0802ba, is 2131231418 in decimal. Together with 0x7f080001 it
   * bounds all 459 constants: any int outside that range equals none of them, and any int inside
   * it may equal one or none.
   */
  public static final int year = 0x7f0802ba;
}
