/*
 * Stand-in for Umeng share's Weibo callback activity, com.umeng.socialize.media.WBShareCallBackActivity: Weibo returns to it after a share; with no Weibo app here there is nothing to hand on, so it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
