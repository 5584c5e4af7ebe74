package com.brilenia.picpopupwindow;

public final class R {

    public static final class anim {
        public static final int push_bottom_in = 2131034138;
        public static final int push_bottom_in2 = 2131034139;
        public static final int push_bottom_out = 2131034140;
    }

    public static final class drawable {
        public static final int btn_style_alert_dialog_background = 2130837621;
        public static final int btn_style_alert_dialog_button = 2130837622;
        public static final int btn_style_alert_dialog_button_normal = 2130837623;
        public static final int btn_style_alert_dialog_button_pressed = 2130837624;
        public static final int btn_style_alert_dialog_cancel = 2130837625;
        public static final int btn_style_alert_dialog_cancel_normal = 2130837626;
        public static final int btn_style_alert_dialog_special = 2130837627;
        public static final int btn_style_alert_dialog_special_normal = 2130837628;
        public static final int btn_style_alert_dialog_special_pressed = 2130837629;
        public static final int ic_action_search = 2130837703;
        public static final int ic_launcher = 2130837707;
    }

    public static final class style {
        public static final int AnimBottom = 2131427457;
        public static final int AppTheme = 2131427462;
        public static final int PopupAnimation = 2131427521;
    }

    public static final class menu {
        public static final int activity_main = 2131755008;
    }

    public static final class layout {
        public static final int activity_main = 2130968626;
        public static final int alert_dialog = 2130968646;
    }

    public static final class dimen {
        public static final int padding_large = 2131361805;
        public static final int padding_medium = 2131361806;
        public static final int padding_small = 2131361807;
    }

    public static final class string {
        public static final int hello_world = 2131230854;
        public static final int menu_settings = 2131230925;
        public static final int title_activity_main = 2131231085;
    }

    public static final class id {
        public static final int btn_cancel = 2131689767;
        public static final int btn_pick_photo = 2131689766;
        public static final int btn_take_photo = 2131689765;
        public static final int menu_settings = 2131690264;
        public static final int pop_layout = 2131689764;
        public static final int text = 2131690016;
    }
}
