package com.brirevan.widget.phone.warningPop;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.utils.log.LogUtil;

/**
 * 警告弹窗专属 base activity
 */
public class BaseWaringActivity extends Activity {

    /**
     * Subclasses overwrite TAG in their onCreate, so logs written before that point still carry
     * the base class name.
     */
    protected String TAG = BaseWaringActivity.class.getSimpleName();

    /**
     * 当前 baseWaringActivity 对应的 key string
     */
    protected String keyString;

    /**
     * Static and shared by every warning activity: holds the latest Resources with fontScale fixed
     * at 1, replaced whenever the current activity's own Resources differ.
     */
    @SuppressWarnings({"CheckStyle", "checkstyle:VariableDeclarationUsageDistance"})
    private static Resources resources;

    /**
     * 通过重写 onCreate 方法，进行 init 操作
     * 子类重写 onCreate 方法时，记得调用 super 即可
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is read once at creation; bean lookup and removal on destroy both depend on it.
        keyString = getIntent().getStringExtra(WarningPopUtil.EVENT_KEY);
    }

    /**
     * 重复启动时,在 onNewIntent 中更新 keyString
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(TAG, "onNewIntent !");

        // 需要从新上来的 intent 中取 keyString,否则 keyString 不变，在 activity 销毁时会有问题
        keyString = intent.getStringExtra(WarningPopUtil.EVENT_KEY);
    }

    public String getKeyString() {
        return keyString;
    }

    public void setKeyString(String keyString) {
        this.keyString = keyString;
    }

    /**
     * 异常,直接 finish
     */
    protected void wrongFinish(String logMsg) {
        LogUtil.w(TAG, logMsg);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The key is logged before removal so a missing or stale key can be traced.
        LogUtil.d(TAG, "onDestroy keyString =\n" + keyString);

        // 当关闭时，直接移除 HashMaps 中 waringBeans 内的对应 keyString
        WarningPopUtil.whenActivityFinished(keyString);
    }

    @Override
    public Resources getResources() {
        // Refreshed whenever the activity's own Resources differ from the cached object or a
        // configuration change has reset the font scale.
        Resources current = super.getResources();
        if (resources != current || current.getConfiguration().fontScale != 1f) {
            resources = current;
            Configuration configuration = new Configuration();

            // 设定字体大小为标准字体,不受系统设置影响
            configuration.fontScale = 1;
            // Only fontScale is set on a fresh Configuration, so text stays at the standard size
            // whatever the system font setting.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void finish() {
        // overridePendingTransition has to follow super.finish() for the custom exit animation to
        // replace the default one.
        super.finish();
        LogUtil.v(TAG, " -- 重写activity消失动画 -- ");

        // 自定义进入、退出动画
        overridePendingTransition(R.anim.scale_alpha_to_enter, R.anim.scale_alpha_to_exit);
    }
}
