package com.brirevan.watch;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * description：新浪微博分享activity
 */

public class WBShareActivity extends WBShareCallBackActivity {
}
