package com.brirevan.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The phone's language and country, as sent with a verification code request and used for the
 * area code, are the system's: Chinese for Hong Kong stays Hong Kong.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemLanguageUtilTest {

    @Test
    @Config(qualifiers = "zh-rHK")
    public void hongKongChineseKeepsItsCountry() {
        Application app = RuntimeEnvironment.getApplication();

        assertEquals("zh-HK", SystemLanguageUtil.getLocalLanguageAndCountry(app));
        assertEquals("HK", SystemLanguageUtil.getLocalCountry(app));
    }
}
