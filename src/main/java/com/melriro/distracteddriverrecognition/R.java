package com.melriro.distracteddriverrecognition;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int alpha = 2130968636;
        public static final int buttonSize = 2130968769;
        public static final int circleCrop = 2130968838;
        public static final int colorScheme = 2130968919;
        public static final int font = 2130969214;
        public static final int fontProviderAuthority = 2130969216;
        public static final int fontProviderCerts = 2130969217;
        public static final int fontProviderFetchStrategy = 2130969219;
        public static final int fontProviderFetchTimeout = 2130969220;
        public static final int fontProviderPackage = 2130969221;
        public static final int fontProviderQuery = 2130969222;
        public static final int fontStyle = 2130969225;
        public static final int fontVariationSettings = 2130969226;
        public static final int fontWeight = 2130969227;
        public static final int imageAspectRatio = 2130969296;
        public static final int imageAspectRatioAdjust = 2130969297;
        public static final int scopeUris = 2130969932;
        public static final int ttcIndex = 2130970301;
    }

    public static final class color {
        private color() {
        }

        public static final int common_google_signin_btn_text_dark = 2131099820;
        public static final int common_google_signin_btn_text_dark_default = 2131099821;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099822;
        public static final int common_google_signin_btn_text_dark_focused = 2131099823;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099824;
        public static final int common_google_signin_btn_text_light = 2131099825;
        public static final int common_google_signin_btn_text_light_default = 2131099826;
        public static final int common_google_signin_btn_text_light_disabled = 2131099827;
        public static final int common_google_signin_btn_text_light_focused = 2131099828;
        public static final int common_google_signin_btn_text_light_pressed = 2131099829;
        public static final int common_google_signin_btn_tint = 2131099830;
        public static final int notification_action_color_filter = 2131100698;
        public static final int notification_icon_bg_color = 2131100700;
        public static final int ripple_material_light = 2131100787;
        public static final int secondary_text_default_material_light = 2131100812;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165287;
        public static final int compat_button_inset_vertical_material = 2131165288;
        public static final int compat_button_padding_horizontal_material = 2131165289;
        public static final int compat_button_padding_vertical_material = 2131165290;
        public static final int compat_control_corner_material = 2131165291;
        public static final int compat_notification_large_icon_max_height = 2131165292;
        public static final int compat_notification_large_icon_max_width = 2131165293;
        public static final int notification_action_icon_size = 2131166051;
        public static final int notification_action_text_size = 2131166052;
        public static final int notification_big_circle_margin = 2131166053;
        public static final int notification_content_margin_start = 2131166054;
        public static final int notification_large_icon_height = 2131166055;
        public static final int notification_large_icon_width = 2131166056;
        public static final int notification_main_column_padding_top = 2131166057;
        public static final int notification_media_narrow_margin = 2131166058;
        public static final int notification_right_icon_size = 2131166059;
        public static final int notification_right_side_padding_top = 2131166060;
        public static final int notification_small_icon_background_padding = 2131166061;
        public static final int notification_small_icon_size_as_large = 2131166062;
        public static final int notification_subtext_size = 2131166063;
        public static final int notification_top_pad = 2131166064;
        public static final int notification_top_pad_large_text = 2131166065;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int common_full_open_on_phone = 2131231303;
        public static final int common_google_signin_btn_icon_dark = 2131231304;
        public static final int common_google_signin_btn_icon_dark_focused = 2131231305;
        public static final int common_google_signin_btn_icon_dark_normal = 2131231306;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131231307;
        public static final int common_google_signin_btn_icon_disabled = 2131231308;
        public static final int common_google_signin_btn_icon_light = 2131231309;
        public static final int common_google_signin_btn_icon_light_focused = 2131231310;
        public static final int common_google_signin_btn_icon_light_normal = 2131231311;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131231312;
        public static final int common_google_signin_btn_text_dark = 2131231313;
        public static final int common_google_signin_btn_text_dark_focused = 2131231314;
        public static final int common_google_signin_btn_text_dark_normal = 2131231315;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131231316;
        public static final int common_google_signin_btn_text_disabled = 2131231317;
        public static final int common_google_signin_btn_text_light = 2131231318;
        public static final int common_google_signin_btn_text_light_focused = 2131231319;
        public static final int common_google_signin_btn_text_light_normal = 2131231320;
        public static final int common_google_signin_btn_text_light_normal_background = 2131231321;
        public static final int googleg_disabled_color_18 = 2131231498;
        public static final int googleg_standard_color_18 = 2131231499;
        public static final int notification_action_background = 2131231953;
        public static final int notification_bg = 2131231954;
        public static final int notification_bg_low = 2131231955;
        public static final int notification_bg_low_normal = 2131231956;
        public static final int notification_bg_low_pressed = 2131231957;
        public static final int notification_bg_normal = 2131231958;
        public static final int notification_bg_normal_pressed = 2131231959;
        public static final int notification_icon_background = 2131231960;
        public static final int notification_template_icon_bg = 2131231963;
        public static final int notification_template_icon_low_bg = 2131231964;
        public static final int notification_tile_bg = 2131231965;
        public static final int notify_panel_notification_icon_bg = 2131231967;
    }

    public static final class id {
        private id() {
        }

        public static final int accessibility_action_clickable_span = 2131361825;
        public static final int accessibility_custom_action_0 = 2131361826;
        public static final int accessibility_custom_action_1 = 2131361827;
        public static final int accessibility_custom_action_10 = 2131361828;
        public static final int accessibility_custom_action_11 = 2131361829;
        public static final int accessibility_custom_action_12 = 2131361830;
        public static final int accessibility_custom_action_13 = 2131361831;
        public static final int accessibility_custom_action_14 = 2131361832;
        public static final int accessibility_custom_action_15 = 2131361833;
        public static final int accessibility_custom_action_16 = 2131361834;
        public static final int accessibility_custom_action_17 = 2131361835;
        public static final int accessibility_custom_action_18 = 2131361836;
        public static final int accessibility_custom_action_19 = 2131361837;
        public static final int accessibility_custom_action_2 = 2131361838;
        public static final int accessibility_custom_action_20 = 2131361839;
        public static final int accessibility_custom_action_21 = 2131361840;
        public static final int accessibility_custom_action_22 = 2131361841;
        public static final int accessibility_custom_action_23 = 2131361842;
        public static final int accessibility_custom_action_24 = 2131361843;
        public static final int accessibility_custom_action_25 = 2131361844;
        public static final int accessibility_custom_action_26 = 2131361845;
        public static final int accessibility_custom_action_27 = 2131361846;
        public static final int accessibility_custom_action_28 = 2131361847;
        public static final int accessibility_custom_action_29 = 2131361848;
        public static final int accessibility_custom_action_3 = 2131361849;
        public static final int accessibility_custom_action_30 = 2131361850;
        public static final int accessibility_custom_action_31 = 2131361851;
        public static final int accessibility_custom_action_4 = 2131361852;
        public static final int accessibility_custom_action_5 = 2131361853;
        public static final int accessibility_custom_action_6 = 2131361854;
        public static final int accessibility_custom_action_7 = 2131361855;
        public static final int accessibility_custom_action_8 = 2131361856;
        public static final int accessibility_custom_action_9 = 2131361857;
        public static final int action_container = 2131361877;
        public static final int action_divider = 2131361880;
        public static final int action_image = 2131361892;
        public static final int action_text = 2131361904;
        public static final int actions = 2131361906;
        public static final int adjust_height = 2131361936;
        public static final int adjust_width = 2131361937;
        public static final int async = 2131361979;
        public static final int auto = 2131361980;
        public static final int blocking = 2131362025;
        public static final int chronometer = 2131362154;
        public static final int dark = 2131362257;
        public static final int dialog_button = 2131362371;
        public static final int forever = 2131362608;
        public static final int icon = 2131362697;
        public static final int icon_group = 2131362702;
        public static final int icon_only = 2131362703;
        public static final int info = 2131362770;
        public static final int italic = 2131362821;
        public static final int light = 2131362873;
        public static final int line1 = 2131362875;
        public static final int line3 = 2131362876;
        public static final int none = 2131363088;
        public static final int normal = 2131363089;
        public static final int notification_background = 2131363094;
        public static final int notification_main_column = 2131363095;
        public static final int notification_main_column_container = 2131363096;
        public static final int right_icon = 2131363300;
        public static final int right_side = 2131363301;
        public static final int standard = 2131363484;
        public static final int tag_accessibility_actions = 2131363531;
        public static final int tag_accessibility_clickable_spans = 2131363532;
        public static final int tag_accessibility_heading = 2131363533;
        public static final int tag_accessibility_pane_title = 2131363534;
        public static final int tag_screen_reader_focusable = 2131363539;
        public static final int tag_transition_group = 2131363542;
        public static final int tag_unhandled_key_event_manager = 2131363543;
        public static final int tag_unhandled_key_listeners = 2131363544;
        public static final int text = 2131363554;
        public static final int text2 = 2131363555;
        public static final int time = 2131363576;
        public static final int title = 2131363582;
        public static final int wide = 2131363825;
    }

    public static final class integer {
        private integer() {
        }

        public static final int google_play_services_version = 2131427354;
        public static final int status_bar_notification_info_maxnum = 2131427435;
    }

    public static final class layout {
        private layout() {
        }

        public static final int custom_dialog = 2131558492;
        public static final int notification_action = 2131558747;
        public static final int notification_action_tombstone = 2131558748;
        public static final int notification_template_custom_big = 2131558755;
        public static final int notification_template_icon_group = 2131558756;
        public static final int notification_template_part_chronometer = 2131558760;
        public static final int notification_template_part_time = 2131558761;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2132017449;
        public static final int common_google_play_services_enable_button = 2132017728;
        public static final int common_google_play_services_enable_text = 2132017729;
        public static final int common_google_play_services_enable_title = 2132017730;
        public static final int common_google_play_services_install_button = 2132017731;
        public static final int common_google_play_services_install_text = 2132017732;
        public static final int common_google_play_services_install_title = 2132017733;
        public static final int common_google_play_services_notification_channel_name = 2132017734;
        public static final int common_google_play_services_notification_ticker = 2132017735;
        public static final int common_google_play_services_unknown_issue = 2132017740;
        public static final int common_google_play_services_unsupported_text = 2132017741;
        public static final int common_google_play_services_update_button = 2132017743;
        public static final int common_google_play_services_update_text = 2132017744;
        public static final int common_google_play_services_update_title = 2132017745;
        public static final int common_google_play_services_updating_text = 2132017747;
        public static final int common_google_play_services_wear_update_text = 2132017748;
        public static final int common_open_on_phone = 2132017750;
        public static final int common_signin_button_text = 2132017751;
        public static final int common_signin_button_text_long = 2132017752;
        public static final int status_bar_notification_info_overflow = 2132019596;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2132083432;
        public static final int TextAppearance_Compat_Notification_Info = 2132083433;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132083435;
        public static final int TextAppearance_Compat_Notification_Time = 2132083438;
        public static final int TextAppearance_Compat_Notification_Title = 2132083440;
        public static final int Widget_Compat_NotificationActionContainer = 2132083848;
        public static final int Widget_Compat_NotificationActionText = 2132083849;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968636, 2130969405};
        public static final int[] FontFamily = {2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969214, 2130969225, 2130969226, 2130969227, 2130970301};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int[] LoadingImageView = {2130968838, 2130969296, 2130969297};
        public static final int[] SignInButton = {2130968769, 2130968919, 2130969932};
    }
}
