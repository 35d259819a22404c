package com.brirevan.outdooractivity;

import android.app.Application;
import android.os.Looper;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.serviceimpl.OutdoorActivityServiceImpl;
import com.brirevan.outdooractivity.bean.OutdoorBean;
import com.brirevan.outdooractivity.listener.ImManager;
import com.brirevan.outdooractivity.service.OutdoorServiceImpl;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A watch's outdoor report over IM: stored per watch, the card texts kept from the stored report
 * when the push has none, the screens told (charts redrawn on the first report of a day), and a
 * push older than the stored report dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class OutdoorActivityJobsTest {

    @Test
    public void imReportsAreStoredMergedAndAnnounced() throws Exception {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        final List<Boolean> redraws = new ArrayList<>();
        ImManager.addListener(new ImManager.OnOutdoorUpdateListener() {
            @Override
            public void onOutdoorUpdate(OutdoorBean bean, boolean isUpdateCartView) {
                redraws.add(isUpdateCartView);
            }
        });
        OutdoorActivityServiceImpl service = new OutdoorActivityServiceImpl();
        long now = System.currentTimeMillis();

        service.handlerImMessage(app, push("w1", "{\"title\":\"Outdoors\",\"subtitle\":\"Good\",\"updateTime\":" + now + ",\"activitiesTime\":30}"));
        await(redraws, 1);
        service.handlerImMessage(app, push("w1", "{\"updateTime\":" + (now + 1000) + ",\"activitiesTime\":45}"));
        await(redraws, 2);
        service.handlerImMessage(app, push("w1", "{\"updateTime\":" + (now - 86400000L) + ",\"activitiesTime\":90}"));

        OutdoorBean stored = new OutdoorServiceImpl(app).getLocalDetail("w1");
        assertEquals(45, stored.getActivitiesTime());
        assertEquals("Outdoors", stored.getTitle());
        assertEquals(Boolean.TRUE, redraws.get(0));
        assertEquals(Boolean.FALSE, redraws.get(1));
        assertEquals(2, redraws.size());
    }

    private static ImMessage push(String watchId, String content) {
        ImMessage message = new ImMessage();
        message.setWatchId(watchId);
        message.setContent(content);
        return message;
    }

    /** Runs the main thread until the listeners heard count reports, the store running on an io thread. */
    private static void await(List<Boolean> redraws, int count) throws InterruptedException {
        for (int i = 0; i < 100 && redraws.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, redraws.size());
    }
}
