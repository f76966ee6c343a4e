package com.meituan.android.common.horn;

public final class R {

    public static final class attr {
        public static final int font = 2130968887;
        public static final int fontProviderAuthority = 2130968889;
        public static final int fontProviderCerts = 2130968890;
        public static final int fontProviderFetchStrategy = 2130968891;
        public static final int fontProviderFetchTimeout = 2130968892;
        public static final int fontProviderPackage = 2130968893;
        public static final int fontProviderQuery = 2130968894;
        public static final int fontStyle = 2130968895;
        public static final int fontWeight = 2130968896;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100032;
        public static final int notification_icon_bg_color = 2131100033;
        public static final int notification_material_background_media_default_color = 2131100034;
        public static final int primary_text_default_material_dark = 2131100135;
        public static final int ripple_material_light = 2131100147;
        public static final int secondary_text_default_material_dark = 2131100152;
        public static final int secondary_text_default_material_light = 2131100153;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165335;
        public static final int compat_button_inset_vertical_material = 2131165336;
        public static final int compat_button_padding_horizontal_material = 2131165337;
        public static final int compat_button_padding_vertical_material = 2131165338;
        public static final int compat_control_corner_material = 2131165339;
        public static final int notification_action_icon_size = 2131166638;
        public static final int notification_action_text_size = 2131166639;
        public static final int notification_big_circle_margin = 2131166640;
        public static final int notification_content_margin_start = 2131166641;
        public static final int notification_large_icon_height = 2131166642;
        public static final int notification_large_icon_width = 2131166643;
        public static final int notification_main_column_padding_top = 2131166644;
        public static final int notification_media_narrow_margin = 2131166645;
        public static final int notification_right_icon_size = 2131166646;
        public static final int notification_right_side_padding_top = 2131166647;
        public static final int notification_small_icon_background_padding = 2131166648;
        public static final int notification_small_icon_size_as_large = 2131166649;
        public static final int notification_subtext_size = 2131166650;
        public static final int notification_top_pad = 2131166651;
        public static final int notification_top_pad_large_text = 2131166652;
    }

    public static final class drawable {
        public static final int commonutil_default_text_color = 2131231084;
        public static final int commonutil_dialog_body = 2131231085;
        public static final int commonutil_ic_progress = 2131231086;
        public static final int commonutil_progress_bar = 2131231087;
        public static final int notification_action_background = 2131231278;
        public static final int notification_bg = 2131231279;
        public static final int notification_bg_low = 2131231280;
        public static final int notification_bg_low_normal = 2131231281;
        public static final int notification_bg_low_pressed = 2131231282;
        public static final int notification_bg_normal = 2131231283;
        public static final int notification_bg_normal_pressed = 2131231284;
        public static final int notification_icon_background = 2131231285;
        public static final int notification_template_icon_bg = 2131231286;
        public static final int notification_template_icon_low_bg = 2131231287;
        public static final int notification_tile_bg = 2131231288;
        public static final int notify_panel_notification_icon_bg = 2131231289;
    }

    public static final class id {
        public static final int action0 = 2131296297;
        public static final int action_container = 2131296305;
        public static final int action_divider = 2131296307;
        public static final int action_image = 2131296308;
        public static final int action_text = 2131296314;
        public static final int actions = 2131296315;
        public static final int async = 2131296384;
        public static final int blocking = 2131296472;
        public static final int cancel_action = 2131296568;
        public static final int chronometer = 2131296644;
        public static final int end_padder = 2131296839;
        public static final int forever = 2131296984;
        public static final int icon = 2131297047;
        public static final int icon_group = 2131297048;
        public static final int info = 2131297095;
        public static final int italic = 2131297116;
        public static final int line1 = 2131297256;
        public static final int line3 = 2131297257;
        public static final int media_actions = 2131297351;
        public static final int normal = 2131297503;
        public static final int notification_background = 2131297508;
        public static final int notification_main_column = 2131297509;
        public static final int notification_main_column_container = 2131297510;
        public static final int right_icon = 2131297813;
        public static final int right_side = 2131297815;
        public static final int status_bar_latest_event_content = 2131298166;
        public static final int text = 2131298255;
        public static final int text2 = 2131298256;
        public static final int time = 2131298293;
        public static final int title = 2131298302;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361810;
    }

    public static final class layout {
        public static final int notification_action = 2131427975;
        public static final int notification_action_tombstone = 2131427976;
        public static final int notification_media_action = 2131427977;
        public static final int notification_media_cancel_action = 2131427978;
        public static final int notification_template_big_media = 2131427979;
        public static final int notification_template_big_media_custom = 2131427980;
        public static final int notification_template_big_media_narrow = 2131427981;
        public static final int notification_template_big_media_narrow_custom = 2131427982;
        public static final int notification_template_custom_big = 2131427983;
        public static final int notification_template_icon_group = 2131427984;
        public static final int notification_template_lines_media = 2131427985;
        public static final int notification_template_media = 2131427986;
        public static final int notification_template_media_custom = 2131427987;
        public static final int notification_template_part_chronometer = 2131427988;
        public static final int notification_template_part_time = 2131427989;
    }

