package com.lanvifen.text;

/** Wrapper for resource integers.
 */
public final class R {
    private R() {}

    public static final class anim {
        private anim() {}
        public static final int dialog_in = 0x7f01000c;
        public static final int dialog_out = 0x7f01000d;
        public static final int slide_left_in = 0x7f010016;
        public static final int slide_left_out = 0x7f010017;
        public static final int slide_right_in = 0x7f010018;
        public static final int slide_right_out = 0x7f010019;
    }

    public static final class color {
        private color() {}
        public static final int five_bg_color = 0x7f050040;
        public static final int five_line_color = 0x7f050041;
        public static final int five_yellow = 0x7f050042;
        public static final int whilte = 0x7f050129;
    }

    public static final class dimen {
        private dimen() {}
        public static final int activity_horizontal_margin = 0x7f06003c;
        public static final int activity_vertical_margin = 0x7f06003d;
    }

    public static final class drawable {
        private drawable() {}
        public static final int dot_gray = 0x7f0700f2;
        public static final int dot_yellow = 0x7f0700f3;
        public static final int ic_launcher = 0x7f0701c3;
        public static final int load_bg = 0x7f070242;
        public static final int wheel_bg = 0x7f070593;
        public static final int wheel_val = 0x7f070594;
    }

    public static final class id {
        private id() {}
        public static final int day = 0x7f0800d8;
        public static final int hour = 0x7f0801d0;
        public static final int id_city = 0x7f0801d7;
        public static final int id_district = 0x7f0801d8;
        public static final int id_province = 0x7f0801d9;
        public static final int linear_personchange_address = 0x7f08036e;
        public static final int ll_sex_dialog_man = 0x7f0803f0;
        public static final int ll_sex_dialog_woman = 0x7f0803f1;
        public static final int min = 0x7f080472;
        public static final int month = 0x7f080477;
        public static final int timePicker1 = 0x7f08066d;
        public static final int tv_sex_dialog_man = 0x7f080867;
        public static final int tv_sex_dialog_woman = 0x7f080868;
        public static final int year = 0x7f080971;
    }

    public static final class layout {
        private layout() {}
        public static final int addres_selector = 0x7f0a010b;
        public static final int dialog_load_layout = 0x7f0a0122;
        public static final int five_dialog_sex = 0x7f0a012f;
        public static final int time_picker = 0x7f0a024e;
    }

    public static final class string {
        private string() {}
        public static final int action_settings = 0x7f0d0012;
        public static final int app_name = 0x7f0d0013;
        public static final int hello_world = 0x7f0d004f;
        public static final int no_get_activity_view = 0x7f0d0065;
        public static final int print_no_any_info = 0x7f0d0068;
    }

    public static final class style {
        private style() {}
        public static final int activityAnimation = 0x7f0e0155;
        public static final int baseDialog = 0x7f0e0156;
        public static final int baseDialogAnimation = 0x7f0e0157;
        public static final int dialogAnimation = 0x7f0e0158;
        public static final int loading_dialog = 0x7f0e015a;
    }
}
