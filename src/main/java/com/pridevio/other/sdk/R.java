package com.pridevio.other.sdk;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int applog_tag_ignore = 0x7f010000;
        public static final int applog_tag_view_exposure_observe_flag = 0x7f010001;
        public static final int applog_tag_view_id = 0x7f010002;
        public static final int applog_tag_view_name = 0x7f010003;
        public static final int text_tip = 0x7f010004;

        private id() {
        }
    }

    public static final class layout {
        public static final int applog_activity_simulate = 0x7f020000;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f030000;

        private string() {
        }
    }
}