    public static final class string {
        public static final int app_name = 2131689549;
        public static final int commonutil_aftertomorrow = 2131689872;
        public static final int commonutil_complete = 2131689873;
        public static final int commonutil_confirm = 2131689874;
        public static final int commonutil_data_loading = 2131689875;
        public static final int commonutil_day = 2131689876;
        public static final int commonutil_friday = 2131689877;
        public static final int commonutil_hour = 2131689878;
        public static final int commonutil_hr = 2131689879;
        public static final int commonutil_idutils_areacode_abroad = 2131689880;
        public static final int commonutil_idutils_areacode_anhui = 2131689881;
        public static final int commonutil_idutils_areacode_beijing = 2131689882;
        public static final int commonutil_idutils_areacode_chongqing = 2131689883;
        public static final int commonutil_idutils_areacode_fujian = 2131689884;
        public static final int commonutil_idutils_areacode_gansu = 2131689885;
        public static final int commonutil_idutils_areacode_guangdong = 2131689886;
        public static final int commonutil_idutils_areacode_guangxi = 2131689887;
        public static final int commonutil_idutils_areacode_guizhou = 2131689888;
        public static final int commonutil_idutils_areacode_hainan = 2131689889;
        public static final int commonutil_idutils_areacode_heibei = 2131689890;
        public static final int commonutil_idutils_areacode_heilongjiang = 2131689891;
        public static final int commonutil_idutils_areacode_henan = 2131689892;
        public static final int commonutil_idutils_areacode_hongkong = 2131689893;
        public static final int commonutil_idutils_areacode_hubei = 2131689894;
        public static final int commonutil_idutils_areacode_hunan = 2131689895;
        public static final int commonutil_idutils_areacode_jiangsu = 2131689896;
        public static final int commonutil_idutils_areacode_jiangxi = 2131689897;
        public static final int commonutil_idutils_areacode_jilin = 2131689898;
        public static final int commonutil_idutils_areacode_liaoning = 2131689899;
        public static final int commonutil_idutils_areacode_macau = 2131689900;
        public static final int commonutil_idutils_areacode_neimenggu = 2131689901;
        public static final int commonutil_idutils_areacode_ningxia = 2131689902;
        public static final int commonutil_idutils_areacode_qinghai = 2131689903;
        public static final int commonutil_idutils_areacode_shandong = 2131689904;
        public static final int commonutil_idutils_areacode_shanghai = 2131689905;
        public static final int commonutil_idutils_areacode_shanxi_jin = 2131689906;
        public static final int commonutil_idutils_areacode_shanxi_shan = 2131689907;
        public static final int commonutil_idutils_areacode_sichuan = 2131689908;
        public static final int commonutil_idutils_areacode_taiwan = 2131689909;
        public static final int commonutil_idutils_areacode_tianjin = 2131689910;
        public static final int commonutil_idutils_areacode_xinjiang = 2131689911;
        public static final int commonutil_idutils_areacode_xizang = 2131689912;
        public static final int commonutil_idutils_areacode_yunnan = 2131689913;
        public static final int commonutil_idutils_areacode_zhejiang = 2131689914;
        public static final int commonutil_idutils_errorInfo_areacode = 2131689915;
        public static final int commonutil_idutils_errorInfo_birthday_invalid = 2131689916;
        public static final int commonutil_idutils_errorInfo_birthday_range = 2131689917;
        public static final int commonutil_idutils_errorInfo_date_invalid = 2131689918;
        public static final int commonutil_idutils_errorInfo_format = 2131689919;
        public static final int commonutil_idutils_errorInfo_invalid = 2131689920;
        public static final int commonutil_idutils_errorInfo_month_invalid = 2131689921;
        public static final int commonutil_idutils_errorInfo_size = 2131689922;
        public static final int commonutil_min = 2131689923;
        public static final int commonutil_minute = 2131689924;
        public static final int commonutil_monday = 2131689925;
        public static final int commonutil_month = 2131689926;
        public static final int commonutil_noupdatelasttime = 2131689927;
        public static final int commonutil_saturday = 2131689928;
        public static final int commonutil_second = 2131689929;
        public static final int commonutil_sunday = 2131689930;
        public static final int commonutil_thursday = 2131689931;
        public static final int commonutil_today = 2131689932;
        public static final int commonutil_tomorrow = 2131689933;
        public static final int commonutil_tuesday = 2131689934;
        public static final int commonutil_wednesday = 2131689935;
        public static final int commonutil_week = 2131689936;
        public static final int commonutil_year = 2131689937;
        public static final int commonutil_yesterday = 2131689938;
        public static final int commonutil_zhou = 2131689939;
        public static final int status_bar_notification_info_overflow = 2131690845;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755316;
        public static final int TextAppearance_Compat_Notification_Info = 2131755317;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755318;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755319;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755320;
        public static final int TextAppearance_Compat_Notification_Media = 2131755321;
        public static final int TextAppearance_Compat_Notification_Time = 2131755322;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755323;
        public static final int TextAppearance_Compat_Notification_Title = 2131755324;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755325;
        public static final int Widget_Compat_NotificationActionContainer = 2131755458;
        public static final int Widget_Compat_NotificationActionText = 2131755459;
        public static final int commonutil_giftcardDialog = 2131755509;
        public static final int commonutil_progress_bar_style_small = 2131755510;
        public static final int commonutil_text_black = 2131755511;
        public static final int commonutil_text_black_large = 2131755512;
    }

    public static final class styleable {
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
