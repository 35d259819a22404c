package com.brirevan.audio;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131690218;

        private string() {}
    }
}
