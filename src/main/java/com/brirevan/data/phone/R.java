package com.brirevan.data.phone;

/**
 * <b>功能描述：</b><br>
 * R文件，主要是string类的字符串定义<br>
 */
@SuppressWarnings("WeakerAccess")
public final class R {
    private R(){

    }

    /**
     * <b>功能描述：</b><br>
     * string的静态内部类<br>
     */
    public static final class string {
        public static final int app_name = 0x7f0f02ea;

        private string() {
        }
    }
}
