/*
 * Named int constants with no methods or state, one value per name. Each is a static final int set
 * from a literal, so javac copies the value into every class that reads it, and a changed value
 * only reaches those classes once they are recompiled. Values rise strictly down the list while
 * names run in alphabetical order, so no two constants share a value. The class is final, so it
 * cannot be subclassed, but with no declared constructor Java still supplies a public one, so it
 * can be instantiated even though an instance holds nothing.
 */
package app.prefs;

/**
 * Dimension resource ids.
 */

public final class ResourceIds {
    /**
     * ab_height carries the lowest value here, and the abc_ constants that follow continue from it
     * in steps of one until the first gap.
     */
    public final static int ab_height = 2131165184;
    public final static int abc_action_bar_content_inset_material = 2131165185;
    public final static int abc_action_bar_content_inset_with_nav = 2131165186;
    public final static int abc_action_bar_default_height_material = 2131165187;
    public final static int abc_action_bar_default_padding_end_material = 2131165188;
    public final static int abc_action_bar_default_padding_start_material = 2131165189;
    public final static int abc_action_bar_elevation_material = 2131165190;
    public final static int abc_action_bar_icon_vertical_padding_material = 2131165191;
    public final static int abc_action_bar_overflow_padding_end_material = 2131165192;
    public final static int abc_action_bar_overflow_padding_start_material = 2131165193;
    public final static int abc_action_bar_stacked_max_height = 2131165194;
    public final static int abc_action_bar_stacked_tab_max_width = 2131165195;
    public final static int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public final static int abc_action_bar_subtitle_top_margin_material = 2131165197;
    public final static int abc_action_button_min_height_material = 2131165198;
    public final static int abc_action_button_min_width_material = 2131165199;
    public final static int abc_action_button_min_width_overflow_material = 2131165200;
    public final static int abc_alert_dialog_button_bar_height = 2131165201;

    /**
     * The values skip 2131165202 here, so a constant's value cannot be worked out from its place
     * in the list or from its neighbour plus one.
     */
    public final static int abc_button_inset_horizontal_material = 2131165203;
    public final static int abc_button_inset_vertical_material = 2131165204;
    public final static int abc_button_padding_horizontal_material = 2131165205;
    public final static int abc_button_padding_vertical_material = 2131165206;
    public final static int abc_cascading_menus_min_smallest_width = 2131165207;
    public final static int abc_config_prefDialogWidth = 2131165208;
    public final static int abc_control_corner_material = 2131165209;
    public final static int abc_control_inset_material = 2131165210;
    public final static int abc_control_padding_material = 2131165211;
    /**
     * Another single skipped value: abc_control_padding_material is 2131165211 and this one is
     * 2131165213.
     */
    public final static int abc_dialog_fixed_height_major = 2131165213;

