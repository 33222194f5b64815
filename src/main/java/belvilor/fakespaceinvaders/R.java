package belvilor.fakespaceinvaders;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
    }
    public static final class color {
        public static final int colorAccent = 0x7f020000;
        public static final int colorPrimary = 0x7f020001;
        public static final int colorPrimaryDark = 0x7f020002;
        public static final int radio_clear_color = 0x7f020003;
        public static final int radio_color = 0x7f020004;
        public static final int radio_tap_color = 0x7f020005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f030000;
        public static final int activity_vertical_margin = 0x7f030001;
        public static final int radio_corner_radius = 0x7f030002;
    }
    public static final class drawable {
        public static final int back_start_joystick = 0x7f040000;
        public static final int back_start_swipe = 0x7f040001;
        public static final int bal_base = 0x7f040002;
        public static final int black_inv = 0x7f040003;
        public static final int button_off = 0x7f040004;
        public static final int button_on = 0x7f040005;
        public static final int circle_white = 0x7f040006;
        public static final int circle_white_ling = 0x7f040007;
        public static final int control_joystick = 0x7f040008;
        public static final int control_swipe = 0x7f040009;
        public static final int earth_boom = 0x7f04000a;
        public static final int earth_boom2 = 0x7f04000b;
        public static final int ika_img = 0x7f04000c;
        public static final int ika_y1_img = 0x7f04000d;
        public static final int ika_y2_img = 0x7f04000e;
        public static final int inv_boom_img = 0x7f04000f;
        public static final int jiki = 0x7f040010;
        public static final int jiki_boom_img = 0x7f040011;
        public static final int jiki_tama_img = 0x7f040012;
        public static final int kani_img = 0x7f040013;
        public static final int logo = 0x7f040014;
        public static final int radio_center = 0x7f040015;
        public static final int radio_left = 0x7f040016;
        public static final int radio_right = 0x7f040017;
        public static final int radio_text_color = 0x7f040018;
        public static final int sky_boom_img = 0x7f040019;
        public static final int stick_center_keep = 0x7f04001a;
        public static final int stick_left_keep = 0x7f04001b;
        public static final int stick_right_keep = 0x7f04001c;
        public static final int strings = 0x7f04001d;
        public static final int syokyo_num_img = 0x7f04001e;
        public static final int tako_img = 0x7f04001f;
        public static final int tama1_img = 0x7f040020;
        public static final int tama2_img = 0x7f040021;
        public static final int tama3_img = 0x7f040022;
        public static final int tamas_boom_img = 0x7f040023;
        public static final int transparameter = 0x7f040024;
        public static final int ufo_img = 0x7f040025;
    }
    public static final class id {
        public static final int JoyStick = 0x7f050000;
        public static final int Swipe = 0x7f050001;
        public static final int adView = 0x7f050002;
        public static final int imageBtn = 0x7f050003;
        public static final int imageView = 0x7f050004;
        public static final int radioGroup1 = 0x7f050005;
        public static final int root = 0x7f050006;
        public static final int surfaceView1 = 0x7f050007;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f060000;
    }
    public static final class layout {
        public static final int activity_main = 0x7f070000;
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f080000;
    }
    public static final class raw {
        public static final int inv_del = 0x7f090000;
        public static final int jiki_del = 0x7f090001;
        public static final int jiki_up = 0x7f090002;
        public static final int mov1 = 0x7f090003;
        public static final int mov2 = 0x7f090004;
        public static final int mov3 = 0x7f090005;
        public static final int mov4 = 0x7f090006;
        public static final int tama = 0x7f090007;
        public static final int ufo_del = 0x7f090008;
        public static final int ufo_go = 0x7f090009;
    }
    public static final class string {
        public static final int app_name = 0x7f0a0000;
        public static final int banner_ad_unit_id = 0x7f0a0001;
        public static final int common_google_play_services_unknown_issue = 0x7f0a0002;
        public static final int s1 = 0x7f0a0003;
        public static final int s2 = 0x7f0a0004;
        public static final int s3 = 0x7f0a0005;
        public static final int s4 = 0x7f0a0006;
        public static final int s5 = 0x7f0a0007;
        public static final int s6 = 0x7f0a0008;
        public static final int s7 = 0x7f0a0009;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0000;
        public static final int AppTheme = 0x7f0b0001;
        public static final int Theme_IAPTheme = 0x7f0b0002;
        public static final int Theme_TranslucentBackground = 0x7f0b0003;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
    }
}
