/*
 * Defines a fixed table of int constants, one per name, which other code reads by name as
 * ResourceIds fields; there are no methods, instances or mutable state. The names appear in ASCII
 * order and the values rise strictly with them, so every value is distinct and any two fields can
 * sit in one switch statement. Each field is a compile-time constant, which javac copies into
 * every class that reads it, so a changed value takes effect there only after those classes are
 * recompiled.
 */
package app.ui.resources;

/**
 * Every member is static, so callers read values as ResourceIds.name without creating an instance.
 */
public final class ResourceIds {
    /**
     * Lowest value in the class; the highest, tooltip_frame_light, is 163 above it, a span of 164
     * numbers in which the 128 constants here name 128 and leave 36 without a name.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2131165190;
    /**
     * This field follows abc_ab_share_pack_mtrl_alpha because the underscore sorts before the
     * letter c in ASCII, and the values keep that same order.
     */
    public final static int abc_action_bar_item_background_material = 2131165191;
    public final static int abc_btn_borderless_material = 2131165192;
    public final static int abc_btn_check_material = 2131165193;
    public final static int abc_btn_check_material_anim = 2131165194;
    public final static int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public final static int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public final static int abc_btn_colored_material = 2131165197;
    public final static int abc_btn_default_mtrl_shape = 2131165198;
    public final static int abc_btn_radio_material = 2131165199;
    public final static int abc_btn_radio_material_anim = 2131165200;
    public final static int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public final static int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public final static int abc_cab_background_internal_bg = 2131165205;
    public final static int abc_cab_background_top_material = 2131165206;
    public final static int abc_cab_background_top_mtrl_alpha = 2131165207;
    public final static int abc_control_background_material = 2131165208;
    public final static int abc_dialog_material_background = 2131165209;
    public final static int abc_edit_text_material = 2131165210;
    public final static int abc_ic_ab_back_material = 2131165211;
    public final static int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public final static int abc_ic_clear_material = 2131165213;
    public final static int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public final static int abc_ic_go_search_api_material = 2131165215;
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public final static int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public final static int abc_ic_menu_overflow_material = 2131165218;
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public final static int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public final static int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public final static int abc_ic_search_api_material = 2131165222;
    public final static int abc_ic_voice_search_api_material = 2131165223;
    public final static int abc_item_background_holo_dark = 2131165224;
    public final static int abc_item_background_holo_light = 2131165225;
    public final static int abc_list_divider_material = 2131165226;
    public final static int abc_list_divider_mtrl_alpha = 2131165227;
    public final static int abc_list_focused_holo = 2131165228;
    public final static int abc_list_longpressed_holo = 2131165229;
    public final static int abc_list_pressed_holo_dark = 2131165230;
    public final static int abc_list_pressed_holo_light = 2131165231;
    public final static int abc_list_selector_background_transition_holo_dark = 2131165232;
    public final static int abc_list_selector_background_transition_holo_light = 2131165233;
    public final static int abc_list_selector_disabled_holo_dark = 2131165234;
    public final static int abc_list_selector_disabled_holo_light = 2131165235;
    public final static int abc_list_selector_holo_dark = 2131165236;
    public final static int abc_list_selector_holo_light = 2131165237;
    public final static int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
    public final static int abc_popup_background_mtrl_mult = 2131165239;
    public final static int abc_ratingbar_indicator_material = 2131165240;
    public final static int abc_ratingbar_material = 2131165241;
    public final static int abc_ratingbar_small_material = 2131165242;
    public final static int abc_scrubber_control_off_mtrl_alpha = 2131165243;
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
    public final static int abc_scrubber_primary_mtrl_alpha = 2131165246;
    public final static int abc_scrubber_track_mtrl_alpha = 2131165247;
    public final static int abc_seekbar_thumb_material = 2131165248;
    public final static int abc_seekbar_tick_mark_material = 2131165249;
    public final static int abc_seekbar_track_material = 2131165250;
    public final static int abc_spinner_mtrl_am_alpha = 2131165251;
    public final static int abc_spinner_textfield_background_material = 2131165252;
    /**
     * The value jumps by 3 from the field before, so 2131165253 and 2131165254 belong to no
     * constant here, and code must not step from one field's value to the next by adding 1.
     */
    public final static int abc_switch_thumb_material = 2131165255;
    public final static int abc_switch_track_mtrl_alpha = 2131165256;
    public final static int abc_tab_indicator_material = 2131165257;
    public final static int abc_tab_indicator_mtrl_alpha = 2131165258;
    public final static int abc_text_cursor_material = 2131165259;
    /**
     * Another jump, from 2131165259 to 2131165263, skipping three values.
     */
    public final static int abc_textfield_activated_mtrl_alpha = 2131165263;
    public final static int abc_textfield_default_mtrl_alpha = 2131165264;
    public final static int abc_textfield_search_activated_mtrl_alpha = 2131165265;
    public final static int abc_textfield_search_default_mtrl_alpha = 2131165266;
    public final static int abc_textfield_search_material = 2131165267;
    /**
     * Last of the abc_ prefix; the 74 fields from abc_ab_share_pack_mtrl_alpha to here all share
     * it.
     */
    public final static int abc_vector_test = 2131165268;
    public final static int avd_hide_password = 2131165269;
    public final static int avd_show_password = 2131165270;
    /**
     * The four btn_checkbox_ and four btn_radio_ fields run without a gap, 2131165271 through
     * 2131165278.
     */
    public final static int btn_checkbox_checked_mtrl = 2131165271;
    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165272;
    public final static int btn_checkbox_unchecked_mtrl = 2131165273;
    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165274;
    public final static int btn_radio_off_mtrl = 2131165275;
    public final static int btn_radio_off_to_on_mtrl_animation = 2131165276;
    public final static int btn_radio_on_mtrl = 2131165277;
    public final static int btn_radio_on_to_off_mtrl_animation = 2131165278;
    /**
     * Largest jump in the class, 20 above btn_radio_on_to_off_mtrl_animation, so the 19 values
     * between them carry no name here.
     */
    public final static int design_bottom_navigation_item_background = 2131165298;
    public final static int design_fab_background = 2131165299;
    public final static int design_ic_visibility = 2131165300;
    public final static int design_ic_visibility_off = 2131165301;
    public final static int design_password_eye = 2131165302;
    public final static int design_snackbar_background = 2131165303;
    /**
     * After 2131165303 two values are skipped, and after this field one more, 2131165307, is
     * skipped before ic_keyboard_black_24dp.
     */
    public final static int ic_clock_black_24dp = 2131165306;
    public final static int ic_keyboard_black_24dp = 2131165308;
    public final static int ic_mtrl_checked_circle = 2131165309;
    public final static int ic_mtrl_chip_checked_black = 2131165310;
    public final static int ic_mtrl_chip_checked_circle = 2131165311;
    public final static int ic_mtrl_chip_close_circle = 2131165312;
    /**
     * A jump of 8 from ic_mtrl_chip_close_circle, so 2131165313 through 2131165319 have no
     * constant here.
     */
    public final static int material_ic_calendar_black_24dp = 2131165320;
    public final static int material_ic_clear_black_24dp = 2131165321;
    public final static int material_ic_edit_black_24dp = 2131165322;
    public final static int material_ic_keyboard_arrow_left_black_24dp = 2131165323;
    public final static int material_ic_keyboard_arrow_right_black_24dp = 2131165324;
    public final static int material_ic_menu_arrow_down_black_24dp = 2131165325;
    public final static int material_ic_menu_arrow_up_black_24dp = 2131165326;
    /**
     * From material_ic_calendar_black_24dp through notify_panel_notification_icon_bg the values
     * run with no gap, 2131165320 to 2131165348, in name order.
     */
    public final static int mtrl_dialog_background = 2131165327;
    public final static int mtrl_dropdown_arrow = 2131165328;
    public final static int mtrl_ic_arrow_drop_down = 2131165329;
    public final static int mtrl_ic_arrow_drop_up = 2131165330;
    public final static int mtrl_ic_cancel = 2131165331;
    public final static int mtrl_ic_error = 2131165332;
    public final static int mtrl_popupmenu_background = 2131165333;
    public final static int mtrl_popupmenu_background_dark = 2131165334;
    public final static int mtrl_tabs_default_indicator = 2131165335;
    public final static int navigation_empty_icon = 2131165336;
    /**
     * The eleven notification_ fields are exactly one apart, so each one's position among them is
     * its value minus 2131165337; notification_bg_low_pressed, for example, is 2131165341, index
     * 4.
     */
    public final static int notification_action_background = 2131165337;
    public final static int notification_bg = 2131165338;
    public final static int notification_bg_low = 2131165339;
    public final static int notification_bg_low_normal = 2131165340;
    public final static int notification_bg_low_pressed = 2131165341;
    public final static int notification_bg_normal = 2131165342;
    public final static int notification_bg_normal_pressed = 2131165343;
    public final static int notification_icon_background = 2131165344;
    public final static int notification_template_icon_bg = 2131165345;
    public final static int notification_template_icon_low_bg = 2131165346;
    public final static int notification_tile_bg = 2131165347;
    public final static int notify_panel_notification_icon_bg = 2131165348;
    /**
     * Two values, 2131165349 and 2131165350, lie between notify_panel_notification_icon_bg and
     * this field without a name.
     */
    public final static int test_custom_background = 2131165351;
    public final static int tooltip_frame_dark = 2131165352;
    /**
     * Highest value in the class, still 16318294 below Integer.MAX_VALUE, so every constant here
     * is a positive int; a literal above that limit would not compile as an int.
     */
    public final static int tooltip_frame_light = 2131165353;
}
