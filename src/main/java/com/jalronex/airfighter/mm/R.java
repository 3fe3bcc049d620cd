package com.jalronex.airfighter.mm;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int adLay=0x7f060005;
        public static final int app_icon=0x7f060001;
        public static final int container=0x7f060000;
        public static final int floatview=0x7f060004;
        public static final int gameviewLay=0x7f060003;
        public static final int mainLay=0x7f060002;
    }
    public static final class layout {
        public static final int layout_widget=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int desc=0x7f050001;
    }
    public static final class xml {
        public static final int wallpaper=0x7f040000;
        public static final int widget=0x7f040001;
    }
}