    public final static int abc_dialog_fixed_height_minor = 2131165214;
    public final static int abc_dialog_fixed_width_major = 2131165215;
    public final static int abc_dialog_fixed_width_minor = 2131165216;
    public final static int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
    public final static int abc_dialog_list_padding_top_no_title = 2131165218;
    public final static int abc_dialog_min_width_major = 2131165219;
    public final static int abc_dialog_min_width_minor = 2131165220;
    public final static int abc_dialog_padding_material = 2131165221;
    public final static int abc_dialog_padding_top_material = 2131165222;
    public final static int abc_dialog_title_divider_material = 2131165223;
    public final static int abc_disabled_alpha_material_dark = 2131165224;
    public final static int abc_disabled_alpha_material_light = 2131165225;
    public final static int abc_dropdownitem_icon_width = 2131165226;
    public final static int abc_dropdownitem_text_padding_left = 2131165227;
    public final static int abc_dropdownitem_text_padding_right = 2131165228;
    public final static int abc_edit_text_inset_bottom_material = 2131165229;
    public final static int abc_edit_text_inset_horizontal_material = 2131165230;
    public final static int abc_edit_text_inset_top_material = 2131165231;
    public final static int abc_floating_window_z = 2131165232;
    /**
     * Three values are skipped here, 2131165233 to 2131165235, between abc_floating_window_z and
     * this constant.
     */
    public final static int abc_list_item_padding_horizontal_material = 2131165236;
    public final static int abc_panel_menu_list_width = 2131165237;
    public final static int abc_progress_bar_height_material = 2131165238;
    public final static int abc_search_view_preferred_height = 2131165239;
    public final static int abc_search_view_preferred_width = 2131165240;
    public final static int abc_seekbar_track_background_height_material = 2131165241;
    public final static int abc_seekbar_track_progress_height_material = 2131165242;
    public final static int abc_select_dialog_padding_start_material = 2131165243;
    public final static int abc_switch_padding = 2131165244;
    /**
     * The abc_text_size_ run holds 18 constants with consecutive values from 2131165245 to
     * 2131165262, the last abc_ value.
     */
    public final static int abc_text_size_body_1_material = 2131165245;
    public final static int abc_text_size_body_2_material = 2131165246;
    public final static int abc_text_size_button_material = 2131165247;
    public final static int abc_text_size_caption_material = 2131165248;
    public final static int abc_text_size_display_1_material = 2131165249;
    public final static int abc_text_size_display_2_material = 2131165250;
    public final static int abc_text_size_display_3_material = 2131165251;
    public final static int abc_text_size_display_4_material = 2131165252;
    public final static int abc_text_size_headline_material = 2131165253;
    public final static int abc_text_size_large_material = 2131165254;
    public final static int abc_text_size_medium_material = 2131165255;
    public final static int abc_text_size_menu_header_material = 2131165256;
    public final static int abc_text_size_menu_material = 2131165257;
    public final static int abc_text_size_small_material = 2131165258;
    public final static int abc_text_size_subhead_material = 2131165259;
    public final static int abc_text_size_subtitle_material_toolbar = 2131165260;
    public final static int abc_text_size_title_material = 2131165261;
    public final static int abc_text_size_title_material_toolbar = 2131165262;
    /**
     * The compat_ run starts 15 above the last abc_ value and holds five consecutive values,
     * 2131165277 to 2131165281.
     */
    public final static int compat_button_inset_horizontal_material = 2131165277;
    public final static int compat_button_inset_vertical_material = 2131165278;
    public final static int compat_button_padding_horizontal_material = 2131165279;
    public final static int compat_button_padding_vertical_material = 2131165280;
    public final static int compat_control_corner_material = 2131165281;
    public final static int disabled_alpha_material_dark = 2131165335;
    public final static int disabled_alpha_material_light = 2131165336;
    /**
     * The fastscroll_ constants skip 2131165337 after the disabled_alpha pair and then run
     * consecutively for three values.
     */
    public final static int fastscroll_default_thickness = 2131165338;
    public final static int fastscroll_margin = 2131165339;
    public final static int fastscroll_minimum_range = 2131165340;
    public final static int highlight_alpha_material_colored = 2131165355;
    public final static int highlight_alpha_material_dark = 2131165356;
    public final static int highlight_alpha_material_light = 2131165357;
    public final static int hint_alpha_material_dark = 2131165358;
    public final static int hint_alpha_material_light = 2131165359;
    public final static int hint_pressed_alpha_material_dark = 2131165360;
    public final static int hint_pressed_alpha_material_light = 2131165361;
    /**
     * The item_touch_helper_ run skips 2131165362 after the hint_ values and holds three
     * consecutive values ending at 2131165365.
     */
    public final static int item_touch_helper_max_drag_scroll_per_frame = 2131165363;
    public final static int item_touch_helper_swipe_escape_max_velocity = 2131165364;
    public final static int item_touch_helper_swipe_escape_velocity = 2131165365;
    /**
     * The notification_ run holds 15 consecutive values, 2131165522 to 2131165536, with no gaps
     * inside it.
     */
    public final static int notification_action_icon_size = 2131165522;
    public final static int notification_action_text_size = 2131165523;
    public final static int notification_big_circle_margin = 2131165524;
    public final static int notification_content_margin_start = 2131165525;
    public final static int notification_large_icon_height = 2131165526;
    public final static int notification_large_icon_width = 2131165527;
    public final static int notification_main_column_padding_top = 2131165528;
    public final static int notification_media_narrow_margin = 2131165529;
    public final static int notification_right_icon_size = 2131165530;
    public final static int notification_right_side_padding_top = 2131165531;
    public final static int notification_small_icon_background_padding = 2131165532;
    public final static int notification_small_icon_size_as_large = 2131165533;
    public final static int notification_subtext_size = 2131165534;
    public final static int notification_top_pad = 2131165535;
    public final static int notification_top_pad_large_text = 2131165536;
    /**
     * The tooltip_ run holds eight consecutive values and ends at 2131165565, the highest value in
     * the class.
     */
    public final static int tooltip_corner_radius = 2131165558;
    public final static int tooltip_horizontal_padding = 2131165559;
    public final static int tooltip_margin = 2131165560;
    public final static int tooltip_precise_anchor_extra_offset = 2131165561;
    public final static int tooltip_precise_anchor_threshold = 2131165562;
    public final static int tooltip_vertical_padding = 2131165563;
    public final static int tooltip_y_offset_non_touch = 2131165564;
    public final static int tooltip_y_offset_touch = 2131165565;
}
