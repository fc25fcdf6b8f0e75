/*
 * Holds a fixed table of named int identifiers, one per dimension name, as public static final
 * fields with no methods and no instance state. Every value shares the high 16 bits 0x7f07, and
 * the low 16 bits rise in declaration order, so the fields read as one sorted sequence. Most
 * fields take a hexadecimal literal directly. The rest are blank finals that the static
 * initializer at the end fills with decimal literals from the same range. Callers only read these
 * fields, and nothing changes them after class initialization.
 */
package app.ui.dimens;

/**
 * Declared final, so it cannot be subclassed. Because no constructor is written, Java still
 * supplies a public no-argument one, but an instance would hold nothing, since every member is
 * static.
 */
public final class Dimens {
  /**
   * A field with a literal initializer like this one is a compile-time constant. The Java compiler
   * copies its value into every class that reads it, so changing a number here reaches those
   * classes only after they are recompiled. Such fields may also serve as switch case labels. All
   * of these literals lie between 0x7f070001 and 0x7f07017d, below 0x7fffffff, so every value is a
   * positive int.
   */
  public static final int abc_action_bar_content_inset_material = 0x7f070001;
  public static final int abc_action_bar_content_inset_with_nav = 0x7f070002;
  public static final int abc_action_bar_default_height_material = 0x7f070003;
  public static final int abc_action_bar_default_padding_end_material = 0x7f070004;
  public static final int abc_action_bar_default_padding_start_material = 0x7f070005;
  public static final int abc_action_bar_elevation_material = 0x7f070006;
  public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070007;
  public static final int abc_action_bar_overflow_padding_end_material = 0x7f070008;
  public static final int abc_action_bar_overflow_padding_start_material = 0x7f070009;
  /**
   * Hex digits a to f continue the low half after 9, so 0x7f07000a directly follows 0x7f070009.
   * Within this run the names also rise in character order, stacked before subtitle, so ids and
   * names grow together.
   */
  public static final int abc_action_bar_stacked_max_height = 0x7f07000a;
  public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000b;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000c;
  public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07000d;
  public static final int abc_action_button_min_height_material = 0x7f07000e;
  public static final int abc_action_button_min_width_material = 0x7f07000f;
  public static final int abc_action_button_min_width_overflow_material = 0x7f070010;
  public static final int abc_alert_dialog_button_bar_height = 0x7f070011;
  public static final int abc_alert_dialog_button_dimen = 0x7f070012;
  public static final int abc_button_inset_horizontal_material = 0x7f070013;
  public static final int abc_button_inset_vertical_material = 0x7f070014;
  public static final int abc_button_padding_horizontal_material = 0x7f070015;
  public static final int abc_button_padding_vertical_material = 0x7f070016;
  public static final int abc_cascading_menus_min_smallest_width = 0x7f070017;
  /**
   * The camel-case name is used as it stands. Its id, 0x7f070018, still sits in sequence between
   * 0x7f070017 and 0x7f070019, so the mixed case does not break the numeric order.
   */
  public static final int abc_config_prefDialogWidth = 0x7f070018;
  public static final int abc_control_corner_material = 0x7f070019;
  public static final int abc_control_inset_material = 0x7f07001a;
  public static final int abc_control_padding_material = 0x7f07001b;
  public static final int abc_dialog_corner_radius_material = 0x7f07001c;
  public static final int abc_dialog_fixed_height_major = 0x7f07001d;
  public static final int abc_dialog_fixed_height_minor = 0x7f07001e;
  public static final int abc_dialog_fixed_width_major = 0x7f07001f;
  public static final int abc_dialog_fixed_width_minor = 0x7f070020;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070021;
  public static final int abc_dialog_list_padding_top_no_title = 0x7f070022;
  public static final int abc_dialog_min_width_major = 0x7f070023;
  public static final int abc_dialog_min_width_minor = 0x7f070024;
  public static final int abc_dialog_padding_material = 0x7f070025;
  public static final int abc_dialog_padding_top_material = 0x7f070026;
  public static final int abc_dialog_title_divider_material = 0x7f070027;
  /**
   * This id, 0x7f070028, is distinct from the similarly named disabled_alpha_material_dark further
   * down, which holds 0x7f070097. Names that differ only by a prefix do not share values, so
   * callers must pick the exact field.
   */
  public static final int abc_disabled_alpha_material_dark = 0x7f070028;
  public static final int abc_disabled_alpha_material_light = 0x7f070029;
  public static final int abc_dropdownitem_icon_width = 0x7f07002a;
  public static final int abc_dropdownitem_text_padding_left = 0x7f07002b;
  public static final int abc_dropdownitem_text_padding_right = 0x7f07002c;
  public static final int abc_edit_text_inset_bottom_material = 0x7f07002d;
  public static final int abc_edit_text_inset_horizontal_material = 0x7f07002e;
  public static final int abc_edit_text_inset_top_material = 0x7f07002f;
  public static final int abc_floating_window_z = 0x7f070030;
  public static final int abc_list_item_height_large_material = 0x7f070031;
  public static final int abc_list_item_height_material = 0x7f070032;
  public static final int abc_list_item_height_small_material = 0x7f070033;
  public static final int abc_list_item_padding_horizontal_material = 0x7f070034;
  public static final int abc_panel_menu_list_width = 0x7f070035;
  public static final int abc_progress_bar_height_material = 0x7f070036;
  public static final int abc_search_view_preferred_height = 0x7f070037;
  public static final int abc_search_view_preferred_width = 0x7f070038;
  public static final int abc_seekbar_track_background_height_material = 0x7f070039;
  public static final int abc_seekbar_track_progress_height_material = 0x7f07003a;
  public static final int abc_select_dialog_padding_start_material = 0x7f07003b;
  public static final int abc_switch_padding = 0x7f07003c;
  public static final int abc_text_size_body_1_material = 0x7f07003d;
  public static final int abc_text_size_body_2_material = 0x7f07003e;
  public static final int abc_text_size_button_material = 0x7f07003f;
  public static final int abc_text_size_caption_material = 0x7f070040;
  public static final int abc_text_size_display_1_material = 0x7f070041;
  public static final int abc_text_size_display_2_material = 0x7f070042;
  public static final int abc_text_size_display_3_material = 0x7f070043;
  public static final int abc_text_size_display_4_material = 0x7f070044;
  public static final int abc_text_size_headline_material = 0x7f070045;
  public static final int abc_text_size_large_material = 0x7f070046;
  public static final int abc_text_size_medium_material = 0x7f070047;
  public static final int abc_text_size_menu_header_material = 0x7f070048;
  public static final int abc_text_size_menu_material = 0x7f070049;
  public static final int abc_text_size_small_material = 0x7f07004a;
  public static final int abc_text_size_subhead_material = 0x7f07004b;
  public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004c;
  public static final int abc_text_size_title_material = 0x7f07004d;
  public static final int abc_text_size_title_material_toolbar = 0x7f07004e;
  /**
   * After this value, 0x7f07004f, the next field below jumps to 0x7f070052, and no field in this
   * class holds 0x50 or 0x51. Code must not assume that neighbouring fields hold consecutive
   * numbers, or derive one id from another by adding an offset.
   */
  public static final int action_bar_size = 0x7f07004f;
  public static final int appcompat_dialog_background_inset = 0x7f070052;
  /**
   * The three cardview fields take 0x58 through 0x5a without a break. The step down from 0x52 on
   * the line above leaves 0x53 to 0x57 held by no field here.
   */
  public static final int cardview_compat_inset_shadow = 0x7f070058;
  public static final int cardview_default_elevation = 0x7f070059;
  public static final int cardview_default_radius = 0x7f07005a;
  public static final int compat_button_inset_horizontal_material = 0x7f07005d;
  public static final int compat_button_inset_vertical_material = 0x7f07005e;
  public static final int compat_button_padding_horizontal_material = 0x7f07005f;
  public static final int compat_button_padding_vertical_material = 0x7f070060;
  public static final int compat_control_corner_material = 0x7f070061;
  public static final int compat_notification_large_icon_max_height = 0x7f070062;
  public static final int compat_notification_large_icon_max_width = 0x7f070063;
  /**
   * This field holds 0x7f070065. The blank final below receives 2131165287 in the static block,
   * and 2131165287 minus 2131165184 (0x7f070000) is 103, or 0x67. That places it between this
   * field and the 0x7f070068 that follows, leaving 0x66 unassigned here.
   */
  public static final int default_dimension = 0x7f070065;
  /**
   * This field is blank final and so is not a constant variable. Each read fetches it at run time,
   * which first runs this class's static initializer if that has not yet happened. Unlike the
   * literal fields, its value cannot serve as a switch case label.
   */
  public static final int design_appbar_elevation;
  public static final int design_bottom_navigation_active_item_max_width = 0x7f070068;
  public static final int design_bottom_navigation_active_item_min_width = 0x7f070069;
  public static final int design_bottom_navigation_active_text_size = 0x7f07006a;
  public static final int design_bottom_navigation_elevation = 0x7f07006b;
  public static final int design_bottom_navigation_height = 0x7f07006c;
  public static final int design_bottom_navigation_icon_size = 0x7f07006d;
  public static final int design_bottom_navigation_item_max_width = 0x7f07006e;
  public static final int design_bottom_navigation_item_min_width = 0x7f07006f;
  public static final int design_bottom_navigation_margin = 0x7f070070;
  public static final int design_bottom_navigation_shadow_height = 0x7f070071;
  public static final int design_bottom_navigation_text_size = 0x7f070072;
  public static final int design_bottom_sheet_elevation = 0x7f070073;
  public static final int design_bottom_sheet_modal_elevation = 0x7f070074;
  /**
   * Assigned 2131165301 in the static block. That is 0x7f070000 plus 117, or 0x75, exactly between
   * 0x7f070074 above and 0x7f070076 below.
   */
  public static final int design_bottom_sheet_peek_height_min;
  public static final int design_fab_border_width = 0x7f070076;
  public static final int design_fab_elevation = 0x7f070077;
  public static final int design_fab_image_size = 0x7f070078;
  /**
   * The two fab size fields get 2131165305 and 2131165306, which are 0x79 and 0x7a in the low
   * half. They fill the gap between 0x78 on the line above and 0x7b below.
   */
  public static final int design_fab_size_mini;
  public static final int design_fab_size_normal;
  public static final int design_fab_translation_z_hovered_focused = 0x7f07007b;
  public static final int design_fab_translation_z_pressed = 0x7f07007c;
  public static final int design_navigation_elevation = 0x7f07007d;
  public static final int design_navigation_icon_padding = 0x7f07007e;
  /**
   * Assigned 2131165311, which is 0x7f070000 plus 127, or 0x7f. It sits between 0x7e above and
   * 0x80 below, where the low half carries into its third hex digit.
   */
  public static final int design_navigation_icon_size;
  public static final int design_navigation_item_horizontal_padding = 0x7f070080;
  public static final int design_navigation_item_icon_padding = 0x7f070081;
  public static final int design_navigation_max_width = 0x7f070082;
  public static final int design_navigation_padding_bottom = 0x7f070083;
  /**
   * Assigned 2131165316, which works out to 0x84, and the next literal resumes at 0x85. Blank
   * finals are scattered through the list rather than grouped, yet each one keeps the numeric
   * order.
   */
  public static final int design_navigation_separator_vertical_padding;
  public static final int design_snackbar_action_inline_max_width = 0x7f070085;
  public static final int design_snackbar_action_text_color_alpha = 0x7f070086;
  public static final int design_snackbar_background_corner_radius = 0x7f070087;
  public static final int design_snackbar_elevation = 0x7f070088;
  public static final int design_snackbar_extra_spacing_horizontal = 0x7f070089;
  public static final int design_snackbar_max_width = 0x7f07008a;
  public static final int design_snackbar_min_width = 0x7f07008b;
  public static final int design_snackbar_padding_horizontal = 0x7f07008c;
  /**
   * These two snackbar padding fields get 2131165325 and 2131165326, which are 0x8d and 0x8e. They
   * close the run between 0x8c above and 0x8f below.
   */
  public static final int design_snackbar_padding_vertical;
  public static final int design_snackbar_padding_vertical_2lines;
  public static final int design_snackbar_text_size = 0x7f07008f;
  public static final int design_tab_max_width = 0x7f070090;
  /**
   * Assigned 2131165329, or 0x91 in the low half. The next two blank finals below get 0x93 and
   * 0x94, which interleave with the literal 0x92 on the line after this one.
   */
  public static final int design_tab_scrollable_min_width;
  public static final int design_tab_text_size = 0x7f070092;
  public static final int design_tab_text_size_2line;
  public static final int design_textinput_caption_translate_y;
  /**
   * The previous field ends at 0x94, so 0x95 and 0x96 are held by no field in this class.
   * Numbering here restarts at 0x97.
   */
  public static final int disabled_alpha_material_dark = 0x7f070097;
  public static final int disabled_alpha_material_light = 0x7f070098;
  /**
   * 0x99 is skipped before this field. After the three fastscroll values ending at 0x9c, the next
   * field jumps to 0xab, leaving 0x9d to 0xaa outside this table.
   */
  public static final int fastscroll_default_thickness = 0x7f07009a;
  public static final int fastscroll_margin = 0x7f07009b;
  public static final int fastscroll_minimum_range = 0x7f07009c;
  public static final int highlight_alpha_material_colored = 0x7f0700ab;
  public static final int highlight_alpha_material_dark = 0x7f0700ac;
  public static final int highlight_alpha_material_light = 0x7f0700ad;
  public static final int hint_alpha_material_dark = 0x7f0700ae;
  public static final int hint_alpha_material_light = 0x7f0700af;
  public static final int hint_pressed_alpha_material_dark = 0x7f0700b0;
  public static final int hint_pressed_alpha_material_light = 0x7f0700b1;
  /**
   * 0xb2 is held by no field here. The item_touch_helper run then takes 0xb3 to 0xb5
   * consecutively.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700b3;
  public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700b4;
  public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700b5;
  public static final int material_emphasis_disabled = 0x7f0700b6;
  public static final int material_emphasis_high_type = 0x7f0700b7;
  public static final int material_emphasis_medium = 0x7f0700b8;
  public static final int material_text_view_test_line_height = 0x7f0700b9;
  public static final int material_text_view_test_line_height_override = 0x7f0700ba;
  /**
   * The four alert dialog inset fields are blank finals that get 2131165373 to 2131165376, which
   * are 0xbd to 0xc0. The literal 0xc1 on the picker field follows without a gap.
   */
  public static final int mtrl_alert_dialog_background_inset_bottom;
  public static final int mtrl_alert_dialog_background_inset_end;
  public static final int mtrl_alert_dialog_background_inset_start;
  public static final int mtrl_alert_dialog_background_inset_top;
  public static final int mtrl_alert_dialog_picker_background_inset = 0x7f0700c1;
  /**
   * The badge fields mix both styles. Blank finals take 0xc2 to 0xc5 and 0xc7, while the literal
   * text size field holds 0xc6 between them. The static block and the literals must therefore be
   * kept in step when values change.
   */
  public static final int mtrl_badge_horizontal_edge_offset;
  public static final int mtrl_badge_long_text_horizontal_padding;
  public static final int mtrl_badge_radius;
  public static final int mtrl_badge_text_horizontal_edge_offset;
  public static final int mtrl_badge_text_size = 0x7f0700c6;
  public static final int mtrl_badge_with_text_radius;
  /**
   * This name sorts before fab_bottom_margin because the character O has a lower code than the
   * underscore. Its id is 0xc8, and fab_bottom_margin gets 2131165385, which is 0xc9.
   */
  public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f0700c8;
  public static final int mtrl_bottomappbar_fab_bottom_margin;
  public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f0700ca;
  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f0700cb;
  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f0700cc;
  public static final int mtrl_bottomappbar_height = 0x7f0700cd;
  public static final int mtrl_btn_corner_radius = 0x7f0700ce;
  public static final int mtrl_btn_dialog_btn_min_width = 0x7f0700cf;
  public static final int mtrl_btn_disabled_elevation = 0x7f0700d0;
  public static final int mtrl_btn_disabled_z = 0x7f0700d1;
  public static final int mtrl_btn_elevation = 0x7f0700d2;
  public static final int mtrl_btn_focused_z = 0x7f0700d3;
  public static final int mtrl_btn_hovered_z = 0x7f0700d4;
  public static final int mtrl_btn_icon_btn_padding_left = 0x7f0700d5;
  public static final int mtrl_btn_icon_padding = 0x7f0700d6;
  public static final int mtrl_btn_inset = 0x7f0700d7;
  public static final int mtrl_btn_letter_spacing = 0x7f0700d8;
  public static final int mtrl_btn_padding_bottom = 0x7f0700d9;
  public static final int mtrl_btn_padding_left = 0x7f0700da;
  public static final int mtrl_btn_padding_right = 0x7f0700db;
  public static final int mtrl_btn_padding_top = 0x7f0700dc;
  public static final int mtrl_btn_pressed_z = 0x7f0700dd;
  public static final int mtrl_btn_stroke_size = 0x7f0700de;
  public static final int mtrl_btn_text_btn_icon_padding = 0x7f0700df;
  public static final int mtrl_btn_text_btn_padding_left = 0x7f0700e0;
  public static final int mtrl_btn_text_btn_padding_right = 0x7f0700e1;
  public static final int mtrl_btn_text_size = 0x7f0700e2;
  public static final int mtrl_btn_z = 0x7f0700e3;
  public static final int mtrl_calendar_action_height = 0x7f0700e4;
  public static final int mtrl_calendar_action_padding = 0x7f0700e5;
  /**
   * The two calendar padding fields get 2131165414 and 2131165415, which are 0xe6 and 0xe7, just
   * ahead of the literal 0xe8 for the day corner.
   */
  public static final int mtrl_calendar_bottom_padding;
  public static final int mtrl_calendar_content_padding;
  public static final int mtrl_calendar_day_corner = 0x7f0700e8;
  public static final int mtrl_calendar_day_height;
  public static final int mtrl_calendar_day_horizontal_padding = 0x7f0700ea;
  public static final int mtrl_calendar_day_today_stroke = 0x7f0700eb;
  public static final int mtrl_calendar_day_vertical_padding = 0x7f0700ec;
  /**
   * Assigned 2131165421, which is 0xed. Together with the next two blank finals at 0xee and 0xef,
   * it fills the space up to the literal 0xf0 on the header padding field.
   */
  public static final int mtrl_calendar_day_width;
  public static final int mtrl_calendar_days_of_week_height;
  public static final int mtrl_calendar_dialog_background_inset;
  public static final int mtrl_calendar_header_content_padding = 0x7f0700f0;
  public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f0700f1;
  public static final int mtrl_calendar_header_divider_thickness = 0x7f0700f2;
  public static final int mtrl_calendar_header_height = 0x7f0700f3;
  public static final int mtrl_calendar_header_height_fullscreen = 0x7f0700f4;
  public static final int mtrl_calendar_header_selection_line_height = 0x7f0700f5;
  public static final int mtrl_calendar_header_text_padding = 0x7f0700f6;
  public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f0700f7;
  public static final int mtrl_calendar_header_toggle_margin_top = 0x7f0700f8;
  public static final int mtrl_calendar_landscape_header_width = 0x7f0700f9;
  public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f0700fa;
  /**
   * These five calendar fields get 2131165435 to 2131165439, which are 0xfb to 0xff. The literal
   * 0x7f070100 that follows carries the low half into three hex digits with no gap.
   */
  public static final int mtrl_calendar_month_horizontal_padding;
  public static final int mtrl_calendar_month_vertical_padding;
  public static final int mtrl_calendar_navigation_bottom_padding;
  public static final int mtrl_calendar_navigation_height;
  public static final int mtrl_calendar_navigation_top_padding;
  public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f070100;
  public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f070101;
  public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f070102;
  public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f070103;
  public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f070104;
  public static final int mtrl_calendar_text_input_padding_top = 0x7f070105;
  public static final int mtrl_calendar_title_baseline_to_top = 0x7f070106;
  public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f070107;
  public static final int mtrl_calendar_year_corner = 0x7f070108;
  public static final int mtrl_calendar_year_height = 0x7f070109;
  public static final int mtrl_calendar_year_horizontal_padding = 0x7f07010a;
  public static final int mtrl_calendar_year_vertical_padding = 0x7f07010b;
  public static final int mtrl_calendar_year_width = 0x7f07010c;
  public static final int mtrl_card_checked_icon_margin = 0x7f07010d;
  public static final int mtrl_card_checked_icon_size = 0x7f07010e;
  public static final int mtrl_card_corner_radius = 0x7f07010f;
  public static final int mtrl_card_dragged_z = 0x7f070110;
  public static final int mtrl_card_elevation = 0x7f070111;
  public static final int mtrl_card_spacing = 0x7f070112;
  public static final int mtrl_chip_pressed_translation_z = 0x7f070113;
  public static final int mtrl_chip_text_size = 0x7f070114;
  /**
   * Assigned 2131165461, or 0x115, while the vertical padding field two lines down gets 0x117. The
   * literal vertical offset field holds 0x116 between them.
   */
  public static final int mtrl_exposed_dropdown_menu_popup_elevation;
  public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f070116;
  public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding;
  public static final int mtrl_extended_fab_bottom_padding = 0x7f070118;
  public static final int mtrl_extended_fab_corner_radius = 0x7f070119;
  public static final int mtrl_extended_fab_disabled_elevation = 0x7f07011a;
  public static final int mtrl_extended_fab_disabled_translation_z = 0x7f07011b;
  public static final int mtrl_extended_fab_elevation = 0x7f07011c;
  public static final int mtrl_extended_fab_end_padding = 0x7f07011d;
  public static final int mtrl_extended_fab_end_padding_icon = 0x7f07011e;
  public static final int mtrl_extended_fab_icon_size = 0x7f07011f;
  public static final int mtrl_extended_fab_icon_text_spacing = 0x7f070120;
  public static final int mtrl_extended_fab_min_height = 0x7f070121;
  public static final int mtrl_extended_fab_min_width = 0x7f070122;
  public static final int mtrl_extended_fab_start_padding = 0x7f070123;
  public static final int mtrl_extended_fab_start_padding_icon = 0x7f070124;
  public static final int mtrl_extended_fab_top_padding = 0x7f070125;
  public static final int mtrl_extended_fab_translation_z_base = 0x7f070126;
  public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f070127;
  public static final int mtrl_extended_fab_translation_z_pressed = 0x7f070128;
  public static final int mtrl_fab_elevation = 0x7f070129;
  /**
   * Assigned 2131165482, which is 0x7f070000 plus 298, or 0x12a. It lies between 0x129 above and
   * 0x12b below.
   */
  public static final int mtrl_fab_min_touch_target;
  public static final int mtrl_fab_translation_z_hovered_focused = 0x7f07012b;
  public static final int mtrl_fab_translation_z_pressed = 0x7f07012c;
  public static final int mtrl_high_ripple_default_alpha = 0x7f07012d;
  public static final int mtrl_high_ripple_focused_alpha = 0x7f07012e;
  public static final int mtrl_high_ripple_hovered_alpha = 0x7f07012f;
  public static final int mtrl_high_ripple_pressed_alpha = 0x7f070130;
  public static final int mtrl_large_touch_target = 0x7f070131;
  public static final int mtrl_low_ripple_default_alpha = 0x7f070132;
  public static final int mtrl_low_ripple_focused_alpha = 0x7f070133;
  public static final int mtrl_low_ripple_hovered_alpha = 0x7f070134;
  public static final int mtrl_low_ripple_pressed_alpha = 0x7f070135;
  public static final int mtrl_min_touch_target_size = 0x7f070136;
  public static final int mtrl_navigation_elevation = 0x7f070137;
  public static final int mtrl_navigation_item_horizontal_padding = 0x7f070138;
  public static final int mtrl_navigation_item_icon_padding = 0x7f070139;
  public static final int mtrl_navigation_item_icon_size = 0x7f07013a;
  public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f07013b;
  public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f07013c;
  public static final int mtrl_shape_corner_size_large_component = 0x7f07013d;
  public static final int mtrl_shape_corner_size_medium_component = 0x7f07013e;
  /**
   * The small corner size gets 2131165503, or 0x13f. The snackbar corner radius two lines down
   * gets 2131165505, or 0x141, around the literal 0x140.
   */
  public static final int mtrl_shape_corner_size_small_component;
  public static final int mtrl_snackbar_action_text_color_alpha = 0x7f070140;
  public static final int mtrl_snackbar_background_corner_radius;
  public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f070142;
  public static final int mtrl_snackbar_margin = 0x7f070143;
  public static final int mtrl_switch_thumb_elevation = 0x7f070144;
  public static final int mtrl_textinput_box_corner_radius_medium = 0x7f070145;
  public static final int mtrl_textinput_box_corner_radius_small = 0x7f070146;
  /**
   * These three text input fields get 2131165511 to 2131165513, which are 0x147 to 0x149. The
   * literal 0x14a on the next line follows them.
   */
  public static final int mtrl_textinput_box_label_cutout_padding;
  public static final int mtrl_textinput_box_stroke_width_default;
  public static final int mtrl_textinput_box_stroke_width_focused;
  public static final int mtrl_textinput_end_icon_margin_start = 0x7f07014a;
  public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f07014b;
  public static final int mtrl_textinput_start_icon_margin_end = 0x7f07014c;
  /**
   * This field holds 0x14d, and the notification fields below start at 0x152. That leaves 0x14e to
   * 0x151 outside this table.
   */
  public static final int mtrl_toolbar_default_height = 0x7f07014d;
  public static final int notification_action_icon_size = 0x7f070152;
  public static final int notification_action_text_size = 0x7f070153;
  public static final int notification_big_circle_margin = 0x7f070154;
  public static final int notification_content_margin_start = 0x7f070155;
  public static final int notification_large_icon_height = 0x7f070156;
  public static final int notification_large_icon_width = 0x7f070157;
  public static final int notification_main_column_padding_top = 0x7f070158;
  public static final int notification_media_narrow_margin = 0x7f070159;
  public static final int notification_right_icon_size = 0x7f07015a;
  public static final int notification_right_side_padding_top = 0x7f07015b;
  public static final int notification_small_icon_background_padding = 0x7f07015c;
  public static final int notification_small_icon_size_as_large = 0x7f07015d;
  public static final int notification_subtext_size = 0x7f07015e;
  public static final int notification_top_pad = 0x7f07015f;
  public static final int notification_top_pad_large_text = 0x7f070160;
  /**
   * This id, 0x171, comes after 0x160 with 0x161 to 0x170 unheld here. The camel-case part of the
   * name is used as it stands.
   */
  public static final int test_mtrl_calendar_day_cornerSize = 0x7f070171;
  public static final int tooltip_corner_radius = 0x7f070176;
  public static final int tooltip_horizontal_padding = 0x7f070177;
  public static final int tooltip_margin = 0x7f070178;
  public static final int tooltip_precise_anchor_extra_offset = 0x7f070179;
  public static final int tooltip_precise_anchor_threshold = 0x7f07017a;
  public static final int tooltip_vertical_padding = 0x7f07017b;
  public static final int tooltip_y_offset_non_touch = 0x7f07017c;
  /**
   * This is the last and largest value in the table, 0x7f07017d. Values above it, up to
   * 0x7f07ffff, keep the same high half.
   */
  public static final int tooltip_y_offset_touch = 0x7f07017d;

