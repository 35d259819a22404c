package com.brirevan.snmonitor;

public final class R {

    private R() {}

    /**
     * {@link R.string} contains the string resources we use.
     */
    public static final class string {
        private string() {}
        public static final int app_name = 2131690218;
    }
}
