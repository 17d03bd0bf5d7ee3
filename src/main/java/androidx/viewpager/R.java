package androidx.viewpager;

public final class R {

    private R() {}

    public static final class attr {

        private attr() {}

        public static final int alpha = 2130903087;
        public static final int font = 2130903527;
        public static final int fontProviderAuthority = 2130903529;
        public static final int fontProviderCerts = 2130903530;
        public static final int fontProviderFetchStrategy = 2130903532;
        public static final int fontProviderFetchTimeout = 2130903533;
        public static final int fontProviderPackage = 2130903534;
        public static final int fontProviderQuery = 2130903535;
        public static final int fontStyle = 2130903537;
        public static final int fontVariationSettings = 2130903538;
        public static final int fontWeight = 2130903539;
        public static final int ttcIndex = 2130904182;
    }

    public static final class color {

        private color() {}

        public static final int notification_action_color_filter = 2131034888;
        public static final int notification_icon_bg_color = 2131034889;
        public static final int ripple_material_light = 2131034907;
        public static final int secondary_text_default_material_light = 2131034913;
    }

    public static final class dimen {

        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131099738;
        public static final int compat_button_inset_vertical_material = 2131099739;
        public static final int compat_button_padding_horizontal_material = 2131099740;
        public static final int compat_button_padding_vertical_material = 2131099741;
        public static final int compat_control_corner_material = 2131099742;
        public static final int compat_notification_large_icon_max_height = 2131099743;
        public static final int compat_notification_large_icon_max_width = 2131099744;
        public static final int notification_action_icon_size = 2131100433;
        public static final int notification_action_text_size = 2131100434;
        public static final int notification_big_circle_margin = 2131100435;
        public static final int notification_content_margin_start = 2131100436;
        public static final int notification_large_icon_height = 2131100437;
        public static final int notification_large_icon_width = 2131100438;
        public static final int notification_main_column_padding_top = 2131100439;
        public static final int notification_media_narrow_margin = 2131100440;
        public static final int notification_right_icon_size = 2131100441;
        public static final int notification_right_side_padding_top = 2131100442;
        public static final int notification_small_icon_background_padding = 2131100443;
        public static final int notification_small_icon_size_as_large = 2131100444;
        public static final int notification_subtext_size = 2131100445;
        public static final int notification_top_pad = 2131100446;
        public static final int notification_top_pad_large_text = 2131100447;
    }

    public static final class drawable {

        private drawable() {}

        public static final int notification_action_background = 2131165462;
        public static final int notification_bg = 2131165463;
        public static final int notification_bg_low = 2131165464;
        public static final int notification_bg_low_normal = 2131165465;
        public static final int notification_bg_low_pressed = 2131165466;
        public static final int notification_bg_normal = 2131165467;
        public static final int notification_bg_normal_pressed = 2131165468;
        public static final int notification_icon_background = 2131165469;
        public static final int notification_template_icon_bg = 2131165471;
        public static final int notification_template_icon_low_bg = 2131165472;
        public static final int notification_tile_bg = 2131165473;
        public static final int notify_panel_notification_icon_bg = 2131165474;
    }

    public static final class id {

        private id() {}

        public static final int action_container = 2131230776;
        public static final int action_divider = 2131230778;
        public static final int action_image = 2131230779;
        public static final int action_text = 2131230785;
        public static final int actions = 2131230786;
        public static final int async = 2131230807;
        public static final int blocking = 2131230816;
        public static final int chronometer = 2131230835;
        public static final int forever = 2131230914;
        public static final int icon = 2131230957;
        public static final int icon_group = 2131230958;
        public static final int info = 2131230965;
        public static final int italic = 2131230968;
        public static final int line1 = 2131230978;
        public static final int line3 = 2131230979;
        public static final int normal = 2131231060;
        public static final int notification_background = 2131231061;
        public static final int notification_main_column = 2131231062;
        public static final int notification_main_column_container = 2131231063;
        public static final int right_icon = 2131231117;
        public static final int right_side = 2131231118;
        public static final int tag_transition_group = 2131231201;
        public static final int tag_unhandled_key_event_manager = 2131231202;
        public static final int tag_unhandled_key_listeners = 2131231203;
        public static final int text = 2131231213;
        public static final int text2 = 2131231215;
        public static final int time = 2131231230;
        public static final int title = 2131231231;
    }

    public static final class integer {

        private integer() {}

        public static final int status_bar_notification_info_maxnum = 2131296324;
    }

    public static final class layout {

        private layout() {}

        public static final int notification_action = 2131427450;
        public static final int notification_action_tombstone = 2131427451;
        public static final int notification_template_custom_big = 2131427452;
        public static final int notification_template_icon_group = 2131427453;
        public static final int notification_template_part_chronometer = 2131427454;
        public static final int notification_template_part_time = 2131427455;
    }

    public static final class string {

        private string() {}

        public static final int status_bar_notification_info_overflow = 2131820836;
    }

    public static final class style {

        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131886532;
        public static final int TextAppearance_Compat_Notification_Info = 2131886533;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886534;
        public static final int TextAppearance_Compat_Notification_Time = 2131886535;
        public static final int TextAppearance_Compat_Notification_Title = 2131886536;
        public static final int Widget_Compat_NotificationActionContainer = 2131886903;
        public static final int Widget_Compat_NotificationActionText = 2131886904;
    }

    public static final class styleable {

        private styleable() {}

        public static final int[] ColorStateListItem = new int[] {
                        16843173, 16843551, 16844359, 2130903087,
                        2130903628
                };
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int[] FontFamily = new int[] {
                        2130903529, 2130903530, 2130903531, 2130903532,
                        2130903533, 2130903534, 2130903535, 2130903536
                };
        public static final int[] FontFamilyFont = new int[] {
                        16844082, 16844083, 16844095, 16844143,
                        16844144, 2130903527, 2130903537, 2130903538,
                        2130903539, 2130904182
                };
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
        public static final int[] GradientColor = new int[] {
                        16843165, 16843166, 16843169, 16843170,
                        16843171, 16843172, 16843265, 16843275,
                        16844048, 16844049, 16844050, 16844051
                };
        public static final int[] GradientColorItem = new int[] {
                        16843173, 16844052
                };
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
    }
}
