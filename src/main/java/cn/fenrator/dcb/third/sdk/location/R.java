package cn.fenrator.dcb.third.sdk.location;

public final class R {
    public static final class string {
        private string() {}

        public static final int action_settings = 0x7f10002a;
        public static final int app_name = 0x7f100036;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f07004c;
        public static final int activity_vertical_margin = 0x7f07004d;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 0x7f11000d;
    }
}
