/*
 * Holds a flat table of named int identifiers for drawables, one public static final field per
 * name, with no methods and no state beyond the constants. Most fields are constant variables, so
 * the compiler copies their values into any class compiled against them. Five are blank finals
 * that get their value once in the static initializer and are read from this class at run time.
 * Values rise strictly in declaration order, which is also the alphabetical order of the names,
 * with gaps between some neighbours. FilteredDrawableIds repeats a subset of these names with the
 * same values, and TestDrawableIds repeats one.
 */
package ui.drawable;

/**
 * Declared final so it cannot be subclassed; every member is static, so an instance would carry no
 * data of its own.
 */
public final class DrawableIds {

    /**
     * Initialized with a constant expression, so this is a constant variable: a class compiled
     * against it gets the number 2131230743 copied in, and changing it here has no effect there
     * until that class is recompiled. The same holds for every field in this file that gets its
     * value on its own declaration line.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230743;

    public static final int abc_action_bar_item_background_material = 2131230744;

    public static final int abc_btn_borderless_material = 2131230745;

    public static final int abc_btn_check_material = 2131230746;

    public static final int abc_btn_check_material_anim = 2131230747;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230748;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230749;

    public static final int abc_btn_colored_material = 2131230750;

    public static final int abc_btn_default_mtrl_shape = 2131230751;

    public static final int abc_btn_radio_material = 2131230752;

    public static final int abc_btn_radio_material_anim = 2131230753;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230754;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230755;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230756;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230757;

    public static final int abc_cab_background_internal_bg = 2131230758;

    public static final int abc_cab_background_top_material = 2131230759;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230760;

    public static final int abc_control_background_material = 2131230761;

    public static final int abc_dialog_material_background = 2131230762;

    public static final int abc_edit_text_material = 2131230763;

    public static final int abc_ic_ab_back_material = 2131230764;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230765;

    public static final int abc_ic_clear_material = 2131230766;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230767;

    public static final int abc_ic_go_search_api_material = 2131230768;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230769;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230770;

    public static final int abc_ic_menu_overflow_material = 2131230771;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230772;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230773;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230774;

    public static final int abc_ic_search_api_material = 2131230775;

    public static final int abc_ic_voice_search_api_material = 2131230776;

    public static final int abc_item_background_holo_dark = 2131230777;

    public static final int abc_item_background_holo_light = 2131230778;

    public static final int abc_list_divider_material = 2131230779;

    public static final int abc_list_divider_mtrl_alpha = 2131230780;

    public static final int abc_list_focused_holo = 2131230781;

    public static final int abc_list_longpressed_holo = 2131230782;

    public static final int abc_list_pressed_holo_dark = 2131230783;

    public static final int abc_list_pressed_holo_light = 2131230784;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230785;

    public static final int abc_list_selector_background_transition_holo_light = 2131230786;

    public static final int abc_list_selector_disabled_holo_dark = 2131230787;

    public static final int abc_list_selector_disabled_holo_light = 2131230788;

    public static final int abc_list_selector_holo_dark = 2131230789;

    public static final int abc_list_selector_holo_light = 2131230790;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230791;

    public static final int abc_popup_background_mtrl_mult = 2131230792;

    public static final int abc_ratingbar_indicator_material = 2131230793;

    public static final int abc_ratingbar_material = 2131230794;

    public static final int abc_ratingbar_small_material = 2131230795;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230796;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230797;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230798;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230799;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230800;

    public static final int abc_seekbar_thumb_material = 2131230801;

    public static final int abc_seekbar_tick_mark_material = 2131230802;

    public static final int abc_seekbar_track_material = 2131230803;

    public static final int abc_spinner_mtrl_am_alpha = 2131230804;

    public static final int abc_spinner_textfield_background_material = 2131230805;

    /**
     * abc_star_black_48dp and abc_star_half_black_48dp (2131230806 and 2131230807) have no
     * counterpart in FilteredDrawableIds, which goes straight from 2131230805 to 2131230808.
     */
    public static final int abc_star_black_48dp = 2131230806;

    public static final int abc_star_half_black_48dp = 2131230807;

    public static final int abc_switch_thumb_material = 2131230808;

    public static final int abc_switch_track_mtrl_alpha = 2131230809;

    public static final int abc_tab_indicator_material = 2131230810;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230811;

    public static final int abc_text_cursor_material = 2131230812;

    /**
     * The three text_select_handle entries, 2131230813 to 2131230815, are likewise absent from
     * FilteredDrawableIds.
     */
    public static final int abc_text_select_handle_left_mtrl = 2131230813;

    public static final int abc_text_select_handle_middle_mtrl = 2131230814;

    public static final int abc_text_select_handle_right_mtrl = 2131230815;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230816;

    public static final int abc_textfield_default_mtrl_alpha = 2131230817;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230818;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230819;

    public static final int abc_textfield_search_material = 2131230820;

    /**
     * abc_vector_test, 2131230821, is the one entry also held by TestDrawableIds, where it is a
     * blank final set to the same number.
     */
    public static final int abc_vector_test = 2131230821;

    /**
     * The numbering jumps here from 2131230821 to 2131230840, a gap of 19, so neighbouring entries
     * are not always consecutive and a value cannot be derived from the one before it by adding
     * one.
     */
    public static final int avd_hide_password = 2131230840;

    public static final int avd_show_password = 2131230841;

    public static final int btn_checkbox_checked_mtrl = 2131230853;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230854;

