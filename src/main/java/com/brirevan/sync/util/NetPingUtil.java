/*
 * Checks network reachability by running the system ping command in a child process and reading
 * its exit status. pingSuccessRate calls ping four times with one packet each and reports the
 * fraction that succeeded, so every call blocks for as long as those processes run.
 */
package com.brirevan.sync.util;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * NetPingUtil 工具类
 */
public class NetPingUtil {

    public NetPingUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * ping 成功率
     *
     * @param domain 域名
     * @return 成功率
     */
    public static float pingSuccessRate(String domain) {
        final float TIME_TOTAL = 4;
        float pingSuccessTime = 0;
        for (int i = 1; i <= TIME_TOTAL; i++) {
            boolean status = ping(domain, 1);
            if (status) {
                pingSuccessTime += 1;
            }
        }
        // Yields 0, 0.25, 0.5, 0.75 or 1; three successful pings give 3 / 4 = 0.75.
        return pingSuccessTime / TIME_TOTAL;
    }

    /**
     * ping 域名
     *
     * @param site  域名
     * @param count ping 次数
     * @return 是否成功
     */
    public static boolean ping(String site, int count) {
        boolean pingState = false;
        String command = "ping -c " + count + " " + site;
        long currentTimeMillis = System.currentTimeMillis();
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            if (process == null) {
                LogUtil.e("SYNC-PUSH", "ping fail:process is null.");
                return false;
            }
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // The output is drained fully before waitFor, so the child cannot stall on a full
            // output pipe; each line is only logged.
            while ((line = bufferedReader.readLine()) != null) {
                LogUtil.i("SYNC-PUSH", line);
            }
            int status = process.waitFor();
            // ping exits with 0 only when at least one reply arrived; any other status, or an
            // exception, leaves the result false.
            if (status == 0) {
                LogUtil.i("SYNC-PUSH", "exec cmd success:" + command);
                pingState = true;
            } else {
                LogUtil.e("SYNC-PUSH", "exec cmd fail.");
            }
            LogUtil.i("SYNC-PUSH", "exec finished.");
        } catch (IOException | InterruptedException e) {
            LogUtil.e("SYNC-PUSH", e);
        } finally {
            // The finally block always logs the elapsed time and destroys the process, including
            // after the early null return and after exceptions.
            long spentMillis = System.currentTimeMillis() - currentTimeMillis;
            LogUtil.i("SYNC-PUSH", "ping exit,spent time:" + TimeFormatUtil.format(spentMillis));
            if (process != null) {
                process.destroy();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LogUtil.e("SYNC-PUSH", e);
                }
            }
        }
        return pingState;
    }
}