  static {
    // The static block runs once, when the class is first initialized. Java's definite-assignment
    // rule requires each blank final above to be assigned exactly once here, so a new blank final
    // needs its own line in this block, and a duplicate assignment fails to compile. The decimal
    // literals belong to the same range as the hex ones. Subtracting 2131165184 (0x7f070000) gives
    // the low half, so 2131165287 minus 2131165184 is 103, or 0x67.
    design_appbar_elevation = 2131165287;
    design_bottom_sheet_peek_height_min = 2131165301;
    design_fab_size_mini = 2131165305;
    design_fab_size_normal = 2131165306;
    design_navigation_icon_size = 2131165311;
    design_navigation_separator_vertical_padding = 2131165316;
    design_snackbar_padding_vertical = 2131165325;
    design_snackbar_padding_vertical_2lines = 2131165326;
    design_tab_scrollable_min_width = 2131165329;
    design_tab_text_size_2line = 2131165331;
    design_textinput_caption_translate_y = 2131165332;
    // The four alert dialog inset assignments run 2131165373 to 2131165376 in steps of one, in the
    // same order as their declarations. The order of lines in this block does not affect the
    // result, since each field is written only once.
    mtrl_alert_dialog_background_inset_bottom = 2131165373;
    mtrl_alert_dialog_background_inset_end = 2131165374;
    mtrl_alert_dialog_background_inset_start = 2131165375;
    mtrl_alert_dialog_background_inset_top = 2131165376;
    mtrl_badge_horizontal_edge_offset = 2131165378;
    mtrl_badge_long_text_horizontal_padding = 2131165379;
    mtrl_badge_radius = 2131165380;
    mtrl_badge_text_horizontal_edge_offset = 2131165381;
    mtrl_badge_with_text_radius = 2131165383;
    // 2131165385 minus 2131165184 is 201, or 0xc9, just one above the literal 0xc8 on the
    // fabOffsetEndMode field.
    mtrl_bottomappbar_fab_bottom_margin = 2131165385;
    mtrl_calendar_bottom_padding = 2131165414;
    mtrl_calendar_content_padding = 2131165415;
    mtrl_calendar_day_height = 2131165417;
    mtrl_calendar_day_width = 2131165421;
    mtrl_calendar_days_of_week_height = 2131165422;
    mtrl_calendar_dialog_background_inset = 2131165423;
    mtrl_calendar_month_horizontal_padding = 2131165435;
    mtrl_calendar_month_vertical_padding = 2131165436;
    mtrl_calendar_navigation_bottom_padding = 2131165437;
    mtrl_calendar_navigation_height = 2131165438;
    mtrl_calendar_navigation_top_padding = 2131165439;
    mtrl_exposed_dropdown_menu_popup_elevation = 2131165461;
    mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131165463;
    // 2131165482 minus 2131165184 is 298, or 0x12a. A decimal literal above 2147483647 would not
    // compile as an int, while every value here is well below that.
    mtrl_fab_min_touch_target = 2131165482;
    mtrl_shape_corner_size_small_component = 2131165503;
    mtrl_snackbar_background_corner_radius = 2131165505;
    mtrl_textinput_box_label_cutout_padding = 2131165511;
    mtrl_textinput_box_stroke_width_default = 2131165512;
    // This is the last assignment and the largest decimal value, 2131165513, or 0x149. It is still
    // below the largest literal field, 0x17d.
    mtrl_textinput_box_stroke_width_focused = 2131165513;
  }
}
