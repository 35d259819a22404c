package com.brirevan.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's logger saves what it is given in the folder that LogConfig names, at or above the
 * level that the network log configuration sets.
 */
@RunWith(RobolectricTestRunner.class)
// a plain Application: the app's own start (XtcApplication) is not part of this rule
@Config(application = android.app.Application.class)
public class LogUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesEntriesAtTheConfiguredLevelWhereLogConfigSays() throws Exception {
        File logDir = folder.newFolder("logs");
        File netConfig = folder.newFile("log.properties");
        try (FileWriter writer = new FileWriter(netConfig)) {
            writer.write("watch.logEnabled=1\nwatch.logLevel=2\n"); // 2 = Info
        }
        Application app = RuntimeEnvironment.getApplication();
        LogConfig.builder().appName("watch").filePrefix("watch").saveLog(true).isPrintConsole(false)
                .setSaveLevel(ILogger.Level.Debug).logPath(logDir.getAbsolutePath())
                .netConfigPath(netConfig.getAbsolutePath()).build(app);

        LogUtil.i("LogUtilTest", "an info entry");
        LogUtil.d("LogUtilTest", "a debug entry");
        LogUtil.e("LogUtilTest", "an error entry", new IllegalStateException("broken"));
        LogUtil.flush();

        File[] files = logDir.listFiles();
        assertTrue("no log file in " + logDir, files != null && files.length == 1);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("an info entry"));
        assertTrue(text, text.contains("an error entry") && text.contains("IllegalStateException: broken"));
        assertFalse(text, text.contains("a debug entry"));
    }
}