    public static final int btn_checkbox_unchecked_mtrl = 2131230855;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230856;

    public static final int btn_radio_off_mtrl = 2131230857;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230858;

    public static final int btn_radio_on_mtrl = 2131230859;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230860;

    public static final int design_fab_background = 2131230910;

    public static final int design_ic_visibility = 2131230911;

    public static final int design_ic_visibility_off = 2131230912;

    public static final int design_password_eye = 2131230913;

    public static final int design_snackbar_background = 2131230914;

    /**
     * Blank final: it has no initializer here and takes its value from the static block below.
     * Because it is not a constant variable, other classes read it at run time instead of having
     * it copied in, a read triggers initialization of DrawableIds, and it cannot serve as a switch
     * case label or annotation value. Java requires exactly one assignment in the static
     * initializer, so removing the assignment below, or adding a second one, stops compilation.
     */
    public static final int esmart_notification_large;

    /**
     * Assigned 2131230920 in the static block, one above esmart_notification_large.
     */
    public static final int esmart_notification_small;

    /**
     * Assigned 2131230921, completing a run of three consecutive values that sits between
     * design_snackbar_background (2131230914) and ic_clock_black_24dp (2131231191); none of the
     * three names appears in FilteredDrawableIds.
     */
    public static final int esmart_notification_small_bt;

    /**
     * From here the values move in larger steps; for example, the next entry is 2131231235, a
     * difference of 44 from this one.
     */
    public static final int ic_clock_black_24dp = 2131231191;

    public static final int ic_keyboard_black_24dp = 2131231235;

    public static final int ic_m3_chip_check = 2131231246;

    public static final int ic_m3_chip_checked_circle = 2131231247;

    public static final int ic_m3_chip_close = 2131231248;

    public static final int ic_mtrl_checked_circle = 2131231265;

    public static final int ic_mtrl_chip_checked_black = 2131231266;

    public static final int ic_mtrl_chip_checked_circle = 2131231267;

    public static final int ic_mtrl_chip_close_circle = 2131231268;

    public static final int m3_appbar_background = 2131231535;

    public static final int m3_popupmenu_background_overlay = 2131231536;

    public static final int m3_radiobutton_ripple = 2131231537;

    public static final int m3_selection_control_ripple = 2131231538;

    public static final int m3_tabs_background = 2131231539;

    public static final int m3_tabs_line_indicator = 2131231540;

    public static final int m3_tabs_rounded_line_indicator = 2131231541;

    public static final int m3_tabs_transparent_background = 2131231542;

    public static final int material_cursor_drawable = 2131231565;

    public static final int material_ic_calendar_black_24dp = 2131231566;

    public static final int material_ic_clear_black_24dp = 2131231567;

    public static final int material_ic_edit_black_24dp = 2131231568;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231569;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231570;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231571;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231572;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131231573;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131231574;

    public static final int mtrl_dialog_background = 2131231589;

    public static final int mtrl_dropdown_arrow = 2131231590;

    public static final int mtrl_ic_arrow_drop_down = 2131231591;

    public static final int mtrl_ic_arrow_drop_up = 2131231592;

    public static final int mtrl_ic_cancel = 2131231593;

    public static final int mtrl_ic_error = 2131231594;

    public static final int mtrl_navigation_bar_item_background = 2131231595;

    public static final int mtrl_popupmenu_background = 2131231596;

    public static final int mtrl_popupmenu_background_overlay = 2131231597;

    public static final int mtrl_tabs_default_indicator = 2131231598;

    public static final int navigation_empty_icon = 2131231599;

    public static final int notification_action_background = 2131231602;

    public static final int notification_bg = 2131231603;

    public static final int notification_bg_low = 2131231604;

    public static final int notification_bg_low_normal = 2131231605;

    public static final int notification_bg_low_pressed = 2131231606;

    public static final int notification_bg_normal = 2131231607;

    public static final int notification_bg_normal_pressed = 2131231608;

    public static final int notification_icon_background = 2131231609;

    public static final int notification_template_icon_bg = 2131231610;

    public static final int notification_template_icon_low_bg = 2131231611;

    public static final int notification_tile_bg = 2131231612;

    public static final int notify_panel_notification_icon_bg = 2131231613;

    /**
     * pause and play are blank finals like the esmart fields. Their values, 2131231663 and
     * 2131231675, fall in name order between notify_panel_notification_icon_bg and
     * test_custom_background, and neither name appears in FilteredDrawableIds.
     */
    public static final int pause;

    public static final int play;

    public static final int test_custom_background = 2131231760;

    /**
     * test_level_drawable (2131231761) has no counterpart in FilteredDrawableIds, where
     * test_custom_background is followed directly by tooltip_frame_dark.
     */
    public static final int test_level_drawable = 2131231761;

    public static final int tooltip_frame_dark = 2131231762;

    public static final int tooltip_frame_light = 2131231763;

    static {
        // Runs once, when the class is initialized, and gives each of the five blank finals its
        // only value. No assignment reads another field, so the order of these lines does not
        // matter.
        esmart_notification_large = 2131230919;
        esmart_notification_small = 2131230920;
        esmart_notification_small_bt = 2131230921;
        // pause and play get their values here. Keeping them in this block instead of inline is
        // what makes them non-constant, so a change to either number reaches the classes that read
        // them without those classes being recompiled.
        pause = 2131231663;
        play = 2131231675;
    }

}
