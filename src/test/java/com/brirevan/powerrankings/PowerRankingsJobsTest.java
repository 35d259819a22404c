package com.brirevan.powerrankings;

import android.app.Application;
import android.os.Looper;

import com.brirevan.component.api.powerrankings.bean.DbPowerConsumptionRankingsDetailsBean;
import com.brirevan.powerrankings.service.IPowerConsumptionRankingsService;
import com.brirevan.powerrankings.service.impl.PowerConsumptionRankingsServiceImp;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The power ranking of a watch: the rows of a new ranking replace the watch's cached ones and are
 * read back per watch (the screen's fallback when the server fails).
 */
@RunWith(RobolectricTestRunner.class)
public class PowerRankingsJobsTest {

    @Test
    public void aNewRankingReplacesTheCachedRowsOfItsWatch() throws Exception {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        IPowerConsumptionRankingsService service = PowerConsumptionRankingsServiceImp.getService(app);

        service.cachePowerConsumptionRankingsDetailsToDB(Arrays.asList(row("w1", "Chat", 30f), row("w1", "Camera", 12.5f)), "w1");
        awaitRows(service, "w1", 2);
        service.cachePowerConsumptionRankingsDetailsToDB(Arrays.asList(row("w2", "Music", 7f)), "w2");
        awaitRows(service, "w2", 1);
        service.cachePowerConsumptionRankingsDetailsToDB(Arrays.asList(row("w1", "Clock", 50f)), "w1");
        List<DbPowerConsumptionRankingsDetailsBean> w1 = awaitRows(service, "w1", 1);

        assertEquals("Clock", w1.get(0).getAppName());
        assertEquals(Float.valueOf(50f), w1.get(0).getRatio());
        assertEquals(Integer.valueOf(60), w1.get(0).getBattery());
        assertEquals(1, service.loadPowerConsumptionRankingsDetailsListFromDB("w2").toBlocking().first().size());
    }

    private static DbPowerConsumptionRankingsDetailsBean row(String watchId, String app, float ratio) {
        DbPowerConsumptionRankingsDetailsBean bean = new DbPowerConsumptionRankingsDetailsBean();
        bean.setWatchId(watchId);
        bean.setAppName(app);
        bean.setAppPackage("pkg." + app);
        bean.setRatio(ratio);
        bean.setUsedTime(60000L);
        bean.setBattery(60);
        bean.setUploadTime(1000L);
        return bean;
    }

    /** Runs the main thread until the watch's cached rows number count, the cache write running on an io thread. */
    private static List<DbPowerConsumptionRankingsDetailsBean> awaitRows(IPowerConsumptionRankingsService service,
                                                                         String watchId, int count) throws InterruptedException {
        List<DbPowerConsumptionRankingsDetailsBean> rows = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            rows = service.loadPowerConsumptionRankingsDetailsListFromDB(watchId).toBlocking().first();
            if (rows != null && rows.size() == count) {
                return rows;
            }
            Thread.sleep(50);
        }
        assertEquals(count, rows == null ? 0 : rows.size());
        return rows;
    }
}
