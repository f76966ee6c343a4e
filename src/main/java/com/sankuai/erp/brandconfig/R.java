package com.sankuai.erp.brandconfig;

public final class R {
    public static final class color {
        public static final int boss_brand_text_color_5 = 2131099855;
        public static final int boss_brand_text_color_5_pressed = 2131099856;
        public static final int boss_brand_theme_button_color = 2131099864;
        public static final int boss_brand_theme_color = 2131099865;
    }

    public static final class id {
        public static final int app_info = 2131296378;
        public static final int boss_app_version = 2131296473;
        public static final int cashier_home_page = 2131296580;
        public static final int logo = 2131297326;
        public static final int taobao_home_page = 2131298233;
    }

    public static final class layout {
        public static final int boss_activity_setting_about = 2131427502;
    }

    public static final class mipmap {
        public static final int boss_brand_add_icon = 2131558418;
        public static final int boss_brand_add_pack_cate = 2131558419;
        public static final int boss_brand_bdish_food_icon = 2131558425;
        public static final int boss_brand_bg_workbench_title = 2131558426;
        public static final int boss_brand_binder_bg_real_time = 2131558427;
        public static final int boss_brand_checkbox_check = 2131558432;
        public static final int boss_brand_choose_tick_icon = 2131558433;
        public static final int boss_brand_circle_selected = 2131558434;
        public static final int boss_brand_combo_delete_icon = 2131558438;
        public static final int boss_brand_combo_down_icon = 2131558439;
        public static final int boss_brand_combo_edit_icon = 2131558440;
        public static final int boss_brand_combo_up_icon = 2131558441;
        public static final int boss_brand_count_add_icon = 2131558443;
        public static final int boss_brand_dinner_or_snack_choosed = 2131558445;
        public static final int boss_brand_dish_batch_icon = 2131558447;
        public static final int boss_brand_dish_classify_icon = 2131558448;
        public static final int boss_brand_dish_record_plus_icon = 2131558451;
        public static final int boss_brand_dish_sort_drag_icon = 2131558452;
        public static final int boss_brand_dish_sort_icon = 2131558453;
        public static final int boss_brand_dish_voice_guide = 2131558454;
        public static final int boss_brand_edit_icon = 2131558455;
        public static final int boss_brand_erestaurant_icon_s = 2131558457;
        public static final int boss_brand_feedback_add_img_icon = 2131558459;
        public static final int boss_brand_guide_a = 2131558462;
        public static final int boss_brand_guide_b = 2131558463;
        public static final int boss_brand_guide_bt = 2131558464;
        public static final int boss_brand_guide_c = 2131558465;
        public static final int boss_brand_guide_d = 2131558466;
        public static final int boss_brand_guide_home = 2131558467;
        public static final int boss_brand_guide_old_b = 2131558468;
        public static final int boss_brand_guide_old_c = 2131558469;
        public static final int boss_brand_guide_step_aa = 2131558470;
        public static final int boss_brand_guide_step_ab = 2131558471;
        public static final int boss_brand_guide_step_ac = 2131558472;
        public static final int boss_brand_guide_step_ba = 2131558473;
        public static final int boss_brand_guide_step_bb = 2131558474;
        public static final int boss_brand_guide_step_cb = 2131558475;
        public static final int boss_brand_guide_step_cc = 2131558476;
        public static final int boss_brand_guide_step_da = 2131558477;
        public static final int boss_brand_guide_step_db = 2131558478;
        public static final int boss_brand_guide_step_ea = 2131558479;
        public static final int boss_brand_guide_step_eb = 2131558480;
        public static final int boss_brand_home_icon_s = 2131558483;
        public static final int boss_brand_icon_model_delete = 2131558486;
        public static final int boss_brand_menu_icon_all_module = 2131558489;
        public static final int boss_brand_mine_icon_s = 2131558492;
        public static final int boss_brand_multiscreen_img_add = 2131558496;
        public static final int boss_brand_pay_list_tips_icon = 2131558499;
        public static final int boss_brand_pay_manage_add_icon = 2131558500;
        public static final int boss_brand_pay_manage_thunder_icon = 2131558501;
        public static final int boss_brand_pay_sort_flag = 2131558502;
        public static final int boss_brand_pay_thunder_icon = 2131558503;
        public static final int boss_brand_poi_notice = 2131558504;
        public static final int boss_brand_popup_item_selected = 2131558505;
        public static final int boss_brand_radio_bt_selected = 2131558506;
        public static final int boss_brand_reduce_icon = 2131558509;
        public static final int boss_brand_report_icon_s = 2131558512;
        public static final int boss_brand_required_icon = 2131558513;
        public static final int boss_brand_sing_about_icon = 2131558514;
        public static final int boss_brand_sort_icon = 2131558515;
        public static final int boss_brand_switch_on = 2131558517;
        public static final int boss_brand_takeaway_checked = 2131558518;
        public static final int boss_brand_triangle = 2131558520;
        public static final int boss_brand_voice_icon_normal = 2131558521;
        public static final int boss_brand_voice_icon_pressed = 2131558522;
        public static final int boss_brand_waimai_nologin_arrow = 2131558523;
        public static final int boss_guide_e = 2131558550;
        public static final int boss_launcher = 2131558560;
        public static final int default_empty2x = 2131558612;
        public static final int default_preview_img = 2131558613;
        public static final int guide_old_a = 2131558625;
        public static final int guide_step_fa = 2131558626;
    }

    public static final class string {
        public static final int boss_app_name = 2131689679;
        public static final int cashier_home_page = 2131689746;
        public static final int meituan_agree_terms = 2131690158;
        public static final int meituan_dishes_warning = 2131690160;
        public static final int meituan_no_mendian = 2131690161;
        public static final int meituan_quit_confirm = 2131690162;
        public static final int register_succeed_notice = 2131690556;
        public static final int sing_printer_select_warning = 2131690737;
    }
}
