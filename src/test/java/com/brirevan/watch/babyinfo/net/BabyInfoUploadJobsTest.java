package com.brirevan.watch.babyinfo.net;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.babyinfo.db.SafeZoneDatabase;
import com.brirevan.watch.babyinfo.safearea.CreateZoneUtil;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.BabyInfoConstants;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;
import com.lannolor.net.NetConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old baby-info screens save through the update service: the watch settings (kept as a draft
 * by WactchAccountUpdateManager) are PUT to the cloud's watchaccount and only an accepted answer
 * writes them into the watch store; an edited safe zone is PUT to zone and the zone the cloud
 * answers is stored. Either way the screens hear the outcome by broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BabyInfoUploadJobsTest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private HttpServer server;
    private volatile String requested;
    private volatile String body;
    private volatile String answer;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requested = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                InputStream in = exchange.getRequestBody();
                if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                ByteArrayOutputStream read = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    read.write(buffer, 0, n);
                }
                body = new String(read.toByteArray(), UTF8);
                byte[] bytes = answer.getBytes(UTF8);
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        NetConstants.setUrl("http://127.0.0.1:" + server.getAddress().getPort());
        WatchAccount watch = new WatchAccount();
        watch.setId("w-7");
        WatchManager.getManager(RuntimeEnvironment.getApplication()).insertWatch(watch);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Saves new on/off times as the on/off screen does and runs the update service it starts. */
    private Intent saveOnOffTimes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WatchAccount change = new WatchAccount();
        change.setId("w-7");
        change.setOnTime("07:00");
        change.setOffTime("22:00");
        WactchAccountUpdateManager.getInstance(app)
                .setAccountParamAndToNet(WactchAccountUpdateManager.Type_WatchSetting_OnOffTime, change);
        return runUpdateService(UpadteWatchAccountService.Update_WatchAccount, BabyInfoConstants.UPDATE_WATCHACCOUNT_FINISH);
    }

    /** Runs the update service on the request the screen started; returns the finish broadcast. */
    private static Intent runUpdateService(String action, String finishAction) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(action, started.getAction());
        Robolectric.buildService(UpadteWatchAccountService.class).create().get().onHandleIntent(started);

        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (finishAction.equals(sent.getAction())) {
                    return sent;
                }
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    @Test
    public void acceptedTimesGoToTheCloudAndIntoTheWatchStore() throws Exception {
        answer = "{\"code\":\"000001\",\"desc\":\"ok\"}";
        Intent finish = saveOnOffTimes();

        assertNotNull("no finish broadcast", finish);
        assertEquals("PUT /smartwatch/watchaccount", requested);
        JSONObject sent = new JSONObject(body);
        assertEquals("w-7", sent.getString("id"));
        assertEquals("07:00", sent.getString("onTime"));
        assertTrue(finish.getBooleanExtra("flag", false));
        assertEquals(WactchAccountUpdateManager.Type_WatchSetting_OnOffTime, finish.getIntExtra("WatchAccountfiledType", -1));
        WatchAccount stored = WatchManager.getManager(RuntimeEnvironment.getApplication()).getWatchAccountById("w-7");
        assertEquals("07:00", stored.getOnTime());
        assertEquals("22:00", stored.getOffTime());
    }

    @Test
    public void aRefusedSaveLeavesTheStoreAsItWas() throws Exception {
        answer = "{\"code\":\"000002\",\"desc\":\"refused\"}";
        Intent finish = saveOnOffTimes();

        assertNotNull("no finish broadcast", finish);
        assertFalse(finish.getBooleanExtra("flag", true));
        assertNull(WatchManager.getManager(RuntimeEnvironment.getApplication()).getWatchAccountById("w-7").getOnTime());
    }

    @Test
    public void anEditedHomeZoneGoesToTheCloudAndTheAnsweredZoneIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Zone zone = CreateZoneUtil.creatThecircleZone(22.54, 113.95, 1, null, "w-7");
        zone.setId("z-9");
        answer = "{\"code\":\"000001\",\"desc\":\"ok\",\"data\":" + BabyInfoParseTool.parseZoneToJson(zone) + "}";
        BabyInfoUptateManager.updateZoneToNet(app, zone, 1);
        Intent finish = runUpdateService(UpadteWatchAccountService.Update_SafeZone, BabyInfoConstants.UPDATE_HOMEZONE_FINISH);

        assertNotNull("no finish broadcast", finish);
        assertEquals("PUT /smartwatch/zone", requested);
        assertEquals(1, new JSONObject(body).getInt("type"));
        assertEquals("000001", finish.getStringExtra("resultCode"));
        assertEquals(1, finish.getIntExtra("ZonefiledType", -1));
        Zone stored = new SafeZoneDatabase(app).queryByWatchAndType("w-7", 1);
        assertEquals("z-9", stored.getId());
        assertEquals(100.0, BabyInfoParseTool.parseJsonToAreaCircle(stored.getZone()).getR(), 0);
    }
}
